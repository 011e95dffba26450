// Stand-in for the chart library achartengine (no registry serves it), written from the app's
// calls (wifimonitor MEWidget_Specific_ChannelGraph: made by ChartFactory.getLineChartView, then
// setBackgroundColor, setZoomRate, drawn into a bitmap). A plain placeholder of the chart: inside
// the renderer's margins it draws the two axes in the axes colour and one solid dot per data point,
// each series in its renderer's colour, scaled to the renderer's x and y ranges.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mZoomRate;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    public void setZoomRate(float rate) {
        mZoomRate = rate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] m = mRenderer.getMargins();
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2];
        double xSpan = mRenderer.getXAxisMax() - mRenderer.getXAxisMin();
        double ySpan = mRenderer.getYAxisMax() - mRenderer.getYAxisMin();
        if (right <= left || bottom <= top || xSpan <= 0 || ySpan <= 0) {
            return;
        }
        mPaint.setColor(mRenderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(left, top, left, bottom, mPaint);
        int count = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
        for (int s = 0; s < count; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer r = mRenderer.getSeriesRendererAt(s);
            mPaint.setColor(r.getColor());
            float radius = Math.max(3f, r.getLineWidth());
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - mRenderer.getXAxisMin()) / xSpan * (right - left));
                float y = (float) (bottom - (series.getY(i) - mRenderer.getYAxisMin()) / ySpan * (bottom - top));
                canvas.drawCircle(x, y, radius, mPaint);
            }
        }
    }
}
