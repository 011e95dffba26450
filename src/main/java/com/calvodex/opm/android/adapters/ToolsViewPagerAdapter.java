/*
 * Provides the pages of a tools pager, creating one ToolsFragment per entry in titleList and
 * labeling each page with that entry. Each fragment receives an int "tag" argument chosen by its
 * title.
 */
package com.calvodex.opm.android.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvodex.opm.android.fragments.ToolsFragment;

import java.util.ArrayList;

public class ToolsViewPagerAdapter extends FragmentPagerAdapter{
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Empty until a caller assigns it; while empty, the pager has no pages.
     */
    public String[] titleList = {};

    public ToolsViewPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ToolsFragment fragment = new ToolsFragment();
        fragment.setArguments(getBundle(titleList[position]));
        return fragment;
    }

    private Bundle getBundle(String title){
        int tag;
        // Exact, case-sensitive match: "Snmp Tool" gives 3, "Address Monitoring" gives 1, "Network
        // Monitoring" gives 2, and any other title gives 0.
        switch (title){
            case "Snmp Tool":
                tag = 3;
                break;
            case "Address Monitoring":
                tag = 1;
                break;
            case "Network Monitoring":
                tag = 2;
                break;
            default:
                tag = 0;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        return bundle;
    }

    @Override
    public int getCount() {
        return titleList.length;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}
