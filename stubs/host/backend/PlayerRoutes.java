/*
 * Registers HTTP handlers on a Router that answer from the shared Store, plus one web-socket
 * endpoint per radio. The sockets of each radio sit in a map from radio id to a concurrent set
 * that is created inside register, so chat broadcasts only reach sockets opened through this same
 * registration. The pin, unpin, delete and new-message paths each change the store first and then
 * call broadcast, which wraps the data in an event frame. shown adds the writer's public account
 * to a deep copy, so stored messages stay unchanged. Editor checks read the account's entry in the
 * "roles" collection on every call.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Part of the backend stand-in: what the player plays and the radio room around it. A song's mix
 * (MixService), a radio, its programs and rundown by time (RadioService), the roles that make a
 * radio editor (AccountsService.getCurrentRadioRoles), and the live chat: its messages, pinned message and participants, the editors' pins and deletes
 * (RadioService socket/radio/...), and the room's web socket at api/socket/radio/{id}, which takes
 * {"event": "message", "message": text} from signed-in accounts and sends every member the events
 * {"event": ..., "data": message}. Chat messages are the store's "chatMessages", pins "chatPins".
 */
final class PlayerRoutes implements BackendServer.RouteGroup {

    private static final Pattern MENTION = Pattern.compile("@(\\w+)");

    @Override
    public void register(Router r, Store store) {
        Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();

        r.get("api/musics/{id}/mix/contents", req -> {
            JsonObject music = store.get("musics", req.param("id"));
            if (music == null) return Response.error(404, "Music not found");
            // the song, then the other songs of its artists, then those of its genre
            List<JsonObject> mix = new ArrayList<>();
            mix.add(music);
            addAll(mix, store.where("musics", o -> shareArtist(o, music)));
            addAll(mix, store.where("musics", o -> str(o, "genre").equals(str(music, "genre"))));
            JsonArray out = new JsonArray();
            for (JsonObject o : mix) {
                JsonObject entry = new JsonObject();
                entry.addProperty("contentType", "music");
                entry.addProperty("contentId", str(o, "id"));
                entry.add("music", o);
                out.add(entry);
            }
            return Response.json(out);
        });

        r.get("api/radios/{id}", req -> {
            JsonObject radio = store.get("radios", req.param("id"));
            return radio == null ? Response.error(404, "Radio not found") : Response.json(radio);
        });
        r.get("api/radios/{id}/programs", req -> ofRadio(store, "shows", req, null));
        r.get("api/radios/{id}/crawlrundowns", req -> ofRadio(store, "rundowns", req, Comparator.comparing(o -> str(o, "timestamp"))));

        r.get("api/accounts/{id}/roles/{radioId}", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("isAdmin", isAdmin(store, req.param("id")));
            out.add("rolesName", radioRoles(store, req.param("id"), req.param("radioId")));
            return Response.json(out);
        });

        // ---- the radio chat

