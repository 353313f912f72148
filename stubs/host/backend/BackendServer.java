package backend;

import java.io.IOException;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's REST backend, which can't be had: a small HTTP server on a loopback port
 * (okhttp's MockWebServer, which also takes the web sockets of the chats on the same port),
 * answering the endpoints of apiclient/services from an in-memory
 * {@link Store} seeded from the data files in stubs/host/backend/data. Every answer is computed
 * from the store and the request. The launcher and the tests start it; the app finds it through
 * its "api_host" setting.
 */
public final class BackendServer {

    /** The route groups; each registers the endpoints of one part of the app. */
    private static final RouteGroup[] GROUPS = {
            new AuthRoutes(),
            new SigninRoutes(),
            new PlayerRoutes(),
            new ProfileRoutes(),
            new SocialRoutes(),
            new MusicRoutes(),
            new SearchRoutes(),
            new HomeRoutes(),
            new RadioRoutes(),
    };

    public interface RouteGroup {
        void register(Router router, Store store);
    }

    private final MockWebServer server = new MockWebServer();
    private final Store store;
    private final Router router = new Router();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        for (RouteGroup group : GROUPS) group.register(router, store);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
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
        return server.getPort();
    }

    /** The value for the app's "api_host" setting. */
    public String host() {
        return "http://localhost:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse handle(RecordedRequest ex) {
        Response response;
        try {
            Request request = new Request(ex.getMethod(), ex.getRequestUrl().uri(), ex::getHeader, ex.getBody().readByteArray(), store);
            response = router.dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, String.valueOf(e));
        }
        if (response.socket != null) return new MockResponse().withWebSocketUpgrade(response.socket);
        return new MockResponse().setResponseCode(response.status)
                .setHeader("Content-Type", response.contentType)
                .setBody(new Buffer().write(response.bytes(host())));
    }
}
