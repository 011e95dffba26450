/*
 * Shows tool entries from ToolsRowModel items, each with an icon, a title and an optional "new"
 * label. onBindViewHolder reads two SharedPreferences stores through OPMDelegate.dINSTANCE. The
 * "tools" set in "newFeature" decides which titles get the label, and the "npaEnabled" flag
 * together with the app build number decides whether the Network Path Analysis row is shown. Taps
 * go to ToolsClickListner with both this adapter's rowPosition and the tapped item's position.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.datatables.ToolsRowModel;
import com.calvodex.opm.android.interfaces.ToolsClickListner;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class ToolsRecyclerViewAdapter extends RecyclerView.Adapter{

    private ArrayList<ToolsRowModel> data;
    Context context;
    ToolsClickListner listener;
    /**
     * Index supplied by the creator and passed back unchanged on every tap, so one listener can
     * tell several of these adapters apart.
     */
    int rowPosition;

    public ToolsRecyclerViewAdapter(ArrayList<ToolsRowModel> data, Context context, ToolsClickListner listner, int position){
        this.data = data;
        this.context = context;
        this.listener = listner;
        this.rowPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tools_recyler_layout, null);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SharedPreferences sharedPreferences = OPMDelegate.dINSTANCE.getSharedPreferences("newFeature", Context.MODE_PRIVATE);
        Set<String> dummy_value = Collections.emptySet();
        // Falls back to an empty set when nothing is stored, so no row gets the new label.
        Set<String> tools_type = sharedPreferences.getStringSet("tools", dummy_value);

        RowViewHolder holder2 = (RowViewHolder) holder;
        holder2.image.setImageResource(data.get(position).imageId);
        holder2.title.setText(data.get(position).title);

        holder2.title.setText(data.get(position).title);


        SharedPreferences npaPref = OPMDelegate.dINSTANCE.getSharedPreferences("npaEnabled", Context.MODE_PRIVATE);
        // Visibility is reset on every bind because a recycled holder may have been hidden for the
        // Network Path Analysis row.
        holder.itemView.setVisibility(View.VISIBLE);
        holder2.image.setVisibility(View.VISIBLE);
        holder2.title.setVisibility(View.VISIBLE);
        if(Objects.equals(data.get(position).title, "Network Path Analysis")) {
            // The row is hidden when npaEnabled is stored as false (it defaults to true) or when
            // getBuildNumFromApp returns less than 128401.
            if (!(npaPref.getBoolean("npaEnabled", true)) || !(OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128401)) {
                holder.itemView.setVisibility(View.GONE);
                holder2.image.setVisibility(View.GONE);
                holder2.title.setVisibility(View.GONE);
            }
        }

        // Matching is by exact title, so the stored set must hold the same strings as
        // ToolsRowModel.title.
        if(tools_type.contains(data.get(position).title)){
            holder2.newLabel.setVisibility(View.VISIBLE);
        }else{
            holder2.newLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class RowViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView title;
        TextView newLabel;
        Typeface robotoRegular;

        public RowViewHolder(View v) {
            super(v);
            // Each holder loads the font asset when it is created.
            robotoRegular = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            image = (ImageView) v.findViewById(R.id.image);
            title = (TextView) v.findViewById(R.id.title);
            newLabel = (TextView) v.findViewById(R.id.newLabel);
            title.setTypeface(robotoRegular);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.clickedAtPosition(rowPosition, RowViewHolder.this.getLayoutPosition());
                }
            });
        }
    }
}
