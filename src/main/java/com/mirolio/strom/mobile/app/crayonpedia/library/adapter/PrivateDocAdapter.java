/*
 * Lists the user's private documents in Row3Line rows and pages them from the document service ten
 * at a time. When the activity reports it is offline, onLoadMore sends no request and ends paging
 * with an empty page. Otherwise it sends an asynchronous Retrofit request, adds the returned
 * documents and sets the paging flags from hasNext. A failed call or an unsuccessful reply also
 * ends paging with an empty page, rather than reporting an error. Tapping a row delegates to the
 * document itself, using the activity passed to the constructor.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.DocumentService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateDocAdapter extends BaseLibraryAdapter<Document, Row3Line> {

    private static final int ITEM_PER_PAGE = 10;

    public PrivateDocAdapter(BaseActivity activity) {
        // mActivity is inherited from the base adapter. The online check, the service creation and
        // the click handler all rely on it being set here.
        this.mActivity = activity;
    }


    @Override
    public void onLoadMore(final int currentPage, int pageIndex) {
        // Offline, an empty page is still delivered before onNoMoreData, so the pending load is
        // finished without any network call.
        if(!mActivity.isOnline()){
            onLoadFinished(new ArrayList());
            onNoMoreData();
            return;
        }

        // A new service instance is built on each page load instead of being kept in a field.
        DocumentService documentService = ServiceGenerator.createServiceAdditionalFeatures(DocumentService.class, mActivity);

        documentService.getPrivateDoc(pageIndex, ITEM_PER_PAGE)
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            List<Document> documents = response.body().getDataList();
                            onLoadFinished(documents);
                            // When hasNext is false, both flags are set to true. When it is true,
                            // both are cleared for the next page.
                            if(!response.body().getHasNext()){
                                setNoMoreData(true);
                                setLoading(true);
                            } else {
                                setNoMoreData(false);
                                setLoading(false);
                            }
                        }else {
                            // An unsuccessful status or a null body ends paging the same way as
                            // the offline case. Rows already shown stay in the list.
                            onLoadFinished(new ArrayList());
                            onNoMoreData();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        onLoadFinished(new ArrayList());
                        onNoMoreData();
                    }
                });

    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both branches build the same Row3Line, so every view type looks alike.
        if (viewType == LAYOUT_DEFAULT)
            return new Row3Line(parent);
        else
            return new Row3Line(parent);

    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {

        holder.itemView.setVisibility(View.VISIBLE);
        final Document document = get(position);

        // These source fields are written on the Document held by the adapter on every bind,
        // before a click can hand it to the activity.
        document.setSourceContentId(" ");
        document.setSourceContentType("Library");
        // getLines must hold at least three entries. Index 0 is the title, 1 the bottom subtitle
        // and 2 the upper subtitle. Fewer entries throw IndexOutOfBoundsException.
        holder.mTitle.setText(document.getLines().get(0));
        holder.mSubtitleBottom.setText(document.getLines().get(1));
        holder.mSubtitleUpper.setText(document.getLines().get(2));
        // The 640 image is loaded with the document's placeholder shown first.
        PlaceholderUtil.into(holder.mImg.getContext(),
                document.getImages().getPlaceholder(), document.getImages().getImage640(), holder.mImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                document.onClick(mActivity);
            }
        });


      // Consume long clicks so they do nothing
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View view) {
              // Returning true marks the long click as handled, so it does not fall through to
              // other handling.
              return true;
          }
      });

        // INVISIBLE hides the more button but keeps its space in the row layout.
        holder.imgMore.setVisibility(View.INVISIBLE);
    }


}
