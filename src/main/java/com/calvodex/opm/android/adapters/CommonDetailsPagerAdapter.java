/*
 * Pages through detail fragments of one kind, chosen by the FragmentType given to setData: alarm
 * details, device details, or general details for anything else. Every page gets its own copy of
 * the shared bundle with its index stored under "position", so pages differ only by that index.
 * setData must be called before pages are built; until then count is 0 and the pager has no pages.
 */
package com.calvodex.opm.android.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.opm.android.fragments.AlarmDetailsFragment;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.DeviceDetailsFragment;
import com.calvodex.opm.android.fragments.GeneralDetailsFragment;

public class CommonDetailsPagerAdapter extends FragmentStatePagerAdapter
{
	private FragmentType fragmentType = FragmentType.alarm;
	private int count = 0;
	private Bundle bundle;

	public CommonDetailsPagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
	}
	public enum FragmentType
	{
		alarm, device, general
	}

	/**
	 * Replaces the type, page count and bundle together. The bundle is copied for each page in
	 * getItem, not here.
	 */
	public void setData(FragmentType fragmentType, int count, Bundle bundle) {

		this.fragmentType = fragmentType;
		this.count = count;
		this.bundle = bundle;
	}

	@Override
	public Fragment getItem(int position) {
		if(fragmentType == FragmentType.alarm) {
			BaseFragment fragment = new AlarmDetailsFragment();
			// Copying keeps one page's "position" from overwriting another's in the shared bundle.
			Bundle b = new Bundle(bundle) ;
			b.putInt("position", position);
			fragment.setArguments(b);
			return fragment;
		}else if (fragmentType == FragmentType.device) {
			BaseFragment fragment = new DeviceDetailsFragment();
			Bundle b = new Bundle(bundle) ;
			b.putInt("position", position);
			fragment.setArguments(b);
			return fragment;
		}
		BaseFragment fragment = new GeneralDetailsFragment();
		Bundle b = new Bundle(bundle) ;
		b.putInt("position", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public int getCount()
	{
		return count;
	}
}
