/*
 * Shows one album as a flat square row with a bold upper title and a cover image; the lower text
 * and the play button are hidden once, at construction. On bind, the base class first tags the
 * model and sets its play-on-tap listener; this class then sets the title from the first line,
 * loads the 300 image with its placeholder, and opens that album's fragment on tap.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class AlbumHolder extends BaseAlbumHolder {
    private TextView upperText;
    private ImageView image;

    private AlbumHolder(View view, String albumId) {
        super(view, albumId);
        upperText = view.findViewById(R.id.tv_upper);
        FontHelper.Bold(view.getContext(), upperText);
        TextView below = view.findViewById(R.id.tv_below);
        image = view.findViewById(R.id.img_cover_art);
        ImageView play = view.findViewById(R.id.btn_play);
        play.setVisibility(View.GONE);
        below.setVisibility(View.GONE);
    }


    public AlbumHolder(ViewGroup parent, String albumId) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flat_square, parent, false), albumId);
    }


    @Override
    void onBindView(ModelWithAction model, int pos, AlbumListener albumListener) {
        super.onBindView(model, pos, albumListener);
        upperText.setText(model.getLines().get(0));
        PlaceholderUtil.into(itemView.getContext(), model.getImages().getPlaceholder(), model.getImages().getImage300(), image);
        // This listener replaces the one set by super.onBindView, so a tap navigates instead of
        // playing.
        itemView.setOnClickListener(view -> albumListener.getBaseActivity().startFragment(AlbumFragment.newInstance(model.getId())));
    }
}
