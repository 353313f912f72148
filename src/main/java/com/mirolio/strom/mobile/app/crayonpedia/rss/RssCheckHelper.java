package com.mirolio.strom.mobile.app.crayonpedia.rss;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Fetches the feed at a URL the user typed and reads the title and description of its channel.
 * Feeds are XML, so the answer is read with the platform's pull parser instead of Gson.
 */
public class RssCheckHelper {

    private final String mUrl;

    public RssCheckHelper(String url) {
        mUrl = url;
    }

    /**
     * A plain client with default settings. Callbacks are posted to the main looper, so they can
     * touch views.
     */
    public Call<RssModel> create() {
        // RssCheckService names the whole URL with @Url; the base URL is only required by Retrofit.
        return new Retrofit.Builder()
                .baseUrl(ServiceGenerator.getHost())
                .client(new OkHttpClient())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Every response type gets this converter, so each call of the service
                        // must return RssModel.
                        return RssCheckHelper::parse;
                    }
                })
                .build()
                .create(RssCheckService.class)
                .check(mUrl);
    }

    /**
     * The first title and description directly inside rss/channel; a document without a channel
     * gives an RssModel whose channel is null.
     */
    static RssModel parse(ResponseBody body) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // charStream decodes with the charset from the Content-Type header, or UTF-8 when none
            // is given.
            parser.setInput(body.charStream());
            String title = null, description = null;
            boolean channel = false;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    // Depth 1 is the root, whose name is not checked, so any root with a channel
                    // child counts.
                    if (parser.getDepth() == 2 && "channel".equals(parser.getName())) {
                        channel = true;
                    } else if (channel && parser.getDepth() == 3 && "title".equals(parser.getName()) && title == null) {
                        // nextText reads the element's text and moves to its end tag.
                        title = parser.nextText().trim();
                    } else if (channel && parser.getDepth() == 3 && "description".equals(parser.getName()) && description == null) {
                        description = parser.nextText().trim();
                    }
                }
            }
            // A channel with no title or description still gives a channel, with those values
            // null.
            return new RssModel(channel ? new ChannelModel(title, description) : null);
        } catch (XmlPullParserException e) {
            // Not XML at all: no feed.
            return new RssModel(null);
        } finally {
            // The body is closed on every path, including parse errors and read failures.
            body.close();
        }
    }
}
