/*
 * Shows a list of strings as grid tiles, each with a label and an icon: the first tile gets the
 * recent drawable and every later one the favourite drawable. The activity supplies the layout
 * inflater and the context supplies colours and drawables.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.overview.OverViewFragment;

import java.util.ArrayList;
import java.util.List;

public class FavouritesrecentAdapter extends RecyclerView.Adapter<FavouritesrecentAdapter.ViewHolder> {
    private Activity activity;
    /**
     * The empty list is replaced by the constructor's argument, which getItemCount and
     * onBindViewHolder then read directly.
     */
    private List<String> rec_favList=new ArrayList<>();
    private Context context;
    private OverViewFragment frag;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView productname;
        private ImageView imageView;
        private RelativeLayout linearLayout;
        public ViewHolder(View view) {
            super(view);
            productname=(TextView) view.findViewById(R.id.product_name);
            imageView=(ImageView) view.findViewById(R.id.product_image);
            linearLayout=(RelativeLayout) view.findViewById(R.id.pclick);
        }
    }

    public FavouritesrecentAdapter(Activity activity, List<String> recfavList, Context context,OverViewFragment frag){
        this.activity=activity;
        this.rec_favList=recfavList;
        this.context=context;
        this. frag=frag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the RecyclerView attaches the returned view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.productgrid, null);
        return new FavouritesrecentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Text size, colour and the 50-pixel top padding are set again on every bind, so recycled
        // tiles all look the same.
        holder.productname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        holder.productname.setTextColor(context.getResources().getColor(R.color.list_primary_text));
        holder.productname.setText(rec_favList.get(position));
        holder.linearLayout.setPadding(0, 50, 0, 0);
        // Position 0 is treated as the recent entry; every other position counts as a favourite.
        if(position==0){
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.recent));
        }
        else{
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.favourite));
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return rec_favList.size();
    }
}
