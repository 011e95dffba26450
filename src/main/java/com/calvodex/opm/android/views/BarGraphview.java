/*
 * Draws a vertical bar chart of percentages with a stacked legend beside it, in one of two layouts
 * chosen by x. setData stores the arrays and the mode and requests a redraw. It must run before
 * the first draw because onDraw reads the arrays directly. Mode 0 sizes everything from the whole
 * screen's metrics and mode 1 from the view's own size; any other mode draws nothing. values,
 * variables and legendValues are read at the same indices, and the fixed palette has six colours.
 */
package com.calvodex.opm.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.calvodex.opm.R;

public class BarGraphview extends View {
    Paint paint = new Paint();
    private int[] values;
    private String[] legendValues;
    private String[] variables;
    int width, height;
    private int x;

    public BarGraphview(Context context) {
        super(context);
    }

    protected void onDraw(Canvas canvas) {
        // This uses the screen size rather than the view size; the extra 100 pixels enlarge the
        // height that mode 0 scales bars against.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels + 100;

        paint.setStyle(Paint.Style.FILL);

        String[] colors = {"#b39ddb", "#FFCC70", "#A5D6A7", "#b39ddb", "#FFCC70", "#A5D6A7"};
        if (x == 0) {
            float globalSpacing = getResources().getDimension(R.dimen.summaryBar_global);
            int lefts = (int) globalSpacing;
            // smallest bar top seen so far
            int convertedHeight = height;
            // minheight has two roles in this loop: at the start of each pass it is the next bar's
            // left offset from the centre line, and in the middle it holds the bar's top.
            int minheight = 0;
            for (int i = 0; i < values.length; i++) {
                int tempbot = minheight + lefts;
                paint.setColor(Color.parseColor(colors[i]));
                int col1 = width / 2 + minheight;
                // The baseline is 3/5 of height plus lefts, and the bar rises by value percent of
                // 3/5 of height. With height 1100, lefts 20 and value 50, the baseline is 680 and
                // the top is 350.
                minheight = height * 3 / 5 + lefts - (height * 3 / 5) * values[i] / 100;
                int col2 = width / 2 + tempbot;
                int top_bottom = height * 3 / 5;
                if (convertedHeight > minheight) {
                    convertedHeight = minheight;
                }
                // A top more than 100 pixels above top_bottom is moved down by 100, so tall bars
                // lose 100 pixels, while convertedHeight has already recorded the unshifted top.
                if (minheight + 100 - top_bottom < 0) {
                    minheight = minheight + 100;
                }
                // The bar is lefts wide, from col1 to col2, and its percentage label sits 20
                // pixels above the top.
                canvas.drawRect(col1, minheight, col2, top_bottom + lefts, paint);
                paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font));
                paint.setColor(getResources().getColor(R.color.list_primary_text));
                canvas.drawText(String.valueOf(values[i]) + "%", col1 + 10, minheight - 20, paint);
                int width_grid = (int) getResources().getDimension(R.dimen.width_grid) * 3;
                // The next bar starts after this one's right edge plus three grid widths.
                minheight = tempbot + width_grid;
            }
            int mb2 = height * 3 / 5 + lefts;
            int mb = mb2 - convertedHeight;
            if (mb < 0) {
                mb = mb * -1;
            }
            int mc = mb / 6;
            Typeface fontStyle = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/Roboto-Regular.ttf");
            paint.setTypeface(fontStyle);
            // Legend entries stack upward from the baseline at x = 2 * lefts: the legend text,
            // then the variable 2 * lefts higher, then the next entry another 2 * lefts higher.
            for (int i = 0; i < values.length; i++) {
                paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font_preview));
                paint.setColor(getResources().getColor(R.color.list_primary_text));
                canvas.drawText(String.valueOf(legendValues[i]), lefts * 2, mb2, paint);
                int mab = mb2 - lefts * 2;
                paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font_value));
                paint.setColor(Color.parseColor(colors[i]));
                canvas.drawText(variables[i], lefts * 2, mab, paint);
                mb2 = mab - lefts * 2;
            }

        } else if (x == 1) {
            // Mode 1 bars are half as wide (leftes) and scale against two thirds of the view
            // height.
            int mb2 = getHeight() * 2 / 3;
            // smallest bar top seen so far
            int mma = getHeight();
            float rightes = getResources().getDimension(R.dimen.summaryBar_global);
            int lefts = (int) rightes;
            int leftes = (int) rightes / 2;
            int minheight = 0;
            for (int i = 0; i < values.length; i++) {
                int tempbot = minheight + leftes;
                paint.setColor(Color.parseColor(colors[i]));
                int convertedHeight = minheight + getWidth() / 2;
                // With view height 600, mb2 is 400, so lefts 20 and value 25 give a top of 320
                // against a bottom of 420. A negative value would put the top below the bottom,
                // which is why the top is clamped to mab.
                int top = lefts + mb2 - values[i] * mb2 / 100;
                int ml = getWidth() / 2 + tempbot;
                int bot = getHeight() * 2 / 3;
                if (mma > top) {
                    mma = top;
                }
                int mab = bot + lefts;
                if (top > mab) {
                    top = mab;
                }
                canvas.drawRect(convertedHeight, top, ml, mab, paint);
                paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_value));
                paint.setColor(getResources().getColor(R.color.list_primary_text));
                canvas.drawText(String.valueOf(values[i]) + "%", convertedHeight - 5, top - 20, paint);
                // Only one grid width separates bars in this mode.
                minheight = tempbot + (int) getResources().getDimension(R.dimen.width_grid);

            }
            int mb2_2 = getHeight() * 2 / 3 + lefts;
            int mb = mb2_2 - mma;
            if (mb < 0) {
                mb = mb * -1;
            }
            int mc = mb / 6;
            // This is the same upward-stacking legend as mode 0, placed at x = 25 and stepping by
            // lefts instead of 2 * lefts.
            for (int i = 0; i < values.length; i++) {
                Typeface fontStyle = Typeface.createFromAsset(getResources().getAssets(),
                        "fonts/Roboto-Regular.ttf");
                paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font));
                paint.setTypeface(fontStyle);
                paint.setColor(getResources().getColor(R.color.list_primary_text));
                canvas.drawText(String.valueOf(legendValues[i]), 25, mb2_2, paint);
                int mab = mb2_2 - lefts;
                paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_value));
                paint.setColor(Color.parseColor(colors[i]));
                canvas.drawText(variables[i], 25, mab, paint);
                mb2_2 = mab - lefts;
            }
        }
    }

    public void setData(final String[] variables, int[] values, final String[] legendValues, int x) {
        this.values = values;
        this.variables = variables;
        this.legendValues = legendValues;
        this.x = x;
        invalidate();
    }
}
