package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the home screen. Curation pages and their sections
 * (CurationService: pages, ttx pages, contents), the app user's preferences and the preference
 * curation page (AppService). Following from an account tile, the subscribed radios and a post's
 * likes are served by ProfileRoutes, MusicRoutes and SocialRoutes.
 * <p>
 * Sections live in "curationSections": a section belongs to a page by "curationPageId" or to a
 * category page by "ttxId". Its "dataFilter.dataProp" says what it lists: "contentType" (the
 * collection is that type plus "s": "musics", "radios", "ttxs" ...), optionally "ids" (exactly
 * those, in that order) or "ttx" (the items whose "ttx" list holds that category id). A category
 * node of the "ttxtree" preference list is a "ttxs" item; its "parent" names the node above it.
 * Preferences are the relation "preference" from the account (or, for a guest, the app user) to
 * "contentType/id".
 */
final class HomeRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(Router r, Store store) {
        r.get("curation/pages/{id}", req -> Response.json(sections(store, "curationPageId", req.param("id"))));
        r.get("curation/ttx/{id}/pages", req -> Response.json(sections(store, "ttxId", req.param("id"))));
        r.post("curation/contents", req -> contents(store, req.json(), null));

        r.get("api/app_users/{appUserId}/curation_pages/{pageId}", req ->
                Response.json(sections(store, "curationPageId", req.param("pageId"))));
        r.post("api/app_users/{appUserId}/curation_pages/sections/{sectionId}/contents", req -> {
            JsonObject section = store.get("curationSections", req.param("sectionId"));
            if (section == null) return Response.error(404, "Section not found");
            JsonObject filter = req.json();
            filter.add("dataProp", section.getAsJsonObject("dataFilter").get("dataProp"));
            return contents(store, filter, owner(req));
        });
        r.get("api/app_users/{appUserId}/preferences/{type}", req -> preferenceList(store, req));
        r.post("api/app_users/{appUserId}/preferences/{contentType}/{contentId}", req -> prefer(store, req, true));
        r.delete("api/app_users/{appUserId}/preferences/{contentType}/{contentId}", req -> prefer(store, req, false));
    }

    /** The sections of a page (or of a category page), in the order they were stored. */
    private static JsonArray sections(Store store, String key, String id) {
        return Store.array(store.where("curationSections", s -> s.has(key) && id.equals(s.get(key).getAsString())));
    }

    /**
     * One page of what a data filter selects; with an owner each item says whether it is among the
     * owner's preferences ("selected").
     */
    private static Response contents(Store store, JsonObject filter, String owner) {
        JsonElement prop = filter.get("dataProp");
        if (prop == null || !prop.isJsonObject() || !prop.getAsJsonObject().has("contentType")) {
            return Response.error(400, "dataProp.contentType is required");
        }
        JsonObject dataProp = prop.getAsJsonObject();
        String type = dataProp.get("contentType").getAsString();
        List<JsonObject> items = new ArrayList<>();
        if (dataProp.has("ids")) {
            for (JsonElement id : dataProp.getAsJsonArray("ids")) {
                JsonObject item = store.get(type + "s", id.getAsString());
                if (item != null) items.add(item);
            }
        } else {
            String ttx = dataProp.has("ttx") ? dataProp.get("ttx").getAsString() : null;
            for (JsonObject item : store.all(type + "s")) {
                if (ttx == null || (item.has("ttx") && item.getAsJsonArray("ttx").toString().contains("\"" + ttx + "\""))) {
                    items.add(item);
                }
            }
        }
        int offset = Math.max(0, number(filter, "offset", 0));
        int limit = number(filter, "limit", 10);
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
            JsonObject item = type.equals("account") ? Store.publicAccount(items.get(i)) : store.served(type + "s", items.get(i)).deepCopy();
            if (owner != null) item.addProperty("selected", store.related("preference", owner, type + "/" + item.get("id").getAsString()));
            data.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("contentType", type);
        page.add("dataList", data);
        page.addProperty("hasNext", offset + limit < items.size());
        page.addProperty("count", data.size());
        page.addProperty("totalCount", items.size());
        return Response.json(page);
    }

    private static int number(JsonObject filter, String key, int fallback) {
        JsonElement e = filter.get(key);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return Integer.parseInt(e.getAsString());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /** Whose preferences a call is about: the signed-in account, else the app user of the path. */
    private static String owner(Request req) {
        String account = req.accountId();
        return account != null ? account : req.param("appUserId");
    }

    /**
     * The list a preference step offers, with the owner's current picks: "radio" (every radio) or
     * "ttxtree" (the category tree, children under their "parent").
     */
    private static Response preferenceList(Store store, Request req) {
        String type = req.param("type");
        String owner = owner(req);
        JsonArray data = new JsonArray();
        JsonArray current = new JsonArray();
        if (type.equals("radio")) {
            for (JsonObject radio : store.all("radios")) {
                JsonObject item = radio.deepCopy();
                item.addProperty("contentType", "radio");
                item.addProperty("selected", store.related("preference", owner, "radio/" + radio.get("id").getAsString()));
                data.add(item);
            }
        } else if (type.equals("ttxtree")) {
            for (JsonObject ttx : store.where("ttxs", t -> !t.has("parent"))) data.add(node(store, ttx));
        } else {
            return Response.error(404, "No preference list of type " + type);
        }
        for (String picked : store.related("preference", owner)) {
            JsonObject value = new JsonObject();
            value.addProperty("value", picked.substring(picked.indexOf('/') + 1));
            current.add(value);
        }
        JsonObject out = new JsonObject();
        out.addProperty("contentType", type);
        out.add("dataList", data);
        out.add("currentPreferences", current);
        return Response.json(out);
    }

    private static JsonObject node(Store store, JsonObject ttx) {
        JsonObject item = ttx.deepCopy();
        item.addProperty("contentType", "ttx");
        JsonArray children = new JsonArray();
        String id = ttx.get("id").getAsString();
        for (JsonObject child : store.where("ttxs", t -> t.has("parent") && id.equals(t.get("parent").getAsString()))) {
            children.add(node(store, child));
        }
        item.add("children", children);
        return item;
    }

    private static Response prefer(Store store, Request req, boolean on) {
        String type = req.param("contentType");
        String id = req.param("contentId");
        if (store.get(type + "s", id) == null) return Response.error(404, "No " + type + " " + id);
        store.relate("preference", owner(req), type + "/" + id, on);
        return Response.ok();
    }
}
