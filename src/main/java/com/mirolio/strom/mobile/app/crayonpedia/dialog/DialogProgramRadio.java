/*
 * Popup describing a radio show: a cover image loaded with Glide, the show name, a schedule line
 * and the description. newInstance puts the image URL and the Parceler-wrapped Show into the
 * arguments. onCreate reads them back, and onCreateView fills the popup_program_radio views.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;

import org.parceler.Parcels;

public class DialogProgramRadio extends BaseDialog {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW = "show";

    ImageView btnClose;
    ImageView imageView;
    Context context;
    String url;
    Show show;
    TextView nameProgram;
    TextView txt1;
    TextView txt2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        url = getArguments().getString(EXTRA_URL);
        // The Show must have been wrapped with Parcels.wrap, as newInstance does.
        show = Parcels.unwrap(getArguments().getParcelable(EXTRA_SHOW));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_program_radio, container, false);
        btnClose = view.findViewById(R.id.img_close);
        imageView = view.findViewById(R.id.coverArt);
        nameProgram = view.findViewById(R.id.name_program);
        txt1 = view.findViewById(R.id.txt1);
        txt2 = view.findViewById(R.id.txt2);

        btnClose.setOnClickListener(v -> dismiss());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
        nameProgram.setText(show.getName());

        // Builds the schedule text from the first listed day, then a hyphen and the last day when
        // there are two or more entries, then a newline and the start and end times. For a
        // three-entry list such as A,B,C, B is left out and the line reads A-C, with each day
        // converted by Util.convertToLocalDay.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String[] arrDays = show.getDays().split(",");
            if (arrDays.length > 0) {
                stringBuffer.append(Util.convertToLocalDay(arrDays[0], context));
                if (arrDays.length > 1) {
                    stringBuffer.append('-');
                    stringBuffer.append(Util.convertToLocalDay(arrDays[arrDays.length -1], context));
                }
                stringBuffer.append('\n');
            }
            // Each time is cut to its first five characters, so 08:30:00 becomes 08:30.
            stringBuffer.append(show.getStartTime().substring(0, 5))
                    .append('-')
                    .append(show.getFinishTime().substring(0, 5));
            txt1.setText(stringBuffer);
        }catch (Exception e) {
            txt1.setText(" ");
        }
        txt2.setText(show.getDescription());
        return view;
    }

    public static DialogProgramRadio newInstance(Context context, String url, Show show) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putParcelable(EXTRA_SHOW, Parcels.wrap(show));
        DialogProgramRadio fragment = new DialogProgramRadio();
        fragment.setArguments(args);
        return fragment;
    }
}
