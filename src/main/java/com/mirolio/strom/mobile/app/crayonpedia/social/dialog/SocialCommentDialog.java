/*
 * Shows an options dialog for one comment, listing the actions from SocialDialogAdapter in a
 * RecyclerView and hiding the header views of the shared layout. newInstance stores the comment
 * position and the edit/delete listener in plain fields, not in an arguments Bundle, so only the
 * instance built there has them. onCreate builds the adapter from those fields plus an inner
 * listener that exposes the host activity and lets the adapter close this dialog. onCreateView
 * then attaches that adapter, so it relies on onCreate having run first.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.BaseDialog;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialDialogAdapter;

public class SocialCommentDialog extends BaseDialog {

    private int position;
    private SocialDialogAdapter socialDialogAdapter;
    private SocialDialogListener socialDialogListener;
    /**
     * Bridge handed to the adapter: getBaseActivity casts the current host, so it requires a
     * BaseActivity host and yields null while the dialog is not attached.
     */
    private SocialCommentDialogListener baseActivityRequest = new SocialCommentDialogListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return (BaseActivity) getActivity();
        }

        @Override
        public void dismiss() {
            SocialCommentDialog.this.dismiss();
        }
    };

    /**
     * A system-recreated instance does not pass through here, so its position field keeps the int
     * default 0 and its listener is null.
     */
    public static SocialCommentDialog newInstance(int position, SocialDialogListener socialDialogListener) {
        SocialCommentDialog dialog = new SocialCommentDialog();
        dialog.position = position;
        dialog.socialDialogListener = socialDialogListener;
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && socialDialogListener == null) {
            // Recreated by the system without its listener and position, so close the dialog.
            dismiss();
        }
        // The adapter is created here so that it already exists when onCreateView attaches it to
        // the list.
        socialDialogAdapter = new SocialDialogAdapter(position, baseActivityRequest, socialDialogListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the generic more-options layout; the title, subtitles, separator and cover art
        // below are hidden so only the action list is visible.
        View view = inflater.inflate(R.layout.dialog_more_options, container, false);

        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setAdapter(socialDialogAdapter);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubtitle1 = view.findViewById(R.id.tv_subtitle_1);
        TextView tvSubtitle2 = view.findViewById(R.id.tv_subtitle_2);
        TextView tvSubtitle3 = view.findViewById(R.id.tv_subtitle_3);
        ImageView imgCoverArt = view.findViewById(R.id.img_cover_art);
        View layoutSeparator = view.findViewById(R.id.layout_separator);

        tvTitle.setVisibility(View.GONE);
        tvSubtitle1.setVisibility(View.GONE);
        tvSubtitle2.setVisibility(View.GONE);
        tvSubtitle3.setVisibility(View.GONE);
        layoutSeparator.setVisibility(View.GONE);
        imgCoverArt.setVisibility(View.GONE);

        return view;
    }


    /**
     * Receives the chosen action together with a comment position from the dialog's adapter.
     */
    public interface SocialDialogListener {
        void edit(int position);
        void delete(int position);
    }

    /**
     * Lets the adapter reach the host activity and close this dialog without holding the dialog
     * itself.
     */
    public interface SocialCommentDialogListener {
        BaseActivity getBaseActivity();
        void dismiss();
    }
}
