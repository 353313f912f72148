/*
 * Row holder base for single lists: each subclass renders one ModelWithAction into its row view,
 * given the position and a listener that exposes the activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.singleList;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

public abstract class BaseSingleListHolder extends RecyclerView.ViewHolder {


    public BaseSingleListHolder(@NonNull View itemView) {
        super(itemView);
    }


    public abstract void onBindView(ModelWithAction model, int position, SingleListListener listener);
}
