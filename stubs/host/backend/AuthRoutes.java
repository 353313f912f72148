package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the backend stand-in: sign-in and the session (AccountsService.login/logout/getAccount/
 * getRoles/getAccountStats, AppService.appLogin/getAppSettings/getAccessibility) and the files it
 * keeps (api/files/...). Accounts carry a "password" that is checked and never served; the app
 * settings, accessibility and roles come from the seed ("appSettings", "accessibility", "roles";
 * an account's own accessibility and roles carry its id).
 */
final class AuthRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(Router r, Store store) {
        r.post("api/accounts/login", req -> {
            JsonObject body = req.json();
            String username = body.has("username") ? body.get("username").getAsString() : "";
            String password = body.has("password") ? body.get("password").getAsString() : "";
            List<JsonObject> found = store.where("accounts", a -> username.equalsIgnoreCase(a.get("username").getAsString()));
            if (found.isEmpty() || !password.equals(found.get(0).get("password").getAsString())) {
                return Response.error(401, "Wrong username or password");
            }
            return Response.json(session(store.issueToken(found.get(0).get("id").getAsString()), found.get(0).get("id").getAsString()));
        });
        r.post("api/apps/login", req -> {
            String appId = req.json().has("appId") ? req.json().get("appId").getAsString() : null;
            if (appId == null || appId.isEmpty()) return Response.error(400, "appId is required");
            // each app login is a new anonymous app user, whose token the guest's later calls carry
            JsonObject appUser = new JsonObject();
            appUser.addProperty("appId", appId);
            appUser.addProperty("username", "guest");
            appUser.addProperty("password", "");
            store.put("appUsers", appUser);
            String id = appUser.get("id").getAsString();
            return Response.json(session(store.issueToken(id), id));
        });
        r.post("api/accounts/logout", req -> {
            String auth = req.header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) store.revoke(auth.substring(7).trim());
            return Response.ok();
        });
        r.get("api/apps/settings", req -> first(store, "appSettings"));
        // an account's own access when the seed gives it one (keyed by its id), else the first, everyone's
        r.get("api/apps/accessibility", req -> {
            JsonObject own = store.get("accessibility", req.accountId());
            return own != null ? Response.json(own) : first(store, "accessibility");
        });
        r.get("api/accounts/{id}", req -> {
            JsonObject account = store.get("accounts", req.param("id"));
            if (account == null) return Response.error(404, "Account not found");
            JsonObject out = Store.publicAccount(account);
            String me = req.accountId();
            out.addProperty("followed", me != null && store.related("follow", me, req.param("id")));
            return Response.json(out);
        });
        r.get("api/accounts/{id}/roles", req -> {
            JsonObject roles = store.get("roles", req.param("id"));
            if (roles == null) {
                roles = new JsonObject();
                roles.addProperty("isAdmin", false);
                roles.add("roles", new JsonArray());
            }
            return Response.json(roles);
        });
        r.get("api/accounts/{id}/stats", req -> {
            String id = req.param("id");
            if (store.get("accounts", id) == null) return Response.error(404, "Account not found");
            JsonObject stats = new JsonObject();
            stats.addProperty("followers", store.owners("follow", id).size());
            stats.addProperty("followings", store.related("follow", id).size());
            JsonObject out = new JsonObject();
            out.add("message", stats);
            return Response.json(out);
        });
        r.get("api/files/{name}", req -> {
            Store.StoredFile f = store.file(req.param("name"));
            return f == null ? Response.error(404, "No such file") : Response.bytes(f.contentType, f.data);
        });
    }

    private static JsonObject session(String token, String userId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", token);
        out.addProperty("userId", userId);
        return out;
    }

    private static Response first(Store store, String collection) {
        List<JsonObject> all = store.all(collection);
        return all.isEmpty() ? Response.error(404, collection + " not set") : Response.json(all.get(0));
    }
}
