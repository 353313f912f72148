/*
 * Lists radio info entries as an icon and a name. Tapping an entry opens its URL in a
 * WebviewFragment, with this adapter's radio name passed alongside.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.WebView.WebviewFragment;

public class InfoAdapter extends ListAdapter<RadioInfoModel, InfoViewHolder> {

    private BaseActivity mActivity;
    private String radioName;

    public InfoAdapter(BaseActivity baseActivity, String radioName) {
        this.mActivity = baseActivity;
        this.radioName = radioName;
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        final RadioInfoModel model = get(position);
        holder.name.setText(model.getName());
        // getIcon() is used directly as a drawable resource id.
        holder.icon.setImageResource(model.getIcon());
        holder.itemView.setOnClickListener(v -> {
            // Entries without a URL still get a listener, but tapping them does nothing.
            if(model.getUrl()!=null){
                mActivity.startFragment(WebviewFragment.newInstance(model.getUrl(), radioName));
            }
        });
    }


}
