/*
 * Shows flow categories as cards with a label and a count, drawn from three lists read at the same
 * position: names for the label, values for the count and cards_title for the category key.
 * Tapping a card whose count is not zero puts a filter flag, the category and the position in a
 * Bundle and asks the host FlowAnalysisFragment to switch to NFADeviceGroup or InventoryNFA. A
 * zero count shows a toast instead. getItemCount uses the size of names, so values and cards_title
 * must be at least as long.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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
import com.calvodex.opm.android.fragments.FlowAnalysisFragment;
import com.calvodex.opm.android.fragments.InventoryNFA;
import com.calvodex.opm.android.fragments.NFADeviceGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowAnalysisAdapter extends RecyclerView.Adapter<FlowAnalysisAdapter.FlowCountViewHolder> {
    private int p;
    /**
     * names, values and cards_title are parallel lists indexed by the same adapter position.
     */
    List<String> names=new ArrayList<>();
    List<Integer> values;
    List<String> cards_title=new ArrayList<>();
    Typeface varela_regular;
    private Activity activity;
    public Context context;
    FlowAnalysisFragment frag;

    public static final class FlowCountViewHolder extends RecyclerView.ViewHolder{
        private TextView count,title;
        private LinearLayout click;
        private CardView cardView;
        FlowCountViewHolder(View v) {
            super(v);

            count = (TextView) v.findViewById(R.id.flowcategorycount);
            title = (TextView) v.findViewById(R.id.flowcategory);
            click = (LinearLayout) v.findViewById(R.id.click);
            cardView = (CardView) v.findViewById(R.id.card_view);
        }
    }

    public FlowAnalysisAdapter(Activity activity, List<String> name_val, List<Integer> value, FlowAnalysisFragment frag, Context context, List<String> title) {
        this.activity = activity;
        this.context=context;
        this.frag=frag;
        this.names = name_val;
        this.values=value;
        this.cards_title=title;
    }
    @Override
    public FlowCountViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without a parent; the RecyclerView attaches the view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.nfa_monitor_grid, null);
        return new FlowCountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlowCountViewHolder holder, final int tPosition) {
        // Captured as finals so the click listener, which is replaced on each bind, acts on the
        // data of the position it was last bound to.
        final String name=cards_title.get(tPosition);
        final int value=values.get(tPosition);

        holder.title.setText(names.get(tPosition));
        holder.count.setText(String.valueOf(value));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // A zero count opens nothing; a category key "X" gives the toast "No X".
                if(value!=0){
                    // Only the first two positions ask the next fragment to filter; every other
                    // position passes false.
                    if(tPosition==0 || tPosition==1){
                        bundle.putBoolean("filter",true);
                    }
                    else{
                        bundle.putBoolean("filter",false);
                    }
                    bundle.putString("category",name);
                    bundle.putInt("position",tPosition);
                    BaseFragment fragment;
                    // Only the key "NFADevices_Group" opens NFADeviceGroup; any other key opens
                    // InventoryNFA with the same arguments.
                    if(name.equals("NFADevices_Group")){
                        fragment=new NFADeviceGroup();
                    }
                    else{
                        fragment=new InventoryNFA();
                    }
                    fragment.setArguments(bundle);
                    frag.switchContentFragment(fragment);
                }
                else{
                    Toast.makeText(context,"No "+ name,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

}
