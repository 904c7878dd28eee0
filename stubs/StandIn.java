/*
 * Stand-in for the three HTTPS servers the game calls, which can't be reached here.
 * One HttpsServer on 127.0.0.1:443 answers all host names (stubs/hosts maps them here):
 *   /time.php          (www.countdown.example)  the current time in epoch seconds as the whole body
 *   /counter.php?name= (stats.example)          counts calls per name; answers the new count (the world rank)
 *   /sokumo-state.php?event=..&locale=.. (www.stats-host.example) records "event locale", prints it; empty body
 *   /events.txt                                 the recorded events, one per line (for tests)
 * Usage: java stubs/StandIn.java [key store, default target/stand-in.jks] (JKS, password "changeit").
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {
    static final Map<String, Long> counts = new HashMap<>();
    static final List<String> events = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "target/stand-in.jks")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/time.php", ex -> answer(ex, String.valueOf(System.currentTimeMillis() / 1000)));
        server.createContext("/counter.php", ex -> {
            long count;
            synchronized (counts) {
                count = counts.merge(query(ex).getOrDefault("name", ""), 1L, Long::sum);
            }
            answer(ex, String.valueOf(count));
        });
        server.createContext("/sokumo-state.php", ex -> {
            Map<String, String> q = query(ex);
            String line = q.getOrDefault("event", "") + " " + q.getOrDefault("locale", "");
            synchronized (events) {
                events.add(line);
            }
            System.out.println(line);
            answer(ex, "");
        });
        server.createContext("/events.txt", ex -> {
            synchronized (events) {
                answer(ex, events.isEmpty() ? "" : String.join("\n", events) + "\n");
            }
        });
        server.start();
        System.out.println("stand-in listening on 127.0.0.1:443");
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> result = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return result;
    }

    static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
