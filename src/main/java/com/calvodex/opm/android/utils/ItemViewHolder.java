/*
 * Holds the views of one recycler list row, an icon, a text and the row layout, looked up once by
 * id so a recycler adapter can rebind them without searching again.
 */
package com.calvodex.opm.android.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;

public class ItemViewHolder extends RecyclerView.ViewHolder{
	public TextView textView;
	public ImageView imageview;
	public LinearLayout recycler_item_layout;

	public ItemViewHolder(View itemView) {
		super(itemView);
		imageview = itemView.findViewById(R.id.list_icon);
		textView = itemView.findViewById(R.id.list_text);
		recycler_item_layout = itemView.findViewById(R.id.recycler_item_layout);
	}
}
