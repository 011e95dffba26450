/*
 * Supplies a spinner of time-range labels whose closed view shows only an icon and whose open list
 * shows centered text. getView and getDropDownView both start from getCustomView, which reuses
 * convertView when one is passed and sets the label and font. Each then sets the label and
 * separator visibility for its own role, and getView also shows the icon. setSelectedPosition
 * stores which entry the dropdown highlights and triggers a redraw.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.opm.R;

public class TimeSpinnerAdapter extends ArrayAdapter<String> {
    private LayoutInflater layoutInflator;
    private int layoutResourceId;
    private Typeface robotoRegular;
    /**
     * Defaults to 0, so the first entry is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    Context context;

    String[] types;

    public TimeSpinnerAdapter(Context context, int layoutResourceId, int textViewResourceId, String[] objects) {
        super(context, layoutResourceId, textViewResourceId, objects);
        types = objects;
        this.layoutResourceId = layoutResourceId;
        layoutInflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = getCustomView(position, convertView, parent);
        TextView name = (TextView) view.findViewById(R.id.spinner_text);
        // Visibility is set explicitly because a recycled row may come from the closed view, where
        // the label is hidden.
        name.setVisibility(View.VISIBLE);
        if(selectedPosition == position){
            name.setTextColor(getContext().getResources().getColor(R.color.selected_dropdown_color));
        } else {
            name.setTextColor(getContext().getResources().getColor(R.color.list_primary_text));
        }

        view.setBackgroundColor(context.getResources().getColor(R.color.spinner_background));
        View dropdown_seperator = view.findViewById(R.id.dropdown_seperator);
        dropdown_seperator.setVisibility(View.GONE);
        name.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Inflates a row only when no recycled view is passed, then sets the text from types at this
     * position and clears any compound drawables the row carries.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = layoutInflator.inflate(layoutResourceId, parent, false);
        }
        String indivitual_list = types[position];
        TextView name = (TextView) row.findViewById(R.id.spinner_text);
        name.setText(indivitual_list);
        name.setTypeface(robotoRegular);
        name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getCustomView(position, convertView, parent);
        TextView name = (TextView) view.findViewById(R.id.spinner_text);
        // The closed spinner hides the label and shows the time_image icon and the separator
        // instead.
        name.setVisibility(View.GONE);
        ImageView imageView = (ImageView) view.findViewById(R.id.time_image);
        imageView.setVisibility(View.VISIBLE);
        View dropdown_seperator = view.findViewById(R.id.dropdown_seperator);
        dropdown_seperator.setVisibility(View.VISIBLE);
        return view;
    }


    public void setSelectedPosition(int itemSelection){
        this.selectedPosition = itemSelection;
        // notifyDataSetChanged makes the open dropdown rebind, so the highlight color moves to the
        // new entry.
        notifyDataSetChanged();
    }
}
