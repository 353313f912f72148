/*
 * Shows the signed-in user's name, username, profile picture and cover picture, and lets the user
 * replace either picture or open the home tab dialog. ImageChooser, created in onCreate, runs the
 * pick and permission flow. The fragment forwards activity and permission results to it, and it
 * hands the picked file back to upload. upload sends the file through UploadHelper to the profile
 * or cover target chosen by the request code, and on success shows the local file in place of the
 * old picture. The account is fetched again each time the view is created.
 */
package com.mirolio.strom.mobile.app.crayonpedia.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ImageChooser;
import com.mirolio.strom.mobile.app.crayonpedia.helper.upload.UploadHelper;
import com.mirolio.strom.mobile.app.crayonpedia.setting.dialog.Layout.LayoutSetting;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's settings: a new profile or cover picture (uploaded at once) and the home
 * tab the app opens on.
 */
public class UserSettingFragment extends BaseFragment {
    /**
     * Request codes passed to the chooser and returned with the picked file; they decide which
     * picture is replaced.
     */
    private static final int REQ_PROFILE = 1;
    private static final int REQ_COVER = 2;

    private ImageChooser imageChooser;
    private ImageView imgProfile, imgCover;
    private TextView tvName, tvUsername;
    /**
     * Progress view, shown while an upload runs and hidden when it succeeds or fails.
     */
    private View loading;

    public static UserSettingFragment newInstance() {
        return new UserSettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageChooser = new ImageChooser(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_setting, container, false);
        imgProfile = view.findViewById(R.id.imgProfile);
        imgCover = view.findViewById(R.id.imgCover);
        tvName = view.findViewById(R.id.tvName);
        tvUsername = view.findViewById(R.id.tvUsername);
        loading = view.findViewById(R.id.loading);
        view.findViewById(R.id.btnChangeProfile).setOnClickListener(v -> imageChooser.launchImageChooser(getContext(), REQ_PROFILE));
        view.findViewById(R.id.btnChangeCover).setOnClickListener(v -> imageChooser.launchImageChooser(getContext(), REQ_COVER));
        // Each row of the dialog stores the tapped position with SettingUtil.setHomeTabPosition
        // and then closes the dialog.
        view.findViewById(R.id.btnHomeTab).setOnClickListener(v -> LayoutSetting.newInstance(getBaseActivity()).show(getParentFragmentManager(), "layout"));
        // Name and pictures stay empty until the account request answers, and a failure leaves
        // them empty.
        loadAccount();
        return view;
    }

    private void loadAccount() {
        AuthenticationUtils.fetchAccount(requireContext(), new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                Account account = response.body();
                // An unsuccessful reply, an empty body or a detached fragment leaves the header
                // untouched.
                if (!response.isSuccessful() || account == null || getContext() == null) return;
                tvName.setText(account.getFullName());
                // A username of abc is shown as "@abc".
                tvUsername.setText(String.format("@%s", account.getUsername()));
                PlaceholderUtil.into(getContext(), account.getPlaceholder(), account.getCoverImageMedium(), imgProfile);
                // The cover is loaded without a placeholder, unlike the profile picture.
                PlaceholderUtil.into(getContext(), null, account.getWideCoverImageMedium(), imgCover);
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
            }
        });
    }

    /**
     * The picked picture replaces the old one on the server, then on screen.
     */
    private void upload(File picture, int reqCode) {
        // Any request code other than REQ_COVER targets the profile picture.
        ImageView target = reqCode == REQ_COVER ? imgCover : imgProfile;
        loading.setVisibility(View.VISIBLE);
        (reqCode == REQ_COVER ? UploadHelper.toCoverPicture(getContext()) : UploadHelper.toProfilePicture(getContext()))
                .file(picture)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(String result) {
                        // If the fragment was detached during the upload, nothing on screen is
                        // touched.
                        if (getContext() == null) return;
                        loading.setVisibility(View.GONE);
                        // Shows the local file just uploaded rather than fetching the new picture
                        // from the server.
                        Glide.with(target).load(picture).into(target);
                        getBaseActivity().showSnackBar("Picture saved");
                    }

                    @Override
                    public void onFailed() {
                        // Same detach check as on success.
                        if (getContext() == null) return;
                        loading.setVisibility(View.GONE);
                        getBaseActivity().showSnackBar(getString(R.string.network_failure));
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser handles the result and calls upload with the picked file and the request
        // code.
        imageChooser.handleActivityResult(requestCode, resultCode, data, getActivity(), this::upload);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the chooser's own permission request is forwarded; other request codes are ignored
        // here.
        if (requestCode == ImageChooser.IMAGE_REQUEST_CODE) {
            imageChooser.requestPermissionsResult(grantResults);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Fixed title; the context is not used.
        return "Settings";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    /**
     * No action on this screen.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }
}
