package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the social side (FeedService, LikeService, CommentService for
 * timeline posts, CategoryService, AnalyticsService). Posts ("feeds") keep their owner, content
 * type and content id, and a copy of the content as it was posted, under the key of its type;
 * the content is served from its collection when the store holds it there. Likes are the "like"
 * relation of an account to a post; comments and replies ("comments", a reply names its
 * "parentId") belong to a post. Posts are paged by time: a page holds the PAGE posts created
 * before the "timestamp" asked for.
 */
final class SocialRoutes implements BackendServer.RouteGroup {

    private static final int PAGE = 10;

    @Override
    public void register(Router r, Store store) {
        r.get("api/feeds/timeline", req -> {
            String me = req.accountId();
            List<JsonObject> feeds = store.where("feeds", f -> me == null || me.equals(owner(f))
                    || store.related("follow", me, owner(f)));
            return Response.json(timeline(store, feeds, req));
        });
        r.get("api/accounts/{id}/timeline", req ->
                Response.json(timeline(store, store.where("feeds", f -> req.param("id").equals(owner(f))), req)));
        r.get("api/feeds/{id}", req -> {
            JsonObject feed = store.get("feeds", req.param("id"));
            return feed == null ? Response.error(404, "Post not found") : Response.json(feed(store, feed, req.accountId()));
        });
        r.post("api/feeds", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in to post");
            JsonObject body = req.json();
            String type = string(body, "contentType");
            JsonObject content = body.has(type) && body.get(type).isJsonObject() ? body.getAsJsonObject(type) : null;
            if (content == null || string(content, "id").isEmpty()) return Response.error(422, "A post needs a content");
            JsonObject feed = new JsonObject();
            feed.addProperty("ownerId", me);
            feed.addProperty("contentType", type);
            feed.addProperty("contentId", string(content, "id"));
            feed.add(type, content);
            feed.addProperty("caption", string(body, "caption"));
            feed.addProperty("reason", "");
            feed.addProperty("createdAt", Store.now());
            return Response.json(feed(store, store.put("feeds", feed), me));
        });
        r.put("api/feeds/{id}", req -> {
            JsonObject feed = own(store, "feeds", req.param("id"), "ownerId", req);
            if (feed == null) return Response.error(403, "Not your post");
            feed.addProperty("caption", string(req.json(), "caption"));
            return Response.json(feed(store, feed, req.accountId()));
        });
        r.delete("api/feeds/{id}", req -> {
            JsonObject feed = own(store, "feeds", req.param("id"), "ownerId", req);
            if (feed == null) return Response.error(403, "Not your post");
            store.remove("feeds", feed.get("id").getAsString());
            for (JsonObject c : store.where("comments", c -> req.param("id").equals(string(c, "contentId"))))
                store.remove("comments", c.get("id").getAsString());
            return Response.ok();
        });

        // likes
        r.post("api/feeds/likes/{id}", req -> like(store, req, true));
        r.delete("api/feeds/likes/{id}", req -> like(store, req, false));
        r.get("api/feeds/likes/{id}", req -> {
            List<JsonObject> likers = new ArrayList<>();
            for (String id : store.owners("like", req.param("id"))) {
                JsonObject a = store.get("accounts", id);
                if (a != null) likers.add(account(store, id));
            }
            int offset = req.queryInt("offset", 0);
            int limit = req.queryInt("limit", PAGE);
            return Response.json(Store.array(likers.subList(Math.min(offset, likers.size()), Math.min(offset + limit, likers.size()))));
        });

