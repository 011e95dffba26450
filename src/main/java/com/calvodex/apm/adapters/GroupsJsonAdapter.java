/*
 * Renders a JSONArray of groups into grps_list_info rows, with the same name, outage text, uptime
 * bar and health icon as the cursor-based group list, reading DISPLAYNAME, OUTAGES,
 * HEALTHSEVERITY, RESOURCEID and TODAYAVAILPERCENT. There is no holder. getView looks up every
 * child view on each call and keeps them in instance fields that the next call overwrites.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.apm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsJsonAdapter extends BaseAdapter{

    Context context;
    JSONArray resultArray;
    /**
     * Shared across rows and valid only during the current getView call.
     */
    private TextView group_name, uptime ,outages, uptime_bar_1, uptime_bar_2, uptime_percent;
    private ImageView health;

    public GroupsJsonAdapter(Context context, JSONArray array){
        this.context = context;
        this.resultArray = array;
    }

    @Override
    public int getCount() {
        return resultArray.length();
    }

    /**
     * Returns null, and getItemId returns 0, for every position; each row's id and name travel
     * instead as keyed tags set at the end of getView.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if(view == null)
            view = LayoutInflater.from(context).inflate(R.layout.grps_list_info, null);
        group_name = (TextView) view.findViewById(R.id.grp_name);
        outages = (TextView) view.findViewById(R.id.outages);
        uptime = (TextView) view.findViewById(R.id.uptime_msg);
        uptime_percent = (TextView) view.findViewById(R.id.uptime_percent);
        uptime_bar_1 = (TextView) view.findViewById(R.id.uptime_text1);
        uptime_bar_2 = (TextView) view.findViewById(R.id.uptime_text2);
        health = (ImageView) view.findViewById(R.id.grp_img);

        try
        {
            JSONObject obj = resultArray.getJSONObject(position);

            String grp_name = obj.optString("DISPLAYNAME");
            String outage = obj.optString("OUTAGES");
            // Missing numeric keys default to 0, which shows the unknown health icon and a bar
            // that is entirely grey.
            int health_status = obj.optInt("HEALTHSEVERITY",0);
            String grp_id = obj.optString("RESOURCEID");
            int uptime_value = obj.optInt("TODAYAVAILPERCENT",0);

            group_name.setText(grp_name);
            outages.setText(outage);
            uptime.setText(context.getResources().getString(R.string.uptimetxt) + "  :");

            // For uptime 100 the filled bar takes all 200 dp and the grey part 0; values are
            // divided as integers before density scaling.
            int pixels = 200 * uptime_value / 100;
            float scale = context.getResources().getDisplayMetrics().density;
            int width = 200;
            uptime_bar_1.setWidth((int) (pixels * scale + 0.5f));
            uptime_bar_2.setWidth((int) ((width - pixels) * scale + 0.5f));
            uptime_bar_1.setBackgroundColor(Color.parseColor("#89C35C"));
            uptime_bar_2.setBackgroundColor(Color.parseColor("#c1c6c9"));

            if(health_status == 5){
                health.setImageResource(R.drawable.green);
            }else if(health_status == 1){
                health.setImageResource(R.drawable.red);
            }else if(health_status == 4){
                health.setImageResource(R.drawable.warning);
            }else{
                health.setImageResource(R.drawable.unknown);
            }
            view.setTag(R.id.grp_id,grp_id);
            view.setTag(R.id.gname,grp_name);

        }
        catch(JSONException e){
            // Only getJSONObject can throw here, when position holds no object; the row is then
            // returned with whatever the recycled view already showed.
            e.printStackTrace();
        }

        return view;
    }
}
