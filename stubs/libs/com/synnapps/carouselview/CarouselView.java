package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for CarouselView (com.synnapps.carouselview): a pager of images, one per page, that
 * the image listener fills. While attached it moves on by itself every few seconds; from the last
 * page it goes back to the first, sliding if animateOnBoundary, else jumping. A tap on a page
 * tells the click listener its position.
 */
public class CarouselView extends FrameLayout {

    private static final long SLIDE_INTERVAL_MILLIS = 3500;

    /**
     * This stub shows the pager alone and draws no page indicator. The library's CarouselView
     * shows a dot indicator of the pages along with the images.
     */
    private final ViewPager pager;
    private int pageCount;
    private boolean animateOnBoundary = true;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                int next = (pager.getCurrentItem() + 1) % pageCount;
                pager.setCurrentItem(next, next != 0 || animateOnBoundary);
            }
            postDelayed(this, SLIDE_INTERVAL_MILLIS);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setAnimateOnBoundary(boolean animateOnBoundary) {
        this.animateOnBoundary = animateOnBoundary;
    }

    /**
     * Rebuilds the pages, asking the image listener for each one anew.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pager.setAdapter(new Pages());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(slide, SLIDE_INTERVAL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            imageView.setOnClickListener(v -> {
                if (imageClickListener != null) {
                    imageClickListener.onClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public interface ImageListener {
        void setImageForPosition(int position, ImageView imageView);
    }

    public interface ImageClickListener {
        void onClick(int position);
    }
}
