// Stand-in for the chart library achartengine (no registry serves it), written from the app's
// calls (MEWidget_Specific_ChannelGraph: setColor, setLineWidth, setStroke): how one series looks.
// GraphicalView draws each point of the series in this colour, sized by the line width.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
    private int mColor = Color.BLUE;
    private float mLineWidth = 1f;
    private BasicStroke mStroke;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setStroke(BasicStroke stroke) {
        mStroke = stroke;
    }
}
