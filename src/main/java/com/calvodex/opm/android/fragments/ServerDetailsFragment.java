/*
 * Shows server, user, license and app version details, and lets the user mail or call support. The
 * first onCreateView inflates the layout once and keeps it. It also sets a custom action bar,
 * starts a background license request, binds the views with the loading indicator showing, and
 * writes the version line. When the request finishes, any returned license fields are written to
 * shared preferences and initData fills the views from stored values. The loading view then gives
 * way to the details. The user name starts masked, and a tap on its end icon toggles it.
 */
package com.calvodex.opm.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;

import java.util.Objects;

import module.login.ui.utilities.LoginModuleUtil;

import org.json.JSONObject;

public class ServerDetailsFragment extends BaseFragment implements View.OnClickListener {

    TextView serverName, portNumber, userName, buildNo, appVersion, licenseType, licensedTo, licenseEdition, expiresOn, supportphone;
    TextView supportEmail;
    LinearLayout aboutLayout, loadingview, emptyView;
    LicenseDetails licenseDetails;
    View parentView = null;
    boolean showUserName = false;
    String userGlobal = "";
    ImageView viewusername;

    ActionBar.LayoutParams p;
    TextView actionbarTitle;
    ActionBar actionBar;
    View action_bar;

    public ServerDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused. On later calls it is detached from its old parent,
        // because Android throws if a view that still has a parent is added to another.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_about_us, null, false);
            action_bar = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar, null);
            p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionbarTitle = (TextView) (action_bar).findViewById(R.id.title);
            initActionBar();

            // The request starts only when the view is first built, so later onCreateView calls on
            // this instance do not fetch the license again.
            StartLicenseTask();
            initFragment(parentView);
            setVersion();

        } else {
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
        }
        return parentView;
    }

    private void initFragment(View view) {
        serverName = view.findViewById(R.id.server_name);
        aboutLayout = view.findViewById(R.id.about_layout);
        portNumber = view.findViewById(R.id.port_number);
        userName = view.findViewById(R.id.user_name);
        // Tapping the end drawable toggles masking of the user name
        userName.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable (order: left, top, right,
            // bottom). A release whose x lies within that drawable's width of the right edge
            // toggles masking. With no right drawable the width is 0, and only a touch at the very
            // edge counts.
            final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        int drawableWidth = 0;
                        if(userName.getCompoundDrawables()[DRAWABLE_RIGHT] != null){
                            drawableWidth = userName.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width();
                        }
                        if (event.getX() >= (userName.getWidth() - drawableWidth)) {

                            hideUserName();

                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }


            return false;
        });
        appVersion = view.findViewById(R.id.app_version);
        licenseType = view.findViewById(R.id.license_Type);
        licensedTo = view.findViewById(R.id.licensed_To);
        licenseEdition = view.findViewById(R.id.license_edition);
        expiresOn = view.findViewById(R.id.expires_On);
        buildNo = view.findViewById(R.id.build_No);
        supportEmail = view.findViewById(R.id.support_email);
        supportphone = view.findViewById(R.id.support_phone_num);
        loadingview = view.findViewById(R.id.pageLoadingView);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        loadingview.setVisibility(View.VISIBLE);
        aboutLayout.setVisibility(View.GONE);
        supportEmail.setOnClickListener(this);
        supportphone.setOnClickListener(this);


    }


    /**
     * When showUserName is true the masked form is on screen, so a call reveals userGlobal with
     * the visibility_off icon. Otherwise the name is masked and the visibility icon is shown.
     */
    public void hideUserName() {
        if (showUserName ) {
            showUserName = false;
            userName.setFocusable(false);
            userName.setFocusableInTouchMode(false);
            userName.setText(userGlobal);
            userName.setLetterSpacing(0);
            userName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.visibility_off, 0);

        } else {
            showUserName = true;
            String maskedItem = "";
            String item = userGlobal;
            // Names longer than four characters keep their first and last character, e.g. "admin1"
            // becomes "a•••••1". Names of four or fewer become just five dots.
            if (item.length() > 4) {
                maskedItem = item.charAt(0) + "•••••" + item.charAt(item.length()-1);
                userName.setText(maskedItem);
            }else {
                userName.setText("•••••");
            }
            userName.setLetterSpacing((float) 0.09);
            userName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.visibility,0);
        }
    }

    private void initData() {
        serverName.setText(OPMDelegate.dINSTANCE.readEncryptedValue("login_server_name", ""));
        portNumber.setText(OPMDelegate.dINSTANCE.readEncryptedValue("login_port_name", ""));
        // If login_username holds the literal text "null", the value stored under user_name is
        // used instead.
        String userNameEncryptedValue = OPMDelegate.dINSTANCE.readEncryptedValue("login_username", "");
        if (Objects.equals(userNameEncryptedValue, "null")) {
            userNameEncryptedValue = OPMDelegate.dINSTANCE.readEncryptedValue("user_name", "");
        }
        userGlobal = userNameEncryptedValue;
        appVersion.setText(OPMDelegate.dINSTANCE.getVersion());
        licenseEdition.setText(OPMDelegate.dINSTANCE.readEncryptedValue("licensed_edition", ""));
        licenseType.setText(OPMDelegate.dINSTANCE.readEncryptedValue("License_type", ""));
        licensedTo.setText(OPMDelegate.dINSTANCE.readEncryptedValue("licensed_to", ""));
        expiresOn.setText(OPMDelegate.dINSTANCE.readEncryptedValue("expires_on", ""));
        buildNo.setText(LoginModuleUtil.INSTANCE.getBuildNo());
        // On the first call showUserName is still false, so the name comes up masked.
        hideUserName();

    }

    /**
     * The host activity must be a SliderBaseActivity or the cast throws. The title TextView gets
     * the server-details label, and the drawer is hidden even when there is no action bar.
     */
    private void initActionBar() {
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(action_bar, p);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(getString(R.string.menu_serverdetails_label));
            actionbarTitle.setGravity(Gravity.START);
        }

        ((SliderBaseActivity) getActivity()).hideDrawer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.support_email) {
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", supportEmail.getText().toString(), null));
            // Builds a mailto intent to the shown support address with an empty subject and body.
            // The chooser lets the user pick a mail app; if none can handle it, the
            // ActivityNotFoundException is caught and nothing happens.
            mailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            mailIntent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                startActivity(Intent.createChooser(mailIntent, "Choose an Email client :"));

            } catch (ActivityNotFoundException e) {
            }
        } else if (v.getId() == R.id.support_phone_num) {

            // ACTION_DIAL opens the dialer with the shown support number filled in; it does not
            // place the call.
            Intent mobIntent = new Intent(Intent.ACTION_DIAL);
            mobIntent.setData(Uri.parse("tel:" + supportphone.getText().toString()));
            startActivity(mobIntent);
        }
    }

    private void setVersion() {
        ((TextView) (parentView.findViewById(R.id.version))).setText(getString(R.string.version_text) + " " + OPMDelegate.dINSTANCE.getVersion());
    }

    /**
     * Fetches license details off the main thread. A ResponseFailureException yields null, and
     * onPostExecute handles both null and a response.
     */
    private class LicenseDetails extends AsyncTask<Void, Void, String> {
        String response = null;

        @Override
        protected String doInBackground(Void... params) {
            try {
                response = OPMUtil.INSTANCE.getLicenseDetails();
                return response;
            } catch (ResponseFailureException ex) {
                return null;
            }
        }


        @Override
        protected void onPostExecute(String r) {
            // When the fragment has no context (it is detached), nothing is updated and the
            // loading view stays.
            if (getContext() != null) {
                if (r != null) {
                    try {
                        JSONObject result = new JSONObject(r);
                        String licensedTo = result.optString("UserName");
                        String expiresOn = "";
                        // The expiry date prefers EvaluationExpiryDate, then amsExpiry, and
                        // otherwise stays empty.
                        if (result.has("EvaluationExpiryDate")) {
                            expiresOn = result.optString("EvaluationExpiryDate");
                        } else if (result.has("amsExpiry")) {
                            expiresOn = result.optString("amsExpiry");
                        }
                        String licenseType = result.optString("LicenseTypeString");
                        String licenseEdition = result.optString("Edition");
                        // These writes come before initData, which reads the same keys to fill the
                        // views.
                        OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_edition", licenseEdition);
                        OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_to", licensedTo);
                        OPMDelegate.dINSTANCE.writeSharedPreferences("expires_on", expiresOn);
                        OPMDelegate.dINSTANCE.writeSharedPreferences("License_type", licenseType);
                        String buildNo = result.optString("BUILD_NUMBER");

                        // Dots are stripped before parsing, e.g. "12.3.0" becomes 1230, and a
                        // result of 0 is not passed on. A non-numeric value throws; the catch
                        // below swallows it, after the preferences have already been written.
                        if (buildNo.length() > 0) {
                            buildNo = buildNo.replace(".", "");
                            int finalBuildNo = Integer.parseInt(buildNo);
                            if (finalBuildNo!=0)
                                OPMDelegate.dINSTANCE.setBuildFromLicenseRequest(buildNo, finalBuildNo);
                        }
                    } catch (Exception e) {
                    }
                    // Both branches fill the views from stored values and swap the loading view
                    // for the details, so a failed request still shows previously saved values.
                    initData();
                    loadingview.setVisibility(View.GONE);
                    aboutLayout.setVisibility(View.VISIBLE);
                } else {
                    initData();
                    loadingview.setVisibility(View.GONE);
                    aboutLayout.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as on the first view build, resetting the custom action bar
        // and hiding the drawer each time.
        initActionBar();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // cancel(true) may interrupt the background request, and a cancelled AsyncTask does not
        // reach onPostExecute.
        if (licenseDetails != null) {
            licenseDetails.cancel(true);
        }
    }

    public void StartLicenseTask() {
        // The task instance is kept in a field so onDetach can cancel it. It is started with an
        // empty parameter array.
        licenseDetails = new LicenseDetails();
        OPMUtil.executeAsyncTask(licenseDetails, new Void[0]);

    }

}
