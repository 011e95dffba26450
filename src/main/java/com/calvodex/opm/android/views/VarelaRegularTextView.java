package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in Varela Regular.
 */
public class VarelaRegularTextView extends AppCompatTextView {

    public VarelaRegularTextView(Context context) {
        super(context);
        TypefaceUtil.apply(this, "fonts/Varela-Regular.otf");
    }

    public VarelaRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtil.apply(this, "fonts/Varela-Regular.otf");
    }
}
