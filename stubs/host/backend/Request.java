package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Part of the backend stand-in: one request as the handlers see it: method, path, path parameters,
 * query, JSON or multipart body, and the account that the bearer token names.
 */
public final class Request {

    /** One part of a multipart body. */
    public static final class Part {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, Part> parts = new LinkedHashMap<>();
    public final byte[] body;
    private final UnaryOperator<String> headers;
    private final Store store;

    Request(String method, URI uri, UnaryOperator<String> headers, byte[] body, Store store) {
        this.method = method;
        String p = uri.getRawPath();
        this.path = decode(p.startsWith("/") ? p.substring(1) : p);
        this.headers = headers;
        this.body = body;
        this.store = store;
        String q = uri.getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) query.put(decode(pair), "");
                else query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        String type = headers.apply("Content-Type");
        if (type != null && type.startsWith("multipart/")) parseMultipart(type);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name, int fallback) {
        String v = query.get(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.apply(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * The JSON body, or an empty object when there is none. A kept file that the app hands back by
     * the full URL it was served as (see Response) reads as its path "files/x" again.
     */
    public JsonObject json() {
        if (body.length == 0) return new JsonObject();
        JsonElement e = JsonParser.parseString(text());
        return e.isJsonObject() ? (JsonObject) filePaths(e, "http://" + header("Host") + "/api/") : new JsonObject();
    }

    private static JsonElement filePaths(JsonElement e, String served) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(filePaths(entry.getValue(), served));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, filePaths(e.getAsJsonArray().get(i), served));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(served + "files/")) {
            return new JsonPrimitive(e.getAsString().substring(served.length()));
        }
        return e;
    }

    /** The signed-in account that the "Authorization: Bearer" token names, or null. */
    public JsonObject account() {
        String auth = header("Authorization");
        if (auth == null) return null;
        String token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        return store.accountForToken(token);
    }

    /** The signed-in account's id, or null for an anonymous call. */
    public String accountId() {
        JsonObject a = account();
        return a == null ? null : a.get("id").getAsString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // strip the CRLF before the delimiter
            String name = null, filename = null, contentType = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            if (name != null) parts.put(name, new Part(filename, contentType, data));
            pos = next;
        }
    }

    private static String attribute(String line, String key) {
        String marker = " " + key + "=\"";
        int i = line.indexOf(marker);
        if (i < 0) marker = ";" + key + "=\"";
        i = line.indexOf(marker);
        if (i < 0) return null;
        int start = i + marker.length();
        int end = line.indexOf('"', start);
        return end < 0 ? null : line.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
