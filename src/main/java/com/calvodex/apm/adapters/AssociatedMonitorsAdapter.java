/*
 * Shows a list of monitor JSON objects. Each row has the monitor's display name, a health icon
 * chosen from HEALTHSEVERITY and an icon taken from the object's imgid resource id. Data comes
 * from the list passed to the constructor, kept by reference, rather than from ArrayAdapter's own
 * storage, so getCount, getItem and getItemId are overridden to read it. Each row view also
 * carries a holder tag plus RESOURCEID and name tags for the code that handles row clicks.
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

import org.json.JSONObject;

public class AssociatedMonitorsAdapter extends ArrayAdapter{

	private Context context;
	private ArrayList<JSONObject> jobjarray;
	public AssociatedMonitorsAdapter(Context context,int textViewResourceId,ArrayList<JSONObject> response) {
		// No items are handed to the superclass; all row data is read from jobjarray.
		super(context, textViewResourceId);
		this.jobjarray = response;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
		
		if(convertView == null){
			LayoutInflater vi =
	             (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         convertView = vi.inflate(R.layout.monitor_list_layout, null);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused view whose tag is not a holder gets one built here, so the lookups by id happen
		// once per view.
		if(holder == null){
			holder = new ViewHolder();
			holder.monitor_name = (TextView)convertView.findViewById(R.id.mon_name);
			holder.monitor_health_img = (ImageView)convertView.findViewById(R.id.mon_health_img);
			holder.monitor_img = (ImageView)convertView.findViewById(R.id.mon_img);
			convertView.setTag(holder);
		}
		
		JSONObject object = this.jobjarray.get(position);
		
		try {
				String name = object.optString("DISPLAYNAME");
				String resourceId = object.optString("RESOURCEID");
				int imgid = object.optInt("imgid");
                
                // A missing HEALTHSEVERITY gives 0, which falls through to the unknown icon below.
                int health = object.optInt("HEALTHSEVERITY", 0);
				holder.monitor_name.setText(name);
				
				convertView.setTag(R.id.monitors_id,resourceId);
				convertView.setTag(R.id.gname, name);
				
                // 1 = critical, 4 = warning, 5 = ok, anything else unknown
                if (health == 1) {
                    holder.monitor_health_img.setImageResource(R.drawable.red);
                }else if(health == 4){
                    holder.monitor_health_img.setImageResource(R.drawable.warning);
                }else if (health == 5) {
                    holder.monitor_health_img.setImageResource(R.drawable.green);
                }else{
                    holder.monitor_health_img.setImageResource(R.drawable.unknown);
                }
				holder.monitor_img.setImageResource(imgid);
				
		} catch (Exception e) {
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
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}
	
	class ViewHolder {
		TextView monitor_name;
		ImageView monitor_health_img, monitor_img;
	}
}
