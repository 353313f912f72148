/*
 * Creates Retrofit service proxies that share one lazily built Gson and one lazily built
 * OkHttpClient that adds the token. Each public create method picks a base URL, either from
 * getHost plus a path or from the caller, and a client, then hands both to create, which adds the
 * Gson converter and the main-thread callback executor. The two download services take a copy of
 * the shared client with a network interceptor that swaps each response body for a
 * ProgressResponseBody, which counts bytes as the caller reads them and reports to a
 * ProgressListener. getGson and getAuthClient are synchronized, so concurrent first calls still
 * build a single instance.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer.ActivitiesSerializer;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer.DataListDeserializer;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer.PreferenceListSerializer;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer.SearchResultDeserializer;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer.TtxDatalistSerializer;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer.VideoDeserializer;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics.UserActivities;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.TtxCurationModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.search.SearchResult;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CurationService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.DocumentDownloadService;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.ListPreferenceModel;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The backend host is a setting (SharedPreferences "svara_settings",
 * key "api_host", default the string resource api_host); each group of services lives under its
 * own path there: main API "api/", documents and class rooms "features/", RSS "rss/", curation
 * "curation/", uploads "upload/". Requests carry the saved session token as a Bearer header and
 * callbacks run on the main thread.
 */
public class ServiceGenerator {

    public static final String SETTINGS = "svara_settings";
    /**
     * getHost reads the value stored under this key on every call, but a service keeps the base
     * URL it was built with, so a host change only reaches services created after it.
     */
    public static final String KEY_API_HOST = "api_host";

    /**
     * Told while a response body is read; progress is the percentage read so far.
     */
    public interface ProgressListener {
        /**
         * bytesRead is -1 and done is true on the read that hits the end; progress is truncated,
         * so 1023 of 2048 bytes gives 49.
         */
        void update(Buffer sink, long bytesRead, long contentLength, long totalBytesRead, boolean done, int progress);
    }

    /**
     * Each callback is posted to the main looper's queue, so onResponse and onFailure of every
     * service built here run on the UI thread.
     */
    private static final Executor mainExecutor = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Both fields are null until first use and are only assigned inside the synchronized getters.
     */
    private static Gson gson;
    private static OkHttpClient authClient;

    /**
     * The answers whose element types depend on their content are read by the deserializers of
     * the deserializer package.
     */
    public static synchronized Gson getGson() {
        // DataListModel uses a hierarchy adapter, so its subclasses are also read by
        // DataListDeserializer; the other adapters apply to their exact class only. The date
        // pattern expects milliseconds and an ISO 8601 offset such as "Z" or "+07:00".
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(DataListModel.class, new DataListDeserializer())
                    .registerTypeAdapter(SearchResult.class, new SearchResultDeserializer())
                    .registerTypeAdapter(ListPreferenceModel.class, new PreferenceListSerializer())
                    .registerTypeAdapter(UserActivities.class, new ActivitiesSerializer())
                    .registerTypeAdapter(TtxCurationModel.class, new TtxDatalistSerializer())
                    .registerTypeAdapter(Video.class, new VideoDeserializer())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
                    .create();
        }
        return gson;
    }

    /**
     * The backend host with a trailing slash.
     */
    public static String getHost() {
        Context context = SvaraApplication.getAppContext();
        String host = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(KEY_API_HOST, context.getString(R.string.api_host));
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getActiveApiURL() {
        return getHost() + "api/";
    }

    public static <S> S createServiceWithAuth(Class<S> serviceClass, Context context) {
        // The service resolves its relative paths against "api/" under the host as it is at this
        // moment.
        return create(serviceClass, getActiveApiURL(), getAuthClient());
    }

    public static <S> S createServiceUpload(Class<S> serviceClass, Context context) {
        return create(serviceClass, getHost() + "upload/", getAuthClient());
    }

    public static <S> S createServiceAdditionalFeatures(Class<S> serviceClass, Context context) {
        return create(serviceClass, getHost() + "features/", getAuthClient());
    }

    public static <S> S createRssService(Class<S> serviceClass, Context context) {
        return create(serviceClass, getHost() + "rss/", getAuthClient());
    }

    public static CurationService createCurationService(Context context) {
        return create(CurationService.class, getHost() + "curation/", getAuthClient());
    }

    /**
     * For reading an audio file at a full URL; baseUrl only has to be a valid base, the service
     * names the file with @Url.
     */
    public static <S> S createServiceAudio(Class<S> serviceClass, Context context, String baseUrl, ProgressListener listener) {
        // The same slash rule as in getHost applies, because Retrofit checks the base URL even
        // when every call passes a full @Url.
        return create(serviceClass, baseUrl.endsWith("/") ? baseUrl : baseUrl + "/", progressClient(listener));
    }

    public static DocumentDownloadService createServiceDownloadDocument(Context context, ProgressListener listener) {
        // Document downloads use the main API base and carry the same Bearer header, because
        // progressClient starts from the auth client.
        return create(DocumentDownloadService.class, getActiveApiURL(), progressClient(listener));
    }

    /**
     * Each call builds a new Retrofit instance, but all of them reuse the shared Gson and the
     * client passed in.
     */
    private static <S> S create(Class<S> serviceClass, String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(serviceClass);
    }

    /**
     * The token is read for every request, so signing in or out applies to services made before.
     */
    private static synchronized OkHttpClient getAuthClient() {
        if (authClient == null) {
            authClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The token is fetched again for each request, not captured when the
                        // client is built.
                        String token = AuthenticationUtils.getToken(SvaraApplication.getAppContext());
                        // Without a token the request goes out unchanged, with no Authorization
                        // header added.
                        if (token == null) return chain.proceed(chain.request());
                        // header() replaces any Authorization value the service method already
                        // set, rather than adding a second one.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
        }
        return authClient;
    }

    private static OkHttpClient progressClient(ProgressListener listener) {
        // newBuilder keeps the auth interceptor and shares the connection pool of the auth client;
        // the progress interceptor is added only to this copy, so other services are not affected.
        return getAuthClient().newBuilder()
                .addNetworkInterceptor(chain -> {
                    okhttp3.Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), listener))
                            .build();
                })
                .build();
    }

    /**
     * Reports to the listener as the body is consumed; nothing is reported when the length is
     * unknown.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        /**
         * Built once and cached, so repeated source() calls keep reading the same stream with the
         * same running total.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // The running total lives in this one forwarding source, so it counts bytes
                    // for this body only.
                    long totalBytesRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // The final -1 read adds nothing, so the total stays at the real number of
                        // bytes read.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        long contentLength = contentLength();
                        // contentLength is -1 when the length is unknown and 0 for an empty body;
                        // both skip the report, which also avoids dividing by zero.
                        if (listener != null && contentLength > 0) {
                            // sink is the buffer the bytes were just read into. With 4096 bytes
                            // expected and 1024 read so far, progress is 1024 * 100 / 4096 = 25.
                            listener.update(sink, bytesRead, contentLength, totalBytesRead, bytesRead == -1,
                                    (int) (totalBytesRead * 100 / contentLength));
                        }
                        return bytesRead;
                    }
                });
            }
            return source;
        }
    }
}
