package com.mirolio.strom.mobile.app.crayonpedia.Player.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Bitmap memory cache keyed by image URL, with a Glide fallback on a miss.
 */
public class PlayerImageCache {
  
	private LruCache<String, Bitmap> mMemoryCache;

	public PlayerImageCache() {

		// Get max available VM memory, exceeding this amount will throw an
		// OutOfMemory exception. Stored in kilobytes as LruCache takes an
		// int in its constructor.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		// Sizes are in kilobytes on both sides, so the limit is an eighth of the heap; a 256 MB
		// heap gives about 32768 KB.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void addBitmapToMemoryCache(final String key, Bitmap bitmap) {
		// Keeps the first bitmap stored for a key instead of replacing it.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(final String key) {
		return mMemoryCache.get(key);
	}

	public void placeImage(final Context cxt, final String key, final ImageView imageView) {
		final Bitmap bm = getBitmapFromMemCache(key);
		if (bm != null) {
			imageView.setImageBitmap(bm);

		} else { // the bitmap isn't yet in the cache, load it, add to
					// cache then display it
			Glide
					.with(cxt)
					.asBitmap()
					.load(key)
					.into(new SimpleTarget<Bitmap>() {
						// Runs once the bitmap is decoded; the result is cached before being
						// shown, so the next call for this key skips Glide.
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							addBitmapToMemoryCache(key,resource);
							imageView.setImageBitmap(resource);
						}
					});
		}
	}

}
