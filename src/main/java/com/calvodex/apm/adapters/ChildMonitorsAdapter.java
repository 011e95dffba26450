/*
 * Feeds a list view with one row per JSON object, showing each object's DISPLAYNAME in the
 * childmonitors layout. Rows are recycled through a ViewHolder stored as the view's tag. getCount,
 * getItem and getItemId read the held list directly, because the superclass is built without it.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.apm.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChildMonitorsAdapter extends ArrayAdapter {

    /**
     * The caller's list itself, not a copy; positions index straight into it.
     */
    private ArrayList<JSONObject> jobjarray;
    private Context context;
    class ViewHolder
    {
        TextView child_monitor_name ;

    }
    public ChildMonitorsAdapter(Context context, int textViewResourceId, ArrayList<JSONObject> objects)
    {
        super(context, textViewResourceId);
        this.jobjarray = objects;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.childmonitors, null);


        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new view, or a recycled one with no tag, gets its holder built and attached once.
        if (holder == null)
        {
            holder = new ViewHolder();
            holder.child_monitor_name = (TextView) convertView.findViewById(R.id.childname);
            convertView.setTag(holder);
        }

        JSONObject mainobj = (JSONObject) jobjarray.get(position);

        try
        {
            // optString yields an empty string when the key is absent, so the row then shows blank
            // text.
            String name = mainobj.optString("DISPLAYNAME");

            holder.child_monitor_name.setText(name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;

    }


    @Override
    public int getCount() {
        return jobjarray.size();
    }


    @Override
    public Object getItem(int position) {
        return jobjarray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
