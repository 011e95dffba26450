package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in Roboto Regular.
 */
public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Roboto-Regular.ttf");
    }
}
