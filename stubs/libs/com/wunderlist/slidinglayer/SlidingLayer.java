package com.wunderlist.slidinglayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingLayer (com.wunderlist.slidinglayer): a layer that slides in from the right
 * edge over the content and out again. It starts closed (hidden). openLayer/closeLayer tell the
 * listener onOpen/onClose at once and onOpened/onClosed when the slide ends. Dragging the layer
 * by hand is not offered: it moves only through openLayer and closeLayer.
 */
public class SlidingLayer extends FrameLayout {

    private static final int SLIDE_MILLIS = 300;

    private boolean opened;
    private OnInteractListener onInteractListener;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        onInteractListener = listener;
    }

    /**
     * Hand dragging is not offered, so there is nothing to switch.
     */
    public void setSlidingEnabled(boolean enabled) {
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnimation) {
        if (opened) {
            return;
        }
        opened = true;
        if (onInteractListener != null) {
            onInteractListener.onOpen();
        }
        setVisibility(VISIBLE);
        slide(smoothAnimation, getWidth(), 0);
    }

    public void closeLayer(boolean smoothAnimation) {
        if (!opened) {
            return;
        }
        opened = false;
        if (onInteractListener != null) {
            onInteractListener.onClose();
        }
        slide(smoothAnimation, getTranslationX(), getWidth());
    }

    private void slide(boolean smooth, float fromX, float toX) {
        // The listener goes first, so cutting a slide short reports nothing for it.
        animate().setListener(null).cancel();
        setTranslationX(fromX);
        animate().translationX(toX).setDuration(smooth ? SLIDE_MILLIS : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                if (!opened) {
                    setVisibility(INVISIBLE);
                }
                if (onInteractListener != null) {
                    if (opened) {
                        onInteractListener.onOpened();
                    } else {
                        onInteractListener.onClosed();
                    }
                }
            }
        });
    }

    public interface OnInteractListener {
        void onOpen();

        /**
         * Never called here, as this stub has no preview mode, while the library calls it when a
         * preview is opened.
         */
        void onShowPreview();

        void onClose();

        void onOpened();

        void onClosed();

        void onPreviewShowed();
    }
}
