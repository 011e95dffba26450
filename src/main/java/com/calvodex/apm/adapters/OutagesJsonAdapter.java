/*
 * Shows outages from a list of JSON objects in a plain list and draws its own day headers inside
 * the rows. getItemViewType marks position 0, and any row whose MODTIME is a whole day or more
 * away from the previous row's, as type 1. For those rows getView shows the header text and adds
 * top padding. Every row gets the same name, clock time, elapsed-time and icon logic as the
 * cursor-based outage list. The found views are kept in fields that each getView call overwrites,
 * so they only describe the row currently being bound.
 */
package com.calvodex.apm.adapters;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.apm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class OutagesJsonAdapter extends BaseAdapter {
	private final Activity context;
	private final ArrayList<JSONObject> resultArray;
	ImageView outages_monitor_img ;
	TextView outages_monitor_name ;
	TextView outages_monitor_time ;
	TextView outages_monitor_timesince;
	private TextView headerid;
	private TextView outages_header_text;
	RelativeLayout mainLayout;

	public OutagesJsonAdapter(Activity context, ArrayList<JSONObject> resultArray1) {
		this.context = context;
		this.resultArray = resultArray1;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Both row types inflate the same layout; the type only decides whether the header text is
		// shown.
		int rowType = getItemViewType(position);
		View rowView = view;
		
		if (rowView == null) {
			if(rowType == 1){
			rowView= (View) LayoutInflater.from(context).inflate(R.layout.opm_outages_info, null);
			}else
			rowView= (View) LayoutInflater.from(context).inflate(R.layout.opm_outages_info, null);
		}
		

		 outages_monitor_name = (TextView) rowView
				.findViewById(R.id.outages_name);
		 outages_monitor_time = (TextView) rowView
				.findViewById(R.id.outages_duration);
		 outages_monitor_timesince = (TextView) rowView
				.findViewById(R.id.outages_time);
		 outages_monitor_img = (ImageView) rowView
				.findViewById(R.id.monitor_img);
		 headerid = (TextView) rowView
				.findViewById(R.id.text);
		 mainLayout = (RelativeLayout) rowView
				.findViewById(R.id.outages_layout);
		
		JSONObject ja = resultArray.get(position);

		String DISPLAYNAME = ja.optString("DISPLAYNAME");
		String MODTIME = ja.optString("MODTIME");
		
		// An empty MODTIME leaves ptime at 0, while non-numeric text makes parseLong throw out of
		// getView.
		long ptime =0;

		if(MODTIME != null && !MODTIME.isEmpty())
		 ptime = Long.parseLong(MODTIME);
		
		String RID = ja.optString("RESOURCEID");
		long headid = ja.optLong("headerid");
		String TYPE = ja.optString("TYPE");
		String IMGPATH = ja.optString("IMAGEPATH");

		String time_string = DateUtils.formatDateTime(context, ptime, DateUtils.FORMAT_SHOW_TIME);

		if(rowType == 1){
			// Header text is the since label followed by the part of the formatted time before the
			// first comma.
			SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.alarms_timeformat), Locale.getDefault());
			String time = sdf.format(ptime);
			String[] headertime = time.split(",");
			headerid.setText(""+context.getResources().getString(R.string.since)+" " +headertime[0]+"");
			headerid.setVisibility(View.VISIBLE);

			// Type-1 rows get extra top padding from outage_header_space to separate day groups,
			// and 20 px at the bottom.
			mainLayout.setPadding(0, (int) context.getResources().getDimension(R.dimen.outage_header_space), 0, 20);
		}

		//For Heading when each day change occurs.

		if(rowType == 0)
			headerid.setVisibility(View.GONE);

		// Last path segment without its extension; below it is lower-cased and cut at the first
		// '-' before the drawable lookup.
		String[] imgname = IMGPATH.split("/");
		String[] imgname1 = imgname[imgname.length - 1].split("\\.");

		Date ds = new Date();
		// Elapsed milliseconds, split into whole days and the remaining hours, minutes and
		// seconds.
		long current_millisec = ds.getTime() - ptime;

		long sec = (current_millisec / 1000) % 60;
		long min = (current_millisec / (60 * 1000)) % 60;
		long hours = (current_millisec / (3600 * 1000)) % 24;
		long days = (current_millisec / (1000 * 60 * 60 * 24));

		outages_monitor_name.setText(DISPLAYNAME);

		rowView.setTag(R.id.out_id, RID);
		rowView.setTag(R.id.gname, DISPLAYNAME);

		outages_monitor_time.setText(time_string);

		// Starts with the full form; each later check swaps in a shorter form once days, then
		// hours, then minutes are zero.
		outages_monitor_timesince.setText(days + " "
				+ context.getResources().getString(R.string.outageslist_days) + " " + hours
				+ " " + context.getResources().getString(R.string.outageshr) + " "
				+ context.getResources().getString(R.string.outageslist_and) + " " + min + " "
				+ context.getResources().getString(R.string.outagesmin));

		if (days == 0) {
			outages_monitor_timesince.setText(hours+ " " + context.getResources().getString(R.string.outageshr) + " "
					+ context.getResources().getString(R.string.outageslist_and) + " " + min + " " + context.getResources().getString(R.string.outagesmin) + " ");
		}
		if (days == 0 && hours == 0) {

			outages_monitor_timesince.setText(min +" "+ context.getResources().getString(R.string.outagesmin)+" ");

		}
		if (days == 0 && hours == 0 & min==0) {

			outages_monitor_timesince.setText(sec +" "+ context.getResources().getString(R.string.outagessecs)+" ");

		}

		imgname1[0] = imgname1[0].toLowerCase(Locale.ROOT);

		String[] img_fin = null;
		int rte = 0;
		if (imgname1[0].contains("-")) {
			 img_fin = imgname1[0].split("\\-");
			rte = context.getResources().getIdentifier(img_fin[0], "drawable",
					context.getPackageName());

		} else {
			rte = context.getResources().getIdentifier(imgname1[0], "drawable",
					context.getPackageName());

		}
		outages_monitor_img.setTag(rte);
		outages_monitor_img.setImageResource(rte);

		// A name with no matching drawable gives id 0, so the generic monitor icon is used.
		if (rte == 0) {
			outages_monitor_img.setTag(R.drawable.monitor_icon);
			outages_monitor_img.setImageResource(R.drawable.monitor_icon);
		}


		return rowView;
	}



	/**
	 * Builds the same since header text, but from the LASTALARMTIME field of the row at index.
	 */
	private void CallHeaderView(View v,int index){
		outages_header_text = (TextView) v
				.findViewById(R.id.text);
		
		JSONObject ja = resultArray.get(index);
		long datetime=Long.parseLong(ja.optString("LASTALARMTIME"));
		SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.alarms_timeformat), Locale.getDefault());
		String time = sdf.format(datetime);
		String[] headertime = time.split(",");
		String strng=headertime[0];
		outages_header_text.setText(""+context.getResources().getString(R.string.since)+" "+strng+"");
	}

	@Override
	public int getCount() {

		return resultArray.size();
	}


	@Override
	public int getViewTypeCount() {
		// Two view types, so the list recycles header rows and plain rows separately.
		return 2;
	}


	@Override
	public int getItemViewType(int position) {

		// The first row always starts a group.
		if (position == 0) {
			return 1;
		}
		JSONObject ja = resultArray.get(position);
		JSONObject ja1 = resultArray.get(position - 1);
		String dat1 = ja.optString("MODTIME");
		String dat2 = ja1.optString("MODTIME");
		Date date1 = new Date(Long.parseLong(dat1));
		Date date2 = new Date(Long.parseLong(dat2));
		// Whole days between the previous row's MODTIME and this one's, truncated: a gap of 30
		// hours gives 1 and a header, while 23 hours gives 0 and no header. A missing MODTIME
		// makes parseLong throw.
		int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
		if (days == 0) {
			return 0;
		}
		else{
			return 1;
		}

	}
	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the object's headerid, or 0 for a null or empty object.
	 */
	private long getHeaderId(JSONObject jb){

		if(jb!=null && jb.length()>0)
			return jb.optLong("headerid");

		return 0;
	}


}
