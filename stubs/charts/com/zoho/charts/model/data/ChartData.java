// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces model.data.ChartData: the data sets given to a chart, with value-label settings.
package com.zoho.charts.model.data;

import com.zoho.charts.plot.charts.ZChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet> {
    private final List<T> dataSets;
    private boolean drawValues = true;
    private int valueTextColor;
    private float valueTextSize;

    public ChartData(T dataSet) { this(new ArrayList<>(Arrays.asList(dataSet))); }

    public ChartData(T[] dataSets) { this(new ArrayList<>(Arrays.asList(dataSets))); }

    /** Keeps the caller's list itself: the chart's addDataSet/removeDataSet change it (the Wi-Fi channel graph relies on that). */
    public ChartData(List<T> dataSets) { this.dataSets = dataSets; }

    public List<T> getDataSets() { return dataSets; }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }
    public int getIndexOfDataSet(DataSet set) { return dataSets.indexOf(set); }

    public List<T> getDataSetByType(ZChart.ChartType type) {
        List<T> out = new ArrayList<>();
        for (T set : dataSets) if (set.getType() == type) out.add(set);
        return out;
    }

    public T getDataSetForEntry(Entry entry) {
        for (T set : dataSets) if (set.getValues().contains(entry)) return set;
        return null;
    }

    public T getDataSetByLabel(String label, boolean ignoreCase) {
        for (T set : dataSets) {
            if (ignoreCase ? label.equalsIgnoreCase(set.getLabel()) : label.equals(set.getLabel())) return set;
        }
        return null;
    }

    public boolean getDrawValues() { return drawValues; }
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = size; }
}
