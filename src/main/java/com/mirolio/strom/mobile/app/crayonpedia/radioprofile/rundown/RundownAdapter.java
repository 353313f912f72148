/*
 * Fills each rundown row with the item's time formatted by DateUtils.toNormalHourGMT, its content,
 * and a type label. The three known server type codes become short labels, for example
 * "ADVS_AUDIO" becomes "Ads", and any other code is shown as it came.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.DateUtils;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Rundown;

public class RundownAdapter extends ListAdapter<Rundown, RundownViewHolder> {

    /**
     * These stay final with constant initializers because the switch in onBindViewHolder uses them
     * as case labels.
     */
    public final String TYPE_SONG   ="SONG"             ;
    public final String TYPE_ADS    ="ADVS_AUDIO"       ;
    public final String TYPE_SOUND  ="SOUND"            ;
    Context mContext;

    public RundownAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RundownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RundownViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RundownViewHolder holder, int position) {
        Rundown rundown = get(position);

        holder.textTime.setText(DateUtils.toNormalHourGMT(rundown.getTimestamp()));
        holder.textContet.setText(rundown.getContent());

        String type = rundown.getType();

        // The type must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (type){
            case TYPE_ADS:
                type = "Ads";
                break;
            case TYPE_SONG:
                type = "Song";
                break;
            case TYPE_SOUND:
                type = "Sound";
                break;
            default:
                type = rundown.getType();
                break;
        }

        holder.textType.setText(type);

    }
}
