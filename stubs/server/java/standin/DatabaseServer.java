/*
 * Stand-in for the Realtime Database server: a small loopback HTTP server speaking the REST subset
 * the app's client uses. GET /<path>.json answers the JSON value at that path in data/database.json
 * (re-read on every request; null when missing); orderBy="<child>"&equalTo=<json value> answers an
 * object of only the matching children, keyed by their original keys; GET /media/<file> serves
 * root/media/<file>. "{{base}}" in string values becomes http://localhost:<port>.
 * JDK only (com.sun.net.httpserver), with a tiny JSON parser/serializer below.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DatabaseServer {
    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer server;
    private final ExecutorService executor;
    private final File root;

    private DatabaseServer(HttpServer server, ExecutorService executor, File root) {
        this.server = server; this.executor = executor; this.root = root;
    }

    /** Starts serving on loopback; port 0 picks a free port (see {@link #port()}). */
    public static DatabaseServer start(int port, File root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "database-standin");
            t.setDaemon(true);
            return t;
        });
        DatabaseServer s = new DatabaseServer(http, pool, root);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public int port() { return server.getAddress().getPort(); }

    public static void main(String[] args) throws Exception {
        DatabaseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Database stand-in on http://localhost:" + s.port() + " serving " + s.root);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            // The /media/ route has no counterpart in the Realtime Database REST API.
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/media/")) {
                String name = decode(path.substring(7));
                File f = new File(new File(root, "media"), name);
                if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
                    send(ex, 404, "text/plain", bytes("Not found"));
                } else {
                    send(ex, 200, mediaType(name), Files.readAllBytes(f.toPath()));
                }
            } else if ("GET".equals(ex.getRequestMethod()) && path.endsWith(".json")) {
                send(ex, 200, JSON, bytes(toJson(query(path, ex.getRequestURI().getRawQuery()))));
            } else {
                // Only GET is answered here; PUT, PATCH, POST and DELETE, which the Realtime
                // Database REST API accepts, get 404.
                send(ex, 404, "text/plain", bytes("Not found"));
            }
        } catch (IllegalArgumentException e) { // bad query parameter
            send(ex, 400, JSON, bytes("{\"error\":" + toJson(String.valueOf(e.getMessage())) + "}"));
        } catch (Exception e) { // unreadable or malformed data file
            send(ex, 500, JSON, bytes("{\"error\":" + toJson(String.valueOf(e)) + "}"));
        }
    }

    private Object query(String rawPath, String rawQuery) throws IOException {
        String orderBy = null;
        Object equalTo = null;
        boolean hasEqualTo = false;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                // Every query value is parsed as JSON, so print=pretty or an auth token gives 400
                // here, where the Realtime Database accepts them. Parameters other than orderBy
                // and equalTo, such as limitToFirst or startAt, are ignored.
                Object value = new Parser(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), null).document();
                if (key.equals("orderBy")) {
                    if (!(value instanceof String)) throw new IllegalArgumentException("orderBy must be a JSON string");
                    orderBy = (String) value;
                } else if (key.equals("equalTo")) {
                    equalTo = value;
                    hasEqualTo = true;
                }
            }
        }
        String text = new String(Files.readAllBytes(new File(root, "data/database.json").toPath()), StandardCharsets.UTF_8);
        Object node;
        try {
            node = new Parser(text, "http://localhost:" + port()).document();
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("data/database.json: " + e.getMessage());
        }
        for (String seg : rawPath.substring(0, rawPath.length() - 5).split("/")) {
            if (!seg.isEmpty() && (node = children(node).get(decode(seg))) == null) return null;
        }
        // equalTo without orderBy is ignored here and the whole node is returned, while the
        // Realtime Database answers 400 because orderBy must be defined.
        if (orderBy == null) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children(node).entrySet()) {
            Object v = orderBy.equals("$key") ? e.getKey() : e.getValue(); // "$value" compares the child itself
            // Any child path is filtered without an index, while the Realtime Database REST API
            // answers 400 for orderBy on a child that has no .indexOn rule.
            if (!orderBy.startsWith("$")) for (String p : orderBy.split("/")) if (!p.isEmpty() && v != null) v = children(v).get(p);
            if (!hasEqualTo || same(v, equalTo)) out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Children of an object, or of an array keyed "0","1",... (null entries skipped); empty otherwise. */
    private static Map<String, Object> children(Object node) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (node instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) m.put((String) e.getKey(), e.getValue());
        if (node instanceof List) {
            List<?> l = (List<?>) node;
            for (int i = 0; i < l.size(); i++) if (l.get(i) != null) m.put(Integer.toString(i), l.get(i));
        }
        return m;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a == null ? b == null : a.equals(b);
    }

    private static String decode(String seg) { return URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8); }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static String mediaType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                sep = ",";
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) { sb.append(sep); sep = ","; write(sb, o); }
            sb.append(']');
        } else {
            sb.append(v); // null, Long, Double, Boolean
        }
    }

    /** Tiny JSON parser: objects as LinkedHashMap, arrays as List, numbers as Long or Double. */
    static final class Parser {
        private final String s, base; // base: replaces "{{base}}" in strings, or null to keep them
        private int i;

        Parser(String s, String base) { this.s = s; this.base = base; }

        Object document() {
            Object v = value();
            ws();
            if (i != s.length()) throw error("trailing characters");
            return v;
        }

        private IllegalArgumentException error(String what) { return new IllegalArgumentException("bad JSON at " + i + ": " + what); }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private boolean take(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (take('}')) return m;
                do {
                    ws();
                    if (i >= s.length() || s.charAt(i) != '"') throw error("expected key");
                    String k = string();
                    if (!take(':')) throw error("expected ':'");
                    m.put(k, value());
                } while (take(','));
                if (!take('}')) throw error("expected '}'");
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (take(']')) return l;
                do l.add(value()); while (take(','));
                if (!take(']')) throw error("expected ']'");
                return l;
            }
            if (c == '"') return base == null ? string() : string().replace("{{base}}", base);
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw error("unexpected '" + c + "'");
            try {
                if (num.matches("-?\\d{1,18}")) return Long.valueOf(num);
                return Double.valueOf(num);
            } catch (NumberFormatException e) {
                throw error("bad number " + num);
            }
        }

        private String string() {
            i++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                if (i >= s.length()) throw error("bad escape");
                char e = s.charAt(i++);
                if (e == 'u') {
                    if (i + 4 > s.length()) throw error("bad \\u escape");
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    int k = "nrtbf".indexOf(e);
                    sb.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e);
                }
            }
        }
    }
}
