package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calvodex.opm.R;

import java.util.HashMap;
import java.util.List;

/**
 * Device tree of a dashboard widget (UIUtil.createNCMDeviceTree): one group per node text in
 * headers, its children the texts in data under that node; children holds the children's names
 * under the same key.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<String> headers;
    private final HashMap<String, List<String>> data;
    private final HashMap<String, List<String>> children;

    public ExpandableListAdapter(Activity activity, List<String> headers, HashMap<String, List<String>> data, HashMap<String, List<String>> children) {
        this.activity = activity;
        this.headers = headers;
        this.data = data;
        this.children = children;
    }

    private List<String> texts(int group) {
        List<String> l = data.get(headers.get(group));
        return l == null ? java.util.Collections.<String>emptyList() : l;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return texts(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return texts(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.list_group, parent, false);
        ((TextView) v.findViewById(R.id.lblListHeader)).setText(headers.get(groupPosition));
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tv.setText(texts(groupPosition).get(childPosition));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(150, 20, 0, 20);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
