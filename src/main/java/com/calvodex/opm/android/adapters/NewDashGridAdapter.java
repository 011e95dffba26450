/*
 * Feeds a RecyclerView of dashboard widget cards, one per position up to widgetcount. Each card
 * shows a title and then either a Bitmap snapshot from imageSource or a live widget View that
 * addData(View, ...) stored for that slot. The caller's lists are kept by reference and replaced
 * slot by slot through the two addData overloads, each of which rebinds only that position.
 * Tapping a card puts the widget JSON on the shared OPMDelegate and asks the owning
 * NewWidgetFragment to show a PreviewFragment built from the same slots.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.NewWidgetFragment;
import com.calvodex.opm.android.fragments.PreviewFragment;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDashGridAdapter extends RecyclerView.Adapter<NewDashGridAdapter.ViewHolder> {

    private List<String> widget_keys = new ArrayList<>();
    /**
     * The item count comes from this value, not from the list sizes, so every list read by
     * position (titles, keys, images, widget JSON, second-request data) needs at least this many
     * entries.
     */
    private int widgetcount;
    public Activity getContext;
    public Context context;

    private List<String> widgetTitles = new ArrayList<String>();
    private String dashboardName;
    private NewWidgetFragment frag;
    public Properties properties = new Properties();
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    /**
     * Set on every bind and copied into a final local before the click listener is built, so each
     * listener keeps the title of its own card.
     */
    private String titleString = null;
    private List<Bitmap> imageSource = new ArrayList<>();
    private List<View> listOfWidgetViews = new ArrayList<>();
    private List<String> ncmdata_secondreqeust = new ArrayList<>();
    private List<JSONObject> i_Widgetdata = new ArrayList<>();

    private static final int TYPE_FULL=0;
    private static final int TYPE_HALF=1;
    int id = 0;
    public UIUtil uiUtil = UIUtil.INSTANCES;
    int height;
    private List<String> paths =new ArrayList<>();

    public NewDashGridAdapter(Activity context,String dashboardName, Context context1,NewWidgetFragment frag,List<Bitmap> imageSource ,int widgetcount,List<String> widgetTitle,HashMap<String,Integer> reqbackupmap,List<String> widget_keys,List<JSONObject> i_Widgetdata,List<String> ncmdata_secondreqeust,List<View> listOfWidgetViews) throws JSONException {
        this.getContext = context;
        this.widgetcount = widgetcount;
        this.dashboardName = dashboardName;
        this.context = context1;
        this.frag = frag;
        this.imageSource = imageSource;
        this.widgetTitles = widgetTitle;
        this.widget_keys = widget_keys;
        this.i_Widgetdata = i_Widgetdata;
        this.ncmdata_secondreqeust = ncmdata_secondreqeust;



        // Starts with one null slot per image; a null slot means the card shows its bitmap until
        // addData(View, ...) fills it.
        for(int i = 0;i < imageSource.size();i++) this.listOfWidgetViews.add(null);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The labels loaded here are what onBindViewHolder uses for title lookup, so binding sees
        // whatever was loaded at the last holder creation.
        properties = OPMDelegate.dINSTANCE.getProperties();
        View view = getContext.getLayoutInflater().inflate(R.layout.layout_new_dashgrid, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {

        // Holders are recycled, so visibility, child views left by an earlier widget, padding and
        // background are reset before this position is drawn.
        holder.bitView.setVisibility(View.GONE);
        holder.widgetView.setVisibility(View.GONE);
        holder.widgetView.removeAllViews();
        holder.textViewTitle.setPadding(0, 0, 0, 10);
        holder.cardView.setBackgroundResource(R.drawable.row_border);
        final String widgetTitleName = widgetTitles.get(pos);

        // The raw title is used as a properties key; when no label is found under it the raw title
        // is shown instead.
        if (widgetTitleName != null) {
            if (properties.getProperty(widgetTitleName) != null) {
                holder.textViewTitle.setText(properties.getProperty(widgetTitleName));
                titleString = properties.getProperty(widgetTitleName);
            } else {
                holder.textViewTitle.setText(widgetTitleName);
                titleString = widgetTitleName;
            }
            holder.textViewTitle.setMaxLines(1);
        }


        // The check runs on the shown text, the label after lookup, and such cards keep both the
        // image and the widget container hidden from the reset above.
        if (holder.textViewTitle.getText().equals("Device Summary")) {
            holder.textViewTitle.setPadding(0, 0, 0, 20);
            holder.widgetView.setPadding(0, 0, 0, 0);
        } else {
            if (listOfWidgetViews.get(pos) == null) {
                holder.bitView.setImageBitmap(imageSource.get(pos));
                holder.bitView.setVisibility(View.VISIBLE);
                holder.widgetView.setVisibility(View.GONE);
            } else {
                // A View can have only one parent, and this stored view may still sit in the
                // container of a holder that showed this position earlier, so it is detached
                // first; addView throws IllegalStateException otherwise.
                View view = listOfWidgetViews.get(pos);
                if(view.getParent() != null)
                {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                holder.widgetView.addView(view);
                holder.bitView.setVisibility(View.GONE);
                holder.widgetView.setVisibility(View.VISIBLE);
            }
        }

        final String finalTitle = titleString;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View view)
            {
                // pos is captured at bind time and picks the data, while the bundle position below
                // is read from getAdapterPosition at tap time; a null entry makes the tap do
                // nothing.
                JSONObject object = i_Widgetdata.get(pos);
                if(object != null)
                {
                    // Only the first key is used, and its value is read as the inner widget
                    // object; keys().next() throws NoSuchElementException on an object with no
                    // keys.
                    String key = object.keys().next();
                    JSONObject jsonObject = object.optJSONObject(key);
                    // Overall summary widgets have no preview
                    if (jsonObject == null || !(jsonObject.has("WidgetType")) || !(jsonObject.optString("WidgetType", "").equalsIgnoreCase("OverallSummary"))) {
                        // A preview opens when the inner object is missing, has no WidgetType, or
                        // has a WidgetType other than OverallSummary in any letter case.
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", holder.getAdapterPosition());
                        bundle.putString("dbname", dashboardName);
                        bundle.putString("wid", widget_keys.get(pos));
                        bundle.putString("WidgetName", finalTitle);
                        // The widget JSON reaches the preview as a string on the shared delegate,
                        // while the Widgetdata entry in the bundle is set to null.
                        opmDelegate.setWidgetDetails = i_Widgetdata.get(pos).toString();
                        bundle.putString("Widgetdata", null);
                        bundle.putString("ncmdata_secondrequest", ncmdata_secondreqeust.get(pos));
                        BaseFragment preview = new PreviewFragment();
                        preview.setArguments(bundle);
                        frag.switchContentFragment(preview);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_FULL, so all cards share one view type and one holder pool.
        return TYPE_FULL;

    }

    @Override
    public int getItemCount() {
        return widgetcount;
    }


    public void addData(Bitmap data, int position, JSONObject i_Widget, String ncmData_secondReqeust) {

        // Positions at or past the image list size are ignored with no change. The stored live
        // view is not cleared, so a slot that already has one keeps showing it over the new
        // bitmap.
        if (position < imageSource.size()) {
            imageSource.set(position, data);
            i_Widgetdata.set(position, i_Widget);
            ncmdata_secondreqeust.set(position, ncmData_secondReqeust);
            notifyItemChanged(position);
        }
    }

    public void addData(View views, int position, JSONObject i_Widget, String ncmData_secondReqeust) {
        if (position < imageSource.size()) {
            // From now on onBindViewHolder shows this view instead of the bitmap for the position;
            // the size guard uses imageSource, which also sized listOfWidgetViews.
            listOfWidgetViews.set(position, views);
            i_Widgetdata.set(position, i_Widget);
            ncmdata_secondreqeust.set(position, ncmData_secondReqeust);
            notifyItemChanged(position);
        }
    }


    public void swap(int firstPosition, int secondPosition){

    }


    /**
     * Caches the card's sub-views once per inflated item so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        RelativeLayout aview1 ;
        ImageView bitView;
        CardView cardView;
        LinearLayout widgetView;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.header);
            aview1 = (RelativeLayout) itemView.findViewById(R.id.click);

            bitView = (ImageView) itemView.findViewById(R.id.bitimage);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            widgetView = (LinearLayout) itemView.findViewById(R.id.widgetview);

        }


    }

}
