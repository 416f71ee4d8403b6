// Stand-in (stubs/): the library's server.
package and.zealtech.ntcb.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the library's server: a JDK HTTP server on this machine answering every call of
 * rest/ApiInterface (POST, form fields) from a {@link Library}'s in-memory state, and serving the
 * seed's files (covers, pages, avatars, audio, help pages) by GET at /files/....
 */
public class LibraryServer {

    public static final String MEMBER_EMAIL = "reader@library.test";
    public static final String MEMBER_PASSWORD = "Reader123";

    private final Library library = new Library();
    private final Map<String, Integer> faults = new ConcurrentHashMap<>();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;

    private LibraryServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** A server with fresh state from the seed files, on a free port. */
    public static LibraryServer start() {
        return start(0);
    }

    private static LibraryServer start(int port) {
        try {
            return new LibraryServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        LibraryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Library server at " + server.rootUrl() + " (member " + MEMBER_EMAIL + " / " + MEMBER_PASSWORD + ")");
    }

    public String rootUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        stopped.countDown();
        http.stop(0);
        pool.shutdownNow();
    }

    /** From now on the route answers HTTP code; -1 holds the reply past the app's read timeout; 0 clears. */
    public void fault(String path, int code) {
        if (code == 0) faults.remove(path);
        else faults.put(path, code);
    }

    /** The push registration ({aid, firebase_token}) stored for a device id, or null. */
    public JsonObject pushRegistration(String deviceId) {
        synchronized (library) {
            return library.device(deviceId);
        }
    }

    /** POSTs the form (key, value, key, value...) to the route and returns the parsed reply. */
    public JsonObject call(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(rootUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (ex.getRequestMethod().equals("GET") && path.startsWith("files/")) {
                InputStream file = LibraryServer.class.getResourceAsStream("/server-data/" + path);
                if (file == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else try (InputStream in = file) {
                    send(ex, 200, type(path), in.readAllBytes());
                }
                return;
            }
            Integer fault = faults.get(path);
            if (fault != null && fault == -1) {
                stopped.await(15, TimeUnit.SECONDS);
                return;
            }
            if (fault != null) {
                send(ex, fault, "text/plain", "Fault".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            JsonObject reply;
            synchronized (library) {
                reply = library.reply(path, form, root);
            }
            if (reply == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
