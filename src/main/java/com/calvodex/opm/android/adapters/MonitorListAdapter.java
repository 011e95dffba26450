/*
 * Shows one of several monitoring lists in a RecyclerView: business views, subnets, device-style
 * lists (a business view's devices, down devices, inventory groups) and general cells such as
 * interfaces and URLs. The title string, compared with string resources, picks the layout and the
 * JSON shape, along with whether bviewname is set. The constructor turns subnet data into
 * position-indexed parallel lists, onCreateViewHolder picks one of three holder types, and
 * onBindViewHolder repeats the same title tests to cast the holder and fill it from jsonData at
 * the adapter position. Swipe-to-reveal rows share one ViewBinderHelper keyed by each row's JSON
 * text, plus the isSwipeopen and swipedPosition fields that closeSwipe uses to close the
 * remembered row. Row taps store the source array in OPMUtil and switch the host BaseFragment to a
 * details fragment.
 */
package com.calvodex.opm.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment;
import com.calvodex.opm.android.fragments.CustomDialogFragment;
import com.calvodex.opm.android.fragments.DeviceDetailsFragment;
import com.calvodex.opm.android.fragments.MonitorTabDetails;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The row count comes from the constructor's count argument, not from jsonData, so the caller must
 * pass a count that fits the array each mode reads. In the device, interface, URL and
 * business-view modes, a position past the data finds no object and the holder is left as it was.
 */
public class MonitorListAdapter extends RecyclerView.Adapter {
    /**
     * Used for every resource lookup, and above all for the string resources that title is
     * compared with in each bind.
     */
    public Context context;
    /**
     * Keeps each swipe layout's open or closed state across recycling, keyed by the row object's
     * JSON text. Both the bind calls and closeSwipe must build that key the same way for a row to
     * be found again.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    private Activity activity;
    /**
     * Raw payload for the whole list. Each mode reads different keys from it:
     * BusinessView.Details, rows, downdevices, DownDevices.Details, groups, List, URL, or one
     * object per subnet key.
     */
    private JSONObject jsonData;
    /**
     * Chooses the mode in both onCreateViewHolder and onBindViewHolder. Unless it equals one of
     * the compared strings, rows fall through to the general cell branch.
     */
    private String title;
    /**
     * When not null, the list switches from the business view list to the device layout, whichever
     * title it has.
     */
    private String bviewname;
    /**
     * Returned unchanged by getItemCount.
     */
    private int count;
    /**
     * Shared by all rows and records the last row swiped open. It is set by every row's onOpened
     * and cleared in closeSwipe and when the device row it records closes.
     */
    private boolean isSwipeopen = false;
    /**
     * Adapter position of the row that last reported onOpened. closeSwipe reads the JSON object at
     * this index to rebuild the key of the row to close.
     */
    private int swipedPosition = 0;
    /**
     * Host fragment; each row tap calls switchContentFragment on it to show a details screen.
     */
    private BaseFragment frag;
    /**
     * Subnet display names, kept index-aligned with subnetKeys after sorting; an entry is "" when
     * the key's value is not an object.
     */
    private List<String> subnetDisplayKeys = new ArrayList<>();
    /**
     * Subnet keys in sorted order; the tap handler passes the key at the tapped position as
     * "subnet".
     */
    private List<String> subnetKeys = new ArrayList<>();
    /**
     * Device Status values per subnet. onBindViewHolder only checks whether this list is empty, to
     * decide whether subnet data was built.
     */
    private List<List<Integer>> statusLists = new ArrayList<>();
    /**
     * Device Label strings per subnet, indexed by adapter position and counted into the status
     * dots in onBindViewHolder.
     */
    private List<List<String>> labelLists = new ArrayList<>();

    /**
     * Read once here. The value "OPMCentral" locks row swiping and shows the probe name in device
     * rows.
     */
    String product_context = "";
    String from = "";
    String to = "";


