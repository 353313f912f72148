/*
 * Binds one curation section of the home feed: a title, an inner RecyclerView and optional More
 * and action buttons. bindViewHolder sets the title, then in a posted step either builds the inner
 * list from data the metadata already holds, or shows a LoadingAdapter and fetches the contents
 * with getData. A fetch that yields items is handed to the listener through injectData, and an
 * empty or failed one removes the section through onRemoveData. createItem chooses the inner
 * adapter and applies it only while the holder still shows the same metadata.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.B1NiAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.Card2Adapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.Card2NoIconAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.CardBgColAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.CarouselAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.Grid1Adapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.Grid2Adapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.List2ConcatAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.List3Adapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.SingleAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.Square0Adapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.Square1Adapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.Square2Adapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatCircle.FlatCircleAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatSquare.FlatSquareAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.longRectangle.LongRectangleAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangle.RectangleAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangleVertical.RectangleVerticalAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.singleFlatSquare.SingleFlatSquareAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.MoreFragmentNew;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.adapter.CurationVideoAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.loading.LoadingAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.main.PreferenceActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One holder is reused across sections as the outer list scrolls, so each bind must reset what the
 * previous section set on these views.
 */
public class CurationHolderNew extends RecyclerView.ViewHolder {

  /**
   * Wraps the full-page loading layout with no listener and no looked-up views, so bindViewHolder
   * must not be called on this holder.
   */
  public static CurationHolderNew Loading(ViewGroup parent) {
    return new CurationHolderNew(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.loading_item_full_page, parent, false));
  }

  /**
   * Same as Loading but for the ads layout; only the inflated view is kept.
   */
  public static CurationHolderNew Ads(ViewGroup parent) {
    return new CurationHolderNew(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_view, parent, false));
  }

  private TextView textTitle;
  private RecyclerView recyclerView;
  private CurationAdapter.CurationListener listener;

  private TextView btnMore;
  private View titleHeader;
  private TextView btnAction;
  /**
   * The metadata last passed to bindViewHolder; createItem compares against it by identity to drop
   * results meant for a section this holder no longer shows.
   */
  private CurationPagesMetadata boundMetadata;

  /**
   * Inflates row_curation with attachToRoot false, leaving the RecyclerView to attach the row
   * itself.
   */
  public CurationHolderNew(ViewGroup parent, CurationAdapter.CurationListener listener) {
    this(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_curation, parent, false), listener);
  }

  private CurationHolderNew(View view) {
    super(view);
  }

  private CurationHolderNew(View view, CurationAdapter.CurationListener listener) {
    super(view);
    this.listener = listener;

    textTitle = (TextView) view.findViewById(R.id.tv_row_title);
    FontHelper.Bold(view.getContext(), textTitle);

    recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);
    // The inner list does not pass its scrolls on to an enclosing scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);

    btnMore = (TextView) view.findViewById(R.id.btnMore);
    titleHeader = view.findViewById(R.id.title_header);

    btnAction = (TextView) view.findViewById(R.id.btnAction);
    // Both buttons start hidden; setupMoreButton and setupActionButton show them only after the
    // inner list is built.
    btnMore.setVisibility(View.GONE);
    btnAction.setVisibility(View.GONE);

  }

  public void bindViewHolder(CurationPagesMetadata metadata) {
    boundMetadata = metadata;
    setupTitle(metadata);
    // The rest runs in a posted Runnable, after this call has returned.
    itemView.post(() -> {

      // A section with child sections gets no inner list here; only its title is set.
      if (metadata.getChilds() != null && !metadata.getChilds().isEmpty()) {
        return;
      }
      // Data the metadata already holds is shown at once; an empty list shows a one-column loading
      // row and starts a fetch.
      if (metadata.getData().size() > 0) {
        createItem(metadata, metadata.getData());
      } else {
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1));
        recyclerView.setAdapter(new LoadingAdapter());
        getData(metadata);
      }
    });

  }

  public void setupLastContent() {
  }

  private void setupTitle(CurationPagesMetadata metadata) {
    textTitle.setText(metadata.getName());

    if (!metadata.isWithTitle()) {
      textTitle.setVisibility(View.GONE);
      return;
    }

    textTitle.setVisibility(View.VISIBLE);

    // getTitleTextAlign must not be null, since a switch on a null String throws. Example: "right"
    // maps to Gravity.END, while "left" and any unknown value such as "justify" map to
    // Gravity.START.
    switch (metadata.getTitleTextAlign()) {
      case "center":
        textTitle.setGravity(Gravity.CENTER);
        break;
      case "right":
        textTitle.setGravity(Gravity.END);
        break;
      case "left":
      default:
        textTitle.setGravity(Gravity.START);
        break;
    }
  }

  /**
   * Opens MoreFragmentNew for the whole section through the listener's activity; the More button
   * uses it, and so does the title header when the project flag allows.
   */
  private View.OnClickListener onMoreClick(CurationPagesMetadata metadata) {
    return v -> {
      listener.getBaseActivity().startFragment(MoreFragmentNew.newInstance(metadata));
    };
  }

  /**
   * The callback is asynchronous and may arrive after the holder was rebound, which createItem
   * guards against.
   */
  private void getData(CurationPagesMetadata curationPagesMetadata) {
    ServiceGenerator.createCurationService(itemView.getContext())
        .getCurationPagesContents(curationPagesMetadata.getDataFilter())
        .enqueue(new BaseCallback<DataListModel>() {
          @Override
          public void onSuccess(Call<DataListModel> call, Response<DataListModel> response) {
            // Three outcomes remove the section: an unsuccessful or body-less response, a null
            // list, or an empty list.
            if (response.isSuccessful() && response.body() != null) {
              List<? extends BaseModel> data = response.body().getDataList();
              if (data == null) {
                //"No Data displayed"
                listener.onRemoveData(curationPagesMetadata);
                return;
              }
              if (data.isEmpty()) {
                //"No Data displayed"
                listener.onRemoveData(curationPagesMetadata);
                return;
              }

              // injectData runs before createItem, so the listener gets the fetched list even if
              // createItem then skips this holder as stale.
              listener.injectData(curationPagesMetadata, data);
              createItem(curationPagesMetadata, data);
            } else {
              //"No Data displayed"
              listener.onRemoveData(curationPagesMetadata);
            }
          }

          @Override
          public void onError() {
            super.onError();
            //"No Data displayed"
            listener.onRemoveData(curationPagesMetadata);
          }
        });
  }

  private void createItem(CurationPagesMetadata metadata, List<? extends BaseModel> data) {
    itemView.post(() -> {
      // If the holder was rebound while a fetch or post was pending, the stale list is dropped
      // rather than drawn over the new section.
      if (metadata != boundMetadata) {
        return;
      }
      BaseCurationItemAdapter itemAdapter;
      // Only the first item decides: a list starting with a Video uses CurationVideoAdapter
      // whatever the view type, and an empty list falls back to the view type.
      if (data.size() > 0) {
        BaseModel model = data.get(0);
        if (model instanceof Video) {

          itemAdapter = new CurationVideoAdapter(itemView.getContext(), metadata, listener);
        } else {
          itemAdapter = getItemAdapter(metadata);
        }
      } else {
        itemAdapter = getItemAdapter(metadata);
      }

      // The adapter supplies its own layout manager, so each view type controls whether the items
      // form a grid or a line.
      recyclerView.setLayoutManager(itemAdapter.getLayoutManager());
      recyclerView.setAdapter(itemAdapter);
      // A recycled row drops the spacing of the section it showed before, so it gets one only.
      while (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
      itemAdapter.setUpItemDecoration(recyclerView);
      recyclerView.setHasFixedSize(true);

      // Raw cast: the element type is not checked here, so the list must hold what the chosen
      // adapter expects.
      itemAdapter.addData((List) data);

      setupMoreButton(metadata);
      setupActionButton(metadata);
    });
  }

  /**
   * Several -0, -1 and -2 variants share one adapter class. Any unknown type, for example
   * "grid-3", falls back to FlatSquareAdapter, and a null view type throws in the switch.
   */
  private BaseCurationItemAdapter getItemAdapter(CurationPagesMetadata metadata) {
    switch (metadata.getViewType()) {
      case "square-0":
        return new Square0Adapter(itemView.getContext(), metadata, listener);
      case "square-1":
        return new Square1Adapter(itemView.getContext(), metadata, listener);
      case "square-2":
        return new Square2Adapter(itemView.getContext(), metadata, listener);

      case "grid-2":
        return new Grid2Adapter(itemView.getContext(), metadata, listener);
      case "grid-1":
        return new Grid1Adapter(itemView.getContext(), metadata, listener);

      case "card-2-ni":
        return new Card2NoIconAdapter(itemView.getContext(), metadata, listener);
      case "card-2":
        return new Card2Adapter(itemView.getContext(), metadata, listener);
      case "card-bg-col":
        return new CardBgColAdapter(itemView.getContext(), metadata, listener);
      case "card-b-1-ni":
        return new B1NiAdapter(itemView.getContext(), metadata, listener);

      case "list-2-cc":
        return new List2ConcatAdapter(itemView.getContext(), metadata, listener);
      case "list-3":
        return new List3Adapter(itemView.getContext(), metadata, listener);

      case "single":
        return new SingleAdapter(itemView.getContext(), metadata, listener);

      case "carousel":
        return new CarouselAdapter(itemView.getContext(), metadata, listener);

      case "flat-square-0":
      case "flat-square-1":
      case "flat-square-2":
        return new FlatSquareAdapter(itemView.getContext(), metadata, listener);
      case "flat-circle-0":
      case "flat-circle-1":
      case "flat-circle-2":
        return new FlatCircleAdapter(itemView.getContext(), metadata, listener);

      case "single-flat-square-0":
      case "single-flat-square-1":
      case "single-flat-square-2":

        return new SingleFlatSquareAdapter(itemView.getContext(), metadata, listener);

      case "rectangle-0":
      case "rectangle-1":
      case "rectangle-2":
        return new RectangleAdapter(itemView.getContext(), metadata, listener);
      case "long-rectangle-0":
      case "long-rectangle-1":
      case "long-rectangle-2":
        return new LongRectangleAdapter(itemView.getContext(), metadata, listener);
      case "rectangle-vert-0":
      case "rectangle-vert-1":
      case "rectangle-vert-2":
        return new RectangleVerticalAdapter(itemView.getContext(), metadata, listener);
      default:
        return new FlatSquareAdapter(itemView.getContext(), metadata, listener);
    }
  }

  /**
   * A non-null dataProp in the filter decides the click listeners, and isHasMore then decides
   * visibility on its own. Example: with dataProp set but hasMore false, the button ends hidden
   * with its listener still attached.
   */
  private void setupMoreButton(CurationPagesMetadata metadata) {

    if (metadata.getDataFilter().getDataProp() != null) {
      btnMore.setVisibility(View.VISIBLE);
      btnMore.setOnClickListener(onMoreClick(metadata));
      // The header becomes a second way into MoreFragmentNew only when the project flag is on.
      if (CustomProject.isCurationHeaderClickable) {
        titleHeader.setOnClickListener(onMoreClick(metadata));
      }
    } else {
      btnMore.setVisibility(View.GONE);
      btnMore.setOnClickListener(null);
    }

    if (metadata.isHasMore()) {
      btnMore.setVisibility(View.VISIBLE);
    } else {
      btnMore.setVisibility(View.GONE);
    }
  }

  private void setupActionButton(CurationPagesMetadata metadata) {

    if (metadata.isActionButtonEnable()) {
      btnAction.setText(metadata.getActionButtonText());
      btnAction.setVisibility(View.VISIBLE);
      btnAction.setOnClickListener(view -> onActionClick(metadata));
    } else {
      btnAction.setVisibility(View.GONE);
    }
  }

  /**
   * Only the preference link is handled: it opens PreferenceActivity with the extra "from" set to
   * "main". Any other link does nothing, and a null link throws in the switch.
   */
  private void onActionClick(CurationPagesMetadata metadata) {
    String link = metadata.getActionButtonLink();
    switch (link) {
      case "://Account/Preference":
        Intent intent = new Intent(itemView.getContext(), PreferenceActivity.class);
        intent.putExtra("from", "main");
        listener.getBaseActivity().startActivity(intent);
        break;
      default:
        break;
    }
  }
}
