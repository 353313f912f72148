/*
 * Shows the drawable through two matrices: fit centres the image in the view, and zoom collects
 * the pinch, drag and double-tap changes. applyMatrix combines the two, then shifts zoom so that
 * the image stays centred or leaves no gap at an edge.
 */
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView (com.github.chrisbanes.photoview): an image view that fits its image in
 * the centre and lets the user zoom it (pinch, or double tap to 2x and back) up to 3x and drag it
 * while zoomed, never past its edges.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix fit = new Matrix();
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, zoomScale() * detector.getScaleFactor()));
                float factor = target / zoomScale();
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                zoom.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                // A double tap toggles between 2x and 1x here, whereas the library's PhotoView by
                // default steps from 1x to 1.75x, then to 3x, then back to 1x.
                float factor = zoomScale() > 1f ? 1f / zoomScale() : DOUBLE_TAP_SCALE;
                zoom.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the super constructor sets an image from XML.
        if (zoom != null) {
            zoom.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomScale() > 1f);
        }
        return true;
    }

    private float zoomScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Shows the fitted image through the zoom, first moving the zoom so the image is centred
     * where it is smaller than the view and has no gap at an edge where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        fit.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        Matrix matrix = new Matrix(fit);
        matrix.postConcat(zoom);
        matrix.mapRect(image);
        float dx = edgeShift(image.left, image.right, view.width());
        float dy = edgeShift(image.top, image.bottom, view.height());
        zoom.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float edgeShift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
