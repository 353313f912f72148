package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ArtistService;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;

/**
 * Shared part of the artist screen presenters: the artist id, the loaded profile and the service;
 * subclasses build the view, load the content and show it.
 */
public abstract class BaseArtistFragmentPresenter {
    View view;
    Context context;
    String mArtistId;
    Artist mArtist;
    ArtistService mService;
    ArtistFragment.ArtistListener artistListener;

    /**
     * Takes the listener, context and artist id once; the service is built here from that same
     * context.
     */
    BaseArtistFragmentPresenter(ArtistFragment.ArtistListener artistListener, Context context, String artistId) {
        this.artistListener = artistListener;
        this.context = context;
        this.mArtistId = artistId;
        // Built with auth, so every artist call made through this presenter carries the user's
        // session.
        this.mService = ServiceGenerator.createServiceWithAuth(ArtistService.class, context);
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Cancels what is still loading, so no callback touches the views after the screen is gone.
     */
    public abstract void onDestroy();

    public abstract void loadContent();

    /**
     * Shows mArtist in the views built by onCreateView.
     */
    public abstract void updateArtistView();

    @ColorInt
    public int getStatusBarColor() {
        // Black when there is no context, so the colour can still be asked for after the presenter
        // has lost its context.
        if (context == null) return Color.BLACK;
        return ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }

    /**
     * Default for every presenter that does not override it.
     */
    public boolean useLightStatusBar() {
        return false;
    }
}
