package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch.
 */
public class OnOffToggle extends SwitchCompat {

    public OnOffToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
