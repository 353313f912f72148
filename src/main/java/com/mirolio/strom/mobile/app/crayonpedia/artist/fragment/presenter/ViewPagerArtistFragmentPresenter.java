/*
 * Shows an artist screen: a header with name, description and cover image, above a tab strip and a
 * view pager of artist sections. The constructor builds the pager adapter, and onCreateView
 * inflates the layout once and then calls loadContent. loadContent fetches the profile through the
 * inherited service. On success it stores mArtist and calls updateArtistView, which loads a
 * placeholder, then the cover through Glide, then extracts a dark vibrant color from the bitmap.
 * That color is applied to the gradient, header background, tab indicator, toolbars and tab
 * listener, and kept in mVibrantColor, which starts as the primary color.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter.ArtistPagerAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.view.tablayout.ColorChangerTabListener;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ViewPagerArtistFragmentPresenter extends BaseArtistFragmentPresenter {
    private View mGradient;
    private ViewGroup backgroundHeader;
    private TextView mTvName;
    private TextView mTvDescription;
    private ImageView mImgHeader;
    private Button mBtnArtist;
    private TabLayout mTabLayout;
    private TabLayout.Tab mSelectedTab;
    private ViewPager mViewPager;
    private ArtistPagerAdapter mPagerAdapter;
    private ColorChangerTabListener mTabListener;
    /**
     * Current accent color: the primary color until the cover palette is ready, then the cover's
     * dark vibrant color, which is also pushed to mTabListener.
     */
    private int mVibrantColor;

    public ViewPagerArtistFragmentPresenter(ArtistFragment.ArtistListener artistListener, Context context, String mArtistCode) {
        super(artistListener, context, mArtistCode);
        // The adapter exists before any view does, so the pager can take it in onCreateView and
        // the play-cover button can always reach it.
        mPagerAdapter = new ArtistPagerAdapter(artistListener.getFragmentManager(), context, mArtistCode);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation runs only while the inherited view is null, so widget lookups, listeners and
        // the profile request happen once per presenter, and later calls return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artist, container, false);
            mTabLayout = view.findViewById(R.id.tab_layout);
            mTvName = view.findViewById(R.id.tv_name);
            mTvDescription = view.findViewById(R.id.tv_description);
            mViewPager = view.findViewById(R.id.view_pager);
            mImgHeader = view.findViewById(R.id.img_header);
            ImageView btnBack = view.findViewById(R.id.btn_back);
            mGradient = view.findViewById(R.id.layout_gradient);
            backgroundHeader = view.findViewById(R.id.layout_main);
            ImageView mBtnPlayCover = view.findViewById(R.id.btn_play_cover);

            // The primary color is the fallback header and tab color used until a cover bitmap
            // yields a palette.
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            mVibrantColor = color;

            mViewPager.setAdapter(mPagerAdapter);
            // The tab listener starts with the fallback color and is recolored later through
            // setColor from the palette callback.
            mTabListener = new ColorChangerTabListener(context, mVibrantColor, mViewPager, mTabLayout);

            // The fragment itself handles the back click, so it has to be a View.OnClickListener.
            btnBack.setOnClickListener(artistListener.getFragment());

            mGradient.setBackground(Util.toTransparantGradientArtist(color));
            backgroundHeader.setBackgroundColor(color);

            mBtnPlayCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPagerAdapter != null) {
                        mPagerAdapter.playTracks();
                    }
                }
            });
            // Loading starts only after every widget field is assigned, because the response
            // callback writes into them through updateArtistView.
            loadContent();
        }

        return view;
    }


    @Override
    public void updateArtistView() {
        // Nothing is drawn until loadContent has stored a profile; a null body leaves the fallback
        // header as it is.
        if (this.mArtist == null) {
            return;
        }
        mTvName.setText(mArtist.getName());
        mTvDescription.setText(mArtist.getDescription());
        // Image work is chained: the cover request starts only once the placeholder drawable is
        // ready, and that drawable is shown while the cover loads.
        PlaceholderUtil.CallbackPH callbackPH = new PlaceholderUtil.CallbackPH() {
            @Override
            public void onPlaceholderReady(Drawable drawable) {
                String coverUri = mArtist.getCoverImageExtraLarge();
                // The cover path is prefixed with the API base; if the result fails verifyUrl, no
                // cover is loaded and the colors stay at the fallback.
                coverUri = UrlUtil.appendApiUrl(coverUri);

                if (!UrlUtil.verifyUrl(coverUri)) {
                    return;
                }

                if (context != null) {
                    Glide.with(context).asBitmap().load(coverUri).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                            // Returning false lets Glide continue with its normal failure handling
                            // on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // If the fragment has no activity, palette work is skipped, but
                            // returning false still lets Glide put the bitmap into mImgHeader.
                            if (artistListener
                                    .getFragment().getBaseActivity() == null) {
                                return false;
                            }

                            Util.getVibrant(context, resource, new Util.vibrantCallback() {
                                @Override
                                public void res(Util.vibrant r) {
                                    // One color drives the whole header: the fragment's active
                                    // text color, a black or white text color derived from it for
                                    // contrast, the gradient, the header background, the tab
                                    // indicator and both toolbars.
                                    int color = r.getVibrantDark();
                                    artistListener.getFragment().setTextColor(Util.toBlackWhite(color));
                                    artistListener.getFragment().setTextActiveColor(color);
                                    mGradient.setBackground(Util.toTransparantGradientArtist(color));
                                    backgroundHeader.setBackgroundColor(color);
                                    mTabLayout.setSelectedTabIndicatorColor(color);
                                    artistListener.setToolbarColor(color);
                                    if (artistListener
                                            .getFragment().getBaseActivity() != null) {
                                        // The activity is checked again because this callback can
                                        // run after the earlier check, when the fragment may have
                                        // lost its activity.
                                        artistListener
                                                .getFragment().getBaseActivity().setToolbarColor(color);
                                    }
                                    mVibrantColor = color;
                                    mTabListener.setColor(mVibrantColor);
                                }
                            });

                            // False again, so Glide still delivers the bitmap to the header view.
                            return false;
                        }
                    }).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(drawable)
                            .dontTransform())

                            .into(mImgHeader);
                }
            }

            // When the placeholder fails, no cover request is made, so the header keeps only the
            // text and the primary color.
            @Override
            public void onFailed() {

            }
        };
        PlaceholderUtil.load(
                context,
                mArtist.getImages().getPlaceholder(),
                callbackPH);
    }

    /**
     * Loads the artist profile and updates the view with it.
     */
    @Override
    public void loadContent() {
        mService.getArtistProfile(mArtistId).enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(Call<Artist> call, Response<Artist> response) {
                // A successful response replaces mArtist with the body and redraws the header.
                if (response.isSuccessful()) {
                    mArtist = response.body();
                    updateArtistView();
                } else {
                    // A non-success HTTP status shows its code in a toast, then logs the error
                    // body.
                    if (context != null) {
                        Toast.makeText(
                                context,
                                "Error loading artist:" + response.code(),
                                Toast.LENGTH_LONG
                        ).show();

                        // Reading the error body can throw, and any exception is swallowed so that
                        // logging cannot break the callback.
                        try {
                            Timber.e("Failed to load artist:%s", response.errorBody() != null ? response.errorBody().string() : null);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Artist> call, Throwable t) {
                // Network or conversion failures get a generic toast and a logged throwable, but
                // only while a context is still held.
                if (context != null) {
                    Toast.makeText(
                            context,
                            "Failed to connect to server",
                            Toast.LENGTH_LONG
                    ).show();
                    Timber.e(t, "Error retrieving content from server");
                }
            }
        });
    }
}
