package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Images;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reward: the gift of a ReferralMyReward and the achievement of a ReferralRule. Like
 * ReferralMyReward, it starts non-null, so an absent object still shows as an empty tile.
 */
public class ReferralGift {
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("images")
    Images images;

    /**
     * Gson uses this constructor, so an absent "name" or "images" keeps "" and an empty Images. An
     * explicit JSON null still overwrites them with null.
     */
    public ReferralGift() {
        name = "";
        images = new Images();
    }

    public String getName() {
        return name;
    }

    public Images getImages() {
        return images;
    }
}
