package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

import okhttp3.WebSocketListener;

/** Part of the backend stand-in: an HTTP answer (status, content type, body). */
public final class Response {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;
    /** The JSON answer, kept until it is sent so that file paths can be made full URLs. */
    final JsonElement json;
    /** Set when the request is taken over as a web socket. */
    final WebSocketListener socket;

    private Response(int status, String contentType, byte[] body) {
        this(status, contentType, body, null, null);
    }

    private Response(int status, JsonElement json) {
        this(status, "application/json; charset=utf-8", null, json, null);
    }

    private Response(int status, String contentType, byte[] body, JsonElement json, WebSocketListener socket) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.json = json;
        this.socket = socket;
    }

    /**
     * The bytes to send: a JSON answer with every string that names a kept file ("files/x") turned
     * into the full URL the app loads it from, as the real backend serves its media.
     */
    byte[] bytes(String host) {
        if (json == null) return body;
        JsonElement out = json.deepCopy();
        return GSON.toJson(absolute(out, host)).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonElement absolute(JsonElement e, String host) {
        if (e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), host));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, absolute(array.get(i), host));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(host + "api/" + e.getAsString());
        }
        return e;
    }

    /** 200 with the JSON of any Gson-serialisable value (JsonElement, Map, List ...). */
    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response json(int status, Object value) {
        return new Response(status, GSON.toJsonTree(value));
    }

    /** A bare status with an empty body (what Call&lt;Void&gt; endpoints answer). */
    public static Response status(int status) {
        return new Response(status, "text/plain", new byte[0]);
    }

    public static Response ok() {
        return status(200);
    }

    /** An error status with the body the app's ErrorResponse reads: {"error": {"statusCode", "message"}}. */
    public static Response error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("statusCode", status);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return json(status, body);
    }

    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    /** Upgrades the request to a web socket whose frames go to the listener. */
    public static Response socket(WebSocketListener listener) {
        return new Response(101, null, new byte[0], null, listener);
    }
}
