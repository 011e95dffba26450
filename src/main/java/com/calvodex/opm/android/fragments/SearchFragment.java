/*
 * Runs a search screen where the user types or speaks a term. On submit, the fragment sends four
 * requests to the server and merges their JSON replies into tabs of a ViewPager, one tab per
 * result category. searchthread resets the per-search state and fires the requests through
 * sendRequest. Each reply that belongs to the current search is filtered and appended to
 * headers_List1 and childMap1 by prepareListData, which then rebuilds the adapter and tabs, so
 * tabs appear as replies arrive and in arrival order. A generation counter drops replies from
 * older searches, and handleSearchError shows an error only while no tab has been added.
 */
package com.calvodex.opm.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.adapters.ViewPagerAdapter;
import com.calvodex.opm.android.utils.APIHelper;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseFragment {

    EditText editText;

    /**
     * Inflated once and reused. Because the instance is retained, later onCreateView calls return
     * this same view.
     */
    View parentView = null;
    /**
     * Hold the JSON text of each category's array for the current search. All are reset to null in
     * searchthread, and a category with no matches stores "[]", which the fallback branch of
     * prepareListData treats like null.
     */
    private String alarm_liststring, device_liststring, interface_liststring, url_liststring, nfa_device_liststring,
            nfa_interface_liststring, nfa_ipgroups_liststring;

    /**
     * Scratch list of rows for the array being copied. It is replaced by a new list before rows
     * are added, so a list already put in childMap1 is not refilled by a later reply.
     */
    List<JSONObject> elementjson = new ArrayList<>();

    View emptyView, loadingView;

    ActionBar actionBar = null;
    /**
     * headers_List1 holds the tab titles of the current search in the order replies added them. It
     * is recreated in searchthread.
     */
    List<String> headers_List = new ArrayList<>(), headers_List1;
    /**
     * childMap1 maps each tab title to the row objects shown under it and is passed to
     * ViewPagerAdapter together with headers_List1.
     */
    HashMap<String, List<JSONObject>> childMap = new HashMap<>(), childMap1;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    TextView hintText;
    LinearLayout hintLayout;
    ActionBar.LayoutParams layoutParams;
    View action;
    TextView atitle;
    SearchView searchView;
    /**
     * Used both as the permission request code and as the request code for the speech activity.
     */
    private static final int SPEECH_REQUEST_CODE = 0;
    /**
     * Counts replies handled by prepareListData for the current search and is reset to zero in
     * searchthread.
     */
    int trace=0;
    /**
     * Incremented by each new search. sendRequest captures its value, so callbacks from an earlier
     * search see a different value and return without touching the views.
     */
    private int searchGeneration = 0;
    /**
     * Kept so the previous listener can be removed before a new one is added each time the tabs
     * are rebuilt.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Retaining the instance keeps parentView and the search state across configuration
        // changes, which lets onCreateView reuse the view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views and listeners are built only on the first call; afterwards the same view is
        // returned.
        if (parentView == null) {

            parentView = inflater.inflate(R.layout.fragment_search,
                    container, false);
            editText = parentView.findViewById(R.id.edittext);
            emptyView = parentView.findViewById(R.id.emptyView);
            loadingView = parentView
                    .findViewById(R.id.pageLoadingView);
            tabLayout = parentView.findViewById(R.id.tabs);
            // Hidden until the first search; searchthread makes it visible.
            tabLayout.setVisibility(View.GONE);
            viewPager = parentView.findViewById(R.id.pager);
            linearLayout = parentView.findViewById(R.id.compoundLayout);
            hintText = parentView.findViewById(R.id.hint);
            hintLayout = parentView.findViewById(R.id.hint_layout);
            // Full-width, start-aligned params used when initActionBar installs the custom action
            // bar view.
            layoutParams = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START);
            LayoutInflater inflater1 = (LayoutInflater) getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent. initActionBar detaches it from any earlier parent before
            // setting it as the custom view.
            action = inflater1.inflate(R.layout.action_bar, null);

            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only finger-up acts. Other events, and finger-up away from both drawables,
                    // return false so the EditText keeps its normal touch handling.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // The right drawable area is the right edge minus the total right padding.
                        // For example, with right 1080 and total right padding 120, touches at x
                        // 960 or more count.
                        if (motionEvent.getRawX() >= (editText.getRight() - editText.getTotalPaddingRight())) {
                            // Right drawable: clear the text, or start speech input when empty
                            if(editText.getText().length() > 0){
                                // Clearing the text triggers onTextChanged with an empty string,
                                // which hides the results and swaps the icon back to the
                                // microphone.
                                editText.setText("");
                                editText.setFocusable(true);
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                                hintLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                // speech
                                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.RECORD_AUDIO);
                                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                    displaySpeechRecognizer();
                                } else {
                                    // The answer arrives in onRequestPermissionsResult, which
                                    // starts speech input when the first result is granted.
                                    requestPermissions(
                                            new String[]{Manifest.permission.RECORD_AUDIO},
                                            SPEECH_REQUEST_CODE);
                                }

                            }

                            return true;
                        } else if (motionEvent.getRawX() <= editText.getTotalPaddingLeft()) {
                            getActivity().finish();
                            return true;
                        }
                    }
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The left drawable stays the back arrow. Only the right one changes, between
                    // clear when there is text and microphone when empty, and the touch listener's
                    // right-edge branch follows the same rule.
                    if(s.length() > 0) {
                        editText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp), null, getResources().getDrawable(R.drawable.ic_clear_search), null);
                    }
                    else {
                        linearLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        editText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp), null, getResources().getDrawable(R.drawable.ic_mic), null);
                        hintText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                }
            });
            editText
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            // Only the keyboard's search action starts a search; other actions
                            // return false so default handling applies.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                // Loading is shown at once. A blank term hides it again below, and
                                // searchthread hides and re-shows it.
                                loadingView.setVisibility(View.VISIBLE);
                                String searchString = editText.getText()
                                        .toString().trim();
                                // The text is trimmed first, so input made only of spaces counts
                                // as blank and sends no request.
                                if (!searchString.equalsIgnoreCase("")) {
                                    try {
                                        searchthread(searchString);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    loadingView.setVisibility(View.GONE);
                                }
                                return true;
                            }
                            return false;
                        }

                    });

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // This runs on both gaining and losing focus, and the keyboard is asked to
                    // show in either case. onResume's requestFocus triggers it.
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });

            atitle = action.findViewById(R.id.title);
            initActionBar();

        } else {
            // A retained view may still be attached to the container of the previous hierarchy. It
            // is detached first, since a view that has a parent cannot be added to another.
            if ((ViewGroup) parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }

        return parentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first result is looked at. The length check covers an empty result array, which
        // Android delivers when the request is interrupted.
        if (grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            displaySpeechRecognizer();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initActionBar() {
        // The cast requires the host to be a StartRunActivity.
        actionBar = ((StartRunActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setIcon(null);
            // The same action view is set on every call, from onCreateView and onResume, so it is
            // removed from its old parent first.
            if ((ViewGroup) action.getParent() != null)
                ((ViewGroup) action.getParent()).removeView(action);

            actionBar.setCustomView(action, layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            atitle.setText("Search");
            // The bar is configured and then hidden; onResume repeats this whenever the fragment
            // returns.
            actionBar.hide();

        }

    }

    private void displaySpeechRecognizer() {
        // Launches the system speech recognizer with the free-form model. Its result comes back to
        // onActivityResult under SPEECH_REQUEST_CODE.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the top recognition result is used.
            String spokenText = results.get(0);

            // Every "dot", even inside a word, becomes ".", and "point" is replaced only when no
            // "dot" is present. Example: "192 dot 168 dot 1 dot 5" becomes "192 . 168 . 1 . 5".
            if (spokenText.contains("dot")) {
                spokenText = spokenText.replaceAll("dot", ".");
            } else if (spokenText.contains("point")) {
                spokenText = spokenText.replaceAll("point", ".");
            }
            String caseSpokenText = spokenText;
            String text = caseSpokenText.replaceAll("\\s", "").replaceAll("hyphen", "-");
            editText.setText(text);
            // Speech that is empty after these steps shows an error on the field and sends no
            // request.
            if (editText.length() == 0) {
                editText.setError("Should not be empty");
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // An earlier error is cleared only when searchthread returns without throwing.
            try {
                searchthread(text);
                // Moves the cursor to the end of the inserted text.
                editText.setSelection(editText.getText().length());
                editText.setError(null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void searchthread(final String spokenText) throws MalformedURLException {

        // Clears the screen for a new search: the hint is hidden, old tabs are removed, and the
        // collections and category strings are reset, so replies for this term start from nothing.
        hideKeyboard();
        hintText.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        headers_List = new ArrayList<>();
        tabLayout.removeAllTabs();
        childMap = new HashMap<>();

        // These collect the tabs of this search. handleSearchError reads headers_List1 to decide
        // whether an error may replace the screen.
        headers_List1 = new ArrayList<>();
        childMap1 = new HashMap<>();

        alarm_liststring = null;
        device_liststring = null;
        url_liststring = null;
        interface_liststring = null;
        nfa_device_liststring = null;
        nfa_interface_liststring = null;
        nfa_ipgroups_liststring = null;
        List<String> urlList = new ArrayList<>();

        // Only this first URL carries the search term, URL-encoded. The other three get just the
        // API key, and their replies are filtered by the term on the device in prepareListData.
        String alarmUrl = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_search), LoginUtil.INSTANCE.getApikey(), Uri.encode(spokenText));
        String nfadevices_url = String.format(OPMDelegate.dINSTANCE.getString(R.string.list_allnfadevices), LoginUtil.INSTANCE.getApikey());
        String interfaceUrl = String.format(OPMDelegate.dINSTANCE.getString(R.string.search_nfadevices), LoginUtil.INSTANCE.getApikey());
        String ipgroupUrl = String.format(OPMDelegate.dINSTANCE.getString(R.string.search_ipnfagroupdata), LoginUtil.INSTANCE.getApikey());
        // Add urls in list form
        urlList.add(alarmUrl);
        urlList.add(nfadevices_url);
        urlList.add(interfaceUrl);
        urlList.add(ipgroupUrl);
        trace=0;
        // Bumping the generation here makes sendRequest's callbacks ignore any reply still in
        // flight from an earlier search.
        searchGeneration++;
        emptyView.setVisibility(View.GONE);
        // Loading stays visible until a reply rebuilds the tabs, the fallback branch shows the
        // empty message, or handleSearchError shows an error.
        loadingView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        // Without a connection, no request is sent and the network error text is shown at once.
        if (OPMUtil.INSTANCE.checkNetworkConnection()) {
            // Send one request per search url
            for (int k = 0; k < urlList.size(); k++) {
                // The index is passed on as urlCount. prepareListData tells replies apart by the
                // keys they carry, and they may arrive in any order.
                sendRequest(urlList.get(k), spokenText, k);
            }

        } else {
            TextView txtEmptymessage = (TextView) emptyView
                    .findViewById(R.id.emptyMessage);
            TextView content = (TextView) emptyView
                    .findViewById(R.id.content);
            txtEmptymessage.setText(getResources().getString(
                    R.string.error_network));
            content.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }

    }

    public void sendRequest(String url, final String spokenText,
                            int urlCount) throws MalformedURLException {

        final URL baseUrl;
        // The absolute URL is built from the stored protocol, server name and port, with the
        // formatted path as the file part. An unknown protocol raises MalformedURLException, which
        // the callers catch and print.
        baseUrl = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(),
                LoginUtil.INSTANCE.getPort(), url);

        // One analytics event is recorded per request, so four per search.
        AppticsEvents.INSTANCE.addEvent(ZAEvents.Global_Search.Search);
        // Captured per request so the callbacks can compare it with the current searchGeneration.
        final int generation = searchGeneration;
        Call<String> searchCall = APIHelper.INSTANCE.getService().getWithUrl(baseUrl.toString());
        searchCall.enqueue(new Callback<String>() {
                               @Override
                               public void onResponse(Call<String> call, Response<String> response) {
                                   // The reply is used only if the fragment is still attached,
                                   // belongs to the latest search and has a body. Retrofit gives a
                                   // null body for non-2xx responses, so such replies are dropped
                                   // here.
                                   if (response != null && isAdded() && generation == searchGeneration && response.body() != null) {
                                       String responseString = response.body();
                                       try {

                                           JSONObject responseJSON = new JSONObject(responseString);
                                           prepareListData(responseJSON, spokenText, urlCount);
                                       } catch (JSONException e) {
                                           // Responses that are not valid JSON are handled as failed replies
                                           handleSearchError(e);
                                       }
                                   }


                               }

                               @Override
                               public void onFailure(Call<String> call, Throwable t) {
                                   // Failures from a stale search, or after the fragment is
                                   // detached, are ignored, as in onResponse.
                                   if (!isAdded() || generation != searchGeneration) return;
                                   handleSearchError(t);
                               }
                           }

        );

    }

    private void handleSearchError(Throwable t) {
        // Once results have been shown, a failure does not replace them with an error screen.
        if (!headers_List1.isEmpty()) {
            return;
        }

        // The error reuses the empty view and hides its secondary content line.
        TextView txtEmptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
        TextView content = (TextView) emptyView.findViewById(R.id.content);
        content.setVisibility(View.GONE);

        // The unknown-host text is the default and is kept for UnknownHostException.
        // ConnectException gets the network error text. Anything else, such as a JSONException
        // from a bad reply, shows its own localized message, or the network error text when it has
        // none.
        String errorMessage = getResources().getString(R.string.unknown_host_msg);
        if (t instanceof ConnectException) {
            errorMessage = getResources().getString(R.string.error_network);
        } else if (!(t instanceof UnknownHostException)) {
            errorMessage = (t.getLocalizedMessage() != null) ? t.getLocalizedMessage() : getResources().getString(R.string.error_network);
        }

        txtEmptyMessage.setText(errorMessage);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Picks a branch by the keys of one reply: device list, interface data, IP-group traffic, or
     * the combined alert/device/URL/interface result, and the first matching branch wins. Matched
     * rows are appended as a new tab, then the adapter and tabs are rebuilt from everything
     * collected so far.
     */
    private void prepareListData(JSONObject partial_responseJson, String searchString, int urlCount) {
        try {

            // Any reply, even one with no matches, hides the hint layout.
            hintLayout.setVisibility(View.GONE);
            if (partial_responseJson.has("DevList")) {
                JSONArray jsonArray = partial_responseJson
                        .optJSONArray("DevList");
                JSONArray jsonArray1 = new JSONArray();
                elementjson = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject.has("Name") && jsonObject.has("IP")) {
                        if (Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("Name")).find()
                                || (Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("IP")).find())) {
                            elementjson.add(jsonArray.optJSONObject(i));
                            jsonArray1.put(jsonArray.optJSONObject(i));
                        }
                    }

                }
                // A tab is added only when at least one row matched. With none, the category still
                // stores "[]" below.
                if (elementjson.size() > 0) {
                    childMap1.put("NetFlow Devices", elementjson);
                    headers_List1.add("NetFlow Devices");
                }
                if (partial_responseJson.has("DevList"))
                    nfa_device_liststring = jsonArray1.toString();
                trace++;

            } else if (partial_responseJson.has("data") && partial_responseJson.has("startTime") && partial_responseJson.has("endTime")) {
                JSONArray jsonArray = partial_responseJson.optJSONArray("data");
                elementjson = new ArrayList<>();
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    if (jsonObject.has("Name") && jsonObject.has("rName")) {
                        if (Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("Name")).find()
                                || (Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("rName")).find())) {
                            elementjson.add(jsonArray.optJSONObject(i));
                            jsonArray1.put(jsonArray.optJSONObject(i));
                        }
                    }

                }
                if (elementjson.size() > 0) {
                    childMap1.put("NetFlow Interfaces", elementjson);
                    headers_List1.add("NetFlow Interfaces");
                }

                if (partial_responseJson.has("data"))
                    nfa_interface_liststring = jsonArray1.toString();
                trace++;


            } else if (partial_responseJson.has("traffic") && partial_responseJson.has("startTime") && partial_responseJson.has("endTime")) {
                JSONArray jsonArray = partial_responseJson.optJSONArray("traffic");
                elementjson = new ArrayList<>();
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject.has("Name")) {
                        if (Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("Name")).find()) {
                            elementjson.add(jsonArray.optJSONObject(i));
                            jsonArray1.put(jsonArray.optJSONObject(i));
                        }
                    }

                }
                if (elementjson.size() > 0) {
                    childMap1.put("IPGroups", elementjson);
                    headers_List1.add("IPGroups");
                }


                nfa_ipgroups_liststring = jsonArray1.toString();
                trace++;

            } else if (partial_responseJson.has("ALERT")
                    || partial_responseJson.has("DEVICE")
                    || partial_responseJson.has("URL")
                    || partial_responseJson.has("INTERFACE")) {
                // Fill the list with Tab Headers
                for (Iterator<String> iterator = partial_responseJson.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    // The NOTE key, in any letter case, does not become a tab.
                    if (!key.equalsIgnoreCase("NOTE")) {
                        headers_List1.add(key);
                        if (partial_responseJson.has(key)) {
                            JSONArray array = partial_responseJson.optJSONArray(key);
                            if (array != null) {
                                elementjson = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    elementjson.add(array.optJSONObject(i));
                                }
                            }
                        }
                        childMap1.put(key, elementjson);
                    }
                }

                // The arrays are kept as JSON text for the fallback branch's empty check; an empty
                // array yields "[]".
                if (partial_responseJson.has("ALERT")) {
                    alarm_liststring = partial_responseJson.optJSONArray(
                            "ALERT").toString();
                }
                if (partial_responseJson.has("DEVICE")) {
                    device_liststring = partial_responseJson
                            .optJSONArray("DEVICE").toString();
                }
                if (partial_responseJson.has("URL")) {
                    url_liststring = partial_responseJson.optJSONArray(
                            "URL").toString();
                }
                if (partial_responseJson.has("INTERFACE")) {
                    interface_liststring = partial_responseJson.optJSONArray(
                            "INTERFACE").toString();
                }
                trace++;

            } else {
                // When some category already holds matches, control falls through and the tabs are
                // rebuilt from the existing collections unchanged.
                trace++;
                // The response carries no known result keys: show the empty
                // message if no result has been stored so far.
                if ((nfa_ipgroups_liststring == null || Objects.equals(nfa_ipgroups_liststring, "[]"))
                        && (nfa_device_liststring == null || Objects.equals(nfa_device_liststring, "[]"))
                        && (nfa_interface_liststring == null || Objects.equals(nfa_interface_liststring, "[]"))
                        && (url_liststring == null || Objects.equals(url_liststring, "[]"))
                        && (device_liststring == null || Objects.equals(device_liststring, "[]"))
                        && (interface_liststring == null || Objects.equals(interface_liststring, "[]"))
                ) {
                    TextView txtEmptymessage = (TextView) emptyView
                            .findViewById(R.id.emptyMessage);
                    TextView content = (TextView) emptyView
                            .findViewById(R.id.content);
                    content.setVisibility(View.GONE);
                    txtEmptymessage
                            .setText(R.string.search_no_record);
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    return;
                }

            }


            // The adapter is rebuilt from the full headers_List1 and childMap1 after every reply,
            // so each later reply replaces the pages with a set that includes its new tab.
            ViewPagerAdapter adapter = new ViewPagerAdapter(
                    getFragmentManager(), headers_List1, childMap1,
                    getContext(), this);
            viewPager.setAdapter(adapter);

            // To change Tab font style
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            // The tab strip is the TabLayout's first child. This pass styles the tab views present
            // before setupWithViewPager repopulates the tabs below.
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        Typeface typeface = Typeface.createFromAsset(getActivity()
                                .getAssets(), "fonts/Roboto-Medium.ttf");
                        ((TextView) tabViewChild).setTypeface(typeface);
                    }
                }

            }
            // Creates one tab per adapter page, titled from the adapter's page titles, and links
            // tab selection with page swipes.
            tabLayout.setupWithViewPager(viewPager);
            // To create Custom View for Tab Layout
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);

                if (tab != null) {
                    LayoutInflater inflaterCustom = (LayoutInflater) getContext().getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    // Each tab gets a custom view carrying the same title and font.
                    View v = inflaterCustom.inflate(R.layout.customtab_layout, null);
                    TextView title = (TextView) v.findViewById(R.id.tab);
                    title.setText(tabLayout.getTabAt(i).getText());
                    title.setTypeface(Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/Roboto-Medium.ttf"));
                    // The first tab is selected after setup, so it gets the selected look
                    // directly; later selection changes are handled by the listener.
                    if (i == 0) {
                        title.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.home_tab_selected, null));
                        title.setTextColor(Color.parseColor("#ffffff"));
                    }
                    tab.setCustomView(v);
                }


            }
            // To change custom view TextView properties on Tab Selected
            if (tabSelectedListener != null) {
                // Without removing the old listener, each rebuild would add one more.
                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            }
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View v = tab.getCustomView();
                    if (v != null) {
                        TextView txt = (TextView) v.findViewById(R.id.tab);
                        // Selected tabs show white text on the selected drawable. Unselected ones
                        // get translucent white text on the plain tab background colour.
                        txt.setTextColor(Color.parseColor("#ffffff"));
                        txt.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.home_tab_selected, null));
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View v = tab.getCustomView();
                    if (v != null) {
                        TextView txt = (TextView) v.findViewById(R.id.tab);
                        txt.setTextColor(Color.parseColor("#80ffffff"));
                        txt.setBackgroundColor(getResources().getColor(R.color.home_tab_background));
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            // Results become visible only after the tabs are fully set up.
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any exception while parsing or building views, such as a missing array in a reply,
            // is printed here and the views are left as they were.
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the hidden custom action bar again each time the fragment resumes.
        initActionBar();

        editText.setFocusableInTouchMode(true);
        // Requesting focus fires the focus listener, which asks the keyboard to show.
        editText.requestFocus();
    }
}
