/*
 * Shows a list of actions for one chat item in a dialog. newInstance puts the wrapped ChatModel
 * into the arguments and keeps the click callback and position on the instance. onAttach captures
 * the host BaseActivity. onCreate then unwraps the model, builds a ChatActionManager and the
 * DialogOptionsAdapter, and starts loading actions. The manager reports them through
 * mLoadListener, which appends them to the adapter, and onCreateView binds that adapter to the
 * RecyclerView.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;

import java.util.List;

import org.parceler.Parcels;

import timber.log.Timber;

public class ChatDialog extends BaseDialog  {
    public static final String EXTRA_DATA = "DATAINT";
    public static final String EXTRA_POS = "POSITION";

    private BaseActivity mActivity;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle, mTvSubtitle1, mTvSubtitle2, mTvSubtitle3;
    private View layoutSeparator;
    private ImageView mCoverArt;
    private int mDataType;
    private int dataPosition;

    private DialogOptionsAdapter mOptionsAdapter;

    private ChatActionManager mActionManager;
    private DialogActionManager.ClickOnDialog mClickOnDialog;

    /**
     * Appends the loaded actions to the shared adapter, so it relies on onCreate having built
     * mOptionsAdapter before loading starts.
     */
    private DialogActionManager.LoadFinishedListener mLoadListener = new DialogActionManager.LoadFinishedListener() {
        @Override
        public void onLoadFinished(List<DialogAction> dialogActions) {
            mOptionsAdapter.add(dialogActions);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_more_options, container, false);
        mRecyclerView = view.findViewById(R.id.rv_content);
        mRecyclerView.setAdapter(mOptionsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle1 = view.findViewById(R.id.tv_subtitle_1);
        mTvSubtitle2 = view.findViewById(R.id.tv_subtitle_2);
        mTvSubtitle3 = view.findViewById(R.id.tv_subtitle_3);
        mCoverArt = view.findViewById(R.id.img_cover_art);
        layoutSeparator = view.findViewById(R.id.layout_separator);

        // The layout's header views (title, three subtitles, separator and cover art) are hidden
        // so that only the action rows show.
        mTvTitle.setVisibility(View.GONE);
        mTvSubtitle1.setVisibility(View.GONE);
        mTvSubtitle2.setVisibility(View.GONE);
        mTvSubtitle3.setVisibility(View.GONE);
        layoutSeparator.setVisibility(View.GONE);
        mCoverArt.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument must be a Parceler wrapper around a ChatModel, since it is unwrapped and
        // cast on the next line.
        final Parcelable dataInt = getArguments().getParcelable(EXTRA_DATA);
        mActionManager = new ChatActionManager((ChatModel) Parcels.unwrap(dataInt),mClickOnDialog, dataPosition);
        // The adapter is created before loadDialogActions because the load listener writes into
        // it. mActivity is already set here because onAttach runs before onCreate.
        mOptionsAdapter = new DialogOptionsAdapter(mActivity, this);
        mActionManager.loadDialogActions(mActivity, mLoadListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a BaseActivity is kept, because DialogAction.onClick takes that type. Any other
        // host is only logged, and mActivity stays null.
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        } else {
            Timber.e("Action dialog attached to activty that not extend base activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the dialog leaves its host.
        mActivity = null;
    }

    /**
     * Only the data goes into the arguments Bundle; the callback and position are set as plain
     * fields on the new instance.
     */
    public static ChatDialog newInstance(Parcelable data, DialogActionManager.ClickOnDialog clickOnDialog, int position) {
        Bundle args = new Bundle();
        ChatDialog fragment = new ChatDialog();
        fragment.mClickOnDialog = clickOnDialog;
        fragment.dataPosition = position;
        args.putParcelable(EXTRA_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }
}
