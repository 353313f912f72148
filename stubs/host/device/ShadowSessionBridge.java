/*
 * Robolectric shadows that link a framework MediaController to the MediaSession of the same
 * process through a static map keyed by the session token's binder. The session's setters store
 * the playback state, metadata and queue there, then post each change to every registered
 * controller callback on that callback's handler. The controller getters read those stored values
 * back, and transport controls and commands are posted to the session's callback on its handler,
 * doing nothing while no callback is set.
 */
package device;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the system's media session service: a framework MediaController reaches the
 * MediaSession of the same process directly (transport controls to the session's callback, the
 * session's state, metadata and queue to the controller and its callbacks).
 */
public class ShadowSessionBridge {

    static final Map<Object, Session> SESSIONS = new HashMap<>();

    static class Session {
        MediaSession.Callback callback;
        Handler handler;
        PlaybackState state;
        MediaMetadata metadata;
        List<MediaSession.QueueItem> queue;
        final List<Object[]> controllerCallbacks = new ArrayList<>();

        void post(Runnable r) {
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(r);
        }
    }

    static Session session(MediaSession.Token token) {
        return token == null ? null : SESSIONS.computeIfAbsent(token.getBinder(), k -> new Session());
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct void setCallback(MediaSession.Callback callback, Handler handler);
        @Direct void setPlaybackState(PlaybackState state);
        @Direct void setMetadata(MediaMetadata metadata);
        @Direct void setQueue(List<MediaSession.QueueItem> queue);
        @Direct void release();
    }

    @Implements(MediaSession.class)
    public static class ShadowBridgeSession {
        @RealObject MediaSession real;

        private Session s() {
            return session(real.getSessionToken());
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            reflector(SessionReflector.class, real).setCallback(callback, handler);
            s().callback = callback;
            s().handler = handler != null ? handler : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }

        /** A released session is forgotten, with the callbacks of its controllers. */
        @Implementation
        protected void release() {
            SESSIONS.remove(real.getSessionToken().getBinder());
            reflector(SessionReflector.class, real).release();
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            reflector(SessionReflector.class, real).setPlaybackState(state);
            s().state = state;
            tell(c -> c.onPlaybackStateChanged(state));
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, real).setMetadata(metadata);
            s().metadata = metadata;
            tell(c -> c.onMetadataChanged(metadata));
        }

        @Implementation
        protected void setQueue(List<MediaSession.QueueItem> queue) {
            reflector(SessionReflector.class, real).setQueue(queue);
            s().queue = queue;
            tell(c -> c.onQueueChanged(queue));
        }

        /** Each controller callback hears the change on its own handler. */
        private void tell(java.util.function.Consumer<MediaController.Callback> change) {
            for (Object[] c : new ArrayList<>(s().controllerCallbacks)) {
                ((Handler) c[1]).post(() -> change.accept((MediaController.Callback) c[0]));
            }
        }
    }

    @Implements(MediaController.class)
    public static class ShadowBridgeController {
        @RealObject MediaController real;

        private Session s() {
            return session(real.getSessionToken());
        }

        @Implementation
        protected PlaybackState getPlaybackState() {
            return s().state;
        }

        @Implementation
        protected MediaMetadata getMetadata() {
            return s().metadata;
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            return s().queue;
        }

        @Implementation
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            // A null callback, or one that is already registered, is added here anyway, whereas
            // the framework's MediaController throws IllegalArgumentException on a null callback
            // and ignores a repeat registration.
            s().controllerCallbacks.add(new Object[]{callback, handler != null ? handler : new Handler(Looper.getMainLooper())});
        }

        @Implementation
        protected void unregisterCallback(MediaController.Callback callback) {
            s().controllerCallbacks.removeIf(c -> c[0] == callback);
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, android.os.ResultReceiver cb) {
            Session s = s();
            // A null or empty command is passed on to the session callback here, whereas the
            // framework's MediaController throws IllegalArgumentException for it.
            if (s.callback != null) s.post(() -> s.callback.onCommand(command, args, cb));
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class ShadowBridgeTransportControls {
        @RealObject MediaController.TransportControls real;

        private Session s() {
            try {
                java.lang.reflect.Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
                outer.setAccessible(true);
                return session(((MediaController) outer.get(real)).getSessionToken());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private void send(java.util.function.Consumer<MediaSession.Callback> call) {
            Session s = s();
            if (s.callback != null) s.post(() -> call.accept(s.callback));
        }

        @Implementation protected void play() { send(MediaSession.Callback::onPlay); }
        @Implementation protected void pause() { send(MediaSession.Callback::onPause); }
        @Implementation protected void stop() { send(MediaSession.Callback::onStop); }
        @Implementation protected void prepare() { send(MediaSession.Callback::onPrepare); }
        @Implementation protected void skipToNext() { send(MediaSession.Callback::onSkipToNext); }
        @Implementation protected void skipToPrevious() { send(MediaSession.Callback::onSkipToPrevious); }
        @Implementation protected void seekTo(long pos) { send(c -> c.onSeekTo(pos)); }
        @Implementation protected void playFromMediaId(String id, Bundle extras) { send(c -> c.onPlayFromMediaId(id, extras)); }
        @Implementation protected void sendCustomAction(String action, Bundle args) { send(c -> c.onCustomAction(action, args)); }
    }
}
