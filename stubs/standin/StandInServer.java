/*
 * Stand-in for the two outside servers the app reads, which can't be had here: the config host
 * (https://piano-config.example: negamepiano.json, the settings, and negamepiano.php, the block
 * check) and the track API (https://api.tracks.example, R.string.api: /search/tracks and the
 * "progressive" link of a track, answered with its stream url). It serves HTTPS on 127.0.0.1:443
 * with the self-signed certificate in stubs/standin.p12; the device reaches it by name through
 * stubs/hosts (see pom.xml's surefire argLine and the README).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    public static final Path DATA = Paths.get("stubs", "standin");
    private static final char[] PASSWORD = "standin".toCharArray();

    private static HttpsServer server;
    private static volatile Path configFolder = DATA;

    /** Serves the config files from folder; the server starts on the first call and stays up. */
    public static synchronized void start(Path folder) throws Exception {
        configFolder = folder;
        if (server != null) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "standin.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: once Robolectric puts Conscrypt first among the
        // providers, their setup fails.
        tls.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String clientId = query.getOrDefault("client_id", "");
        int status = 200;
        String body;
        try {
            if (!path.equals("/search/tracks") && !path.contains("progressive")) {
                body = Files.readString(configFolder.resolve(path.substring(1)));
            } else if (clientId.isEmpty()) {
                status = 401;
                body = "{\"error\": \"client_id is required\"}";
            } else if (path.contains("progressive")) {
                body = stream(path);
            } else {
                body = search(query.getOrDefault("q", ""), Integer.parseInt(query.getOrDefault("limit", "50")));
            }
        } catch (IOException | JSONException e) {
            status = 404;
            body = "{\"error\": \"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) return values;
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static JSONArray catalog() throws IOException, JSONException {
        return new JSONObject(Files.readString(DATA.resolve("tracks.json"))).getJSONArray("collection");
    }

    /** The tracks whose title or user name holds the search text, ignoring case, up to limit. */
    private static String search(String text, int limit) throws IOException, JSONException {
        JSONArray tracks = catalog();
        JSONArray found = new JSONArray();
        String wanted = text.toLowerCase();
        for (int i = 0; i < tracks.length() && found.length() < limit; i++) {
            JSONObject track = tracks.getJSONObject(i);
            String name = track.getString("title") + "\n" + track.getJSONObject("user").getString("username");
            if (name.toLowerCase().contains(wanted)) found.put(track);
        }
        return new JSONObject().put("collection", found).toString();
    }

    /** The stream url of the track that the progressive link at path belongs to. */
    private static String stream(String path) throws IOException, JSONException {
        JSONArray tracks = catalog();
        for (int i = 0; i < tracks.length(); i++) {
            JSONArray transcodings = tracks.getJSONObject(i).getJSONObject("media").getJSONArray("transcodings");
            for (int j = 0; j < transcodings.length(); j++) {
                if (transcodings.getJSONObject(j).getString("url").endsWith(path)) {
                    return new JSONObject().put("url", tracks.getJSONObject(i).getString("stream")).toString();
                }
            }
        }
        throw new JSONException("no track at " + path);
    }
}
