package com.calvodex.wifimonitor.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Device, colour, image and toast helpers of the Wi-Fi analyzer.
 */
public class Utility {

    /** Line colours of the graphs, by network index; the list repeats after its end. */
    private static final int[] COLORS = {
            Color.rgb(30, 136, 229), Color.rgb(229, 57, 53), Color.rgb(67, 160, 71), Color.rgb(251, 140, 0),
            Color.rgb(142, 36, 170), Color.rgb(0, 172, 193), Color.rgb(216, 27, 96), Color.rgb(124, 179, 66),
            Color.rgb(94, 53, 177), Color.rgb(255, 179, 0), Color.rgb(109, 76, 65), Color.rgb(84, 110, 122)
    };

    public static int getColorForCode(int code) {
        return COLORS[Math.abs(code) % COLORS.length];
    }

    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Width and height of the display in pixels, in that order. */
    public static ArrayList<Integer> getDeviceDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ArrayList<Integer> dimensions = new ArrayList<>();
        dimensions.add(metrics.widthPixels);
        dimensions.add(metrics.heightPixels);
        return dimensions;
    }

    /** True when the display diagonal is at most 6 inches. */
    public static boolean isDevice6InchOrLesser(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height) <= 6.0;
    }

    /** True when the display diagonal is at most 5 inches. */
    public static boolean isDevice5InchOrLesser(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height) <= 5.0;
    }

    /** The longer side of the display in pixels. */
    public static int getGreaterDeviceDimension(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** Lays the view out at width x height pixels and draws it into a new bitmap. */
    public static Bitmap loadBitmapFromView(Context context, View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Distance between two channel numbers. */
    public static int diff(int a, int b) {
        return Math.abs(a - b);
    }

    public static Toast makeCustomToast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** A short shake of a tapped option. */
    public static void wiggle(View view) {
        RotateAnimation rotate = new RotateAnimation(-3f, 3f, view.getWidth() / 2f, view.getHeight() / 2f);
        rotate.setDuration(60);
        rotate.setRepeatCount(3);
        rotate.setRepeatMode(RotateAnimation.REVERSE);
        view.startAnimation(rotate);
    }

    /** Writes the bitmap as JPEG to a content URI (a new gallery entry); false when that fails. */
    public static boolean saveBitmapAsImageInPath(Context context, Uri uri, Bitmap bitmap) {
        if (uri == null || bitmap == null) return false;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps a copy of the bitmap as a JPEG file under Pictures/WiFiAnalyzer (purpose
     * MEConstants.STORAGE_PURPOSE_EXPORT: exports); false when the storage is not writable.
     */
    public static boolean storeBitmapAsImageLocally(Bitmap bitmap, String fileName, int purpose) {
        if (bitmap == null) return false;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                purpose == MEConstants.STORAGE_PURPOSE_EXPORT ? "WiFiAnalyzer/exports" : "WiFiAnalyzer");
        if (!dir.exists() && !dir.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
