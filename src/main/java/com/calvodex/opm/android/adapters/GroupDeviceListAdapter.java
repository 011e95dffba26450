/*
 * Shows a list of group members in a RecyclerView, one device_list row per member with its name
 * and type. Rows alternate background colours by position, and the name is always drawn in the
 * link colour. appendItems adds members to the end of the backing list and notifies only the
 * inserted range.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.GroupMember;

import java.util.List;

/**
 * A RecyclerView adapter that is used for displaying given list of devices
 * in a RecyclerView
 */
public class GroupDeviceListAdapter extends RecyclerView.Adapter<GroupDeviceListAdapter.ItemViewHolder>{


    Context context;

    List<GroupMember> resultArray;

    private final LayoutInflater inflater;

    private final int evenColor, oddColor, titleLinkColor;


    /**
     * The list is held by reference, so appendItems also grows the caller's list; the three
     * colours are resolved once here instead of on every bind.
     */
    public GroupDeviceListAdapter(Context context, List<GroupMember> devices) {

        this.context = context;

        this.resultArray = devices;

        inflater = LayoutInflater.from(context);

        evenColor = context.getColor(R.color.cell_background);

        oddColor = context.getColor(R.color.color_white);

        titleLinkColor = context.getColor(R.color.link_color);

    }



    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = inflater.inflate(R.layout.device_list, parent, false);

        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        // Even positions get cell_background and odd ones white, so row 0 and row 1 differ.
        holder.cl.setBackgroundColor(position % 2 == 0 ? evenColor : oddColor);

        GroupMember selectedDevice = resultArray.get(position);

        String deviceType = selectedDevice.getType();

        // Text and colour are set only when they differ from what the recycled row already shows,
        // which skips redundant updates on rebind.
        if (!deviceType.equals(holder.type.getText())) {

            holder.type.setText(deviceType);

        }

        if (holder.title.getCurrentTextColor() != titleLinkColor) {

            holder.title.setTextColor(titleLinkColor);

        }

        String deviceName = selectedDevice.getName();

        if (!deviceName.equals(holder.title.getText())) {

            holder.title.setText(deviceName);

        }

    }



    @Override
    public int getItemCount() {

        return resultArray.size();

    }



    // gets the member at a given index, or null if there is none
    public GroupMember getJsonObjectAtPosition(int position) {
        // Any exception, such as a negative index or one past the end, yields null, so callers
        // must handle a null member.
        try {
            return resultArray.get(position);
        } catch (Exception error) {
            return null;
        }
    }


    public void appendItems(List<GroupMember> items) {

        if (items == null || items.isEmpty()) {

            return;

        }

        // The old size is taken before addAll and becomes the first inserted index: 5 members plus
        // 3 new ones notify positions 5 to 7.
        int currentListSize = resultArray.size();
        resultArray.addAll(items);
        notifyItemRangeInserted(currentListSize, items.size());

    }


    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout cl;

        private TextView title, type;


        public ItemViewHolder(View itemView) {

            super(itemView);

            cl = itemView.findViewById(R.id.constraint_layout);

            title = itemView.findViewById(R.id.device_name);

            type = itemView.findViewById(R.id.device_type);

        }

    }



}
