package com.calvodex.apm.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in Roboto (the platform's sans-serif face), for the older APM screens' layouts. */
public class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle()));
    }
}
