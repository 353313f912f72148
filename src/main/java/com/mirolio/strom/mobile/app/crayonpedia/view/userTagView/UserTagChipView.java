/*
 * Material chip that keeps the UserTagModel it shows, so UserTagView's close handler can find
 * which account to drop. Chips built from XML carry none.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.userTagView;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;

class UserTagChipView extends Chip {

    private UserTagModel account;

    public UserTagChipView(Context context, UserTagModel account) {
        super(context);
        this.account = account;
    }

    public UserTagChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTagChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserTagModel getAccount() {
        return account;
    }
}
