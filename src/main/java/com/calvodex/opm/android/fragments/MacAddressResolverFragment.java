/*
 * Runs a two-mode network lookup screen: one panel resolves an IP address or host name, with an
 * optional community name, to MAC details, and the other resolves a MAC address to IP details. The
 * radio group decides which panel is visible, and onClick uses that visibility to route the lookup
 * button and retry link, because both panels share those ids. IP lookups go through a Retrofit
 * POST in getIptoMac, while MAC lookups run MacToIpTask on a background thread through OPMUtil.
 * Both parse the same JSON shape: an error.message, or a result object whose ten keys fill rows
 * data1 to data10. Each panel switches between a loader, a result block and an empty view whose
 * retry link resends the last stored input after 500 ms.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.APIHelper;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.RobotoEditText;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces itself, so one onClick serves every button, overlay and
 * retry link in both panels, told apart by view id. One onCheckedChanged handles the mode radio
 * group.
 */
public class MacAddressResolverFragment extends BaseFragment implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {
  /**
   * Root of the inflated layout. It stays non-null from onCreateView until onDestroyView, so a
   * repeated onCreateView call in between returns the same tree instead of inflating again.
   */
  View view;
  RadioButton button1, button2;
  /**
   * The ten value cells of the IP-to-MAC panel, filled in the same order as the ten titles set by
   * setTitlesForLayout. behindCarrierView shows the community used by the last submit.
   */
  TextView
      layout1_data1,
      layout1_data2,
      layout1_data3,
      layout1_data4,
      layout1_data5,
      layout1_data6,
      layout1_data7,
      layout1_data8,
      layout1_data9,
      layout1_data10,
      layout1_behindCarrierView;
  ProgressBar layout1_loader;
  LinearLayout layout1_emptyView, layout1_behindView, layout1_topView, layout1_transparentView;
  ImageView layout1_IpToMacButton;
  RobotoEditText layout1_topViewIp, layout1_topViewCommunity;
  ConstraintLayout layout1_result;
  LinearLayout layout1;
  /**
   * Inputs of the last IP-to-MAC submit, read back by the retry link. The community is the raw
   * field text and may be empty.
   */
  String layout1_IpAddress, layout1_community;
  OPMUtil opmUtil = OPMUtil.INSTANCE;

  TextView
      layout2_data1,
      layout2_data2,
      layout2_data3,
      layout2_data4,
      layout2_data5,
      layout2_data6,
      layout2_data7,
      layout2_data8,
      layout2_data9,
      layout2_data10;
  ProgressBar layout2_loader;
  LinearLayout layout2_emptyView, layout2, layout2_behindView, layout2_topView, layout2_transparentView;
  ImageView layout2_MacToIpButton;
  RobotoEditText layout2_topViewMacAddress;
  /**
   * Last submitted MAC address, replayed by the retry link of the MAC-to-IP panel.
   */
  String layout2_macAddress;
  ConstraintLayout layout2_result;
  /**
   * Each flag turns true on the first submit in its panel and is never reset. The focus listeners
   * read it to bring back the overlay, and for the IP panel the community field, that the submit
   * hid.
   */
  boolean startFlag1 = false, startFlag2 = false;
  IpToMacTask ipToMacTask;
  /**
   * The Retrofit call currently in flight for IP-to-MAC. getIptoMac cancels it before replacing
   * it, and the cancelled call's onFailure returns early, so no stale error reaches the panel.
   */
  Call<String> ipToMacCall;
  MacToIpTask macToIpTask;

