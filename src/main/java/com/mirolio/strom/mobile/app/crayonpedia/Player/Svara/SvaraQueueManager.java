package com.mirolio.strom.mobile.app.crayonpedia.Player.Svara;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The play list shared by the activity and the player service (one per process). Items before the
 * index have played, the one at the index is playing, the rest are the queue. Every change is
 * reported to the listener, which the service uses to update the media session.
 */
public class SvaraQueueManager {

    public interface QueueListener {
        /**
         * @param currentChanged the item at the index is another one than before
         */
        void onQueueChanged(boolean currentChanged);
    }

    private static SvaraQueueManager instance;

    private final List<PlayableModel> playList = new ArrayList<>();
    private int index = -1;
    /**
     * Where the restored item stopped last time, in milliseconds; the next play of it starts there.
     */
    private long resumePosition;
    private QueueListener listener;
    private RealmHelper realmHelper;

    public static SvaraQueueManager getInstance() {
        if (instance == null) instance = new SvaraQueueManager();
        return instance;
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list; the item at start becomes the playing one.
     */
    public void setQueue(List<? extends PlayableModel> list, int start) {
        playList.clear();
        playList.addAll(list);
        // Clamps start into the list, e.g. start 7 on 3 items gives 2 and a negative start gives
        // 0. An empty list gives -1, so getCurrent() returns null.
        index = list.isEmpty() ? -1 : Math.max(0, Math.min(start, list.size() - 1));
        resumePosition = 0;
        notifyChange(true);
    }

    /**
     * Right after the playing item when asNext, else at the end. Into an empty list the item
     * becomes the playing one.
     */
    public void add(PlayableModel model, boolean asNext) {
        // Emptiness is judged by getCurrent(), not by the list size, so leftover items around an
        // index of -1 are dropped and the new item lands at index 0.
        boolean wasEmpty = getCurrent() == null;
        if (wasEmpty) {
            playList.clear();
            playList.add(model);
            index = 0;
        } else if (asNext) {
            // Here index is within the list, so index + 1 is at most its size and the insert is
            // valid.
            playList.add(index + 1, model);
        } else {
            playList.add(model);
        }
        // Only an item added to an empty list changes the playing one; anything added to the queue
        // reports false.
        notifyChange(wasEmpty);
    }

    public PlayableModel getCurrent() {
        return index < 0 || index >= playList.size() ? null : playList.get(index);
    }

    public List<PlayableModel> getQueue() {
        if (index < 0) return new ArrayList<>();
        // A copy of the items after the index, so callers cannot change the play list through it.
        return new ArrayList<>(playList.subList(index + 1, playList.size()));
    }

    public boolean hasNext() {
        return index >= 0 && index + 1 < playList.size();
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public boolean next() {
        if (!hasNext()) return false;
        index++;
        resumePosition = 0;
        notifyChange(true);
        return true;
    }

    public boolean previous() {
        if (!hasPrevious()) return false;
        index--;
        resumePosition = 0;
        notifyChange(true);
        return true;
    }

    /**
     * Makes the item with this id the playing one: the playing item itself, else the first one in
     * the queue, else an earlier one. Returns false when the id is not in the list.
     */
    public boolean skipTo(String id) {
        PlayableModel current = getCurrent();
        if (current != null && current.getId().equals(id)) return true;
        // The queue is searched before the played items, so with a duplicate id the upcoming copy
        // wins over an earlier one.
        for (int i = index + 1; i < playList.size(); i++) {
            if (playList.get(i).getId().equals(id)) return moveTo(i);
        }
        for (int i = 0; i < index; i++) {
            if (playList.get(i).getId().equals(id)) return moveTo(i);
        }
        return false;
    }

    private boolean moveTo(int position) {
        index = position;
        resumePosition = 0;
        notifyChange(true);
        return true;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    /**
     * Returns the saved position once; later plays start from the beginning.
     */
    public long takeResumePosition() {
        long position = resumePosition;
        resumePosition = 0;
        return position;
    }

    private void notifyChange(boolean currentChanged) {
        if (listener != null) listener.onQueueChanged(currentChanged);
    }

    /**
     * Stores the list, the index and the position in Realm (RealmHelper) as JSON: every item with
     * its "contentTypeInt", the ids in play order, and the ids from the playing one on.
     */
    public void save(long position) {
        // With no playing item nothing is written, and the previous save stays.
        if (getCurrent() == null) return;
        Gson gson = new Gson();
        JsonArray items = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (PlayableModel model : playList) {
            JsonObject json = gson.toJsonTree(model).getAsJsonObject();
            // Gson writes fields only, so the getter's value is added as its own property.
            json.addProperty("contentTypeInt", model.getContentTypeInt());
            items.add(json);
            ids.add(model.getId());
        }
        // The helper is made on the first save and kept.
        if (realmHelper == null) realmHelper = RealmHelper.init();
        realmHelper.saveLastPlay(items.toString(), gson.toJson(ids),
                gson.toJson(ids.subList(index, ids.size())), index, position);
    }

    /**
     * Takes back a list saved by save(); ids whose item could not be read are left out.
     */
    public void restore(HashMap<String, PlayableModel> dataMusic, List<String> dataIds, int playIndex, long position) {
        List<PlayableModel> list = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < dataIds.size(); i++) {
            PlayableModel model = dataMusic.get(dataIds.get(i));
            if (model == null) continue;
            // Keeps the playing item's place after unreadable ids are left out. For ids [a,b,c,d],
            // playIndex 2 and b missing, the list is [a,c,d] and start is 1 (still c). If the
            // playing item itself is missing, the last readable item before it is taken.
            if (i <= playIndex) start = list.size();
            list.add(model);
        }
        // When nothing could be read, the current list stays as it is.
        if (list.isEmpty()) return;
        playList.clear();
        playList.addAll(list);
        index = start;
        // Cleared again by takeResumePosition(), next(), previous(), skipTo() and setQueue().
        resumePosition = position;
        notifyChange(true);
    }

    /**
     * Loads a cover picture off the main thread; onSuccess runs on the main thread and only when
     * the picture could be read.
     */
    public static class GetCoverAsync extends AsyncTask<String, Void, GetCoverAsync.ResultCover> {

        public interface CoverAsyncResult {
            void onSuccess(ResultCover resultCover);
        }

        public static class ResultCover {
            public String url;
            public Bitmap image;
        }

        private final CoverAsyncResult result;

        public GetCoverAsync(CoverAsyncResult result) {
            this.result = result;
        }

        @Override
        protected ResultCover doInBackground(String... urls) {
            ResultCover cover = new ResultCover();
            // The URL goes back with the picture so onSuccess can tell which request it answers.
            cover.url = urls[0];
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                try (InputStream input = connection.getInputStream()) {
                    cover.image = BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                cover.image = null;
            }
            return cover;
        }

        @Override
        protected void onPostExecute(ResultCover resultCover) {
            if (resultCover.image != null) result.onSuccess(resultCover);
        }
    }
}
