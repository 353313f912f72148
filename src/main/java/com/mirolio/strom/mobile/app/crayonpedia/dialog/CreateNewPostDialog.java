/*
 * Dialog offering the create-post menu. onAttach stores the host BaseActivity. onCreate builds a
 * CreateNewPostActionManager and the DialogOptionsAdapter and loads the two actions into the
 * adapter. onCreateView binds that adapter to a RecyclerView in the dialog_list layout, and
 * picking a row runs its action and closes the dialog.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;

import java.util.List;

import timber.log.Timber;

public class CreateNewPostDialog extends BaseDialog {
    public static final String EXTRA_DATA = "DATAINT";
    private BaseActivity mActivity;

    private RecyclerView mRecyclerView;

    private int dataPosition;

    private DialogOptionsAdapter mOptionsAdapter;

    private CreateNewPostActionManager mActionManager;
    private DialogActionManager.ClickOnDialog mClickOnDialog;

    private DialogActionManager.LoadFinishedListener mLoadListener = new DialogActionManager.LoadFinishedListener() {
        @Override
        public void onLoadFinished(List<DialogAction> dialogActions) {
            mOptionsAdapter.add(dialogActions);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionManager = new CreateNewPostActionManager();
        // The adapter must exist before loading, because this manager calls the listener
        // synchronously and the listener writes into mOptionsAdapter.
        mOptionsAdapter = new DialogOptionsAdapter(mActivity, this);
        mActionManager.loadDialogActions(mActivity, mLoadListener);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        mRecyclerView = view.findViewById(R.id.rv_content);
        // mOptionsAdapter already holds both actions here, as onCreate runs before onCreateView.
        mRecyclerView.setAdapter(mOptionsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Any host other than a BaseActivity is only logged, leaving mActivity null.
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        } else {
            Timber.e("Action dialog attached to activty that not extend base activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Stores the callback and position as plain fields, not in the arguments Bundle, and puts the
     * data under EXTRA_DATA.
     */
    public static CreateNewPostDialog newInstance(Parcelable data, DialogActionManager.ClickOnDialog clickOnDialog, int position) {
        Bundle args = new Bundle();
        CreateNewPostDialog fragment = new CreateNewPostDialog();
        fragment.mClickOnDialog = clickOnDialog;
        fragment.dataPosition = position;
        args.putParcelable(EXTRA_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the dialog with an empty arguments Bundle and no callback.
     */
    public static CreateNewPostDialog newInstance() {
        Bundle args = new Bundle();
        CreateNewPostDialog fragment = new CreateNewPostDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
