/*
 * Makes a ViewPager2 harder to start swiping. It uses reflection to reach the pager's inner
 * RecyclerView and triples that view's touch slop, which is the drag distance needed before a
 * scroll begins.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.viewPager2;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

public class ReduceScrollSensitivity {



    public static void reduce(ViewPager2 viewPager2) {

        try {
            //Get the inner RecyclerView
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(viewPager2);

            Field touchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlop.setAccessible(true);
            int touchSlopValue =  (int) touchSlop.get(recyclerView);
            // For example, a slop of 8 becomes 24. Calling reduce twice on one pager multiplies
            // again, giving nine times the first value.
            touchSlop.set(recyclerView, touchSlopValue*3 );
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If either field is not found or cannot be accessed, the pager keeps its sensitivity
            // and only a stack trace is printed.
            e.printStackTrace();
        }
    }

}
