/*
 * Fills monitors_list_info_grp rows from a list of monitor JSON objects, showing name, type,
 * uptime percent with a 150 dp bar, a health icon and an icon chosen from IMAGEPATH. A ViewHolder
 * kept as the view's unkeyed tag avoids repeated lookups, and the monitor id and name are added
 * under keyed tags. Count, items and ids come from the held list, because the ArrayAdapter
 * superclass is constructed without it.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.apm.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class MonitorsAdapter extends ArrayAdapter {

    private Context context;
    /**
     * The caller's own list; getView indexes it by position without copying.
     */
    private ArrayList<JSONObject> jobjarray;

    class ViewHolder
    {
        TextView monitor_name, display_percent, monitor_type, uptime_bar_1,uptime_bar_2;
        ImageView monitor_img,healthimg;
    }

    public MonitorsAdapter(Context context, int textViewResourceId, ArrayList<JSONObject> objects)
    {
        super(context, textViewResourceId);
        this.jobjarray = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.monitors_list_info_grp, null);


        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fresh views, and recycled ones lacking a holder tag, get their child views looked up
        // once and the holder attached.
        if (holder == null)
        {
            holder = new ViewHolder();

            holder.monitor_name = (TextView) convertView.findViewById(R.id.list_item_name);
            holder.display_percent = (TextView) convertView.findViewById(R.id.uptime_percent);
            holder.monitor_type = (TextView) convertView.findViewById(R.id.type);
            holder.uptime_bar_1 = (TextView) convertView.findViewById(R.id.uptime_text1);
            holder.uptime_bar_2 = (TextView) convertView.findViewById(R.id.uptime_text2);
            holder.monitor_img = (ImageView) convertView.findViewById(R.id.mon_img);
            holder.healthimg = (ImageView) convertView.findViewById(R.id.health_img);

            convertView.setTag(holder);
        }

        JSONObject mainobj = (JSONObject) jobjarray.get(position);

        try
        {
            String name = mainobj.optString("DISPLAYNAME");
            String imgpath = mainobj.optString("IMAGEPATH");
            // Boxed so toString can format the percent; optInt gives 0 when the key is missing or
            // not numeric.
            Integer uptime = mainobj.optInt("TODAYAVAILPERCENT");
            String monitor_id = mainobj.optString("RESOURCEID");
            String type = mainobj.optString("TYPE");
            int status = mainobj.optInt("HEALTHSEVERITY");

            // Same health mapping as the other lists: 5 green, 4 warning, 1 red, anything else
            // unknown.
            if(status == 5){
                holder.healthimg.setImageResource(R.drawable.green);
            }else if(status == 4){
                holder.healthimg.setImageResource(R.drawable.warning);
            }else if(status == 1){
                holder.healthimg.setImageResource(R.drawable.red);
            }else{
                holder.healthimg.setImageResource(R.drawable.unknown);
            }

            holder.monitor_name.setText(name);
            // Rounding happens before scaling here. For uptime 37, pixels = 5550 / 100 = 55, and
            // at density 1.5 the filled part is (int)(55 * 1.5) = 82 px and the rest (int)(95 *
            // 1.5) = 142 px. The + 0.5f has no effect on the whole-number pixel counts.
            int pixels = (150 * uptime) / 100;
            float scale = context.getResources().getDisplayMetrics().density;
            int width = 150;
            holder.display_percent.setText(uptime.toString() + "%");
            holder.uptime_bar_1.setWidth((int) ((int) (pixels + 0.5f)*scale));
            holder.uptime_bar_2.setWidth((int) ((int) (width-pixels + 0.5f)*scale));
            holder.uptime_bar_1.setBackgroundColor(Color.parseColor("#89C35C"));
            holder.uptime_bar_2.setBackgroundColor(Color.GRAY);

            // Keyed tags coexist with the holder stored by setTag(holder), so recycling still
            // finds the holder.
            convertView.setTag(R.id.monitors_id,monitor_id);
            convertView.setTag(R.id.gname,name);
            holder.monitor_type.setText(type);

            // Same icon-name derivation as the infrastructure lists: last path segment, text
            // before the first dot, lowercased, then text before the first hyphen. It is resolved
            // as a drawable, with monitor_icon as the fallback when none exists.
            String [] imgStr = imgpath.split("/");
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
            holder.monitor_img.setTag(icon);
            holder.monitor_img.setImageResource(icon);
            if(icon == 0)
            {
                holder.monitor_img.setTag(R.drawable.monitor_icon);
                holder.monitor_img.setImageResource(R.drawable.monitor_icon);
            }

        }
        catch (Exception e)
        {
            // A failure here leaves any fields not yet set showing what the recycled view held
            // before.
            e.printStackTrace();
        }

        return convertView;

    }

    @Override
    public int getCount() {
        return jobjarray.size();
    }

    @Override
    public Object getItem(int position) {
        return jobjarray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
