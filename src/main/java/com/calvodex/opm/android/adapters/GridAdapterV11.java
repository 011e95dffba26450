/*
 * Builds one grid cell per entry, each a dial showing a title, a percentage text and a Circle
 * drawn from the parsed percentage. The cell's data comes from two parallel lists, percentage
 * strings and display names, read at the same index. A title equal to the packet_loss string
 * switches the Circle into its packet-loss mode. addData appends to both lists and refreshes the
 * grid.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.DeviceDetailsFragmentV11;
import com.calvodex.opm.android.views.Circle;

import java.util.ArrayList;

public class GridAdapterV11 extends BaseAdapter {

	private DeviceDetailsFragmentV11 mContext;
	/**
	 * These are parallel lists read at the same index. getCount uses value's size, so displayName
	 * must be at least as long.
	 */
	ArrayList<String> value, displayName;

	public GridAdapterV11(DeviceDetailsFragmentV11 c, ArrayList<String> values, ArrayList<String> name) {

		this.mContext = c;
		value=values;
		displayName = name;
	}

	@Override
	public int getCount() {

		return value.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext.getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// A view is built for every position, so no dial, title or percentage is carried over.
		{


			View dialView = new View(mContext.getActivity());
			dialView = inflater.inflate(R.layout.dial_details, null);

			TextView percentage = (TextView) dialView.findViewById(R.id.circ_util_percentage);
			TextView titleText = (TextView) dialView.findViewById(R.id.circ_util_title);
			try {

				String panelUtilPercentage = value.get(position);
				String panelTitleName = displayName.get(position);

				titleText.setText(panelTitleName);
				boolean isPacketLoss=false;


				// The percentage must be an integer string. On a parse failure the catch below
				// leaves the cell with its title only, with no dial or percentage text.
				int mutil_percentage = Integer.parseInt(panelUtilPercentage);

				if(panelTitleName.equals(mContext.getString(R.string.packet_loss)))
					isPacketLoss = true;

				Circle circ = new Circle(mContext.getActivity(), null,mutil_percentage, 100, 50, isPacketLoss);

				String text = panelUtilPercentage + "%";

				LinearLayout layout = (LinearLayout) dialView
						.findViewById(R.id.circ_util_layout);

				layout.addView(circ);

				percentage.setText(text);

			} catch (Exception e) {
				e.printStackTrace();
			}
			convertView = dialView;
		} 

		return convertView;
	}
	/**
	 * Appending to both lists together keeps them index-aligned; notifyDataSetChanged rebuilds the
	 * visible cells.
	 */
	public void addData(String values,String name) {

		value.add(values);
		displayName.add(name);
		notifyDataSetChanged();
	}
}
