/*
 * Shows interface rows from a JSON object whose "rows" array holds one object per interface. Each
 * card lists the display name, device name and type, with a status strip coloured from the shared
 * palette. Rows are drawn only when the type passed to the constructor is the monitoring
 * interfaces label and the data has "rows"; otherwise a bound holder is left as it was. The item
 * count is the count given at construction, not the array length. Tapping a card stores the whole
 * rows array in OPMUtil and, through the owning fragment, opens GeneralDetailsFragment with that
 * row, its position and a fragment tag.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.GeneralDetailsFragment;
import com.calvodex.opm.android.fragments.MonitoringInterfaces;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;

import org.json.JSONObject;

/**
 * This is an adapter class used for displaying interfaces inventory details
 * in a RecyclerView
 */
public class MonitoringInterfacesAdapter extends RecyclerView.Adapter<MonitoringInterfacesAdapter.ViewHolder> {

    final int widthmatch = Resources.getSystem().getDisplayMetrics().widthPixels;
    final int heightmetrics = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Returned by getItemCount; it must not exceed the length of the rows array, because each
     * position below it is read from that array.
     */
    private int count;

    private Activity activity;
    private JSONObject data = new JSONObject();
    private MonitoringInterfaces frag;
    public Context context;
    /**
     * Set from the constructor's type argument and compared with the monitoring interfaces label
     * on every bind.
     */
    private  String  title;



    public MonitoringInterfacesAdapter(Activity activity, JSONObject data, Context context, MonitoringInterfaces frag, String type, String type_value, String TITLE, int count) {

        this.activity = activity;

        this.context=context;

        this.data = data;

        this.frag = frag;

        this.title=type;

        this.count=count;

    }

    @Override
    public MonitoringInterfacesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = activity.getLayoutInflater().inflate(R.layout.layout_monitorlist_expand_grid, null);
        // create ViewHolder
        MonitoringInterfacesAdapter.ViewHolder viewHolder = new MonitoringInterfacesAdapter.ViewHolder(v);

        return viewHolder;

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Both fonts are created from the app's assets again on every bind: Regular for the detail
        // lines and Medium for the display name.
        final Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        final Typeface typefacebold = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");



        if (data !=null) {

            int pos = holder.getAdapterPosition();

            // Reads the first key of data; for an empty object the key iterator has no next
            // element and the call throws.
            String title1=data.keys().next().toString();

            if((title.equals(context.getResources().getString(R.string.monitoring_interface_s))) )
            {
                if(data.has("rows")) {

                    // Kept final so the click listener can capture it and send this row's JSON;
                    // optJSONObject returns null for an index past the end of rows.
                    final JSONObject aobject = data.optJSONArray("rows").optJSONObject(pos);


                    holder.displayname.setText(aobject.optString("interfaceDisplayName"));
                    holder.onetext.setText(aobject.optString("deviceName"));
                    holder.twotext.setText(aobject.optString("type"));

                    // Device name and type are limited to one line, and a long type is cut with an
                    // ellipsis at its end.
                    holder.onetext.setMaxLines(1);
                    holder.twotext.setMaxLines(1);
                    holder.twotext.setEllipsize(TextUtils.TruncateAt.END);

                    holder.displayname.setTypeface(typefacebold);
                    holder.onetext.setTypeface(typeface);
                    holder.twotext.setTypeface(typeface);

                    holder.displayname.setMaxLines(1);
                    // This card shows the first block and hides the third block and the iptext
                    // view, replacing whatever a recycled holder showed.
                    holder.first_layout.setVisibility(View.VISIBLE);
                    holder.third_layout.setVisibility(View.GONE);
                    holder.iptext.setVisibility(View.GONE);
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle b = new Bundle();
                            b.putString("urlString", aobject.toString());
                            b.putString("type",context.getString(R.string.monitoring_interface_s));
                            // The whole rows array goes to OPMUtil, while the bundle carries this
                            // row, the type label, its position and the "InterfaceAd" tag, so the
                            // details screen receives both the list and the index into it.
                            OPMUtil.INSTANCE.setDetailsData(data.optJSONArray("rows").toString());
                            // The position is read when tapped, not when bound, so it follows
                            // later moves of this holder.
                            b.putInt("position",holder.getAdapterPosition());
                            b.putString("fragment", "InterfaceAd");
                            BaseFragment anotherFragment = new GeneralDetailsFragment();
                            anotherFragment.setArguments(b);
                            frag.switchContentFragment(anotherFragment);


                        }
                    });

                    try {
                        // statusNum 1 to 7 picks the palette entry with the same key. A missing
                        // statusNum reads as 0 and leaves the status color cleared. A missing or
                        // unparsable palette entry throws into the catch, which also leaves the
                        // color cleared.
                        holder.status.setBackgroundColor(Color.TRANSPARENT);
                        // optInt also parses numeric strings, so "3" yields 3 and the colour under
                        // key "3"; a non-numeric value gives 0.
                        int val = aobject.optInt("statusNum");
                        if (val == 1) {

                            holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")));

                        } else if (val == 2) {
                            holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")));

                        } else if (val == 3) {
                            holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));

                        } else if (val == 4) {
                            holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")));

                        } else if (val == 5) {
                            holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")));

                        } else if (val == 6) {
                            holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("6")));

                        } else if (val == 7) {
                            holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")));
                        }


                    }
                    catch (Exception e)
                    {

                    }




                }


            }

        }


    }


    /**
     * Counts from the constructor argument, which nothing here changes afterwards.
     */
    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Holds the card's views, looked up once by id; onetext is the device_ip view and twotext the
     * category view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView displayname, twotext, onetext, iptext;

        private View status;

        private LinearLayout first_layout,third_layout;

        private CardView cardView;

        private ViewHolder(View itemView) {
            super(itemView);

            displayname = (TextView)itemView.findViewById(R.id.device_displ_name);


            iptext=(TextView)itemView.findViewById(R.id.iptext);

            onetext = (TextView)itemView.findViewById(R.id.device_ip);

            status = itemView.findViewById(R.id.status_color);

            twotext = (TextView)itemView.findViewById(R.id.category);

            first_layout=(LinearLayout)itemView.findViewById(R.id.ipaddress_layout);

            third_layout=(LinearLayout)itemView.findViewById(R.id.device_layout);


            cardView = (CardView) itemView.findViewById(R.id.acard_view);

        }

    }


}
