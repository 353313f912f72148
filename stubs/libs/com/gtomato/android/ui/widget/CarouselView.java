package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the gtomato CarouselView (com.gtomato.android.ui.widget): a horizontal list, given
 * any RecyclerView adapter, that comes to rest with an item centred. After each layout and scroll
 * the transformer restyles every child by its distance from the centre, in item widths. Extra
 * children are laid out on both sides (drawn when clipChildren is off); a tap on a side item can
 * bring it to the centre; fling can be switched off, leaving drag and snap.
 */
public class CarouselView extends RecyclerView {

    private ViewTransformer transformer;
    private int extraVisibleChilds;
    private boolean clickToScroll;
    private boolean enableFling = true;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                View first = getChildCount() > 0 ? getChildAt(0) : null;
                int extra = extraVisibleChilds * (first != null ? first.getWidth() : getWidth());
                extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], extra);
                extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], extra);
            }
        });
        new LinearSnapHelper().attachToRecyclerView(this);
        GestureDetector tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (!clickToScroll || !tapDetector.onTouchEvent(e)) {
                    return false;
                }
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return false;
                }
                int offset = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
                if (Math.abs(offset) < child.getWidth() / 2) {
                    return false;
                }
                smoothScrollBy(offset, 0);
                return true;
            }
        });
    }

    public void setTransformer(ViewTransformer transformer) {
        this.transformer = transformer;
        transformChildren();
    }

    public void setExtraVisibleChilds(int extraVisibleChilds) {
        this.extraVisibleChilds = extraVisibleChilds;
        requestLayout();
    }

    /**
     * A tap on an item that is not the centred one scrolls it to the centre instead of clicking it.
     */
    public void setClickToScroll(boolean clickToScroll) {
        this.clickToScroll = clickToScroll;
    }

    public void setEnableFling(boolean enableFling) {
        this.enableFling = enableFling;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return enableFling && super.fling(velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformChildren();
    }

    private void transformChildren() {
        if (transformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                transformer.transform(child, ((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth());
            }
        }
    }

    /**
     * Restyles a child from its position: 0 when centred, -1 / 1 one item width to the left / right.
     */
    public interface ViewTransformer {
        void transform(View view, float position);
    }
}
