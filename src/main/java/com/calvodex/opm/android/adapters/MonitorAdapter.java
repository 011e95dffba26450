/*
 * Shows a grid of monitor category cards, each pairing a key from one list with a count string at
 * the same index in a second list. Tapping a card routes by key. The URLs card always opens
 * MonitorTabDetails, and a card whose count is "0" only shows a toast. The monitoring interfaces
 * card opens MonitoringInterfaces, "Probes" opens ProbeViewFragment, and any other key opens
 * MonitorTabDetails. Each target gets a Bundle with the title and, except for probes, an apply
 * flag and the monitortypes JSON as a filter string, and is shown through the fragment's
 * switchContentFragment. setProbeInAdapter appends a card later.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.MonitorTabDetails;
import com.calvodex.opm.android.fragments.MonitoringFragment;
import com.calvodex.opm.android.fragments.MonitoringInterfaces;
import com.calvodex.opm.android.fragments.ProbeViewFragment;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonitorAdapter extends RecyclerView.Adapter<MonitorAdapter.ViewHolder> {

    /**
     * Shared singleton; only the monitoring interfaces branch reads its apply flag from it.
     */
    OPMDelegate opmDelegate=OPMDelegate.dINSTANCE;
    /**
     * Written during each tap just before it is put in the Bundle, so only the value set in that
     * tap is sent.
     */
    private Boolean applyvalue;
    private Activity activity;
    private Boolean check = true;
    private List<String> iKeys = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private MonitoringFragment frag;
    private JSONObject monitortypes;

    public Context context;
    /**
     * Holds the devices label after the first tap on the devices card; it starts null.
     */
    String previous = null;

    private int[] colors;

    /**
     * keys and values replace the default lists by reference. They must be the same length and
     * must accept adds for setProbeInAdapter to work.
     */
    public MonitorAdapter(Activity activity, List<String> keys, Context context, MonitoringFragment frag, List<String> values, JSONObject monitortypes) {

        colors = new int[]{Color.rgb(228, 239, 255), Color.rgb(229, 251, 234), Color.rgb(221, 250, 247), Color.rgb(248, 232, 255), Color.rgb(255, 251, 225), Color.rgb(252, 248, 238), Color.rgb(249, 121, 105), Color.rgb(205, 106, 204), Color.rgb(147, 232, 161), Color.rgb(255, 224, 102), Color.rgb(255, 191, 102), Color.rgb(249, 121, 105), Color.rgb(205, 106, 204), Color.rgb(147, 232, 161), Color.rgb(255, 224, 102)};

        this.activity = activity;

        this.context = context;

        this.frag = frag;

        this.iKeys = keys;

        this.values = values;

        this.monitortypes = monitortypes;
    }


    @Override
    public MonitorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = activity.getLayoutInflater().inflate(R.layout.layout_monitor_grid, null);
        // create ViewHolder
        MonitorAdapter.ViewHolder viewHolder = new MonitorAdapter.ViewHolder(v);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Binding uses the holder's adapter position; count and title come from the same index in
        // the two lists.
        final int pos = holder.getAdapterPosition();

        final String device_key = iKeys.get(pos);

        holder.count.setText(values.get(pos));

        holder.title.setText(device_key);

        // Only the URLs card hides its count.
        if (device_key.equals(context.getResources().getString(R.string.urls))) {
            holder.count.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle b = new Bundle();

                // The URLs card is routed before the zero check, so it opens even when its count
                // is "0".
                if (device_key.equals(context.getResources().getString(R.string.urls))) {

                    applyvalue=true;
                    b.putString("title", device_key);

                    b.putBoolean("apply", applyvalue);

                    b.putString("filter", monitortypes.toString());

                    MonitorTabDetails anotherFragment = new MonitorTabDetails();

                    anotherFragment.setArguments(b);

                    frag.switchContentFragment(anotherFragment);


                } else {


                    // Position is re-read at tap time; NO_POSITION means the holder is no longer
                    // bound to an item, and the tap is ignored.
                    int clickPos = holder.getAdapterPosition();
                    if (clickPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only the exact string "0" counts as empty, so "00" still opens a screen.
                    if (!values.get(clickPos).equalsIgnoreCase("0")) {


                        if (device_key.equals(context.getResources().getString(R.string.monitoring_interface_s))) {
                            applyvalue=opmDelegate.getMonitor_interfaces_apply_value();
                            b.putString("title", device_key);

                            b.putBoolean("apply", applyvalue);

                            b.putString("filter", monitortypes.toString());

                            MonitoringInterfaces anotherFragment = new MonitoringInterfaces();

                            anotherFragment.setArguments(b);

                            frag.switchContentFragment(anotherFragment);


                        } else {

                            // Whatever previous held, a tap on the devices card ends with apply
                            // false and previous set to the devices label; every other key sends
                            // true.
                            if (device_key.equals(context.getResources().getString(R.string.devices))) {
                                applyvalue=false;
                                if (previous == null) {

                                    previous = context.getResources().getString(R.string.devices);
                                } else if (!previous.equals(device_key)) {
                                    applyvalue=false;

                                }
                                previous = context.getResources().getString(R.string.devices);

                            } else {
                                applyvalue=true;
                            }

                            // Matched as a literal ignoring case, not through a string resource;
                            // the probe screen gets only the title.
                            if (device_key.equalsIgnoreCase("Probes")) {

                                b.putString("title", device_key);

                                ProbeViewFragment anotherFragment = new ProbeViewFragment();

                                anotherFragment.setArguments(b);

                                frag.switchContentFragment(anotherFragment);

                            }else {
                                b.putString("title", device_key);


                                b.putBoolean("apply", applyvalue);

                                b.putString("filter", monitortypes.toString());


                                MonitorTabDetails anotherFragment = new MonitorTabDetails();

                                anotherFragment.setArguments(b);

                                frag.switchContentFragment(anotherFragment);

                            }

                        }


                    } else {

                        // With a zero count the toast reads, for example, "No Devices" when the
                        // key is "Devices".
                        String message = "No " + device_key;

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return iKeys.size();
    }

    /**
     * Appends a key and its count in step and notifies the new last index: with 4 cards the new
     * one is inserted at 4.
     */
    public void setProbeInAdapter(String key, int val) {

        iKeys.add(key);

        values.add(String.valueOf(val));

        notifyItemInserted(values.size() - 1);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView count, title;

        private LinearLayout click;

        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);


            count = itemView.findViewById(R.id.m_c);

            title = itemView.findViewById(R.id.m_t);

            click = itemView.findViewById(R.id.click);

            cardView = itemView.findViewById(R.id.card_view);


        }


    }


}
