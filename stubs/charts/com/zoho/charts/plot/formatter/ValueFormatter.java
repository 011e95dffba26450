// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.formatter.ValueFormatter: turns axis and value labels into text; the app overrides
// the form it needs (category labels arrive as their string, numeric ones as their value).
package com.zoho.charts.plot.formatter;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.components.AxisBase;

import java.text.DecimalFormat;

public class ValueFormatter {
    public String getAxisLabel(String label, AxisBase axis) {
        return label;
    }

    public String getAxisLabel(double value, AxisBase axis) {
        return new DecimalFormat("#.##").format(value);
    }

    public String getFormattedValue(Entry entry, double value) {
        return getAxisLabel(value, null);
    }
}
