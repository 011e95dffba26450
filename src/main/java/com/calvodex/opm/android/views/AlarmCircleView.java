/*
 * Draws a ring chart of alarm counts by severity, taken from a JSON object whose keys are severity
 * codes. Each count becomes an arc length in proportion to totalCount, and the arcs are laid end
 * to end clockwise from the top of the circle. Paint colours come from the delegate's
 * defaultColors and are looked up once, at construction. The ring's size is also fixed at
 * construction, from outerWidth.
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

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;

import org.json.JSONObject;

public class AlarmCircleView extends View {
    /**
     * Values are read as integer strings under keys "1" to "5" and "7"; other keys are ignored for
     * drawing but still count toward the empty check in onDraw.
     */
    private JSONObject jsonObject;
    int totalCount;
    private int outerWidth;
    private Paint criticalPaint = new Paint(), downPaint = new Paint(), troublePaint = new Paint(), attentionPaint = new Paint(), clearPaint = new Paint(), unknownPaint = new Paint(), nullPaint = new Paint();
    RectF outerRectf;
    OPMDelegate appDelegate = OPMDelegate.dINSTANCE;
    int clearCount = 0;
    OPMUtil opmUtil = OPMUtil.INSTANCE;

    public AlarmCircleView(Context context, AttributeSet attributeSet, JSONObject jsonObject, int totalCount,
                           int outerWidth) {
        super(context, attributeSet);
        this.jsonObject = jsonObject;
        this.totalCount = totalCount;
        initPaint();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The view has no layout yet at this point; onDraw resets these bounds on every draw.
        outerRectf = new RectF(getLeft(), getTop(), getRight(), getBottom());
        // outerWidth becomes the half-side of the square that bounds the arcs, passed through
        // convertToDp with the screen metrics.
        this.outerWidth = opmUtil.convertToDp(outerWidth, displayMetrics);
    }

    private void initPaint() {
        // Each paint is tied to a status label that getStatusColor maps to a colour key; "Unknown"
        // and "Clear" match none of the labels, so they take the fallback key "5".
        setPaint(attentionPaint, getString(R.string.alarms_status_attention));
        setPaint(downPaint, getString(R.string.alarms_status_down));
        setPaint(criticalPaint, getString(R.string.alarms_status_critical));
        setPaint(troublePaint, getString(R.string.alarms_status_trouble));
        setPaint(clearPaint, getString(R.string.alarm_status_clear));
        setPaint(unknownPaint, "Unknown");
        setPaint(nullPaint, "Clear");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float attentionAngle = 0;
        float troubleAngle = 0;
        float upAngle = 0;
        float downAngle = 0;
        float totalAngle = 0;
        float totalCount1 = 0;
        // full circle drawn only when there is no status data at all
        float nullAngle = 0;
        // A non-integer value throws inside this block; angles parsed before it keep their values
        // and the rest stay 0, so the ring is drawn in part instead of failing.
        try {
            if (jsonObject.has("3")) {
                String value = jsonObject.getString("3");
                attentionAngle = Integer.parseInt(value);
            }
            if (jsonObject.has("4")) {
                String value = jsonObject.getString("4");
                upAngle = Integer.parseInt(value);
            }
            if (jsonObject.has("2")) {
                String value = jsonObject.getString("2");
                troubleAngle = Integer.parseInt(value);
            }
            if (jsonObject.has("1")) {
                String value = jsonObject.getString("1");
                downAngle = Integer.parseInt(value);
            }
            if (jsonObject.has("5")) {
                String value = jsonObject.getString("5");
                totalAngle = Integer.parseInt(value);
            }
            if (jsonObject.has("7")) {
                String value = jsonObject.getString("7");
                totalCount1 = Integer.parseInt(value);
            }

            // Only an object with no keys at all gets the full 360-degree nullPaint circle; an
            // object holding only unrelated keys draws nothing.
            if (jsonObject.length() == 0) {
                nullAngle = 360;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each count becomes degrees as count / totalCount * 360, rounded: with totalCount 40, a
        // count of 10 gives 90 degrees.
        float finalAttentionAngle = Math.round(convertToDegrees(attentionAngle));
        float finalTroubleAngle = Math.round(convertToDegrees(troubleAngle));
        float finalUpAngle = Math.round(convertToDegrees(upAngle));
        float finalDownAngle = Math.round(convertToDegrees(downAngle));
        float finalStatusAngle = Math.round(convertToDegrees(totalAngle));
        float finalTotalAngle = Math.round(convertToDegrees(totalCount1));
        outerRectf.set(getWidth() / 2 - outerWidth, getHeight() / 2 - outerWidth, getWidth() / 2 + outerWidth, getHeight() / 2 + outerWidth);
        // Android measures angles clockwise from three o'clock, so 270 starts at twelve o'clock,
        // and each later arc starts where the sum of the earlier ones ends. Key "4" is drawn with
        // downPaint and key "1" with criticalPaint.
        canvas.drawArc(outerRectf, 270, finalAttentionAngle, false, attentionPaint);
        canvas.drawArc(outerRectf, 270 + finalAttentionAngle, finalTroubleAngle, false, troublePaint);
        canvas.drawArc(outerRectf, 270 + finalAttentionAngle + finalTroubleAngle, finalUpAngle, false, downPaint);
        canvas.drawArc(outerRectf, 270 + finalAttentionAngle + finalTroubleAngle + finalUpAngle, finalDownAngle,
                false, criticalPaint);
        canvas.drawArc(outerRectf, 270 + finalAttentionAngle + finalTroubleAngle + finalUpAngle + finalDownAngle,
                finalStatusAngle, false, clearPaint);
        // These two arcs restart at 270 rather than continuing the sequence, so they are painted
        // over the earlier arcs from the top.
        canvas.drawArc(outerRectf, 270, finalTotalAngle, false, unknownPaint);
        canvas.drawArc(outerRectf, 270, nullAngle, false, nullPaint);
    }

    private void setPaint(Paint paint, String status) {
        // A failure here is only logged and leaves the paint partly configured.
        try {
            int color = getStatusColor(status);
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(opmUtil.convertToDp(2, getResources().getDisplayMetrics()));
            paint.setStyle(Paint.Style.STROKE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float convertToDegrees(float value) {
        int degrees = 360;
        float convertedDegree = (value / totalCount) * degrees;
        return convertedDegree;
    }

    /**
     * The mapping is attention to "3", critical to "1", trouble to "2", down to "4" and anything
     * else to "5"; a missing key or a colour that cannot be parsed returns 0, which is fully
     * transparent.
     */
    private int getStatusColor(String status) {
        try {
            if (status.equals(getString(R.string.alarms_status_attention))) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"));
            } else if (status.equals(getString(R.string.alarms_status_critical))) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"));
            } else if (status.equals(getString(R.string.alarms_status_trouble))) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2"));
            } else if (status.equals(getString(R.string.alarms_status_down))) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4"));
            } else {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5"));
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private String getString(int id) {
        return getContext().getString(id);
    }
}
