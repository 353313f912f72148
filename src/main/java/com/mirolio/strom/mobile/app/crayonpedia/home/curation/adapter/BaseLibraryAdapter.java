/*
 * Gives endless-scroll library lists a cover click handler and a shared play routine. A handler
 * keeps the activity, list, index and source id it was made with. On click it tags the item with
 * "Library" and that id, then picks a path. Category 4 and non-playable items run the item's
 * onClick with the protected field mActivity. Playable items go to playContent, which uses the
 * activity passed to the handler.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.helper.Mixer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLibraryAdapter<T, VH extends RecyclerView.ViewHolder>  extends EndlessScrollAdapter<T, VH> {

    protected BaseActivity mActivity;

    /**
     * The list and index are captured when the handler is made, so the handler reads whatever item
     * sits at that index when it is clicked.
     */
    public class coverClick implements android.view.View.OnClickListener {

        private int position = 0;
        String mSourceContentId;
        private List<ModelWithAction> models;
        private BaseActivity baseActivity;

        public coverClick(BaseActivity baseActivity, int position, List<ModelWithAction> models, String sourceContentId) {
            this.baseActivity = baseActivity;
            this.models = models;
            this.position = position;
            this.mSourceContentId = sourceContentId;
        }

        @Override
        public void onClick(View v) {
            models.get(position).setSourceContentType("Library");
            models.get(position).setSourceContentId(mSourceContentId);
            // Category 4 is checked before PlayableModel, so such items always take onClick even
            // if they are playable.
            if(ModelContract.getCategoryInt(models.get(position).getContentTypeString()) == 4){
                models.get(position).onClick(mActivity);
            }else if (models.get(position) instanceof PlayableModel)
                playContent(baseActivity, models, position, mSourceContentId);
             else
                models.get(position).onClick(mActivity);

        }
    }

    /**
     * Category-1 items on an account without on-demand access start the mixer for that item's id
     * and return. The mixer path tags no other items.
     */
    private void playContent(BaseActivity baseActivity, List<ModelWithAction> models, int position, String mSourceContentId) {
        boolean isFree = !AuthenticationUtils.getAccessibility(baseActivity).getMusicAccess().isOnDemand();
        //the check free is for check account paid or free yet.


        if (ModelContract.getCategoryInt(models.get(position).getContentTypeString()) == 1 && isFree) {//if free account: using mixer
            Mixer.get(baseActivity, models.get(position).getId());
            return;
        }
        // Every model is tagged with "Library" and the source id, then cast to PlayableModel, so
        // all items in the list must implement it or the cast throws ClassCastException.
        List<PlayableModel> playableModels = new ArrayList<>();
        for (ModelWithAction modelWithAction : models) {
            modelWithAction.setSourceContentType("Library");
            modelWithAction.setSourceContentId(mSourceContentId);
            playableModels.add((PlayableModel) modelWithAction);
        }
        // The full list is passed, so position still points at the clicked item in the queue.
        baseActivity.Play(playableModels, position);
    }

}
