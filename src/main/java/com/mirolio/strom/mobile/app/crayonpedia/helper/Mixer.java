/*
 * Fetches a mix's contents from the MixService endpoint and turns them into a playable list. Each
 * response entry is mapped by its content type through ModelContract.getCategoryInt: category 1
 * uses the music object, 6 the upload and 8 the radio content, and any other category or a null
 * object is dropped. Each kept model is tagged with source type MixMusic and the mix id. get feeds
 * the list straight into a BaseActivity player, while getContent hands it to a MixerCallback.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.MixService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mixer {

    /**
     * Calls replacePlay on the activity before the request is sent, then starts playback at index
     * 0 once the list arrives; a null or empty body calls stop instead. An unsuccessful response
     * or a network failure does neither, so the activity is left as replacePlay put it.
     */
    public static void get(BaseActivity activity, String contentId) {
        activity.replacePlay();

        ServiceGenerator.createServiceWithAuth(MixService.class, activity)
                .getPlaylistContents(contentId).enqueue(
                new Callback<List<PlaylistsContentsResponse>>() {
                    @Override
                    public void onResponse(Call<List<PlaylistsContentsResponse>> call,
                                           Response<List<PlaylistsContentsResponse>> response) {
                        if (response.isSuccessful()) {
                            List<PlaylistsContentsResponse> result = response.body();

                            if (result == null || result.size() < 1) {
                                activity.stop();
                                return;
                            }

                            List<PlayableModel> playList = new ArrayList<>();
                            PlayableModel model;

                            for (int i = 0; i < result.size(); i++) {
                                int Category = ModelContract.getCategoryInt(result.get(i).getContentType());
                                // Reset on each pass so that an entry of another category is not
                                // added with the previous entry's model.
                                model = null;
                                // For example, three entries of categories 1, 3 and 8 yield a
                                // two-item list of the music and radio models, in response order.
                                switch (Category) {
                                    case 1:
                                        model = result.get(i).getMusic();
                                        break;

                                    case 6:
                                        model = result.get(i).getUpload();
                                        break;

                                    case 8:
                                        model = result.get(i).getRadioContent();
                                        break;
                                }
                                if (model != null) {
                                    model.setSourceContentType("MixMusic");
                                    model.setSourceContentId(contentId);
                                    playList.add(model);
                                }
                            }

                            // If every entry was dropped, Play still receives an empty list.
                            activity.Play(playList, 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PlaylistsContentsResponse>> call, Throwable t) {

                    }
                }
        );
    }

    /**
     * Same fetch and mapping as get, but without touching a player. A successful response reports
     * the list, which may be empty, through onMixReceived, and an unsuccessful response or a
     * network failure calls onFailure. A successful response with a null body calls neither
     * method.
     */
    public static void getContent(Context context, String contentId, MixerCallback cb) {
        ServiceGenerator.createServiceWithAuth(MixService.class, context)
                .getPlaylistContents(contentId).enqueue(
                new Callback<List<PlaylistsContentsResponse>>() {
                    @Override
                    public void onResponse(Call<List<PlaylistsContentsResponse>> call,
                                           Response<List<PlaylistsContentsResponse>> response) {
                        if (response.isSuccessful()) {
                            List<PlaylistsContentsResponse> result = response.body();

                            if (result == null) {
                                return;
                            }

                            List<PlayableModel> playList = new ArrayList<>();
                            PlayableModel model = null;

                            for (int i = 0; i < result.size(); i++) {
                                int Category = ModelContract.getCategoryInt(result.get(i).getContentType());
                                model = null;
                                switch (Category) {
                                    case 1:
                                        model = result.get(i).getMusic();
                                        break;

                                    case 6:
                                        model = result.get(i).getUpload();
                                        break;

                                    case 8:
                                        model = result.get(i).getRadioContent();
                                        break;
                                }
                                if (model != null) {
                                    model.setSourceContentType("MixMusic");
                                    model.setSourceContentId(contentId);
                                    playList.add(model);
                                }
                            }

                            cb.onMixReceived(playList);
                        } else {
                            cb.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PlaylistsContentsResponse>> call, Throwable t) {
                        cb.onFailure();
                    }
                }
        );
    }


    /**
     * Results of getContent: exactly one method is called per request, except on a successful null
     * body, when none is.
     */
    public interface MixerCallback {
        void onMixReceived(List<PlayableModel> content);

        void onFailure();
    }
}
