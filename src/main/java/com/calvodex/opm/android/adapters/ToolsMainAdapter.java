package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.datatables.ToolsMainModel;
import com.calvodex.opm.android.interfaces.ToolsClickListner;

import java.util.ArrayList;

/**
 * The Tools hub: one row per group (title and a grid of its tiles). A tile tap reaches the
 * listener as (group index, tile index) through ToolsRecyclerViewAdapter.
 */
public class ToolsMainAdapter extends RecyclerView.Adapter<ToolsMainAdapter.GroupViewHolder> {

    private final ArrayList<ToolsMainModel> data;
    private final Context context;
    private final ToolsClickListner listener;

    public ToolsMainAdapter(ArrayList<ToolsMainModel> data, Context context, ToolsClickListner listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.tools_main_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        ToolsMainModel group = data.get(position);
        holder.title.setText(group.title);
        holder.tiles.setLayoutManager(new GridLayoutManager(context, 3));
        holder.tiles.setAdapter(new ToolsRecyclerViewAdapter(group.data, context, listener, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView tiles;

        GroupViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.header);
            tiles = v.findViewById(R.id.table);
        }
    }
}
