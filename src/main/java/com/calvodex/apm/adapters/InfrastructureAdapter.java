/*
 * Binds a cursor of monitor categories to monitor_type_info rows, each showing a name, an outages
 * line, a health icon and a category icon chosen by resource name from an image path. The
 * ViewHolder is created in newView and reused in bindView. The category column is stored on the
 * row view under a keyed tag. Observer toggling and setNewCursor give the caller control over the
 * cursor.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.apm.R;

import java.util.Locale;

public class InfrastructureAdapter extends CursorAdapter {

    private Context context;

    class ViewHolder{
        TextView type_name, type_outages;
        ImageView health_img, monitor_type_img;
    }

    int layoutId = R.layout.monitor_type_info;

    public InfrastructureAdapter(Context ctx, Cursor c){
        super(ctx,c);
        context = ctx;
    }

    /**
     * Needs a non-null current cursor; detaches the observers that enableObservers later
     * reattaches.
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
     * Nulling mCursor first means changeCursor finds no previous cursor to close or unregister
     * from, leaving the old one open.
     */
    public void setNewCursor(Cursor c) {
        mCursor = null;
        super.changeCursor(c);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cur) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null)
            holder = initHolder(view);

        try{
            String name = cur.getString(cur.getColumnIndex("name"));
            // The downcount column is read as the health code and compared against 5, 4 and 1
            // below; other values show the unknown icon.
            int health = cur.getInt(cur.getColumnIndex("downcount"));
            String outage = cur.getString(cur.getColumnIndex("outage"));
            String mon_types = cur.getString(cur.getColumnIndex("category"));
            String imagepth = cur.getString(cur.getColumnIndex("imgpath"));

            holder.type_name.setText(name);
            holder.type_outages.setText(context.getResources().getString(R.string.list_grp_outages) + outage);
            view.setTag(R.id.mon_types, mon_types);

            if(health == 5){
                holder.health_img.setImageResource(R.drawable.green);
            }else if(health == 4){
                holder.health_img.setImageResource(R.drawable.warning);
            }else if(health == 1){
                holder.health_img.setImageResource(R.drawable.red);
            }else{
                holder.health_img.setImageResource(R.drawable.unknown);
            }

            // The icon name is the last path segment, cut at the first dot, lowercased and cut at
            // the first hyphen. A path like /img/Foo-Bar.png gives foo, which is looked up as a
            // drawable in this package.
            String [] imgStr = imagepth.split("/");
            String [] imgStr1 = imgStr[imgStr.length -1].split("\\.");
            String imgStr2 = imgStr1[0].toLowerCase(Locale.ROOT);
            int icon = 0;
            if(imgStr2.contains("-")){
                String [] imgStr4 = imgStr2.split("\\-");
                String imgStr5  = imgStr4[0];
                icon = context.getResources().getIdentifier(imgStr5, "drawable", context.getPackageName());
            }else{
                icon = context.getResources().getIdentifier(imgStr2, "drawable", context.getPackageName());
            }
            holder.monitor_type_img.setTag(icon);
            holder.monitor_type_img.setImageResource(icon);
            // getIdentifier returns 0 when no drawable matches, including for an empty path, and
            // the generic monitor icon then replaces both the image and the tag.
            if(icon == 0)
            {
                holder.monitor_type_img.setTag(R.drawable.monitor_icon);
                holder.monitor_type_img.setImageResource(R.drawable.monitor_icon);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            holder.monitor_type_img.setTag(R.drawable.monitor_icon);
            holder.monitor_type_img.setImageResource(R.drawable.monitor_icon);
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
        holder.type_name = (TextView) view.findViewById(R.id.type_name);
        holder.type_outages = (TextView) view.findViewById(R.id.type_outages);
        holder.health_img = (ImageView) view.findViewById(R.id.health_image);
        holder.monitor_type_img = (ImageView) view.findViewById(R.id.mon_type_img);
        view.setTag(holder);
        return holder;
    }

}
