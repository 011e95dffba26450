// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces model.data.DataSet: one series of entries with its chart type, colours and options.
package com.zoho.charts.model.data;

import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    public List<Object> objectData = new ArrayList<>();
    private final List<Entry> values;
    private String label;
    private final ZChart.ChartType type;
    private List<Integer> colors = new ArrayList<>();
    private int axisIndex;
    private boolean visible = true;
    private boolean highlightEnabled = true;
    private boolean drawValues = true;
    private float valueTextSize;
    private boolean needLegend = true;
    private LineRadarDataSetOption dataSetOption;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<Entry> values, String label, ZChart.ChartType type) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
        this.type = type;
        colors.add(0xFF4789FF);
    }

    /** The app's one caller of this form builds a bar chart. */
    public DataSet(List<Entry> values, String label) {
        this(values, label, ZChart.ChartType.BAR);
    }

    public List<Entry> getValues() { return values; }
    public ZChart.ChartType getType() { return type; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getEntryCount() { return values.size(); }
    public Entry getEntryForIndex(int i) { return values.get(i); }
    public int getEntryIndex(Entry e) { return values.indexOf(e); }

    public int getColor() { return colors.get(0); }
    public int getColor(int index) { return colors.get(index % colors.size()); }
    public void setColor(int color) { colors = new ArrayList<>(); colors.add(color); }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { if (!colors.isEmpty()) this.colors = new ArrayList<>(colors); }
    public void setColors(int[] colors) {
        List<Integer> list = new ArrayList<>();
        for (int c : colors) list.add(c);
        setColors(list);
    }

    public int getAxisIndex() { return axisIndex; }
    public void setAxisIndex(int axisIndex) { this.axisIndex = axisIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public boolean isDrawValues() { return drawValues; }
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public boolean isNeedLegend() { return needLegend; }
    public void setNeedLegend(boolean needLegend) { this.needLegend = needLegend; }
    public LineRadarDataSetOption getDataSetOption() { return dataSetOption; }
    public void setDataSetOption(LineRadarDataSetOption option) { dataSetOption = option; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }

    /** The entry whose x is nearest to x; on equal distance, the one whose y is nearer to y. */
    public Entry getEntryForXValue(double x, double y) {
        Entry best = null;
        for (Entry e : values) {
            if (best == null) { best = e; continue; }
            double dx = Math.abs(e.getX() - x), bx = Math.abs(best.getX() - x);
            if (dx < bx || (dx == bx && Math.abs(e.getY() - y) < Math.abs(best.getY() - y))) best = e;
        }
        return best;
    }

    /** The entries at exactly x, or none when the set is hidden. */
    public List<Entry> getVisibleEntriesForXValue(double x) {
        List<Entry> out = new ArrayList<>();
        if (!visible) return out;
        for (Entry e : values) if (e.getX() == x) out.add(e);
        return out;
    }
}
