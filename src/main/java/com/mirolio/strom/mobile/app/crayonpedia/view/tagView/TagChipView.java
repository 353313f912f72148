/*
 * Material chip that carries the Tag it shows, so TagView's close-icon handler can find which tag
 * to drop from the selection.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.tagView;

import android.content.Context;
import android.util.AttributeSet;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Tag;
import com.google.android.material.chip.Chip;

class TagChipView extends Chip {

    private Tag tag;

    public TagChipView(Context context, Tag tag) {
        super(context);
        this.tag = tag;
    }

    public TagChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides View.getTag with a covariant return of the stored Tag; chips built through the XML
     * constructors have none and return null.
     */
    @Override
    public Tag getTag() {
        return tag;
    }
}
