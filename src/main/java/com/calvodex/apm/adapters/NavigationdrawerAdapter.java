/*
 * Feeds an expandable navigation drawer: group headers come from a list of titles, and each
 * group's children come from a map keyed by those titles. A flat array of drawable names supplies
 * one icon per child across all groups. setSelected records the group and child to highlight, and
 * getChildView compares each row against that pair to choose highlighted or plain colours and tint
 * the icon to match. Group 1 children index the icon array from 4 and group 2 children from 5, the
 * same offsets getSelected uses to turn the pair into a flat index, so the array layout and the
 * group sizes must agree.
 */
package com.calvodex.apm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.apm.R;

import java.util.HashMap;
import java.util.List;

public class NavigationdrawerAdapter extends BaseExpandableListAdapter {

	private Context context;
	private HashMap<String, List<String>> listDataChild;
	private List<String> listDataHeader;
	/**
	 * Drawable resource names in drawer order, one per child, read with the group offsets
	 * described for getSelected.
	 */
	String[] imgnames=null;
	/**
	 * The selected group and child both start at 0, so the first child of the first group is
	 * highlighted until setSelected is called.
	 */
	int grpid;
	int childid;
	int sel;

	public NavigationdrawerAdapter(Context context,
			HashMap<String, List<String>> listChildData, List<String> listDataHeader,String []imnames) {
		this.listDataChild = listChildData;
		this.listDataHeader = listDataHeader;
		this.context = context;
		imgnames = imnames;
	}

	/**
	 * Only records the pair and does not call notifyDataSetChanged, so rows already on screen keep
	 * their old highlight until the list redraws them.
	 */
	public void setSelected(int groupPosition, int childPosition) {
		grpid = groupPosition;
		childid = childPosition;

	}

	/**
	 * Turns the selected pair into a flat position: group 0 keeps the child index, group 1 adds 4
	 * and group 2 adds 5, so group 2 child 1 gives 6; any other group number returns the child
	 * index unchanged.
	 */
	public int getSelected() {
		int temp = childid;
		if (grpid == 2) {
			
			temp = childid + 5;
			
		} else if (grpid == 1) {
			temp = childid + 4;
		} 
		return temp;
	}

	/**
	 * Stores sel and asks the list to redraw its rows.
	 */
	public void setselected(int s) {
		sel = s;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Uses the header title at groupPosition as the key into the child map, so a title with no
		// entry in the map makes this call throw.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String childText = (String) getChild(groupPosition, childPosition);

		// A recycled view whose tag is not yet a holder leaves holder null, so the block below
		// builds one and attaches it in either case.
		ViewHolder holder=null;

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawer_list_item,
					null);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		if(holder==null){
			holder=new ViewHolder();
			holder.drawer_item_name=(TextView) convertView.findViewById(R.id.list_item_name);
			holder.drawer_item_img=(ImageView) convertView.findViewById(R.id.list_item_image);
			convertView.setTag(holder);
		}

		try {
			holder.drawer_item_name.setText(childText);
			if(childText.contains(" ")){
				String[] dbtype = childText.split("\\s+");
				String tety=dbtype[0];
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		// The row matching the recorded selection gets a light grey background, primary-colour
		// text and a primary-colour tint on its icon; every other row gets white, secondary text
		// colour and a secondary tint.
		if (childPosition==childid&&groupPosition==grpid) {		

			convertView.setBackgroundColor(Color.parseColor("#efefef"));	
			
			int rte;
			
			// The icon index uses the same offsets as getSelected, so group 1 child 2 reads
			// imgnames[6].
			if(groupPosition == 0){
				rte=context.getResources().getIdentifier(imgnames[childPosition], "drawable", context.getPackageName());
			}else if(groupPosition == 1){
				rte=context.getResources().getIdentifier(imgnames[childPosition+4], "drawable", context.getPackageName());
			}else{
				rte=context.getResources().getIdentifier(imgnames[childPosition+5], "drawable", context.getPackageName());
			}
			holder.drawer_item_img.setBackgroundResource(rte);

			holder.drawer_item_name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			Drawable background = holder.drawer_item_img.getBackground();
			// mutate gives this drawable its own state, so the MULTIPLY tint does not carry over
			// to other drawables loaded from the same resource.
			background.mutate().setColorFilter(context.getResources().getColor(R.color.colorPrimary),PorterDuff.Mode.MULTIPLY);
			holder.drawer_item_img.setImageDrawable(background);
		}

		else {

			
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.drawer_item_name.setTextColor(context.getResources().getColor(R.color.colorSecondaryText));
			int rt;
			if(groupPosition == 0){
				 // The same icon lookup as the highlighted branch, so a row switching between
				 // states keeps its icon and only the tint changes.
				 rt=context.getResources().getIdentifier(imgnames[childPosition], "drawable", context.getPackageName());
			}else if(groupPosition == 1){
				 rt=context.getResources().getIdentifier(imgnames[childPosition+4], "drawable", context.getPackageName());
			}else{
				 rt=context.getResources().getIdentifier(imgnames[childPosition+5], "drawable", context.getPackageName());
			}
			holder.drawer_item_img.setBackgroundResource(rt);
			Drawable background = holder.drawer_item_img.getBackground();
			background.mutate().setColorFilter(context.getResources().getColor(R.color.colorSecondaryText),PorterDuff.Mode.MULTIPLY);
			holder.drawer_item_img.setImageDrawable(background);
		}



		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Every group reports id 0, and hasStableIds returns false, so ids are not promised to
		// identify groups across data changes.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Group rows reuse a recycled view when one is given and only replace the title text.
			convertView = infalInflater.inflate(R.layout.grpheader, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.ListHeader);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}
	
	class ViewHolder{
		TextView drawer_item_name;
		ImageView drawer_item_img;
		}

}
