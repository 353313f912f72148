/*
 * Serves as the base for adapters that show the items of one curation section. The section's
 * layout string decides the layout manager, the grid span and whether an item decoration is added.
 * A null curationListener forces a span of 1 and no decoration. The two click handlers tag items
 * with the source type "CurationPageContent" and the page id. They then open a TTX fragment, start
 * a radio, queue every item for playback, start the mixer, or call the item's own action.
 * Subclasses supply getLineNumber and addData.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.helper.Mixer;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.LayoutTypes;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.TtxFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCurationItemAdapter extends ListAdapter<ModelWithAction, BaseCurationItemHolder> {

    /**
     * Used to build the layout managers and to read the account's access settings in playContent.
     */
    private Context context;
    protected CurationPagesMetadata curationPagesMetadata;

    protected CurationAdapter.CurationListener curationListener;

    protected boolean hasMore;

    public BaseCurationItemAdapter(Context context, CurationPagesMetadata curationPagesMetadata,
                                   CurationAdapter.CurationListener curationListener) {
        this.context = context;
        this.curationPagesMetadata = curationPagesMetadata;
        this.curationListener = curationListener;
        // hasMore starts as the metadata's isDirectDataList() value, and nothing in this class
        // changes it later.
        hasMore = curationPagesMetadata.isDirectDataList();
    }

    protected Context getContext() {
        return context;
    }

    protected RecyclerView.LayoutManager getGridLayoutManager(int spanCount, int scrollOrientation) {
        return new GridLayoutManager(context, spanCount, scrollOrientation, false);
    }

    protected RecyclerView.LayoutManager getLinearLayoutManager(int scrollOrientation) {
        return new LinearLayoutManager(context, scrollOrientation, false);
    }

    /**
     * Example: "grid-2" gives a vertical GridLayoutManager with getGridSpan() columns. "grid-0",
     * "scroll", "list" and any unknown string fall to the default, which is a horizontal
     * LinearLayoutManager.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        switch (curationPagesMetadata.getLayout()) {
            case LayoutTypes.LAYOUT_GRID_1:
            case LayoutTypes.LAYOUT_GRID_2:
            case LayoutTypes.LAYOUT_GRID_3:
            case LayoutTypes.LAYOUT_GRID_4:
            case LayoutTypes.LAYOUT_GRID:
                return getGridLayoutManager(getGridSpan(), RecyclerView.VERTICAL);

            case LayoutTypes.LAYOUT_LIST:
            default:
                // Same as scroll layout, implement linear layout
                return getLinearLayoutManager(RecyclerView.HORIZONTAL);
        }
    }

    /**
     * With no listener the span is 1 for every layout. Otherwise "grid" and "grid-3" give 3,
     * "grid-4" gives 4, "grid-2" gives 2, and "grid-0", "grid-1" and unknown strings give 1.
     */
    public int getGridSpan() {
        if(curationListener == null)
            return 1;

        switch (curationPagesMetadata.getLayout()) {
            case LayoutTypes.LAYOUT_GRID_3:
            case LayoutTypes.LAYOUT_GRID:
                return 3;
            case LayoutTypes.LAYOUT_GRID_4:
                return 4;

            case LayoutTypes.LAYOUT_GRID_2:
                return 2;

            default:
            case LayoutTypes.LAYOUT_GRID_0:
            case LayoutTypes.LAYOUT_GRID_1:
                return 1;
        }
    }

    /**
     * A decoration is added only when there is a listener and the layout is "scroll" or a grid
     * form other than "grid-0". Each call adds one more decoration to the view.
     */
    public void setUpItemDecoration(RecyclerView mRecyclerView) {

        if (curationListener == null)
            return;

        switch (curationPagesMetadata.getLayout()) {
            case LayoutTypes.LAYOUT_SCROLL:
            case LayoutTypes.LAYOUT_GRID:
            case LayoutTypes.LAYOUT_GRID_1:
            case LayoutTypes.LAYOUT_GRID_2:
            case LayoutTypes.LAYOUT_GRID_3:
            case LayoutTypes.LAYOUT_GRID_4:
                mRecyclerView.addItemDecoration(getItemDecoration());
                break;

            case LayoutTypes.LAYOUT_LIST:
                // just use scrollLayout as base layout
            default:
                break;
        }
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent,
                               RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        };
    }

    protected abstract int getLineNumber();

    public abstract void addData(List<ModelWithAction> data);

    /**
     * Play on item cover click
     * */
    public class OnCoverClick implements android.view.View.OnClickListener {
        /**
         * The index is fixed when the handler is made, and get(position) is read at click time, so
         * the handler acts on whatever item holds that index then.
         */
        int position;
        public OnCoverClick(int position) {
            this.position = position;
        }

        /**
         * The clicked item is tagged first, so every branch below sees the source info. The order
         * of checks matters: a TtxModel opens TtxFragment before its category is checked. Category
         * 4 is treated as Radio before the PlayableModel check.
         */
        @Override
        public void onClick(View v) {
            get(position).setSourceContentType("CurationPageContent");
            get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());
            if (get(position) instanceof TtxModel) {
                TtxModel model = (TtxModel) get(position);
                curationListener.getBaseActivity().startFragment(TtxFragment.newInstance(model));
            }else if(ModelContract.getCategoryInt(get(position).getContentTypeString()) == 4){
                // Every item in the list is tagged and cast to PlayableModel, so all items must
                // implement it or the cast throws ClassCastException. The full list goes to the
                // radio's onClick, so position still points at the clicked item.
                List<PlayableModel> playableModels = new ArrayList<>();
                for (ModelWithAction modelWithAction : getAll()) {
                    modelWithAction.setSourceContentType("CurationPageContent");
                    modelWithAction.setSourceContentId(curationPagesMetadata.getCurationPageId());
                    playableModels.add((PlayableModel) modelWithAction);
                }

                ((Radio) get(position)).onClick(curationListener.getBaseActivity(), playableModels, position);
            }
            else if (get(position) instanceof PlayableModel) {
                // playContent chooses between the mixer and a full play queue.
                playContent(position);
            } else {
                get(position).onClick(curationListener.getBaseActivity());
            }
        }
    }


    /**
     * Play on item button click
     * */
    public class OnPlayClick implements android.view.View.OnClickListener  {
        /**
         * Position is fixed at creation, the same as in OnCoverClick.
         */
        int position;
        public OnPlayClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Playable items go through playContent, which tags items only on the queue path.
            // Other items are tagged here and then started with their own play().
            if (get(position) instanceof PlayableModel) {
                playContent(position);
            }else{
                get(position).setSourceContentType("CurationPageContent");
                get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());
                get(position).play(curationListener.getBaseActivity());
            }
        }
    }

    /**
     * isFree is true when music access is not on-demand. Example: a category-1 item with on-demand
     * access off goes to Mixer.get with its id, and no item is tagged. In every other case all
     * items are tagged, cast to PlayableModel and played from position.
     */
    private void playContent(int position) {
        boolean isFree = !AuthenticationUtils.getAccessibility(context).getMusicAccess().isOnDemand();
        if (ModelContract.getCategoryInt(get(position).getContentTypeString()) == 1 && isFree){
            Mixer.get(curationListener.getBaseActivity(), get(position).getId());
        }else{
            List<PlayableModel> models = new ArrayList<>();
            for(ModelWithAction mod: getAll()){
                mod.setSourceContentType("CurationPageContent");
                mod.setSourceContentId(curationPagesMetadata.getCurationPageId());
                models.add((PlayableModel) mod);
            }
            // The whole list is passed, so position indexes the same item in the queue as in the
            // adapter.
            curationListener.getBaseActivity().Play(models, position);
        }
    }
}
