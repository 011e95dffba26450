/*
 * Binds alarm rows from a database cursor into a list with sticky headers. Rows are grouped by the
 * cursor's "headerid" column, and each group's header shows the part of that row's "modtime",
 * formatted with the alarms time format, that comes before the first comma. newView and
 * newHeaderView inflate layouts and store holders as view tags, and bindView and bindHeaderView
 * read those tags back, rebuilding a holder if the tag is missing. disableObservers and
 * enableObservers detach and reattach the adapter's inherited observers on the current cursor, so
 * they are meant to be called as a pair on the same cursor.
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
import java.util.Locale;

public class AlarmsAdapter extends StickyListHeadersCursorAdapter {
	private Context context;
	static String day = "";
	/**
	 * Layout inflated by newView for every alarm row.
	 */
	int layoutId = R.layout.alarms_list_info;
	
	public AlarmsAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		this.context = context;
	}

	/**
	 * Stops cursor content and data-set changes from refreshing the list until enableObservers is
	 * called; getCursor() must not be null here.
	 */
	public void disableObservers(){
		this.getCursor().unregisterContentObserver(mChangeObserver);
		this.getCursor().unregisterDataSetObserver(mDataSetObserver);
	}
	
	public void enableObservers(){
		this.getCursor().registerContentObserver(mChangeObserver);
		this.getCursor().registerDataSetObserver(mDataSetObserver);
	}
	
	/**
	 * Holds the header's text view, stored as the header view's tag so that binding does not
	 * search the view tree each time.
	 */
	public static class HeaderViewHolder {
		TextView alarm_header_text;
	}

	public static class ViewHolder {
		TextView alarm_name, alarm_time, alarm_msg;
		ImageView alarm_img;
	}
	
	@Override
	protected View newHeaderView(Context context, Cursor cursor) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the header's root layout params come from the list rather
		// than from the XML.
		View view = layoutInflater.inflate(R.layout.header, null);
		initHolder1(view);
		return view;
	}

	@Override
	protected void bindHeaderView(View view, Context context, Cursor cursor) {
		HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
		// A view that was not made by newHeaderView has no holder tag, so one is built on demand.
		if(holder == null) holder = initHolder1(view);
		
		// When modtime is an empty string the header text is left unchanged, so a recycled header
		// keeps the day of the group it showed before.
		if (!cursor.getString(cursor.getColumnIndex("modtime")).equals("")) {
			long temp = cursor.getLong(cursor
					.getColumnIndex("modtime"));
			String format_time = new SimpleDateFormat(context.getResources().getString(
					R.string.alarms_timeformat), Locale.getDefault())
					.format(temp);
			// Keeps only the text before the first comma; a formatted value like "Monday, 3 PM"
			// would give "Monday".
			String headerDay = format_time.split(",")[0];
			holder.alarm_header_text.setText(headerDay);
		}

	}

	@Override
	protected long getHeaderId(Context context, Cursor cursor) {
		// Consecutive rows with the same headerid share one header, so the cursor's order decides
		// how rows are grouped.
		return cursor.getLong(cursor.getColumnIndex("headerid"));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holderMain = (ViewHolder) view.getTag();
		if(holderMain == null) holderMain = initHolder(view);
		
		// A failure while reading columns or resolving the icon is printed, and the row stays
		// partly bound instead of the exception escaping into list layout.
		try {
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			String dbid = cursor.getString(cursor
					.getColumnIndex("_id"));
			String category = cursor.getString(cursor
					.getColumnIndex("category"));
			String msg = cursor.getString(cursor
					.getColumnIndex("msg"));
			String image_path = cursor.getString(cursor
					.getColumnIndex("imgpath"));
			long modTime = cursor.getLong(cursor
					.getColumnIndex("modtime"));
			
			String hours = DateUtils.formatDateTime(this.context, modTime, DateUtils.FORMAT_SHOW_TIME);  // to get hours

			// The icon name is the file name after the last slash, cut at its dots; for example
			// "images/Linux-Server.gif" gives nameParts[0] "Linux-Server", which is lowercased
			// below to "linux-server".
			String[] items = image_path.split("/");
			
			String drawable_name = items[items.length-1];
			String[] nameParts = drawable_name.split("\\.");
			
			// An empty name blanks the three texts and leaves the image and the alarm_id tag as
			// they were.
			if (name.equals("")) { // means no alarms
				holderMain.alarm_name.setText("");
				holderMain.alarm_time.setText("");
				holderMain.alarm_msg.setText("");
			} else {
				
				int id;
				holderMain.alarm_name.setText(name);
				holderMain.alarm_time.setText(hours);
				holderMain.alarm_msg.setText(msg);
				nameParts[0] = nameParts[0].toLowerCase(Locale.ROOT);
				
				// With the example above, "linux-server" is cut at the dash and the drawable named
				// "linux" is looked up.
				if(nameParts[0].contains("-")){ // use the part before the dash as drawable name
					String dashParts[] = nameParts[0].split("\\-");
					id =  this.context.getResources().getIdentifier(
							dashParts[0], "drawable", this.context.getPackageName());
				}else if(category.equals("HAI")){
					id =  this.context.getResources().getIdentifier(
							 "icon_monitors_mg", "drawable",this.context.getPackageName());
				}else{
					id =  this.context.getResources().getIdentifier(
							nameParts[0], "drawable", this.context.getPackageName());
				}
								
				// getIdentifier returns 0 when no drawable has that name, and the tag records
				// which resource the image shows.
				holderMain.alarm_img.setTag(id);
				holderMain.alarm_img.setImageResource(id);
				// Falls back to the generic monitor icon when the name matched no drawable.
				if (id == 0) {
					holderMain.alarm_img.setTag(R.drawable.monitor_icon);
					holderMain.alarm_img.setImageResource(R.drawable.monitor_icon);
				}
				// Stores the row's _id under the alarm_id key so that code holding the row view
				// can find the alarm it shows.
				view.setTag(R.id.alarm_id, dbid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// Uses the constructor's context rather than the parameter; the two are normally the same.
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(layoutId, null);
		initHolder(view);
		return view;
	}
	
	private ViewHolder initHolder(View view){
		ViewHolder holder = new ViewHolder();
		holder.alarm_name = (TextView) view.findViewById(R.id.txt1);
		holder.alarm_time = (TextView) view.findViewById(R.id.time);
		holder.alarm_msg = (TextView) view.findViewById(R.id.msg);
		holder.alarm_img = (ImageView) view.findViewById(R.id.m_img);
		view.setTag(holder);
		return holder;
	}
	
	private HeaderViewHolder initHolder1(View view){
		HeaderViewHolder holder = new HeaderViewHolder();
		holder.alarm_header_text = (TextView)view.findViewById(R.id.text);
		view.setTag(holder);
		return holder;
	}

}
