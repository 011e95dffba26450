/*
 * Supplies the items of a category drop-down menu from a fixed string array. getView draws the
 * closed selection as white text on the success colour and recycles its row, while getDropDownView
 * inflates a fresh row for every entry and shows a selector marker only on the entry last passed
 * to setSelectedPosition.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public class NFAInventoryDropDownAdapterV12 extends ArrayAdapter<String> {
    private Context context;
    private String[] menuNames;
    /**
     * Starts at 0, so the first entry is marked until setSelectedPosition is called.
     */
    private int selectedPosition;


    public NFAInventoryDropDownAdapterV12(Context context, int ResourceId,
                                          String[] menuNames) {

        super(context, R.layout.layout_action_bar_list, menuNames);
        this.context = context;
        this.menuNames = menuNames;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The convertView passed in is overwritten, so each call inflates a new row rather than
        // reusing one.
        convertView = LayoutInflater.from(context).inflate(R.layout.inventory_actionbar_listitem, null, false);
        ((RobotoTextView) convertView.findViewById(R.id.category_name)).setText(menuNames[position]);

        if (selectedPosition == position) {
            convertView.findViewById(R.id.dropdown_selector).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.dropdown_selector).setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.inventory_actionbar_listitem, null);
            convertView.setTag(initHolder(convertView));
        }
        DeviceCategoryHolder holder = (DeviceCategoryHolder) convertView.getTag();
        holder.categoryName.setText(menuNames[position]);

        holder.categoryName.setTextColor(context.getResources().getColor(R.color.color_white));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.success));

        return convertView;
    }

    private DeviceCategoryHolder initHolder(View view) {
        DeviceCategoryHolder holder = new DeviceCategoryHolder();
        holder.categoryName = (TextView) view.findViewById(R.id.category_name);
        return holder;
    }

    public static class DeviceCategoryHolder {
        TextView categoryName = null;
        TextView categoryCount = null;
        View statusView = null;
    }

    @Override
    public int getCount() {

        // Counts the array kept here, which is the same array handed to the superclass.
        return menuNames.length;
    }

    /**
     * Records the marked entry and redraws so getDropDownView moves the selector; nothing here
     * changes which item the menu itself has selected.
     */
    public void setSelectedPosition(int position) {

        selectedPosition = position;
        notifyDataSetChanged();
    }

}
