/*
 * Stand-in for the crash report server, which cannot be had here: it keeps each report it is
 * posted (the form fields, as a file in its folder) and answers {"error": false}, as
 * backup/Crash expects. Run: CrashReportServer PORT FOLDER
 */
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportServer {
    private final HttpServer server;
    private final File folder;
    private int received;

    /** Listens on this machine at the port (0 for any free one) and keeps the reports in the folder. */
    public CrashReportServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/errorreporting/crashreport.php", exchange -> {
            Map<String, String> fields = parseForm(Exchanges.readBody(exchange));
            String answer;
            if (fields.containsKey("error_content") && fields.containsKey("app_version")) {
                save(fields);
                answer = "{\"error\": false}";
            } else {
                answer = "{\"error\": true, \"message\": \"no report\"}";
            }
            Exchanges.send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The reports kept so far, one file each. */
    public File[] getReports() {
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void save(Map<String, String> fields) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        }
        File file = new File(folder, "report_" + (++received) + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        CrashReportServer server = new CrashReportServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("crash report server at " + server.getUrl() + ", reports in " + args[1]);
    }
}
