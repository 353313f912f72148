/*
 * Pages through the accounts that liked one feed item, ten per request. Each account is shown as a
 * row with a picture and a full name, and tapping the name opens that account's profile. The
 * endless-scroll base calls onLoadMore, results come back through onLoadFinished, and a short page
 * ends the paging.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Like;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.LikeService;
import com.mirolio.strom.mobile.app.crayonpedia.home.viewholder.LikeViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LikeAdapter extends EndlessScrollAdapter<Like, LikeViewHolder> {
    private BaseActivity mBaseActivity;
    private Context mContext;
    /**
     * This value serves both as the request limit and as the end test; for example, a reply of 7
     * likes marks the last page.
     */
    private final int itemPerPage = 10;
    private LikeService mService;
    private String likeId;

    public LikeAdapter(BaseActivity baseActivity, String likeId) {
        this.mBaseActivity = baseActivity;
        this.mContext = baseActivity.getBaseContext();
        mService = ServiceGenerator.createServiceWithAuth(LikeService.class, mContext);
        this.likeId = likeId;
    }

    @Override
    public LikeViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return new LikeViewHolder(group);
    }

    @Override
    public void onBindViewHolder(LikeViewHolder holder, final int position) {
        final Like like = get(position);
        Log.d("POSITION", String.valueOf(position));
        // Loading depends on the profile picture URL passing verifyUrl, while the image requested
        // is the 64-size one from the images object.
        if (UrlUtil.verifyUrl(like.getProfilePicture())) {
            Glide.with(mContext)
                    .load(like.getmImages().getImage64())
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mImgProfile);
        }

        holder.tvName.setText(like.getFirstName() + " " + like.getLastName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is opened by the like's own id.
                UserProfileFragment fragment = UserProfileFragment.newInstance(like.getId());
                mBaseActivity.startFragment(fragment);
            }
        });
    }

    @Override
    public void onLoadMore(int page, int totalItemCount) {
        // The offset is page times ten, so page 1 asks for likes 10 to 19.
        mService.getFeedLikes(likeId, page * itemPerPage, itemPerPage).enqueue(new Callback<List<Like>>() {
            @Override
            public void onResponse(Call<List<Like>> call, Response<List<Like>> response) {
                // A non-success response changes nothing and is not logged; only network failures
                // reach the log.
                if (response.isSuccessful()) {
                    onLoadFinished(response.body());
                    // A full page means there may be more; the next one may be asked for again.
                    setNoMoreData(response.body().size() < itemPerPage);
                }
            }

            @Override
            public void onFailure(Call<List<Like>> call, Throwable t) {
                Timber.e(getClass().getName(), "Response Failed");
            }
        });
    }
}
