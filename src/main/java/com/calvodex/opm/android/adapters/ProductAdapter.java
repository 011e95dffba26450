/*
 * Fills a RecyclerView grid of product tiles, one per title in overList. The entry at the same
 * index in dashSelector is a type code that picks the tile icon, from a plain or a dark_ drawable
 * set chosen by the theme value from OPMDelegate. Tapping a tile logs an analytics event and, when
 * the host OverViewFragment is resumed, opens a NewWidgetFragment with the tile's position, type
 * code and title.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.NewWidgetFragment;
import com.calvodex.opm.android.fragments.OverViewFragment;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductAdapter extends  RecyclerView.Adapter<ProductAdapter.ViewHolder>{

    private Activity activity = null;
    private Context context = null;
    private OverViewFragment frag;
    /**
     * overList holds tile titles and dashSelector the type codes at the same index; the count
     * comes from overList, so dashSelector must be at least as long.
     */
    List<String>overList = null;
    ArrayList<String>dashSelector = new ArrayList<>();
    HashMap<String ,String>customproperty = new HashMap<>();

    public ProductAdapter(Activity activity, Context context, OverViewFragment overViewFragment,List<String>overList,ArrayList<String>dashSelector) {
        this.activity = activity;
        this.context = context;
        this.frag = overViewFragment;
        this.overList = overList;
        this.dashSelector = dashSelector;

    }


    @Override
    public int getItemCount() {
        return overList.size();
    }


    /**
     * Holds the tile's name, icon and clickable container; the container, not the whole item view,
     * carries the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView productname;
        private ImageView imageView;
        private RelativeLayout linearLayout;


        public ViewHolder(View view) {
            super(view);
            productname = (TextView) view.findViewById(R.id.product_name);
            imageView = (ImageView) view.findViewById(R.id.product_image);
            linearLayout = (RelativeLayout) view.findViewById(R.id.pclick);



        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.productgrid, null);
        return new ProductAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // Only a result of exactly 16 selects the plain icons; any other value selects the dark_
        // set.
        int value = OPMDelegate.dINSTANCE.isDarkTheme(activity);
        // Lookups here use the holder's adapter position rather than the bound pos.
        holder.productname.setText(overList.get(holder.getAdapterPosition()));
        if(value == 16){
            // Type codes are matched ignoring case, so "network" and "NETWORK" both give the
            // network icon; OPUTILS and any code with no match both fall back to the ipam icon.
            if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("OPM")) {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.overview));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("Network")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.network));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("server")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.server));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("Virtual")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.virtualization));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("NFA")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.netflow));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("ncm")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ncm));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("FWA")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.firewall));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("OPUTILS")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ipam));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("Storage")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.storage));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("DPI")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dpi));
            }
            else{
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ipam));
            }
        }
        else {

            // Same code list as above, mapped to the dark_ drawables; an unmatched code gets
            // dark_ipam.
            if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("OPM")) {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_overview));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("Network")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_network));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("server")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_server));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("Virtual")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_virtualization));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("NFA")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_nfa));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("ncm")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_ncm));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("FWA")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_firewall));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("OPUTILS")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_ipam));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("Storage")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_storage));
            }
            else if(dashSelector.get(holder.getAdapterPosition()).equalsIgnoreCase("DPI")){
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_dpi));
            }
            else{
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_ipam));
            }

        }
        // A new listener is set on each bind, replacing the one from the holder's earlier
        // position, and it reads the position again at tap time.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the holder no longer maps to an item, for example while it is
                // being removed, so the tap is dropped instead of indexing the lists with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                // The title goes under the key Home, overwriting the entry from any earlier tap.
                customproperty.put("Home", overList.get(holder.getAdapterPosition()));
                // Logs the product-click event through the analytics library before any
                // navigation.
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Home.Product_Clicked);

                Bundle bundle = new Bundle();
                // The new fragment gets the adapter position, the type code under type and the
                // display title under Title.
                bundle.putInt("position", holder.getAdapterPosition());
                bundle.putString("type", dashSelector.get(holder.getAdapterPosition()));
                bundle.putString("Title", overList.get(holder.getAdapterPosition()));
                BaseFragment newWidget = new NewWidgetFragment(context);
                newWidget.setArguments(bundle);
                // When the host fragment is not resumed the tap still logs the event but opens
                // nothing.
                if(frag.isResumed())
                    frag.switchContentFragment(newWidget);
            }
        });

    }

}
