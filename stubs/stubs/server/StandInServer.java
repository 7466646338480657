// Stand-in for the app's servers (app server under /app/, account server under /passport/, OCR services under /ocr/) on 127.0.0.1; the app finds it through the setting scanpro.server.
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 holding the app server, the account server and the OCR services.
 * Accounts, quotas, orders, share links and the sync store live in memory; verification codes are
 * written to the log instead of being sent. Start it with
 * {@code java -cp target/classes:<gson.jar> stubs.server.StandInServer [port]} (default 8900).
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8900;

    final Store store = new Store();
    private final AccountService accounts = new AccountService(store);
    private final AppService app = new AppService(store);
    private final OcrService ocr = new OcrService();
    private HttpServer server;
    private ExecutorService executor;

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + url());
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The value for the setting scanpro.server, e.g. http://127.0.0.1:8900 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The account whose id, mobile or email is login, or null. */
    public Store.Account account(String login) {
        synchronized (store) {
            return store.find(login);
        }
    }

    /** The verification code last written to the log for a mobile number or an email address. */
    public String lastCode(String target) {
        synchronized (store) {
            Store.Code code = store.codes.get(target);
            return code == null ? null : code.value;
        }
    }

    /** Makes the update check offer this release; apk is served at the release's package URL. */
    public void publishRelease(String version, int build, String notes, byte[] apk) {
        synchronized (store) {
            store.release = new Store.Release(version, build, notes, apk);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange);
            String path = call.path;
            if (path.startsWith("/passport/")) {
                call.path = path.substring("/passport/".length());
                reply = accounts.handle(call);
            } else if (path.startsWith("/app/")) {
                call.path = path.substring("/app/".length());
                reply = app.handle(call, url() + "/app/");
            } else if (path.startsWith("/ocr/")) {
                call.path = path.substring("/ocr/".length());
                reply = ocr.handle(call);
            } else {
                reply = null;
            }
            if (reply == null) {
                reply = Reply.status(404, "no such endpoint: " + path);
            }
            log(exchange.getRequestMethod() + " " + path + " -> " + reply.status + " " + reply.summary());
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        log("run the app with -Dscanpro.server=" + server.url());
    }

    /** One parsed request: the path below the service prefix, query and form parameters, body. */
    static final class Call {
        String path;
        final String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        String body = "";

        private Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Call read(HttpExchange exchange) throws IOException {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            decodeForm(exchange.getRequestURI().getRawQuery(), call.params);
            byte[] bytes = readAll(exchange.getRequestBody());
            String type = call.header("Content-Type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(bytes, StandardCharsets.UTF_8), call.params);
            } else if (type.startsWith("multipart/form-data")) {
                Multipart.parse(bytes, type, call.params, call.files);
            } else {
                call.body = new String(bytes, StandardCharsets.UTF_8);
            }
            return call;
        }

        String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        private static void decodeForm(String form, Map<String, String> into) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** A reply: HTTP status, content type and bytes. */
    static final class Reply {
        private static final Gson GSON = new Gson();
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** Any object as the whole JSON reply. */
        static Reply json(Object whole) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(whole).getBytes(StandardCharsets.UTF_8));
        }

        /** The app's envelope {code, msg, body} with code 1000. */
        static Reply ok(Object body) {
            return envelope(1000, "OK", body);
        }

        static Reply fail(int code, String msg) {
            return envelope(code, msg, null);
        }

        static Reply envelope(Object code, String msg, Object body) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", code);
            reply.put("msg", msg);
            if (body != null) {
                reply.put("body", body);
            }
            return json(reply);
        }

        static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        String summary() {
            String text = contentType.startsWith("image") || contentType.startsWith("application/vnd")
                    ? bytes.length + " bytes" : new String(bytes, StandardCharsets.UTF_8);
            return text.length() > 200 ? text.substring(0, 200) + "..." : text;
        }
    }
}
