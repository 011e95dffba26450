/*
 * Binds outage rows from a cursor into a list with sticky headers. Each row shows the monitor
 * name, the clock time of its modtime, how long ago that was and an icon chosen from its image
 * path. Rows are grouped by the cursor's headerid column, and each header shows a since label with
 * the date part of the formatted modtime. newView and newHeaderView inflate layouts and attach
 * holders; bindView and bindHeaderView fill them and rebuild a holder if a view arrives without
 * one.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.StickyListHeaders.StickyListHeadersCursorAdapter;
import com.calvodex.apm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OutagesAdapter extends StickyListHeadersCursorAdapter {

	private Context context;
	static String day = "";

	int layoutId = R.layout.outages_info;

	public OutagesAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		this.context = context;
	}

	/**
	 * Detaches the adapter's content and data-set observers from the current cursor; pair it with
	 * enableObservers on the same cursor.
	 */
	public void disableObservers() {
		this.getCursor().unregisterContentObserver(mChangeObserver);
		this.getCursor().unregisterDataSetObserver(mDataSetObserver);
	}

	public void enableObservers() {
		this.getCursor().registerContentObserver(mChangeObserver);
		this.getCursor().registerDataSetObserver(mDataSetObserver);
	}

	/**
	 * changeCursor swaps the data source and closes the previous cursor.
	 */
	public void setNewCursor(Cursor cursor) {
		Cursor oldCursor = this.getCursor();
		super.changeCursor(cursor);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = initHolder(view);

		}
		// Any exception, such as a missing column or a null imgpath, is swallowed and the generic
		// icon is shown. The image path is split last, so a null imgpath leaves texts and tags set.
		try {

			String displayname = cursor.getString(cursor
					.getColumnIndex("name"));
			String resourceId = cursor.getString(cursor
					.getColumnIndex("_id"));
			String imagepath = cursor.getString(cursor
					.getColumnIndex("imgpath"));
			long ptime = cursor.getLong(cursor
					.getColumnIndex("modtime"));
			
			
			// Shows only the clock time of modtime, formatted for the device.
			String time_string = DateUtils.formatDateTime(this.context, ptime, DateUtils.FORMAT_SHOW_TIME);

			Date ds = new Date();
			// Milliseconds since the outage, split below into whole days and the remaining hours,
			// minutes and seconds; for example 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
			// second.
			long current_millisec = ds.getTime() - ptime;

			long sec = (current_millisec / 1000) % 60;
			long min = (current_millisec / (60 * 1000)) % 60;
			long hours = (current_millisec / (3600 * 1000)) % 24;
			long days = (current_millisec / (1000 * 60 * 60 * 24));

			holder.outages_monitor_name.setText(displayname);

			view.setTag(R.id.out_id, resourceId);
			view.setTag(R.id.gname, displayname);

			holder.outages_monitor_time.setText(time_string);

			// Starts with the full form, and each later check replaces it with a shorter one once
			// the larger units are zero. For example 125,000 ms gives 0 days, 0 hours and 2
			// minutes, so the minute-only text is shown and the seconds are dropped.
			holder.outages_monitor_timesince.setText(days + " "
					+ this.context.getResources().getString(R.string.outageslist_days) + " " + hours
					+ " " + this.context.getResources().getString(R.string.outageshr) + " "
					+ this.context.getResources().getString(R.string.outageslist_and) + " " + min + " "
					+ this.context.getResources().getString(R.string.outagesmin));

			if (days == 0) {
				holder.outages_monitor_timesince.setText(hours+ " " + this.context.getResources().getString(R.string.outageshr) + " "
						+ this.context.getResources().getString(R.string.outageslist_and) + " " + min + " " + this.context.getResources().getString(R.string.outagesmin) + " ");
			}
			if (days == 0 && hours == 0) {

				holder.outages_monitor_timesince.setText(min +" "+ this.context.getResources().getString(R.string.outagesmin)+" ");

			}
			// Only an outage younger than one minute shows the seconds count.
			if (days == 0 && hours == 0 & min==0) {

				holder.outages_monitor_timesince.setText(sec +" "+ this.context.getResources().getString(R.string.outagessecs)+" ");

			}
			
			// Takes the last path segment, keeps the text before the first dot and lower-cases it,
			// then cuts at the first '-': a/b/Web-Server.png becomes web-server and then web.
			String[] imgname = imagepath.split("/");
			String[] imgname1 = imgname[imgname.length - 1].split("\\.");

			imgname1[0] = imgname1[0].toLowerCase(Locale.ROOT);
			
			String[] img_fin = null;
			int rte = 0;
			if (imgname1[0].contains("-")) {
				 img_fin = imgname1[0].split("\\-");
				rte = this.context.getResources().getIdentifier(img_fin[0], "drawable",
						this.context.getPackageName());

			} else {
				rte = this.context.getResources().getIdentifier(imgname1[0], "drawable",
						this.context.getPackageName());

			}
			holder.outages_monitor_img.setTag(rte);
			holder.outages_monitor_img.setImageResource(rte);

			// getIdentifier returns 0 when no drawable has that name, so the generic monitor icon
			// and its id replace the lookup result.
			if (rte == 0) {
				holder.outages_monitor_img.setTag(R.drawable.monitor_icon);
				holder.outages_monitor_img.setImageResource(R.drawable.monitor_icon);
			}
		} catch (Exception e) {
			holder.outages_monitor_img.setTag(R.drawable.monitor_icon);
			holder.outages_monitor_img.setImageResource(R.drawable.monitor_icon);
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {


		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; bindView fills the views later.
		View v = inflater.inflate(layoutId, null);
		ViewHolder holder = initHolder(v);
		return v;
	}
	private ViewHolder initHolder(View v) {
		ViewHolder holder = new ViewHolder();

		holder.outages_monitor_name = (TextView) v
				.findViewById(R.id.outages_name);
		holder.outages_monitor_time = (TextView) v
				.findViewById(R.id.outages_duration);
		holder.outages_monitor_timesince = (TextView) v
				.findViewById(R.id.outages_time);
		holder.outages_monitor_img = (ImageView) v
				.findViewById(R.id.monitor_img);
		// The holder is kept as the view's tag, so bindView finds it without searching the layout
		// again.
		v.setTag(holder);

		return holder;
	}


	class ViewHolder {

		TextView outages_monitor_name;
		TextView outages_monitor_time;
		TextView outages_monitor_timesince;
		ImageView outages_monitor_img;

	}
	
	class headerViewHolder {

		TextView outages_header_text;
	}

	/**
	 * Header counterpart of initHolder: caches the header text view in the tag.
	 */
	private headerViewHolder initHolder1(View v) {
		headerViewHolder holder = new headerViewHolder();

		holder.outages_header_text = (TextView) v
				.findViewById(R.id.text);


		v.setTag(holder);

		return holder;
	}

	@Override
	protected View newHeaderView(Context context, Cursor cursor) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.header, null);
		
		headerViewHolder holder =  initHolder1(v);
		return v;
	}
	@Override
	protected void bindHeaderView(View view, Context context, Cursor cursor) {
		headerViewHolder holder=(headerViewHolder) view.getTag();
		if(holder==null)
			holder=initHolder1(view);

		Long datetime=cursor.getLong(cursor.getColumnIndex("modtime"));
		// Formats modtime with the app's alarm time pattern and keeps only the text before the
		// first comma, so the pattern must put the date before any comma.
		SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.alarms_timeformat), Locale.getDefault());
		String time = sdf.format(datetime);
		String[] headertime = time.split(",");
		String strng=headertime[0];
		holder.outages_header_text.setText(""+context.getResources().getString(R.string.since)+" "+strng+"");


	}

	@Override
	protected long getHeaderId(Context context, Cursor cursor) {
		// Rows with the same headerid value share one sticky header.
		return cursor.getLong(cursor.getColumnIndex("headerid"));
	}

}
