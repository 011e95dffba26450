/*
 * Shows the saved servers as list rows, each with its name, a tick when its "server" value equals
 * the current host and port from AppDelegate, and a delete icon. getView builds or reuses a row.
 * The delete listener rewrites the shared server list, held both in
 * AppDelegate.appdelegateinstance.server_jsonarray and in LoginActivity.json_array, and then asks
 * the list to redraw.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.apm.R;
import com.calvodex.apm.activities.LoginActivity;
import com.calvodex.apm.database.DatabaseHandler;
import com.calvodex.apm.utils.AppDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The superclass gets no list, so its own item store stays empty; getCount, getItem and getItemId
 * are overridden to read jobjarray instead.
 */
public class ServerAdapter extends ArrayAdapter {
	RadioButton mSelectedRB;
	private ArrayList<JSONObject> jobjarray;
	private Context context;
	public static String check="hi";
	public ServerAdapter(Context context, int resource,
			ArrayList<JSONObject> jobjarray) {
		super(context, resource);
		this.jobjarray = jobjarray;
		this.context = context;
	}
	
	/**
	 * Keeps the row's child views in the row's tag so that a recycled row skips findViewById.
	 */
	class ViewHolder{
		TextView server_name;
		ImageView server_selection_image,delete_image;
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		new DatabaseHandler(context);
		ViewHolder hold=null;
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.serverdetails, null);
		}else{
			hold=(ViewHolder)convertView.getTag();
		}
		if(hold==null)
		{
			hold=new ViewHolder();
			hold.server_name=(TextView)convertView.findViewById(R.id.server_name);
			hold.server_selection_image=(ImageView)convertView.findViewById(R.id.server_select_image);
			hold.delete_image=(ImageView)convertView.findViewById(R.id.server_delete_image);
			convertView.setTag(hold);
		}
		AppDelegate.appdelegateinstance.getSelected();
        // Built as "name:port", the same form as each entry's "server" value, so an exact string
        // match decides the tick.
        final String server=AppDelegate.appdelegateinstance.getServername()+":"+AppDelegate.appdelegateinstance.getPort();
		if ((jobjarray.get(position).optString("server")).equals(server)) {
					hold.server_selection_image.setImageResource(R.drawable.tick);
					
				}else{
					hold.server_selection_image.setImageResource(R.drawable.ic_ra_select);
				}
		
			
		hold.server_name.setText(jobjarray.get(position).optString("server"));
		hold.delete_image.setImageResource(R.drawable.ic_delete);
		
		// A new listener is set on every call because a recycled row may have shown another
		// position; each listener keeps the position and server of this call.
		hold.delete_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// the currently selected server cannot be deleted
				if(!(jobjarray.get(position).optString("server")).equals(server)){
					 
					// Calling removeAll with the list itself empties it. The list is then refilled
					// from server_jsonarray so its indices match position before the removal. An
					// entry that fails getJSONObject is only logged, which shifts later indices.
					LoginActivity.json_array.removeAll(LoginActivity.json_array);
					for(int i=0;i<AppDelegate.appdelegateinstance.server_jsonarray.length();i++)
					{
						try {
							
							
							JSONObject json1= AppDelegate.appdelegateinstance.server_jsonarray.getJSONObject(i);
							
							LoginActivity.json_array.add(json1);
						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					LoginActivity.json_array.remove(position);
					// The shortened list replaces server_jsonarray before writeser is called, and
					// json_array is then rebuilt from the new array.
					AppDelegate.appdelegateinstance.server_jsonarray=new JSONArray(LoginActivity.json_array);
					AppDelegate.appdelegateinstance.writeser();
					LoginActivity.json_array.removeAll(LoginActivity.json_array);
					for(int i=0;i<AppDelegate.appdelegateinstance.server_jsonarray.length();i++)
					{
						try {
							JSONObject json1= AppDelegate.appdelegateinstance.server_jsonarray.getJSONObject(i);
							LoginActivity.json_array.add(json1);
							
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// getCount reads jobjarray, so the row only disappears if jobjarray is the
					// same list object as LoginActivity.json_array.
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.deleteserver), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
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

	
}
