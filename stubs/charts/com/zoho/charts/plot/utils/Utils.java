// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.utils.Utils: unit and text-size helpers.
package com.zoho.charts.plot.utils;

import android.content.res.Resources;
import android.graphics.Paint;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }
}
