package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONObject;

/**
 * The severity ring of the version 11 screens; it draws as AlarmCircleView does.
 */
public class AlarmCircleViewV11 extends AlarmCircleView {

    public AlarmCircleViewV11(Context context, AttributeSet attributeSet, JSONObject jsonObject, int totalCount,
                              int outerWidth) {
        super(context, attributeSet, jsonObject, totalCount, outerWidth);
    }
}
