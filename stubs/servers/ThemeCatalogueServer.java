/*
 * Stand-in for the theme catalogue server, which cannot be had here: it serves the catalogue's
 * pages and images from the folder it is given, as theme/api/RequestServiceImpl fetches them.
 * In the JSON pages, {base} stands for this server's own address, so that the "next" pages and
 * the image links point back at it. Run: ThemeCatalogueServer PORT FOLDER
 */
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ThemeCatalogueServer {
    private final HttpServer server;

    /** Listens on this machine at the port (0 for any free one) and serves the files in the folder. */
    public ThemeCatalogueServer(int port, File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
            byte[] body;
            int status = 200;
            String type;
            if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (file.getName().endsWith(".json")) {
                String page = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                body = page.replace("{base}", getUrl()).getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else {
                body = Files.readAllBytes(file.toPath());
                type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
            }
            Exchanges.send(exchange, status, type, body);
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ThemeCatalogueServer server = new ThemeCatalogueServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("theme catalogue at " + server.getUrl() + "/result.json");
    }
}
