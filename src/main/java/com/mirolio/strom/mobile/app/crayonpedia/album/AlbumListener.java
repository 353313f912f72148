/*
 * Gives album holders the activity, used for navigation and playback, and the full item list that
 * a tap turns into a play queue.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

import java.util.List;

public interface AlbumListener {
    BaseActivity getBaseActivity();
    List<ModelWithAction> gelAllData();
}
