package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's REST backend, which can't be had: a small HTTP server on a loopback port
 * (the JDK's HttpServer), answering the endpoints of apiclient/services from an in-memory
 * {@link Store} seeded from the data files in stubs/host/backend/data. Every answer is computed
 * from the store and the request. The launcher and the tests start it; the app finds it through
 * its "api_host" setting.
 */
public final class BackendServer {

    /** The route groups; each registers the endpoints of one part of the app. */
    private static final RouteGroup[] GROUPS = {
            new AuthRoutes(),
            new RadioRoutes(),
    };

    public interface RouteGroup {
        void register(Router router, Store store);
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final Store store;
    private final Router router = new Router();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        for (RouteGroup group : GROUPS) group.register(router, store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the given loopback port (0: any free one) with a freshly seeded store. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, Store.seeded());
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's "api_host" setting. */
    public String host() {
        return "http://localhost:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        Response response;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Request request = new Request(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders(), body, store);
            response = router.dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        byte[] out = response.body;
        ex.sendResponseHeaders(response.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }
}
