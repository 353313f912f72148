/*
 * Narrows the endless-scroll adapter to ModelWithAction items shown through BaseSingleListHolder
 * rows, for single-list screens.
 */
package com.mirolio.strom.mobile.app.crayonpedia.singleList;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

public abstract class BaseSingleListAdapter extends EndlessScrollAdapter<ModelWithAction, BaseSingleListHolder> {
}
