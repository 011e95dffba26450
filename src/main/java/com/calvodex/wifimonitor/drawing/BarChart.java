package com.calvodex.wifimonitor.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;

/**
 * The signal graph: one bar per network (height = dBm + 100, so -30 dBm stands at 70 of 100) with
 * its name under it, drawn into barBitmap and shown in the ImageView R.id.barchart of the view
 * given. bitMap is the last copy handed out for export.
 */
public class BarChart {
    public Bitmap barBitmap;
    public Bitmap bitMap;
    private final Context context;
    private final View root;
    private ArrayList<HolderClass> values;

    public BarChart(Context context, View root, ArrayList<HolderClass> values) {
        this.context = context;
        this.root = root;
        setbarchartValue(values);
    }

    public void setbarchartValue(ArrayList<HolderClass> values) {
        this.values = values != null ? values : new ArrayList<>();
        draw();
    }

    /** A mutable copy of the graph, for export (the caller draws a title on it). */
    public Bitmap getGraphasBitmap() {
        if (barBitmap == null) return null;
        bitMap = barBitmap.copy(Bitmap.Config.ARGB_8888, true);
        return bitMap;
    }

    private void draw() {
        ImageView view = root.findViewById(R.id.barchart);
        float density = Utility.getDeviceDensity(context);
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : Utility.getDeviceDimensions(context).get(0);
        int height = (int) (300 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        float left = 40 * density, bottom = height - 40 * density, top = 20 * density;
        Paint axis = new Paint(Paint.ANTI_ALIAS_FLAG);
        axis.setColor(Color.GRAY);
        axis.setTextSize(10 * density);
        canvas.drawLine(left, top, left, bottom, axis);
        canvas.drawLine(left, bottom, width, bottom, axis);
        for (int dBm = -100; dBm <= 0; dBm += 20) {
            float y = bottom - (dBm + 100) / 100f * (bottom - top);
            canvas.drawText(String.valueOf(dBm), 2 * density, y + 4 * density, axis);
        }

        int count = values.size();
        if (count > 0) {
            float slot = (width - left) / count;
            Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
            label.setColor(Color.DKGRAY);
            label.setTextSize(10 * density);
            label.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                HolderClass h = values.get(i);
                float x = left + i * slot;
                float barTop = bottom - Math.max(0, Math.min(100, h.value)) / 100f * (bottom - top);
                bar.setColor(Utility.getColorForCode(i));
                canvas.drawRect(x + slot * 0.15f, barTop, x + slot * 0.85f, bottom, bar);
                String name = h.name == null ? "" : h.name;
                int fit = Math.max(1, label.breakText(name, true, slot * 0.95f, null));
                canvas.drawText(name.substring(0, Math.min(name.length(), fit)), x + slot / 2, bottom + 14 * density, label);
            }
        }
        barBitmap = bitmap;
        if (view != null) view.setImageBitmap(bitmap);
    }
}
