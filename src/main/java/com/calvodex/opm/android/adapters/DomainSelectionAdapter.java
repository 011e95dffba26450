/*
 * Lists domain names from a JSONArray and marks the selected one with a tick. Selecting by index
 * or by name updates both this adapter's defaultSection and LoginUtil.INSTANCE's defaultDomain,
 * then redraws, so the login state and the tick stay in step. Count and items come from the array,
 * not from ArrayAdapter's own list, which the constructor leaves empty.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.LoginUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class DomainSelectionAdapter extends ArrayAdapter<String> {

    String defaultSection = null;
    JSONArray values = null;
    Context context;
    LoginUtil loginUtil = LoginUtil.INSTANCE;

    public DomainSelectionAdapter(Context c, JSONArray list, final String domain){
        super(c, R.layout.layout_domain_selection_listitem, R.id.searchFieldName);
        this.defaultSection = domain;
        this.values = list;
        this.context = c;
    }

    /**
     * A negative position changes nothing but still redraws. An index past the array's end throws
     * JSONException, which is logged and leaves the selection as it was.
     */
    public void setSelection(int position) {
        if(position >= 0) {
            try {
                this.defaultSection = values.getString(position);
                loginUtil.defaultDomain = defaultSection;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Accepts any string, even one that is not in the list; in that case no row shows the tick.
     */
    public void setSelection(String domain) {
        this.defaultSection = domain;
        loginUtil.defaultDomain = defaultSection;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        super.getView(position, convertView, parent);


        View view = convertView;
        ViewHolder holder;

        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_domain_selection_listitem, null);
            holder = new ViewHolder();
            holder.fieldName = view.findViewById(R.id.searchFieldName);
            holder.selectTick = view.findViewById(R.id.selectTick);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        String domain = "";

        try {
            domain = values.getString(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.fieldName.setText(domain);

        // If reading failed, domain stays "". A null defaultSection never matches, so no tick is
        // shown.
        if (domain.equals(defaultSection)) {
            holder.selectTick.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned across
            // rows.
            holder.selectTick.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Returns "" when the index cannot be read, which matches what getView shows for such a row.
     */
    @Override
    public String getItem(int index){
        try {
            return values.getString(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getCount(){
        return values.length();
    }

    static class ViewHolder{
        TextView fieldName = null;
        View selectTick = null;
    }
}
