/*
 * Fills a grid of dial cells, one per index of two parallel lists: a percentage string and a
 * display title. For each cell getView inflates or reuses the device_dials layout and builds a
 * two-slice pie chart through UIUtil from the percentage and its remainder. It colours the filled
 * slice by threshold from the shared palette in OPMDelegate and sets the title text, which shows a
 * toast when tapped. addData appends one pair to both lists and asks the grid to redraw.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.DeviceDetailsFragment;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.UIUtil;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    /**
     * Palette rebuilt from OPMDelegate on every getView: indexes 0 to 4 hold keys 1 to 5 and index
     * 5 holds key 7. A failed lookup leaves the array as it was.
     */
    int[] colors;

    private ArrayList<String> value;
    private ArrayList<String> displayName;
    private Context context;

    private DeviceDetailsFragment mContext;

    /**
     * Keeps the passed lists by reference, so addData also grows the caller's lists. Both must
     * stay the same length because getView reads them at the same index.
     */
    public GridAdapter(DeviceDetailsFragment c, ArrayList<String> val,
                       ArrayList<String> disName, Context context) {
        mContext = c;

        this.value = val;
        this.displayName = disName;

        this.context = context;

    }

    @Override
    public int getCount() {
        return value.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String title;
        String percent;

        LayoutInflater inflater = (LayoutInflater) mContext.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated only when convertView is null. Dial content is rebuilt for
        // every position, replacing any dial left on a recycled view.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.device_dials, null);
        }
        {

            percent = value.get(position);

            title = displayName.get(position);

            try {

                colors = new int[]{
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"))};

            } catch (Exception e) {


            }

            FrameLayout frameLayout = (FrameLayout) convertView
                    .findViewById(R.id.dials1);

            // The tag holds the pie chart added the last time this view was bound, and removing it
            // first keeps a recycled cell to one dial.
            Object oldDial = convertView.getTag();
            if (oldDial instanceof View) {
                frameLayout.removeView((View) oldDial);
            }

            // Square size: dial_pie_width is used for both width and height.
            FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(
                    (int) (mContext.getResources().getDimension(R.dimen.dial_pie_width)),
                    (int) (mContext.getResources().getDimension(R.dimen.dial_pie_width)));

            frameLayoutParam.gravity = Gravity.CENTER;

            try {
                float[] values = new float[2];

                // Only the upper end is clamped, so "130" draws as 100 with an empty remainder,
                // while a negative value passes through unchanged. A non-numeric string throws
                // into the catch and no dial is added.
                if (Float.valueOf(percent) > 100) {

                    values[0] = 100;
                } else

                    values[0] = Float.valueOf(percent);

                // The second slice is the remainder; for "72.5" the slices are 72.5 and 27.5.
                values[1] = (float) 100 - values[0];

                final int[] colordata = new int[2];

                // For most titles a high value gets colors[0]; 72.5 falls in the over-60 band and
                // takes colors[1].
                if (!title.equals(context.getString(R.string.availability))) {

                    if (values[0] > 80) {
                        colordata[0] = colors[0];

                    } else if ((values[0] > 60) && (values[0] <= 80)) {
                        colordata[0] = colors[1];

                    } else if (((values[0] >= 40) && (values[0] <= 60))) {
                        colordata[0] = colors[2];

                    } else {
                        colordata[0] = colors[4];
                    }

                } else {

                    // Availability runs the scale the other way, so high availability takes
                    // colors[4]; 72.5 here meets the 60 bound and takes colors[2].
                    if (values[0] >= 80) {

                        colordata[0] = colors[4];

                    } else if (values[0] >= 60) {
                        colordata[0] = colors[2];

                    } else if (values[0] >= 40) {

                        colordata[0] = colors[1];
                    } else {
                        colordata[0] = colors[0];
                    }
                }


                colordata[1] = mContext.getResources().getColor(
                        R.color.piechart_ring_color);

                // The centre label shows the clamped float, e.g. "100.0 %" for an input of 130.
                String centre = values[0] + " %";

                final View piechart = UIUtil.INSTANCES.CreatePieChart2(values, colordata, false,
                        centre, context, 2);

                piechart.setLayoutParams(frameLayoutParam);

                frameLayout.addView(piechart);
                convertView.setTag(piechart);

                // set text for dial
                TextView text = (TextView) convertView
                        .findViewById(R.id.availabilityText);
                text.setText(title);

                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();

                    }
                });

            } catch (Exception e) {
                // Any failure while building the dial, including an unparsable percentage, is
                // logged, and the cell is still returned without a new dial.
                Log.e("GridAdapter", "Could not build dial for position " + position, e);
            }
        }


        // The cell itself is marked disabled; taps still reach the title's own click listener.
        convertView.setEnabled(false);

        return convertView;
    }

    /**
     * Appends one value and one title in step and redraws; notifyDataSetChanged makes the grid
     * rebind every visible cell.
     */
    public void addData(String value, String displayName) {

        this.value.add(value);
        this.displayName.add(displayName);
        this.notifyDataSetChanged();
    }
}
