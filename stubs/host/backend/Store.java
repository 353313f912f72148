package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in: the in-memory store. Collections of JSON objects keyed by "id"
 * (accounts, musics, albums, radios ...), relations per account (favourites, follows, likes,
 * subscriptions: "kind" + owner id -> set of ids), uploaded files, and sign-in tokens. It is
 * seeded from every JSON file in the class path folder backend/data: each file is an object whose
 * keys are collection names with arrays of objects, plus an optional "relations" array of
 * {"kind", "owner", "ids"}; the files of backend/data/files are served as files/&lt;name&gt;.
 */
public final class Store {

    /** An uploaded or seeded file, served back under files/&lt;name&gt;. */
    public static final class StoredFile {
        public final String contentType;
        public final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** The app's date format (ServiceGenerator's Gson): every date the backend writes has it. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private final Map<String, LinkedHashMap<String, JsonObject>> collections = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> relations = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** A store filled from the seed files. */
    public static Store seeded() {
        Store store = new Store();
        URL dir = Store.class.getClassLoader().getResource("backend/data");
        if (dir == null) return store;
        try {
            File[] seeds = new File(dir.toURI()).listFiles((d, name) -> name.endsWith(".json"));
            if (seeds == null) return store;
            Arrays.sort(seeds);
            for (File f : seeds) {
                try (InputStream in = f.toURI().toURL().openStream()) {
                    store.load(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
            File[] files = new File(new File(dir.toURI()), "files").listFiles();
            for (File f : files == null ? new File[0] : files) {
                store.putFile(f.getName(), Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("backend seed data unreadable", e);
        }
        return store;
    }

    private synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("relations")) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    JsonObject rel = r.getAsJsonObject();
                    for (JsonElement id : rel.getAsJsonArray("ids")) {
                        relate(rel.get("kind").getAsString(), rel.get("owner").getAsString(), id.getAsString(), true);
                    }
                }
            } else {
                for (JsonElement item : e.getValue().getAsJsonArray()) put(e.getKey(), item.getAsJsonObject());
            }
        }
    }

    // ---- collections

    /** The objects of a collection, in insertion order (a copy of the list, the objects themselves). */
    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(coll(collection).values());
    }

    public synchronized List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : coll(collection).values()) if (test.test(o)) out.add(o);
        return out;
    }

    public synchronized JsonObject get(String collection, String id) {
        return id == null ? null : coll(collection).get(id);
    }

    /** Adds or replaces an object; one without an "id" gets a new one. Returns the object. */
    public synchronized JsonObject put(String collection, JsonObject object) {
        if (!object.has("id") || object.get("id").isJsonNull()) object.addProperty("id", newId());
        coll(collection).put(object.get("id").getAsString(), object);
        return object;
    }

    public synchronized JsonObject remove(String collection, String id) {
        return coll(collection).remove(id);
    }

    public String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private LinkedHashMap<String, JsonObject> coll(String name) {
        return collections.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    // ---- relations (favourites, follows, likes, subscriptions ...)

    public synchronized boolean related(String kind, String owner, String id) {
        LinkedHashSet<String> set = relations.get(kind + ":" + owner);
        return set != null && set.contains(id);
    }

    /** Adds (on) or removes (!on) the relation; returns whether anything changed. */
    public synchronized boolean relate(String kind, String owner, String id, boolean on) {
        LinkedHashSet<String> set = relations.computeIfAbsent(kind + ":" + owner, k -> new LinkedHashSet<>());
        return on ? set.add(id) : set.remove(id);
    }

    /** The ids an owner relates to, newest first. */
    public synchronized List<String> related(String kind, String owner) {
        List<String> ids = new ArrayList<>(relations.getOrDefault(kind + ":" + owner, new LinkedHashSet<>()));
        java.util.Collections.reverse(ids);
        return ids;
    }

    /** The owners that relate to an id (e.g. the followers of an account). */
    public synchronized List<String> owners(String kind, String id) {
        List<String> out = new ArrayList<>();
        String prefix = kind + ":";
        for (Map.Entry<String, LinkedHashSet<String>> e : relations.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getValue().contains(id)) out.add(e.getKey().substring(prefix.length()));
        }
        return out;
    }

    // ---- files

    /** Keeps a file and returns its path relative to the host ("files/&lt;name&gt;"). */
    public synchronized String putFile(String name, String contentType, byte[] data) {
        files.put(name, new StoredFile(contentType == null ? "application/octet-stream" : contentType, data));
        return "files/" + name;
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    // ---- sign-in tokens

    public synchronized String issueToken(String accountId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, accountId);
        return token;
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    public synchronized JsonObject accountForToken(String token) {
        return get("accounts", tokens.get(token));
    }

    // ---- JSON helpers shared by the route groups

    /** The time now as the backend writes dates: in the app's format, in milliseconds, UTC. */
    public static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).format(DATE);
    }

    /**
     * An object of a collection as served: a radio content with its radio (the store's, else the
     * one it was seeded with), any other as it is.
     */
    public JsonObject served(String collection, JsonObject o) {
        if (o == null || !collection.equals("radioContents")) return o;
        JsonObject out = o.deepCopy();
        JsonObject radio = get("radios", o.has("radioId") ? o.get("radioId").getAsString() : null);
        if (radio != null) out.add("radio", radio);
        return out;
    }

    /**
     * One page of a list as the app's DataListModel reads it, with offset and limit taken from the
     * request's query (defaults 0 and 10).
     */
    public static JsonObject page(List<JsonObject> items, String contentType, Request request) {
        int offset = Math.max(0, request.queryInt("offset", 0));
        int limit = request.queryInt("limit", 10);
        if (limit <= 0) limit = items.size();
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) data.add(items.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("contentType", contentType);
        page.add("dataList", data);
        page.addProperty("hasNext", offset + limit < items.size());
        page.addProperty("count", data.size());
        page.addProperty("totalCount", items.size());
        return page;
    }

    /** An array of objects (for endpoints that answer a plain JSON list). */
    public static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    /** A copy of an account without its password, as the API shows accounts (always with "images"). */
    public static JsonObject publicAccount(JsonObject account) {
        if (account == null) return null;
        JsonObject copy = account.deepCopy();
        copy.remove("password");
        if (!copy.has("images")) copy.add("images", new JsonObject());
        return copy;
    }
}
