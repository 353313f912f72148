/*
 * Builds a ListPreferenceModel from a JSON object that holds a contentType, a dataList of choices
 * and a currentPreferences array of chosen values. The list is parsed into model classes chosen by
 * contentType. For "ttxtree", each item and its direct children are flagged as selected when their
 * id appears as a "value" in currentPreferences, and isSelected does that lookup by scanning the
 * raw JSON array. The parsed currentPreferences list is also stored on the model.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer;

import android.util.Log;

import com.mirolio.strom.mobile.app.crayonpedia.preference.model.BasePreferenceModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.ListPreferenceModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.PreferenceRadioModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.PreferenceTtxModel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PreferenceListSerializer implements JsonDeserializer<ListPreferenceModel> {
    @Override
    public ListPreferenceModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ListPreferenceModel preferenceModel = new ListPreferenceModel();
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement typeObj = jsonObject.get("contentType");
        JsonElement currentPreferencesObj = jsonObject.get("currentPreferences");

        // Without a primitive contentType the model is returned with only defaults, so
        // currentPreferences is not read either.
        if (typeObj == null || !typeObj.isJsonPrimitive()) return preferenceModel;

        String contentType = typeObj.getAsString();
        preferenceModel.setContentType(contentType);

        JsonElement dataListObj = jsonObject.get("dataList");
        if (dataListObj != null && dataListObj.isJsonArray()) {
            Log.e("dataListElement", dataListObj.toString());

            // Any contentType other than these two leaves dataList unset.
            switch (contentType.toLowerCase()) {
                case "ttxtree":
                    List<PreferenceTtxModel> ttxModels = context.deserialize(dataListObj, new TypeToken<List<PreferenceTtxModel>>() {
                    }.getType());
                    preferenceModel.setDataList(ttxModels);

                    for (BasePreferenceModel m : preferenceModel.getDataList()) {
                        // The cast holds because the list was just filled from a
                        // List<PreferenceTtxModel>.
                        PreferenceTtxModel model = (PreferenceTtxModel) m;
                        boolean isSelected = isSelected(currentPreferencesObj, model.getId());

                        model.setSelected(isSelected);
                        // Only one level of children is checked, so deeper descendants keep their
                        // parsed selected state.
                        if (model.getChildren().size() > 0) {
                            // Check its children whether they are selected
                            for (PreferenceTtxModel v : model.getChildren()) {
                                boolean isSubSelected = isSelected(currentPreferencesObj, v.getId());
                                v.setSelected(isSubSelected);
                            }
                        }
                    }
                    break;
                // Radio models get no selection flags here.
                case "radio":
                    List<PreferenceRadioModel> radioModels = context.deserialize(dataListObj, new TypeToken<List<PreferenceRadioModel>>() {
                    }.getType());
                    preferenceModel.setDataList(radioModels);
                    break;
            }
        }

        JsonElement currentPreferencesObject = jsonObject.get("currentPreferences");
        if (currentPreferencesObject != null && currentPreferencesObject.isJsonArray()) {
            List<ListPreferenceModel.CurrentPreferences> currentPreferences = context.deserialize(currentPreferencesObject, new TypeToken<List<ListPreferenceModel.CurrentPreferences>>() {
            }.getType());
            preferenceModel.setCurrentPreferences(currentPreferences);
        }

        return preferenceModel;
    }

    /**
     * Does a linear scan per call, so flagging n items against m preferences costs n×m
     * comparisons. Example: with currentPreferences [{"value":"12"},{"value":"40"}], id "40"
     * returns true and id "7" returns false. A null or non-array element, or an array of
     * non-object entries, gives false. Each object entry must have a "value" key, or getAsString
     * is called on null and throws.
     */
    private boolean isSelected(JsonElement jsonArray, String id) {
        if (jsonArray != null && jsonArray.isJsonArray()) {
            for (JsonElement jsonCurrentPreferenceElement : jsonArray.getAsJsonArray()) {
                if (jsonCurrentPreferenceElement.isJsonObject()) {
                    String value = jsonCurrentPreferenceElement.getAsJsonObject().get("value").getAsString();
                    if (id.equals(value)) return true;
                }
            }
        }
        return false;
    }
}
