package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: what taking content offline calls. The timeline
 * (FeedService.getFeeds), whose rows open the options sheets of songs, albums, playlists,
 * podcasts, radio contents and videos; the tracks of an album (AlbumService.getMusics) and the
 * entries of a playlist (PlaylistService.getPlaylistContents) that are taken offline with it. The
 * files the app then fetches are served by AuthRoutes (api/files/...).
 * <p>
 * Stored objects name what they link to by id ("ownerId", "albumId", a feed's or an entry's
 * "contentType" + "contentId"); the answers carry the linked objects whole, as the app reads them.
 */
final class OfflineRoutes implements BackendServer.RouteGroup {

    /** The collection that holds each content type. */
    private static final Map<String, String> COLLECTIONS = Map.of("music", "musics", "album", "albums",
            "upload", "uploads", "playlist", "playlists", "radioContent", "radioContents", "video", "videos");

    @Override
    public void register(Router r, Store store) {
        r.get("api/feeds/timeline", req -> {
            // Newest first; with a timestamp (the last row's createdAt), the page of older ones.
            String before = req.query("timestamp");
            List<JsonObject> feeds = store.where("feeds", f -> before == null || time(f).isBefore(Instant.parse(before)));
            feeds.sort(Comparator.comparing(OfflineRoutes::time).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject f : feeds.subList(0, Math.min(10, feeds.size()))) {
                JsonObject feed = withLinks(store, f);
                String type = f.get("contentType").getAsString();
                feed.add(type, content(store, type, f.get("contentId").getAsString()));
                feed.addProperty("liked", req.accountId() != null && store.related("feed-like", req.accountId(), f.get("id").getAsString()));
                feed.addProperty("likesCount", store.owners("feed-like", f.get("id").getAsString()).size());
                feed.addProperty("commentsCount", store.where("comments", c -> f.get("id").equals(c.get("feedId"))).size());
                out.add(feed);
            }
            return Response.json(out);
        });
        r.get("api/albums/{id}/musics", req -> {
            String id = req.param("id");
            if (store.get("albums", id) == null) return Response.error(404, "Album not found");
            List<JsonObject> tracks = store.where("musics", m -> m.has("albumId") && m.get("albumId").getAsString().equals(id));
            tracks.replaceAll(m -> content(store, "music", m.get("id").getAsString()));
            return Response.json(Store.page(tracks, "music", req));
        });
        r.get("api/playlists/{id}/contents", req -> {
            String id = req.param("id");
            if (store.get("playlists", id) == null) return Response.error(404, "Playlist not found");
            List<JsonObject> entries = store.where("playlistContents", e -> e.get("playlistId").getAsString().equals(id));
            // In playlist order; entries without an order come last, as they were added.
            entries.sort(Comparator.comparingInt(e -> e.has("order") ? e.get("order").getAsInt() : Integer.MAX_VALUE));
            int offset = Math.max(0, req.queryInt("offset", 0));
            int take = req.queryInt("take", 10);
            JsonArray out = new JsonArray();
            for (JsonObject e : entries.subList(Math.min(offset, entries.size()), Math.min(entries.size(), offset + take))) {
                JsonObject entry = e.deepCopy();
                String type = e.get("contentType").getAsString();
                entry.add(type, content(store, type, e.get("contentId").getAsString()));
                out.add(entry);
            }
            return Response.json(out);
        });
    }

    /** A stored content with its links resolved and its "contentType"; null when there is none. */
    private static JsonObject content(Store store, String type, String id) {
        JsonObject stored = COLLECTIONS.containsKey(type) ? store.get(COLLECTIONS.get(type), id) : null;
        if (stored == null) return null;
        JsonObject out = withLinks(store, stored);
        out.addProperty("contentType", type);
        return out;
    }

    /** A copy with "ownerId" and "albumId" resolved into "owner" and "album". */
    private static JsonObject withLinks(Store store, JsonObject stored) {
        JsonObject out = stored.deepCopy();
        if (stored.has("ownerId")) out.add("owner", Store.publicAccount(store.get("accounts", stored.get("ownerId").getAsString())));
        if (stored.has("albumId")) out.add("album", content(store, "album", stored.get("albumId").getAsString()));
        return out;
    }

    private static Instant time(JsonObject o) {
        return Instant.parse(o.get("createdAt").getAsString());
    }
}