        // comments and replies of a post
        r.get("api/feeds/{id}/comments", req -> comments(store, req, null));
        r.get("api/feeds/{id}/comments/{commentId}/replies", req -> comments(store, req, req.param("commentId")));
        r.post("api/feeds/{id}/comments", req -> comment(store, req, null));
        r.post("api/feeds/{id}/comments/{commentId}/replies", req -> comment(store, req, req.param("commentId")));
        r.put("api/feeds/comments/{commentid}", req -> {
            JsonObject c = own(store, "comments", req.param("commentid"), "accountId", req);
            if (c == null) return Response.error(403, "Not your comment");
            String message = string(req.json(), "message").trim();
            if (message.isEmpty()) return Response.error(422, "A comment needs a message");
            c.addProperty("message", message);
            c.addProperty("edited", true);
            c.addProperty("updatedAt", Store.now());
            return Response.json(comment(store, c));
        });
        r.delete("api/feeds/comments/{commentid}", req -> {
            JsonObject c = own(store, "comments", req.param("commentid"), "accountId", req);
            if (c == null) return Response.error(403, "Not your comment");
            String id = c.get("id").getAsString();
            store.remove("comments", id);
            for (JsonObject reply : store.where("comments", x -> id.equals(string(x, "parentId"))))
                store.remove("comments", reply.get("id").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("count", store.where("comments", x -> string(c, "contentId").equals(string(x, "contentId"))
                    && !x.has("parentId")).size());
            return Response.json(out);
        });
        r.get("api/comments/{id}", req -> {
            JsonObject c = store.get("comments", req.param("id"));
            return c == null ? Response.error(404, "Comment not found") : Response.json(comment(store, c));
        });

        // categories and the activity log
        r.get("api/ttx/tree/general-category", req -> Response.json(Store.array(store.all("categories"))));
        r.get("api/account/{id}/activity-event-logs", req -> {
            String id = req.param("id");
            if (!id.equals(req.accountId())) return Response.error(403, "Only your own activities");
            List<JsonObject> logs = store.where("activityLogs", l -> id.equals(string(l, "accountId")));
            logs.sort(Comparator.comparing((JsonObject l) -> string(l, "ts")).reversed());
            JsonObject page = Store.page(logs, "activity", req);
            JsonArray data = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("dataList")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject content = store.get(collection(string(item, "contentType")), string(item, "contentId"));
                if (content != null) item.add("content", store.served(collection(string(item, "contentType")), content));
                data.add(item);
            }
            page.remove("dataList");
            page.add("data", data);
            page.addProperty("startDate", logs.isEmpty() ? Store.now() : string(logs.get(logs.size() - 1), "ts"));
            page.addProperty("endDate", logs.isEmpty() ? Store.now() : string(logs.get(0), "ts"));
            return Response.json(page);
        });
    }

    /**
     * The posts created before the "timestamp" of the query (all for none), newest first, PAGE of
     * them.
     */
    private static JsonArray timeline(Store store, List<JsonObject> feeds, Request req) {
        String before = req.query("timestamp");
        Instant cursor = before == null || before.isEmpty() ? null : Instant.parse(before);
        feeds.sort(Comparator.comparing((JsonObject f) -> Instant.parse(string(f, "createdAt"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject f : feeds) {
            if (out.size() == PAGE) break;
            if (cursor == null || Instant.parse(string(f, "createdAt")).isBefore(cursor))
                out.add(feed(store, f, req.accountId()));
        }
        return out;
    }

    /** A post as the app's Feed reads it, seen by the account "me". */
    private static JsonObject feed(Store store, JsonObject stored, String me) {
        JsonObject out = stored.deepCopy();
        String id = stored.get("id").getAsString();
        String type = string(stored, "contentType");
        JsonObject current = store.get(collection(type), string(stored, "contentId"));
        if (current != null) out.add(type, type.equals("account") ? account(store, current.get("id").getAsString()) : store.served(collection(type), current));
        out.add("owner", account(store, owner(stored)));
        out.addProperty("userContentType", USER_TYPES.getOrDefault(type, type));
        out.addProperty("liked", me != null && store.related("like", me, id));
        out.addProperty("likesCount", store.owners("like", id).size());
        out.addProperty("commentsCount", store.where("comments", c -> id.equals(string(c, "contentId")) && !c.has("parentId")).size());
        return out;
    }

    private static Response like(Store store, Request req, boolean on) {
        String me = req.accountId();
        if (me == null) return Response.error(401, "Sign in to like");
        if (store.get("feeds", req.param("id")) == null) return Response.error(404, "Post not found");
        store.relate("like", me, req.param("id"), on);
        JsonObject out = new JsonObject();
        out.addProperty("count", store.owners("like", req.param("id")).size());
        return Response.json(out);
    }

    /** The comments of a post (parent null) or the replies to a comment, newest first. */
    private static Response comments(Store store, Request req, String parent) {
        String feedId = req.param("id");
        if (store.get("feeds", feedId) == null) return Response.error(404, "Post not found");
        List<JsonObject> list = store.where("comments", c -> feedId.equals(string(c, "contentId"))
                && (parent == null ? !c.has("parentId") : parent.equals(string(c, "parentId"))));
        list.sort(Comparator.comparing((JsonObject c) -> string(c, "createdAt")).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject c : list) shown.add(comment(store, c));
        return Response.json(Store.page(shown, parent == null ? "comment" : "reply", req));
    }

    private static Response comment(Store store, Request req, String parent) {
        String me = req.accountId();
        if (me == null) return Response.error(401, "Sign in to comment");
        String feedId = req.param("id");
        if (store.get("feeds", feedId) == null) return Response.error(404, "Post not found");
        if (parent != null && store.get("comments", parent) == null) return Response.error(404, "Comment not found");
        String message = string(req.json(), "message").trim();
        if (message.isEmpty()) return Response.error(422, "A comment needs a message");
        JsonObject c = new JsonObject();
        c.addProperty("accountId", me);
        c.addProperty("contentId", feedId);
        c.addProperty("contentType", "feed");
        if (parent != null) c.addProperty("parentId", parent);
        c.addProperty("message", message);
        c.addProperty("edited", false);
        String now = Store.now();
        c.addProperty("createdAt", now);
        c.addProperty("updatedAt", now);
        return Response.json(comment(store, store.put("comments", c)));
    }

    /** A comment as the app's Comment reads it: with its author and the number of its replies. */
    private static JsonObject comment(Store store, JsonObject stored) {
        JsonObject out = stored.deepCopy();
        String id = stored.get("id").getAsString();
        out.add("account", account(store, string(stored, "accountId")));
        out.addProperty("replyCount", store.where("comments", c -> id.equals(string(c, "parentId"))).size());
        return out;
    }

    /** The object of the collection with this id whose owner (under ownerKey) is the caller, or null. */
    private static JsonObject own(Store store, String collection, String id, String ownerKey, Request req) {
        JsonObject o = store.get(collection, id);
        return o != null && string(o, ownerKey).equals(req.accountId()) ? o : null;
    }

    /** An account as posts, comments and likes show it: public, always with an "images" object. */
    private static JsonObject account(Store store, String id) {
        JsonObject a = Store.publicAccount(store.get("accounts", id));
        if (a != null && !a.has("images")) a.add("images", new JsonObject());
        return a;
    }

    private static String owner(JsonObject feed) {
        return string(feed, "ownerId");
    }

    /** The collection that holds the contents of a type: "music" in "musics" and so on. */
    private static String collection(String contentType) {
        return contentType + "s";
    }

    private static final Map<String, String> USER_TYPES = Map.of(
            "music", "Song", "artist", "Artist", "album", "Album", "radio", "Radio", "account", "Account",
            "upload", "Podcast", "playlist", "Playlist", "radioContent", "Radio Content", "video", "Video");

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
