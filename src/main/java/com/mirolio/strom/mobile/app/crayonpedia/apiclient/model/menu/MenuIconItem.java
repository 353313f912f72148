/*
 * Supplies a menu icon either as a drawable passed in directly or as one Glide loads from a URL
 * built by UrlUtil.appendApiUrl. A resource id serves as the fallback. When no drawable is given,
 * the constructor starts an asynchronous load on the application context, caching on disk and in
 * memory. Until that load completes, or if it fails, getDrawable returns the resource drawable.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;

public class MenuIconItem {
    private Drawable drawable;
    private int resId;


    public MenuIconItem(Drawable drawable, int resId, String url) {
        this.drawable = drawable;
        this.resId = resId;

        // The url is read only on this branch; when a drawable is supplied, the url is ignored.
        if (drawable == null) {
            Glide.with(SvaraApplication.getAppContext())
                    .asDrawable()
                    .load(UrlUtil.appendApiUrl(url))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Only swaps the field, so callers see the remote icon on their next
                            // getDrawable call; nothing is told that it arrived.
                            MenuIconItem.this.drawable = resource;
                        }
                    });
        }
    }

    public Drawable getDrawable(Context context) {
        return drawable == null ? ContextCompat.getDrawable(context, resId) : drawable;
    }
}