  int requestCount1 = 0, requestCount2 = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment instance is kept across configuration changes, so the last submitted address
    // and community, and the startFlag values all survive a rotation.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // With a retained instance, onCreateView runs again after a rotation. The cached view is
    // cleared in onDestroyView, so a fresh view is inflated with the current Activity.
    if (view == null) {
      // Inflated without a parent, so the view is not attached here and is attached by the
      // fragment machinery once it is returned.
      view = inflater.inflate(R.layout.macaddressresolver_layout, null);
      button1 = view.findViewById(R.id.radiobutton1);
      button2 = view.findViewById(R.id.radiobutton2);
      Typeface typeface =
          Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
      button1.setTypeface(typeface);
      button2.setTypeface(typeface);

      layout1 = view.findViewById(R.id.layout1);
      layout2 = view.findViewById(R.id.layout2);

      // layout1 and layout2 must already be found at this point, because setLayout1 and setLayout2
      // look up all their widgets inside those containers.
      RadioGroup radioGroup = view.findViewById(R.id.radiobutton);
      radioGroup.setOnCheckedChangeListener(this);
      setLayout1();
      setLayout2();
      // initActionBar also runs from onResume, so the title is set on first inflation and again on
      // every resume.
      initActionBar();

    }
    return view;
  }

  /**
   * Looks up every IP-to-MAC widget inside layout1 and wires its listeners. Both panels reuse the
   * same child ids, so each lookup must be scoped to layout1 and not to the whole view.
   */
  public void setLayout1() {
    layout1_behindView = layout1.findViewById(R.id.behindlayout);
    layout1_behindView.setVisibility(View.VISIBLE);
    layout1_behindCarrierView = layout1_behindView.findViewById(R.id.behind_carrier_view);
    layout1_behindCarrierView.setVisibility(View.VISIBLE);

    layout1_topView = layout1.findViewById(R.id.toplayout);
    layout1_transparentView = layout1.findViewById(R.id.transparentview);
    layout1_transparentView.setOnClickListener(this);

    layout1_topViewIp = layout1.findViewById(R.id.topview_ip);

    // A submit hides the overlay and the community field, so after the first submit, regaining
    // focus brings them back. The clear icon at the end of the field appears only while the field
    // is focused and already holds text.
    layout1_topViewIp.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean gainFocus) {
            String text = ((EditText) view).getText().toString();
            if (gainFocus) {
              MacAddressResolverFragment.this.showKeyboard();
              if (startFlag1) {
                layout1_transparentView.setVisibility(View.VISIBLE);
                layout1_topViewCommunity.setVisibility(View.VISIBLE);
              }
              if (text.equals("")) {

                layout1_topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
              } else {

                layout1_topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                        view.getContext()
                                .getResources()
                                .getDrawable(R.drawable.textfield_closeimage),
                    null);
              }
            } else {

              // On losing focus the icon is removed only when text exists, since an empty field
              // had none set when it gained focus.
              if (!text.equals("")) layout1_topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
          }
        });

    layout1_topViewCommunity = layout1.findViewById(R.id.topview_community);

    layout1_IpToMacButton = layout1.findViewById(R.id.button);
    layout1_IpToMacButton.setOnClickListener(this);

    layout1_result = layout1.findViewById(R.id.result);
    layout1_loader = layout1.findViewById(R.id.loader);
    layout1_emptyView = layout1.findViewById(R.id.emptyView);
    // The retry link is the content text inside the empty view. Its id, R.id.content, routes it to
    // the retry case in onClick.
    TextView layout1_retryButton = layout1_emptyView.findViewById(R.id.content);
    layout1_retryButton.setOnClickListener(this);

    setTitlesForLayout(layout1);

    layout1_data1 = layout1.findViewById(R.id.data1);
    layout1_data2 = layout1.findViewById(R.id.data2);
    layout1_data3 = layout1.findViewById(R.id.data3);
    layout1_data4 = layout1.findViewById(R.id.data4);
    layout1_data5 = layout1.findViewById(R.id.data5);
    layout1_data6 = layout1.findViewById(R.id.data6);
    layout1_data7 = layout1.findViewById(R.id.data7);
    layout1_data8 = layout1.findViewById(R.id.data8);
    layout1_data9 = layout1.findViewById(R.id.data9);
    layout1_data10 = layout1.findViewById(R.id.data10);
    // Makes the tenth row visible, matching title10 in setTitlesForLayout.
    layout1_data10.setVisibility(View.VISIBLE);
  }

  /**
   * Mirrors setLayout1 for the MAC-to-IP panel, without a community field or carrier label. Its
   * overlay id is transparent_view, which onClick tells apart from layout1's transparentview. The
   * shared input id topview_ip is given a MAC address hint here.
   */
  public void setLayout2() {
    layout2_behindView = layout2.findViewById(R.id.behindlayout);
    layout2_behindView.setVisibility(View.VISIBLE);
    layout2_topView = layout2.findViewById(R.id.toplayout);
    layout2_transparentView = layout2.findViewById(R.id.transparent_view);
    layout2_transparentView.setOnClickListener(this);
    layout2_topViewMacAddress = layout2.findViewById(R.id.topview_ip);
    layout2_topViewMacAddress.setHint(
        getResources().getString(R.string.tools_macAddressResolver_macAddress));
    layout2_topViewMacAddress.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean gainFocus) {
            String text = ((EditText) view).getText().toString();
            if (gainFocus) {
              MacAddressResolverFragment.this.showKeyboard();
              if (startFlag2) {
                layout2_transparentView.setVisibility(View.VISIBLE);
              }
              if (text.equals("")) {
                layout2_topViewMacAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
              } else {
                layout2_topViewMacAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, 
                        null,
                        view.getContext().getResources().getDrawable(R.drawable.textfield_closeimage)
                        , null);
              }
            } else {
              if (!text.equals("")) layout2_topViewMacAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
            }
          }
        });
    // Both the Done action and a hardware Enter key take the same path as tapping the lookup
    // button.
    layout2_topViewMacAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
    layout2_topViewMacAddress.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_ACTION_DONE)
                || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
              // onClick sees R.id.button and takes the MAC-to-IP branch while layout2 is visible.
              // layout2_MacToIpButton is assigned just below, which happens before any editor
              // action can fire. Returning false still lets the default editor action run.
              MacAddressResolverFragment.this.onClick(layout2_MacToIpButton);
            }
            return false;
          }
        });
    layout2_MacToIpButton = layout2.findViewById(R.id.button);
    layout2_MacToIpButton.setOnClickListener(this);

    layout2_result = layout2.findViewById(R.id.result);
    layout2_loader = layout2.findViewById(R.id.loader);
    layout2_emptyView = layout2.findViewById(R.id.emptyView);
    TextView layout2_retryButton = layout2_emptyView.findViewById(R.id.content);
    layout2_retryButton.setOnClickListener(this);

    setTitlesForLayout(layout2);

    layout2_data1 = layout2.findViewById(R.id.data1);
    layout2_data2 = layout2.findViewById(R.id.data2);
    layout2_data3 = layout2.findViewById(R.id.data3);
    layout2_data4 = layout2.findViewById(R.id.data4);
    layout2_data5 = layout2.findViewById(R.id.data5);
    layout2_data6 = layout2.findViewById(R.id.data6);
    layout2_data7 = layout2.findViewById(R.id.data7);
    layout2_data8 = layout2.findViewById(R.id.data8);
    layout2_data9 = layout2.findViewById(R.id.data9);
    layout2_data10 = layout2.findViewById(R.id.data10);
    layout2_data10.setVisibility(View.VISIBLE);
  }

  /**
   * Sets the section header and the ten row titles of one panel. The title order here decides
   * which JSON key lands under which title, because the parsers fill data1 to data10 in the same
   * order as their key arrays.
   */
  public void setTitlesForLayout(View v) {

    TextView pingHeader2 = v.findViewById(R.id.pingheader2);
    pingHeader2.setText(R.string.tools_macAddressResolver_macAddressDetails);

    TextView title1 = v.findViewById(R.id.title1);
    TextView title2 = v.findViewById(R.id.title2);
    TextView title3 = v.findViewById(R.id.title3);
    TextView title4 = v.findViewById(R.id.title4);
    TextView title5 = v.findViewById(R.id.title5);
    TextView title6 = v.findViewById(R.id.title6);
    TextView title7 = v.findViewById(R.id.title7);
    TextView title8 = v.findViewById(R.id.title8);
    TextView title9 = v.findViewById(R.id.title9);
    TextView title10 = v.findViewById(R.id.title10);
    title10.setVisibility(View.VISIBLE);

    title1.setText(R.string.tools_macAddressResolver_macAddressStatus);
    title2.setText(R.string.tools_macAddressResolver_ipAddress);
    title3.setText(R.string.tools_macAddressResolver_dnsName);
    title4.setText(R.string.tools_macAddressResolver_macAddress);
    title5.setText(R.string.tools_macAddressResolver_nicType);
    title6.setText(R.string.port_hint);
    title7.setText(R.string.tools_macAddressResolver_systemObjectIdentifier);
    title8.setText(R.string.tools_snmpPing_systemName);
    title9.setText(R.string.tools_snmpPing_systemType);
    title10.setText(R.string.tools_macAddressResolver_systemDescription);
  }

  // Initializing the actionbar.
  private void initActionBar() {

    ((SliderBaseActivity) requireActivity()).hideDrawer();

    // Installs a custom action-bar view with the tool title aligned to the start. If the inflater
    // or the action bar is missing, the title is simply not set. The drawer is hidden both before
    // and after this step.
    LayoutInflater inflator =
        (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (inflator != null) {
      View v = inflator.inflate(R.layout.action_bar, null);
      ActionBar.LayoutParams params =
          new ActionBar.LayoutParams(
              ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
      TextView titleTV = v.findViewById(R.id.title);

      ActionBar actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon(null);

        titleTV.setText(R.string.tools_macAddressResolver);
        titleTV.setGravity(Gravity.START);
      }
    }

    ((SliderBaseActivity) requireActivity()).hideDrawer();
  }

  @Override
  public void onClick(View view) {
    // Ids are shared between the panels, so the button and retry cases choose a panel by
    // visibility, while the two overlays have distinct ids.
    switch (view.getId()) {
      case R.id.button:
        // A visible layout2 means MAC-to-IP mode; otherwise the IP-to-MAC panel is used.
        if (layout2.getVisibility() == View.VISIBLE) {
          String address = layout2_topViewMacAddress.getText().toString();
          // An empty field stops here after checkTextToNotify is called on it. The stored address
          // keeps its previous value.
          if (address.equals("")) {
            layout2_topViewMacAddress.checkTextToNotify();
            return;
          } else {
            layout2_macAddress = address;
          }
          hideKeyboard();
          // Marks the panel as submitted, so later focus gains restore the overlay that is hidden
          // just below.
          startFlag2 = true;
          layout2_topViewMacAddress.clearFocus();
          layout2_transparentView.setVisibility(View.GONE);
          layout2_emptyView.setVisibility(View.GONE);
          layout2_result.setVisibility(View.GONE);
          layout2_loader.setVisibility(View.VISIBLE);
          // Cancelling the earlier task keeps its onPostExecute from running, so an older lookup
          // cannot overwrite the new one's result or error.
          if (macToIpTask != null) {
            macToIpTask.cancel(true);
          }
          macToIpTask = new MacToIpTask();
          // execute receives only the address, which MacToIpTask reads as strings[0].
          macToIpTask.execute(address);
        } else {
          String address = layout1_topViewIp.getText().toString();
          String community = layout1_topViewCommunity.getText().toString();
          // Only the address is required. An empty community is still stored, and getIptoMac then
          // sends no credential.
          if (address.equals("")) {
            layout1_topViewIp.checkTextToNotify();
            return;
          } else {
            layout1_IpAddress = address;
            layout1_community = community;
          }
          // Example: an empty community shows the tools_snmpPing_none string in parentheses after
          // the community label, and a typed community of public shows (public).
          String display = getString(R.string.tools_macAddressResolver_communityName)+ " (" + (community.isEmpty() ? getString(R.string.tools_snmpPing_none) : community) + ")";
          layout1_behindCarrierView.setText(display);
          hideKeyboard();
          startFlag1 = true;
          layout1_transparentView.setVisibility(View.GONE);
          layout1_topViewCommunity.setVisibility(View.GONE);
          layout1_topViewIp.clearFocus();
          layout1_emptyView.setVisibility(View.GONE);
          layout1_result.setVisibility(View.GONE);
          layout1_loader.setVisibility(View.VISIBLE);
          if (ipToMacTask != null) {
            ipToMacTask.cancel(true);
          }
          // getIptoMac sends the request and also cancels any Retrofit call that is still pending.
          try {
            getIptoMac(address, community);
          } catch (MalformedURLException ignored) {
          }
        }
        break;
      // Retry link: hides the error, shows the loader, then resends the visible panel's stored
      // inputs after a 500 ms delay.
      case R.id.content:
        if (layout1.getVisibility() == View.VISIBLE) {
          layout1_emptyView.setVisibility(View.GONE);
          layout1_loader.setVisibility(View.VISIBLE);
          // A Handler built with no arguments binds to the calling thread's looper, here the main
          // thread, so the delayed run may touch views.
          Handler handler = new Handler();
          handler.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  if (ipToMacTask != null) {
                    ipToMacTask.cancel(true);
                  }
                  try {
                    // Resends the inputs stored at the last submit that passed the empty check,
                    // not the current text of the fields.
                    getIptoMac(layout1_IpAddress, layout1_community);
                  } catch (MalformedURLException ignored) {
                  }
                }
              },
              500);
        } else {
          layout2_emptyView.setVisibility(View.GONE);
          layout2_loader.setVisibility(View.VISIBLE);
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      if (macToIpTask != null)
                          macToIpTask.cancel(true);
                      macToIpTask = new MacToIpTask();
                      // A fresh task is needed on each retry, because an AsyncTask instance can be
                      // executed only once.
                      macToIpTask.execute(layout2_macAddress);
                  }
              },
              500);
        }
        break;
      // Tapping a panel's overlay dismisses the keyboard and drops input focus.
      case R.id.transparent_view:
        hideKeyboard();
        layout2_transparentView.setVisibility(View.GONE);
        layout2_topViewMacAddress.clearFocus();
        break;
      // layout1's overlay id has no underscore. Besides the keyboard and focus, this case also
      // hides the community field again.
      case R.id.transparentview:
        hideKeyboard();
        layout1_topViewIp.clearFocus();
        layout1_transparentView.setVisibility(View.GONE);
        layout1_topViewCommunity.setVisibility(View.GONE);
        break;
    }
  }

  // fun for fetching the data from API.
  private void getIptoMac(String ipAddress, String community) throws MalformedURLException {
    Map<String, String> params = new HashMap<>();
    params.put("ipOrHost", ipAddress);
    params.put("apiKey", LoginUtil.INSTANCE.apikey);
    if (community.length() > 0) {
      params.put("credentialName", community);
    }

    String endPoint = OPMDelegate.dINSTANCE.getString(R.string.IpToMac);

    // Assembles the URL from the logged-in server's protocol, host and port plus the IpToMac
    // endpoint string. A bad combination throws MalformedURLException before any call is made.
    URL url =
        new URL(
            LoginUtil.INSTANCE.domainString,
            LoginUtil.INSTANCE.getServerName(),
            LoginUtil.INSTANCE.getPort(),
            endPoint);

    Call<String> jsonObjectCall =
        APIHelper.service.postRaw(url.toString(), params);
    // Cancelling the old call before storing the new one leaves at most one IP-to-MAC request
    // live. The cancelled call's onFailure exits early.
    if (ipToMacCall != null) {
      ipToMacCall.cancel();
    }
    ipToMacCall = jsonObjectCall;
    jsonObjectCall.enqueue(
        new Callback<String>() {
          @Override
          public void onResponse(Call<String> call, final Response<String> response) {
                  // Retrofit delivers this callback on the main thread. The isAdded check skips
                  // all view updates once the fragment is detached, because getString and
                  // getContext need a host.
                  if (isAdded()) {
                      if (response.isSuccessful()) {
                          try {
                              // The key order matches the row titles: status, IP, DNS name, MAC,
                              // NIC, port, sysObjectID, name, type and description.
                              final String[] keys = {
                                      "ipmac_macStatus",
                                      "ipmac_ipaddress",
                                      "ipmac_dnsname",
                                      "ipmac_macaddress",
                                      "ipmac_nic",
                                      "ipmac_port",
                                      "ipmac_sysObjectID",
                                      "ipmac_sysname",
                                      "ipmac_systype",
                                      "ipmac_sysdesc"
                              };
                              JSONObject jsonObject = new JSONObject(response.body());

                              // An error object with a message wins over any result. An error
                              // object without a message falls through to the result check.
                              if (jsonObject.has("error")) {
                                  final JSONObject errorObject = jsonObject.optJSONObject("error");
                                  if (null != errorObject && errorObject.has("message")) {
                                      set(errorObject.optString("message"));
                                      return;
                                  }
                              }

                              final JSONObject resultObject = jsonObject.optJSONObject("result");

                              if (resultObject != null) {
                                  ArrayList<String> stringArrayList = new ArrayList<>();
                                  for (int i = 0; i < keys.length; i++) {
                                      // optString returns an empty string for a missing key, so
                                      // absent or blank values show as "-". Example: a result
                                      // without ipmac_nic puts "-" into data5.
                                      String result = resultObject.optString(keys[i]);
                                      if (result.isEmpty()) {
                                          result = "-";
                                      }
                                      stringArrayList.add(i, result);
                                  }
                                  layout1_data1.setText(stringArrayList.get(0));
                                  layout1_data2.setText(stringArrayList.get(1));
                                  layout1_data3.setText(stringArrayList.get(2));
                                  layout1_data4.setText(stringArrayList.get(3));
                                  layout1_data5.setText(stringArrayList.get(4));
                                  layout1_data6.setText(stringArrayList.get(5));
                                  layout1_data7.setText(stringArrayList.get(6));
                                  layout1_data8.setText(stringArrayList.get(7));
                                  layout1_data9.setText(stringArrayList.get(8));
                                  layout1_data10.setText(stringArrayList.get(9));

                                  // The loader is swapped for the result block only after all ten
                                  // rows are filled.
                                  layout1_loader.setVisibility(View.GONE);
                                  layout1_result.setVisibility(View.VISIBLE);

                                  // Only a lookup that fills the rows is recorded as an IpToMac
                                  // analytics event; error paths record nothing.
                                  AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools.IpToMac);
                              } else {
                                  set(getString(R.string.tools_noData));
                              }
                          } catch (Exception e) {
                              set(e.getMessage());
                          }
                      } else {
                          // A non-success response reports no network when the system has no
                          // active network; otherwise it shows the generic NoData text. Any
                          // exception during parsing or display shows its own message instead.
                          ConnectivityManager cm =
                                  (ConnectivityManager)
                                          getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                          if ((cm != null) && (cm.getActiveNetworkInfo() == null)) {
                              set(getString(R.string.tools_noNetwork));
                          } else {
                              set(getString(R.string.NoData));
                          }
                      }
                  }
          }

          @Override
          public void onFailure(Call<String> call, Throwable t) {
              // A cancelled call ends silently, because a newer request already owns the loader.
              // Other failures show the throwable's message, or an empty string if it has none.
              if (call.isCanceled()) {
                  return;
              }
              String message = t.getMessage() != null ? t.getMessage() : "";
              set(message);
          }
        });
  }

  /**
   * Puts the IP-to-MAC panel in its error state: hides the loader and shows the empty view, with
   * the given message above the retry link.
   */
  public void set(String message) {
    layout1_loader.setVisibility(View.GONE);
    layout1_emptyView.setVisibility(View.VISIBLE);
    TextView errorMessage = layout1_emptyView.findViewById(R.id.emptyMessage);
    errorMessage.setText(message);
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int check) {

    // Resolves the checked id to its button and switches on that button's id, so only the two
    // known radio buttons change the visible panel. The keyboard is hidden on every mode change.
    RadioButton button = radioGroup.findViewById(check);
    hideKeyboard();
    switch (button.getId()) {
      case R.id.radiobutton1:
        layout2.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        break;
      case R.id.radiobutton2:
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        break;
    }
  }

  // AsyncTask for fetching the Ip to Mac.
  class IpToMacTask extends AsyncTask<String, Void, String> {
    /**
     * Holds the failure caught in doInBackground so that onPostExecute, on the main thread, can
     * show its message. It stays null when no ResponseFailureException was thrown.
     */
    ResponseFailureException responseFailureException;

    @Override
    protected String doInBackground(String... strings) {
      try {
        // Expects the address at index 0 and the community at index 1. OPMUtil performs the
        // blocking request on this background thread.
        return opmUtil.getIpToMacResponse(strings[0], strings[1]);
      } catch (ResponseFailureException e) {
        e.printStackTrace();
        responseFailureException = e;
        return null;
      }
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);
      // Skips all view work once the fragment is detached.
      if(isAdded()){
        if (response != null) {
          try {
            final String[] keys = {
                    "ipmac_macStatus",
                    "ipmac_ipaddress",
                    "ipmac_dnsname",
                    "ipmac_macaddress",
                    "ipmac_nic",
                    "ipmac_port",
                    "ipmac_sysObjectID",
                    "ipmac_sysname",
                    "ipmac_systype",
                    "ipmac_sysdesc"
            };

            // Parsed with the same rules as getIptoMac's callback, except that only a
            // JSONException is caught, and it maps to the tools_noData text.
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("error")) {
              final JSONObject errorObject = jsonObject.optJSONObject("error");
              if (null != errorObject && errorObject.has("message")) {
                set(errorObject.optString("message"));
                return;
              }
            }

            final JSONObject resultObject = jsonObject.optJSONObject("result");

            if (resultObject != null) {
              ArrayList<String> stringArrayList = new ArrayList<>();
              for (int i = 0; i < keys.length; i++) {
                String result = resultObject.optString(keys[i]);
                if (result.isEmpty()) {
                  result = "-";
                }
                stringArrayList.add(i, result);
              }
              layout1_data1.setText(stringArrayList.get(0));
              layout1_data2.setText(stringArrayList.get(1));
              layout1_data3.setText(stringArrayList.get(2));
              layout1_data4.setText(stringArrayList.get(3));
              layout1_data5.setText(stringArrayList.get(4));
              layout1_data6.setText(stringArrayList.get(5));
              layout1_data7.setText(stringArrayList.get(6));
              layout1_data8.setText(stringArrayList.get(7));
              layout1_data9.setText(stringArrayList.get(8));
              layout1_data10.setText(stringArrayList.get(9));

              layout1_loader.setVisibility(View.GONE);
              layout1_result.setVisibility(View.VISIBLE);

              AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools.IpToMac);
            } else {
              set(getString(R.string.tools_noData));
            }
          } catch (final JSONException e) {
            e.printStackTrace();
            set(getString(R.string.tools_noData));
          }
        } else {
          ConnectivityManager cm =
                  (ConnectivityManager)
                          getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

          // A null response means the call failed. A missing active network takes priority, then
          // the stored exception's message, then the generic NoData text.
          if ((cm != null) && (cm.getActiveNetworkInfo() == null)) {
            set(getString(R.string.tools_noNetwork));
          } else {
            set(responseFailureException != null ? responseFailureException.getMessage() :  getString(R.string.NoData));
          }
        }
      }
    }

    /**
     * Behaves like the fragment's own set method, which this member shadows inside the task.
     */
    void set(String message) {
      layout1_loader.setVisibility(View.GONE);
      layout1_emptyView.setVisibility(View.VISIBLE);
      TextView errorMessage = layout1_emptyView.findViewById(R.id.emptyMessage);
      errorMessage.setText(message);
    }
  }

  // AsyncTask for fetching the Mac to Ip
  class MacToIpTask extends AsyncTask<String, Void, String> {
    /**
     * Failure from the background call, read by onPostExecute to build the error text.
     */
    ResponseFailureException responseFailureException;

    @Override
    protected String doInBackground(String... strings) {
      try {
        // Reads only strings[0], the MAC address passed to execute.
        return opmUtil.getMacToIpResponse(strings[0]);
      } catch (ResponseFailureException e) {
        e.printStackTrace();
        responseFailureException = e;
        return null;
      }
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);
      if(isAdded()){
        if (response != null) {
          try {
            // The macip_ keys follow the same row order as the IP panel's keys, so both panels
            // share the titles from setTitlesForLayout.
            final String[] keys = {
                    "macip_macStatus",
                    "macip_ipaddress",
                    "macip_dnsname",
                    "macip_macaddress",
                    "macip_nic",
                    "macip_port",
                    "macip_sysObjectID",
                    "macip_sysname",
                    "macip_systype",
                    "macip_sysdesc"
            };
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("error")) {
              final JSONObject errorObject = jsonObject.optJSONObject("error");
              if (null != errorObject && errorObject.has("message")) {
                set(errorObject.optString("message"));
                return;
              }
            }

            final JSONObject resultObject = jsonObject.optJSONObject("result");

            if (resultObject != null) {
              ArrayList<String> stringArrayList = new ArrayList<>();
              for (int i = 0; i < keys.length; i++) {
                String result = resultObject.optString(keys[i]);
                if (result.isEmpty()) {
                  result = "-";
                }
                stringArrayList.add(i, result);
              }
              // Values go into layout2's rows, and the loader and result below are also layout2's.
              layout2_data1.setText(stringArrayList.get(0));
              layout2_data2.setText(stringArrayList.get(1));
              layout2_data3.setText(stringArrayList.get(2));
              layout2_data4.setText(stringArrayList.get(3));
              layout2_data5.setText(stringArrayList.get(4));
              layout2_data6.setText(stringArrayList.get(5));
              layout2_data7.setText(stringArrayList.get(6));
              layout2_data8.setText(stringArrayList.get(7));
              layout2_data9.setText(stringArrayList.get(8));
              layout2_data10.setText(stringArrayList.get(9));

              layout2_loader.setVisibility(View.GONE);
              layout2_result.setVisibility(View.VISIBLE);

              // A lookup that fills the rows is recorded as a MacToIp analytics event.
              AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools.MacToIp);
            } else {
              set(getString(R.string.tools_noData));
            }
          } catch (final JSONException e) {
            e.printStackTrace();
            set(getString(R.string.tools_noData));
          }
        } else {
          ConnectivityManager cm =
                  (ConnectivityManager)
                          getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

          // Uses the same order of error messages as IpToMacTask: no network first, then the
          // exception message, then NoData.
          if ((cm != null) && (cm.getActiveNetworkInfo() == null)) {
            set(getString(R.string.tools_noNetwork));
          } else {
            set(responseFailureException != null ? responseFailureException.getMessage() :  getString(R.string.NoData));
          }
        }
      }
    }

    /**
     * Error state for the MAC-to-IP panel: shows the message under layout2's empty view, whose
     * content link triggers a retry.
     */
    public void set(String message) {
      layout2_loader.setVisibility(View.GONE);
      layout2_emptyView.setVisibility(View.VISIBLE);
      TextView errorMessage = layout2_emptyView.findViewById(R.id.emptyMessage);
      errorMessage.setText(message);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the root makes the retained fragment inflate a fresh tree next time, and setLayout1
    // and setLayout2 then reassign every widget field.
    view = null;
  }

  @Override
  public void onStop() {
    super.onStop();
    // Hides the soft keyboard whenever the screen stops being visible.
    hideKeyboard();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reapplies the custom title and the drawer state on every resume, not only on first
    // inflation.
    initActionBar();
  }
}
