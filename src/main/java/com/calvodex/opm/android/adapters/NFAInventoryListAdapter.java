/*
 * Binds inventory entries held as JSON objects to RecyclerView cards, in one of two modes set up
 * by the constructor. With the three-argument constructor, entries live in inventoryArray and the
 * category string (Devices, Interfaces, IPGroups or InterfaceGroups) decides which fields each
 * card shows and which views are hidden. With the two-argument constructor, entries live in
 * dataArray and each card shows only name, interface count and flow count under fixed labels.
 * onBindViewHolder picks the mode by whether inventoryArray is null, and changeCursor fills
 * inventoryArray, moving the adapter into the category mode.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NFAInventoryListAdapter extends RecyclerView.Adapter<NFAInventoryListAdapter.InventoryViewHolder> {

    /**
     * Compared with equals in onBindViewHolder, so it must be non-null whenever inventoryArray is
     * set.
     */
    private String category = null;

    private OPMUtil opmUtil = OPMUtil.INSTANCE;

    Cursor mCursor = null;
    Context context = null;
    private JSONArray inventoryArray;
    /**
     * Read only while inventoryArray is null.
     */
    private JSONArray dataArray = new JSONArray();
    private Typeface varel_regular;
    private Typeface monserrat_semiBold;

    /**
     * Leaves inventoryArray, category and both typefaces unset, so binding goes through the
     * dataArray branch.
     */
    public NFAInventoryListAdapter(Context context, JSONArray inventoryArray) {
        this.context = context;
        this.dataArray = inventoryArray;
    }

    public NFAInventoryListAdapter(Context context, JSONArray inventoryArray, String category) {
        this.context = context;
        this.category = category;
        this.inventoryArray = inventoryArray;

        varel_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        monserrat_semiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public InventoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inventoryListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.nfa_inventory_list_item, parent, false);
        return new InventoryViewHolder(inventoryListItem);
    }

    @Override
    public void onBindViewHolder(InventoryViewHolder holder, int position) {

        if (inventoryArray != null) {
            // Category mode: the entry at position must be a JSON object, since optJSONObject
            // returns null for anything else.
            JSONObject inventoryJsonObject = inventoryArray.optJSONObject(position);

            String category = this.category;
            String name = inventoryJsonObject.optString("Name");
            String ip = inventoryJsonObject.optString("IP");
            String intfCount = inventoryJsonObject.optString("IntfCount");

            holder.deviceName.setText(name);
            holder.deviceName.setTypeface(monserrat_semiBold);

            holder.deviceIp.setText(ip);
            holder.deviceIp.setTypeface(varel_regular);

            // Builds the label, two spaces, then the count tinted list_secondary_text; e.g.
            // IntfCount "8" gives the monitoring_interface_s text followed by "  8", with only the
            // 8 coloured.
            SpannableStringBuilder interfaceCount = new SpannableStringBuilder();
            String icount = inventoryJsonObject.optString("IntfCount");

            SpannableString intfCountText = new SpannableString(icount);
            intfCountText.setSpan(new ForegroundColorSpan(context.getColor(R.color.list_secondary_text)), 0, icount.length(), 0);

            interfaceCount.append(getString(R.string.monitoring_interface_s));
            interfaceCount.append("  ");
            interfaceCount.append(intfCountText);

            holder.interfaceCount.setText(interfaceCount, TextView.BufferType.SPANNABLE);
            holder.interfaceCount.setTypeface(varel_regular);

            // Devices cards end in this branch: the early return skips the utilisation text below,
            // and its layout is hidden instead.
            if (category.equals("Devices")) {
                //This is for devices category.
                SpannableStringBuilder pktCountSpanStringBuffer = new SpannableStringBuilder();
                String pktcount = inventoryJsonObject.optString("PktCount");
                String rImgName = inventoryJsonObject.optString("rImg");
                // The returned id is passed straight to getString, so getInventoryImage must give
                // a string resource id for the rImg value.
                int rImg = opmUtil.getInventoryImage(rImgName);
                holder.category.setText(getString(rImg));

                SpannableString pktCountText = new SpannableString(pktcount);
                pktCountText.setSpan(new ForegroundColorSpan(context.getColor(R.color.list_secondary_text)), 0, pktcount.length(), 0);

                pktCountSpanStringBuffer.append(getString(R.string.pktcount));
                pktCountSpanStringBuffer.append("  ");
                pktCountSpanStringBuffer.append(pktCountText);

                holder.pktcount.setText(pktCountSpanStringBuffer, TextView.BufferType.SPANNABLE);
                holder.pktcount.setTypeface(varel_regular);

                holder.utilLayout.setVisibility(View.GONE);
                return;
            } else if (category.equals("Interfaces")) {
                //This is for interface category.
                String rName = inventoryJsonObject.optString("rName");
                // Interface cards show rName in the IP slot, replacing the IP set above.
                holder.deviceIp.setText(rName);
                holder.utilLayout.setVisibility(View.VISIBLE);

                SpannableStringBuilder alertSpanStringBuffer = new SpannableStringBuilder();
                String alert = inventoryJsonObject.optString("alert");

                SpannableString alertCountText = new SpannableString(alert);
                alertCountText.setSpan(new ForegroundColorSpan(context.getColor(R.color.list_secondary_text)), 0, alert.length(), 0);

                alertSpanStringBuffer.append(getString(R.string.alarms));
                alertSpanStringBuffer.append("  ");
                alertSpanStringBuffer.append(alertCountText);

                // The category view carries the alarm count here, e.g. alert "3" gives the alarms
                // label, two spaces, then a tinted 3.
                holder.category.setText(alertSpanStringBuffer, TextView.BufferType.SPANNABLE);
                holder.category.setTypeface(varel_regular);


                holder.pktcount_layout.setVisibility(View.GONE);
                holder.interfaceCount.setVisibility(View.GONE);
            } else if (category.equals("IPGroups") || category.equals("InterfaceGroups")) {
                holder.ipaddress_layout.setVisibility(View.GONE);
                holder.category.setVisibility(View.GONE);
                holder.deviceIp.setVisibility(View.GONE);
                SpannableStringBuilder alertSpanStringBuffer = new SpannableStringBuilder();
                String alert = inventoryJsonObject.optString("alert");

                SpannableString alertCountText = new SpannableString(alert);
                alertCountText.setSpan(new ForegroundColorSpan(context.getColor(R.color.list_secondary_text)), 0, alert.length(), 0);

                alertSpanStringBuffer.append(getString(R.string.alarms));
                alertSpanStringBuffer.append("  ");
                alertSpanStringBuffer.append(alertCountText);
                holder.interfaceCount.setText(alertSpanStringBuffer, TextView.BufferType.SPANNABLE);
                holder.interfaceCount.setTypeface(varel_regular);
                holder.pktcount.setVisibility(View.GONE);
            }

            // Reached by Interfaces cards, group cards and any category that matched no branch;
            // e.g. IN "4 Mbps" with UtilIN "20" shows "4 Mbps (20 %)".
            String util_in = inventoryJsonObject.optString("UtilIN") + " %";
            String util_out = inventoryJsonObject.optString("UtilOUT") + " %";
            String inValue = inventoryJsonObject.optString("IN");
            String outValue = inventoryJsonObject.optString("OUT");

            String in = inValue + " (" + util_in + ")";
            String out = outValue + " (" + util_out + ")";

            holder.utilInTextView.setText(in);
            holder.utilInTextView.setTypeface(varel_regular);

            holder.utilOutTextView.setText(out);
            holder.utilOutTextView.setTypeface(varel_regular);

        } else {
            // List mode: labels are fixed English text, both are made visible, and no typeface is
            // applied because this mode never loads one.
            JSONObject jsonObject = dataArray.optJSONObject(position);
            String deviceName = jsonObject.optString("Name");
            String deviceIP = jsonObject.optString("IP");
            String interfaceCount = jsonObject.optString("IntfCount");
            String pktcount = jsonObject.optString("PktCount");

            holder.deviceName.setText(deviceName);
            holder.countLabel.setText("Interfaces");
            holder.countLabel.setVisibility(View.VISIBLE);
            holder.interfaceCount.setText(interfaceCount);
            holder.pktcountlabel.setText("Flows");
            holder.pktcountlabel.setVisibility(View.VISIBLE);
            holder.pktcount.setText(pktcount);
        }
    }

    /**
     * Resolves string resources against the context given to the constructor.
     */
    private String getString(int languageStringId) {
        return context.getString(languageStringId);
    }


    /**
     * Stores whatever JSONUtil maps the given name to; no redraw is requested, so cards already
     * bound keep their layout until they are bound again.
     */
    public void setCategory(String category) {
        this.category = JSONUtil.INSTANCE.getInventoryCategory(category);
    }

    /**
     * Reads inventoryArray when set, so the count follows the array last given to the
     * three-argument constructor or to changeCursor; otherwise reads dataArray.
     */
    @Override
    public int getItemCount() {

        return inventoryArray != null ? inventoryArray.length() : dataArray.length();
    }

    /**
     * A null array is ignored; otherwise the new array takes over item count and binding, and the
     * category set earlier still applies.
     */
    public void changeCursor(JSONArray inventoryArray) {
        if (inventoryArray == null) {
            return;
        }
        this.inventoryArray = inventoryArray;
        notifyDataSetChanged();
    }

    /**
     * Reads inventoryArray only, never dataArray; an index outside the array raises JSONException,
     * which is printed and answered with null.
     */
    public JSONObject getJsonObjectAtPosition(int position) {
        try {
            return (JSONObject) inventoryArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class InventoryViewHolder extends RecyclerView.ViewHolder {
        TextView deviceName;
        TextView deviceIp;
        TextView category;
        TextView interfaceCount;
        TextView pktcount;
        TextView utilInTextView;
        TextView utilOutTextView;
        TextView speedInTextView;
        TextView speedOutTextView;
        TextView countLabel;
        TextView pktcountlabel;
        LinearLayout utilLayout;
        LinearLayout speedLayout;
        LinearLayout dataLayout;
        LinearLayout ipLayout;
        LinearLayout ipaddress_layout;
        LinearLayout pktcount_layout;


        /**
         * Looks up each view once per inflated card so onBindViewHolder can set and hide them by
         * field; pktcount maps to the flow_count view and pktcount_layout to count_layout.
         */
        public InventoryViewHolder(View itemView) {
            super(itemView);

            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            deviceIp = (TextView) itemView.findViewById(R.id.device_ip);
            category = (TextView) itemView.findViewById(R.id.category);
            interfaceCount = (TextView) itemView.findViewById(R.id.interface_count);
            pktcount = (TextView) itemView.findViewById(R.id.flow_count);
            countLabel = (TextView) itemView.findViewById(R.id.count_label);
            pktcountlabel = (TextView) itemView.findViewById(R.id.pktcount_label);
            utilInTextView = (TextView) itemView.findViewById(R.id.util_in_textview);
            utilOutTextView = (TextView) itemView.findViewById(R.id.util_out_textview);
            utilLayout = (LinearLayout) itemView.findViewById(R.id.util_layout);
            ipaddress_layout = (LinearLayout) itemView.findViewById(R.id.ipaddress_layout);
            pktcount_layout = itemView.findViewById(R.id.count_layout);

        }


    }

}
