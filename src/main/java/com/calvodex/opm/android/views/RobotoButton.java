package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button in Roboto Medium.
 */
public class RobotoButton extends AppCompatButton {

    public RobotoButton(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Roboto-Medium.ttf");
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Roboto-Medium.ttf");
    }
}
