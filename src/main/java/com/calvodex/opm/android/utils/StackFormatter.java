/*
 * Formats value labels for stacked bars so that, when the whole stack is not drawn, only a segment
 * whose value equals the first stacked value gets a number; every other case yields an empty
 * label.
 */
package com.calvodex.opm.android.utils;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StackFormatter implements IValueFormatter {

    private String mAppendix;
    private DecimalFormat mFormat;
    private boolean mDrawWholeStack;
    private ArrayList<BarEntry> entry;
    private float[] values;

    public StackFormatter(boolean drawWhole, float[] yvalues) {
        this.mDrawWholeStack = drawWhole;
        this.values = yvalues;
        // Grouping follows the last separator, so digits group in twos with no decimals: 123456
        // prints as 12,34,56.
        mFormat = new DecimalFormat("###,###,###,##");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

        if (!mDrawWholeStack) {

            // The entry must be a BarEntry or the cast throws; equal segments such as [5, 5] both
            // get a label.
            float[] vals = ((BarEntry)entry).getYVals();

            if (vals != null) {
                // show only the first value of the stack
                if (vals[0] == value) {
                    return mFormat.format(value);
                }
                return "";
            }
        }

        return "";
    }
}
