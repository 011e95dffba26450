/*
 * Builds a category detail screen from fragment arguments: a header with the category name, a
 * circle of down devices against the total, an alarm circle broken down by severity, and a tabbed
 * pager of utilization pages. initData reads the arguments, turns either "all devices" name into a
 * null category and passes that category both to UtilizationAdapter and to the alarm count query.
 * Alarm counts come from calling loadInBackground directly on the current thread, and their
 * per-severity totals feed the circle view chosen by the stored build number. The inflated view is
 * cached so that later onCreateView calls reuse it.
 */
package com.calvodex.opm.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.adapters.UtilizationAdapter;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.views.AlarmCircleView;
import com.calvodex.opm.android.views.AlarmCircleViewV11;
import com.calvodex.opm.android.views.Circle;
import com.calvodex.opm.android.views.ZoomPageTransformer;

import org.json.JSONObject;

public class DashDetails extends BaseFragment implements ViewPager.OnPageChangeListener {
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    View parentView = null;
    ViewPager viewPager = null;
    UtilizationAdapter utilizationAdapter = null;
    /**
     * Category passed to the queries; null stands for all devices.
     */
    String category = null;
    /**
     * Alarm total from the arguments, used only when the database returns no rows for the
     * category.
     */
    String alarmCount;

    OPMDelegate opmDelegate= OPMDelegate.dINSTANCE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call builds everything; later calls only detach the cached view from its
        // previous parent so it can be added again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_dash_details, null);
            initActionBar();
            initFragment();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
        }
        return parentView;
    }

    private void initFragment() {
        viewPager = (ViewPager) parentView.findViewById(R.id.dash_list_pager);
    }

    private void initData() {
        final Bundle bundle = getArguments();
        // Nothing is built unless there is both a connection and arguments; initFragment runs
        // again here and looks up the same pager.
        if (opmUtil.checkNetworkConnection() && bundle != null) {
            initFragment();

            category = bundle.getString(getString(R.string.key_catg_type));
            alarmCount = bundle.getString(getString(R.string.key_alarm));
            String categoryName = bundle.getString(getString(R.string.key_dev_devicename));
            String downCount = bundle.getString(getString(R.string.key_dev_count));
            String total = bundle.getString(getString(R.string.key_bus_total));

            final TextView categoryTextView = (TextView) parentView.findViewById(R.id.category_name);
            categoryTextView.setText(categoryName);

            String status = bundle.getString(getString(R.string.key_dev_numericStatus));
            if (status != null) {
                Integer.parseInt(status);
            }

            // The value read from key_catg_type is replaced by the display name, so queries use
            // the name shown in the header. Matching either all-devices string turns it into null.
            category = categoryName;
            if (category.equals(getString(R.string.all_devices)) || category.equals(getString(R.string.all_devices_text))) {
                category = null;
            }

            utilizationAdapter = new UtilizationAdapter(this, category);
            viewPager.setAdapter(utilizationAdapter);
            // Keeps three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageTransformer(true, new ZoomPageTransformer());

            TabLayout tabLayout = (TabLayout) parentView.findViewById(R.id.tabs);
            viewPager.addOnPageChangeListener(DashDetails.this);
            tabLayout.setupWithViewPager(viewPager);

            // The alarm circle is built before the down-device circle, and each is added to its
            // own layout.
            getAlarmSeverityByCount();

            getDownDeviceCircle(total, downCount);
        }
    }

    /**
     * Shows "down/total", for example "3/20", and draws a Circle from the same two numbers, so
     * both strings must parse as integers.
     */
    private void getDownDeviceCircle(String total, String downCount) {
        final LinearLayout downDeviceLayout = (LinearLayout) parentView.findViewById(R.id.down_device_view);
        final TextView downDeviceCountTextView = (TextView) parentView.findViewById(R.id.down_count);

        downDeviceCountTextView.setText(downCount + "/" + total);

        final Circle circle = new Circle(getActivity(), null,
                Integer.parseInt(downCount), Integer.parseInt(total), 50, false);
        downDeviceLayout.addView(circle);
    }

    private void getAlarmSeverityByCount() {
        // The loader's query runs directly on this thread instead of through LoaderManager, so the
        // cursor is available before onCreateView returns and must be closed here.
        final Cursor cursor = (Cursor) opmUtil.getAlarmCountByCategory(category).loadInBackground();
        if (cursor == null) {
            return;
        }

        final JSONObject severityJSON = new JSONObject();
        int sum = 0;
        // With no rows, the circle gets an empty severity map and the argument total in place of a
        // computed sum.
        if(cursor.getCount() == 0){
            cursor.close();
            getAlarmCircle(severityJSON, Integer.parseInt(alarmCount));
            return ;
        }
        try {
            // Each row holds a severity and its count(*) value; the counts are summed and stored
            // under their severity. Rows (1, "4") and (3, "2") give {"1":"4","3":"2"} and a sum of
            // 6. An exception stops the loop, but the partial map and sum are still drawn.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String count = cursor.getString(cursor.getColumnIndex("count(*)"));
                sum += Integer.parseInt(count);
                severityJSON.put(cursor.getString(cursor.getColumnIndex("alr_severity")), count);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        getAlarmCircle(severityJSON, sum);
    }

    private void getAlarmCircle(JSONObject severityJSON, int sum) {
        TextView alarmCountTextView = (TextView) parentView.findViewById(R.id.alarm_count);
        alarmCountTextView.setText(String.valueOf(sum));

        LinearLayout alarmParentLayoutView = (LinearLayout) parentView.findViewById(R.id.alarm_view);

        String buildNumber = opmDelegate.readEncryptedValue("build_no", "");

        // A stored build number containing "11" selects AlarmCircleViewV11; any other value
        // selects AlarmCircleView.
        if (buildNumber.contains("11")) {
            AlarmCircleViewV11 alarmCircle = new AlarmCircleViewV11(getActivity(), null, severityJSON, sum, 50);
            alarmParentLayoutView.addView(alarmCircle);
        } else {
            AlarmCircleView alarmCircle = new AlarmCircleView(getActivity(), null, severityJSON, sum, 50);
            alarmParentLayoutView.addView(alarmCircle);
        }


    }

    /**
     * Sets the title through the ActionBarListener when one exists and also directly on the host
     * activity's support action bar, then hides the drawer; the cast requires the host to be a
     * SliderBaseActivityV11.
     */
    private void initActionBar() {
        ActionBarListener actionBarListner = getActionBarListner();
        if (actionBarListner != null) {
            actionBarListner.setActionBarTitle(getString(R.string.action_bar_device_details), false, true);
        }
        SliderBaseActivityV11 baseActivity = (SliderBaseActivityV11)getActivity();
        ActionBar actionBar = baseActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(this.getString(R.string.action_bar_device_details));
        baseActivity.hideDrawer();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Maps severities 1 to 5 to the critical, trouble, attention, down and clear icons, and
     * returns 0 for any other value.
     */
    private int getSeverityResource(final int severity) {
        int resource = 0;
        switch (severity) {
            case 1:
                resource = R.drawable.ic_critical;
                break;
            case 2:
                resource = R.drawable.ic_trouble;
                break;
            case 3:
                resource = R.drawable.ic_attention;
                break;
            case 4:
                resource = R.drawable.ic_down;
                break;
            case 5:
                resource = R.drawable.ic_clear;
                break;
            default:
                break;
        }
        return resource;
    }
}
