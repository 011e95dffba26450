/*
 * Shows a list of JSON objects as single-line rows, each row's text being the value stored under
 * the key named by the key_details string resource.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.opm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is adapter class which has the layout for ping target details.
 */
public class PingTraceAdapter extends ArrayAdapter<JSONObject> {
    private  ArrayList<JSONObject> details ;

    public PingTraceAdapter(Context context, ArrayList<JSONObject> details) {
        super(context, R.layout.layout_ping_trace_items,details);
        this.details = details;
    }


    private class MenuHolder{
        TextView  menuView = null;

    }

    /**
     * Finds the row's TextView once; getView stores the holder as the view tag so recycled rows
     * skip the lookup.
     */
    private MenuHolder initViews(View view) {
        MenuHolder menuHolder = new MenuHolder();
        menuHolder.menuView = (TextView) view.findViewById(R.id.menu_details);
        return menuHolder;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView ==null){
           LayoutInflater inflater =  LayoutInflater.from(getContext());
            convertView =inflater.inflate(R.layout.layout_ping_trace_items,null);
            MenuHolder mh = initViews(convertView);
            convertView.setTag(mh);
        }
        // Reads the same list that was handed to ArrayAdapter in the constructor, directly by
        // position.
        JSONObject jobj = details.get(position);
        MenuHolder mHolder = (MenuHolder) convertView.getTag();
        try {
            // The key name comes from a string resource. If it is missing, the trace is printed
            // and the row text is cleared.
            String trace_type = jobj.getString(getContext().getString(R.string.key_details));
            mHolder.menuView.setText("" + trace_type);
        } catch (JSONException e) {
            e.printStackTrace();
            mHolder.menuView.setText("");
        }
        // Clears any listener left on a recycled row, so a tap on the row view itself runs nothing
        // from this adapter.
        convertView.setOnClickListener(null);
        return  convertView;
    }
}
