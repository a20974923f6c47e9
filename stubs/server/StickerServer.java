// Stand-in for the app's sticker server and for the store's app page, neither of which can be had here.
// Run from the project root: java stubs/server/StickerServer.java <key store .p12> <its password>
// It answers http://exampledev.example/APP/<TYPE_STICKER>/select_paginado.php?LINEAS=&CANTIDAD=&ESTADO= by paging
// packs.jsonl (one pack a line), and https://play.google.com/store/apps/details?id=<app> with a page that holds the
// app's version from store.properties. The hosts file beside it points both names at 127.0.0.1.
// It stops when its standard input closes, as it does when the process that started it ends.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StickerServer {
    static final Path DATA = Path.of("stubs", "server");
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.exampledev.stickersreligiosos";

    public static void main(String[] args) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/APP/", StickerServer::stickerPacks);
        http.start();

        char[] password = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(args[0]), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/store/apps/details", StickerServer::storePage);
        https.start();

        while (System.in.read() != -1) {
        }
        System.exit(0);
    }

    // select_paginado.php: the packs whose "estado" is ESTADO, CANTIDAD of them skipped, LINEAS at most
    static void stickerPacks(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/select_paginado.php")) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        Map<String, String> query = query(exchange);
        Pattern estado = Pattern.compile("\"estado\"\\s*:\\s*\"" + Pattern.quote(query.get("ESTADO")) + "\"");
        List<String> packs = Files.readAllLines(DATA.resolve("packs.jsonl"), StandardCharsets.UTF_8).stream()
                .filter(pack -> estado.matcher(pack).find())
                .skip(Long.parseLong(query.get("CANTIDAD")))
                .limit(Long.parseLong(query.get("LINEAS")))
                .collect(Collectors.toList());
        send(exchange, 200, "application/json", "{\"android_play_store_link\":\"" + STORE_PAGE + "\",\"sticker_packs\":["
                + String.join(",", packs) + "]}");
    }

    // The app's page: its current version in the fourth row of the details, where the app's selector looks
    static void storePage(HttpExchange exchange) throws IOException {
        Properties versions = new Properties();
        try (Reader reader = Files.newBufferedReader(DATA.resolve("store.properties"))) {
            versions.load(reader);
        }
        String version = versions.getProperty(String.valueOf(query(exchange).get("id")));
        if (version == null) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
            return;
        }
        send(exchange, 200, "text/html", "<html><body><div class=\"IxB2fe\">"
                + "<div class=\"hAyfc\">Updated</div><div class=\"hAyfc\">Size</div><div class=\"hAyfc\">Installs</div>"
                + "<div class=\"hAyfc\">Current Version <span class=\"htlgb\"><span>" + version + "</span></span></div>"
                + "</div></body></html>");
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
