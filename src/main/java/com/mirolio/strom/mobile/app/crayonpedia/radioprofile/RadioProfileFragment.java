/*
 * Hosts a radio profile screen whose layout and behaviour come from a presenter chosen by
 * CustomProject.pageRadioProfile and, for the third variant, by orientation. onCreate builds the
 * presenter from the arguments, using either a playable list with a start position or a single
 * radio id, and registers it as a player listener. onDestroy unregisters and destroys the same
 * instance. View creation, refresh on resume and showPlayerOnNewPlay are delegated to the current
 * presenter. A configuration change can replace the third-variant presenter and re-inflates the
 * presenter's view into the saved container.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.BaseRadioProfilePresenter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.RadioProfilePresenterDua;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.RadioProfilePresenterSatu;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.RadioProfilePresenterTiga;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.RadioProfilePresenterTigaLandscape;

import java.util.List;

import org.parceler.Parcels;

public class RadioProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by the newInstance factories and read back in onCreate.
     */
    public static final String EXTRA_NAME = "radioname";
    public final static String EXTRA_RADIO_ID = "radioid";
    public final static String EXTRA_IS_FORCE_PLAY = "radioisforceplay";
    public final static String EXTRA_RADIO_LIST = "radiolist";
    public final static String EXTRA_RADIO_POSITION = "radioposition";
    private String radioId;
    private int position;
    /**
     * Kept together with container and inflater so that onConfigurationChanged can rebuild the
     * view into the same container.
     */
    Bundle savedInstanceState;
    ViewGroup container;
    LayoutInflater inflater;
    /**
     * Current presenter; onConfigurationChanged can replace it, so listener registration always
     * follows the instance held here.
     */
    private BaseRadioProfilePresenter radioProfilePresenter;
    private PlayerFragmentRequest playerRequest;

    private List<PlayableModel> radios;

    /**
     * Calls getBaseActivity() each time it is used, so presenters get the activity the fragment is
     * attached to at that moment.
     */
    private RadioProfileCallback radioProfileCallback = () -> getBaseActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, onCreate returns before building a presenter; onResume checks for a
        // null presenter.
        if( getArguments() == null ) {
            return;
        }

        try
        {
            // A null host activity also leaves setup undone. A host that does not implement
            // PlayerFragmentRequest fails here with a ClassCastException naming the required
            // interface.
            playerRequest = (PlayerFragmentRequest) getActivity();
            if( playerRequest == null ) {
                return;
            }
        }
        catch( ClassCastException e )
        {
            throw new ClassCastException( BaseActivity.class.getSimpleName() + " must implement " + PlayerFragmentRequest.class.getSimpleName()  + " " );
        }

        radioId = getArguments().getString(EXTRA_RADIO_ID);
        // The list is unwrapped with Parceler; the position defaults to 0 when that argument is
        // absent.
        radios = Parcels.unwrap(getArguments().getParcelable(EXTRA_RADIO_LIST));
        position = getArguments().getInt(EXTRA_RADIO_POSITION, 0);

        // Each variant has a list constructor, used when radios is non-null, and an id-only
        // constructor otherwise.
        if(CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_1){
            if(radios!=null) {
                radioProfilePresenter = new RadioProfilePresenterSatu(playerRequest, radioProfileCallback, radios, position);
            } else {
                radioProfilePresenter = new RadioProfilePresenterSatu(playerRequest, radioProfileCallback, radioId);
            }
        } else if(CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_2){
            if(radios!=null){
                radioProfilePresenter = new RadioProfilePresenterDua(playerRequest, radioProfileCallback, radios, position);
            } else {
                radioProfilePresenter = new RadioProfilePresenterDua(playerRequest, radioProfileCallback, radioId);
            }
        } else {
            // Orientation is read once at creation: landscape gets the landscape presenter, and
            // any other orientation gets the portrait one.
            int orientation = getResources().getConfiguration().orientation;
            if(radios!=null){
                if(orientation== Configuration.ORIENTATION_LANDSCAPE){
                    radioProfilePresenter = new RadioProfilePresenterTigaLandscape(playerRequest, radioProfileCallback, radios, position);
                } else {
                    radioProfilePresenter = new RadioProfilePresenterTiga(playerRequest, radioProfileCallback, radios, position);
                }
            } else {
                if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                    radioProfilePresenter = new RadioProfilePresenterTigaLandscape(playerRequest, radioProfileCallback, radioId);
                } else {
                    radioProfilePresenter = new RadioProfilePresenterTiga(playerRequest, radioProfileCallback, radioId);
                }
            }
        }
        playerRequest.addSvaraPlayerListener(radioProfilePresenter);
    }

    @Override
    public void onDestroy() {
        // Unregisters the presenter before destroying it, so it gets no player events after
        // release.
        playerRequest.removeSvaraPlayerListener(radioProfilePresenter);
        radioProfilePresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        // The presenter builds and returns the whole view; the fragment adds no layout of its own.
        return radioProfilePresenter.onCreateView(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (radioProfilePresenter != null)
            radioProfilePresenter.refresh();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getStatusBarColor() {
        // Variants 1 and 2 keep the base status bar color. The third uses transparent, or black
        // when the fragment has no context.
        if(CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_1 || CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_2){
            return super.getStatusBarColor();
        } else {
            if(getContext()==null) return Color.BLACK;
            else return ContextCompat.getColor(getContext(), R.color.transparent);
        }
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }
    /**
     * Creates the fragment for a single radio id, so onCreate uses the id-only presenter
     * constructors.
     */
    public static RadioProfileFragment newInstance(String radioId) {

        Bundle args = new Bundle();

        RadioProfileFragment fragment = new RadioProfileFragment();
        args.putString(EXTRA_RADIO_ID, radioId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps the list with Parceler so it can be stored in the bundle. isForcePlay is unboxed for
     * putBoolean, so passing null throws a NullPointerException.
     */
    public static RadioProfileFragment newInstance(String radioId, Boolean isForcePlay, List<PlayableModel> radioList, int radioPosition) {
        Bundle args = new Bundle();
        RadioProfileFragment fragment = new RadioProfileFragment();

        args.putString(EXTRA_RADIO_ID, radioId);
        args.putBoolean(EXTRA_IS_FORCE_PLAY, isForcePlay);
        args.putParcelable(EXTRA_RADIO_LIST, Parcels.wrap(radioList));
        args.putInt(EXTRA_RADIO_POSITION, radioPosition);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_radio_title);
    }

    @Override
    public boolean showPlayerOnNewPlay() {
        return radioProfilePresenter.showPlayerOnNewPlay();
    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only variant 3 has separate portrait and landscape presenters, so only it swaps
        // presenters on rotation; the player listener moves from the old one to the new one.
        if(CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_3){
            // The old presenter is unregistered and destroyed before its replacement is built from
            // the radios, position and radioId kept since onCreate.
            playerRequest.removeSvaraPlayerListener(radioProfilePresenter);
            radioProfilePresenter.onDestroy();
            int orientation = newConfig.orientation;
            if(radios!=null){
                if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                    radioProfilePresenter = new RadioProfilePresenterTigaLandscape(playerRequest, radioProfileCallback, radios, position);
                } else {
                    radioProfilePresenter = new RadioProfilePresenterTiga(playerRequest, radioProfileCallback, radios, position);
                }
            } else {
                if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                    radioProfilePresenter = new RadioProfilePresenterTigaLandscape(playerRequest, radioProfileCallback, radioId);
                } else {
                    radioProfilePresenter = new RadioProfilePresenterTiga(playerRequest, radioProfileCallback, radioId);
                }
            }
            playerRequest.addSvaraPlayerListener(radioProfilePresenter);
        }
        // Before onCreateView has run there is no container to rebuild into.
        if(container==null) return;

        // Old views are removed so only the new view remains; variants 1 and 2 also get a fresh
        // view here from their unchanged presenter.
        if(container.getChildCount() > 0){
            container.removeAllViews();
        }
        View view = radioProfilePresenter.onCreateView(inflater, container);
        container.addView(view);
    }

    /**
     * Gives presenters access to the hosting BaseActivity on demand.
     */
    public interface RadioProfileCallback{
        BaseActivity getBaseActivity();
    }
}
