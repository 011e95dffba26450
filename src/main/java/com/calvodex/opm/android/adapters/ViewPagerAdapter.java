/*
 * Builds the tabs of a search results pager from a map of result category to matching JSON
 * objects. The constructor counts the entries for seven fixed category keys and sorts the keys so
 * larger counts come first and categories absent from the map come last. It keeps that order in
 * title. getItem hands the ordered titles and the map to SearchTabFragment, and getPageTitle turns
 * each key into a display label with its count in parentheses.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvodex.opm.android.fragments.SearchFragment;
import com.calvodex.opm.android.fragments.SearchTabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private String[] title;
    private HashMap<String, List<JSONObject>> childMap;
    private SearchFragment searchFragment;

    public ViewPagerAdapter(FragmentManager fm,List<String> childList,
                            HashMap<String, List<JSONObject>> map, Context context, SearchFragment searchFragment) {
        super(fm);
        String[] type = new String[childList.size()];
        // Only these seven keys become tabs; any other key in the map is ignored.
        title = new String[7];
        childMap = map;
        title[0] = "ALERT";
        title[1] = "DEVICE";
        title[2] = "URL";
        title[3] = "INTERFACE";
        title[4] = "NetFlow Devices";
        title[5] = "NetFlow Interfaces";
        title[6] = "IPGroups";
        Map<String, Integer> countMap = new HashMap<>();
        // Keys with no list are stored with a null count. If map itself is null, the first lookup
        // throws, the exception is swallowed, and no tabs are produced.
        try {
            for (String key : title) {
                if (childMap.get(key) != null) {
                    countMap.put(key, Objects.requireNonNull(map.get(key)).size());
                } else {
                    countMap.put(key, null);
                }
            }
        }catch (Exception ignored){
        }
        List<Map.Entry<String, Integer>> countMapList = new ArrayList<>(countMap.entrySet());
        // The sort is stable over HashMap iteration order, so keys with equal counts, including
        // the absent ones, keep whatever order the HashMap yields. For example, DEVICE 5, ALERT 2
        // and URL absent gives DEVICE, then ALERT, then URL and the other absent keys.
        countMapList.sort((o1, o2) -> {
            Integer count1 = o1.getValue();
            Integer count2 = o2.getValue();
            if (count1 == null && count2 == null) {
                return 0; // Both values are null, so they are equal
            } else if (count1 == null) {
                return 1; // count1 is null, so it should be placed after count2
            } else if (count2 == null) {
                return -1; // count2 is null, so it should be placed after count1
            } else {
                return count2.compareTo(count1); // Descending order for non-null values
            }
        });
        List<String> countTitleList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : countMapList) {
            countTitleList.add(entry.getKey());
        }
        title = countTitleList.toArray(new String[0]);
        this.searchFragment = searchFragment;
        this.getItem(0);
    }

    @Override
    public Fragment getItem(int position) {
        // Returning the current tabs
        return SearchTabFragment.getInstance(position,title,childMap, searchFragment);
    }

    @Override
    public int getCount() {
        // tab count.
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
         // generate title based on item position
        String indivisualTitle;
        // Any key without its own branch, including IPGroups, falls through to the IP Groups
        // label.
        if(title[position].equalsIgnoreCase("url")){
            indivisualTitle = "URL";
        } else if (title[position].equalsIgnoreCase("Alert")) {
            indivisualTitle = "Alarms";
        } else if (title[position].equalsIgnoreCase("interface")){
            indivisualTitle = "Interfaces";
        } else if (title[position].equalsIgnoreCase("Device")){
            indivisualTitle = "Devices";
        } else if (title[position].equalsIgnoreCase("notes")){
            indivisualTitle = "Notes";
        } else if (title[position].equalsIgnoreCase("Netflow Devices")){
            indivisualTitle = "NetFlow Devices";
        } else if (title[position].equalsIgnoreCase("NetFlow Interfaces")){
            indivisualTitle = "NetFlow Interfaces";
        } else {
            indivisualTitle = "IP Groups";
        }
        String com = title[position];
        // The count comes from serializing the list and parsing it back as a JSONArray. For
        // example, ALERT with three objects yields Alarms (3), and a category missing from the map
        // yields a count of 0. If the parse fails, the raw key is returned without a count.
        if (childMap.get(com) != null) {
            String size = childMap.get(com).toString();
            try {
                JSONArray jArray = new JSONArray(size);
                com = indivisualTitle + " (" + jArray.length() + ")";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            com = indivisualTitle.concat(" (0)");
        }
        return com;
    }
}
