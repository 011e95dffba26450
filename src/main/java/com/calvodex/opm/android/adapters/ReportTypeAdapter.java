/*
 * Supplies a spinner with the entries of a String array, filling a single layout's
 * R.id.spinner_text view for both the closed spinner and its dropdown rows. getView centres the
 * text in the primary colour. getDropDownView left-aligns each row and highlights the one at
 * selectedPosition. Callers move that highlight with setSelectedPosition, which also triggers a
 * redraw.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.opm.R;

public class ReportTypeAdapter extends ArrayAdapter<String> {

    private int layoutResourceId;
    String[] types;
    private LayoutInflater layoutInflator;
    /**
     * Defaults to 0, so the first dropdown row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    Context context;

    public ReportTypeAdapter(Context context, int layoutResourceId, int textViewResourceId, String[] objects) {
        super(context, layoutResourceId, textViewResourceId, objects);
        this.types = objects;
        this.layoutResourceId = layoutResourceId;
        layoutInflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = getCustomView(position, convertView, parent);
        // Only the selected row gets the highlight colour. Other rows get the primary text colour.
        if (selectedPosition == position) {
            TextView textView = (TextView) view.findViewById(R.id.spinner_text);
            textView.setTextColor(getContext().getResources().getColor(R.color.selected_dropdown_color));
        } else {
            TextView textView = (TextView) view.findViewById(R.id.spinner_text);
            textView.setTextColor(getContext().getResources().getColor(R.color.list_primary_text));
        }
        // Background, padding and gravity are set on every call because a recycled view may come
        // from getView, which sets different padding and centred gravity.
        view.setBackgroundColor(context.getResources().getColor(R.color.spinner_background));
        TextView textView = (TextView) view.findViewById(R.id.spinner_text);
        textView.setPadding(0, 10, 0, 0);
        textView.setGravity(Gravity.START);
        return view;
    }

    private View getCustomView(int pos, View cnvtView, ViewGroup prnt) {
        // A recycled view is reused and inflation happens only when none is given. The text and
        // drawables are reset each time because a reused row still holds an earlier entry's
        // values.
        View row = cnvtView;
        if (row == null) {
            row = layoutInflator.inflate(layoutResourceId, prnt, false);
        }
        String name = types[pos];
        TextView textView = (TextView) row.findViewById(R.id.spinner_text);
        textView.setText(name);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getCustomView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(R.id.spinner_text);
        textView.setTextColor(context.getResources().getColor(R.color.list_primary_text));
        textView.setPadding(5,5,5,5);
        textView.setGravity(Gravity.CENTER);
        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // notifyDataSetChanged redraws the rows so the highlight moves to the new position.
        notifyDataSetChanged();
    }
}
