/*
 * Lists search hits from JSON objects, showing each monitor's name, a health icon and a type icon
 * chosen from its image path. getView reuses a holder from the view tag. It also stores
 * ResourceId, SubGroup and the name under separate tag keys so that code handling the row can read
 * them. Count and item lookups read the list given to the constructor rather than the superclass's
 * data.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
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

public class SearchResultsAdapter extends ArrayAdapter {

    private ArrayList<JSONObject> jobjarray;
    private Context c;

    public SearchResultsAdapter(Context c, int init_res, ArrayList<JSONObject> showList){
        super(c, init_res);
        jobjarray = showList;
        this.c = c;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.monitor_list_layout, null);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder == null) {
            holder = new ViewHolder();
            holder.search_result_name = (TextView) view.findViewById(R.id.mon_name);
            holder.search_result_healthimg = (ImageView) view.findViewById(R.id.mon_health_img);
            holder.search_result_img = (ImageView) view.findViewById(R.id.mon_img);

            view.setTag(holder);
        }

        JSONObject jb = jobjarray.get(position);
        try {
            String name = jb.optString("DisplayName");
            String mStype = jb.optString("SubGroup");

            holder.search_result_name.setText(name);
            // Clearing the three tags first means a row without a ResourceId ends with null tags
            // instead of the values from the row it was recycled from.
            view.setTag(R.id.search_id, null);
            view.setTag(R.id.search_type, null);
            view.setTag(R.id.gname, null);

            // ResourceId and ImagePath are required; if either is missing, getString throws and
            // the images of the row stay as recycled.
            String resId = jb.getString("ResourceId");

            view.setTag(R.id.search_id, resId);
            view.setTag(R.id.search_type, mStype);
            view.setTag(R.id.gname, name);

            String paththeme = jb.getString("ImagePath");
            String[] imagePath = paththeme.split("/");
            // Uses the third segment of the path: /images/Web-Server.png splits into "", images
            // and Web-Server.png. A path with fewer segments throws and is caught below.
            String[] imagename = imagePath[2].split("\\.");

            // Severity 1 shows red, 5 green and 4 the warning icon; any other value, including the
            // default 0 for a missing field, shows unknown.
            int health = jb.optInt("HealthSeverity", 0);


            if (health == 1) {
                holder.search_result_healthimg.setImageResource(R.drawable.red);
            } else if (health == 5){
                holder.search_result_healthimg.setImageResource(R.drawable.green);
            } else if (health == 4) {
                holder.search_result_healthimg.setImageResource(R.drawable.warning);
            } else {
                holder.search_result_healthimg.setImageResource(R.drawable.unknown);
            }



            imagename[0] = imagename[0].toLowerCase(Locale.ROOT);

            // Resource names cannot contain '-', so look up the part before it
            String[] img_fin = null;
            int rte = 0;
            if (imagename[0].contains("-")) {
                img_fin = imagename[0].split("\\-");
                rte = c.getResources().getIdentifier(img_fin[0], "drawable",
                        c.getPackageName());

            } else {
                rte = c.getResources().getIdentifier(imagename[0], "drawable",
                        c.getPackageName());

            }

            holder.search_result_img.setTag(rte);
            holder.search_result_img.setImageResource(rte);

            // getIdentifier returns 0 for an unknown name, so the generic monitor icon and its id
            // are used instead.
            if (rte == 0) {
                holder.search_result_img.setTag(R.drawable.monitor_icon);
                holder.search_result_img.setImageResource(R.drawable.monitor_icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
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
        // The row position serves as the id.
        return position;
    }

    class ViewHolder {
        TextView search_result_name;
        ImageView search_result_healthimg;
        ImageView search_result_img;
    }
}
