package backend;

import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: the crash reports the app sends after a crash
 * (services.Report.REPORT). Each is kept in "reports" with the account of the token it came with
 * and answered with what was stored.
 */
final class SigninRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(Router r, Store store) {
        r.post("api/reports", req -> {
            JsonObject body = req.json();
            JsonObject report = new JsonObject();
            for (String key : new String[]{"message", "device", "email", "accountId"}) {
                if (body.has(key)) report.add(key, body.get(key));
            }
            report.addProperty("sentBy", req.accountId());
            return Response.json(store.put("reports", report));
        });
    }
}
