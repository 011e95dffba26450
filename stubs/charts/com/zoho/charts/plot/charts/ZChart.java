// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.charts.ZChart: the chart view. It keeps the data, axes, options, handlers and
// callbacks the app sets, lays the data out as plain shapes (one bar, slice or point mark per
// entry, in the data set's colours; a line per line series), runs the app's gesture handlers and
// render callbacks, and answers the app's questions (entry at a point, transformers, viewport)
// from its size and the data.
package com.zoho.charts.plot.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.Description;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.handlers.ChartEventHandler;
import com.zoho.charts.plot.listener.GestureState;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.PinchEventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.AxisObject;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.SimplePathShape;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ZChart extends ViewGroup {
    public enum ChartType { BAR, LINE, PIE }

    /** The handler the app sets for one kind of gesture. */
    public static class EventListener {
        public ChartEventHandler handler;
    }

    /** The laid-out axes. */
    public static class AxisObjectGroup {
        private final List<AxisObject> axesList = new ArrayList<>();

        public List<AxisObject> getAxesList() { return axesList; }
    }

    /** The categories (string x values) of the data, in order of position. */
    public static class ColorAxis {
        private final List<String> categories = new ArrayList<>();

        public List<String> getCategories() { return categories; }
    }

    public final List<IShape> highlightShapes = new ArrayList<>();
    public final EventListener tapEventListener = new EventListener();
    public final EventListener doubleTapEventListener = new EventListener();
    public final EventListener scrollEventListener = new EventListener();
    public final EventListener pinchEventListener = new EventListener();
    /** Bars run horizontally (categories down the side, values across). */
    public boolean rotated;

    private ChartData<DataSet> data;
    private XAxis xAxis = new XAxis();
    private final List<YAxis> yAxes = new ArrayList<>();
    private HashMap<ChartType, Object> plotOptions = newPlotOptions();
    private Description description = new Description();
    private SingleChart.PreRenderCallBack preRenderCallBack;
    private SingleChart.ChartActionListener chartActionListener;
    private List<Entry> lastSelectedEntries;
    private String noDataText = "No chart data available.";
    private Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = true, scaleXEnabled = true, scaleYEnabled = true;
    private float minOffset, extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer xTransformer = new Transformer();
    private final List<Transformer> yTransformers = new ArrayList<>();
    private final HashMap<ChartType, IPlotObject> plotObjects = new HashMap<>();
    private final AxisObjectGroup axisObjectGroup = new AxisObjectGroup();
    private final ColorAxis colorAxis = new ColorAxis();
    private HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phaseY = 1f;
    private boolean dirty = true;

    private GestureDetector gestureDetector;
    private final EventRecognizer tapRecognizer = new EventRecognizer();
    private final ScrollEventRecognizer scrollRecognizer = new ScrollEventRecognizer();
    private final PinchEventRecognizer pinchRecognizer = new PinchEventRecognizer();
    private boolean scrolling, pinching, pinched;
    private float lastSpan;

    public ZChart(Context context) {
        this(context, null);
    }

    public ZChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        minOffset = dp(10f);
        noDataPaint.setColor(Color.GRAY);
        noDataPaint.setTextSize(dp(12f));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static HashMap<ChartType, Object> newPlotOptions() {
        HashMap<ChartType, Object> map = new HashMap<>();
        map.put(ChartType.BAR, new BarPlotOptions());
        map.put(ChartType.PIE, new PiePlotOptions());
        return map;
    }

    private float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    // ---- what the app sets and reads back ----

    /** Forgets data, axes, options and selection, keeping handlers and callbacks. */
    public void initChartProperties() {
        data = null;
        xAxis = new XAxis();
        yAxes.clear();
        plotOptions = newPlotOptions();
        description = new Description();
        highlightShapes.clear();
        lastSelectedEntries = null;
        viewPortHandler.setZoomAndTranslate(1f, 1f, 0f, 0f);
        plotAffected();
    }

    @SuppressWarnings("unchecked")
    public void setData(ChartData<? extends DataSet> data, boolean notify) {
        this.data = (ChartData<DataSet>) data;
        lastSelectedEntries = null;
        assignCategories();
        plotAffected();
        if (notify) invalidate();
    }

    public ChartData<DataSet> getData() { return data; }

    public void addDataSet(DataSet set, long durationMs) {
        if (set == null) return;
        if (data == null) data = new ChartData<>(set);
        else data.getDataSets().add(set);
        notifyDataSetChanged(true);
        if (chartActionListener != null)
            chartActionListener.onEntryAdded(this, set.getValues(), Collections.singletonList(set), durationMs > 0);
    }

    public void removeDataSet(DataSet set, long durationMs) {
        if (data == null || !data.getDataSets().remove(set)) return;
        notifyDataSetChanged(true);
        if (chartActionListener != null)
            chartActionListener.onEntryDeleted(this, set.getValues(), Collections.singletonList(set), durationMs > 0);
    }

    public void clear() {
        data = null;
        highlightShapes.clear();
        lastSelectedEntries = null;
        plotAffected();
        invalidate();
    }

    public void notifyDataSetChanged(boolean redraw) {
        assignCategories();
        plotAffected();
        if (redraw) invalidate();
    }

    /** Marks the layout stale; the shapes are laid out again before the next draw. */
    public void plotAffected() { dirty = true; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis createYAxis() { return createYAxis(YAxis.AxisDependency.LEFT); }

    public YAxis createYAxis(YAxis.AxisDependency dependency) {
        YAxis axis = new YAxis(dependency);
        axis.axisIndex = yAxes.size();
        yAxes.add(axis);
        plotAffected();
        return axis;
    }

    public YAxis getYAxis(int index) { return yAxes.get(index); }

    public HashMap<ChartType, Object> getPlotOptions() { return plotOptions; }

    public Object getPlotOptions(ChartType type) { return plotOptions.get(type); }

    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public SingleChart.PreRenderCallBack getPreRenderCallBack() { return preRenderCallBack; }
    public void setPreRenderCallBack(SingleChart.PreRenderCallBack callBack) { preRenderCallBack = callBack; plotAffected(); }
    public SingleChart.ChartActionListener getChartActionListener() { return chartActionListener; }
    public void setChartActionListener(SingleChart.ChartActionListener listener) { chartActionListener = listener; }
    public void setNoDataText(String text) { noDataText = text; invalidate(); }
    public Paint getNoDataPaint() { return noDataPaint; }
    public void setNoDataPaint(Paint paint) { noDataPaint = paint; invalidate(); }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }
    public boolean isScaleYEnabled() { return scaleYEnabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public boolean isRotated() { return rotated; }
    public void setRotated(boolean rotated) { this.rotated = rotated; plotAffected(); }
    public float getMinOffset() { return minOffset; }
    public void setMinOffset(float offset) { minOffset = offset; plotAffected(); }
    public float getExtraLeftOffset() { return extraLeftOffset; }
    public void setExtraLeftOffset(float offset) { extraLeftOffset = offset; plotAffected(); }
    public float getExtraTopOffset() { return extraTopOffset; }
    public void setExtraTopOffset(float offset) { extraTopOffset = offset; plotAffected(); }
    public float getExtraRightOffset() { return extraRightOffset; }
    public void setExtraRightOffset(float offset) { extraRightOffset = offset; plotAffected(); }
    public float getExtraBottomOffset() { return extraBottomOffset; }
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; plotAffected(); }

    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public RectF getContentRect() { return viewPortHandler.getContentRect(); }
    public Transformer getXTransformer() { return xTransformer; }

    public Transformer getYTransformer(int axisIndex) {
        while (yTransformers.size() <= axisIndex) yTransformers.add(new Transformer());
        return yTransformers.get(axisIndex);
    }

    public HashMap<ChartType, IPlotObject> getPlotObjects() { return plotObjects; }
    public AxisObjectGroup getAxisObjectGroup() { return axisObjectGroup; }
    public ColorAxis getColorAxis() { return colorAxis; }

    /** Per y-axis index, data set index and entry index: {x, y} where y is the top of the stacked value. */
    public HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> getFinalYDataValues() {
        return finalYDataValues;
    }

    public List<Entry> getLastSelectedEntries() { return lastSelectedEntries; }

    /** Marks the entries as selected (outlined); null clears the selection. */
    public void highlightEntries(List<Entry> entries) {
        lastSelectedEntries = entries == null ? null : new ArrayList<>(entries);
        invalidate();
    }

    public void selectEntry(List<Entry> entries) {
        highlightEntries(entries);
        if (chartActionListener != null && entries != null) chartActionListener.onValueSelected(this, entries);
    }

    public int getColor(Entry entry) {
        DataSet set = data == null ? null : data.getDataSetForEntry(entry);
        return set == null ? 0 : set.getColor(set.getEntryIndex(entry));
    }

    public IShape getShapeForObject(Object object) {
        ensureLaidOut();
        for (IPlotObject po : plotObjects.values())
            for (IShape s : po.getShapeList())
                if (s instanceof AbstractShape && ((AbstractShape) s).getData() == object) return s;
        return null;
    }

    /** The entry drawn under the point: the bar or slice hit, or on a line chart the nearest point. */
    public Entry getEntryByTouchPoint(float x, float y) {
        Object[] hit = hitTest(x, y);
        return hit == null ? null : (Entry) hit[1];
    }

    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    /** Grows the bars and slices from nothing over the given time. */
    public ValueAnimator animateY(int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            plotAffected();
            invalidate();
        });
        animator.start();
        return animator;
    }

    // ---- gestures ----

    /** Pans by the drag's movement since the previous event. */
    public void scrollPlot(MotionEvent event, ScrollEventRecognizer recognizer) {
        if (recognizer == null) return;
        ViewPortHandler v = viewPortHandler;
        v.setZoomAndTranslate(v.getScaleX(), v.getScaleY(),
                v.getTransX() - recognizer.distanceX, v.getTransY() - recognizer.distanceY);
    }

    /**
     * Zooms by the pinch's change of spread, keeping the point under focus in place; y only when
     * y scaling is enabled, around focus.y or, when that lies outside the plot (the app sets only
     * x), around the bottom edge. zoomType is accepted as the app passes it (always 1).
     */
    public void performZoom(MotionEvent event, PinchEventRecognizer recognizer, MPPointF focus, int zoomType) {
        if (recognizer == null || focus == null) return;
        ViewPortHandler v = viewPortHandler;
        float f = recognizer.scaleFactor;
        float sx = scaleXEnabled ? v.getScaleX() * f : v.getScaleX();
        float sy = scaleYEnabled ? v.getScaleY() * f : v.getScaleY();
        float left = v.contentLeft(), bottom = v.contentBottom();
        float fy = focus.y > v.contentTop() && focus.y < bottom ? focus.y : bottom;
        float tx = focus.x - left - (focus.x - left - v.getTransX()) * (sx / v.getScaleX());
        float ty = (bottom + v.getTransY() - fy) * (sy / v.getScaleY()) - bottom + fy;
        v.setZoomAndTranslate(sx, sy, tx, ty);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchEnabled || data == null) return super.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) pinched = false;
        if (e.getPointerCount() >= 2) {
            pinched = true;
            handlePinch(e);
            return true;
        }
        if (gestureDetector == null) gestureDetector = new GestureDetector(getContext(), new Gestures());
        // after a pinch, the remaining finger does not start a drag or tap
        if (!pinched) gestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pinching = false;
            if (scrolling) {
                scrolling = false;
                scrollRecognizer.state = GestureState.END;
                scrollRecognizer.distanceX = 0;
                scrollRecognizer.distanceY = 0;
                run(scrollEventListener, e, scrollRecognizer);
                if (chartActionListener != null) chartActionListener.onScrollEnd(this);
            }
        }
        return true;
    }

    private void handlePinch(MotionEvent e) {
        float span = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = false;
                // fall through: a second finger starts the pinch
            case MotionEvent.ACTION_MOVE:
                if (!pinching) {
                    pinching = true;
                    pinchRecognizer.state = GestureState.BEGIN;
                    pinchRecognizer.scaleFactor = 1f;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    pinchRecognizer.state = GestureState.CHANGE;
                    pinchRecognizer.scaleFactor = lastSpan > 0 ? span / lastSpan : 1f;
                }
                lastSpan = span;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                pinchRecognizer.state = GestureState.END;
                pinchRecognizer.scaleFactor = 1f;
                break;
            default:
                return;
        }
        scrolling = false;
        run(pinchEventListener, e, pinchRecognizer);
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) { return true; }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            tapRecognizer.state = GestureState.END;
            run(tapEventListener, e, tapRecognizer);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            tapRecognizer.state = GestureState.END;
            run(doubleTapEventListener, e, tapRecognizer);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (pinching || e2.getPointerCount() > 1) return false;
            scrollRecognizer.state = scrolling ? GestureState.CHANGE : GestureState.BEGIN;
            scrolling = true;
            scrollRecognizer.distanceX = distanceX;
            scrollRecognizer.distanceY = distanceY;
            run(scrollEventListener, e2, scrollRecognizer);
            return true;
        }
    }

    private void run(EventListener listener, MotionEvent e, EventRecognizer recognizer) {
        if (listener.handler == null) return;
        Object[] hit = hitTest(e.getX(), e.getY());
        listener.handler.execute(e, hit == null ? null : (IShape) hit[0], this, recognizer);
    }

    /** {shape, entry} under the point (on a line chart: the nearest point by x, then y), or null. */
    private Object[] hitTest(float x, float y) {
        if (data == null || !ensureLaidOut()) return null;
        Object[] nearest = null;
        float bestX = 0, bestY = 0;
        for (IPlotObject po : plotObjects.values()) {
            for (IShape s : po.getShapeList()) {
                if (s instanceof SimplePathShape && ((SimplePathShape) s).getData() instanceof DataSet) {
                    if (!viewPortHandler.getContentRect().contains(x, y)) continue;
                    DataSet set = (DataSet) ((SimplePathShape) s).getData();
                    Transformer yt = getYTransformer(set.getAxisIndex());
                    for (Entry e : set.getValues()) {
                        float dx = Math.abs(xTransformer.getPixelForValue(e.getX()) - x);
                        float dy = Math.abs(yt.getPixelForValue(e.getY()) - y);
                        if (nearest == null || dx < bestX || (dx == bestX && dy < bestY)) {
                            bestX = dx;
                            bestY = dy;
                            nearest = new Object[]{s, e};
                        }
                    }
                } else if (s instanceof AbstractShape && ((AbstractShape) s).contains(x, y)) {
                    return new Object[]{s, ((AbstractShape) s).getData()};
                }
            }
        }
        return nearest;
    }

    // ---- layout ----

    private boolean ensureLaidOut() {
        if (getWidth() == 0 || getHeight() == 0) return false;
        if (dirty || viewPortHandler.consumeChange()) prepare();
        return true;
    }

    /** Gives each string x value (category) its position, in order of first appearance. */
    private void assignCategories() {
        colorAxis.categories.clear();
        if (data == null) return;
        Map<String, Integer> positions = new LinkedHashMap<>();
        for (DataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                if (e.getXString() == null) continue;
                Integer pos = positions.get(e.getXString());
                if (pos == null) {
                    pos = positions.size();
                    positions.put(e.getXString(), pos);
                }
                e.setX(pos);
            }
        }
        colorAxis.categories.addAll(positions.keySet());
    }

    private boolean hasData() {
        if (data == null) return false;
        for (DataSet set : data.getDataSets()) if (set.getEntryCount() > 0) return true;
        return false;
    }

    private void prepare() {
        dirty = false;
        plotObjects.clear();
        axisObjectGroup.axesList.clear();
        finalYDataValues = null;
        assignCategories();
        RectF content = new RectF(getPaddingLeft() + minOffset + extraLeftOffset, getPaddingTop() + minOffset + extraTopOffset,
                getWidth() - getPaddingRight() - minOffset - extraRightOffset, getHeight() - getPaddingBottom() - minOffset - extraBottomOffset);
        if (!hasData()) {
            viewPortHandler.setChartDimens(getWidth(), getHeight(), content);
        } else if (!data.getDataSetByType(ChartType.PIE).isEmpty()) {
            viewPortHandler.setChartDimens(getWidth(), getHeight(), content);
            preparePie(content);
        } else {
            prepareCartesian(content);
        }
        viewPortHandler.consumeChange();
        if (preRenderCallBack != null) preRenderCallBack.onShapesPrepared(this, plotObjects);
    }

    private void preparePie(RectF content) {
        PiePlotOptions options = (PiePlotOptions) plotOptions.get(ChartType.PIE);
        List<IShape> shapes = new ArrayList<>();
        plotObjects.put(ChartType.PIE, () -> shapes);
        float radius = Math.min(content.width(), content.height()) / 2f;
        for (DataSet set : data.getDataSetByType(ChartType.PIE)) {
            if (!set.isVisible()) continue;
            double sum = 0;
            for (Entry e : set.getValues()) if (e.getY() > 0) sum += e.getY();
            float angle = options.mRotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (sum <= 0 || e.getY() <= 0) continue;
                ArcShape arc = new ArcShape();
                arc.centerX = content.centerX();
                arc.centerY = content.centerY();
                arc.radius = radius;
                arc.startAngle = angle;
                arc.sweepAngle = (float) (e.getY() / sum * 360f * phaseY);
                arc.setColor(set.getColor(i));
                arc.setData(e);
                shapes.add(arc);
                angle += arc.sweepAngle;
            }
        }
    }

    private void prepareCartesian(RectF content) {
        BarPlotOptions barOptions = (BarPlotOptions) plotOptions.get(ChartType.BAR);
        List<DataSet> sets = data.getDataSets();
        boolean hasBars = !data.getDataSetByType(ChartType.BAR).isEmpty();

        // value ranges and stacked tops
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
        int axisCount = Math.max(1, yAxes.size());
        for (DataSet set : sets) axisCount = Math.max(axisCount, set.getAxisIndex() + 1);
        double[] yMin = new double[axisCount], yMax = new double[axisCount];
        finalYDataValues = new HashMap<>();
        Map<Double, Double> stackTops = new HashMap<>();
        TreeMap<Double, String> xTicks = new TreeMap<>();
        for (int s = 0; s < sets.size(); s++) {
            DataSet set = sets.get(s);
            if (!set.isVisible()) continue;
            boolean stacked = set.getType() == ChartType.BAR && barOptions.isStack;
            int axis = set.getAxisIndex();
            HashMap<Integer, LinkedHashMap<Integer, double[]>> byAxis = finalYDataValues.get(axis);
            if (byAxis == null) finalYDataValues.put(axis, byAxis = new HashMap<>());
            LinkedHashMap<Integer, double[]> points = new LinkedHashMap<>();
            byAxis.put(s, points);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                double base = stacked && stackTops.containsKey(e.getX()) ? stackTops.get(e.getX()) : 0;
                double top = base + e.getY();
                if (stacked) stackTops.put(e.getX(), top);
                points.put(i, new double[]{e.getX(), top});
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[axis] = Math.min(yMin[axis], Math.min(base, top));
                yMax[axis] = Math.max(yMax[axis], Math.max(base, top));
                if (set.getType() == ChartType.BAR) xTicks.put(e.getX(), e.getXString());
            }
        }
        if (xMin > xMax) { xMin = 0; xMax = 1; }
        if (hasBars) { xMin -= 0.5; xMax += 0.5; }
        if (!Double.isNaN(xAxis.customAxisMinimum)) xMin = xAxis.customAxisMinimum;
        if (!Double.isNaN(xAxis.customAxisMaximum)) xMax = xAxis.customAxisMaximum;
        xAxis.mAxisMinimum = xMin;
        xAxis.mAxisMaximum = xMax;
        boolean[] inverted = new boolean[axisCount];
        for (YAxis axis : yAxes) {
            int a = Math.min(axis.axisIndex, axisCount - 1);
            yMax[a] += (yMax[a] - yMin[a]) * axis.spaceTop / 100f;
            if (!Double.isNaN(axis.customAxisMinimum)) yMin[a] = axis.customAxisMinimum;
            if (!Double.isNaN(axis.customAxisMaximum)) yMax[a] = axis.customAxisMaximum;
            axis.mAxisMinimum = yMin[a];
            axis.mAxisMaximum = yMax[a];
            inverted[a] = axis.inverted;
        }

        // label texts, then the content area they leave
        if (xTicks.isEmpty()) {
            int n = Math.max(2, xAxis.labelCount);
            for (int i = 0; i < n; i++) xTicks.put(xMin + (xMax - xMin) * i / (n - 1), null);
        }
        List<Double> xValues = thin(new ArrayList<>(xTicks.keySet()), xAxis.labelCount);
        List<String> xTexts = new ArrayList<>();
        boolean showX = xAxis.enabled && xAxis.visible && xAxis.drawLabels;
        Paint xPaint = labelPaint(xAxis);
        float xLabelWidth = 0;
        for (double v : xValues) {
            String text = !showX ? "" : xTicks.get(v) != null
                    ? xAxis.valueFormatter.getAxisLabel(xTicks.get(v), xAxis) : xAxis.valueFormatter.getAxisLabel(v, xAxis);
            xTexts.add(text);
            if (text != null) xLabelWidth = Math.max(xLabelWidth, xPaint.measureText(text));
        }
        float gap = dp(4f);
        float[] yLabelWidth = new float[2];
        float yLabelHeight = 0;
        List<List<String>> yTexts = new ArrayList<>();
        for (YAxis axis : yAxes) {
            List<String> texts = new ArrayList<>();
            yTexts.add(texts);
            if (!axis.enabled || !axis.visible || !axis.drawLabels) continue;
            int n = Math.max(2, axis.labelCount);
            Paint p = labelPaint(axis);
            int side = axis.axisDependency == YAxis.AxisDependency.RIGHT ? 1 : 0;
            for (int i = 0; i < n; i++) {
                String text = axis.valueFormatter.getAxisLabel(axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / (n - 1), axis);
                texts.add(text);
                if (text != null) yLabelWidth[side] = Math.max(yLabelWidth[side], p.measureText(text) + gap);
                yLabelHeight = Math.max(yLabelHeight, p.getTextSize() + 2 * gap);
            }
        }
        float xLabelHeight = showX ? xPaint.getTextSize() + 2 * gap : 0;
        if (rotated) {
            content.left += showX ? xLabelWidth + gap : 0;
            content.bottom -= yLabelHeight;
        } else {
            content.left += yLabelWidth[0];
            content.right -= yLabelWidth[1];
            content.bottom -= xLabelHeight;
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight(), content);

        // transformers
        ViewPortHandler v = viewPortHandler;
        float hStart = content.left + v.getTransX(), hEnd = hStart + content.width() * v.getScaleX();
        float vStart = content.bottom + v.getTransY(), vEnd = vStart - content.height() * v.getScaleY();
        if (rotated) xTransformer.set(xMin, xMax, vEnd, vStart);
        else xTransformer.set(xMin, xMax, hStart, hEnd);
        for (int a = 0; a < axisCount; a++) {
            float from = rotated ? hStart : vStart, to = rotated ? hEnd : vEnd;
            getYTransformer(a).set(yMin[a], yMax[a], inverted[a] ? to : from, inverted[a] ? from : to);
        }

        // data shapes
        BarPlotObject bars = new BarPlotObject();
        List<IShape> lines = new ArrayList<>();
        float slot = Math.abs(xTransformer.getPixelForValue(1.0) - xTransformer.getPixelForValue(0.0));
        float barWidth = slot * barOptions.fBarWidth;
        if (barOptions.barMaxWidPx > 0) barWidth = Math.min(barWidth, barOptions.barMaxWidPx);
        if (barOptions.barMinWidPx > 0) barWidth = Math.max(barWidth, barOptions.barMinWidPx);
        for (int s = 0; s < sets.size(); s++) {
            DataSet set = sets.get(s);
            if (!set.isVisible()) continue;
            Transformer yt = getYTransformer(set.getAxisIndex());
            LinkedHashMap<Integer, double[]> points = finalYDataValues.get(set.getAxisIndex()).get(s);
            if (set.getType() == ChartType.BAR) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    double top = points.get(i)[1], base = top - e.getY();
                    float c = xTransformer.getPixelForValue(e.getX());
                    float v0 = yt.getPixelForValue(base), v1 = yt.getPixelForValue(base + e.getY() * phaseY);
                    BarShape bar = new BarShape();
                    if (rotated) bar.rect.set(Math.min(v0, v1), c - barWidth / 2, Math.max(v0, v1), c + barWidth / 2);
                    else bar.rect.set(c - barWidth / 2, Math.min(v0, v1), c + barWidth / 2, Math.max(v0, v1));
                    bar.setColor(set.getColor(i));
                    bar.setData(e);
                    bars.getBarSeries().getShapeList().add(bar);
                }
            } else {
                lines.add(lineShape(set, yt));
            }
        }
        if (hasBars) plotObjects.put(ChartType.BAR, bars);
        if (!lines.isEmpty()) plotObjects.put(ChartType.LINE, () -> lines);

        // axes
        AxisObject xObject = new AxisObject();
        xObject.setData(xAxis);
        xObject.setEnabled(xAxis.enabled && xAxis.visible);
        if (xAxis.drawAxisLine) xObject.axisLine = rotated
                ? line(content.left, content.top, content.left, content.bottom, xAxis.axisLineColor)
                : line(content.left, content.bottom, content.right, content.bottom, xAxis.axisLineColor);
        for (int i = 0; i < xValues.size() && showX; i++) {
            float p = xTransformer.getPixelForValue(xValues.get(i));
            if (rotated ? p < content.top || p > content.bottom : p < content.left - 1 || p > content.right + 1) continue;
            String text = xTexts.get(i);
            float w = text == null ? 0 : xPaint.measureText(text);
            xObject.getTickLabelShapes().add(rotated
                    ? new TextShape(text, content.left - gap - w, p + xPaint.getTextSize() / 3, xPaint)
                    : new TextShape(text, Math.max(0, Math.min(getWidth() - w, p - w / 2)), content.bottom + gap + xPaint.getTextSize(), xPaint));
        }
        axisObjectGroup.axesList.add(xObject);
        for (int k = 0; k < yAxes.size(); k++) {
            YAxis axis = yAxes.get(k);
            AxisObject yObject = new AxisObject();
            yObject.setData(axis);
            yObject.setEnabled(axis.enabled && axis.visible);
            boolean right = axis.axisDependency == YAxis.AxisDependency.RIGHT;
            float edge = right ? content.right : content.left;
            if (axis.drawAxisLine) yObject.axisLine = rotated
                    ? line(content.left, content.bottom, content.right, content.bottom, axis.axisLineColor)
                    : line(edge, content.top, edge, content.bottom, axis.axisLineColor);
            Paint yPaint = labelPaint(axis);
            List<String> texts = yTexts.get(k);
            Transformer yt = getYTransformer(Math.min(axis.axisIndex, axisCount - 1));
            for (int i = 0; i < texts.size(); i++) {
                double value = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / (texts.size() - 1);
                float p = yt.getPixelForValue(value);
                if (rotated ? p < content.left - 1 || p > content.right + 1 : p < content.top - 1 || p > content.bottom + 1) continue;
                String text = texts.get(i);
                float w = text == null ? 0 : yPaint.measureText(text);
                yObject.getTickLabelShapes().add(rotated
                        ? new TextShape(text, p - w / 2, content.bottom + gap + yPaint.getTextSize(), yPaint)
                        : new TextShape(text, right ? edge + gap : edge - gap - w, p + yPaint.getTextSize() / 3, yPaint));
            }
            axisObjectGroup.axesList.add(yObject);
        }
    }

    private SimplePathShape lineShape(DataSet set, Transformer yt) {
        LineRadarDataSetOption option = set.getDataSetOption();
        SimplePathShape shape = new SimplePathShape();
        shape.setData(set);
        shape.setStrokeColor(set.getColor());
        shape.setStyle(Paint.Style.STROKE);
        shape.setStrokeWidth(dp(1.5f));
        Path path = new Path(), fill = new Path();
        float base = yt.getPixelForValue(0.0), firstX = 0, lastX = 0;
        List<IShape> marks = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float px = xTransformer.getPixelForValue(e.getX()), py = yt.getPixelForValue(e.getY() * phaseY);
            if (i == 0) { path.moveTo(px, py); fill.moveTo(px, base); firstX = px; }
            else path.lineTo(px, py);
            fill.lineTo(px, py);
            lastX = px;
            MarkerShape mark = new MarkerShape();
            mark.setX(px);
            mark.setY(py);
            mark.setColor(set.getColor());
            FSize size = option == null ? null : option.getShapeProperties().getSize();
            mark.setBoundSize(size != null ? size : new FSize(dp(3f), dp(3f)));
            marks.add(mark);
        }
        if (option != null && option.drawFilled && set.getEntryCount() > 0) {
            fill.lineTo(lastX, base);
            fill.lineTo(firstX, base);
            fill.close();
            SimplePathShape area = new SimplePathShape();
            area.setPath(fill);
            area.setStrokeColor(Color.argb(option.areaFllAlpha, Color.red(set.getColor()), Color.green(set.getColor()), Color.blue(set.getColor())));
            shape.addSubShape(area);
        }
        shape.setPath(path);
        shape.addAllSubShape(marks);
        return shape;
    }

    private static List<Double> thin(List<Double> values, int labelCount) {
        int step = labelCount <= 0 ? 1 : (int) Math.ceil(values.size() / (double) labelCount);
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < values.size(); i += Math.max(1, step)) out.add(values.get(i));
        return out;
    }

    private Paint labelPaint(AxisBase axis) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(axis.textColor);
        p.setTextSize(dp(axis.textSize));
        return p;
    }

    private static LineShape line(float x0, float y0, float x1, float y1, int color) {
        LineShape l = new LineShape();
        l.setStartX(x0);
        l.setStartY(y0);
        l.setEndX(x1);
        l.setEndY(y1);
        l.setColor(color);
        l.setStyle(Paint.Style.STROKE);
        return l;
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        plotAffected();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (noDataText != null)
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
            return;
        }
        ensureLaidOut();
        if (preRenderCallBack != null) preRenderCallBack.onPreDraw(this, canvas, paint);
        for (AxisObject axis : axisObjectGroup.axesList) axis.draw(canvas, paint);
        int count = canvas.save();
        if (!plotObjects.containsKey(ChartType.PIE)) canvas.clipRect(viewPortHandler.getContentRect());
        for (IPlotObject po : plotObjects.values()) {
            for (IShape s : po.getShapeList()) {
                s.draw(canvas, paint);
                if (lastSelectedEntries != null && s instanceof AbstractShape
                        && lastSelectedEntries.contains(((AbstractShape) s).getData())) outline(canvas, (AbstractShape) s);
            }
        }
        canvas.restoreToCount(count);
        if (plotObjects.containsKey(ChartType.PIE)) drawPieCentre(canvas);
        for (IShape s : new ArrayList<>(highlightShapes)) s.draw(canvas, paint);
        if (preRenderCallBack != null) {
            count = canvas.save();
            canvas.save();
            preRenderCallBack.onPostDraw(this, canvas, paint);
            canvas.restoreToCount(count);
        }
    }

    private void outline(Canvas canvas, AbstractShape shape) {
        Paint.Style style = shape.getStyle();
        int color = shape.getColor();
        shape.setStyle(Paint.Style.STROKE);
        shape.setStrokeWidth(dp(2f));
        shape.setColor(Color.DKGRAY);
        shape.draw(canvas, paint);
        shape.setStyle(style);
        shape.setStrokeWidth(1f);
        shape.setColor(color);
    }

    private void drawPieCentre(Canvas canvas) {
        PiePlotOptions options = (PiePlotOptions) plotOptions.get(ChartType.PIE);
        RectF c = viewPortHandler.getContentRect();
        float radius = Math.min(c.width(), c.height()) / 2f * options.mHoleRadiusPercent;
        if (options.mDrawHole && options.isCenterCircleEnabled && radius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.centerCircleColor);
            canvas.drawCircle(c.centerX(), c.centerY(), radius, paint);
        }
        if (!options.isDrawCenterText || options.centerText == null || c.width() <= 0) return;
        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setColor(options.centerTextColor);
        tp.setTextSize(dp(options.centerTextSizeInDp));
        tp.setTypeface(options.centerTextFont);
        StaticLayout layout = StaticLayout.Builder.obtain(options.centerText, 0, options.centerText.length(), tp, (int) c.width())
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        int count = canvas.save();
        canvas.translate(c.left, c.centerY() - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(count);
    }
}
