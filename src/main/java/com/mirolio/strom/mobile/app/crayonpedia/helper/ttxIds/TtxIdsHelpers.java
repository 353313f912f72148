/*
 * Flattens two lists into one list of ID strings: every model ID first, in list order, then every
 * tag ID, with duplicates kept.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.ttxIds;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Tag;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;

import java.util.ArrayList;
import java.util.List;

public class TtxIdsHelpers {

    /**
     * A null argument throws NullPointerException in its loop; two empty lists give an empty list.
     */
    public static List<String> createTtxIds(List<TtxModel> ttxModels, List<Tag> ttxTags) {
        List<String> list = new ArrayList<>();
        for (TtxModel ttx : ttxModels) {
            list.add(ttx.getId());
        }

        for (Tag tag : ttxTags) {
            list.add(tag.getId());
        }

        return list;
    }

}
