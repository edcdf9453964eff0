// Stand-in for the app's web feed. webservice.php answers {"data":[...]} with the rows of feed.tsv
// whose application matches (and categoryid, unless "all"); any other path serves the image file
// that a row names. Start it from the project root: java stubs/server/FeedServer.java
// It listens on 127.0.0.1:80; stubs/hosts points webservice.example there.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class FeedServer {
    static final String HOST = "http://webservice.example";
    static final String[] KEYS = {"id", "category_name", "category_image", "category_image_thumb"};

    public static void main(String[] args) throws IOException {
        Path dir = Path.of("stubs/server");
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("feed.tsv"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/html/webservice/webservice.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String category = query.getOrDefault("categoryid", "all");
            StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
            for (String[] row : rows) {
                if (row[0].equals(query.get("application")) && (category.equals("all") || row[1].equals(category))) {
                    StringJoiner item = new StringJoiner(",", "{", "}");
                    for (int k = 0; k < KEYS.length; k++) {
                        item.add(json(KEYS[k]) + ":" + json(row[k + 2]));
                    }
                    data.add(item.toString());
                }
            }
            send(exchange, 200, "application/json", data.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean named = rows.stream().anyMatch(row -> row[4].equals(HOST + path) || row[5].equals(HOST + path));
            Path file = dir.resolve(path.substring(1)).normalize();
            if (named && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Feed server listening on 127.0.0.1:80");
    }

    static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
