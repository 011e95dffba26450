/*
 * Lists the wireless clients of one device by label and opens a details page for the tapped
 * client. Each row shows an entry of dlist_label. A tap builds a WlanClientDetailsPage whose
 * arguments carry the dlist_specific entry at the same position and the device name, then swaps
 * the page into R.id.container.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.WlanClientDetailsPage;
import com.calvodex.opm.android.utils.GetTable;

import java.util.List;

public class WlcClientsAdapter extends RecyclerView.Adapter<WlcClientsAdapter.ViewHolder> implements
        GetTable.ClickedTableCell {


    public String devicename;
    public Activity activity;
    private List<String> dlist_specific;
    /**
     * Row labels; their count sets the item count, and dlist_specific must have an entry at each
     * of these positions.
     */
    private List<String> dlist_label;
    public FragmentManager fragmentManager;

    public WlcClientsAdapter(Activity activity, List<String> dlist_label, String devicename, List<String> dlist_specific, FragmentManager fragmentManager) {
        this.activity = activity;
        this.dlist_label = dlist_label;
        this.devicename = devicename;
        this.dlist_specific = dlist_specific;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.layout_ssid_client_list, null);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textViewTitle.setText(dlist_label.get(position));
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so the page opened is for the row as it
                // was when bound.
                BaseFragment fragment = new WlanClientDetailsPage();
                Bundle bundle = new Bundle();
                bundle.putString("client_ssid", dlist_specific.get(position));
                bundle.putString("client_deviceName", devicename);
                fragment.setArguments(bundle);
                // Adding the transaction to the back stack lets the back button return to this
                // list.
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dlist_label.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        RelativeLayout relativeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.client_name);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.clicklayout);
        }
    }

    /**
     * Row taps are handled by the listener set in onBindViewHolder, so this callback does nothing.
     */
    @Override
    public void clickedCellAt(int row, int cellID, String titile) {

    }

}
