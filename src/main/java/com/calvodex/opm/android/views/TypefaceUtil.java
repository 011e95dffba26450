package com.calvodex.opm.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Fonts from the app's assets: one Typeface per asset path, and the replacement of a system
 * default family (SERIF, SANS_SERIF, MONOSPACE) by an asset font.
 */
public class TypefaceUtil {

    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    /**
     * The typeface of the given asset, or null when the asset can't be read.
     */
    static synchronized Typeface get(Context context, String assetPath) {
        if (!fonts.containsKey(assetPath)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            } catch (RuntimeException e) {
                Log.w("TypefaceUtil", "font not found: " + assetPath);
            }
            fonts.put(assetPath, typeface);
        }
        return fonts.get(assetPath);
    }

    /**
     * Sets the asset font on the view and keeps its bold/italic style.
     */
    static void apply(TextView view, String assetPath) {
        Typeface typeface = get(view.getContext(), assetPath);
        if (typeface != null) {
            Typeface current = view.getTypeface();
            view.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }

    /**
     * Makes the system family named defaultFontNameToOverride (a static field of Typeface, such
     * as "SERIF") draw with the font in assets at customFontFileNameInAssets.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        Typeface customFontTypeface = get(context, customFontFileNameInAssets);
        if (customFontTypeface == null) {
            return;
        }
        try {
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.w("TypefaceUtil", "can't override " + defaultFontNameToOverride + ": " + e);
        }
    }
}
