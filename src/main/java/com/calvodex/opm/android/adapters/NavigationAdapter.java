package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.opm.R;

/**
 * This is the adapter class NavigationAdapter which provides views for all the menus in the Navigation Drawer.
 */
public class NavigationAdapter extends ArrayAdapter<String> {

    /**
     * Index of the highlighted row; getView compares each position against it.
     */
    int selectedItem = 0;
    /**
     * Indexed by list position, so the order must match the navigation_menu string array. Its
     * length is also the row count.
     */
    Integer[] navigationIcons = {R.drawable.dash_dashborad_menu, R.drawable.alarm_dash_menu, R.drawable.monitoring_dash_menu, R.drawable.flow_analysis_menu, R.drawable.dash_scanner_menu, R.drawable.dash_settings_menu, R.drawable.abt_dash_menu};
    String[] navigationItem = null;
    Integer[] ids = {R.id.dashboard, R.id.alarms, R.id.devices, R.id.scanner, R.id.aboutus, R.id.settings};

    public NavigationAdapter(Context context, int selectedItem){
        super(context, R.layout.layout_navigation_menu);
        this.selectedItem = selectedItem;
        // getView reads this by position up to navigationIcons.length, so the array needs at least
        // that many entries.
        navigationItem = context.getResources().getStringArray(R.array.navigation_menu);
    }

    /**
     * Helper method which finds and initiates all the view in the layout.
     * @param view - View to be initiated.
     * @return - Returns the View holder object for corresponding views.
     */
    private ViewHolder initiateViews(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.menuName = (TextView) view.findViewById(R.id.menu);
        viewHolder.menuImage = (ImageView) view.findViewById(R.id.menuImageView);
        // Kept as the view's tag so recycled rows reuse the holder instead of looking the views up
        // again.
        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Sets the selected item in the drawer.
     * @param position - the selected menu like Dashboard, Alarms.
     */
    public void setSelectedMenu(int position){

        this.selectedItem = position;
        // Rebinds every row so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }

    public  static class ViewHolder{
        TextView menuName = null;
        ImageView menuImage = null;
    }
    @Override
    public View getView(int position, View convertView,  ViewGroup parent) {

        if(convertView == null){

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_navigation_menu, null);
            initiateViews(convertView);

        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.menuName.setText(navigationItem[position]);
        holder.menuImage.setImageResource(navigationIcons[position]);

     // Both branches set selection and background because rows are recycled; a reused row would
     // otherwise keep another row's highlight.
     if(selectedItem == position) {
            holder.menuName.setSelected(true);
            convertView.setBackgroundColor(Color.parseColor("#9f9d9d"));
            holder.menuImage.setSelected(true);
        }
         else{
             holder.menuName.setSelected(false);
             holder.menuImage.setSelected(false);
             convertView.setBackgroundResource(R.drawable.listitem_selector);
         }

        return convertView;
    }

    @Override
    public int getCount() {
        // The count comes from the icon array because the super constructor was given no items.
        return navigationIcons.length;
    }


    @Override
    public long getItemId(int i) { return i ;
    }
}
