/*
 * Applies the bundled asset font fonts/FontBold.ttf in bold style to a TextView, and does nothing
 * when the context or the view is null.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {
    public static void Bold(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/FontBold.ttf");
        textView.setTypeface(font, Typeface.BOLD);
    }
}