        r.get("api/socket/radio/{id}/messages", req -> {
            String radioId = req.param("id");
            String ts = req.query("ts");
            Instant before = ts == null || ts.isEmpty() ? Instant.MAX : Instant.ofEpochMilli(Long.parseLong(ts));
            List<JsonObject> messages = store.where("chatMessages", m -> str(m, "radioId").equals(radioId)
                    && Instant.parse(str(m, "createdAt")).isBefore(before));
            messages.sort(Comparator.comparing((JsonObject m) -> Instant.parse(str(m, "createdAt"))).reversed());
            JsonArray page = new JsonArray();
            int limit = req.queryInt("limit", 30);
            for (int i = 0; i < Math.min(limit, messages.size()); i++) page.add(shown(store, messages.get(i)));
            JsonObject out = new JsonObject();
            out.add("dataList", page);
            return Response.json(out);
        });
        r.get("api/socket/radio/{id}/pinned", req -> {
            JsonObject pin = store.get("chatPins", req.param("id"));
            JsonObject message = pin == null ? null : store.get("chatMessages", str(pin, "messageId"));
            return message == null ? Response.error(404, "No pinned message") : Response.json(shown(store, message));
        });
        r.put("api/socket/radio/{id}/messages/{messageId}/pin", req -> {
            String radioId = req.param("id");
            if (!isEditor(store, req.accountId(), radioId)) return Response.error(403, "Only the radio's editors may pin");
            JsonObject message = store.get("chatMessages", req.param("messageId"));
            if (message == null || !str(message, "radioId").equals(radioId)) return Response.error(404, "Message not found");
            JsonObject pin = new JsonObject();
            pin.addProperty("id", radioId);
            pin.addProperty("messageId", str(message, "id"));
            store.put("chatPins", pin);
            broadcast(rooms, radioId, "pin", shown(store, message));
            return Response.json(shown(store, message));
        });
        r.delete("api/socket/radio/{id}/pinned", req -> {
            String radioId = req.param("id");
            if (!isEditor(store, req.accountId(), radioId)) return Response.error(403, "Only the radio's editors may unpin");
            if (store.remove("chatPins", radioId) == null) return Response.error(404, "No pinned message");
            JsonObject data = new JsonObject();
            data.addProperty("radioId", radioId);
            broadcast(rooms, radioId, "unpin", data);
            return Response.ok();
        });
        r.delete("api/socket/radio/{id}/messages/{messageId}", req -> {
            String radioId = req.param("id");
            if (!isEditor(store, req.accountId(), radioId)) return Response.error(403, "Only the radio's editors may delete");
            JsonObject message = store.get("chatMessages", req.param("messageId"));
            if (message == null || !str(message, "radioId").equals(radioId)) return Response.error(404, "Message not found");
            store.remove("chatMessages", str(message, "id"));
            broadcast(rooms, radioId, "delete", shown(store, message));
            return Response.ok();
        });
        r.get("api/socket/radio/{id}/participants", req -> {
            String radioId = req.param("id");
            String q = req.query("q") == null ? "" : req.query("q").toLowerCase();
            Map<String, JsonObject> writers = new LinkedHashMap<>();
            for (JsonObject m : store.where("chatMessages", m -> str(m, "radioId").equals(radioId))) {
                JsonObject account = store.get("accounts", str(m, "accountId"));
                if (account != null && str(account, "username").toLowerCase().startsWith(q)) {
                    writers.put(str(account, "id"), Store.publicAccount(account));
                }
            }
            return Response.json(Store.array(new ArrayList<>(writers.values())));
        });
        r.get("api/socket/radio/{id}", req -> {
            String radioId = req.param("id");
            if (store.get("radios", radioId) == null) return Response.error(404, "Radio not found");
            if (!"websocket".equalsIgnoreCase(req.header("Upgrade"))) return Response.error(400, "Web socket only");
            String accountId = req.account() == null ? null : req.accountId();
            return Response.socket(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket socket, okhttp3.Response response) {
                    rooms.computeIfAbsent(radioId, k -> ConcurrentHashMap.newKeySet()).add(socket);
                }

                @Override
                public void onMessage(WebSocket socket, String text) {
                    JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                    // guests (app users, no account) read the room but do not write in it
                    if (accountId == null || !"message".equals(str(frame, "event"))) return;
                    JsonObject message = new JsonObject();
                    message.addProperty("radioId", radioId);
                    message.addProperty("accountId", accountId);
                    message.addProperty("message", str(frame, "message"));
                    message.addProperty("createdAt", Store.now());
                    message.add("entities", mentions(store, str(frame, "message")));
                    store.put("chatMessages", message);
                    broadcast(rooms, radioId, "message", shown(store, message));
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    leave(socket);
                    socket.close(code, null);
                }

                @Override
                public void onFailure(WebSocket socket, Throwable t, okhttp3.Response response) {
                    leave(socket);
                }

                private void leave(WebSocket socket) {
                    Set<WebSocket> room = rooms.get(radioId);
                    if (room != null) room.remove(socket);
                }
            });
        });
    }

    /** The items of a radio, in the given order (null: as stored). */
    private static Response ofRadio(Store store, String collection, Request req, Comparator<JsonObject> order) {
        if (store.get("radios", req.param("id")) == null) return Response.error(404, "Radio not found");
        List<JsonObject> items = store.where(collection, o -> str(o, "radioId").equals(req.param("id")));
        if (order != null) items.sort(order);
        return Response.json(Store.array(items));
    }

    private static void broadcast(Map<String, Set<WebSocket>> rooms, String radioId, String event, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.add("data", data);
        for (WebSocket socket : rooms.getOrDefault(radioId, Set.of())) socket.send(frame.toString());
    }

    /** A message as the app reads it (ChatModel): with its writer's public account. */
    private static JsonObject shown(Store store, JsonObject message) {
        JsonObject out = message.deepCopy();
        out.add("account", Store.publicAccount(store.get("accounts", str(message, "accountId"))));
        return out;
    }

    /** The "@username" ranges of a text that name accounts: {"m": [{"id", "u", "ix": [start, end]}]}. */
    private static JsonObject mentions(Store store, String text) {
        JsonArray m = new JsonArray();
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            String username = matcher.group(1);
            List<JsonObject> found = store.where("accounts", a -> str(a, "username").equalsIgnoreCase(username));
            if (found.isEmpty()) continue;
            JsonObject mention = new JsonObject();
            mention.addProperty("id", str(found.get(0), "id"));
            mention.addProperty("u", str(found.get(0), "username"));
            JsonArray ix = new JsonArray();
            ix.add(matcher.start());
            ix.add(matcher.end());
            mention.add("ix", ix);
            m.add(mention);
        }
        JsonObject entities = new JsonObject();
        entities.add("m", m);
        return entities;
    }

    private static boolean isAdmin(Store store, String accountId) {
        JsonObject roles = store.get("roles", accountId);
        return roles != null && roles.has("isAdmin") && roles.get("isAdmin").getAsBoolean();
    }

    /** The names of the account's roles that cover the radio. */
    private static JsonArray radioRoles(Store store, String accountId, String radioId) {
        JsonArray names = new JsonArray();
        JsonObject roles = store.get("roles", accountId);
        if (roles == null || !roles.has("roles")) return names;
        for (JsonElement role : roles.getAsJsonArray("roles")) {
            for (JsonElement radio : role.getAsJsonObject().getAsJsonArray("dataList")) {
                if (str(radio.getAsJsonObject(), "id").equals(radioId)) names.add(role.getAsJsonObject().get("name"));
            }
        }
        return names;
    }

    /** As the app decides it: an admin, or a "radioadmin" of the radio. */
    private static boolean isEditor(Store store, String accountId, String radioId) {
        if (accountId == null) return false;
        return isAdmin(store, accountId) || radioRoles(store, accountId, radioId).contains(new com.google.gson.JsonPrimitive("radioadmin"));
    }

    private static boolean shareArtist(JsonObject a, JsonObject b) {
        if (!a.has("artists") || !b.has("artists")) return false;
        for (JsonElement x : a.getAsJsonArray("artists")) {
            for (JsonElement y : b.getAsJsonArray("artists")) {
                if (str(x.getAsJsonObject(), "id").equals(str(y.getAsJsonObject(), "id"))) return true;
            }
        }
        return false;
    }

    private static void addAll(List<JsonObject> list, List<JsonObject> more) {
        for (JsonObject o : more) if (!list.contains(o)) list.add(o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
