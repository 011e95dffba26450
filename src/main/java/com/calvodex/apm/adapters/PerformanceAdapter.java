/*
 * Lists performance attributes, one JSON object per row, showing DISPLAYNAME beside Value followed
 * by Units. The superclass is constructed without data, so getCount, getItem and getItemId read
 * the list passed to the constructor directly. getView reuses a holder stored in the row's tag.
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

public class PerformanceAdapter extends ArrayAdapter{

	private ArrayList<JSONObject> jobjarray;
	private Context c;

	public PerformanceAdapter(Context c, int init_res, ArrayList<JSONObject> showList){
		super(c, init_res);
		jobjarray = showList;
		this.c = c;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Reuses the holder from a recycled view and builds one when the view is new or carries no
		// holder.
		ViewHolder holder=null;
		if (view == null) {
			LayoutInflater infalInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = infalInflater.inflate(R.layout.performance, null);
		}
		else{
			holder=(ViewHolder) view.getTag();
		}
		if(holder==null){
			holder=new ViewHolder();
			holder.attribute_name=(TextView) view.findViewById(R.id.attrname);
            holder.attribute_value = (TextView) view.findViewById(R.id.attrvalue);

			view.setTag(holder);
		}

		JSONObject jb = jobjarray.get(position);
		try{
			// optString supplies empty text when DISPLAYNAME is absent, so a recycled row
			// does not keep its previous text.
			String name = jb.optString("DISPLAYNAME");
			String value = jb.optString("Value");
			String unit = jb.optString("Units");
            holder.attribute_name.setText(name);

			// A Value of 42 with Units ms shows "42 ms"; missing fields give empty text around the
			// space.
			holder.attribute_value.setText(value + " " + unit);
		}catch(Exception e){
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

	class ViewHolder{
		TextView attribute_name;
		TextView attribute_value;
		}
	
    
}
