package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in: what hangs off radios, podcasts and series.
 * RadioService (a radio's announcers ("hosts"), radio contents, page sections
 * ("curationSections" with a "radioId"), listener requests and the current day's programs),
 * ClassRoomService (class rooms of a radio, members by account id), RadioContentService,
 * UploadService (podcasts, with their audio and cover files kept), and the likes, dislikes
 * (relations "like-&lt;type&gt;", "dislike-&lt;type&gt;"), stats and comments of uploads, radio
 * contents and playlists (series are playlists of kind "user-series", served by MusicRoutes).
 */
final class RadioRoutes implements BackendServer.RouteGroup {

    /** Contents with likes, stats and comments: path name, collection, content type. */
    private static final String[][] KINDS = {
            {"uploads", "uploads", "upload"}, {"radio_contents", "radioContents", "radioContent"}, {"playlists", "playlists", "playlist"}};

    @Override
    public void register(Router r, Store store) {
        // radios
        r.get("api/radios/{id}/contents", req -> {
            List<JsonObject> contents = new ArrayList<>();
            for (JsonObject c : store.where("radioContents", c -> req.param("id").equals(str(c, "radioId")))) contents.add(store.served("radioContents", c));
            Collections.reverse(contents); // newest first
            return Response.json(Store.page(contents, "radioContent", req));
        });
        r.get("api/radios/{id}/page-content", req -> Response.json(ofRadio(store, "curationSections", req)));
        r.get("api/radios/{id}/djs", req -> Response.json(ofRadio(store, "hosts", req)));
        r.get("api/radios/{id}/crawlrequests", req -> {
            List<JsonObject> requests = store.where("requests", q -> req.param("id").equals(str(q, "radioId")));
            Collections.reverse(requests); // newest first
            return Response.json(Store.array(requests));
        });
        r.get("api/radios/{id}/currentdayprograms", req -> currentDayPrograms(store, req.param("id")));
        r.post("api/radios/{id}/sendmessage", req -> {
            JsonObject me = req.account();
            if (me == null) return Response.error(401, "Sign in first");
            if (store.get("radios", req.param("id")) == null) return Response.error(404, "Radio not found");
            String message = str(req.json(), "message");
            if (message == null || message.trim().isEmpty()) return Response.error(400, "message is required");
            JsonObject request = new JsonObject();
            request.addProperty("radioId", req.param("id"));
            request.addProperty("sender", str(me, "firstName") + " " + str(me, "lastName") + " - " + str(me, "username"));
            request.addProperty("content", message);
            JsonObject images = me.getAsJsonObject("images");
            request.addProperty("image", images == null ? null : str(images, "image150"));
            request.addProperty("createdAt", Store.now());
            store.put("requests", request);
            return Response.ok();
        });

        // class rooms
        r.get("features/classRoom/radioId/{radioId}", req -> {
            List<JsonObject> rooms = store.where("classRooms", c -> req.param("radioId").equals(str(c, "radioId")));
            JsonObject out = new JsonObject();
            out.addProperty("isClassRoom", !rooms.isEmpty());
            out.add("classRoom", rooms.isEmpty() ? null : rooms.get(0));
            return Response.json(out);
        });
        r.get("features/classRoom/{id}/isMyClass", req -> {
            JsonObject room = store.get("classRooms", req.param("id"));
            if (room == null) return Response.error(404, "Class room not found");
            JsonObject out = new JsonObject();
            out.addProperty("isMyClassRoom", req.accountId() != null && room.getAsJsonArray("members").contains(JsonParser.parseString("\"" + req.accountId() + "\"")));
            return Response.json(out);
        });

        // radio contents
        r.get("api/radio_contents/{id}", req -> {
            JsonObject content = store.get("radioContents", req.param("id"));
            return content == null ? Response.error(404, "Radio content not found") : Response.json(store.served("radioContents", content));
        });
        r.delete("api/radio_contents/{id}", req -> {
            JsonObject content = store.get("radioContents", req.param("id"));
            if (content == null) return Response.error(404, "Radio content not found");
            if (!radioAdmin(store, req.accountId(), str(content, "radioId"))) return Response.error(403, "Only the radio's admin may delete it");
            store.remove("radioContents", req.param("id"));
            return Response.ok();
        });

        // uploads (podcasts)
        r.post("upload/uploads/upload/audio", req -> keepFile(store, req, "file", "audio"));
        r.post("upload/uploads/upload/coverArt", req -> keepFile(store, req, "picture", "coverArt"));
        r.post("api/uploads", req -> {
            JsonObject me = req.account();
            if (me == null) return Response.error(401, "Sign in first");
            JsonObject body = req.json();
            if (blank(str(body, "name")) || blank(str(body, "audio"))) return Response.error(400, "name and audio are required");
            JsonObject upload = new JsonObject();
            upload.addProperty("contentType", "upload");
            upload.add("owner", owner(me));
            upload.addProperty("duration", 0);
            upload.addProperty("createdAt", Store.now());
            upload.add("images", new JsonObject());
            editUpload(upload, body);
            return Response.json(store.put("uploads", upload));
        });
        r.get("api/uploads/{id}", req -> found(store.get("uploads", req.param("id")), "Upload"));
        r.put("api/uploads/{id}", req -> {
            JsonObject upload = store.get("uploads", req.param("id"));
            Response denied = ownerOnly(req, upload);
            if (denied != null) return denied;
            editUpload(upload, req.json());
            return Response.json(upload);
        });
        r.delete("api/uploads/{id}", req -> {
            JsonObject upload = store.get("uploads", req.param("id"));
            Response denied = ownerOnly(req, upload);
            if (denied != null) return denied;
            store.remove("uploads", req.param("id"));
            for (JsonObject e : store.where("playlistContents", e -> req.param("id").equals(str(e, "contentId")))) store.remove("playlistContents", str(e, "id"));
            return Response.ok();
        });

        for (String[] kind : KINDS) reactions(r, store, kind[0], kind[1], kind[2]);
    }

    /** Like, dislike, stats and comments of one kind of content. */
    private static void reactions(Router r, Store store, String path, String collection, String type) {
        String base = "api/" + path + "/{id}";
        r.get(base + "/like", req -> {
            String me = req.accountId();
            if (me == null || store.get(collection, req.param("id")) == null) return Response.error(404, "No reaction");
            if (store.related("like-" + type, me, req.param("id"))) return Response.json(likeState(false));
            if (store.related("dislike-" + type, me, req.param("id"))) return Response.json(likeState(true));
            return Response.error(404, "No reaction");
        });
        r.post(base + "/like", req -> react(store, req, collection, type, false));
        r.post(base + "/dislike", req -> react(store, req, collection, type, true));
        r.delete(base + "/like", req -> unreact(store, req, "like-" + type));
        r.delete(base + "/dislike", req -> unreact(store, req, "dislike-" + type));
        r.get(base + "/stats", req -> {
            JsonObject item = store.get(collection, req.param("id"));
            if (item == null) return Response.error(404, "Not found");
            JsonObject stats = new JsonObject();
            stats.addProperty("commentCount", comments(store, type, req.param("id")).size());
            stats.addProperty("likeCount", store.owners("like-" + type, req.param("id")).size());
            stats.addProperty("dislikeCount", store.owners("dislike-" + type, req.param("id")).size());
            stats.addProperty("shareCount", item.has("shareCount") ? item.get("shareCount").getAsInt() : 0);
            return Response.json(stats);
        });
        r.get(base + "/comments", req -> {
            if (store.get(collection, req.param("id")) == null) return Response.error(404, "Not found");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : comments(store, type, req.param("id"))) out.add(comment(store, c));
            return Response.json(Store.page(out, "comment", req));
        });
        r.post(base + "/comments", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            if (store.get(collection, req.param("id")) == null) return Response.error(404, "Not found");
            String message = str(req.json(), "message");
            if (blank(message)) return Response.error(400, "message is required");
            JsonObject c = new JsonObject();
            c.addProperty("contentType", type);
            c.addProperty("contentId", req.param("id"));
            c.addProperty("accountId", req.accountId());
            c.addProperty("message", message);
            c.addProperty("createdAt", Store.now());
            return Response.json(comment(store, store.put("comments", c)));
        });
        r.put(base + "/comments/{commentId}", req -> {
            JsonObject c = ownComment(store, req);
            if (c == null) return Response.error(403, "Not your comment");
            if (blank(str(req.json(), "message"))) return Response.error(400, "message is required");
            c.addProperty("message", str(req.json(), "message"));
            c.addProperty("edited", true);
            c.addProperty("updatedAt", Store.now());
            return Response.json(comment(store, c));
        });
        r.delete(base + "/comments/{commentId}", req -> {
            if (ownComment(store, req) == null) return Response.error(403, "Not your comment");
            store.remove("comments", req.param("commentId"));
            JsonObject out = new JsonObject();
            out.addProperty("count", 1);
            return Response.json(out);
        });
    }

    /** Like (dislike=false) or dislike: the one replaces the other. */
    private static Response react(Store store, Request req, String collection, String type, boolean dislike) {
        String me = req.accountId();
        if (me == null) return Response.error(401, "Sign in first");
        if (store.get(collection, req.param("id")) == null) return Response.error(404, "Not found");
        store.relate("like-" + type, me, req.param("id"), !dislike);
        store.relate("dislike-" + type, me, req.param("id"), dislike);
        return Response.json(likeState(dislike));
    }

    private static Response unreact(Store store, Request req, String kind) {
        if (req.accountId() == null) return Response.error(401, "Sign in first");
        return store.relate(kind, req.accountId(), req.param("id"), false) ? Response.ok() : Response.error(404, "No such reaction");
    }

    private static JsonObject likeState(boolean dislike) {
        JsonObject out = new JsonObject();
        out.addProperty("dislike", dislike);
        return out;
    }

    private static List<JsonObject> comments(Store store, String type, String id) {
        List<JsonObject> out = store.where("comments", c -> type.equals(str(c, "contentType")) && id.equals(str(c, "contentId")));
        Collections.reverse(out); // newest first
        return out;
    }

    /** A comment as served: with its author's public account. */
    private static JsonObject comment(Store store, JsonObject c) {
        JsonObject out = c.deepCopy();
        out.add("account", owner(store.get("accounts", str(c, "accountId"))));
        return out;
    }

    private static JsonObject ownComment(Store store, Request req) {
        JsonObject c = store.get("comments", req.param("commentId"));
        return c != null && req.accountId() != null && req.accountId().equals(str(c, "accountId")) ? c : null;
    }

    /**
     * Today's programs of a radio (those whose days name today), by start time; the active one is
     * the one on air now (-1 when none is).
     */
    private static Response currentDayPrograms(Store store, String radioId) {
        if (store.get("radios", radioId) == null) return Response.error(404, "Radio not found");
        LocalDateTime now = LocalDateTime.now();
        String today = now.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.ROOT);
        List<JsonObject> shows = store.where("shows", s -> radioId.equals(str(s, "radioId"))
                && List.of(str(s, "days").split(",")).contains(today));
        shows.sort(Comparator.comparing(s -> str(s, "startTime")));
        JsonArray programs = new JsonArray();
        int active = -1;
        for (JsonObject s : shows) {
            LocalTime start = LocalTime.parse(str(s, "startTime"));
            LocalTime finish = LocalTime.parse(str(s, "finishTime"));
            if (!now.toLocalTime().isBefore(start) && now.toLocalTime().isBefore(finish)) active = programs.size();
            JsonObject program = new JsonObject();
            program.addProperty("name", str(s, "name"));
            program.addProperty("description", str(s, "description"));
            program.addProperty("cover", s.has("images") ? str(s.getAsJsonObject("images"), "image640") : null);
            programs.add(program);
        }
        JsonObject out = new JsonObject();
        out.addProperty("activeIndex", active);
        out.add("programs", programs);
        return Response.json(out);
    }

    /** Keeps an uploaded multipart file and answers its path under the given key. */
    private static Response keepFile(Store store, Request req, String part, String key) {
        if (req.accountId() == null) return Response.error(401, "Sign in first");
        Request.Part file = req.parts.get(part);
        if (file == null || file.data.length == 0) return Response.error(400, "no " + part + " part");
        String name = store.newId() + "-" + (file.filename == null ? part : file.filename);
        JsonObject out = new JsonObject();
        out.addProperty(key, store.putFile(name, file.contentType, file.data));
        return Response.json(out);
    }

    /** Name, caption, audio and cover of an upload, each only when given. */
    private static void editUpload(JsonObject upload, JsonObject body) {
        if (!blank(str(body, "name"))) upload.addProperty("name", str(body, "name").trim());
        if (str(body, "caption") != null) upload.addProperty("caption", str(body, "caption"));
        if (!blank(str(body, "audio"))) upload.addProperty("audio", str(body, "audio"));
        String cover = str(body, "coverArt");
        if (!blank(cover)) {
            JsonObject images = new JsonObject();
            for (String size : new String[]{"image64", "image150", "image300", "image640", "placeholder"}) images.addProperty(size, cover);
            upload.add("images", images);
        }
    }

    /** Whether the account is an admin of the radio (its "radioadmin" role names the radio). */
    private static boolean radioAdmin(Store store, String accountId, String radioId) {
        JsonObject roles = store.get("roles", accountId);
        if (roles == null || !roles.has("roles")) return false;
        for (JsonElement role : roles.getAsJsonArray("roles")) {
            if (!"radioadmin".equals(str(role.getAsJsonObject(), "name"))) continue;
            for (JsonElement radio : role.getAsJsonObject().getAsJsonArray("dataList")) {
                if (radioId.equals(str(radio.getAsJsonObject(), "id"))) return true;
            }
        }
        return false;
    }

    private static JsonArray ofRadio(Store store, String collection, Request req) {
        return Store.array(store.where(collection, o -> req.param("id").equals(str(o, "radioId"))));
    }

    private static Response ownerOnly(Request req, JsonObject item) {
        if (item == null) return Response.error(404, "Not found");
        if (req.accountId() == null) return Response.error(401, "Sign in first");
        if (!req.accountId().equals(str(item.getAsJsonObject("owner"), "id"))) return Response.error(403, "Only the owner may change it");
        return null;
    }

    /** The public part of an account as contents embed it (always with an images object). */
    private static JsonObject owner(JsonObject account) {
        JsonObject out = Store.publicAccount(account);
        if (out == null) return null;
        if (!out.has("images")) out.add("images", new JsonObject());
        return out;
    }

    private static Response found(JsonObject item, String what) {
        return item == null ? Response.error(404, what + " not found") : Response.json(item);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
