/*
 * Renders the popup shown when a chart point is highlighted: refreshContent fills the text,
 * getOffset centers it above the point, and draw places it beside the touch point with a left or
 * right pointing background. Candle entries show their high value. Other entries turn their x into
 * a time through xaxes, format it in the stored timezone or the device one, and add the y value
 * and a label taken from interfaces.
 */
package com.calvodex.opm.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.calvodex.opm.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import module.login.ui.utilities.LoginHelper;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    private RelativeLayout relativeLayout;
    /**
     * Times in epoch milliseconds, indexed by the truncated x of an entry, so x 3.7 reads
     * xaxes[3].
     */
    public double[] xaxes;
    public Context context;
    public ArrayList<double[]> topInchartArray;
    /**
     * interfaces holds one label per data set, looked up by the highlight's data set index.
     */
    public ArrayList<String> finalCopyarray, interfaces;
    public String ytitle;


    /**
     * cont, not the inflating context, is used later to load drawables and read the stored
     * timezone.
     */
    public MyMarkerView(Context context, int layoutResource , double[] xaxes, ArrayList<String> interfacelist, ArrayList<double[]> sample, ArrayList<String> sample2, Context cont, String ytitle) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        relativeLayout = findViewById(R.id.text_back_layout);
        this.interfaces = interfacelist;
        this.xaxes = xaxes;
        topInchartArray = sample;
        finalCopyarray = sample2;
        this.context = cont;
        this.ytitle = ytitle;
    }
    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            if (e instanceof CandleEntry) {

                CandleEntry ce = (CandleEntry) e;

                tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
            } else {
                long timemillis = 0;
                try {
                    timemillis = (long) xaxes[(int) e.getX()];
                } catch (ArrayIndexOutOfBoundsException ext) {
                    // An x past the end of xaxes is taken as milliseconds itself; any other
                    // failure, such as a null xaxes, leaves timemillis at 0, the epoch.
                    timemillis = (long) e.getX();
                } catch (Exception exception) {
                    //do nothing
                }
                Timestamp tx = new Timestamp(timemillis);
                Date date = new Date(tx.getTime());
                // Yields text such as " 05 Mar 14:30", with a leading space and no year.
                DateFormat dateFormat = new SimpleDateFormat(" dd MMM HH:mm", Locale.getDefault());


                String savedtimezone = LoginHelper.INSTANCE.readEncryptedValue(context,"timezone",null);

                if (savedtimezone == null){
                    TimeZone zone = TimeZone.getDefault();
                    dateFormat.setTimeZone(TimeZone.getTimeZone(zone.toZoneId()));
                }else {
                    dateFormat.setTimeZone(TimeZone.getTimeZone(savedtimezone));
                }


                // Null or empty interfaces give the two-line Traffic text; otherwise a Label line
                // is added, and a ytitle of Percentage, in any letter case, renames the value
                // line.
                if (interfaces != null) {
                    if (interfaces.size() == 0) {
                        tvContent.setText("Time:" + dateFormat.format(date) + "\n" + "Traffic:" + e.getY());
                    } else {
                        // Throws if the data set index is not below interfaces.size(); the outer
                        // catch then leaves the previous text in place.
                        String inf = interfaces.get(highlight.getDataSetIndex());
                        if (ytitle != null){
                            if (ytitle.equalsIgnoreCase("Percentage")){
                                tvContent.setText("Time:" + dateFormat.format(date) + "\n" + "Percentage : " + e.getY() + "\n" + "Label: " + inf);
                            }else {
                                tvContent.setText("Time:" + dateFormat.format(date) + "\n" + "Value : " + e.getY() + "\n" + "Label : " + inf);
                            }
                        }else {
                            tvContent.setText("Time:" + dateFormat.format(date) + "\n" + "Value : " + e.getY() + "\n" + "Label : " + inf);
                        }

                    }
                } else {
                    tvContent.setText("Time:" + dateFormat.format(date) + "\n" + "Traffic:" + e.getY());
                }
            }
            // Reached only when no exception was thrown, so a failed refresh skips the base layout
            // call.
            super.refreshContent(e, highlight);
        }catch (Exception exception){
            if (e instanceof CandleEntry) {

                CandleEntry ce = (CandleEntry) e;

                tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
            }
        }
    }

    @Override
    public MPPointF getOffset() {

        // Integer division, e.g. a 301 by 80 marker gives (-150, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // Saving first lets restoreToCount undo the translation so later chart drawing is not
        // shifted.
        int saveId = canvas.save();
        int half = canvas.getWidth() / 2;
        // With a 300 pixel marker on a 1000 pixel canvas: half 500, width1 30, width2 20; posX 200
        // puts the left edge at 170, posX 700 puts it at 380 so the right edge ends 20 pixels
        // before the point.
        int width1 = getWidth() / 10;
        int width2 = getWidth() / 15;
        // keep the marker on the chart: point it rightwards on the left half, leftwards on the right half
        if (posX < half) {
            canvas.translate(posX - width1, posY + offset.y);
            relativeLayout.setBackground( context.getResources().getDrawable(R.drawable.marker_left));
        } else {
            canvas.translate(posX - getWidth() - width2, posY + offset.y);
            relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.marker_right));
        }
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
