/*
 * Stand-in for the weather service, which cannot be had here: it answers the current-weather
 * request (GET /data/2.5/weather, by lat and lon or by q=City,CC, in units=imperial)
 * with the reading of the station nearest the place asked for, from the data file it is given,
 * in the form WeatherApi reads. Each line of the file: name,country,lat,lon,tempF,humidity,
 * pressure,windMph,clouds,conditionId. Run: WeatherServer PORT DATAFILE
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the station rows once at construction and answers each request from them, matching by
 * plain squared lat/lon difference rather than distance on the globe; the units parameter is never
 * read, so values always come as the file gives them.
 */
public class WeatherServer {
    private final HttpServer server;
    private final List<String[]> stations = new ArrayList<>();
    private int requests;

    public WeatherServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) stations.add(line.split(","));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", this::answer);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many readings were asked for. */
    public int getRequestCount() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String[] station = find(query);
        int status = station == null ? 404 : 200;
        String body = station == null ? "{\"cod\":\"404\",\"message\":\"city not found\"}" : reading(station);
        Exchanges.send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The station of the city asked for, or the one nearest the coordinates. */
    private String[] find(Map<String, String> query) {
        if (query.containsKey("q")) {
            // Only the city name is matched, ignoring case; unlike the real service, the country
            // code after the comma is ignored.
            String city = query.get("q").split(",")[0].trim();
            for (String[] station : stations) {
                if (station[0].equalsIgnoreCase(city)) return station;
            }
            return null;
        }
        if (!query.containsKey("lat") || !query.containsKey("lon")) return null;
        double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] station : stations) {
            double dLat = Double.parseDouble(station[2]) - lat, dLon = Double.parseDouble(station[3]) - lon;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        return nearest;
    }

    private static String reading(String[] s) {
        double temp = Double.parseDouble(s[4]);
        int condition = Integer.parseInt(s[9].trim());
        long now = System.currentTimeMillis() / 1000;
        // Unlike the real service, wind direction is always 0, sunrise and sunset sit six hours
        // either side of now, and the icon is only 01d or 04d.
        return String.format(Locale.US, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%.1f,\"pressure\":%s,\"humidity\":%s},\"wind\":{\"speed\":%s,\"deg\":0},\"clouds\":{\"all\":%s},"
                        + "\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},\"name\":\"%s\",\"cod\":200}",
                s[3], s[2], condition, describe(condition), describe(condition).toLowerCase(Locale.US), condition == 800 ? "01d" : "04d",
                temp, s[6], s[5], s[7], s[8], s[1], now - 6 * 3600, now + 6 * 3600, s[0]);
    }

    private static String describe(int condition) {
        if (condition < 300) return "Thunderstorm";
        if (condition < 600) return "Rain";
        if (condition < 700) return "Snow";
        if (condition < 800) return "Mist";
        return condition == 800 ? "Clear" : "Clouds";
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("weather server at " + server.getUrl());
    }
}
