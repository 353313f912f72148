/*
 * Builds the rows of a preference screen from one ListPreferenceModel, and draws each row with its
 * own nested adapter. setListPreferenceModel has to run before binding, because getItemViewType
 * and filterPreferenceData both read the stored model's content type. For "ttxtree" each row is a
 * two-column grid of PreferenceTtxAdapter tiles with a title and a show-more control. For "radio"
 * the row is a plain vertical PreferenceRadioAdapter list. Parents that have children become rows
 * of their own, and childless models are gathered into one trailing synthetic row.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.preference.holder.PreferenceParentHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.BasePreferenceModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.ListPreferenceModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.PreferenceRadioModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.PreferenceTtxModel;

import java.util.ArrayList;
import java.util.List;

public class PreferenceParentAdapter extends ListAdapter<BasePreferenceModel, PreferenceParentHolder> {

    Context context;

    ListPreferenceModel listPreferenceModel;

    public PreferenceParentAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The view type comes from the whole list's content type, not from the item, so every row in
     * one adapter gets the same type.
     */
    public static final int TYPE_TTX = 0;
    public static final int TYPE_RADIO = 1;
    @NonNull
    @Override
    public PreferenceParentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreferenceParentHolder(parent);
    }
    @Override
    public int getItemViewType(int position) {
        // The match ignores case, so "TtxTree" maps to TYPE_TTX. Any content type other than
        // "ttxtree" or "radio" also falls back to TYPE_TTX.
        switch (listPreferenceModel.getContentType().toLowerCase()){
            case "ttxtree":
            {
                return TYPE_TTX;
            }
            case "radio":
            {
                return TYPE_RADIO;
            }
        }
        return TYPE_TTX;
    }
    @Override
    public void onBindViewHolder(@NonNull PreferenceParentHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TTX:
                bindTtxType(holder, position);
                break;
            case TYPE_RADIO:
                bindRadioType(holder, position);
                break;
        }
    }
    private void bindTtxType(@NonNull PreferenceParentHolder holder, int position){
        final BasePreferenceModel model = get(position);
        // A new child adapter is built on every bind and stored on the holder, so the show-more
        // listener below refills the adapter of this bind.
        holder.adapter = new PreferenceTtxAdapter(context);
        holder.adapter.add(model.getChildren());
        holder.txtTite.setText(model.getTitle());
        holder.viewMore.setVisibility(model.hasMore()?View.VISIBLE:View.GONE);
        // The spacer is shown on every row except the last; with 3 rows, positions 0 and 1 show it
        // and position 2 hides it.
        holder.viewSpacer.setVisibility(position<getItemCount()-1?View.VISIBLE:View.GONE);
        holder.rvPreference.setLayoutManager(new GridLayoutManager(holder.txtTite.getContext(), 2,GridLayoutManager.VERTICAL,false));
        holder.rvPreference.setAdapter(holder.adapter);
        holder.viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show-more clears the grid and refills it with model.showMore(), so it replaces
                // the current children instead of adding to them.
                holder.adapter.clearAll();
                holder.adapter.add(model.showMore());
            }
        });
    }
    private void bindRadioType(@NonNull PreferenceParentHolder holder, int position){
        final BasePreferenceModel model = get(position);
        PreferenceRadioAdapter adapter = new PreferenceRadioAdapter(context);
        adapter.add(model.getChildren());
        // Radio rows hide the header, the show-more control and the spacer, leaving only the list.
        holder.txtTite.setVisibility(View.GONE);
        holder.viewMore.setVisibility(View.GONE);
        holder.viewSpacer.setVisibility(View.GONE);
        holder.rvPreference.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        holder.rvPreference.setAdapter(adapter);

    }

    public ListPreferenceModel getListPreferenceModel() {
        return listPreferenceModel;
    }
    public void setListPreferenceModel(ListPreferenceModel listPreferenceModel) {
        this.listPreferenceModel = listPreferenceModel;
        // The model is stored before filtering because filterPreferenceData reads the content type
        // from this field, not from its argument.
        filterPreferenceData(listPreferenceModel.getDataList());
    }

    private void filterPreferenceData(List<BasePreferenceModel> models){
        List<PreferenceTtxModel>ttxModels=new ArrayList<>();
        List<PreferenceRadioModel>radioModels=new ArrayList<>();
        for(BasePreferenceModel model:models){
            // Only parents with at least one child are added as rows here; childless models are
            // held back for the trailing row.
            if(model.getChildren().size()>0){
                if(listPreferenceModel.getContentType().toLowerCase().equals("ttxtree")){
                    try {
                        // For ttxtree, a clone of the parent is renamed "All", keeps the parent's
                        // term id and slug, and is inserted as child 0. If cloning fails, the
                        // exception is only printed and the row is still added without that child.
                        PreferenceTtxModel parentModel= (PreferenceTtxModel) ((PreferenceTtxModel)model).clone();
                                BasePreferenceModel.Term term = model.new Term();
                                term.setName("All");
                                term.setId(((PreferenceTtxModel)model).getT().getId());
                                term.setSlug(((PreferenceTtxModel)model).getT().getSlug());
                                parentModel.setT(term);
                        ((PreferenceTtxModel)model).addChildren(0,parentModel);

                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                add(model);
            }else{
                // Childless models whose content type is neither ttxtree nor radio are dropped.
                if(listPreferenceModel.getContentType().toLowerCase().equals("ttxtree")){
                    ttxModels.add((PreferenceTtxModel) model);
                }else  if(listPreferenceModel.getContentType().toLowerCase().equals("radio")){
                    radioModels.add((PreferenceRadioModel) model);
                }
            }
        }
        // One synthetic row is always appended for ttxtree or radio, even when no childless models
        // were collected. Example: under ttxtree, A with 3 children and B and C with none give row
        // A (All plus 3 children), then row "Other" holding B and C.
        if(listPreferenceModel.getContentType().toLowerCase().equals("ttxtree")){
            PreferenceTtxModel model =new PreferenceTtxModel();
            // The "Other" row carries the logged-in app user id and the list's content type, since
            // it has no server-side parent to copy them from.
            model.setAppId(AuthenticationUtils.getLoggeInAppUserId(context));
            model.setContentType(listPreferenceModel.getContentType());
            BasePreferenceModel.Term term = model.new Term();
            term.setName("Other");
            model.setT(term);
            model.setChildren(ttxModels);
            add(model);
        }else  if(listPreferenceModel.getContentType().toLowerCase().equals("radio")){
            // Under radio, every childless item goes into one untitled parent; the row's title is
            // hidden anyway when it is bound.
            PreferenceRadioModel model =new PreferenceRadioModel();
            model.addChildren(radioModels);
            add(model);
        }
    }

}
