/*
 * Shows an options list for a pinned chat message with the header views hidden. newInstance stores
 * the message in the arguments and the click listener in a field. onAttach keeps the hosting
 * BaseActivity, onCreate unwraps the message, builds the adapter and loads the actions, and
 * onCreateView puts that adapter into the list. The order matters: the adapter must exist in
 * onCreate before onCreateView sets it on the RecyclerView.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;

import java.util.List;

import org.parceler.Parcels;

import timber.log.Timber;

public class PinnedMessageDialog extends BaseDialog {

    public static final String EXTRA_DATA = "DATAINT";

    /**
     * The entity must be a Parceler-wrapped ChatModel, since onCreate unwraps and casts it. The
     * listener is held in a plain field rather than in the bundle, so only an instance built here
     * carries it.
     */
    public static PinnedMessageDialog newInstance(Parcelable entity, DialogActionManager.ClickOnDialog clickOnDialog) {

        Bundle args = new Bundle();
        PinnedMessageDialog fragment = new PinnedMessageDialog();
        fragment.mClickOnDialog = clickOnDialog;
        args.putParcelable(EXTRA_DATA, entity);
        fragment.setArguments(args);
        return fragment;
    }

    private BaseActivity mActivity;
    private ImageView mCoverArt;
    private TextView mTvTitle;
    private TextView mTvSubtitle1;
    private TextView mTvSubtitle2;
    private TextView mTvSubtitle3;
    private RecyclerView mRecyclerView;
    private View layoutSeparator;

    private DialogActionManager.ClickOnDialog mClickOnDialog;
    private PinnedMessageActionManager mActionManager;
    private DialogOptionsAdapter mOptionsAdapter;
    private int mDataType;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_more_options, container, false);
        mRecyclerView = view.findViewById(com.mirolio.strom.mobile.app.crayonpedia.R.id.rv_content);
        mRecyclerView.setAdapter(mOptionsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mTvTitle = view.findViewById(com.mirolio.strom.mobile.app.crayonpedia.R.id.tv_title);
        mTvSubtitle1 = view.findViewById(com.mirolio.strom.mobile.app.crayonpedia.R.id.tv_subtitle_1);
        mTvSubtitle2 = view.findViewById(com.mirolio.strom.mobile.app.crayonpedia.R.id.tv_subtitle_2);
        mTvSubtitle3 = view.findViewById(com.mirolio.strom.mobile.app.crayonpedia.R.id.tv_subtitle_3);
        mCoverArt = view.findViewById(com.mirolio.strom.mobile.app.crayonpedia.R.id.img_cover_art);

        layoutSeparator = view.findViewById(com.mirolio.strom.mobile.app.crayonpedia.R.id.layout_separator);

        // The shared layout's title, subtitles, separator and cover art are hidden, leaving only
        // the action list.
        mTvTitle.setVisibility(View.GONE);
        mTvSubtitle1.setVisibility(View.GONE);
        mTvSubtitle2.setVisibility(View.GONE);
        mTvSubtitle3.setVisibility(View.GONE);

        layoutSeparator.setVisibility(View.GONE);

        mCoverArt.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The unwrapped value is cast to ChatModel; any other wrapped type makes this throw a
        // ClassCastException.
        mActionManager = new PinnedMessageActionManager((ChatModel) Parcels.unwrap(args.getParcelable(EXTRA_DATA)), mClickOnDialog);
        // mActivity is set in onAttach, which the fragment lifecycle runs before onCreate; it
        // stays null if the host is not a BaseActivity.
        mOptionsAdapter = new DialogOptionsAdapter(mActivity, this);
        // The pinned message manager calls mLoadListener synchronously, so the adapter already
        // holds its action when onCreateView attaches it.
        mActionManager.loadDialogActions(mActivity, mLoadListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        } else {
            Timber.e("Action dialog attached to activty that not extend base activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the dialog from holding the activity after it is detached.
        mActivity = null;
    }

    /**
     * Receives the action list from the manager and appends it to the adapter.
     */
    private DialogActionManager.LoadFinishedListener mLoadListener = new DialogActionManager.LoadFinishedListener() {
        @Override
        public void onLoadFinished(List<DialogAction> actions) {
            mOptionsAdapter.add(actions);
        }
    };
}
