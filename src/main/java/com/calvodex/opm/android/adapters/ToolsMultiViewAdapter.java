package com.calvodex.opm.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;

import java.util.ArrayList;

/**
 * A tool's result table: each row is [label, value] (DNS resolver, MAC address details).
 * setData replaces the whole list.
 */
public class ToolsMultiViewAdapter extends RecyclerView.Adapter<ToolsMultiViewAdapter.RowViewHolder> {

    private ArrayList<ArrayList<String>> data;

    public ToolsMultiViewAdapter(ArrayList<ArrayList<String>> data) {
        this.data = data;
    }

    public void setData(ArrayList<ArrayList<String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_multiview_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        ArrayList<String> row = data.get(position);
        holder.label.setText(row.size() > 0 ? row.get(0) : "");
        holder.value.setText(row.size() > 1 ? row.get(1) : "");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        RowViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tools_row_label);
            value = v.findViewById(R.id.tools_row_value);
        }
    }
}
