/*
 * Keeps an ordered list of label strings, shows them as rows with matching icons in a
 * RecyclerView, and lets drag and swipe gestures reorder or remove them through the
 * ItemTouchHelperAdapter callbacks. After each move, the first three labels are copied into menu
 * entries 1 to 3 of the hosting activity's navigation view, with matching titles and icons, and
 * the whole order is written to shared preferences. onItemMove casts the activity to
 * SliderBaseActivity, so only that kind of host can take a move. onItemMove also reads items 0 to
 * 2 without any check, so a move needs at least three labels.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.ItemViewHolder;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class RecyclerListAdapter extends RecyclerView.Adapter<ItemViewHolder>
        implements ItemTouchHelperAdapter {

    Activity activity;

    /**
     * The constructor copies the caller's labels into this list, so moves and dismissals change
     * only this adapter's order and never the caller's list.
     */
    private final List<String> mItems = new ArrayList<>();

    public RecyclerListAdapter(Activity activity,List<String> items) {
        mItems.addAll(items);
        this.activity = activity;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_list_row, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textView.setText(mItems.get(position));
        // The icon is picked by comparing the label with localized resource strings, and several
        // icons accept either the bottom or the menu variant of a label. A label that matches none
        // of them leaves whatever image the holder already shows.
        if(mItems.get(position).equals(activity.getResources().getString(R.string.alarms_title))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.alarm_new);
            holder.imageview.setImageDrawable(drawable);
        } else if(mItems.get(position).equals(activity.getResources().getString(R.string.bottom_navigation_netflow_label)) ||mItems.get(position).equals(activity.getResources().getString(R.string.menu_navigation_netflow_label))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.nfa_svg);
            holder.imageview.setImageDrawable(drawable);
        } else if(mItems.get(position).equals(activity.getResources().getString(R.string.bottom_navigation_monitoring_label))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.inventory);
            holder.imageview.setImageDrawable(drawable);
        } else if(mItems.get(position).equals(activity.getResources().getString(R.string.bottom_navigation_apm_label))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_apm_b);
            holder.imageview.setImageDrawable(drawable);
        } else if(mItems.get(position).equals(activity.getResources().getString(R.string.tools))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_tools_b);
            holder.imageview.setImageDrawable(drawable);
        } else if(mItems.get(position).equals(activity.getResources().getString(R.string.bottom_navigation_ncm_label)) ||mItems.get(position).equals(activity.getResources().getString(R.string.menu_navigation_ncm_label))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.config);
            holder.imageview.setImageDrawable(drawable);
        } else if(mItems.get(position).equals(activity.getResources().getString(R.string.bottom_navigation_oputils_label)) || mItems.get(position).equals(activity.getResources().getString(R.string.menu_navigation_oputils_label))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ipam_icon_s);
            holder.imageview.setImageDrawable(drawable);
        } else if(mItems.get(position).equals(activity.getResources().getString(R.string.menu_navigation_fwa_label)) || mItems.get(position).equals(activity.getResources().getString(R.string.bottom_navigation_fwa_label))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.firewall_svg_new);
            holder.imageview.setImageDrawable(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // The position must be within the list, or remove throws before any notification is sent.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moving by adjacent swaps shifts the items in between by one place. For example,
        // [A,B,C,D] moved from 0 to 2 swaps (0,1) then (1,2), giving [B,C,A,D].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mItems, i, i - 1);
            }
        }
        // List index j-1 feeds navigation menu item j for j = 1, 2 and 3, so menu item 0 is never
        // changed here. The icons use the same label-matching rules as onBindViewHolder.
        for (int j = 1; j < 4; j++) {
            Menu menuNav = ((SliderBaseActivity) activity).getNavigation().getMenu();
            MenuItem menuItem = menuNav.getItem(j);
            menuItem.setTitle(mItems.get(j - 1));
            if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.alarms_title))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.alarm_new));
            } else if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.bottom_navigation_netflow_label)) ||mItems.get(j - 1).equals(activity.getResources().getString(R.string.menu_navigation_netflow_label))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.nfa_svg));
            } else if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.bottom_navigation_monitoring_label))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.inventory));
            } else if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.bottom_navigation_apm_label))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_apm_b));
            } else if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.tools))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_tools_b));
            } else if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.bottom_navigation_ncm_label)) ||mItems.get(j - 1).equals(activity.getResources().getString(R.string.menu_navigation_ncm_label))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.config));
            } else if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.bottom_navigation_oputils_label)) || mItems.get(j - 1).equals(activity.getResources().getString(R.string.menu_navigation_oputils_label))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.ipam_icon_s));
            } else if(mItems.get(j - 1).equals(activity.getResources().getString(R.string.menu_navigation_fwa_label)) || mItems.get(j - 1).equals(activity.getResources().getString(R.string.bottom_navigation_fwa_label))) {
                menuItem.setIcon(activity.getResources().getDrawable(R.drawable.firewall_svg_new));
            }
        }
        // This second pass fixes titles and saved values. For labels that match none of its cases,
        // it sets the same title the first loop already set.
        Menu menu = ((SliderBaseActivity) activity).getNavigation().getMenu();
        SharedPreferences.Editor editor =
                OPMDelegate.dINSTANCE.preferencesUtil.getPreferences().edit();
        // Positions 0, 1 and 2 map to the keys "two", "three" and "four". These raw labels are
        // defaults that the loop below may overwrite with the bottom-navigation form.
        editor.putString("two",mItems.get(0));
        editor.putString("three",mItems.get(1));
        editor.putString("four",mItems.get(2));
        for (int i = 1; i < 4; i++) {
            MenuItem menuItem = menu.getItem(i);
            // Menu-variant labels are saved and shown as their bottom-navigation counterpart,
            // matched case-insensitively. For example, if item 0 equals menu_navigation_fwa_label,
            // "two" stores bottom_navigation_fwa_label and menu item 1 takes that title. This
            // overrides the title written in the first loop.
            if (mItems.get(i - 1).equalsIgnoreCase(activity.getResources().getString(R.string.menu_navigation_fwa_label))) {
                if(i == 1) {
                    editor.putString("two",activity.getResources().getString(R.string.bottom_navigation_fwa_label));
                } else if(i == 2) {
                    editor.putString("three",activity.getResources().getString(R.string.bottom_navigation_fwa_label));
                }else{
                    editor.putString("four",activity.getResources().getString(R.string.bottom_navigation_fwa_label));
                }
                menuItem.setTitle(activity.getResources().getString(R.string.bottom_navigation_fwa_label));

            } else if (mItems.get(i - 1).equalsIgnoreCase(activity.getResources().getString(R.string.menu_navigation_oputils_label))) {
                if(i == 1) {
                    editor.putString("two",activity.getResources().getString(R.string.bottom_navigation_oputils_label));
                } else if(i == 2) {
                    editor.putString("three",activity.getResources().getString(R.string.bottom_navigation_oputils_label));
                }else{
                    editor.putString("four",activity.getResources().getString(R.string.bottom_navigation_oputils_label));
                }
                menuItem.setTitle(activity.getResources().getString(R.string.bottom_navigation_oputils_label));

            } else if(mItems.get(i - 1).equalsIgnoreCase(activity.getResources().getString(R.string.menu_navigation_netflow_label))) {
                if(i == 1) {
                    editor.putString("two",activity.getResources().getString(R.string.bottom_navigation_netflow_label));
                } else if(i == 2) {
                    editor.putString("three",activity.getResources().getString(R.string.bottom_navigation_netflow_label));
                }else{
                    editor.putString("four", activity.getResources().getString(R.string.bottom_navigation_netflow_label));
                }
                menuItem.setTitle(activity.getResources().getString(R.string.bottom_navigation_netflow_label));
            } else if(mItems.get(i - 1).equalsIgnoreCase(activity.getResources().getString(R.string.menu_navigation_ncm_label))) {
                if(i == 1) {
                    editor.putString("two",activity.getResources().getString(R.string.bottom_navigation_ncm_label));
                } else if(i == 2) {
                    editor.putString("three",activity.getResources().getString(R.string.bottom_navigation_ncm_label));
                }else{
                    editor.putString("four",activity.getResources().getString(R.string.bottom_navigation_ncm_label));
                }
                menuItem.setTitle(activity.getResources().getString(R.string.bottom_navigation_ncm_label));
            }else{
                if(i == 1) {
                    editor.putString("two",mItems.get(i-1));
                } else if(i == 2) {
                    editor.putString("three",mItems.get(i-1));
                }else{
                    editor.putString("four",mItems.get(i-1));
                }
                menuItem.setTitle(mItems.get(i-1));

            }
        }
        // Labels from index 3 onward are saved as a JSON array under "topOrder". With exactly
        // three labels this stores an empty array, "[]".
        ArrayList<String> arrayList = new ArrayList<String>(mItems.subList(3, mItems.size()));
        editor.putString("topOrder",new JSONArray(arrayList).toString());
        StringBuilder combinedString = new StringBuilder();
        // All labels are joined with commas and no trailing separator, so [A,B,C] becomes "A,B,C".
        for(int i=0; i<mItems.size(); i++){
            if(i==mItems.size()-1) {
                combinedString.append(mItems.get(i));
                break;
            }
            combinedString.append(mItems.get(i)).append(",");
        }
        editor.putString("bottom_nav_values",combinedString.toString());
        // apply writes every key from this editor together in the background, so readers see
        // either the old order or the new one.
        editor.apply();
        // The list and the preferences are already updated when the view is told about the move.
        // Returning true tells the touch helper that the move was accepted.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
