package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in: what taking content offline calls besides the timeline (served by
 * SocialRoutes, whose posts open the options sheets of songs, albums, playlists, podcasts, radio
 * contents and videos): the tracks of an album (AlbumService.getMusics) and the entries of a
 * playlist ("playlistContents", PlaylistService.getPlaylistContents) taken offline with it. The
 * files the app then fetches are served by AuthRoutes (api/files/...).
 * <p>
 * Contents are stored as the app reads them, each in the collection named after its type
 * ("music" in "musics" ...); a post ("feeds") or a playlist entry names its content by
 * "contentType" and "contentId", and a post its author by "ownerId".
 */
final class OfflineRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(Router r, Store store) {
        r.get("api/albums/{id}/musics", req -> {
            String id = req.param("id");
            if (store.get("albums", id) == null) return Response.error(404, "Album not found");
            return Response.json(Store.page(store.where("musics", m -> m.has("album")
                    && id.equals(m.getAsJsonObject("album").get("id").getAsString())), "music", req));
        });
        r.get("api/playlists/{id}/contents", req -> {
            String id = req.param("id");
            if (store.get("playlists", id) == null) return Response.error(404, "Playlist not found");
            List<JsonObject> entries = store.where("playlistContents", e -> e.get("playlistId").getAsString().equals(id));
            // In playlist order; entries without an order come last, as they were added.
            entries.sort(Comparator.comparingInt(e -> e.has("order") ? e.get("order").getAsInt() : Integer.MAX_VALUE));
            int offset = Math.min(Math.max(0, req.queryInt("offset", 0)), entries.size());
            int take = req.queryInt("take", 10);
            JsonArray out = new JsonArray();
            for (JsonObject e : entries.subList(offset, Math.min(entries.size(), offset + take))) out.add(withContent(store, e));
            return Response.json(out);
        });
    }

    /** A copy of a post or playlist entry with its content under the key of its type. */
    private static JsonObject withContent(Store store, JsonObject stored) {
        JsonObject out = stored.deepCopy();
        String type = stored.get("contentType").getAsString();
        out.add(type, store.get(type + "s", stored.get("contentId").getAsString()));
        return out;
    }

}
