package com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments;

import android.os.Bundle;

/**
 * Tab listing a user's uploads (the Podcast tab); the playlist tab serves it with its Upload adapter.
 */
public class UserUploadFragment extends UserPlaylistFragment {

    public static UserUploadFragment newInstance(String userId) {
        Bundle args = new Bundle();
        UserUploadFragment fragment = new UserUploadFragment();
        // The playlist tab reads these two keys; the type selects its Upload adapter.
        args.putString("id", userId);
        args.putInt("type", TYPE_UPLOAD);
        fragment.setArguments(args);
        return fragment;
    }
}
