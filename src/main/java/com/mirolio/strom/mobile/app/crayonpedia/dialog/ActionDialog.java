/*
 * Shows a dialog of actions for one item. newInstance stores an integer data type and the
 * Parcels-wrapped item in the arguments. onCreate picks the DialogActionManager subclass for that
 * type and starts loading its actions. onCreateView fills a header (title, two subtitles, cover
 * art) and a RecyclerView whose adapter receives the actions through mLoadListener whenever the
 * manager reports them. The host activity captured in onAttach feeds both the adapter and the
 * manager and is cleared in onDetach. The framework runs onAttach, then onCreate, then
 * onCreateView, which is the order these steps depend on.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.List;

import org.parceler.Parcels;

import timber.log.Timber;

public class ActionDialog extends BaseDialog {

    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private TextView mTvSubtitle1;
    private TextView mTvSubtitle2;
    private TextView mTvSubtitle3;
    private ImageView mCoverArt;

    private DialogActionManager mActionManager;

    /**
     * Built in onCreate and attached to the RecyclerView in onCreateView. Because onCreate runs
     * first, setAdapter never receives null.
     */
    private DialogOptionsAdapter mOptionsAdapter;

    private BaseActivity mActivity;
    /**
     * Set only by newInstance and not stored in the arguments, so a fragment rebuilt by the system
     * from its arguments sees null here and 0 in dataPosition.
     */
    private DialogActionManager.ClickOnDialog mClickOnDialog;
    private int dataPosition;

    public static final String EXTRA_DATATYPE = "DATATYPE";
    public static final String EXTRA_DATA = "DATAINT";
    public static final String EXTRA_POS = "POSITION";
    /**
     * Copy of the bundled type, kept so onCreateView can give type 7 its owner subtitle.
     */
    private int mDataType;
    /**
     * Filled only by the PlayableModel overload of newInstance. Used for type 9 in preference to
     * the bundled copy.
     */
    PlayableModel playableModel;

    /**
     * Appends the actions to the adapter. A manager that answers synchronously calls this inside
     * onCreate, which is why the adapter is built before loading starts.
     */
    private DialogActionManager.LoadFinishedListener mLoadListener = new DialogActionManager.LoadFinishedListener() {
        @Override
        public void onLoadFinished(List<DialogAction> actions) {
            mOptionsAdapter.add(actions);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_more_options, container, false);

        mRecyclerView = view.findViewById(R.id.rv_content);
        mRecyclerView.setAdapter(mOptionsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mTvTitle = view.findViewById(R.id.tv_title);
        FontHelper.Bold(getContext(), mTvTitle);
        mTvSubtitle1 = view.findViewById(R.id.tv_subtitle_1);
        mTvSubtitle2 = view.findViewById(R.id.tv_subtitle_2);
        mTvSubtitle3 = view.findViewById(R.id.tv_subtitle_3);
        mCoverArt = view.findViewById(R.id.img_cover_art);

        // Regardless of type, the second subtitle is shown and the third is hidden.
        mTvSubtitle2.setVisibility(View.VISIBLE);
        mTvSubtitle3.setVisibility(View.GONE);

        if (mActionManager != null) {
            mTvTitle.setText(mActionManager.getFirstLine(getActivity()));
            mTvSubtitle1.setText(mActionManager.getSecondLIne(getActivity()));

            // playlist: show the owner and open their profile on click
            if (mDataType == 7) {
                // Replaces the plain second line with "by " followed by the owner name in colour.
                mTvSubtitle1.setText(Html.fromHtml("by <font color='#41ABDE'>" + mActionManager.getSecondLIne(getActivity()) + "</font>"));
                mTvSubtitle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unwraps the argument again to reach the owner id. mActivity must still
                        // be attached for startFragment.
                        mActivity.startFragment(UserProfileFragment.newInstance(((Playlist) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA))).getOwner().getId()));
                        dismiss();
                    }
                });
            }
            // Assumes the wrapped argument is a ModelWithAction whose getLines() has at least
            // three entries.
            ModelWithAction modelWithAction = ((ModelWithAction) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)));
            mTvSubtitle2.setText(modelWithAction.getLines().get(2));

            // Cover art priority: a bitmap that RealmCoverImage holds for the model's album id
            // comes first. Otherwise the manager's URL, prefixed by UrlUtil.appendApiUrl, is
            // loaded centre-cropped if verifyUrl accepts it. If neither applies, the image view is
            // left as the layout set it.
            Bitmap bitmap = null;
            if (modelWithAction instanceof PlayableModel) {
                bitmap = RealmCoverImage.getImage(((PlayableModel) modelWithAction).getAlbumId());
            }
            if (bitmap != null) {
                Glide.with(this).load(bitmap).into(mCoverArt);
            } else {
                String url = UrlUtil.appendApiUrl(mActionManager.getCoverImageUrl());
                if (UrlUtil.verifyUrl(url)) {
                    Glide.with(this).load(url).apply(new RequestOptions().centerCrop()).into(mCoverArt);
                }
            }
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        int dataType = bundle.getInt(EXTRA_DATATYPE);
        mDataType = dataType;
        // The bundled object must be of the class this case casts to, or unwrapping ends in
        // ClassCastException. For example, type 3 with an Album gives AlbumActionManager with the
        // listener and position. Types 5, 9 and 10 get only the data.
        switch (dataType) {
            case 1:
                mActionManager = new MusicActionManager((Music) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 4:
                mActionManager = new RadioActionManager((Radio) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 7:
                mActionManager = new PlaylistActionManager((Playlist) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 6:
                mActionManager = new UploadActionManager((Upload) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 8:
                mActionManager = new RadioContentActionManager((RadioContent) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 2:
                mActionManager = new ArtistActionManager((Artist) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 3:
                mActionManager = new AlbumActionManager((Album) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 5:
                System.out.println("Account........................");
                mActionManager = new AccountActionManager((Account) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)));
                break;
            case 24:
                mActionManager = new OfflineActionManager((BaseModel) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 23:
                mActionManager = new VideoActionManager((Video) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)), mClickOnDialog, dataPosition);
                break;
            case 9:
                // Type 9 prefers the model held in a field; after recreation that field is null,
                // so the bundled copy is used instead.
                mActionManager = new MediaActionManager(playableModel != null ? playableModel : (PlayableModel) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)));
                break;
            case 10:
                mActionManager = new AddToPlaylistAction((BaseModel) Parcels.unwrap(getArguments().getParcelable(EXTRA_DATA)));
                break;
            default:
                Timber.e("Category %d not implemented", dataType);
        }

        // Created before loadDialogActions so a listener call during loading already has an
        // adapter to add to.
        mOptionsAdapter = new DialogOptionsAdapter(mActivity, this);

        // mActivity comes from onAttach, which the framework calls before onCreate. It is null if
        // the host is not a BaseActivity.
        mActionManager.loadDialogActions(mActivity, mLoadListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only BaseActivity hosts are kept. Any other activity leaves mActivity null and is only
        // logged.
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        } else {
            Timber.e("Action dialog attached to activty that not extend base activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped so the dialog does not hold the activity once detached.
        mActivity = null;
    }

    /**
     * Only the type and data survive in the arguments. The listener and position are plain fields
     * on this instance.
     */
    public static ActionDialog newInstance(int dataType, Parcelable data, DialogActionManager.ClickOnDialog clickOnDialog, int pos) {
        Bundle args = new Bundle();
        ActionDialog actionDialog = new ActionDialog();
        actionDialog.mClickOnDialog = clickOnDialog;
        actionDialog.dataPosition = pos;
        args.putInt(EXTRA_DATATYPE, dataType);
        // The data must be a Parcels-wrapped object matching dataType, because onCreate and
        // onCreateView unwrap and cast it.
        args.putParcelable(EXTRA_DATA, data);
        actionDialog.setArguments(args);
        return actionDialog;
    }

    public static ActionDialog newInstance(int dataType, Parcelable data) {
        // No click listener, with position 0.
        return newInstance(dataType, data, null, 0);
    }

    /**
     * Fixes data type 9 and passes the model directly to its manager; the parcelled copy serves
     * the header.
     */
    public static ActionDialog newInstance(PlayableModel model, DialogActionManager.ClickOnDialog clickOnDialog, int pos) {
        Bundle args = new Bundle();
        ActionDialog actionDialog = new ActionDialog();
        actionDialog.mClickOnDialog = clickOnDialog;
        actionDialog.dataPosition = pos;
        args.putInt(EXTRA_DATATYPE, 9);
        args.putParcelable(EXTRA_DATA, Parcels.wrap(model));
        actionDialog.playableModel = model;
        actionDialog.setArguments(args);
        return actionDialog;
    }

}
