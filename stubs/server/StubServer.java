// Stands in for the app's backend (Config.HOST and the hard-coded *.example hosts): one JDK HTTP
// server on 127.0.0.1:80 and :443 (TLS, stubs/server/keystore.p12), routing any host and base by
// the path's last two segments to the area handlers listed in AREAS.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.alibaba.fastjson.JSON;

public class StubServer {
    /** The area handlers: each registers its "Controller/action" routes. One line per area. */
    static final List<Consumer<Map<String, Action>>> AREAS = Arrays.asList(
            AccountHandler::register,
            BookingHandler::register,
            DesignerHandler::register,
            ShopHandler::register,
            MemberHandler::register,
            MjjHandler::register,
            StyleHandler::register,
            HairstyleHandler::register,
            ChatHandler::register);

    /** One endpoint: the request's parameters and its uploaded files (field → URLs) to the reply body. */
    public interface Action {
        String run(Map<String, String> p, Map<String, List<String>> files) throws Exception;
    }

    static final String DIR = System.getProperty("stub.dir", "stubs/server");
    static final String PASSWORD = "changeit";
    static final Map<String, Action> ROUTES = new HashMap<>();
    /** Files served back under http://<host>/files/<name>. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static String host = "localhost";
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :443, " + ROUTES.size() + " endpoints");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM, in the system class loader's copy of this class (tests call it from sandboxes). */
    public static synchronized void start() {
        try {
            Class<?> c = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (c != StubServer.class) {
                c.getMethod("start").invoke(null);
                return;
            }
        } catch (ClassNotFoundException e) {
            // not on the system class path: start this copy, guarded by the property below
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (started || System.getProperty("stub.server.started") != null) return;
        started = true;
        System.setProperty("stub.server.started", "true");
        try {
            Json.load(DIR + "/data.json");
            for (Consumer<Map<String, Action>> area : AREAS) area.accept(ROUTES);
            ExecutorService one = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "/keystore.p12")) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            sslClassesWithJdkProviders(ssl);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            Thread starter = new Thread(() -> { // the servers' dispatchers inherit daemon: they never hold the JVM open
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", StubServer::handle);
                    s.setExecutor(one);
                    s.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            System.err.println("stub server: ports taken, using the server already running: " + e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric puts Conscrypt first among the JVM's security providers, and the JDK's TLS classes,
     * initialised once, then fail on its EC parameters ("unhandled field ECFieldF2m"): so they are
     * initialised here with Conscrypt set aside for the moment.
     */
    static void sslClassesWithJdkProviders(SSLContext ssl) {
        java.security.Provider[] all = java.security.Security.getProviders();
        java.util.List<java.security.Provider> aside = new ArrayList<>();
        for (java.security.Provider p : all) {
            if (p.getName().toLowerCase().contains("conscrypt")) {
                aside.add(p);
                java.security.Security.removeProvider(p.getName());
            }
        }
        try {
            ssl.createSSLEngine();
        } finally {
            for (java.security.Provider p : aside) java.security.Security.insertProviderAt(p, 1);
        }
    }

    /** URL under which a stored file is served to the current request's host. */
    public static String fileUrl(String name) {
        return "http://" + host + "/files/" + name;
    }

    static void handle(HttpExchange ex) {
        try {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "localhost" : h.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] file = FILES.get(name);
                if (file == null && name.matches(".*\\.(png|jpg|jpeg)")) file = picture(name);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file,
                        name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
                return;
            }
            List<String> segs = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) segs.add(s);
            String route = segs.size() < 2 ? String.join("/", segs)
                    : segs.get(segs.size() - 2) + "/" + segs.get(segs.size() - 1);
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, List<String>> files = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
            else if (type.contains("json") && body.length > 0) JSON.parseObject(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> p.put(k, String.valueOf(v)));
            else form(new String(body, StandardCharsets.UTF_8), p);
            Action a = ROUTES.get(route);
            String reply;
            if (a == null) {
                System.err.println("stub server: no endpoint " + route + " (" + path + ")");
                reply = Json.fail(404, "no endpoint " + route);
            } else {
                synchronized (Json.class) { // one request at a time; tests read the state under this lock too
                    reply = a.run(p, files);
                }
            }
            send(ex, a == null ? 404 : 200, reply.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, Json.fail(500, String.valueOf(t)).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
            } catch (Exception ignored) {
            }
        }
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void form(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            // a name sent more than once (one per order line) gets its values joined by commas
            p.merge(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"), (a, b) -> a + "," + b);
        }
    }

    /** Text fields go to p; each file is stored in FILES and its URL listed under its field name. */
    static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, List<String>> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceFirst("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                String file = FILES.size() + "_" + head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^A-Za-z0-9._-]", "");
                FILES.put(file, bytes);
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(fileUrl(file));
            } else {
                p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A small one-colour picture for a seeded picture name that was never uploaded. */
    static byte[] picture(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
