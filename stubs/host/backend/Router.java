package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: maps "METHOD path/{param}" patterns, as the Retrofit annotations
 * of apiclient/services give them (with the service's path prefix, e.g. "api/albums/{id}"), to
 * handlers. Literal segments win over parameters, so "api/playlists/from-rss" beats
 * "api/playlists/{id}".
 */
public final class Router {

    public interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        int literals() {
            int n = 0;
            for (String s : segments) if (!s.startsWith("{")) n++;
            return n;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler h) { return add("GET", pattern, h); }

    public Router post(String pattern, Handler h) { return add("POST", pattern, h); }

    public Router put(String pattern, Handler h) { return add("PUT", pattern, h); }

    public Router delete(String pattern, Handler h) { return add("DELETE", pattern, h); }

    public Router add(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
        return this;
    }

    Response dispatch(Request request) {
        String[] path = split(request.path);
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route r : routes) {
            if (!r.method.equals(request.method) || r.segments.length != path.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < path.length && match; i++) {
                String s = r.segments[i];
                if (s.startsWith("{")) params.put(s.substring(1, s.length() - 1), path[i]);
                else match = s.equals(path[i]);
            }
            if (match && (best == null || r.literals() > best.literals())) {
                best = r;
                bestParams = params;
            }
        }
        if (best == null) return Response.error(404, "no route for " + request.method + " " + request.path);
        request.params.putAll(bestParams);
        return best.handler.handle(request);
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
