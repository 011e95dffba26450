package com.calvodex.opm.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.calvodex.opm.R;

/**
 * Ring chart: a full grey circle with a green arc for the percentage. The arc starts at 90°, the
 * bottom, and runs clockwise.
 */
public class NFAUtilization extends View {

	/**
	 * percentage value to be shown.
	 */
	int percentage;
	/**
	 * width of the graph container.
	 */
	int outerWidth;

	Paint greyPaint;
	Paint bluePaint;

	RectF rectf;

	/***********************************************************************************
	 * @param context
	 * @param attrs
	 ************************************************************************************/
	public NFAUtilization(Context context, AttributeSet attrs, int storePercentage, int width) {
		super(context, attrs);
		percentage = storePercentage;
		outerWidth = width;
		initPaints();
		initRects();
	}

	/***********************************************************************************
	 * initiate the paints.
	 ************************************************************************************/
	private void initPaints() {
		greyPaint = new Paint();
		greyPaint.setColor(Color.GRAY);
		greyPaint.setColor(getResources().getColor(R.color.piechart_ring_color));
		greyPaint.setAntiAlias(true);
		greyPaint.setStrokeWidth(10);
		greyPaint.setStyle(Paint.Style.STROKE);

		bluePaint = new Paint();
		bluePaint.setColor(getResources().getColor(R.color.piechart_green));
		bluePaint.setAntiAlias(true);
		bluePaint.setStrokeWidth(10);
		bluePaint.setStyle(Paint.Style.STROKE);
	}

	/***********************************************************************************
	 * initiate the size of graph container.
	 ************************************************************************************/
	private void initRects() {
		// The view is not laid out yet, so these bounds are zero. onDraw recomputes the rectangle.
		rectf = new RectF(this.getLeft(), this.getTop(), this.getRight(),
				this.getBottom());
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Converted in place, so calling this again would scale the value twice.
		outerWidth = convertToDp(outerWidth, metrics);
	}

	/***********************************************************************************
	 * draws the graph in the container.
	 ************************************************************************************/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Square centred in the view with side 2 × outerWidth, so outerWidth acts as the radius.
		rectf.set(this.getWidth() / 2 - outerWidth,
				this.getHeight() / 2 - outerWidth, this.getWidth() / 2
						+ outerWidth,
				this.getHeight() / 2 + outerWidth);
		int Start_Angle = 90;
		float downAngle = convertToDegrees(percentage);
		float DrawDegree = Math.round(downAngle);

		canvas.drawArc(rectf, Start_Angle, 360, false, greyPaint);
		canvas.drawArc(rectf, Start_Angle, DrawDegree, false, bluePaint);
	}

	/***********************************************************************************
	 * converts the width from sp to pixels based on the screen metrics.
	 ************************************************************************************/
	public int convertToDp(int val, DisplayMetrics metrics) {
		// The unit is SP, so the result follows font scale as well as
		// density. Example: 50 at density 2 and font scale 1 gives 100 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, val, metrics);
	}

	/***********************************************************************************
	 * Used to change percentage to degrees . This is used to draw the canvas
	 * drawArc.
	 ************************************************************************************/
	private float convertToDegrees(float val) {
		// Example: 25 → 0.25 → 90°. Anything at or above 100 gives a full circle.
		float downangle = val / 100;
		downangle = downangle * 360;
		return downangle;
	}
}