    /**
     * Stores the inputs and reads the product context; only the subnets title does more work. For
     * subnets it reads each key of jsonData as one subnet, orders subnets by device count, and
     * builds the label lists the bind step indexes by position.
     */
    public MonitorListAdapter(Activity activity, JSONObject data, Context context, BaseFragment frag, String title, String business_count,
                              String bviewname, int count) {
        super();
        this.activity = activity;
        this.context = context;
        this.jsonData = data;
        this.frag = frag;
        this.title = title;
        this.bviewname = bviewname;
        this.count = count;
        product_context = OPMDelegate.dINSTANCE.readEncryptedValue("productContext", activity.getString(R.string.opm_productcontext_default_value));


        // Subnet mode expects jsonData to map each subnet key to an object with displayName and an
        // optional data array of devices.
        if (title.equals(context.getResources().getString(R.string.subnets)) && jsonData != null) {

            Iterator<String> keys = jsonData.keys();


            List<JSONObject> subnetArray = new ArrayList<>();
            List<Integer> dataSize = new ArrayList<>();

            int index = 0;

            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject subnet = jsonData.optJSONObject(key);
                // Added for every key, even when its value is not an object, so subnetKeys,
                // subnetDisplayKeys, subnetArray and dataSize stay the same length and share
                // indices.
                subnetKeys.add(key);

                if (subnet != null) {
                    subnetDisplayKeys.add(subnet.optString("displayName"));
                } else {
                    subnetDisplayKeys.add("");
                }

                if (jsonData.has(key)) {
                    subnetArray.add(jsonData.optJSONObject(key));

                    // A subnet without a data array counts as 0 devices and sorts to the end.
                    if (subnet != null && subnet.has("data")) {
                        JSONArray data1 = subnet.optJSONArray("data");
                        dataSize.add(data1.length());
                    } else {
                        dataSize.add(0);
                    }
                    // index counts keys whose value is an object. If none are, no lists are built
                    // and statusLists stays empty, which onBindViewHolder checks before reading
                    // labelLists.
                    if (subnet != null) {
                        index++;
                    }
                }


            }

            // The sort reads dataSize at the same indices as subnetArray. dataSize gets one entry
            // per subnet, 0 for those without a "data" array.
            if (index != 0) {
                // Bubble sort in descending device count. It swaps only when the left count is
                // strictly smaller, so subnets with equal counts keep their key order. Example:
                // counts [2, 5, 0] become [5, 2, 0] after one swap in the first pass.
                int size = subnetArray.size();
                // Perform the sorting logic to arrange subnets with more devices first
                for (int i = 0; i < size; i++) {
                    // Each pass moves the smallest remaining count to position size - i - 1, so
                    // the inner bound shrinks by one per pass.
                    for (int j = 1; j < size - i; j++) {
                        if (dataSize.get(j - 1) < dataSize.get(j)) {
                            // Swap subnets
                            JSONObject temp = subnetArray.get(j - 1);
                            // All four lists are swapped at the same indices; swapping only some
                            // of them would pair names, keys and device counts from different
                            // subnets.
                            subnetArray.set(j - 1, subnetArray.get(j));
                            subnetArray.set(j, temp);

                            // Swap corresponding keys and display names
                            String keyTemp = subnetKeys.get(j - 1);
                            subnetKeys.set(j - 1, subnetKeys.get(j));
                            subnetKeys.set(j, keyTemp);

                            String displayNameTemp = subnetDisplayKeys.get(j - 1);
                            subnetDisplayKeys.set(j - 1, subnetDisplayKeys.get(j));
                            subnetDisplayKeys.set(j, displayNameTemp);

                            // Swap corresponding dataSize
                            int dataSizeTemp = dataSize.get(j - 1);
                            dataSize.set(j - 1, dataSize.get(j));
                            dataSize.set(j, dataSizeTemp);
                        }
                    }
                }

                // Iterate through the sorted subnets
                for (int i = 0; i < subnetArray.size(); i++) {
                    // Runs after the sort, so labelLists comes out in the same order as
                    // subnetKeys, and onBindViewHolder indexes all of them by adapter position. A
                    // subnet without "data" adds empty lists here.
                    List<Integer> statusList = new ArrayList<>();
                    List<String> labelList = new ArrayList<>();
                    // A null entry (a key whose value was not an object) also gets empty lists, so
                    // labelLists still has one entry per subnet key.
                    if (subnetArray.get(i) != null && subnetArray.get(i).has("data")) {
                        // Retrieve the data array from "data"
                        JSONArray data1 = subnetArray.get(i).optJSONArray("data");
                        dataSize.add(data1.length());
                        for (int j = 0; j < data1.length(); j++) {
                            JSONObject jsonObject1 = data1.optJSONObject(j);
                            // optInt gives 0 and optString gives "" when a field is missing. A
                            // missing Label matches none of the known labels and is not counted in
                            // any dot, though it still counts toward the device total.
                            statusList.add(jsonObject1.optInt("Status"));
                            labelList.add(jsonObject1.optString("Label"));
                        }
                    }
                    statusLists.add(statusList);
                    labelLists.add(labelList);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;
        if ((title.equals(context.getResources().getString(R.string.business_view)) && bviewname == null) || title.equals(context.getResources().getString(R.string.subnets))) {
            // Inflated with no parent, so the inflater applies no layout parameters from the
            // parent to the root view.
            view = activity.getLayoutInflater().inflate(R.layout.layout_monitorlist_expand_grid, null);

            if (title.equals(context.getResources().getString(R.string.subnets))) {
                // Builds a horizontal status row in code, with id 0, for subnet rows only.
                // ViewHolder2 finds it by that id, and onBindViewHolder shows or hides its slots
                // for each subnet.
                LinearLayout view1 = new LinearLayout(context);
                view1.setId(0);
                view1.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view1.setLayoutParams(params);

                // Status dots get ids 1-6, their count labels ids 100-105
                int label = 1;
                int id = 100;
                // Six slot pairs, one per status label that the bind step counts: Critical,
                // Trouble, Attention, Service Down, Clear and Unknown.
                for (int i = 0; i < 6; i++) {
                    View inner_view = new View(context);
                    inner_view.setId(label++);
                    // Layout params take pixels, so each dot is a fixed 30 by 30 pixel view
                    // whatever the screen density.
                    LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(30, 30);
                    viewparams.gravity = Gravity.CENTER;
                    inner_view.setLayoutParams(viewparams);

                    view1.addView(inner_view);

                    RobotoFontTextView textView = new RobotoFontTextView(context);
                    textView.setId(id++);
                    textView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    view1.addView(textView);
                }


                // The status row is appended to device_layout with its content pushed to the end
                // side.
                LinearLayout linearLayout = view.findViewById(R.id.device_layout);
                view1.setGravity(Gravity.END);
                linearLayout.addView(view1);

            }
            vh = new ViewHolder2(view);
        } else if (title.equals(context.getResources().getString(R.string.devices)) || (bviewname != null) || title.equals(context.getResources().getString(R.string.dashboard_down_label)) || (title.equals(context.getResources().getString(R.string.inventory_groups)))) {
            view = activity.getLayoutInflater().inflate(R.layout.layout_devices_monitorlist, parent, false);
            vh = new ViewHolder3(view);
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.common_listcell_layout, parent, false);
            vh = new ViewHolder1(view);
        }
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        JSONArray dataArray = null;
        JSONObject jsonObject = null;
        String name = "";
        int status = 0;
        String interfaceCount = "";
        String displayname = "";
        String ipAddress = "";
        String category = "";
        String deviceType = "";
        String gtype = "";
        String memberCount = "";
        if (title.equals(context.getResources().getString(R.string.business_view)) && bviewname == null) {
            final ViewHolder2 viewHolder2 = (ViewHolder2) holder;
            // Captured once, so the swipe and click listeners below keep the position this row had
            // when it was bound.
            int holderPos = holder.getAdapterPosition();
            if (title.equals(context.getResources().getString(R.string.business_view))) {
                if (jsonData.has("BusinessView")) {
                    JSONObject json = jsonData.optJSONObject("BusinessView");
                    if (json.has("Details")) {
                        try {

                            // getJSONArray and the later getJSONObject and getInt calls throw
                            // JSONException on a missing or wrong-typed value. The empty catch
                            // then leaves the rest of this row, including its listeners, as it
                            // was.
                            JSONArray details = json.getJSONArray("Details");
                            JSONObject jsonObject1 = details.optJSONObject(holderPos);
                            SpannableStringBuilder spannable = new SpannableStringBuilder();
                            // Builds "<total label>  <total>", with the label in the third text
                            // colour and the number in the secondary colour.
                            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.monitoring_bussinessView_total));
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_thirdnary_text)), 0, context.getResources().getString(R.string.monitoring_bussinessView_total).length(), 0);
                            spannable.append(spannableString);
                            spannable.append("  ");
                            String total = details.getJSONObject(holderPos).optString("total");
                            SpannableString spannableString_Value = new SpannableString(total);
                            spannableString_Value.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_secondary_text)), 0, total.length(), 0);
                            spannable.append(spannableString_Value);
                            SpannableStringBuilder spannable_error;
                            spannable_error = new SpannableStringBuilder();
                            // Builds the problem part " • Problematic  <count>". Example: total
                            // "12" and error "3" give "<total label>  12 • Problematic  3", while
                            // error "0" shows only the total part.
                            String errors = "Problematic";
                            SpannableString spanableString_Errors = new SpannableString(errors);
                            spanableString_Errors.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_thirdnary_text)), 0, errors.length(), 0);
                            spannable_error.append(" \u2022 ");
                            spannable_error.append(spanableString_Errors);
                            spannable_error.append("  ");
                            String error = details.getJSONObject(holderPos).optString("error");
                            // The error count is parsed from its string form. Converting it back
                            // through errorValue normalizes it, so "03" is shown as 3.
                            int errorNumber = Integer.parseInt(error);
                            String errorValue = "" + errorNumber;
                            SpannableString spanableString_Errors_Values = new SpannableString(errorValue);
                            spanableString_Errors_Values.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_secondary_text)), 0, errorValue.length(), 0);
                            spannable_error.append(spanableString_Errors_Values);
                            String alarm = details.getJSONObject(holderPos).optString("alarms");
                            // The alarm row is shown and the IP, subnet-count and second text
                            // lines are hidden, because this layout is shared with subnet rows.
                            viewHolder2.displayname.setText(details.getJSONObject(holderPos).optString("displayName"));
                            viewHolder2.bvalarm.setVisibility(View.VISIBLE);
                            viewHolder2.bvalarm_value.setText(alarm);
                            viewHolder2.iptext.setVisibility(View.GONE);
                            viewHolder2.subnetCount.setVisibility(View.GONE);
                            viewHolder2.twotext.setVisibility(View.GONE);
                            if (Integer.parseInt(error) == 0) {
                                viewHolder2.onetext.setText(spannable);
                            } else {
                                viewHolder2.onetext.setText(spannable.append(spannable_error));
                            }
                            // The row colour comes from getStatusColor, so any status outside 1 to
                            // 6 takes the colour stored under "7".
                            status = details.getJSONObject(holderPos).getInt("status");
                            viewHolder2.status.setBackgroundColor(getStatusColor(status));


                            if (jsonObject1 != null) {
                                // The bind key is this row's JSON text; closeSwipe rebuilds the
                                // same text from BusinessView.Details at swipedPosition.
                                binderHelper.bind(viewHolder2.swipeLayout, jsonObject1.toString());
                                // The library closes any other open row when one opens, so at most
                                // one row is open at a time.
                                binderHelper.setOpenOnlyOne(true);
                                viewHolder2.swipeLayout.setLockDrag(false);
                                viewHolder2.swipeLayout.setMinFlingVelocity(600);
                                viewHolder2.swipeLayout.computeScroll();
                                viewHolder2.swipeLayout.getVerticalScrollbarPosition();
                                // Opening a row records it as the swiped row. onClosed does
                                // nothing here, so closing a business view row leaves isSwipeopen
                                // as it was.
                                viewHolder2.swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                                    @Override
                                    public void onOpened(SwipeRevealLayout view) {
                                        isSwipeopen = true;
                                        swipedPosition = holderPos;
                                    }

                                    @Override
                                    public void onClosed(SwipeRevealLayout view) {

                                    }

                                    @Override
                                    public void onSlide(SwipeRevealLayout view, float slideOffset) {

                                    }
                                });

                                viewHolder2.cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle args = new Bundle();
                                        args.putString("title", context.getResources().getString(R.string.business_view));
                                        String urlString = "";
                                        try {
                                            // The business view name is cut at the first "_bv" to
                                            // form bview_name. For example, "core_bv" becomes
                                            // "core", and a name without "_bv" is passed whole.
                                            String name = details.getJSONObject(holderPos).getString("name");
                                            urlString = name.split("_bv")[0];
                                            args.putString("bview_name", urlString);
                                            BaseFragment baseFragment = new MonitorTabDetails();
                                            baseFragment.setArguments(args);
                                            frag.switchContentFragment(baseFragment);
                                        } catch (JSONException e) {
                                        }
                                    }
                                });

                                // The product context is read again on each bind. Locking after
                                // setLockDrag(false) above means OPMCentral rows cannot be swiped.
                                String productContext = OPMDelegate.dINSTANCE.readEncryptedValue("productContext", activity.getString(R.string.opm_productcontext_default_value));
                                if (productContext.equalsIgnoreCase("OPMCentral")){
                                    viewHolder2.swipeLayout.setLockDrag(true);

                                }
                            }
                        } catch (JSONException ex) {
                        }
                    }
                }
            }
        } else {
            if (title.equals(context.getResources().getString(R.string.subnets))) {
                final ViewHolder2 viewHolder2 = (ViewHolder2) holder;
                int labelVal = 0;
                // Used for labelLists, subnetDisplayKeys and subnetKeys, which the constructor
                // built in sorted order, so position pos matches across all three.
                int pos = holder.getAdapterPosition();
                // Skipped when no subnet object was found. In that case only the name and the
                // fixed visibility settings below are applied.
                if (statusLists.size() != 0) {
                    List<String> allElements = new ArrayList<>();

                    // Get the label list for the specified position
                    allElements = labelLists.get(pos);

                    // Count the occurrences of each status label
                    HashMap<String, Integer> hashMap = new HashMap<>();

                    // Each distinct label is counted once over the full list and stored under its
                    // status code, Critical as "1" through Unknown as "7". Example: ["Clear",
                    // "Clear", "Critical"] gives {"1": 1, "5": 2}.
                    for (String item : new HashSet<>(allElements)) {
                        if (item.equals ("Critical")) {
                            hashMap.put("1", Collections.frequency (allElements, item));
                        } else if (item.equals ("Trouble")) {
                            hashMap.put("2", Collections.frequency (allElements, item));
                        } else if (item.equals ("Attention")) {
                            hashMap.put("3", Collections.frequency (allElements, item));
                        } else if (item.equals ("Service Down")) {
                            hashMap.put("4", Collections.frequency (allElements, item));
                        } else if (item.equals ("Clear")) {
                            hashMap.put("5", Collections.frequency (allElements, item));
                        } else if (item.equals ("Unknown")) {
                            hashMap.put("7", Collections.frequency (allElements, item));
                        }

                    }

                    // Fixed display order; only codes present in hashMap take a slot. Code 6 is
                    // never counted, so slots are filled left to right with no gaps.
                    String[] label = {"1", "2", "3", "4", "5", "7"};
                    for (int i = 0; i < label.length; i++) {
                        if (hashMap.containsKey(label[i])) {
                            // labelVal is both the number of slots filled so far and the id of the
                            // next dot. With the example above, dot 1 gets the colour for status 1
                            // and dot 2 the colour for status 5.
                            View view = viewHolder2.addedLayout.findViewById(++labelVal);
                            view.setVisibility(View.VISIBLE);
                            Drawable background = new ShapeDrawable(new OvalShape());
                            ((ShapeDrawable) background).getPaint().setColor(getStatusColor(Integer.parseInt(label[i])));
                            ((ShapeDrawable) background).getPaint().setStyle(Paint.Style.FILL);
                            ((ShapeDrawable) background).getPaint().setStrokeWidth(5f);
                            ((ShapeDrawable) background).getPaint().setAntiAlias(true);
                            view.setBackground(background);
                            // Each label id is its dot id plus 99, matching the 1 to 6 and 100 to
                            // 105 ids set in onCreateViewHolder. Dot 2 pairs with label 101, which
                            // shows "2" in the example.
                            TextView textView = viewHolder2.addedLayout.findViewById(labelVal + 99);
                            // Shown labels get right padding to separate them from the next dot;
                            // the last shown label loses it in the block below.
                            textView.setPadding(15, 0, 35, 0);
                            textView.setVisibility(View.VISIBLE);
                            textView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                            textView.setText("" + hashMap.get(label[i]));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                    }

                    // Holders are reused, so slots filled by an earlier, longer row are hidden
                    // here. With labelVal 2 this hides dots 3-6 and labels 102-105, and removes
                    // the right padding of the last shown label (101). Nothing is hidden when all
                    // six slots are filled.
                    if (labelVal < 6) {
                        if (labelVal != 0) {
                            TextView textView = viewHolder2.addedLayout.findViewById(labelVal + 99);
                            textView.setPadding(15, 0, 0, 0);
                        }
                        for (int i = labelVal; i < 6; i++) {
                            View v = viewHolder2.addedLayout.findViewById(i + 1);
                            v.setVisibility(View.GONE);
                            TextView textView1 = viewHolder2.addedLayout.findViewById(i + 100);
                            textView1.setVisibility(View.GONE);
                        }
                    }

                    // The count after the subnet label is the number of device labels in this
                    // subnet, so a subnet with no data array shows 0.
                    SpannableStringBuilder subnetSpannable = new SpannableStringBuilder();
                    SpannableString subnetSpannableString = new SpannableString(context.getResources().getString(R.string.monitoring_subnets_count));
                    subnetSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_thirdnary_text)), 0, context.getResources().getString(R.string.monitoring_subnets_count).length(), 0);
                    subnetSpannable.append(subnetSpannableString);

                    subnetSpannable.append("  ");
                    String dataSize = "" + allElements.size();
                    SpannableString statusSpannable = new SpannableString(dataSize);
                    statusSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_secondary_text)), 0, dataSize.length(), 0);
                    subnetSpannable.append(statusSpannable);
                    viewHolder2.subnetCount.setText(subnetSpannable, TextView.BufferType.SPANNABLE);

                }
                viewHolder2.displayname.setText(subnetDisplayKeys.get(pos));
                viewHolder2.onetext.setVisibility(View.GONE);
                viewHolder2.twotext.setVisibility(View.GONE);
                viewHolder2.iptext.setVisibility(View.GONE);
                viewHolder2.status.setVisibility(View.GONE);
                // Subnet rows cannot be swiped; opening one leads to its device list instead.
                viewHolder2.swipeLayout.setLockDrag(true);
                viewHolder2.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();

                        // The tapped subnet opens a device list: the title devices, its display
                        // name as subnetTitle and its key as subnet.
                        args.putString("title", context.getString(R.string.devices));
                        args.putString("subnetTitle", subnetDisplayKeys.get(pos));
                        args.putString("subnet", subnetKeys.get(pos));

                        BaseFragment baseFragment = new MonitorTabDetails();
                        baseFragment.setArguments(args);
                        frag.switchContentFragment(baseFragment);
                    }
                });

            } else if (title.equals(context.getResources().getString(R.string.devices)) || (bviewname != null) || title.equals(context.getResources().getString(R.string.dashboard_down_label)) || (title.equals(context.getResources().getString(R.string.inventory_groups)))) {
                final ViewHolder3 viewHolder3 = (ViewHolder3) holder;
                // Read once and used for the data lookup and by every listener below, so they all
                // see the position from bind time.
                int pos = holder.getAdapterPosition();

                if (title.equals(context.getResources().getString(R.string.dashboard_down_label))) {
                    // Down devices come in two shapes: a top-level downdevices array, or a
                    // DownDevices object holding a Details array. downdevices is checked first.
                    if (jsonData.has("downdevices")){
                        dataArray=jsonData.optJSONArray("downdevices");
                        jsonObject = null;
                        if (dataArray != null) {
                            jsonObject = dataArray.optJSONObject(pos);
                            if (jsonObject != null) {
                                name = jsonObject.optString("name");
                                displayname = jsonObject.optString("displayName");
                                viewHolder3.displayname.setText(displayname);
                                // The IP title is given text but then hidden with the IP value and
                                // the interface count row, so down device rows show only name,
                                // category and type.
                                viewHolder3.ipTitle.setText(context.getResources().getString(R.string.widget_ipam_heatmap_devicename));
                                viewHolder3.category.setText(jsonObject.optString("category"));
                                viewHolder3.deviceType.setText(jsonObject.optString("type"));
                                viewHolder3.ipTitle.setVisibility(View.GONE);
                                viewHolder3.ipAddress.setVisibility(View.GONE);
                                viewHolder3.interfaceCountLayout.setVisibility(View.GONE);

                                status = jsonObject.optInt("statusNum");
                                viewHolder3.status.setBackgroundColor(getStatusColor(status));
                            }
                        }
                    }else if(jsonData.has("DownDevices")){
                        JSONObject object=jsonData.optJSONObject("DownDevices");
                        if (object != null) {
                            dataArray=object.optJSONArray("Details");
                            jsonObject = null;
                            if (dataArray != null) {
                                jsonObject = dataArray.optJSONObject(pos);
                                if (jsonObject != null) {
                                    name = jsonObject.optString("name");
                                    displayname = jsonObject.optString("displayName");
                                    viewHolder3.displayname.setText(displayname);
                                    viewHolder3.ipTitle.setText(context.getResources().getString(R.string.widget_ipam_heatmap_devicename));
                                    viewHolder3.category.setText(jsonObject.optString("category"));
                                    viewHolder3.deviceType.setText(jsonObject.optString("type"));
                                    viewHolder3.ipTitle.setVisibility(View.GONE);
                                    viewHolder3.ipAddress.setVisibility(View.GONE);
                                    viewHolder3.interfaceCountLayout.setVisibility(View.GONE);

                                    // In this shape the dot is always the status_down colour, not
                                    // a colour derived from a status number.
                                    viewHolder3.status.setBackgroundColor(context.getResources().getColor(R.color.status_down));
                                }
                            }
                        }
                    }
                } else if (jsonData.has("rows")) {
                    dataArray = jsonData.optJSONArray("rows");
                    jsonObject = null;
                    if (dataArray != null) {
                        jsonObject = dataArray.optJSONObject(pos);
                        if (jsonObject != null) {
                            name = jsonObject.optString("deviceName");
                            displayname = jsonObject.optString("displayName");
                            ipAddress = jsonObject.optString("ipaddress");
                            category = jsonObject.optString("category");
                            interfaceCount = jsonObject.optString("interfaceCount");
                            deviceType = jsonObject.optString("type");
                            status = jsonObject.optInt("statusNum");
                            viewHolder3.status.setBackgroundColor(getStatusColor(status));
                            viewHolder3.displayname.setText(displayname);
                            viewHolder3.ipAddress.setText(ipAddress);
                            viewHolder3.category.setText(category);
                            viewHolder3.category.setEllipsize(TextUtils.TruncateAt.END);
                            viewHolder3.interfaceCount.setText(interfaceCount);
                            viewHolder3.deviceType.setText(deviceType);

                            // In OPMCentral mode the probe line appears. It shows the selected
                            // probe name when the delegate reports a probe as selected (the string
                            // "true"), and otherwise this row's probeDisplayName.
                            if (product_context.equalsIgnoreCase("OPMCentral")) {
                                String probename = jsonObject.optString("probeDisplayName");
                                viewHolder3.probenamelayout.setVisibility(View.VISIBLE);
                                String isProbeValueVisible = OPMDelegate.dINSTANCE.getIsProbeSelected();
                                String probeNameString = OPMDelegate.dINSTANCE.getSelectedProbeName();
                                if (Objects.equals(isProbeValueVisible, "true")) {
                                    viewHolder3.probedisplayname.setText(probeNameString);
                                } else {
                                    viewHolder3.probedisplayname.setText(probename);
                                }
                            } else {
                                viewHolder3.probenamelayout.setVisibility(View.GONE);
                            }

                        }
                    }

                } else if (title.equals(context.getResources().getString(R.string.inventory_groups))) {
                    // Groups come from the groups array. The member count key depends on
                    // groupType: Device reads device_Count and falls back to count when that is
                    // empty, while Interface and Group read their own keys. Any other type leaves
                    // the count as "".
                    if (jsonData.length() > 0) {

                        dataArray = jsonData.optJSONArray("groups");
                        jsonObject = null;
                        if (dataArray != null) {
                            jsonObject = dataArray.optJSONObject(pos);
                            if (jsonObject != null) {
                                name = jsonObject.optString("groupName");
                                displayname = jsonObject.optString("groupDisplayName");
                                viewHolder3.displayname.setText(displayname);
                                gtype = jsonObject.optString("groupType");

                                if (gtype != null) {
                                    if (gtype.equals("Device")) {
                                        memberCount = jsonObject.optString("device_Count");
                                        if (memberCount.isEmpty()) {
                                            memberCount = jsonObject.optString("count");
                                        }
                                    } else if (gtype.equals("Interface")) {
                                        memberCount = jsonObject.optString("interface_Count");
                                    } else if (gtype.equals("Group")) {
                                        memberCount = jsonObject.optString("group_Count");
                                    }
                                }

                                // The device layout is reused with new titles: the IP line shows
                                // the description, the category line the member count and the type
                                // line the group type.
                                viewHolder3.ipTitle.setText(context.getResources().getString(R.string.description));
                                viewHolder3.ipAddress.setText(jsonObject.optString("description"));
                                viewHolder3.categoryTitle.setText(context.getResources().getString(R.string.members_count));
                                viewHolder3.category.setText(memberCount);
                                viewHolder3.deviceType.setText(gtype);
                                viewHolder3.typeTitle.setText(context.getResources().getString(R.string.member_type));
                                viewHolder3.interfaceCountLayout.setVisibility(View.GONE);

                                status = jsonObject.optInt("status");
                                viewHolder3.status.setBackgroundColor(getStatusColor(status));
                            }
                        }

                    }
                }

                // Swipe setup and all listeners are attached only when a row object was found, so
                // a recycled holder with no object keeps the listeners from its earlier row.
                if (jsonObject != null) {

                    binderHelper.bind(viewHolder3.swipeLayout, jsonObject.toString());
                    binderHelper.setOpenOnlyOne(true);

                    // Group rows are locked, so only device-style rows can reveal the ping and
                    // trace actions.
                    if (title.equalsIgnoreCase(context.getString(R.string.inventory_groups))) {
                        viewHolder3.swipeLayout.setLockDrag(true);
                    } else {
                        viewHolder3.swipeLayout.setLockDrag(false);
                    }

                    viewHolder3.swipeLayout.setMinFlingVelocity(600);
                    viewHolder3.swipeLayout.computeScroll();
                    viewHolder3.swipeLayout.getVerticalScrollbarPosition();
                    // onClosed clears the flag only when the closing row is the remembered one, so
                    // closing an older row does not hide that a newer one is still open.
                    viewHolder3.swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                        @Override
                        public void onOpened(SwipeRevealLayout view) {
                            isSwipeopen = true;
                            swipedPosition = pos;
                        }

                        @Override
                        public void onClosed(SwipeRevealLayout view) {
                            if (swipedPosition == pos) {
                                isSwipeopen = false;
                            }
                        }

                        @Override
                        public void onSlide(SwipeRevealLayout view, float slideOffset) {

                        }
                    });
                    // Copied into effectively final locals so the click listeners can capture
                    // them; name and dataArray keep changing per mode above.
                    String devicename = name;
                    JSONArray dataArrayFinal = dataArray;

                    viewHolder3.carrierView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While a row is swiped open, the next tap on a row in this mode only
                            // closes that row, and the tap after that opens details.
                            if (isSwipeopen) {
                                closeSwipe();
                            } else {
                                try {
                                    Bundle args = new Bundle();
                                    args.putString(context.getString(R.string.key_dev_devicename), devicename);
                                    args.putBoolean(context.getString(R.string.key_ack_message), false);
                                    // The whole source array goes to OPMUtil with the row's
                                    // position in the bundle, so the details screen gets the full
                                    // list along with the index of the tapped row.
                                    OPMUtil.INSTANCE.setDetailsData(dataArrayFinal.toString());
                                    args.putInt("position", pos);
                                    // Groups open DeviceDetailsFragment typed as inventory groups.
                                    // Other rows open CommonDetailsPagerFragment in device mode.
                                    if (title.equalsIgnoreCase(context.getString(R.string.inventory_groups))) {
                                        args.putString("fragment", "GroupDetailsFragment");
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Group_Details_Page);
                                        args.putString("type", context.getString(R.string.inventory_groups));
                                        BaseFragment baseFragment = new DeviceDetailsFragment();
                                        baseFragment.setArguments(args);
                                        frag.switchContentFragment(baseFragment);
                                    } else {
                                        // Down device taps add no fragment or type arguments, only
                                        // the device name, the ack flag and the position set
                                        // above.
                                        if (title.equals(activity.getResources().getString(R.string.dashboard_down_label))) {
                                            HashMap<String, String> deviceDetails = new HashMap<>();
                                            deviceDetails.put("Device_Details_Page", "DownDevices");
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Device_Details_Page);
                                        } else {
                                            args.putString("fragment", "DetailsFragment");
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Device_Details_Page);
                                            args.putString("type", context.getString(R.string.devices));
                                        }

                                        CommonDetailsPagerFragment detailsPagerFragment = new CommonDetailsPagerFragment();
                                        detailsPagerFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;
                                        detailsPagerFragment.setArguments(args);
                                        frag.switchContentFragment(detailsPagerFragment);
                                    }
                                } catch (Exception e) {
                                }

                            }
                        }
                    });

                    viewHolder3.pingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ping needs a network connection; without one a toast is shown and no
                            // dialog opens.
                            if (OPMUtil.INSTANCE.checkNetworkConnection()) {
                                CustomDialogFragment dialogFragment = new CustomDialogFragment();
                                dialogFragment.isDeviceWorkFLow = true;
                                Bundle args = new Bundle();
                                args.putString(context.getString(R.string.key_dev_devicename), devicename);
                                // The ping_text view id is passed under key_dev_ip. The trace
                                // handler passes trace_text instead; apart from that and the
                                // analytics event, the two handlers are the same.
                                args.putInt(context.getString(R.string.key_dev_ip), R.id.ping_text);
                                dialogFragment.setArguments(args);
                                // The cast requires the view's context to be an AppCompatActivity
                                // to reach its support fragment manager.
                                dialogFragment.show((((AppCompatActivity) v.getContext()).getSupportFragmentManager()), "Un");

                                final HashMap<String, String> map = new HashMap<>();
                                map.put("Inventory_Swipe", "Ping");
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_CLICKED, HashMapAsJsonKt.asJson(map));
                            } else {
                                UIUtil.INSTANCES.showToastError(activity, context.getString(R.string.no_network));
                            }
                        }
                    });

                    viewHolder3.traceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (OPMUtil.INSTANCE.checkNetworkConnection()) {
                                CustomDialogFragment dialogFragment = new CustomDialogFragment();
                                dialogFragment.isDeviceWorkFLow = true;
                                Bundle args = new Bundle();
                                args.putString(context.getString(R.string.key_dev_devicename), devicename);
                                args.putInt(context.getString(R.string.key_dev_ip), R.id.trace_text);
                                dialogFragment.setArguments(args);
                                dialogFragment.show((((AppCompatActivity) v.getContext()).getSupportFragmentManager()), "Un");

                                final HashMap<String, String> map = new HashMap<>();
                                map.put("Inventory_Swipe", "Traceroute");
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_CLICKED, HashMapAsJsonKt.asJson(map));
                            } else {
                                UIUtil.INSTANCES.showToastError(activity, context.getString(R.string.no_network));
                            }
                        }
                    });

                    // Runs after the lock set above, so in OPMCentral mode every device-style row
                    // is locked, whatever the title.
                    if (product_context.equalsIgnoreCase("OPMCentral")) {
                        viewHolder3.swipeLayout.setLockDrag(true);
                    }
                }

            } else {
                final ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                // General cells (interfaces, URLs) use this holder; any other title leaves it
                // unfilled.
                int pos = holder.getAdapterPosition();
                if (title.equals(context.getResources().getString(R.string.monitoring_interface_s))) {
                    if (jsonData.has("rows")) {
                        try {
                            // Interfaces come from rows. getJSONObject throws for a missing
                            // position, and the catch then leaves the row and its listener as they
                            // were.
                            dataArray = jsonData.getJSONArray("rows");
                            JSONObject object = dataArray.getJSONObject(pos);
                            viewHolder1.displayname.setText(object.optString("interfaceDisplayName"));
                            viewHolder1.ipTitle.setText(context.getResources().getString(R.string.parent_name));
                            viewHolder1.ipAddress.setText(object.optString("displayName"));
                            viewHolder1.category.setText(object.optString("type"));
                            viewHolder1.categoryTitle.setText(context.getResources().getString(R.string.widget_ipam_heatmap_type));
                            // Speed line: with inSpeed "10" and outSpeed "5" it reads "<in> : 10 |
                            // <out> : 5", and missing fields leave the numbers empty.
                            deviceType = context.getString(R.string.in) + " : " + object.optString("inSpeed") + " | " + context.getString(R.string.out) + " : " + object.optString("outSpeed");
                            viewHolder1.deviceTypeTitle.setText(context.getResources().getString(R.string.speed));
                            viewHolder1.deviceType.setText(deviceType);

                            // Status line: with adminStatus "up" and operStatus "down" it reads
                            // "Admin : up | Oper : down".
                            String adminoper_status = "Admin : " + object.optString("adminStatus") + " | Oper : " + object.optString("operStatus");
                            viewHolder1.interfaceCount.setText(adminoper_status);
                            viewHolder1.interfaceCountTitle.setText(context.getResources().getString(R.string.monitoring_interfaces_status));

                            viewHolder1.carrierView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Interfaces_Page);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("urlString", object.toString());
                                    bundle.putString("type", context.getString(R.string.monitoring_interface_s));
                                    // The rows array is read from jsonData again at tap time, not
                                    // taken from the bind-time dataArray.
                                    OPMUtil.INSTANCE.setDetailsData(jsonData.optJSONArray("rows").toString());
                                    bundle.putInt("position", pos);
                                    bundle.putString("fragment", "InterfaceAd");
                                    CommonDetailsPagerFragment detailsFragment = new CommonDetailsPagerFragment();
                                    detailsFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.general;
                                    detailsFragment.setArguments(bundle);
                                    frag.switchContentFragment(detailsFragment);
                                }
                            });

                            status = object.optInt("statusNum");
                            viewHolder1.status.setBackgroundColor(getStatusColor(status));

                        } catch (JSONException e) {
                        }
                    }
                } else if (title.equals(context.getResources().getString(R.string.urls))) {
                    // URLs come from a List or a URL array. List wins when both are present, and
                    // the same array is kept as dataArray for the details screen.
                    if (jsonData.has("List") || jsonData.has("URL")) {
                        try {
                            if (jsonData.has("List")) {
                                jsonObject = jsonData.getJSONArray("List").getJSONObject(pos);
                                dataArray = jsonData.getJSONArray("List");
                            } else if (jsonData.has("URL")) {
                                jsonObject = jsonData.getJSONArray("URL").getJSONObject(pos);
                                dataArray = jsonData.getJSONArray("URL");
                            } else {
                                jsonObject = jsonData.getJSONArray("List").getJSONObject(pos);
                                dataArray = jsonData.getJSONArray("List");
                            }
                            viewHolder1.displayname.setText(jsonObject.optString("urlName"));

                            // A row without urlName falls back to DISPLAYNAME; the address
                            // likewise falls back from url to URL.
                            if (jsonObject.optString("urlName").isEmpty()) {
                                viewHolder1.displayname.setText(jsonObject.optString("DISPLAYNAME"));
                            }

                            String urlAddress = jsonObject.optString("url");
                            if (urlAddress.isEmpty()) {
                                urlAddress = jsonObject.optString("URL");
                            }

                            viewHolder1.ipTitle.setText(context.getResources().getString(R.string.url_adress));
                            viewHolder1.ipAddress.setText(urlAddress);
                            // Response time is shown as the raw RESPONSETIME text plus "ms", so a
                            // missing value shows just "ms".
                            deviceType = jsonObject.optString("RESPONSETIME") + "ms";
                            viewHolder1.deviceTypeTitle.setText(context.getResources().getString(R.string.tools_snmpPing_responseTime));
                            viewHolder1.deviceType.setText(deviceType);
                            status = jsonObject.optInt("statusNum");
                            viewHolder1.status.setBackgroundColor(getStatusColor(status));
                            // optDouble returns NaN for a missing value, giving "NaN%". A present
                            // value 99.5 gives "99.5%".
                            String availPercentge = "" + jsonObject.optDouble("availPercentage") + "%";
                            viewHolder1.categoryTitle.setText(context.getResources().getString(R.string.availability));
                            viewHolder1.category.setText(availPercentge);
                            viewHolder1.interfaceCountLayout.setVisibility(View.GONE);

                            // In the URL array shape, the availability title and value are hidden.
                            if (jsonData.has("URL")) {
                                viewHolder1.categoryTitle.setVisibility(View.GONE);
                                viewHolder1.category.setVisibility(View.GONE);
                            }
                            // Effectively final copies for the click listener, which passes the
                            // row object as urlString and the whole array through OPMUtil.
                            JSONObject aobject = jsonObject;
                            JSONArray aarray = dataArray;

                            viewHolder1.carrierView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle args = new Bundle();
                                    args.putString("urlString", aobject.toString());
                                    args.putString("type", context.getString(R.string.urls));
                                    OPMUtil.INSTANCE.setDetailsData(aarray.toString());
                                    args.putInt("position", pos);
                                    args.putString("fragment", "MonitorListAd");
                                    CommonDetailsPagerFragment commonDetailsPagerFragment = new CommonDetailsPagerFragment();
                                    commonDetailsPagerFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.general;
                                    commonDetailsPagerFragment.setArguments(args);
                                    frag.switchContentFragment(commonDetailsPagerFragment);
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.URL_Details_Page);
                                }

                            });

                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
    }


    /**
     * Closes the row remembered by swipedPosition by turning that position back into the JSON
     * string used as the bind key. Business views look in BusinessView.Details, down devices in
     * downdevices or DownDevices.Details, and everything else in "rows". If no object is found, closeLayout is
     * called with null.
     */
    private void closeSwipe() {
        // Cleared before the lookup, so even when no object is found the next tap on a row opens
        // details.
        isSwipeopen = false;
        JSONObject object = null;
        String devId = null;
        JSONArray array;
        if (jsonData != null) {
            if (title.equals(context.getResources().getString(R.string.business_view))) {
                if (jsonData.has("BusinessView")) {
                    JSONObject json = jsonData.optJSONObject("BusinessView");
                    if (json != null) {
                        array = json.optJSONArray("Details");
                        if (array != null) {
                            object = array.optJSONObject(swipedPosition);
                        }
                    }
                }
            } else if (title.equals(context.getResources().getString(R.string.dashboard_down_label))) {
                if (jsonData.has("downdevices")) {
                    array = jsonData.optJSONArray("downdevices");
                    if (array != null) {
                        object = array.optJSONObject(swipedPosition);
                    }
                } else if (jsonData.has("DownDevices")) {
                    JSONObject json = jsonData.optJSONObject("DownDevices");
                    if (json != null) {
                        array = json.optJSONArray("Details");
                        if (array != null) {
                            object = array.optJSONObject(swipedPosition);
                        }
                    }
                }
            } else {
                if (jsonData.has("rows")) {
                    array = jsonData.optJSONArray("rows");
                    if (array != null) {
                        object = array.optJSONObject(swipedPosition);
                    }
                }
            }
            if (object != null) {
                devId = object.toString();
            }
        }
        // Closes the layout bound under this JSON text; the key must equal the one given to bind
        // when the row was bound.
        binderHelper.closeLayout(devId);
    }

    /**
     * Maps a status number to a colour string stored in OPMDelegate's defaultColors under keys "1"
     * to "7". Numbers 1 to 6 use their own key, and every other value, 0 included, uses "7". If a
     * key is missing or its string does not parse, 0 is returned, which as an ARGB colour is fully
     * transparent.
     */
    private int getStatusColor(int statusNum) {
        int color;
        try {
            if (statusNum == 1) {
                color = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"));
            } else if (statusNum == 2) {
                color = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2"));
            } else if (statusNum == 3) {
                color = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"));
            } else if (statusNum == 4) {
                color = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4"));
            } else if (statusNum == 5) {
                color = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5"));
            } else if (statusNum == 6) {
                color = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("6"));
            } else {
                color = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"));
            }
        } catch (Exception e) {
            return 0;
        }
        return color;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Holds the general list cell used for interfaces and URLs. Its title views are relabelled per
     * mode, for example parent name or URL address on the IP line.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {
        private View status;
        private TextView displayname;

        private TextView ipAddress;

        private TextView category;
        private TextView deviceType;
        private TextView interfaceCount;
        private TextView ipTitle;
        private TextView categoryTitle;
        private TextView deviceTypeTitle;
        private TextView interfaceCountTitle;
        private LinearLayout carrierView;
        private LinearLayout ipLayout;
        private LinearLayout categoryLayout;
        private LinearLayout deviceTypeLayout;
        private LinearLayout interfaceCountLayout;

        /**
         * All views come from common_listcell_layout. itemView is the same view passed to super,
         * so both lookups search the same tree.
         */
        private ViewHolder1(View view) {
            super(view);
            status = view.findViewById(R.id.status_color);
            displayname = view.findViewById(R.id.device_display_name);

            ipAddress = view.findViewById(R.id.ip_value);
            category = view.findViewById(R.id.category_value);

            deviceType = view.findViewById(R.id.type_value);
            interfaceCount = view.findViewById(R.id.interfaceCount_value);
            ipTitle = view.findViewById(R.id.ip_title);
            categoryTitle = view.findViewById(R.id.category_title);
            deviceTypeTitle = view.findViewById(R.id.type_title);
            interfaceCountTitle = view.findViewById(R.id.interfaceCount_title);
            carrierView = itemView.findViewById(R.id.carrierView);
            ipLayout = itemView.findViewById(R.id.ip_layout);
            categoryLayout = itemView.findViewById(R.id.category_layout);
            deviceTypeLayout = itemView.findViewById(R.id.type_layout);
            interfaceCountLayout = itemView.findViewById(R.id.count_layout);
        }
    }

    /**
     * Holds the expandable grid row shared by business views and subnets; each mode hides the text
     * lines it does not use.
     */
    private static class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView displayname;
        private TextView onetext;
        private TextView iptext;
        private View status;
        private TextView twotext;

        private CardView cardView;
        private RelativeLayout bvalarm;
        private TextView bvalarm_value;
        private TextView subnetCount;
        private LinearLayout addedLayout;

        private SwipeRevealLayout swipeLayout;
        private LinearLayout suppressAlarms;


        private ViewHolder2(View view) {
            super(view);

            displayname = view.findViewById(R.id.device_displ_name);
            onetext = view.findViewById(R.id.device_ip);
            iptext = view.findViewById(R.id.iptext);
            status = view.findViewById(R.id.status_color);
            twotext = view.findViewById(R.id.category);
            cardView = itemView.findViewById(R.id.acard_view);
            bvalarm = view.findViewById(R.id.bv_alarm);
            bvalarm_value = view.findViewById(R.id.icon_alarm_value);
            subnetCount = view.findViewById(R.id.device_type);
            // Status row added in onCreateViewHolder with id 0
            addedLayout = view.findViewById(0);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            suppressAlarms = view.findViewById(R.id.swipe_suppress_alarm_layout);
        }
    }

    /**
     * Holds the device row used for devices, a business view's devices, down devices and groups,
     * including the swipe layout and its ping and trace actions.
     */
    private static class ViewHolder3 extends RecyclerView.ViewHolder {
        private View status;
        private TextView displayname;
        private TextView probedisplayname;
        private TextView ipAddress;
        private TextView category;
        private TextView deviceType;
        private TextView interfaceCount;
        private TextView ipTitle;
        private TextView categoryTitle;
        private TextView typeTitle;
        private LinearLayout carrierView;
        private SwipeRevealLayout swipeLayout;
        private LinearLayout pingLayout;
        private LinearLayout traceLayout;
        private LinearLayout interfaceCountLayout;

        private LinearLayout probenamelayout;

        /**
         * probe_layout holds the probe line, shown only in OPMCentral mode by the rows branch of
         * onBindViewHolder.
         */
        private ViewHolder3(View view) {
            super(view);
            status = view.findViewById(R.id.status_color);
            displayname = view.findViewById(R.id.device_display_name);
            probedisplayname = view.findViewById(R.id.probe_value);
            ipAddress = view.findViewById(R.id.ip_value);
            ipTitle = view.findViewById(R.id.ip_title);
            category = view.findViewById(R.id.category_value);
            categoryTitle = view.findViewById(R.id.category_title);
            deviceType = view.findViewById(R.id.type_value);
            typeTitle = view.findViewById(R.id.type_title);
            interfaceCount = view.findViewById(R.id.interfaceCount_value);
            interfaceCountLayout = view.findViewById(R.id.count_layout);

            probenamelayout = view.findViewById(R.id.probe_layout);

            carrierView = itemView.findViewById(R.id.carrierView);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            pingLayout = view.findViewById(R.id.swipe_ping_layout);
            traceLayout = view.findViewById(R.id.swipe_trace_layout);

        }
    }
}
