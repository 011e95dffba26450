/*
 * Renders a JSONArray of alarm objects as list rows, showing a day header inside a row's own
 * layout rather than as a separate view. getItemViewType compares each row's MODTIME calendar day
 * with the row before it: 1 means the row starts a new day and shows the header, and 0 hides it.
 * getView inflates a row only when there is no view to reuse, saves its original padding in a tag,
 * and then fills the shared view fields again on every call. Rows need to be ordered by time so
 * that alarms from the same day sit next to each other.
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
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmsJsonAdapter extends BaseAdapter{

	/**
	 * Reassigned on every getView call, so these fields only refer to the row currently being
	 * bound.
	 */
	TextView alarm_name, alarm_time, alarm_msg;
	ImageView alarm_img;
	private TextView alarm_header_text;
	Activity activity ;
	JSONArray resultArray;
	RelativeLayout mainLayout;

	/**
	 * The array is kept by reference, and getCount reads its length on each call.
	 */
	public AlarmsJsonAdapter(Activity activity, JSONArray resultarray) {
		this.activity = activity;
		this.resultArray = resultarray;
		
	}

	@Override
	public int getCount() {
		return resultArray.length();
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; code that handles a row reads the RESOURCEID stored in the
		// row's alarm_id tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		
		// 1 shows a day header above the row, 0 does not
		if(position== 0) return 1;
		
		// MODTIME is parsed as epoch milliseconds; if it is missing, optString gives an empty
		// string and parseLong throws NumberFormatException.
		JSONObject current = resultArray.optJSONObject(position);
		JSONObject previous = resultArray.optJSONObject(position-1);
		
		String currentTime = current.optString("MODTIME");
		String previousTime = previous.optString("MODTIME");
		
		Date currentDate = new Date(Long.parseLong(currentTime));
		Date previousDate = new Date(Long.parseLong(previousTime));
		
		
		long diffMillis = (previousDate.getTime() - currentDate.getTime());
				
		// calendar day of each row
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		// Both times are reduced to year-month-day in the default time zone, so two rows an hour
		// apart on either side of midnight count as different days, while rows twenty hours apart
		// on the same day do not.
		long day_difference = dayFormat.format(previousDate).equals(dayFormat.format(currentDate)) ? 0 : 1;
		
		// Rows on the same calendar day give 0 and no header.
		if(day_difference == 0) return 0;
		else return 1;
		
		
	}

	private long getHeaderId(JSONObject object){
		if(object != null && object.length() > 0){
			return object.optLong("headerid");
		}
		return 0;
	
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 // A fresh row saves the main layout's XML padding under its own id, so rows without a
		 // header can later undo the padding added for a header row.
		 if(convertView==null) {
	            LayoutInflater inflater=LayoutInflater.from(activity);
	            convertView=inflater.inflate(R.layout.opm_alarms_list_info,null);
	            View layout = convertView.findViewById(R.id.main_layout);
	            layout.setTag(R.id.main_layout, new int[]{layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom()});
	        }
		 
		 // Computed before binding because it decides the header's visibility and the padding
		 // further down.
		 int type = getItemViewType(position);
		
		alarm_name = (TextView) convertView.findViewById(R.id.txt1);
		alarm_time = (TextView) convertView.findViewById(R.id.time);
		alarm_msg = (TextView) convertView.findViewById(R.id.msg);
		alarm_img = (ImageView) convertView.findViewById(R.id.m_img);
		alarm_header_text = (TextView)convertView.findViewById(R.id.text);
		mainLayout = (RelativeLayout)convertView.findViewById(R.id.main_layout);
		
		JSONObject object = resultArray.optJSONObject(position);
		
		String resourceID = object.optString("RESOURCEID");
		String name = object.optString("DISPLAYNAME");
		String category = object.optString("TYPE");
		long modTime = object.optLong("MODTIME");
		String msg = object.optString("SHORTMESSAGE");
		long id = object.optLong("headerId");
		String image_path = object.optString("IMAGEPATH");
		
		String hours = DateUtils.formatDateTime(activity, modTime, DateUtils.FORMAT_SHOW_TIME);  // to get hours
		
		int imgResourceId;
		
		// The icon name is worked out as in the cursor adapter: "images/Linux-Server.gif" becomes
		// "linux-server", and then "linux" because of the dash.
		String[] items = image_path.split("/");
		
		String drawable_name = items[items.length-1];
		String[] nameParts = drawable_name.split("\\.");
		
		// An empty name blanks the texts but leaves the header visibility, the padding and the tag
		// unchanged, so a reused view keeps what the previous row set.
		if (name.equals("")) { // means no alarms
			alarm_name.setText("");
			alarm_time.setText("");
			alarm_msg.setText("");
		} else {
			
			
			alarm_name.setText(name);
			alarm_time.setText(hours);
			alarm_msg.setText(msg);
			nameParts[0] = nameParts[0].toLowerCase(Locale.ROOT);
			
			if(nameParts[0].contains("-")){ // use the part before the dash as drawable name
				String dashParts[] = nameParts[0].split("\\-");
				imgResourceId =  activity.getResources().getIdentifier(
						dashParts[0], "drawable", activity.getPackageName());
			}else if(category.equals("HAI")){
				imgResourceId =  activity.getResources().getIdentifier(
						 "icon_monitors_mg", "drawable",activity.getPackageName());
			}else{
				imgResourceId =  activity.getResources().getIdentifier(
						nameParts[0], "drawable", activity.getPackageName());
			}
							
			alarm_img.setTag(imgResourceId);
			alarm_img.setImageResource(imgResourceId);
			// getIdentifier returned 0, meaning no drawable has that name, so the generic monitor
			// icon is used.
			if (imgResourceId == 0) {
				alarm_img.setTag(R.drawable.monitor_icon);
				alarm_img.setImageResource(R.drawable.monitor_icon);
			}
			
			// A row that starts a new day shows the day text and gets top padding of
			// outage_header_space and bottom padding of 20 pixels, with no side padding.
			if(type != 0){
				String format_time = new SimpleDateFormat(activity.getResources().getString(
						R.string.alarms_timeformat), Locale.getDefault())
						.format(modTime);
				String day = format_time.split(",")[0];
				alarm_header_text.setText(day);
				alarm_header_text.setVisibility(View.VISIBLE);
				mainLayout.setPadding(0, (int)activity.getResources().getDimension(R.dimen.outage_header_space), 0, 20);
			}
			if(type == 0){
				alarm_header_text.setVisibility(View.GONE);
				// Puts back the padding saved when this view was inflated, undoing the header
				// padding if the reused view last showed a header row.
				int[] pad = (int[]) mainLayout.getTag(R.id.main_layout);
				mainLayout.setPadding(pad[0], pad[1], pad[2], pad[3]);
				
			}
				
			 // Stores RESOURCEID in the row view for click handling, because getItem returns null.
			 convertView.setTag(R.id.alarm_id, resourceID);
		}
		 
	
		return convertView;
	}



}
