package com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments;

import android.os.Bundle;

/**
 * Tab listing a user's videos (the Video tab); the playlist tab serves it with its Video adapter.
 */
public class UserVideoFragment extends UserPlaylistFragment {

    public static UserVideoFragment newInstance(String userId) {
        Bundle args = new Bundle();
        UserVideoFragment fragment = new UserVideoFragment();
        // The playlist tab reads these two keys; the type selects its Video adapter.
        args.putString("id", userId);
        args.putInt("type", TYPE_VIDEO);
        fragment.setArguments(args);
        return fragment;
    }
}
