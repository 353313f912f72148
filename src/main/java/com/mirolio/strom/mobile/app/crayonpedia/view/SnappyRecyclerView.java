/*
 * A RecyclerView with a LinearSnapHelper attached on creation, so after a fling or drag it keeps
 * scrolling until the item nearest its centre sits centred.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row list that settles with an item centred after each fling.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SnappyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnappyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors chain into this one, so the helper is attached
        // exactly once whichever constructor the inflater or code calls.
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
