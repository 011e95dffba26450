/*
 * Draws a utilisation ring: a coloured arc for utilValue as a share of totalCount, followed by a
 * grey arc for the remainder, both starting at the top. Paint colour and stroke are applied again
 * on every draw. Threshold colouring applies only to percentage data that is not packet loss; all
 * other data uses the colour under key "3".
 */
package com.calvodex.opm.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;

public class Circle extends View {
    private float utilValue;
    int totalCount;
    private int outerWidth;
    private Paint upPaint = new Paint(), downPaint = new Paint();
    RectF outerRectf;
    OPMDelegate appDelegate = OPMDelegate.dINSTANCE;
    boolean isPacketLoss;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    private int circleOuterWidth;

    public Circle(Context context, AttributeSet attributeSet, float utilValue, int totalCount, int outerWidth,
                  boolean isPacketLoss) {
        super(context, attributeSet);
        this.utilValue = utilValue;
        this.totalCount = totalCount;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        outerRectf = new RectF(getLeft(), getTop(), getRight(), getBottom());
        // outerWidth is the half-side of the square bounding the ring; circleOuterWidth is the
        // stroke of the coloured arc.
        this.outerWidth = opmUtil.convertToDp(outerWidth, displayMetrics);
        this.circleOuterWidth = opmUtil.convertToDp(2, displayMetrics);
        this.isPacketLoss = isPacketLoss;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the rounded share of a full turn: utilValue 70 with totalCount 100 gives 252
        // degrees, leaving 108 degrees for the grey arc.
        float upAngle = Math.round(convertToDegrees(utilValue));
        setUpColor(circleOuterWidth);
        setDownColor();
        outerRectf.set(getWidth() / 2 - outerWidth, getHeight() / 2 - outerWidth, getWidth() / 2 + outerWidth, getHeight() / 2 + outerWidth);
        canvas.drawArc(outerRectf, 270, upAngle, false, upPaint);
        canvas.drawArc(outerRectf, 270 + upAngle, 360 - upAngle, false, downPaint);
    }

    private void setDownColor() {
        downPaint.setColor(Color.GRAY);
        downPaint.setAntiAlias(true);
        downPaint.setStrokeWidth(opmUtil.convertToDp(0, getResources().getDisplayMetrics()));
        downPaint.setStyle(Paint.Style.STROKE);
    }

    private void setUpColor(int maxitemsize) {
        // Threshold colours apply only when totalCount is 100, that is, when utilValue is a
        // percentage.
        if (totalCount == 100 && !isPacketLoss) {
            int color = getStatusColor();
            upPaint.setColor(color);
        } else {
            try {
                // A missing or unparsable colour leaves upPaint with whatever colour it already
                // had.
                upPaint.setColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));
            } catch (Exception e) {
            }
        }
        upPaint.setAntiAlias(true);
        upPaint.setStrokeWidth(opmUtil.convertToDp(maxitemsize, getResources().getDisplayMetrics()));
        upPaint.setStyle(Paint.Style.STROKE);
    }

    private float convertToDegrees(float value) {
        int degrees = 360;
        float convertedDegree = (value / totalCount) * degrees;
        return convertedDegree;
    }

    private int getStatusColor() {
        try {
            // Above 80 uses key "1", above 60 up to 80 uses key "3", and 60 or below uses key "5";
            // exactly 80 takes key "3".
            if (utilValue > 80) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"));
            }
            if (utilValue > 60) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"));
            } else {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5"));
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
