/*
 * Shows one category of search results as a RecyclerView list of cards. The category is picked by
 * using headerkey as a key into a map of JSON row lists. The constructor turns the chosen list
 * into a JSONArray by writing it out as text and parsing it back, and both getItemCount and
 * onBindViewHolder read that array. Binding picks which fields to show by header key, colours a
 * status strip through setHolderStatus, then stores the whole array as text in one of several
 * per-kind fields, chosen by the keys the row holds. A tap on the card passes that text and the
 * row position on, either through OPMUtil.setDetailsData with a bundle or through an inventory
 * intent, and asks the SearchFragment to switch to a details fragment.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment;
import com.calvodex.opm.android.fragments.NFAInventoryDetails;
import com.calvodex.opm.android.fragments.SearchFragment;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Searchlistadapter extends RecyclerView.Adapter<Searchlistadapter.ViewHolder> {

    /**
     * Activity used to inflate rows, load font assets, and look up colours and strings. The click
     * handler also reads it to resolve the localized "type" values.
     */
    public Activity getContext;
    /**
     * Maps a category header to its rows. Only the list stored under headerkey is ever shown, and
     * it is read only through the copy in jsonArray.
     */
    private HashMap<String, List<JSONObject>> childMap = new HashMap<String, List<JSONObject>>();
    private String headerkey;

    /**
     * Rows of headerkey in list order. It stays empty when the constructor's parse fails, which
     * gives a count of zero.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Details fragment built on the most recent card tap. It is replaced on every tap and handed
     * straight to the SearchFragment.
     */
    BaseFragment fragment;
    private SearchFragment frag;
    /**
     * Text copies of jsonArray, one per row kind. onBindViewHolder fills the one matching the
     * bound row, and the click handler reads the same one back. Each stays null until a row of its
     * kind has been bound.
     */
    private String alarm_liststring, interface_liststring, url_liststring, device_liststring, nfa_interface_liststring, nfa_device_liststring, nfa_ipgroups_liststring;

    public Searchlistadapter(Activity getContext, HashMap<String, List<JSONObject>> childMap, String flagKey, SearchFragment f) {
        this.getContext = getContext;
        this.childMap = childMap;
        this.headerkey = flagKey;
        this.frag = f;
        try {
            if (childMap.get(headerkey) != null) {
                // List.toString writes JSONObject elements as "[{...}, {...}]", which JSONArray
                // parses again. For example, a list of two objects becomes a two-element array in
                // the same order.
                String jsonstring = this.childMap.get(headerkey).toString();
                jsonArray = new JSONArray(jsonstring);
            }
        } catch (JSONException e) {
            // On a parse failure jsonArray keeps its empty initial value, so the list shows no
            // rows rather than failing.
            e.printStackTrace();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = null;
        // viewType is ignored, so every row inflates the same card layout. No parent is passed to
        // the inflater.
        itemView = getContext.getLayoutInflater().inflate(R.layout.layout_monitorlist_expand_grid, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Drag is locked, so the swipe layout never reveals anything and the card only reacts to
        // taps.
        holder.swipelayout.setLockDrag(true);
        String category, who, message;

        try {

            // Both typefaces are loaded from assets on every bind. If an asset cannot be loaded,
            // the exception reaches the outer catch and the row is left unbound.
            final Typeface roboto_regular = Typeface.createFromAsset(getContext.getAssets(), "fonts/Roboto-Regular.ttf");
            final Typeface roboto_medium = Typeface.createFromAsset(getContext.getAssets(), "fonts/Roboto-Medium.ttf");

            // Same guard as getItemCount. With no list under headerkey the count is zero, so this
            // return only covers a map that changed after construction.
            if (childMap.get(headerkey) == null) {
                return;
            }



            // The row is taken at the holder's current adapter position. optJSONObject returns
            // null for an index out of range; calls on that null then throw, and the nearest catch
            // absorbs the exception.
            final JSONObject jsonObject = jsonArray.optJSONObject(holder.getAdapterPosition());


            // Branches compare headerkey ignoring case, so "device" and "DEVICE" bind the same
            // way. The final branch tests a key of the row instead of the header.
            if (headerkey.equalsIgnoreCase("NetFlow Devices")) {
                try {
                    String interface_name = jsonObject.optString("Name");
                    String ipaddress = jsonObject.optString("IP");
                    // Titles over 80 characters keep their first 77 plus "...", giving exactly 80.
                    // For example, a 100-character name becomes 77 + 3 = 80. Subtitles over 23
                    // characters keep 20 plus "...", giving 23.
                    if (interface_name.length() > 80) {
                        String sub_char = interface_name.substring(0, 77);
                        interface_name = sub_char + "...";
                    }
                    holder.displayname.setTextColor(getContext.getResources().getColor(R.color.list_primary_text));
                    if (ipaddress.length() > 23) {
                        String sub_char_ip = ipaddress.substring(0, 20);
                        ipaddress = sub_char_ip + "...";
                    }

                    // optInt returns 0 when clrCode is missing or not a number, and
                    // setHolderStatus maps 0 to the colour stored under "7".
                    int color_code = jsonObject.optInt("clrCode");
                    String test = interface_name;

                    setHolderStatus(color_code, holder);
                    holder.displayname.setText(test);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.onetext.setText(ipaddress);
                    holder.onetext.setTypeface(roboto_regular);
                    // NetFlow device rows have no third line, so the category view is emptied and
                    // limited to one line.
                    holder.twotext.setText("");
                    holder.twotext.setMaxLines(1);
                    // iptext is hidden on every branch except URL, which is the only branch that
                    // writes to it.
                    holder.iptext.setVisibility(View.GONE);
                } catch (Exception ex) {
                }


            } else if (headerkey.equalsIgnoreCase("NetFlow Interfaces")) {
                try {
                    String interface_name = jsonObject.optString("Name");
                    String r_name = jsonObject.optString("rName");
                    // statuscode arrives as a string. Integer.parseInt throws on an empty or
                    // non-numeric value, and the catch then skips the status colour and all of
                    // this row's text.
                    int status_code = Integer.parseInt(jsonObject.optString("statuscode"));
                    setHolderStatus(status_code, holder);

                    if (interface_name.length() > 80) {
                        String sub_char = interface_name.substring(0, 77);
                        interface_name = sub_char + "...";
                    }
                    holder.displayname.setTextColor(getContext.getResources().getColor(R.color.list_primary_text));
                    if (r_name.length() > 23) {
                        String sub_char_ip = r_name.substring(0, 20);
                        r_name = sub_char_ip + "...";
                    }

                    holder.displayname.setText(interface_name);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.onetext.setText(r_name);
                    holder.onetext.setTypeface(roboto_regular);
                    holder.twotext.setText("");
                    holder.twotext.setMaxLines(1);
                    holder.iptext.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (headerkey.equalsIgnoreCase("IPGroups")) {
                try {
                    String interface_name = jsonObject.optString("Name");
                    // IP group rows use the "speed" field as their subtitle and get the same
                    // 23-character cut as other subtitles.
                    String type = jsonObject.optString("speed");

                    if (interface_name.length() > 80) {
                        String sub_char = interface_name.substring(0, 77);
                        interface_name = sub_char + "...";
                    }
                    holder.displayname.setTextColor(getContext.getResources().getColor(R.color.list_primary_text));
                    if (type.length() > 23) {
                        String sub_char_ip = type.substring(0, 20);
                        type = sub_char_ip + "...";
                    }
                    holder.displayname.setText(interface_name);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.onetext.setText(type);
                    holder.onetext.setTypeface(roboto_regular);
                    holder.twotext.setText("");
                    holder.twotext.setMaxLines(1);
                    holder.iptext.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (headerkey.equalsIgnoreCase("ALERT")) {
                try {
                    message = jsonObject.optString("message");
                    who = jsonObject.optString("who");
                    category = jsonObject.optString("category");
                    // optInt also converts numeric strings, so a statusNum of "2" or 2 both give
                    // code 2, and anything else gives 0.
                    setHolderStatus(jsonObject.optInt("statusNum"), holder);

                    // The alarm message is the title and gets the 80-character cut. "who" is the
                    // subtitle and gets the 23-character cut.
                    if (message.length() > 80) {
                        String sub_char = message.substring(0, 77);
                        message = sub_char + "...";
                    }
                    holder.displayname.setTextColor(getContext.getResources().getColor(R.color.list_primary_text));
                    if (who.length() > 23) {
                        String sub_char_ip = who.substring(0, 20);
                        who = sub_char_ip + "...";
                    }
                    holder.displayname.setText(message);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.onetext.setText(who);
                    holder.onetext.setTypeface(roboto_regular);
                    holder.twotext.setText(category);
                    holder.twotext.setTypeface(roboto_regular);
                    holder.twotext.setMaxLines(1);
                    holder.twotext.setEllipsize(TextUtils.TruncateAt.END);
                    // The category line uses a lighter colour and is ellipsized at the end, so a
                    // long category stays on one line.
                    holder.twotext.setTextColor(getContext.getResources().getColor(R.color.list_thirdnary_text));
                    holder.iptext.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (headerkey.equalsIgnoreCase("DEVICE")) {
                try {
                    String displayname = jsonObject.optString("Name");
                    String ipaddress = jsonObject.optString("IpAddress");
                    String cat = jsonObject.optString("Category");

                    // Unlike the alarm branch, DEVICE parses statusNum strictly. A missing or
                    // non-numeric value throws before any text is set.
                    int color_code = Integer.parseInt(jsonObject.optString("statusNum"));
                    setHolderStatus(color_code, holder);

                    if (displayname.length() > 80) {
                        String sub_char = displayname.substring(0, 77);
                        displayname = sub_char + "...";
                    }
                    holder.displayname.setTextColor(getContext.getResources().getColor(R.color.list_primary_text));
                    if (ipaddress.length() > 23) {
                        String sub_char_ip = ipaddress.substring(0, 20);
                        ipaddress = sub_char_ip + "...";
                    }

                    holder.displayname.setText(displayname);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.onetext.setText(ipaddress);
                    holder.onetext.setTypeface(roboto_regular);
                    holder.twotext.setText(cat);
                    holder.twotext.setTypeface(roboto_regular);
                    holder.twotext.setMaxLines(1);
                    holder.twotext.setEllipsize(TextUtils.TruncateAt.END);
                    holder.twotext.setTextColor(getContext.getResources().getColor(R.color.list_thirdnary_text));
                    holder.iptext.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (headerkey.equalsIgnoreCase("INTERFACE")) {
                try {
                    String interface_name = jsonObject.optString("Name");
                    // Interface rows show the owning device's name as the subtitle, cut to 23
                    // characters like the others.
                    String interface_ip = jsonObject.optString("deviceName");

                    int color_code = Integer.parseInt(jsonObject.optString("statusNum"));
                    setHolderStatus(color_code, holder);

                    if (interface_name.length() > 80) {
                        String sub_char = interface_name.substring(0, 77);
                        interface_name = sub_char + "...";
                    }
                    holder.displayname.setTextColor(getContext.getResources().getColor(R.color.list_primary_text));
                    if (interface_ip.length() > 23) {
                        String sub_char_ip = interface_ip.substring(0, 20);
                        interface_ip = sub_char_ip + "...";
                    }
                    holder.displayname.setText(interface_name);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.onetext.setText(interface_ip);
                    holder.onetext.setTypeface(roboto_regular);
                    holder.iptext.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }



            } else if (headerkey.equalsIgnoreCase("URL")) {

                try{
                    // URL rows show DISPLAYNAME as the title and the URL text in iptext, with no
                    // length cut. The statusNum parse comes before any view is touched, so a bad
                    // value leaves the row blank.
                    String display_type = jsonObject.optString("DISPLAYNAME");
                    String url = jsonObject.optString("URL");
                    int color_code = Integer.parseInt(jsonObject.optString("statusNum"));


                    holder.displayname.setText(display_type);
                    holder.iptext.setText(url);
                    setHolderStatus(color_code, holder);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.iptext.setTypeface(roboto_regular);
                    // ipaddress_layout is hidden for URL rows, so only the title and the URL line
                    // show.
                    holder.first_layout.setVisibility(View.GONE);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            } else if (jsonObject.has("compactName")) {
                try {
                    String interface_name = jsonObject.optString("Name");
                    String interface_ip = jsonObject.optString("deviceName");

                    if (interface_name.length() > 80) {
                        String sub_char = interface_name.substring(0, 77);
                        interface_name = sub_char + "...";
                    }
                    holder.displayname.setTextColor(getContext.getResources().getColor(R.color.list_primary_text));
                    if (interface_ip.length() > 23) {
                        String sub_char_ip = interface_ip.substring(0, 20);
                        interface_ip = sub_char_ip + "...";
                    }
                    holder.displayname.setText(interface_name);
                    holder.displayname.setTypeface(roboto_medium);
                    holder.onetext.setText(interface_ip);
                    holder.onetext.setTypeface(roboto_regular);
                    holder.iptext.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Sorts the row into a kind by its keys, in a fixed order: "message", then
            // "compactName", then "URL", then the NetFlow markers, and anything left counts as a
            // device. For example, a row holding both message and URL counts as an alarm.
            try {
                if (jsonObject.has("message")) { //alarmJson
                    alarm_liststring = jsonArray.toString();
                } else if (jsonObject.has("compactName")) { //mirrorInterfaceJson
                    interface_liststring = jsonArray.toString();
                } else if (jsonObject.has("URL")) { // urlJson
                    url_liststring = jsonArray.toString();
                } else if (jsonObject.has("IntfCount") // device from nfa
                        || jsonObject.has("StatusTxt")
                        || (jsonObject.has("UtilIN") && jsonObject.has("UtilOUT") && jsonObject.has("clrCode"))
                ) {
                    if (jsonObject.has("Name") && jsonObject.has("rName")) {
                        nfa_interface_liststring = jsonArray.toString();
                    } else if (jsonObject.has("Name") && jsonObject.has("IP")) {
                        nfa_device_liststring = jsonArray.toString();
                    } else {
                        nfa_ipgroups_liststring = jsonArray.toString();
                    }
                } else { //devicesJson
                    device_liststring = jsonArray.toString();
                }



                // A new listener is set on every bind and replaces the previous one. It captures
                // this row's JSONObject and the position passed to this bind.
                holder.cardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The same key tests as above pick the destination, in the same order, so
                        // each branch reads the text field that binding filled for this row's
                        // kind.
                        if (jsonObject.has("message")) { //alarmJson
                            bundle.putString("entity", jsonObject.optString("entity"));
                            bundle.putString("fragment", "search");
                            // The alarm pager receives the whole list text through OPMUtil and
                            // this row's index through the bundle. The row's "entity" value goes
                            // in the bundle too.
                            OPMUtil.INSTANCE.setDetailsData(alarm_liststring);
                            bundle.putInt("position", position);
                            fragment = new CommonDetailsPagerFragment();
                            ((CommonDetailsPagerFragment) fragment).fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm;
                            fragment.setArguments(bundle);
                            frag.switchContentFragment(fragment);
                        } else if (jsonObject.has("compactName")) { //mirrorInterfaceJson
                            // Interface rows use "Name" as the entity and also pass the row's own
                            // JSON as urlString, plus a localized type label.
                            bundle.putString("entity", jsonObject.optString("Name"));
                            bundle.putString("fragment", "search");
                            OPMUtil.INSTANCE.setDetailsData(interface_liststring);
                            bundle.putInt("position", position);
                            bundle.putString("urlString", jsonObject.toString());
                            bundle.putString("type", getContext.getString(R.string.monitoring_interface_s));
                            fragment = new CommonDetailsPagerFragment();
                            ((CommonDetailsPagerFragment) fragment).fragmentType = CommonDetailsPagerAdapter.FragmentType.general;
                            fragment.setArguments(bundle);
                            frag.switchContentFragment(fragment);
                        } else if (jsonObject.has("URL")) { // urlJson
                            // URL rows also pass NAME and DISPLAYNAME separately, alongside the
                            // row JSON and the "urls" type label.
                            bundle.putString("entity", jsonObject.optString("entity"));
                            bundle.putString("fragment", "search");
                            OPMUtil.INSTANCE.setDetailsData(url_liststring);
                            bundle.putInt("position", position);
                            bundle.putString("urlString", jsonObject.toString());
                            bundle.putString("type", getContext.getString(R.string.urls));
                            bundle.putString("url_Name", jsonObject.optString("NAME"));
                            bundle.putString("displayName", jsonObject.optString("DISPLAYNAME"));
                            fragment = new CommonDetailsPagerFragment();
                            ((CommonDetailsPagerFragment) fragment).fragmentType = CommonDetailsPagerAdapter.FragmentType.general;
                            fragment.setArguments(bundle);
                            frag.switchContentFragment(fragment);
                        } else if (jsonObject.has("IntfCount") // device from nfa
                                || jsonObject.has("StatusTxt")
                                || (jsonObject.has("UtilIN") && jsonObject.has("UtilOUT") && jsonObject.has("clrCode"))
                        ) { // device from nfa
                            try {
                                JSONObject inventoryRow;
                                if (jsonObject.has("Name") && jsonObject.has("rName")) {
                                    // The inventory row is parsed again from the stored text at
                                    // the bind-time position, not taken from the captured object.
                                    inventoryRow = new JSONArray(nfa_interface_liststring).optJSONObject(position);
                                } else if (jsonObject.has("Name") && jsonObject.has("IP")) {
                                    inventoryRow = new JSONArray(nfa_device_liststring).optJSONObject(position);
                                } else {
                                    inventoryRow = new JSONArray(nfa_ipgroups_liststring).optJSONObject(position);
                                }

                                // optJSONObject returns null when the position is past the end of
                                // the parsed array. In that case the tap does nothing.
                                if (inventoryRow != null) {
                                    // The data name follows the same Name/rName and Name/IP tests,
                                    // so it matches the list the row was read from; it defaults to
                                    // "IPGroups".
                                    String dataName = "IPGroups";
                                    if (jsonObject.has("Name") && jsonObject.has("rName")) {
                                        dataName = "Interfaces";
                                    } else if (jsonObject.has("Name") && jsonObject.has("IP")) {
                                        dataName = "Devices";
                                    }

                                    // JSONUtil builds an intent from the row. Its extras,
                                    // including "fragment" = "Search", become the arguments of
                                    // NFAInventoryDetails.
                                    Intent i = JSONUtil.INSTANCE.getIntentFromInventoryList(inventoryRow, dataName);
                                    i.putExtra("fragment", "Search");
                                    String status_code = inventoryRow.optString("wlcStatus");
                                    if (status_code != null && status_code.length() > 0) {
                                        try {
                                            Integer.parseInt(status_code);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    NFAInventoryDetails nfaInventoryDetails = new NFAInventoryDetails();
                                    nfaInventoryDetails.setArguments(i.getExtras());
                                    frag.switchContentFragment(nfaInventoryDetails);
                                }
                            } catch (JSONException e) {
                                // Only a failure to parse the stored list text lands here. The tap
                                // is then dropped without navigating.
                                e.printStackTrace();
                            }

                        } else { //devicesJson
                            // Device rows pass "deviceName" under a key taken from string
                            // resources, not a literal key.
                            bundle.putString(getContext.getString(R.string.key_dev_devicename), jsonObject.optString("deviceName"));
                            bundle.putString("fragment", "search");
                            OPMUtil.INSTANCE.setDetailsData(device_liststring);
                            bundle.putInt("position", position);
                            fragment = new CommonDetailsPagerFragment();
                            ((CommonDetailsPagerFragment) fragment).fragmentType = CommonDetailsPagerAdapter.FragmentType.device;
                            fragment.setArguments(bundle);
                            frag.switchContentFragment(fragment);
                        }
                    }
                });
            } catch (Exception e) {

            }


        } catch (Exception e) {

        }


    }


    /**
     * Maps codes 1 to 6 to the colour strings stored under the same keys in OPMDelegate's
     * defaultColors. Every other code, including 0 and negative values, uses "7"; for example,
     * code 3 reads defaultColors "3". If the key is missing or the colour string does not parse,
     * the exception is caught and the strip keeps its previous background.
     */
    private void setHolderStatus(int status_code, final ViewHolder holder) {
        try {

            if (status_code == 1) {
                holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")));
            } else if (status_code == 2) {
                holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")));
            } else if (status_code == 3) {
                holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));
            } else if (status_code == 4) {
                holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")));
            } else if (status_code == 5) {
                holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")));
            } else if (status_code == 6) {
                holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("6")));
            } else {
                holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")));
            }

        } catch (Exception e) {
        }
    }


    /**
     * Returns 0 when headerkey has no list, otherwise the length of the parsed array, which is
     * also 0 when the constructor's parse failed.
     */
    @Override
    public int getItemCount() {
        int child = 0;
        if (childMap.get(headerkey) == null)
            child = 0;
        else {
            child = jsonArray.length();
        }
        return child;
    }


    /**
     * Looks up the card's child views once per holder. third_layout is hidden here and never shown
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView displayname, onetext, twotext, iptext;
        private View status;
        private LinearLayout first_layout;
        private LinearLayout third_layout;
        private CardView cardView;
        private SwipeRevealLayout swipelayout;

        public ViewHolder(final View v) {
            super(v);
            displayname = (TextView) v.findViewById(R.id.device_displ_name);
            onetext = (TextView) v.findViewById(R.id.device_ip);
            iptext = (TextView) v.findViewById(R.id.iptext);
            status = (View) v.findViewById(R.id.status_color);
            twotext = (TextView) v.findViewById(R.id.category);
            first_layout = (LinearLayout) v.findViewById(R.id.ipaddress_layout);
            third_layout = (LinearLayout) v.findViewById(R.id.device_layout);
            third_layout.setVisibility(View.GONE);
            // itemView is the view passed to super, so this lookup searches the same tree as the
            // lines around it.
            cardView = (CardView) itemView.findViewById(R.id.acard_view);
            swipelayout = (SwipeRevealLayout) v.findViewById(R.id.swipe_layout);
        }


    }




}
