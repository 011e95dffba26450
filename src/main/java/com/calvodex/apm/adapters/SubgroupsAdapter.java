/*
 * Shows subgroup rows from a list of JSON objects. Each row has its display name, today's
 * availability as a percent with a two-part bar, and a health icon. getView reuses row views
 * through a cached ViewHolder and also stores the resource id and name on the row under separate
 * tag keys.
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

import org.json.JSONObject;

public class SubgroupsAdapter extends ArrayAdapter {
	// input Array
	private ArrayList<JSONObject> jobjarray;
	// Context
	private Context context;
	
	public SubgroupsAdapter(Context context, int resource,
			ArrayList<JSONObject> jobjarray) {
		super(context, resource);
		this.jobjarray = jobjarray;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder hold=null;
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.subgrp_layout, null);
		}else{
			hold=(ViewHolder)convertView.getTag();
		}
		if(hold==null){
			hold=new ViewHolder();
			hold.subgrp_name = (TextView) convertView.findViewById(R.id.grp_name);
			hold.subgrp_outages_text_hide = (TextView) convertView.findViewById(R.id.outages);
			hold.subgrp_uptime = (TextView) convertView.findViewById(R.id.uptime_percent);
			hold.subgrp_outages_hide = (TextView) convertView.findViewById(R.id.outages_text);
			hold.subgrp_uptimebar_1 = (TextView) convertView.findViewById(R.id.uptime_text1);
			hold.subgrp_uptimebar_2 = (TextView) convertView.findViewById(R.id.uptime_text2);
			hold.subgroup_health_img = (ImageView) convertView.findViewById(R.id.grp_img);
			convertView.setTag(hold);
		}
		JSONObject json = jobjarray.get(position);
		try {
			String name = json.optString("DISPLAYNAME");
			// optInt gives 0 for a missing or non-numeric field, so such a row shows 0% and an
			// all-gray bar.
			Integer uptime = json.optInt("TODAYAVAILPERCENT");
			int health = json.optInt("HEALTHSEVERITY");
			String key=json.optString("RESOURCEID");
			hold.subgrp_name.setText(name);
			hold.subgrp_outages_text_hide.setVisibility(View.GONE);
			hold.subgrp_outages_hide.setVisibility(View.GONE);
			
			// Keyed tags are stored apart from the plain tag that holds the ViewHolder, so both
			// survive when the row is recycled.
			convertView.setTag(R.id.subgrp_id,key);
			
			//setting the graph and uptime for the average
			
			int percentage = uptime.intValue()*150/100;
			// Density converts dp to pixels, and adding 0.5 before the cast rounds: at density
			// 2.0, 109 dp becomes (int) 218.5 = 218 px.
			float scale = context.getResources().getDisplayMetrics().density;
			
			hold.subgrp_uptime.setText(uptime.toString()+"%");
			hold.subgrp_uptimebar_1.setWidth((int) (percentage*scale + 0.5f));
			hold.subgrp_uptimebar_2.setWidth((int) ((150-percentage)*scale + 0.5f));
			hold.subgrp_uptimebar_1.setBackgroundColor(Color.parseColor("#89C35C"));
			hold.subgrp_uptimebar_2.setBackgroundColor(Color.GRAY);
			
			
			// Only severities 5, 1 and 4 get their own icons. Any other value, including the 0
			// from a missing field, shows the unknown icon.
			if (health == 5) {
				hold.subgroup_health_img.setImageResource(R.drawable.green);
			} else if (health == 1) {
				hold.subgroup_health_img.setImageResource(R.drawable.red);
			}else if (health == 4) {
				hold.subgroup_health_img.setImageResource(R.drawable.warning);
			} else {
				hold.subgroup_health_img.setImageResource(R.drawable.unknown);
			}
			convertView.setTag(R.id.gname, name);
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
		
		return position;
	}
	class ViewHolder{
		TextView txt3;
		TextView subgrp_name,subgrp_outages_text_hide,subgrp_uptimebar_1,subgrp_uptimebar_2,subgrp_uptime,subgrp_outages_hide;
		ImageView subgroup_health_img;
	}

}
