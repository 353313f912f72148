package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in: the library and the music catalogue. FavoritesService (the
 * signed-in user's favourites of each kind, kept as relations "favorite-&lt;kind&gt;", and radio
 * subscriptions "subscribe-radios"), PlaylistService (playlists with their entries in
 * "playlistContents", editable by their owner), AlbumService, ArtistService and MusicService
 * (editable by an admin or a radio music manager) and their image uploads (upload/...).
 */
final class MusicRoutes implements BackendServer.RouteGroup {

    /** Favourites: path name, collection, content type. */
    private static final String[][] FAVORITES = {
            {"albums", "albums", "album"}, {"artists", "artists", "artist"}, {"musics", "musics", "music"},
            {"playlists", "playlists", "playlist"}, {"radio_contents", "radioContents", "radioContent"},
            {"uploads", "uploads", "upload"}, {"radios", "radios", "radio"}};
    /** Playable contents a playlist can hold: collection, content type. */
    private static final String[][] CONTENTS = {{"musics", "music"}, {"uploads", "upload"}, {"radioContents", "radioContent"}};
    private static final String SERIES = "user-series";

    @Override
    public void register(Router r, Store store) {
        for (String[] fav : FAVORITES) favorites(r, store, fav[0], fav[1], fav[2]);
        r.get("api/favorites/series", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            return Response.json(Store.page(favorites(store, "playlists", "playlists", req.accountId(),
                    p -> SERIES.equals(str(p, "kind"))), "playlist", req));
        });
        r.post("api/favorites/radios/{id}/subscribe", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            if (store.get("radios", req.param("id")) == null) return Response.error(404, "Radio not found");
            store.relate("favorite-radios", req.accountId(), req.param("id"), true);
            store.relate("subscribe-radios", req.accountId(), req.param("id"), true);
            return Response.ok();
        });
        r.delete("api/favorites/radios/{id}/subscribe", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            store.relate("subscribe-radios", req.accountId(), req.param("id"), false);
            if ("true".equals(req.query("removeFavorite"))) store.relate("favorite-radios", req.accountId(), req.param("id"), false);
            return Response.ok();
        });

        // playlists
        r.get("api/playlists/{id}", req -> {
            JsonObject playlist = store.get("playlists", req.param("id"));
            return playlist == null ? Response.error(404, "Playlist not found") : Response.json(playlist(store, playlist));
        });
        r.get("api/playlists/{id}/contents", req -> {
            if (store.get("playlists", req.param("id")) == null) return Response.error(404, "Playlist not found");
            List<JsonObject> entries = entries(store, req.param("id"));
            int offset = Math.max(0, req.queryInt("offset", 0));
            int take = req.queryInt("take", entries.size());
            JsonArray out = new JsonArray();
            for (int i = offset; i < Math.min(entries.size(), offset + Math.max(0, take)); i++) {
                JsonObject entry = entries.get(i).deepCopy();
                for (String[] c : CONTENTS) {
                    if (c[1].equals(str(entry, "contentType"))) entry.add(c[1], store.served(c[0], store.get(c[0], str(entry, "contentId"))));
                }
                out.add(entry);
            }
            return Response.json(out);
        });
        r.post("api/playlists", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            JsonObject body = req.json();
            if (str(body, "name") == null || str(body, "name").trim().isEmpty()) return Response.error(400, "name is required");
            JsonObject playlist = new JsonObject();
            playlist.addProperty("name", str(body, "name").trim());
            playlist.addProperty("caption", str(body, "caption") == null ? "" : str(body, "caption"));
            playlist.addProperty("kind", str(body, "kind") == null ? "playlist" : str(body, "kind"));
            if (str(body, "radioId") != null) playlist.addProperty("radioId", str(body, "radioId"));
            JsonObject owner = Store.publicAccount(req.account());
            if (!owner.has("images")) owner.add("images", new JsonObject());
            playlist.add("owner", owner);
            playlist.add("images", images(str(body, "image")));
            playlist.addProperty("createdAt", Store.now());
            store.put("playlists", playlist);
            // what one makes is in one's library
            store.relate("favorite-playlists", req.accountId(), str(playlist, "id"), true);
            return Response.json(playlist(store, playlist));
        });
        r.put("api/playlists/{id}", req -> {
            JsonObject playlist = store.get("playlists", req.param("id"));
            Response denied = ownerOnly(req, playlist);
            if (denied != null) return denied;
            JsonObject body = req.json();
            if (str(body, "name") != null && !str(body, "name").trim().isEmpty()) playlist.addProperty("name", str(body, "name").trim());
            if (str(body, "caption") != null) playlist.addProperty("caption", str(body, "caption"));
            if (str(body, "image") != null && !str(body, "image").isEmpty()) playlist.add("images", images(str(body, "image")));
            if (body.has("radioId")) playlist.add("radioId", body.get("radioId"));
            return Response.json(playlist(store, playlist));
        });
        r.delete("api/playlists/{id}", req -> {
            JsonObject playlist = store.get("playlists", req.param("id"));
            Response denied = ownerOnly(req, playlist);
            if (denied != null) return denied;
            for (JsonObject entry : entries(store, req.param("id"))) store.remove("playlistContents", str(entry, "id"));
            store.remove("playlists", req.param("id"));
            return Response.ok();
        });
        r.post("api/playlists/{id}/contents", req -> {
            JsonObject playlist = store.get("playlists", req.param("id"));
            Response denied = ownerOnly(req, playlist);
            if (denied != null) return denied;
            int order = entries(store, req.param("id")).size();
            for (String contentId : ids(req.json())) {
                String type = contentType(store, contentId);
                if (type == null) return Response.error(400, "Unknown content " + contentId);
                store.put("playlistContents", entry(req.param("id"), contentId, type, order++));
            }
            return Response.json(playlist(store, playlist));
        });
        r.put("api/playlists/{id}/contents", req -> {
            JsonObject playlist = store.get("playlists", req.param("id"));
            Response denied = ownerOnly(req, playlist);
            if (denied != null) return denied;
            List<JsonObject> old = entries(store, req.param("id"));
            List<String> contents = ids(req.json());
            for (String contentId : contents) {
                if (contentType(store, contentId) == null) return Response.error(400, "Unknown content " + contentId);
            }
            // the list becomes the playlist: entries kept (their ids too) in the new order, others added or dropped
            int order = 0;
            for (String contentId : contents) {
                JsonObject kept = null;
                for (JsonObject e : old) if (contentId.equals(str(e, "contentId"))) kept = e;
                if (kept != null) {
                    old.remove(kept);
                    kept.addProperty("order", order++);
                } else {
                    store.put("playlistContents", entry(req.param("id"), contentId, contentType(store, contentId), order++));
                }
            }
            for (JsonObject e : old) store.remove("playlistContents", str(e, "id"));
            return Response.ok();
        });
        r.delete("api/playlist_contents/{id}", req -> {
            JsonObject entry = store.get("playlistContents", req.param("id"));
            if (entry == null) return Response.error(404, "Playlist content not found");
            Response denied = ownerOnly(req, store.get("playlists", str(entry, "playlistId")));
            if (denied != null) return denied;
            store.remove("playlistContents", req.param("id"));
            return Response.ok();
        });
        r.post("upload/playlists/upload/image", req -> upload(req, store, "image"));

        // albums
        r.get("api/albums/{id}", req -> one(store, "albums", req.param("id")));
        r.get("api/albums/{id}/musics", req -> {
            if (store.get("albums", req.param("id")) == null) return Response.error(404, "Album not found");
            return Response.json(Store.page(store.where("musics", m -> req.param("id").equals(str(m.getAsJsonObject("album"), "id"))), "music", req));
        });
        r.get("api/albums/{id}/similar", req -> {
            JsonObject album = store.get("albums", req.param("id"));
            if (album == null) return Response.error(404, "Album not found");
            return Response.json(Store.page(store.where("albums", a -> !a.equals(album) && sameGenre(a, album)), "album", req));
        });
        r.put("api/albums/{id}", req -> {
            JsonObject album = store.get("albums", req.param("id"));
            Response denied = managerOnly(req, store, album);
            if (denied != null) return denied;
            rename(store, album, req.json(), "album");
            return Response.json(album);
        });
        r.post("upload/albums/upload/coverArt", req -> upload(req, store, "coverArtS"));

        // artists
        r.get("api/artists/{id}", req -> one(store, "artists", req.param("id")));
        r.get("api/artists/{id}/albums", req -> {
            if (store.get("artists", req.param("id")) == null) return Response.error(404, "Artist not found");
            return Response.json(Store.page(store.where("albums", a -> byArtist(a, req.param("id"))), "album", req));
        });
        r.get("api/artists/{id}/top-musics", req -> {
            if (store.get("artists", req.param("id")) == null) return Response.error(404, "Artist not found");
            List<JsonObject> musics = store.where("musics", m -> byArtist(m, req.param("id")));
            musics.sort(Comparator.comparingInt((JsonObject m) -> m.has("playCount") ? m.get("playCount").getAsInt() : 0).reversed());
            return Response.json(Store.page(musics, "music", req));
        });
        r.get("api/artists/{id}/similar", req -> {
            JsonObject artist = store.get("artists", req.param("id"));
            if (artist == null) return Response.error(404, "Artist not found");
            return Response.json(Store.page(store.where("artists", a -> !a.equals(artist) && sameGenre(a, artist)), "artist", req));
        });
        r.put("api/artists/{id}", req -> {
            JsonObject artist = store.get("artists", req.param("id"));
            Response denied = managerOnly(req, store, artist);
            if (denied != null) return denied;
            rename(store, artist, req.json(), "artists");
            return Response.json(artist);
        });
        r.post("upload/artists/upload/image", req -> upload(req, store, "coverArtS"));

        // musics
        r.get("api/musics/{id}", req -> one(store, "musics", req.param("id")));
        r.put("api/musics/{id}", req -> {
            JsonObject music = store.get("musics", req.param("id"));
            Response denied = managerOnly(req, store, music);
            if (denied != null) return denied;
            String name = str(req.json(), "name");
            if (name == null || name.trim().isEmpty()) return Response.error(400, "name is required");
            music.addProperty("name", name.trim());
            return Response.json(music);
        });
    }

    /** GET list, GET/POST/DELETE one of a favourites kind. */
    private static void favorites(Router r, Store store, String kind, String collection, String contentType) {
        String relation = "favorite-" + kind;
        r.get("api/favorites/" + kind, req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            Predicate<JsonObject> test = o -> !(kind.equals("playlists") && SERIES.equals(str(o, "kind")));
            String where = req.query("where");
            if (where != null && !where.isEmpty()) {
                JsonElement subscribed = JsonParser.parseString(where).getAsJsonObject().get("subscribed");
                if (subscribed != null) test = o -> store.related("subscribe-" + kind, me, str(o, "id")) == subscribed.getAsBoolean();
            }
            return Response.json(Store.page(favorites(store, kind, collection, me, test), contentType, req));
        });
        r.get("api/favorites/" + kind + "/{id}", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            if (!store.related(relation, me, req.param("id"))) return Response.error(404, "Not in favorites");
            if (!kind.equals("radios")) return Response.ok();
            JsonObject out = new JsonObject();
            out.addProperty("exist", true);
            out.addProperty("subscribed", store.related("subscribe-radios", me, req.param("id")));
            return Response.json(out);
        });
        r.post("api/favorites/" + kind + "/{id}", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            if (store.get(collection, req.param("id")) == null) return Response.error(404, "Not found");
            store.relate(relation, req.accountId(), req.param("id"), true);
            return Response.ok();
        });
        r.delete("api/favorites/" + kind + "/{id}", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            if (!store.relate(relation, req.accountId(), req.param("id"), false)) return Response.error(404, "Not in favorites");
            return Response.ok();
        });
    }

    /** The account's favourites of a kind that still exist and pass the test, newest first. */
    private static List<JsonObject> favorites(Store store, String kind, String collection, String me, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : store.related("favorite-" + kind, me)) {
            JsonObject o = store.get(collection, id);
            if (o != null && test.test(o)) out.add(kind.equals("playlists") ? playlist(store, o) : store.served(collection, o));
        }
        return out;
    }

    /** A playlist as served: with its radio when it belongs to one. */
    private static JsonObject playlist(Store store, JsonObject playlist) {
        JsonObject out = playlist.deepCopy();
        JsonObject radio = store.get("radios", str(playlist, "radioId"));
        if (radio != null) out.add("radio", radio);
        return out;
    }

    private static List<JsonObject> entries(Store store, String playlistId) {
        List<JsonObject> entries = store.where("playlistContents", e -> playlistId.equals(str(e, "playlistId")));
        // entries without an order come last, as they were added
        entries.sort(Comparator.comparingInt(e -> e.has("order") ? e.get("order").getAsInt() : Integer.MAX_VALUE));
        return entries;
    }

    private static JsonObject entry(String playlistId, String contentId, String contentType, int order) {
        JsonObject entry = new JsonObject();
        entry.addProperty("playlistId", playlistId);
        entry.addProperty("contentId", contentId);
        entry.addProperty("contentType", contentType);
        entry.addProperty("order", order);
        return entry;
    }

    private static String contentType(Store store, String id) {
        for (String[] c : CONTENTS) if (store.get(c[0], id) != null) return c[1];
        return null;
    }

    private static List<String> ids(JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body.has("contents") && body.get("contents").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("contents")) ids.add(e.getAsString());
        }
        return ids;
    }

    private static Response ownerOnly(Request req, JsonObject playlist) {
        if (playlist == null) return Response.error(404, "Playlist not found");
        if (req.accountId() == null) return Response.error(401, "Sign in first");
        if (!req.accountId().equals(str(playlist.getAsJsonObject("owner"), "id"))) return Response.error(403, "Only the owner may change a playlist");
        return null;
    }

    /** Albums, artists and musics are changed only by an admin or a radio music manager. */
    private static Response managerOnly(Request req, Store store, JsonObject item) {
        if (item == null) return Response.error(404, "Not found");
        if (req.accountId() == null) return Response.error(401, "Sign in first");
        JsonObject roles = store.get("roles", req.accountId());
        boolean manager = roles != null && roles.has("isAdmin") && roles.get("isAdmin").getAsBoolean();
        if (roles != null && roles.has("roles")) {
            for (JsonElement role : roles.getAsJsonArray("roles")) manager |= "radiomusicmanager".equals(str(role.getAsJsonObject(), "name"));
        }
        return manager ? null : Response.error(403, "Not allowed");
    }

    /** Sets name and cover (coverArtS) of an album or artist, and the name where musics and albums embed it. */
    private static void rename(Store store, JsonObject item, JsonObject body, String field) {
        String name = str(body, "name");
        if (name != null && !name.trim().isEmpty()) item.addProperty("name", name.trim());
        if (str(body, "coverArtS") != null && !str(body, "coverArtS").isEmpty()) item.add("images", images(str(body, "coverArtS")));
        for (String coll : new String[]{"musics", "albums"}) {
            for (JsonObject o : store.all(coll)) {
                JsonElement embedded = o.get(field);
                List<JsonElement> refs = new ArrayList<>();
                if (embedded != null && embedded.isJsonObject()) refs.add(embedded);
                if (embedded != null && embedded.isJsonArray()) embedded.getAsJsonArray().forEach(refs::add);
                for (JsonElement ref : refs) {
                    if (str(item, "id").equals(str(ref.getAsJsonObject(), "id"))) ref.getAsJsonObject().addProperty("name", str(item, "name"));
                }
            }
        }
    }

    /** Keeps the multipart part "picture" as a file and answers its path under the given name. */
    private static Response upload(Request req, Store store, String field) {
        if (req.accountId() == null) return Response.error(401, "Sign in first");
        Request.Part part = req.parts.get("picture");
        if (part == null || part.data.length == 0) return Response.error(400, "picture is required");
        String name = "music-" + store.newId() + "-" + (part.filename == null ? "image" : part.filename);
        JsonObject out = new JsonObject();
        out.addProperty(field, store.putFile(name, part.contentType, part.data));
        return Response.json(out);
    }

    private static JsonObject images(String path) {
        JsonObject images = new JsonObject();
        if (path == null || path.isEmpty()) return images;
        for (String size : new String[]{"image64", "image150", "image300", "image640", "imageOri"}) images.addProperty(size, path);
        return images;
    }

    private static Response one(Store store, String collection, String id) {
        JsonObject o = store.get(collection, id);
        return o == null ? Response.error(404, "Not found") : Response.json(o);
    }

    private static boolean byArtist(JsonObject o, String artistId) {
        return o.has("artists") && o.getAsJsonArray("artists").toString().contains("\"id\":\"" + artistId + "\"");
    }

    private static boolean sameGenre(JsonObject a, JsonObject b) {
        return str(a, "genre") != null && str(a, "genre").equals(str(b, "genre"));
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
