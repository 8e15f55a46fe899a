package com.lib.csmaster.utils;

import android.content.Context;

public class DisplayUtil {
    /** Pixels for dp on this display's density, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
