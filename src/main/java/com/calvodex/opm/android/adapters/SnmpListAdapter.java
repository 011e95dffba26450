/*
 * Lists strings in a RecyclerView with alternating row colours, showing localized labels for the
 * raw values "all" and "others". Tapping a row sends the raw string and its position to the
 * Setfunctions delegate through Set. setData swaps in a new list and redraws every row.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.interfaces.Setfunctions;

import java.util.ArrayList;

public class SnmpListAdapter extends RecyclerView.Adapter<SnmpListAdapter.ViewHolder> {

    ArrayList<String> list;
    Context context;
    private Setfunctions delegate;

    public SnmpListAdapter(ArrayList<String> list, Context context, Setfunctions delegate) {
        this.list = list;
        this.context = context;
        this.delegate = delegate;
    }

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged then rebinds every
     * visible row.
     */
    public void setData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.snmp_list_layout, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String s = list.get(position);
        // Only exact, case-sensitive "all" and "others" are replaced, and only for display; taps
        // still report the raw value.
        if (s.equals("all")) {
            s = context.getString(R.string.tools_macIpList_all);
        } else if (s.equals("others")) {
            s = context.getString(R.string.tools_macIpList_others);
        }
        holder.textView.setText(s);
        // Even positions are white and odd positions use cell_background; for example, rows 0 and
        // 2 are white and row 1 is shaded.
        holder.textView.setBackgroundColor(position % 2 == 0 ? context.getResources().getColor(R.color.color_white) : context.getResources().getColor(R.color.cell_background));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.display_name);
            // The width comes from the system display metrics, so each text view spans the full
            // screen width.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            textView.setWidth(width);
            textView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The value is read from the current list at tap time, so after setData it reflects
            // the new data at that position.
            delegate.Set(list.get(getLayoutPosition()), getLayoutPosition());
        }
    }
}
