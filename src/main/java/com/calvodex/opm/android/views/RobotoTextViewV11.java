package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in Roboto Regular, for the version 11 screens.
 */
public class RobotoTextViewV11 extends AppCompatTextView {

    public RobotoTextViewV11(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }

    public RobotoTextViewV11(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }
}
