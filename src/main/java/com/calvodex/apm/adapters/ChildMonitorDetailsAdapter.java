/*
 * Lists child monitor JSON objects as rows that show only each object's DISPLAYNAME. Like the
 * associated monitors adapter, it reads from the list given to the constructor, kept by reference,
 * instead of ArrayAdapter's storage, so getCount and getItem follow that list. A holder stored as
 * the row's tag keeps the text view lookup from being repeated when rows are recycled.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.apm.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChildMonitorDetailsAdapter extends ArrayAdapter{

	private Context context;
	private ArrayList<JSONObject> jobjarray;
	public ChildMonitorDetailsAdapter(Context context,int textViewResourceId,ArrayList<JSONObject> response) {
		// The superclass gets no items; getCount and getItem read jobjarray instead.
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
	         convertView = vi.inflate(R.layout.childmonitordetails, null);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused view with no holder tag gets one built here and stored on it.
		if(holder == null){
			holder = new ViewHolder();
			holder.child_monitor_detail_name = (TextView)convertView.findViewById(R.id.child_monitor_text);
			convertView.setTag(holder);
		}
		
		JSONObject object = this.jobjarray.get(position);
		
		try {
				// optString yields an empty string when DISPLAYNAME is missing, so the
				// row does not keep its previous text.
				String name = object.optString("DISPLAYNAME");
				holder.child_monitor_detail_name.setText(name);
				
				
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
		// The position doubles as the id, so ids change if items are inserted or removed.
		return position;
	}
	
	class ViewHolder {
		TextView child_monitor_detail_name;
	}
}
