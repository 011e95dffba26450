package com.calvodex.opm.android.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.opm.android.fragments.OPMAlarmsFragment;
import com.calvodex.opm.android.utils.OPMDelegate;

/**
 * Pager over alarm tabs; only the tab matching mainBundle's "eventTypeFilter" receives a copy of
 * mainBundle, and every other tab gets a fresh bundle.
 */
public class AlarmsViewPagerAdapter extends FragmentStatePagerAdapter {
	public int count = 0;
	public String[] titleList = new String[]{};
    // alertType of each tab, parallel to titleList (AlarmsMainFragment leaves out disabled modules)
    public String[] valueList = new String[]{};
    public Bundle mainBundle;
    private boolean startFlag = false;


    public AlarmsViewPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		OPMAlarmsFragment fragment = new OPMAlarmsFragment();
        try {
        	int tab;

            // Maps the filter to the index of its tab in valueList; unknown values map to 0. For
            // example, with "TrapAlarms" at index 2, only page 2 is the start page.
            String filter = java.util.Objects.requireNonNull(mainBundle.getString("eventTypeFilter"));
            tab = 0;
            for (int i = 0; i < valueList.length; i++) {
                if (valueList[i].equalsIgnoreCase(filter)) tab = i;
            }

        	if (tab== position){
        		startFlag = true;
        	}else {
        	    startFlag = false;
            }
        }catch (Exception ex){
            // A null mainBundle or a missing filter throws here. The page is then treated as the
            // start page, but it only gets a copy of mainBundle if that bundle is not null.
            startFlag = true;
        }
        Bundle bundle;
        if(mainBundle !=null && startFlag) {
            // Each page gets its own copy, so the "flag" and "position" written here stay with that
            // page; with a missing filter every page is given mainBundle's values.
            bundle = new Bundle(this.mainBundle);
        	bundle.putBoolean("flag", true);
        	startFlag = false;
        }
        else {
        	bundle = new Bundle();
        	bundle.putBoolean("flag", false);
        }
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        // Runs for every page the pager creates, so this holds the most recently created page, not
        // necessarily the visible one.
        OPMDelegate.dINSTANCE.setalarmTabposition(position);
        OPMDelegate.dINSTANCE.alarmmainpage=false;
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows titleList, not the count field.
		return titleList.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList[position];
	}

	/**
	 * POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new mainBundle or
	 * titleList takes effect.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
