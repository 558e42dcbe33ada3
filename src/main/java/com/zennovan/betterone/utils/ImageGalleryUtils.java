/*
 * Reads the current screen orientation and converts dp to pixels using the display density.
 */
package com.zennovan.betterone.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * Small helpers for the wardrobe image strips.
 */
public class ImageGalleryUtils {

    public static boolean isInLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(Context context, int dp) {
        // applyDimension returns a float and the cast truncates it: 10dp at density 1.5 gives 15,
        // and 3dp at density 1.5 gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
