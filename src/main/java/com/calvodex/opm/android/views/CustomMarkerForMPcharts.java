/*
 * Shows the popup for a highlighted stacked bar: refreshContent looks up the bar's time and stack
 * values by its truncated x index and picks the segment value and title by the highlight's stack
 * index. getOffset caches a centered-above offset, and draw places the marker beside the touch
 * point with a left or right pointing background. xvals and valuesList are both indexed by x,
 * titles by stack index.
 */
package com.calvodex.opm.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.calvodex.opm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class CustomMarkerForMPcharts extends MarkerView {

    private TextView tvContent;

    private RelativeLayout relativeLayout;
    private List<float[]> valuesList;
    private ArrayList<String> xvals;
    private Context con;
    private MPPointF mOffset;
    private String[] titles;

    public CustomMarkerForMPcharts(Context context, int layoutResource, List<float[]> yvals, ArrayList<String> xval, String[] titles) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        relativeLayout = findViewById(R.id.text_back_layout);
        this.valuesList = yvals;
        this.xvals = xval;
        this.con = context;
        this.titles = titles;
    }
    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // With a null entry or highlight the text is left as it was, but the base layout still
        // runs.
        if(e!=null && highlight!=null) {
            String time = xvals.get((int) e.getX());


            long timemillis = 0;
            // Each xvals entry must be an epoch millisecond number in text; anything else makes
            // parseLong throw NumberFormatException.
            timemillis = Long.parseLong(xvals.get((int) e.getX()));

            // Day, month, four-digit year and seconds with a trailing space, in the device's
            // default timezone since none is set.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss ", Locale.getDefault());


            // The stack index must be within both values and titles, or an
            // ArrayIndexOutOfBoundsException is thrown.
            float values[] = valuesList.get((int) e.getX());
            tvContent.setText("Time : " + dateFormat.format(new Date(timemillis)) +
                    "\n Distribution (%) : " + values[highlight.getStackIndex()] +
                    "\n Label :" + titles[highlight.getStackIndex()]);
        }
        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset =  new MPPointF(-(getWidth() / 2), -getHeight());
        }
        // Cached after the first call, so a marker whose size later changes keeps its first
        // offset.
        return mOffset;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int save = canvas.save();
        // keep the marker on the chart: point it rightwards on the left half, leftwards on the right half
        int moveX = canvas.getWidth() / 2;
        // With a 300 pixel marker on a 1000 pixel canvas: moveX 500, offsetXLeft 30, offsetXRight
        // 20; posX 200 puts the left edge at 170 and posX 700 puts it at 700 - 500 - 20 = 180.
        int offsetXLeft = getWidth()/10;
        int offsetXRight = getWidth()/15;

        if (posX < moveX) {
            canvas.translate(posX - offsetXLeft, posY + offset.y);
            relativeLayout.setBackground(con.getResources().getDrawable(R.drawable.marker_left));
        } else {
            canvas.translate(posX - moveX - offsetXRight, posY + offset.y);
            relativeLayout.setBackground(con.getResources().getDrawable(R.drawable.marker_right));
        }
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
