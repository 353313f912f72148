package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import okhttp3.WebSocketListener;

/** Part of the backend stand-in: an HTTP answer (status, content type, body). */
public final class Response {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;
    /** Set when the request is taken over as a web socket. */
    final WebSocketListener socket;

    private Response(int status, String contentType, byte[] body) {
        this(status, contentType, body, null);
    }

    private Response(int status, String contentType, byte[] body, WebSocketListener socket) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.socket = socket;
    }

    /** 200 with the JSON of any Gson-serialisable value (JsonElement, Map, List ...). */
    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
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

    /** Upgrades the request to a web socket whose frames go to the listener. */
    public static Response socket(WebSocketListener listener) {
        return new Response(101, null, new byte[0], listener);
    }

    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }
}
