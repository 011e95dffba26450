/*
 * Feeds a ListView one row per entry of a JSON array, where each entry is either an array (time or
 * name, then up to three detail columns) or an object with Name, traffic and volume keys. The
 * fromWidget flag, fixed at construction, loads colors_array, swaps each row's icon for a coloured
 * status shape, and lets four-column rows show a bracketed interface name. add replaces the table
 * and redraws.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class NFATableDataAdapter extends ArrayAdapter<JSONArray> {

    JSONArray tableData = null;
    String[] colorsArray = null;
    private Context context;
    String reportType;
    boolean isFromWidget;

    public NFATableDataAdapter(Context context, int resource, JSONArray tableData, boolean fromWidget, String nfa_report) {
        super(context, R.layout.nfa_listview_table_item);
        this.context = context;
        this.reportType = nfa_report;
        this.tableData = tableData;
        isFromWidget = fromWidget;
        // colorsArray is loaded only here, so getColor works only on adapters built with
        // fromWidget true.
        if (fromWidget) {
            colorsArray = context.getResources().getStringArray(R.array.colors_array);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int len = 0;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nfa_listview_table_item, null);
            initHolders(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // optJSONArray returns null for an object entry, which sends it to the keyed branch below.
        JSONArray row = tableData.optJSONArray(position);
        String horizontalTime = null, detail2 = null, detail3 = null, detail4 = null;

        // len stays 0 for object entries, so they never take the four-column layout.
        if (row != null) {
            len = row.length();
            horizontalTime = row.optString(0);
            detail2 = row.optString(1);
            detail3 = row.optString(2);
            detail4 = row.optString(3);
        } else {
            JSONObject jsonObject = tableData.optJSONObject(position);
            horizontalTime = jsonObject.optString("Name");
            detail2 = jsonObject.optString("traffic");
            detail3 = jsonObject.optString("volume");
        }

        if (horizontalTime != null) {
            holder.timeLabel.setText(horizontalTime);
        }


        // Four-column widget rows, e.g. 10:00, eth0, 5 MB, 3 MB, show 10:00, [eth0], 5 MB and 3
        // MB; other rows hide the interface name and put columns 1 and 2 in the in and out labels.
        if (len == 4 && isFromWidget) {
            holder.interfaceName.setVisibility(View.VISIBLE);
            holder.interfaceName.setText("[" + detail2 + "]");
            holder.inLabel.setText(detail3);
            holder.outLabel.setText(detail4);
        } else {
            holder.interfaceName.setVisibility(View.GONE);
            // The text is cleared as well so a recycled row does not keep the name it showed
            // before.
            holder.interfaceName.setText("");
            holder.inLabel.setText(detail2);
            holder.outLabel.setText(detail3);
        }
        // The status view's background must be a GradientDrawable for this cast; its fill follows
        // the row index through getColor.
        if (isFromWidget)
            ((GradientDrawable) holder.statusView.getBackground()).setColor(getColor(position));
        return convertView;
    }


    /**
     * Positions at or past the end of colors_array get status_down, e.g. row 10 of a 10-colour
     * array.
     */
    public int getColor(int position) {
        if (position >= colorsArray.length) {
            return context.getResources().getColor(R.color.status_down);
        }
        return Color.parseColor(colorsArray[position]);
    }

    private void initHolders(View convertView) {
        ViewHolder devicePingHolder = new ViewHolder();
        devicePingHolder.timeLabel = (RobotoTextView) convertView.findViewById(R.id.source_name);
        devicePingHolder.inLabel = (RobotoTextView) convertView.findViewById(R.id.in_traffic);
        devicePingHolder.outLabel = (RobotoTextView) convertView.findViewById(R.id.out_traffic);
        devicePingHolder.statusIcon = (ImageView) convertView.findViewById(R.id.icon);
        devicePingHolder.statusView = convertView.findViewById(R.id.status);
        devicePingHolder.interfaceName = (RobotoTextView) convertView.findViewById(R.id.interface_name);
        // Widget rows swap the icon for the status shape once, when the row view is first built,
        // and recycled rows keep that state.
        if (isFromWidget) {
            devicePingHolder.statusIcon.setVisibility(View.GONE);
            devicePingHolder.statusView.setVisibility(View.VISIBLE);
        }
        convertView.setTag(devicePingHolder);
    }

    @Override
    public int getCount() {
        return tableData.length();
    }

    @Override
    public void add(JSONArray object) {
        // tableData is replaced before the redraw so getCount and getView read the new rows; the
        // array is also appended to the superclass list.
        this.tableData = object;
        super.add(object);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public static class ViewHolder {
        RobotoTextView timeLabel = null;
        RobotoTextView inLabel = null;
        RobotoTextView outLabel = null;
        ImageView statusIcon = null;
        View statusView = null;
        RobotoTextView interfaceName = null;
    }
}
