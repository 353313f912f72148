/*
 * Looks up a theme attribute in the context's theme, following references. getColorAttr returns
 * the raw data, such as a resolved color. getDrawableAttr returns the resource id. If the
 * attribute is not found, the fresh TypedValue is left as is and 0 comes back.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeHelper {
    public static int getColorAttr(final Context ctx, final int resId) {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = ctx.getTheme();
        theme.resolveAttribute(resId, outValue, true);
        return outValue.data;
    }

    public static int getDrawableAttr(final Context ctx, final int resId) {
        final TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ctx.getTheme();
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.resourceId;
    }
}
