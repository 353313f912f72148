/*
 * Base for video models built on ModelWithAction; each subclass must supply getVideoUrl, and the
 * two constants name kinds of video owner.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

public abstract class VideoModel extends ModelWithAction {

    public static final String VIDEO_OWNER_ACCOUNT = "Account";
    public static final String VIDEO_OWNER_RADIO = "Radio";

    public VideoModel(){
    }

    public abstract String getVideoUrl();

}
