/*
 * Feeds a ListView a table whose first row is a column header and whose remaining rows come from a
 * JSON array, one entry per row. getCount reports one more than the array length, and getView
 * shifts each data position down by one to reach its entry, so entry 0 appears at row 1. Entries
 * may be JSON arrays (name, in, out, URL) or objects with Name, volume and traffic keys. Each data
 * row gets a coloured status circle picked from the colors_array resource by entry index, and add
 * replaces the whole table and redraws.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.opm.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NFADeviceApplicationAdapter extends ArrayAdapter<JSONArray> {

    String[] colorsArray = null;
    private Context context;


    JSONArray tableData = null;
    String header[] = null;

    public NFADeviceApplicationAdapter(Context context, int resource, JSONArray tableData, String[] header_array) {

        // The layout given to the superclass is the same one getView inflates; the row count comes
        // from the overridden getCount, not from the superclass's own list.
        super(context, R.layout.nfa_interface_table_listview);
        this.context = context;
        this.tableData = tableData;
        this.header = header_array;
        colorsArray = context.getResources().getStringArray(R.array.colors_array);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated and given a ViewHolder tag; recycled rows reuse the tag that
        // initHolders set.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nfa_interface_table_listview, null);
            initHolders(convertView);
        }

        // The cast requires the adapter to be built with an Activity context; whichever view holds
        // focus loses it each time a row is drawn.
        View focusView = ((Activity) context).getCurrentFocus();
        if (focusView != null)
            focusView.clearFocus();

        // Stays empty for the header row and for object entries, which carry no URL.
        String interfaceUrl = "";

        NFADeviceApplicationAdapter.ViewHolder holder = (NFADeviceApplicationAdapter.ViewHolder) convertView.getTag();

        // Row 0 is the header, so header must hold at least three labels; the status icon is
        // blanked by removing its circle and tinting it white.
        if (position == 0) {
            holder.interfaceName.setText(header[0]);
            holder.inLabel.setText(header[1]);
            holder.outLabel.setText(header[2]);

            holder.interfaceName.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.inLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.outLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));

            holder.interfaceName.setTextColor(context.getResources().getColor(R.color.list_thirdnary_text));
            holder.inLabel.setTextColor(context.getResources().getColor(R.color.list_thirdnary_text));
            holder.interfaceName.setPadding(30, 0, 0, 0);
            holder.outLabel.setTextColor(context.getResources().getColor(R.color.list_thirdnary_text));
            holder.statusIcon.setBackground(null);
            holder.statusIcon.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.statusIcon.setColorFilter(context.getResources().getColor(R.color.color_white));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        } else {
            try {
                // optJSONArray yields null for an object entry, so row.optString throws
                // NullPointerException and the catch reads the same slot as an object with Name,
                // volume and traffic keys.
                JSONArray row = tableData.optJSONArray(position - 1);
                String intrfName = row.optString(0);
                String inTraffic = row.optString(1);
                String outTraffic = row.optString(2);
                interfaceUrl = row.optString(3);
                holder.interfaceName.setText(intrfName);
                holder.inLabel.setText(inTraffic);
                holder.outLabel.setText(outTraffic);

            } catch (Exception e) {
                JSONObject jsonObject = tableData.optJSONObject(position - 1);
                String intrfName = jsonObject.optString("Name");
                String inTraffic = jsonObject.optString("volume");
                String outTraffic = jsonObject.optString("traffic");
                holder.interfaceName.setText(intrfName);
                holder.inLabel.setText(inTraffic);
                holder.outLabel.setText(outTraffic);

            }
            holder.interfaceName.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.inLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.outLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.interfaceName.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
            holder.inLabel.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
            holder.outLabel.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
            holder.statusIcon.setBackground(context.getDrawable(R.drawable.status_circle));
            // Colours follow the entry index, not the row position, so the first data entry takes
            // the first colour.
            holder.statusIcon.setColorFilter(getColor(position - 1));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
        // Stores the URL under a keyed tag so it does not overwrite the ViewHolder kept in the
        // plain tag.
        convertView.setTag(R.layout.nfa_interface_table_listview, interfaceUrl);
        return convertView;
    }


    /**
     * Maps an entry index to a colour from colors_array; any index at or past the array's end,
     * e.g. 12 with 10 colours, gets status_down.
     */
    private int getColor(int position) {
        if (position >= colorsArray.length) {
            return context.getResources().getColor(R.color.status_down);
        }
        return Color.parseColor(colorsArray[position]);
    }

    private void initHolders(View convertView) {

        NFADeviceApplicationAdapter.ViewHolder devicePingHolder = new NFADeviceApplicationAdapter.ViewHolder();
        devicePingHolder.interfaceName = (TextView) convertView.findViewById(R.id.interface_name);
        devicePingHolder.inLabel = (TextView) convertView.findViewById(R.id.in_traffic);
        devicePingHolder.outLabel = (TextView) convertView.findViewById(R.id.out_traffic);
        devicePingHolder.statusIcon = (ImageView) convertView.findViewById(R.id.icon);
        convertView.setTag(devicePingHolder);
    }

    @Override
    public int getCount() {
        // The extra row is the header at position 0.
        return tableData.length() + 1;
    }

    @Override
    public void add(JSONArray object) {
        // tableData is replaced before the redraw so getCount and getView see the new rows; the
        // same array is also appended to the superclass list.
        this.tableData = object;
        super.add(object);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView interfaceName = null;
        TextView inLabel = null;
        TextView outLabel = null;
        ImageView statusIcon = null;
    }
}
