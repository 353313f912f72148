/*
 * Shows one podcast entry in a library list: a cover loaded through PlaceholderUtil, a title and a
 * "by" subtitle taken from the model's first two lines, and an option button. The option button
 * runs the model's long-click action. Tapping the row plays the model only when it is a
 * PlayableModel.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;

public class LibraryPodcastHolder extends RecyclerView.ViewHolder{

    private ImageView imgCover;
    private TextView tvTitle;
    private TextView tvSubtitle;

    private View btnOption;

    public LibraryPodcastHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_podcast, parent, false));
    }

    /**
     * Views are looked up once here and reused on every later bind of this recycled row.
     */
    private LibraryPodcastHolder(View itemView) {
        super(itemView);

        imgCover = itemView.findViewById(R.id.imgCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
        btnOption = itemView.findViewById(R.id.btnOption);
    }

    /**
     * getLines() must hold at least two entries: index 0 is the title and index 1 the author, so
     * lines ["Episode 1", "Host"] show "Episode 1" and "by Host". A list with fewer entries throws
     * IndexOutOfBoundsException.
     */
    public void bindView(ModelWithAction dl, LibraryFragmentListener listener){

        PlaceholderUtil.into(itemView.getContext(), dl.getImages().getPlaceholder(), dl.getImages().getImage300(), imgCover);
        tvTitle.setText(dl.getLines().get(0));
        tvSubtitle.setText(String.format("by %s",dl.getLines().get(1)));

        // The option button reuses the model's long-click behaviour and hands it the base activity
        // it needs.
        btnOption.setOnClickListener( v ->{
            dl.onLongClick(listener.getBaseActivity());
        });

        // Only playable models set a row click; other rows have any previous row click cleared.
        if(dl instanceof PlayableModel){
            itemView.setOnClickListener( v ->{
                listener.getBaseActivity().Play((PlayableModel) dl);
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
