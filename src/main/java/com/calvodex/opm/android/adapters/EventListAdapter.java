/*
 * Shows each JSONObject of a JSONArray as a card in a RecyclerView, with a message, a display
 * name, a time and a coloured status bar. The ViewHolder keeps the four views found in each
 * inflated card, and onBindViewHolder fills them from the object at the bound position.
 * getItemCount reads the same array's length, so the array decides both how many cards there are
 * and what they show. Status colours are looked up in OPMDelegate.dINSTANCE.defaultColors under
 * the keys "1" to "7".
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.OPMDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder>{
    /**
     * Used only in onBindViewHolder, to reach the assets when the fonts are loaded.
     */
    Context context;
    /**
     * The constructor stores the caller's array reference as it is; every bind and every count
     * reads it.
     */
    private JSONArray eventlist;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView a_message,onetext,fourtext;
        private View status;
        private ViewHolder(View itemView) {
            super(itemView);
            a_message = (TextView) itemView.findViewById(R.id.alarm_message);
            onetext=(TextView) itemView.findViewById(R.id.onetext);
            fourtext=(TextView) itemView.findViewById(R.id.fourtext);
            status = (View) itemView.findViewById(R.id.status_color);
        }
    }

    public EventListAdapter(JSONArray elist, Context context){
        eventlist=elist;
        this.context=context;
    }

    @Override
    public EventListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // The root of the layout must be a CardView or this cast fails; attachToRoot is false
        // because the RecyclerView attaches the view itself.
        CardView cv = (CardView)  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_alarm_list_expand, viewGroup, false);
        return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(EventListAdapter.ViewHolder viewHolder, int i){
        // Both typefaces are built from asset font files again on every bind.
        Typeface varela_regular = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/Roboto-Regular.ttf");
        Typeface varela_medium = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/Roboto-Medium.ttf");
        JSONObject object=null;
        try {
            // If the entry is not an object this throws, object stays null, and the holder keeps
            // whatever an earlier bind put in it.
            object=eventlist.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(object!=null){
            try
            {
                String message = object.optString("text");
                // Longer texts are cut to 77 characters plus "...", so the result is exactly 80
                // characters; a 100-character message becomes 77 + 3 = 80.
                if(message.length()>80)
                {
                    message = message.substring(0, 77) + "...";
                }
                viewHolder.a_message.setText(message);
                viewHolder.onetext.setText(object.optString("displayname"));
                viewHolder.fourtext.setText(object.optString("prettyTime"));
                viewHolder.a_message.setTypeface(varela_regular);
                viewHolder.onetext.setTypeface(varela_medium);
                viewHolder.fourtext.setTypeface(varela_regular);
                // getInt throws when "statusNum" is missing or not numeric. That leaves the colour
                // bar cleared, but the text and fonts set above stay.
                int statusnum=object.getInt("statusNum");
                // Values 1 to 6 each use the colour stored under the same key; every other value,
                // including 0 and negatives, falls to key "7".
                if(statusnum==1){
                    viewHolder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")));
                }
                else if(statusnum==2){
                    viewHolder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")));
                }
                else if(statusnum==3){
                    viewHolder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));
                }
                else if(statusnum==4){
                    viewHolder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")));
                }
                else if(statusnum==5){
                    viewHolder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")));
                }
                else if(statusnum==6){
                    viewHolder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("6")));
                }
                else{
                    viewHolder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")));
                }
            } catch (Exception e) {
                // Reached on any failure in the block: statusNum missing, a missing colour key, or
                // a colour string Color.parseColor rejects.
                viewHolder.status.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public int getItemCount() {
        return eventlist.length();
    }
}
