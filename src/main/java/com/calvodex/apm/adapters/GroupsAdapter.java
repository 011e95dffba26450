/*
 * Binds rows of a group cursor to the grps_list_info layout: name, outage text, uptime percent, a
 * two-part uptime bar and a health icon. newView inflates a row and attaches a ViewHolder.
 * bindView reuses that holder, reads the name, _id, health, outage and uptime columns, and stores
 * the id and name on the view under keyed tags. Callers can detach and reattach the adapter's
 * cursor observers, and can swap cursors through setNewCursor.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.apm.R;

public class GroupsAdapter extends CursorAdapter {

    private Context context;

    class ViewHolder
    {
        TextView group_name, uptime, outages, uptime_bar_1, uptime_bar_2, uptime_percent;
        ImageView health;
    }

    int layoutId = R.layout.grps_list_info;

    public GroupsAdapter(Context ctx, Cursor c)
    {
        super(ctx, c);
        context = ctx;
    }

    /**
     * Stops the current cursor from notifying the adapter of content or data-set changes; mCursor
     * must be non-null, and enableObservers reattaches the same two observers.
     */
    public void disableObservers()
    {
        mCursor.unregisterContentObserver(mChangeObserver);
        mCursor.unregisterDataSetObserver(mDataSetObserver);
    }

    public void enableObservers()
    {
        mCursor.registerContentObserver(mChangeObserver);
        mCursor.registerDataSetObserver(mDataSetObserver);
    }

    /**
     * Clearing mCursor first makes changeCursor treat the adapter as having no previous cursor, so
     * the old one is neither closed nor unregistered here and stays open.
     */
    public void setNewCursor(Cursor c) {
        mCursor = null;
        super.changeCursor(c);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cur) {

        // Views from newView already carry a holder; the null check covers any view that reaches
        // bindView without one.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null)
            holder = initHolder(view);

        try
        {
            String grp_name = cur.getString(cur.getColumnIndex("name"));
            String grp_id = cur.getString(cur.getColumnIndex("_id"));
            int health_status = cur.getInt(cur.getColumnIndex("health"));
            String outage = cur.getString(cur.getColumnIndex("outage"));
            int uptime = cur.getInt(cur.getColumnIndex("uptime"));

            holder.uptime_percent.setText(uptime + "%");
            // Keyed tags sit beside the holder tag without replacing it, carrying the row's id and
            // name on the view.
            view.setTag(R.id.grp_id, grp_id);
            view.setTag(R.id.gname, grp_name);

            holder.group_name.setText(grp_name);
            holder.outages.setText(outage);
            holder.uptime.setText(context.getResources().getString(R.string.uptimetxt) + "  :");

            // The bar is 200 dp wide, split by uptime with integer division: for uptime 37, pixels
            // = 7400 / 100 = 74, and at density 1.5 the filled part is (int)(74 * 1.5 + 0.5) = 111
            // px and the rest (int)(126 * 1.5 + 0.5) = 189 px.
            int pixels = 200 * uptime / 100;
            float scale = context.getResources().getDisplayMetrics().density;
            int width = 200;
            holder.uptime_bar_1.setWidth((int) (pixels * scale + 0.5f));
            holder.uptime_bar_2.setWidth((int) ((width - pixels) * scale + 0.5f));
            holder.uptime_bar_1.setBackgroundColor(Color.parseColor("#89C35C"));
            holder.uptime_bar_2.setBackgroundColor(Color.parseColor("#c1c6c9"));
            // Health codes 5, 1 and 4 map to green, red and warning; any other value shows the
            // unknown icon.
            if (health_status == 5) {
                holder.health.setImageResource(R.drawable.green);
            } else if (health_status == 1) {
                holder.health.setImageResource(R.drawable.red);
            } else if (health_status == 4) {
                holder.health.setImageResource(R.drawable.warning);
            } else {
                holder.health.setImageResource(R.drawable.unknown);
            }

        } catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View newView(Context ctx, Cursor cursor, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(layoutId, null);
        initHolder(v);
        return v;
    }

    private ViewHolder initHolder(View view){
        ViewHolder holder = new ViewHolder();
        holder.group_name = (TextView) view.findViewById(R.id.grp_name);
        holder.outages = (TextView) view.findViewById(R.id.outages);
        holder.uptime = (TextView) view.findViewById(R.id.uptime_msg);
        holder.uptime_percent = (TextView) view.findViewById(R.id.uptime_percent);
        holder.uptime_bar_1 = (TextView) view.findViewById(R.id.uptime_text1);
        holder.uptime_bar_2 = (TextView) view.findViewById(R.id.uptime_text2);
        holder.health = (ImageView) view.findViewById(R.id.grp_img);
        view.setTag(holder);
        return holder;
    }

}
