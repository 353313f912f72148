/*
 * Deserializes a curation block into a TtxCurationModel, copying viewType, name and dataFilter
 * only when each is present with the expected JSON shape. The dataList is parsed only when
 * contentType is present. Only a "ttx" contentType yields a list of TtxModel, and other types are
 * logged and left without data.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.DataFilter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.TtxCurationModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public class TtxDatalistSerializer implements JsonDeserializer<TtxCurationModel> {
    @Override
    public TtxCurationModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TtxCurationModel curationModel = new TtxCurationModel();
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement typeObj = jsonObject.get("contentType");
        JsonElement viewTypeObj = jsonObject.get("viewType");
        JsonElement nameObj = jsonObject.get("name");
        JsonElement dataFilterObj = jsonObject.get("dataFilter");

        // viewType is stored on the model only, and nothing later in this method reads the local.
        String viewType = null;
        if (viewTypeObj != null && viewTypeObj.isJsonPrimitive()) {
            viewType = viewTypeObj.getAsString();
            curationModel.setViewType(viewType);
        }

        if (nameObj != null && nameObj.isJsonPrimitive()) {
            String name = nameObj.getAsString();
            curationModel.setName(name);
        }

        if (dataFilterObj != null && dataFilterObj.isJsonObject()) {
            DataFilter dataFilter = context.deserialize(dataFilterObj, new TypeToken<DataFilter>() {
            }.getType());
            curationModel.setDataFilter(dataFilter);
        }

        // dataList is read only when contentType is known, since contentType alone decides the
        // element class.
        if (typeObj != null && typeObj.isJsonPrimitive()) {
            String contentType = typeObj.getAsString();
            curationModel.setContentType(contentType);

            JsonElement dataListObj = jsonObject.get("dataList");
            if (dataListObj != null && dataListObj.isJsonArray()) {
                // The comparison is case-insensitive, so "TTX" and "Ttx" also match.
                switch (contentType.toLowerCase()) {
                    case "ttx": {
                        List<TtxModel> ttxModels = context.deserialize(dataListObj, new TypeToken<List<TtxModel>>() {
                        }.getType());
                        curationModel.setDataList(ttxModels);

                        Timber.e("Succes deserializing ttx");
                        break;
                    }
                    // contentType stays set even here, so callers can see the type but get no
                    // dataList.
                    default:
                        Timber.e("Deserializer for type %s not defined", contentType);
                }
            }
        }

        return curationModel;
    }
}
