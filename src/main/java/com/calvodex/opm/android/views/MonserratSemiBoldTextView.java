package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in Montserrat SemiBold (titles).
 */
public class MonserratSemiBoldTextView extends AppCompatTextView {

    public MonserratSemiBoldTextView(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Montserrat-SemiBold.otf");
    }

    public MonserratSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Montserrat-SemiBold.otf");
    }
}
