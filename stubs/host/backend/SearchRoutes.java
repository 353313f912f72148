package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in: search (SearchService: every content type, or one type paged),
 * documents (DocumentService under features/: create, read, edit, delete, private documents and
 * their receivers; a user's documents, AccountsService.getAccountDocument), the storage that
 * keeps uploaded files (StorageService), videos (VideoService: covers, the new video and the
 * upload of its file to the place its answer names), tags (TagService) and the category tree the
 * pickers list (CategoryService).
 */
final class SearchRoutes implements BackendServer.RouteGroup {

    /** Searchable contents: collection, content type (as the app's deserializers read it). */
    private static final String[][] TYPES = {{"musics", "music"}, {"artists", "artist"}, {"albums", "album"},
            {"radios", "radio"}, {"accounts", "account"}, {"uploads", "upload"}, {"playlists", "playlist"},
            {"radioContents", "radioContent"}};
    private static final String[] IMAGE_SIZES = {"image64", "image150", "image300", "image640"};

    @Override
    public void register(Router r, Store store) {
        r.get("api/search", req -> search(store, req));

        // documents
        r.post("features/documents", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            JsonObject form = req.json();
            if (str(form, "name").trim().isEmpty()) return Response.error(422, "name is required");
            if (store.file(str(form, "key")) == null) return Response.error(422, "the document's file is not stored");
            JsonObject doc = new JsonObject();
            doc.addProperty("accountId", me);
            doc.add("owner", Store.publicAccount(store.get("accounts", me)));
            doc.addProperty("createAt", Store.now());
            doc.add("ttxIds", form.has("ttxIds") ? form.get("ttxIds") : new JsonArray());
            JsonArray receivers = new JsonArray();
            if (form.has("raporUser") && form.get("raporUser").isJsonArray()) {
                for (JsonElement e : form.getAsJsonArray("raporUser")) {
                    JsonElement id = e.getAsJsonObject().get("accountId");
                    if (store.get("accounts", str(e.getAsJsonObject(), "accountId")) != null && !receivers.contains(id)) receivers.add(id);
                }
            }
            doc.add("receivers", receivers);
            fill(store, doc, form);
            return Response.json(store.put("documents", doc));
        });
        r.get("features/documents/private", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            return Response.json(Store.page(store.where("documents", d -> bool(d, "private") && receives(d, me)), "document", req));
        });
        // a user's documents (their profile's tab); a private one shows only to its owner and receivers
        r.get("api/accounts/{id}/documents", req -> {
            String id = req.param("id"), me = req.accountId();
            return Response.json(Store.page(store.where("documents", d -> owns(d, id)
                    && (!bool(d, "private") || owns(d, me) || receives(d, me))), "document", req));
        });
        r.get("features/documents/{id}", req -> {
            JsonObject doc = store.get("documents", req.param("id"));
            if (doc == null) return Response.error(404, "Document not found");
            String me = req.accountId();
            if (bool(doc, "private") && !owns(doc, me) && !receives(doc, me)) return Response.error(403, "This document is private");
            return Response.json(doc);
        });
        r.put("features/documents/{id}", req -> {
            JsonObject doc = store.get("documents", req.param("id"));
            Response denied = ownerOnly(doc, req);
            if (denied != null) return denied;
            JsonObject form = req.json();
            if (str(form, "name").trim().isEmpty()) return Response.error(422, "name is required");
            if (form.has("key") && store.file(str(form, "key")) == null) return Response.error(422, "the document's file is not stored");
            fill(store, doc, form);
            return Response.json(doc);
        });
        r.delete("features/documents/{id}", req -> {
            JsonObject doc = store.get("documents", req.param("id"));
            Response denied = ownerOnly(doc, req);
            if (denied != null) return denied;
            store.remove("documents", doc.get("id").getAsString());
            return Response.ok();
        });
        r.get("features/documents/{id}/receivers", req -> {
            JsonObject doc = store.get("documents", req.param("id"));
            Response denied = ownerOnly(doc, req);
            if (denied != null) return denied;
            JsonArray out = new JsonArray();
            for (JsonElement id : doc.getAsJsonArray("receivers")) out.add(receiver(store, doc, id.getAsString()));
            return Response.json(out);
        });
        r.post("features/document_receivers", req -> {
            JsonObject body = req.json();
            JsonObject doc = store.get("documents", str(body, "documentId"));
            Response denied = ownerOnly(doc, req);
            if (denied != null) return denied;
            String accountId = str(body, "accountId");
            if (store.get("accounts", accountId) == null) return Response.error(404, "Account not found");
            if (!receives(doc, accountId)) doc.getAsJsonArray("receivers").add(accountId);
            return Response.json(receiver(store, doc, accountId));
        });
        // a receiver entry's id is "<document id>:<account id>"
        r.delete("features/document_receivers/{id}", req -> {
            String[] ids = req.param("id").split(":", 2);
            JsonObject doc = store.get("documents", ids[0]);
            Response denied = ownerOnly(doc, req);
            if (denied != null) return denied;
            JsonArray receivers = doc.getAsJsonArray("receivers");
            for (int i = 0; i < receivers.size(); i++) {
                if (ids.length > 1 && receivers.get(i).getAsString().equals(ids[1])) {
                    receivers.remove(i);
                    return Response.json("removed");
                }
            }
            return Response.error(404, "No such receiver");
        });

        // storage: the file is kept under a new key with the extension the path names
        r.post("upload/storages/{containerName}/upload-file", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            Request.Part file = req.parts.get("file");
            if (file == null || file.data.length == 0) return Response.error(422, "file is required");
            String keyId = store.newId();
            String key = keyId + "." + req.param("containerName").toLowerCase(Locale.ROOT);
            store.putFile(key, file.contentType, file.data);
            JsonObject out = new JsonObject();
            out.addProperty("container", req.param("containerName").toLowerCase(Locale.ROOT));
            out.addProperty("key", key);
            out.addProperty("keyId", keyId);
            out.addProperty("fileSize", String.valueOf(file.data.length));
            out.addProperty("provider", "local");
            return Response.json(out);
        });

        // videos
        r.post("upload/videos/upload/{kind}", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            Request.Part file = req.parts.get("file");
            String kind = req.param("kind");
            if (!kind.equals("coverArt") && !kind.equals("coverArtWide")) return Response.error(404, "Unknown cover " + kind);
            if (file == null || file.data.length == 0) return Response.error(422, "file is required");
            JsonObject out = new JsonObject();
            out.addProperty("message", "uploaded");
            out.addProperty(kind, store.putFile(store.newId() + "-" + kind + extension(file.filename), file.contentType, file.data));
            return Response.json(out);
        });
        r.post("api/videos", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            JsonObject body = req.json();
            if (str(body, "name").trim().isEmpty() || str(body, "caption").trim().isEmpty()) {
                return Response.error(422, "name and caption are required");
            }
            JsonObject video = new JsonObject();
            for (String key : new String[]{"name", "caption", "duration", "ownerType", "ownerId", "ttxIds"}) {
                if (body.has(key)) video.add(key, body.get(key));
            }
            JsonObject images = new JsonObject();
            for (String size : IMAGE_SIZES) images.addProperty(size, fileRef(str(body, "coverArt")));
            images.addProperty("imagew640", fileRef(str(body, "coverArtWide")));
            video.add("images", images);
            video.addProperty("accountId", me);
            video.add("owner", Store.publicAccount(store.get("accounts", me)));
            video.addProperty("createdAt", Store.now());
            video.addProperty("status", "waiting for its file");
            video.addProperty("uploadToken", store.newId());
            store.put("videos", video);
            JsonObject fields = new JsonObject();
            fields.addProperty("x-upload-token", video.get("uploadToken").getAsString());
            JsonObject upload = new JsonObject();
            upload.addProperty("url", "videos/" + video.get("id").getAsString() + "/file");
            upload.addProperty("method", "PUT");
            upload.addProperty("fieldsInputAt", "header");
            upload.addProperty("fileInputAt", "binary");
            upload.add("fields", fields);
            JsonObject out = new JsonObject();
            out.add("contentUpload", upload);
            return Response.json(out);
        });
        // where the new video's answer sends its file; the token it named stands for the sign-in
        r.put("api/videos/{id}/file", req -> {
            JsonObject video = store.get("videos", req.param("id"));
            if (video == null) return Response.error(404, "Video not found");
            if (!str(video, "uploadToken").equals(req.header("x-upload-token"))) return Response.error(403, "Wrong upload token");
            if (req.body.length == 0) return Response.error(422, "file is required");
            JsonObject file = new JsonObject();   // the app reads a video's file as {raw, hls}
            file.addProperty("raw", store.putFile(video.get("id").getAsString() + "-video", req.header("Content-Type"), req.body));
            video.add("video", file);
            video.addProperty("status", "ready");
            video.remove("uploadToken");
            return Response.ok();
        });

        // tags and categories
        r.get("api/ttx/tag/search/{key}", req -> {
            String key = req.param("key").toLowerCase(Locale.ROOT);
            return Response.json(Store.array(store.where("tags", t -> term(t, "name").toLowerCase(Locale.ROOT).contains(key))));
        });
        // finds the tag of a slug or name, making it when there is none
        r.get("api/ttx/tag/by-name/{key}", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            String key = req.param("key").trim();
            String slug = key.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
            if (slug.isEmpty()) return Response.error(422, "a tag needs a name");
            List<JsonObject> found = store.where("tags", t -> term(t, "slug").equals(slug) || term(t, "name").equalsIgnoreCase(key));
            if (!found.isEmpty()) return Response.json(found.get(0));
            JsonObject t = new JsonObject();
            t.addProperty("name", key);
            t.addProperty("slug", slug);
            JsonObject tag = new JsonObject();
            tag.add("t", t);
            return Response.json(store.put("tags", tag));
        });
    }

    /**
     * Every content whose name (an account's username or full name) holds the query: one group a
     * type, or one page of the asked type; the exact name matches of the first type that has one
     * lead as the top result (also in a search of one type: the playlist editor's shows it). An
     * empty answer means nothing (more) was found.
     */
    private static Response search(Store store, Request req) {
        String query = req.query("query") == null ? "" : req.query("query").trim().toLowerCase(Locale.ROOT);
        String type = req.query("type");
        if (query.isEmpty()) return Response.error(422, "query is required");
        JsonArray groups = new JsonArray();
        JsonObject top = null;
        for (String[] t : TYPES) {
            if (type != null && !type.isEmpty() && !type.equals(t[1])) continue;
            List<JsonObject> found = new ArrayList<>();
            List<JsonObject> exact = new ArrayList<>();
            for (JsonObject o : store.all(t[0])) {
                boolean match = false, same = false;
                for (String n : names(o)) {
                    match |= n.toLowerCase(Locale.ROOT).contains(query);
                    same |= n.equalsIgnoreCase(query);
                }
                JsonObject shown = t[0].equals("accounts") ? Store.publicAccount(o) : store.served(t[0], o);
                if (match) found.add(shown);
                if (same) exact.add(shown);
            }
            JsonObject page = Store.page(found, t[1], req);
            if (page.getAsJsonArray("dataList").size() == 0) continue;
            if (top == null && !exact.isEmpty()) {
                top = new JsonObject();
                top.addProperty("contentType", t[1]);
                top.add("dataList", Store.array(exact));
            }
            groups.add(page);
        }
        JsonArray out = new JsonArray();
        if (top != null) {
            JsonObject first = new JsonObject();
            first.add("topResult", top);
            out.add(first);
        }
        out.addAll(groups);
        return Response.json(out);
    }

    private static List<String> names(JsonObject o) {
        List<String> names = new ArrayList<>();
        if (o.has("name")) names.add(str(o, "name"));
        if (o.has("username")) {
            names.add(str(o, "username"));
            names.add((str(o, "firstName") + " " + str(o, "lastName")).trim());
        }
        return names;
    }

    /** Sets what a document form gives: texts, privacy, cover, and the stored file when it names one. */
    private static void fill(Store store, JsonObject doc, JsonObject form) {
        doc.addProperty("name", str(form, "name").trim());
        doc.addProperty("caption", str(form, "caption"));
        doc.addProperty("private", bool(form, "private"));
        if (form.has("image") || !doc.has("image")) {
            String image = str(form, "image");
            doc.addProperty("image", image);
            JsonObject images = new JsonObject();
            if (!image.isEmpty()) for (String size : IMAGE_SIZES) images.addProperty(size, fileRef(image));
            doc.add("images", images);
        }
        if (form.has("key")) {
            String key = str(form, "key");
            doc.addProperty("container", str(form, "container"));
            doc.addProperty("keyId", str(form, "keyId"));
            doc.addProperty("fileSize", str(form, "fileSize"));
            doc.addProperty("provider", str(form, "provider"));
            doc.addProperty("mimeType", store.file(key).contentType);
            doc.addProperty("content", "files/" + key);
        }
    }

    private static JsonObject receiver(Store store, JsonObject doc, String accountId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", doc.get("id").getAsString() + ":" + accountId);
        out.add("account", Store.publicAccount(store.get("accounts", accountId)));
        return out;
    }

    private static Response ownerOnly(JsonObject doc, Request req) {
        if (doc == null) return Response.error(404, "Document not found");
        if (req.accountId() == null) return Response.error(401, "Sign in first");
        return owns(doc, req.accountId()) ? null : Response.error(403, "Only the owner may change this document");
    }

    private static boolean owns(JsonObject doc, String accountId) {
        return accountId != null && accountId.equals(str(doc, "accountId"));
    }

    private static boolean receives(JsonObject doc, String accountId) {
        if (accountId == null || !doc.has("receivers")) return false;
        for (JsonElement id : doc.getAsJsonArray("receivers")) if (id.getAsString().equals(accountId)) return true;
        return false;
    }

    /** A kept file's path ("files/x"), also when the app hands back the bare name. */
    private static String fileRef(String value) {
        return value.startsWith("files/") || value.isEmpty() ? value : "files/" + value;
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot).toLowerCase(Locale.ROOT);
    }

    private static String term(JsonObject tag, String key) {
        return tag.has("t") ? str(tag.getAsJsonObject("t"), key) : "";
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }
}
