package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the app's body font, Roboto Regular.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }
}
