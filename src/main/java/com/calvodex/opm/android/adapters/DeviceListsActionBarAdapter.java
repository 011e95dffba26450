/*
 * Backs an action-bar spinner of device categories, each a JSONObject holding a category type, a
 * device count and a status under keys read from string resources. getView builds the closed row
 * as the category name with its count in parentheses, reusing views through DeviceCategoryHolder.
 * getDropDownView inflates a new row for each call and also colors a status strip through
 * setStatus, using the colors in OPMDelegate's defaultColors.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListsActionBarAdapter extends ArrayAdapter<JSONObject> {

    ArrayList<JSONObject> categoryList;

    Context context;

    public DeviceListsActionBarAdapter(Context c, ArrayList<JSONObject> cList){
        super(c, R.layout.layout_action_bar_list, cList);
        this.categoryList = cList;
        this.context = c;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        // Inflates a fresh view on every call; convertView is not reused here.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_device_drop_list_item, null, false);

        TextView categoryName = view.findViewById(R.id.category_name);
        TextView categoryCount = view.findViewById(R.id.category_count);

        JSONObject catObj = categoryList.get(position);

        // These defaults show when a key is missing. Reading stops at the first failing key, so
        // later values keep their defaults, and a status of "0" matches no case in setStatus,
        // which leaves the strip's background unchanged.
        String catString = "";
        String countString = "";
        String status = "0";

        try {
            catString = catObj.getString(getString(R.string.key_catg_type));
            countString = catObj.getString(getString(R.string.key_dev_count));
            status = catObj.getString(getString(R.string.key_dev_status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The status must be numeric text, because this parse runs outside the try block.
        setStatus(view.findViewById(R.id.status_view), Integer.parseInt(status));
        categoryName.setText(catString);
        categoryCount.setText(countString);

        return view;
    }

    private DeviceCategoryHolder initHolder(View view){
        DeviceCategoryHolder holder = new DeviceCategoryHolder();

        holder.categoryName = view.findViewById(R.id.category_name);
        holder.categoryCount = view.findViewById(R.id.category_count);
        holder.statusView = view.findViewById(R.id.status_view);

        return holder;
    }

    /**
     * Resolves a JSON key name from string resources through the adapter's context.
     */
    private String getString(int id){
        return getContext().getString(id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view = convertView;
        DeviceCategoryHolder holder;

        // Only a newly inflated row gets a holder tag; recycled rows are expected to carry one
        // from an earlier call.
        if(convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_action_bar_list, null);
            holder = initHolder(view);
            view.setTag(holder);
        }

        holder = (DeviceCategoryHolder) view.getTag();
        JSONObject catObj = categoryList.get(position);

        String catString = "";
        String countString = "";

        try {
            catString = catObj.getString(getString(R.string.key_catg_type));
            countString = catObj.getString(getString(R.string.key_dev_count));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.categoryName.setText(catString);
        // A count of 12 shows as "(12)", and a missing count as "()".
        holder.categoryCount.setText("("+countString+")");

        return view;
    }

    /**
     * Status values 1 to 5 each select the color stored in defaultColors under the same number as
     * a string key; any other value leaves the background as it was.
     */
    private void setStatus(View statusView, int status){
        try {
            switch (status) {
                case 1:
                    statusView.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")));
                    break;
                case 2:
                    statusView.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")));
                    break;
                case 3:
                    statusView.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));
                    break;
                case 4:
                    statusView.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")));
                    break;
                case 5:
                    statusView.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")));
                    break;
            }
        }catch (Exception e){
            // a missing or malformed color leaves the status view unchanged
        }

    }

    public static class DeviceCategoryHolder{
        TextView categoryName = null;
        TextView categoryCount = null;
        View statusView = null;
    }
}
