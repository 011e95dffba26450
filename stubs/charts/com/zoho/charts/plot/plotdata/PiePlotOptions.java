// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.plotdata.PiePlotOptions: hole, rotation and centre text of a pie.
package com.zoho.charts.plot.plotdata;

import android.graphics.Typeface;

public class PiePlotOptions {
    public boolean mDrawHole = true;
    public float mHoleRadiusPercent = 0.5f;
    public float mRotationAngle = 270f;
    public boolean isOuterRingEnabled = true;
    public boolean isInnerRingEnabled = true;
    public boolean isCenterCircleEnabled = true;
    public int centerCircleColor = 0xFFFFFFFF;
    public int ringColor;
    public boolean drawEntryLabel = true;
    public boolean isDrawCenterText;
    public CharSequence centerText;
    public Typeface centerTextFont = Typeface.DEFAULT;
    public int centerTextSizeInDp = 12;
    public int centerTextColor = 0xFF000000;

    public void setmDrawHole(boolean draw) { mDrawHole = draw; }
    public void setmHoleRadiusPercent(float percent) { mHoleRadiusPercent = percent; }
    public void setOuterRingEnabled(boolean enabled) { isOuterRingEnabled = enabled; }
    public void setInnerRingEnabled(boolean enabled) { isInnerRingEnabled = enabled; }
    public void setCenterCircleEnabled(boolean enabled) { isCenterCircleEnabled = enabled; }
    public void setCenterCircleColor(int color) { centerCircleColor = color; }
    public void setDrawEntryLabel(boolean draw) { drawEntryLabel = draw; }
    public void setDrawCenterText(boolean draw) { isDrawCenterText = draw; }
    public void setCenterText(CharSequence text) { centerText = text; }
}
