/*
 * Shows a grid of named cards, one per entry in names, each with an icon chosen by its position
 * and the current theme, and reports taps to a listener. The caller supplies parallel names and
 * values lists plus an APMAdapterClickListener. onBindViewHolder sets the title and icon, then
 * wires the card's click to pass that row's name to onClickAtOKButton. The item count comes from
 * names alone.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.AppManagerFragment;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;
import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.IConViewHolder> {
    List<String> names = new ArrayList<>();
    List<Integer> values;
    private Activity activity;
    AppManagerFragment frag;
    public Context context;
    private int position;
    private APMAdapterClickListener mListener;

    /**
     * Called with the tapped row's name from each card's click handler.
     */
    public interface APMAdapterClickListener {
        void onClickAtOKButton(String message);
    }

    /**
     * values must hold at least as many entries as names, because each bind reads
     * values.get(position) at the same index. Both lists are kept as given, not copied, so later
     * changes to them show up once the adapter is notified.
     */
    public AppManagerAdapter(Activity a, List<String> names, List<Integer> values, AppManagerFragment f, Context c, APMAdapterClickListener nms) {
        activity = a;
        context = c;
        frag = f;
        this.names = names;
        this.values = values;
        mListener = nms;

    }


    @NonNull
    @Override
    public IConViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.apm_grid, null);
        return new IConViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IConViewHolder holder, int position) {
        String name = names.get(position);
        final int value = values.get(position);

        holder.title.setText(name);


        // Icons exist only for positions 0 to 3, each with a light and a dark drawable.
        // isDarkTheme returning 16 selects the apm_ drawable, and any other value selects the
        // dark_ one. Rows at position 4 or later set no icon and keep whatever the inflated or
        // recycled view already shows.
        if (position == 0) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(activity) == 16) {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.apm_groups, null));
            }else {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.dark_apm_groups, null));
            }
        }else if ( position == 1) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(activity) == 16) {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.apm_infrastructure, null));
            }else {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.dark_apm_infrastructure, null));
            }
        }else if ( position == 2) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(activity) == 16) {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.apm_outage, null));
            }else {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.dark_apm_outages, null));
            }
        }else if ( position == 3) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(activity) == 16) {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.apm_alarms, null));
            }else {
                holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.dark_apm_alarms, null));
            }
        }




        // The listener captures this bind's name, so a recycled holder gets a fresh listener
        // carrying its new row's name on each bind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickAtOKButton(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from names only; the size of values is not checked here.
        return names.size();
    }


    /**
     * Holds the views looked up once per inflated apm_grid layout, so later binds skip
     * findViewById.
     */
    public static final class IConViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private LinearLayout click;
        private CardView cardView;

        IConViewHolder(View v) {
            super(v);

            icon = v.findViewById(R.id.cat_icon);
            title = v.findViewById(R.id.category);
            click = v.findViewById(R.id.click);
            cardView = v.findViewById(R.id.card_view);
        }
    }
}
