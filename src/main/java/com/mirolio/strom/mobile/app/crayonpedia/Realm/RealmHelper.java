/*
 * Saves and restores the player's last-play state in Realm. saveLastPlay writes the serialized
 * content map, id list, queue, play index and position as one LastPlayData row in an asynchronous
 * transaction. getSavedState reads that row in another async transaction, parses the JSON with
 * Gson into a map of PlayableModel by id and two string lists, and calls the callback only if all
 * three are non-empty. Instances come from init, which opens the default Realm used by both calls.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.LastPlayData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class RealmHelper {

    /**
     * Set only by init, so a helper built without it has no Realm to run transactions on.
     */
    private Realm realmInstance;

    public static RealmHelper init() {
        RealmHelper realmHelper = new RealmHelper();
        realmHelper.realmInstance = Realm.getDefaultInstance();
        return realmHelper;
    }

    public interface savedStateCallback {
        /**
         * Receives the restored content map keyed by id, the id list, the queue, the play index
         * and the position.
         */
        void onReceived(HashMap<String, PlayableModel> dataMusic, List<String> dataIds, List<String> dataQueue, int playIndex, long position);
    }

    /**
     * data must be a JSON array of objects that each carry contentTypeInt, and dataIds and
     * dataQueue must be JSON string arrays, because that is what getSavedState parses them as; the
     * method returns before the write has finished.
     */
    public void saveLastPlay(final String data, final String dataIds, final String dataQueue, final int playIndex, final long position) {

        realmInstance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LastPlayData lastPlayData = new LastPlayData();
                lastPlayData.setDataMusic(data);
                lastPlayData.setDataIds(dataIds);
                lastPlayData.setDataQueue(dataQueue);
                lastPlayData.setPlayIndex(playIndex);
                lastPlayData.setPosition(position);
                // copyToRealmOrUpdate replaces any existing row with the same primary key.
                realm.copyToRealmOrUpdate(lastPlayData);
            }
        });
    }

    /**
     * The callback runs on Realm's background transaction thread, not the caller's; when nothing
     * is saved or any part parses empty, it is never called.
     */
    public void getSavedState(final savedStateCallback callback) {

        realmInstance.executeTransactionAsync((new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the row with this fixed id is read back.
                LastPlayData lastPlayData = realm.where(LastPlayData.class).equalTo("id", "SVARA.LAST.PLAY").findFirst();
                generateRestoreState(lastPlayData, callback);
            }
        }));

    }

    /**
     * Any missing or empty part ends the restore silently.
     */
    private void generateRestoreState(LastPlayData lastPlayData, savedStateCallback callback) {
        if (lastPlayData == null) {
            return;
        }

        HashMap<String, PlayableModel> dataMusic = generateSavedPlayableModel(lastPlayData.getDataMusic());

        if (dataMusic == null || dataMusic.size() < 1) {
            return;
        }

        List<String> dataIds = generateStringList(lastPlayData.getDataIds());

        if (dataIds == null || dataIds.size() < 1) {
            return;
        }

        List<String> dataQueue = generateStringList(lastPlayData.getDataQueue());

        if (dataQueue == null || dataQueue.size() < 1) {
            return;
        }


        callback.onReceived(dataMusic, dataIds, dataQueue, lastPlayData.getPlayIndex(), lastPlayData.getPosition());
    }

    /**
     * Gson returns null for a null string, which gives null here; elements that are not objects or
     * have an unknown type are skipped, and a repeated id keeps the later entry. For example,
     * [{"contentTypeInt":1,...},{"contentTypeInt":5}] yields a map with one Music entry.
     */
    private HashMap<String, PlayableModel> generateSavedPlayableModel(String jsonString) {
        JsonArray jsonArray = new Gson().fromJson(jsonString, JsonArray.class);

        if (jsonArray == null) {
            return null;
        }

        HashMap<String, PlayableModel> result = new HashMap<>();

        for (JsonElement jsonData : jsonArray) {
            if (jsonData.isJsonObject()) {
                PlayableModel playableModel = generatePlayableModel(jsonData);
                if (playableModel != null) {
                    result.put(playableModel.getId(), playableModel);
                }
            }
        }

        if (result.size() == 0) {
            return null;
        }

        return result;
    }

    private PlayableModel generatePlayableModel(JsonElement jsonElement) {

        // Every object must carry contentTypeInt; if it is missing, get returns null and this line
        // throws.
        int contentTypeInt = jsonElement.getAsJsonObject().get("contentTypeInt").getAsInt();

        Gson gson = new Gson();
        // content type codes: 1 music, 4 radio, 6 upload, 8 radio show
        switch (contentTypeInt) {
            case 1:
                return gson.fromJson(jsonElement, Music.class);
            case 6:
                return gson.fromJson(jsonElement, Upload.class);
            case 4:
                return gson.fromJson(jsonElement, Radio.class);
            case 8:
                return gson.fromJson(jsonElement, RadioContent.class);
        }

        // Any other code returns null, and the caller drops that element.
        return null;
    }

    private List<String> generateStringList(String jsonResult) {
        Gson gson = new Gson();

        // Parsing to a JsonArray first turns null input into a null result before the array is
        // converted to List<String>.
        JsonArray jsonArray = gson.fromJson(jsonResult, JsonArray.class);

        if (jsonArray == null) {
            return null;
        }

        Type type = new TypeToken<List<String>>() {
        }.getType();

        return gson.fromJson(jsonArray, type);
    }

}
