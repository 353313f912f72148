package com.mirolio.strom.mobile.app.crayonpedia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads content images together with their placeholder, a small image the backend gives for
 * each content that is shown until the real one arrives.
 */
public class PlaceholderUtil {

    /**
     * One of the two is called per load. Callbacks from Glide run on the main thread; the
     * missing-placeholder case calls back on the caller's thread before load returns.
     */
    public interface CallbackPH {
        void onPlaceholderReady(Drawable drawable);

        void onFailed();
    }

    /**
     * Shows the placeholder while url loads and keeps it when url fails or is missing; with no
     * placeholder given, the app's default cover stands in. The request belongs to imageView, so a
     * recycled view drops the load it no longer shows.
     */
    public static void into(Context context, String placeholder, String url, ImageView imageView) {
        String imageUrl = UrlUtil.appendApiUrl(url);
        // The URL is completed before verifyUrl checks it, so a relative path is checked in its
        // full form.
        String placeholderUrl = UrlUtil.appendApiUrl(placeholder);
        // An unusable url loads null, which Glide treats as a failed load, so the error request
        // set below is what appears.
        RequestBuilder<Drawable> request = Glide.with(imageView).load(UrlUtil.verifyUrl(imageUrl) ? imageUrl : null);
        if (UrlUtil.verifyUrl(placeholderUrl)) {
            // The placeholder serves both as the thumbnail while the full image loads and as the
            // result when it fails.
            request = request.thumbnail(Glide.with(imageView).load(placeholderUrl))
                    .error(Glide.with(imageView).load(placeholderUrl));
        } else {
            // With no placeholder, a failed or missing url ends on the default cover.
            request = request.error(R.drawable.default_cover);
        }
        request.into(imageView);
    }

    /**
     * Loads only the placeholder and hands it over; onFailed when there is none or it fails.
     */
    public static void load(Context context, String placeholder, CallbackPH callbackPH) {
        String placeholderUrl = UrlUtil.appendApiUrl(placeholder);
        if (!UrlUtil.verifyUrl(placeholderUrl)) {
            callbackPH.onFailed();
            return;
        }
        // Tied to context, not to a view, so view recycling does not cancel this load.
        Glide.with(context).load(placeholderUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callbackPH.onPlaceholderReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callbackPH.onFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
