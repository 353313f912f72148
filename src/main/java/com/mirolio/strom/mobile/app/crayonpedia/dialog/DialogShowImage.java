/*
 * Full-screen image viewer built on PhotoView. newInstance sets the image URL, an optional
 * placeholder URL and a Context directly on the fragment's fields, not in its arguments.
 * onCreateView inflates dialog_image and either loads the image at once or loads the placeholder
 * first and chains the full image after it. onStart stretches the dialog window to fill its
 * parent.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.github.chrisbanes.photoview.PhotoView;

public class DialogShowImage extends BaseDialog {
    Context context;
    String placeholder;
    String url;
    PhotoView imageView;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null when the fragment is not shown as a dialog, so the window is
        // resized only when one exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image, container, false);
        imageView = view.findViewById(R.id.cover);
        if (placeholder == null) loadImage();
        else loadImageWithPlaceholder();
        return view;
    }

    /**
     * submit() loads without a view target, so the listener sets the drawable itself, and post
     * runs that on the view's UI thread. Returning false lets Glide carry on with its normal
     * handling.
     */
    private void loadImage() {
        Glide.with(imageView)
                .asDrawable()
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.post(() -> imageView.setImageDrawable(resource));
                        return false;
                    }
                })
                .submit();
    }

    /**
     * The placeholder is shown first, and only once it is ready does loadImage request the full
     * image. If the placeholder fails, the full image is not requested.
     */
    private void loadImageWithPlaceholder() {
        Glide.with(context)
                .asDrawable()
                .load(placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.post(() -> imageView.setImageDrawable(resource));
                        loadImage();
                        return false;
                    }
                })
                .submit();
    }

    public static DialogShowImage newInstance(Context context, String url, String placeholderUrl) {
        Bundle args = new Bundle();
        DialogShowImage fragment = new DialogShowImage();
        fragment.setArguments(args);
        fragment.url = url;
        fragment.placeholder = placeholderUrl;
        fragment.context = context;
        return fragment;
    }

    public static DialogShowImage newInstance(Context context, String url) {
        return newInstance(context, url, null);
    }
}
