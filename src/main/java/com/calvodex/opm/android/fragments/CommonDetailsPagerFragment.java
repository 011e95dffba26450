/*
 * Shows a swipeable pager of detail pages (alarms by default, or devices and other types chosen
 * through fragmentType) and puts a custom title view on the host activity's action bar.
 * onCreateView builds the view once, sizes the CustomViewPager from the JSON array held in
 * OPMUtil's details data, and opens it at the "position" argument. onResume reapplies the action
 * bar every time the fragment returns. fragmentType must be set before onCreate, because it
 * decides both the options menu and the title. For alarms, the share item sends a link and a
 * summary of the current page's alarm through the system share sheet, and detaching clears the
 * shared details data.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter;
import com.calvodex.opm.android.utils.CustomViewPager;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMUtil;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.net.URL;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDetailsPagerFragment extends BaseFragment {
    CommonDetailsPagerAdapter adapter;
    /**
     * Public so the creator can choose the page type. It must be set before onCreate runs, since
     * onCreate, getTitle and onOptionsItemSelected all branch on it.
     */
    public CommonDetailsPagerAdapter.FragmentType fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm;
    CustomViewPager viewPager;
    int position;
    View view;
    View action_bar;
    ActionBar actionBar;
    ActionBar.LayoutParams layoutParams;
    TextView actionbarTitle;
    Context context;
    String entity_alarm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only alarm pagers get the share menu; changing fragmentType after this point neither
        // adds nor removes the menu.
        if (fragmentType == CommonDetailsPagerAdapter.FragmentType.alarm) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, so the pager, adapter and title view
        // are built only once and later calls just reuse them.
        if(view == null) {
            view = inflater.inflate(R.layout.alarms_pageradapter_layout, null);
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.alarmsTabLayout);
            tabLayout.setVisibility(View.GONE);
            viewPager = (CustomViewPager) view.findViewById(R.id.alarmsViewPager);
            viewPager.setOffscreenPageLimit(1);
            adapter = new CommonDetailsPagerAdapter(getChildFragmentManager());
            // One page by default, for example when there are no arguments, or when the stored
            // details data is null or is not a JSON array.
            int count = 1;
            int initialPosition = 0;
            Bundle args = getArguments();
            if(args!=null){
                String type = args.getString("type");
                if(Objects.equals(type, "Groups")){
                    viewPager.disableScroll(true);
                }
                entity_alarm = args.getString("entity");
            }
            if (args != null) {
                try {
                    String detailsData = OPMUtil.INSTANCE.getDetailsData();
                    // One page per element of the shared JSON array, so an array of 12 alarms
                    // gives 12 pages; a parse failure leaves count at 1.
                    if (detailsData != null) {
                        JSONArray jsonArray = new JSONArray(detailsData);
                        count = jsonArray.length();
                    }
                } catch (JSONException e) {
                }
                // Bundle.getInt returns 0 when "position" is absent, so the pager then opens on
                // the first page.
                initialPosition = args.getInt("position");
            }
            // The arguments, possibly null, are passed through so each page can read the same
            // extras.
            adapter.setData(fragmentType, count, args);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(initialPosition);
            viewPager.invalidate();
            // The custom title view is inflated once here and reused by initActonBar on every
            // resume.
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mInflater != null) {
                action_bar = mInflater.inflate(R.layout.action_bar, null);
                layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                actionbarTitle = (TextView) action_bar.findViewById(R.id.title);
            }
            initActonBar();
        }else {
            // A View can have only one parent, so it is detached from its previous container
            // before being returned; otherwise Android throws IllegalStateException when the view
            // is added again.
            if ((ViewGroup)view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        }

        return view;
    }

    /**
     * Installs the custom title view on the host activity's action bar. Any host that is not a
     * SliderBaseActivity is cast to StartRunActivity, so only these two activity types are
     * supported as hosts.
     */
    private void initActonBar(){
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity instanceof SliderBaseActivity) {
            actionBar  = ((SliderBaseActivity)getActivity()).getSupportActionBar();
            if(actionBar!=null){
                if(action_bar!=null){
                    actionBar.setCustomView(action_bar,layoutParams);
                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setIcon(null);
                    actionbarTitle.setText(getTitle());
                    actionbarTitle.setGravity(Gravity.START);
                }
            }
            ((SliderBaseActivity)getActivity()).hideDrawer();
        }else {
            // Unlike the slider branch, this path also forces the action bar to be visible with
            // show().
            actionBar = ((StartRunActivity)activity).getSupportActionBar();
            if(actionBar!=null) {
                actionbarTitle.setGravity(Gravity.START);
                actionbarTitle.setText(getTitle());
                actionBar.setIcon(null);
                actionBar.setCustomView(action_bar, layoutParams);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.show();
            }
        }
    }

    /**
     * Picks the action bar title from fragmentType; only types other than alarm and device read
     * the "fragment" argument.
     */
    private String getTitle() {
        switch (fragmentType) {
            case alarm:
                return getContext().getResources().getString(R.string.action_bar_alarm_details);
            case device:
                return getContext().getResources().getString(R.string.action_bar_device_details);
            default:
                // Example: "fragment" set to "search" with a "type" equal to the urls string gives
                // the URL details title. "InterfaceAd" gives the interface title unless the urls
                // string matches "Interfaces", any other value gives the URL title, and with no
                // "fragment" argument the device title stays.
                Bundle arguments = getArguments();
                String fragmentName = getContext().getResources().getString(R.string.action_bar_device_details);
                if (arguments != null && arguments.getString("fragment") != null) {
                    String type;
                    if (arguments.getString("fragment").equalsIgnoreCase("search")) {
                        type = arguments.getString("type");
                    }else if(arguments.getString("fragment").equalsIgnoreCase("InterfaceAd")){
                        type = "Interfaces";
                    } else {
                        type = getString(R.string.urls);
                    }
                    // A null type, as with "search" and no "type" argument, falls through to the
                    // interface details title.
                    if(type!=null && type.equalsIgnoreCase(getString(R.string.urls)))
                        fragmentName = getString(R.string.action_bar_url_details);
                    else
                        fragmentName = getString(R.string.action_bar_inf_details);
                }
                return fragmentName;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on first build, because onCreateView skips
        // initActonBar when it reuses the cached view.
        initActonBar();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared details array so that a later pager does not size itself from this
        // one's data.
        OPMUtil.INSTANCE.setDetailsData(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.alarmdetails_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable!=null){
                // mutate gives this icon its own drawable state, so the colour filter tints only
                // these menu icons and not other users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.actionbar_title_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the share item on alarm pagers is handled here; every item, including share, still
        // returns the superclass result.
        if (fragmentType == CommonDetailsPagerAdapter.FragmentType.alarm) {
            switch (id) {
                case R.id.share:
                    try {
                        String message;
                        try {
                            PagerAdapter adapter=Objects.requireNonNull(viewPager.getAdapter());
                            // Asks the adapter for the fragment at the current page. The cast
                            // assumes the pages are AlarmDetailsFragment instances, and the alarm
                            // is taken from that fragment's list at the same index as the page.
                            AlarmDetailsFragment fragment = (AlarmDetailsFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            JSONObject alarmObject = (JSONObject) fragment.alarmList.get(viewPager.getCurrentItem());
                            message = " \nMessage : " + alarmObject.optString("message") +
                                    ". \nTime: " + alarmObject.optString("modTime") +
                                    ".\nSeverity : " + alarmObject.optString("statusStr") +
                                    ".\nCategory : " + alarmObject.optString("category");
                        } catch (JSONException e) {
                            // If a field cannot be read, the link is still shared, just without
                            // the summary text.
                            message = "";
                        }
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.Share);
                        // The address has the form
                        // <domainString>://<serverName>:<port>/apiclient/ember/index.jsp#/Alarms/Alarm/Details/<entity
                        // of the current page>.
                        String baseurl = LoginUtil.INSTANCE.domainString + "://" + LoginUtil.INSTANCE.serverName + ":" + LoginUtil.INSTANCE.port;
                        String finalurl = "apiclient/ember/index.jsp#/Alarms/Alarm/Details/"+((AlarmDetailsFragment)Objects.requireNonNull(viewPager.getAdapter()).instantiateItem(viewPager,viewPager.getCurrentItem())).entity;
                        String url = baseurl + "/" + finalurl;
                        // Constructing a URL rejects a malformed address with
                        // MalformedURLException; the outer catch absorbs it, so no share sheet
                        // appears.
                        URL correctURL = new URL(url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, correctURL.toString() + "\n" + message);
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharealarm_mail_subject));
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, null));
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
