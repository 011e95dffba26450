/*
 * Shows the first count strings of sDevices as padded text labels in a RecyclerView, one
 * selected_device_scroll_layout row each, with 16 sp text in the list's primary text color.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;

import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ViewHolder> {


    private List<String> sDevices;
    Activity activity;
    int count;


    /**
     * count must not exceed sDevices.size(), because getItemCount reports count and each bind
     * reads sDevices.get(position).
     */
    public ColumnAdapter(FragmentActivity frag, int c, List<String> sDevices) {
        this.activity = frag;
        this.count = c;
        this.sDevices = sDevices;


    }


    @NonNull
    @Override
    public ColumnAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.selected_device_scroll_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.label.setText(sDevices.get(position));
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Converts 10 dp of vertical and 15 dp of horizontal padding to pixels, rounding to the
        // nearest pixel with + 0.5. At density 2.0 that gives 20 and 30 pixels.
        float d = activity.getResources().getDisplayMetrics().density;
        int v = (int) ((10 * d) + 0.5f);
        int h = (int) ((15 * d) + 0.5f);
        holder.label.setPadding(h, v, h, v);
        holder.label.setTextColor(activity.getColor(R.color.list_primary_text));

    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView label;


        ViewHolder(View v) {
            super(v);

            label = v.findViewById(R.id.m_c);

        }
    }
}
