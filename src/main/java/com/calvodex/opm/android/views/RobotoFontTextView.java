package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in Roboto Regular.
 */
public class RobotoFontTextView extends AppCompatTextView {

    public RobotoFontTextView(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }

    public RobotoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }
}
