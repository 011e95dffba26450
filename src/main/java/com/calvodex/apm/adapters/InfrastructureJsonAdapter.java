/*
 * Renders a JSONArray of monitor categories into monitor_type_info rows: name, outages text, a
 * health icon from HEALTHSEVERITY and a category icon derived from the IMAGE path. Child views are
 * looked up anew on each getView call and held in instance fields. SUBGROUP is attached to the row
 * under a keyed tag.
 */
package com.calvodex.apm.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.apm.R;
import com.calvodex.apm.utils.JSONUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfrastructureJsonAdapter extends BaseAdapter {

    Context context;
    JSONArray resultArray;
    private JSONUtil jsonUtil = JSONUtil.INSTANCE;
    private TextView type_name, type_outages;
    private ImageView health_img, monitor_type_img;

    /**
     * Accepts an Activity, held as a plain Context for inflation and resource lookups.
     */
    public InfrastructureJsonAdapter(Activity context, JSONArray array){
        this.context = context;
        this.resultArray = array;
    }

    @Override
    public int getCount() {
        return resultArray.length();
    }

    /**
     * Always null, with getItemId always 0; the row's SUBGROUP value is carried as a view tag
     * instead.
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

        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.monitor_type_info, null);
        }
        type_name = (TextView) view.findViewById(R.id.type_name);
        type_outages = (TextView) view.findViewById(R.id.type_outages);
        health_img = (ImageView) view.findViewById(R.id.health_image);
        monitor_type_img = (ImageView) view.findViewById(R.id.mon_type_img);

        // No try block surrounds this method, so the entry at position must be a JSONObject;
        // missing string keys become empty strings through optString.
        JSONObject obj = resultArray.optJSONObject(position);

        String name = obj.optString("DISPLAYNAME");
        String mon_types = obj.optString("SUBGROUP");
        String outage = obj.optString("OUTAGES");
        String imagepth = obj.optString("IMAGE");
        int health = obj.optInt("HEALTHSEVERITY",0);

        type_name.setText(name);
        type_outages.setText(context.getResources().getString(R.string.list_grp_outages) + outage);

        if(health == 5){
            health_img.setImageResource(R.drawable.green);
        }else if(health == 4){
            health_img.setImageResource(R.drawable.warning);
        }else if(health == 1){
            health_img.setImageResource(R.drawable.red);
        }else{
            health_img.setImageResource(R.drawable.unknown);
        }

        // With IMAGE absent the path is empty, and every split yields a single empty string.
        // getIdentifier then finds nothing and the icon falls back to monitor_icon.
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
        // The tag records the resource id finally shown, so it is rewritten along with the image
        // when the lookup fails.
        monitor_type_img.setTag(icon);
        monitor_type_img.setImageResource(icon);
        if(icon == 0)
        {
            monitor_type_img.setTag(R.drawable.monitor_icon);
            monitor_type_img.setImageResource(R.drawable.monitor_icon);
        }

        view.setTag(R.id.mon_types,mon_types);
        return view;
    }
}
