/*
 * Runs the login screen. The user enters a server host, port and HTTP/HTTPS scheme, the screen
 * fetches that server's list of authentication domains, and then it submits credentials and moves
 * on to the main activity. A ViewFlipper switches between the credential page (child 0) and the
 * server-settings page (child 1). Saving server settings calls getdomainvolley, whose success
 * listener fills the domain popup through prepareDomainSelection; a certificate error may prompt
 * the user and retry through GetDomainList. Pressing login runs LoginTask off the main thread; on
 * success it stores the login details, may register the Firebase token, and reads the enabled
 * modules before starting SliderBaseActivity. Most state is shared through preference keys read
 * with readEncryptedValue and written with writeSharedPreferences, and through the LoginUtil and
 * OPMAPMLoginUtil singletons, so the writes to keys such as login_api, domain_string and
 * getDomainList decide which path onResume takes later.
 */
package com.calvodex.opm.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.adapters.DomainSelectionAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.DBUtil;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.OnOffToggle;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.ZAnalyticsEvents;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.calvodex.opm.android.utils.OPMDelegate.dINSTANCE;

/**
 * initFragment registers this fragment as the click listener for the login, server-save, settings,
 * domain-spinner, scheme-switch and user-icon views, and onClick dispatches on the view id.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    ImageView serverSettings;
    EditText userNameEditText, serverNameEditText, portEditText,passWordEditText,pwd;
    /**
     * Shared singletons. loginUtil holds the server name, port and scheme that doLogin,
     * getdomainvolley and registerDevice read, so a setter called here changes every later
     * request.
     */
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    /**
     * loginView is inflated once and reused by later onCreateView calls. loadingView is the
     * spinner that LoginTask and getEnabledModules show while they run.
     */
    View loadingView = null,loginView;
    /**
     * Child 0 is the credential page and child 1 the server-settings page, as the user-icon and
     * settings-icon handlers use them.
     */
    ViewFlipper serverSettingsFlipper = null;
    LoginUtil loginUtil = LoginUtil.INSTANCE;
    UIUtil uiUtil = UIUtil.INSTANCES;
    /**
     * The scheme text last chosen through setDomainString. setServerSettings always sets it before
     * getdomainvolley or GetDomainList persists it under domain_string.
     */
    String domainString = null;
    OnOffToggle httpToggle = null;
    ImageView icHttp, icHttps,userIcon,logoimage;
    TextView domainStringView = null;
    /**
     * Looked up in onResume, not in onCreateView, so it is only set after the first onResume.
     * setServerSettings and the domain-lookup listeners show and hide it.
     */
    View progressBar;
    /**
     * A full-screen loading layout. It covers the form while an automatic login runs, and the
     * flipper is hidden at the same time.
     */
    RelativeLayout progresslayout;
    /**
     * Built lazily in prepareDomainSelection. setServerSettings sets it to null when the host or
     * port changes, so the next prepareDomainSelection creates a fresh popup.
     */
    PopupWindow domainSelectionWindow = null;
    ListView domainListView = null;
    LinearLayout domainLayout;
    String matching_server_value =null;
    FrameLayout switchDomain;
    /**
     * Used only for the domain-list request. It is created on first use in getdomainvolley and
     * stopped and cleared in onDestroy.
     */
    private RequestQueue serverRequestQueue;
    TextView spinnerTextView,appname_line1,appname_line2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and wired only on the first call. Later calls detach the kept view
        // from its old parent first, because returning a view that still has a parent would make
        // the fragment manager fail when it adds the view to the new container.
        if(loginView == null) {
            loginView = inflater.inflate(R.layout.layout_login, null,false);
            logoimage = loginView.findViewById(R.id.logo);
            progresslayout=  loginView.findViewById(R.id.loading_progress_layout);
            // isDarkTheme returns a night-mode configuration constant, not a boolean, so it is
            // compared with UI_MODE_NIGHT_YES.
            if(uiUtil.isDarkTheme(getActivity())==Configuration.UI_MODE_NIGHT_YES){
                logoimage.setImageDrawable(getResources().getDrawable(R.drawable.dark_ic_logo));
            }
            // Order matters here: prepareDomainSelection uses domainLayout, spinnerTextView and
            // the two app-name TextViews, and initFragment looks those up.
            initFragment();
            prepareDomainSelection();
        }
        else {
            if(loginView.getParent()!=null)
                ((ViewGroup)loginView.getParent()).removeView(loginView);

        }

        return loginView;
    }

    /**
     * Called when LoginTask receives the result "other". It only shows a long toast and leaves the
     * rest of the UI to the caller.
     */
    private void prodcut_mismatchDialogBox() {
        Toast.makeText(getContext(),"Login Failed"+" \n " + "Product Mismatch error", Toast.LENGTH_LONG).show();
    }


    /**
     * Rebuilds the domain popup from the stored getDomainList value and restores the last chosen
     * entry. The stored value is either the literal Local Authentication, which hides the spinner,
     * or JSON array text written by the domain-list handlers. An empty string gives an empty list,
     * and the spinner stays visible.
     */
    private void prepareDomainSelection(){
        String domain_list = dINSTANCE.readEncryptedValue("getDomainList", "");
        String selected_list_value = dINSTANCE.readEncryptedValue(getString(R.string.key_domain_names), "");
        JSONArray jsonArray = new JSONArray();
        try {
            // saveLocalAuth stores exactly this literal. It is matched before parsing because it
            // is not JSON array text.
            if(domain_list.equals("Local Authentication")) {
                jsonArray.put(0, "Local Authentication");
                domainLayout.setVisibility(View.GONE);
            }else {
                if (domain_list.length() > 0)
                    jsonArray = new JSONArray(domain_list);
                else
                    jsonArray = new JSONArray();
                domainLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The popup and its list view are created only when no popup exists. Repeated calls reuse
        // them and just install a new adapter.
        if(domainSelectionWindow == null) {
            View view = LayoutInflater.from(dINSTANCE).inflate(R.layout.layout_domain_selection, null);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            domainSelectionWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            domainSelectionWindow.setTouchable(true);
            domainListView = view.findViewById(R.id.domainListView);
            domainSelectionWindow.setFocusable(true);
            domainSelectionWindow.setOutsideTouchable(true);
            // Together with setOutsideTouchable, a background drawable lets a touch outside the
            // popup dismiss it.
            domainSelectionWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // The adapter receives the parsed list and loginUtil.defaultDomain. A new adapter is built
        // on every call, so the list always reflects the latest stored value.
        final DomainSelectionAdapter adapter = new DomainSelectionAdapter(getActivity(), jsonArray, loginUtil.defaultDomain);
        domainListView.setAdapter(adapter);
        // A saved selection is restored by its text. With none, the adapter is given the last
        // index, which is -1 for an empty list, and the label falls back to Local Authentication.
        if(selected_list_value.length()>0) {
            adapter.setSelection(selected_list_value);
            spinnerTextView.setText(selected_list_value);
        }
        else {
            adapter.setSelection(jsonArray.length() - 1);
            spinnerTextView.setText("Local Authentication");
        }
        // Picking a row moves the adapter highlight, updates the label and stores the choice under
        // the domain-names key. LoginTask reads that key to choose between domain and RADIUS
        // login.
        domainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelection(position);
                String selected_value = (String)parent.getItemAtPosition(position);
                spinnerTextView.setText(selected_value);
                dINSTANCE.writeSharedPreferences(getString(R.string.key_domain_names), selected_value);
                domainSelectionWindow.dismiss();
            }
        });
        // getResources needs the fragment to be attached to an activity, so the typeface is only
        // applied while isAdded is true.
        if(isAdded())
        {
            Typeface face = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Medium.ttf");
            appname_line1.setTypeface(face);
            appname_line2.setTypeface(face);
        }

    }

    /**
     * Looks up every view of the login layout, attaches this fragment as the click listener, adds
     * live validation of the server name, installs the password done-key handler and fills the
     * fields from the stored values.
     */
    private void initFragment() {

        TextView serverSaveButton ,loginButton;

        loginButton =  loginView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        serverSettings = (ImageView)loginView.findViewById(R.id.settings_icon);
        serverSettings.setOnClickListener(this);

        serverSaveButton = (TextView)loginView.findViewById(R.id.server_save_button);
        serverSaveButton.setOnClickListener(this);

        Typeface face = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");

        userNameEditText = (EditText)loginView.findViewById(R.id.user_name);
        passWordEditText = (EditText)loginView.findViewById(R.id.pass_word);
        passWordEditText.setTypeface(face);
        serverSettingsFlipper = (ViewFlipper)loginView.findViewById(R.id.serverDetailsFlipper);
        loadingView = loginView.findViewById(R.id.login_pg_bar);
        serverNameEditText = (EditText)loginView.findViewById(R.id.server_name);
        portEditText = (EditText)loginView.findViewById(R.id.port_name);
        userIcon = (ImageView)loginView.findViewById(R.id.user_icon);
        userIcon.setOnClickListener(this);
        icHttp = (ImageView)loginView.findViewById(R.id.ic_http);
        icHttps = (ImageView)loginView.findViewById(R.id.ic_https);
        domainStringView = (TextView)loginView.findViewById(R.id.domain_string);
        switchDomain = (FrameLayout)loginView.findViewById(R.id.switch_domain);
        switchDomain.setOnClickListener(this);
        domainLayout = (LinearLayout)loginView.findViewById(R.id.spinnerLayout);
        domainLayout.setOnClickListener(this);

        spinnerTextView = (TextView)loginView.findViewById(R.id.spinnerTextView);
        // Focusing an empty server field shows the hint as an error. The TextWatcher below keeps
        // that error in step as the user types into the field or clears it.
        serverNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(serverNameEditText.getText().length() == 0)
                        serverNameEditText.setError(getString(R.string.server_name_hint));;
                }
            }
        });

        appname_line1 = (TextView)loginView.findViewById(R.id.line1);
        appname_line2 = (TextView)loginView.findViewById(R.id.line2);

        serverNameEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is set again whenever the text becomes empty and cleared as soon as
                // any character is present. An all-space entry therefore passes here, but
                // setServerSettings trims it and shakes the field.
                if(s.length() == 0)
                    serverNameEditText.setError(getString(R.string.server_name_hint));
                else
                    serverNameEditText.setError(null);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}
        });
        // setDefaultValues writes into the fields and the flipper, so it must run after all the
        // lookups above.
        onPasswordEditListener();
        setDefaultValues();
    }

    private void onPasswordEditListener() {

        // On the keyboard's done action, hides the keyboard and opens the domain popup under the
        // password field, so the user picks a domain before tapping login.
        passWordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    dINSTANCE.hideKeyBoard(passWordEditText);
                    if(domainSelectionWindow != null)//shows spinner when click the tick mark/enter key.
                        domainSelectionWindow.showAsDropDown(view);
                }
                // Returning false leaves the event unconsumed, so the platform's default done
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Fills the form from the last stored login. The port falls back to 80 and the scheme to the
     * http text resource when nothing is stored. The flipper opens on the credential page when a
     * user name was saved and on the server page otherwise, so a first launch starts with server
     * entry.
     */
    private void setDefaultValues() {
        String serverName = dINSTANCE.readEncryptedValue("login_server_name", "");
        String portName = dINSTANCE.readEncryptedValue("login_port_name", "");
        String userName = dINSTANCE.readEncryptedValue("login_username", "");
        String password = dINSTANCE.readEncryptedValue("login_password","");
        String domainString = dINSTANCE.readEncryptedValue("domain_string", "");
        if(domainString.length() == 0) {
            domainString = getContext().getResources().getString(R.string.http_text);
        }
        // Example: no stored port shows 80; a stored 8060 shows 8060. The stored port is not
        // checked against the scheme here.
        if(portName.length() == 0)
            portEditText.setText("80");
        else
            portEditText.setText(portName);
        // Any stored scheme other than the http text shows the HTTPS icon. Later code reads the
        // scheme back from which icon is visible.
        if(domainString.equals(getContext().getResources().getString(R.string.http_text))) {
            icHttp.setVisibility(View.VISIBLE);
            icHttps.setVisibility(View.GONE);
        }
        else {
            icHttp.setVisibility(View.GONE);
            icHttps.setVisibility(View.VISIBLE);
        }
        userNameEditText.setText(userName);
        serverNameEditText.setText(serverName);
        // Only the user name decides the starting page. A stored server with no user name still
        // opens the server-settings page.
        if(userName.length() > 0) {
            serverSettingsFlipper.setDisplayedChild(0);
        }
        else
            serverSettingsFlipper.setDisplayedChild(1);

    }

    /**
     * Sets the domainString field to the https or http text and passes it to both login
     * singletons, which build request URLs from it. The port defaults to 443 or 80 only when the
     * port box is empty. The switch_domain handler clears 80 or 443 first, so switching from http
     * with port 80 gives 443, while a custom port such as 8060 is kept.
     */
    private void setDomainString(boolean isHTTPs) {

        String portLocal = portEditText.getText().toString().trim();
        if(isHTTPs) {
            domainString = getString(R.string.https_text);
            if(portLocal.length() == 0)
                portEditText.setText("443");
            loginUtil.setDomainString(domainString);
            OPMAPMLoginUtil.aInstance.setDomainString(domainString);
        }
        else{
            domainString = getString(R.string.http_text);

            if(portLocal.length() == 0)
                portEditText.setText("80");
            loginUtil.setDomainString(domainString);
            OPMAPMLoginUtil.aInstance.setDomainString(domainString);
        }

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {

            // Login proceeds at once when an API key is stored. Without one, the key is reset and
            // the server settings in loginUtil must already be valid, which a successful
            // setServerSettings provides.
            case R.id.login_button:

                String apikey_locl=dINSTANCE.readEncryptedValue("login_api","");
                if(apikey_locl.length() >0)
                {
                    doLogin();
                }
                else {
                    dINSTANCE.writeSharedPreferences("login_api","");

                    // An empty host or a port of 0 or below means setServerSettings has not yet
                    // stored a server.
                    if(loginUtil.serverName.length() == 0 || loginUtil.port <= 0) {
                        uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), "Server not saved");
                    }
                    else {
                        doLogin();
                    }
                }

                break;

            // setServerSettings declares the checked TLS and I/O exceptions that getdomainvolley
            // can throw. They are caught here and no message is shown.
            case R.id.server_save_button:
                try {
                    setServerSettings();
                } catch( IOException | NoSuchAlgorithmException | KeyManagementException | KeyStoreException ignored) {}
                break;

            // Shows the server-settings page. Leaving it again needs the user icon or a completed
            // domain lookup.
            case R.id.settings_icon:
                serverSettingsFlipper.setDisplayedChild(1);
                break;

            // Hides the keyboard before opening the popup so that the keyboard does not cover the
            // list.
            case R.id.spinnerLayout:
                dINSTANCE.hideKeyBoard(passWordEditText);
                if(domainSelectionWindow != null)
                    domainSelectionWindow.showAsDropDown(v);
                break;

            case R.id.switch_domain:
                String port = portEditText.getText().toString().trim();
                if(port.equals("80") || port.equals("443"))//clears the port text view after toggling the http & https.
                    portEditText.setText("");
                // The visible icon marks the current scheme, so the branch switches to the other
                // one. setDomainString then writes 443 or 80 into the port box that was just
                // cleared.
                if(icHttp.getVisibility() == View.VISIBLE) {
                    setDomainString(true);
                    icHttp.setVisibility(View.GONE);
                    icHttps.setVisibility(View.VISIBLE);
                }
                else {
                    setDomainString(false);
                    icHttp.setVisibility(View.VISIBLE);
                    icHttps.setVisibility(View.GONE);
                }
                break;

            // Returns to the credential page only when both the host and port boxes contain text.
            // The domain lookups disable this icon while they run and after most failures.
            case R.id.user_icon:
                if(portEditText.getText().length()>0 && serverNameEditText.getText().length()>0)
                {
                    serverSettingsFlipper.setDisplayedChild(0);
                }
                break;

        }
    }

    /**
     * Validates the server form, stores the host, port and scheme in the login singletons, and
     * starts the domain-list lookup. Apart from the save button, onResume and the certificate
     * dialog also call it for https servers the user has not yet allowed.
     */
    private void setServerSettings() throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        String newServerName = serverNameEditText.getText().toString().trim();
        String oldServername = loginUtil.serverName;
        String newPortNumber = portEditText.getText().toString();
        String oldportNumber = String.valueOf(loginUtil.port);
        String port;
        // The comparison runs before validation, so even an entry that is then rejected clears the
        // cached domain list, the stored choice and the popup. Example: stored port 80 and typed
        // 8060 differ, so the next lookup rebuilds the list from scratch.
        if ((oldServername!=null && !oldServername.equals(newServerName)) || (oldportNumber!=null && !oldportNumber.equals(newPortNumber))){
            dINSTANCE.writeSharedPreferences("getDomainList","");
            dINSTANCE.writeSharedPreferences(getString(R.string.key_domain_names),"");
            domainSelectionWindow = null;
        }

        // An empty host or port shakes that field and returns before any singleton changes.
        if(newServerName.length() == 0) {
            shakeAnimation(serverNameEditText);
            return;
        }

        port = newPortNumber.trim();
        if(port.length() == 0){
            shakeAnimation(portEditText);
            return;
        }

        // The host is stored before the port is parsed. A non-numeric port therefore leaves the
        // new host paired with the old port. The second login helper also gets a timeout of
        // 40*1000, that is 40000.
        loginUtil.setServerName(newServerName);
        OPMAPMLoginUtil.aInstance.setServerName(newServerName);
        OPMAPMLoginUtil.aInstance.setOpmTimeout(40*1000);

        // Integer.parseInt rejects text such as 80a, and values beyond int range such as
        // 99999999999. Either case shows an error dialog and stops before the scheme is changed or
        // any request is made.
        try{
            loginUtil.setPort(Integer.parseInt(port));
        }catch(NumberFormatException ne){
            uiUtil.showDialog(getActivity(), getString(R.string.error_title), getString(R.string.error_title));
            return;
        }

        // The scheme comes from which icon is visible rather than from stored state, which brings
        // both singletons back in line with what the user sees.
        if(icHttp.getVisibility() == View.VISIBLE) {
            setDomainString(false);
        }
        else {
            setDomainString(true);
        }


        // With a network, the progress bar appears and the host and port boxes stay locked until a
        // getdomainvolley listener unlocks them. Without one, a stored API key first brings back
        // the server form through keyavailable_server_error_condition, and then the no-network
        // alert is shown.
        if(opmUtil.checkNetworkConnection()) {
            progressBar.setVisibility(View.VISIBLE);
            portEditText.setEnabled(false);
            serverNameEditText.setEnabled(false);
            getdomainvolley(newServerName, port);
        }
        else {
            String localkey = dINSTANCE.readEncryptedValue("login_api","");
            if(localkey.length()>0)
            {
                keyavailable_server_error_condition();
            }
            uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), getString(R.string.no_network));
        }
    }

    /**
     * Plays the shake animation resource on a required field that was left empty. This is the only
     * feedback for such fields in doLogin and setServerSettings.
     */
    protected void shakeAnimation(View v) {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
        v.startAnimation(shake);
    }
    /**
     * Marks the server as offering only local authentication. Both keys receive the literal that
     * prepareDomainSelection recognises, and the spinner is hidden. doLogin refuses to continue
     * while the spinner is hidden, so this also blocks login until a later successful lookup shows
     * the spinner again.
     */
    private void saveLocalAuth(OPMDelegate dINSTANCE) {
        dINSTANCE.writeSharedPreferences("getDomainList","Local Authentication");
        dINSTANCE.writeSharedPreferences(getString(R.string.key_domain_names), "Local Authentication");
        domainLayout.setVisibility(View.GONE);
    }


	/**
	 * Checks the form and starts LoginTask. The visibility of the domain spinner serves as the
	 * sign that the last domain lookup returned a domain list; when the spinner is hidden, login
	 * stops with an alert.
	 */
	private void doLogin() {
        // isAllowed returns text, which is compared case-insensitively with true. For https
        // servers the user has already allowed, trustonce runs before the login request.
        if(loginUtil.domainString.equalsIgnoreCase("https") && (opmUtil.isAllowed()).equalsIgnoreCase("true"))
        {
            opmUtil.trustonce();
        }
        dINSTANCE.writeSharedPreferences("ssl_digital_list","");
        if(domainLayout.getVisibility() != View.VISIBLE) {
            uiUtil.showAlert(getActivity(),getString(R.string.login_troubleshoot_errortype_1), "Invalid ServerName / PortNumber");
            return;
        }
        String userName = userNameEditText.getText().toString();
        String passWord = passWordEditText.getText().toString();
        String serverName = serverNameEditText.getText().toString();
        String port = portEditText.getText().toString();
        // Only the user name, host and port are trimmed. The password is sent exactly as typed.
        userName = userName.trim();
        serverName = serverName.trim();
        port = port.trim();
        if(userName.length() == 0) {
            shakeAnimation(userNameEditText);
            return;
        }
        // An empty password is accepted only when an API key is already stored. Otherwise the
        // password field shakes.
        String localkey = dINSTANCE.readEncryptedValue("login_api","");
        if(passWord.length() == 0) {
            if(localkey.length()<=0)
            {
                shakeAnimation(passWordEditText);
                return;
            }
        }
        if(opmUtil.checkNetworkConnection()) {

            // These inputs stay locked while LoginTask runs. Its onPostExecute unlocks them for
            // the timeout, certificate, failure and server-message results.
            domainLayout.setClickable(false);
            userNameEditText.setEnabled(false);
            passWordEditText.setEnabled(false);
            OPMUtil.executeAsyncTask(new LoginTask(userName, passWord, serverName, port), new Void[0]);

        }
        else {
            uiUtil.showAlert(getActivity(),getString(R.string.login_troubleshoot_errortype_1), getString(R.string.no_network));
        }
    }

    /**
     * Runs the credential request on a background thread and turns its text result into UI.
     * Success stores session data and moves on, "other" means a product mismatch, and timed,
     * Certificate Exception, CertPathValidatorException, Failure or any other text each become an
     * alert. A null result is handled as Failure.
     */
    private class LoginTask extends AsyncTask<Void, Void, String> {

        String userName = null, passWord = null, serverName = null, port = null,bpassword = null;

        LoginTask(String userName, String passWord,  String serverName, String port) {
            this.userName = userName;
            this.passWord = passWord;
            this.serverName = serverName;
            this.port = port;
            this.bpassword = passWord;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and disables the settings icon so that the server details cannot
            // be changed while the request is in flight.
            loadingView.setVisibility(View.VISIBLE);
            serverSettings.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonResponse = null;
            try {

                // Chooses the login mode. If loginUtil.defaultDomain is Local Authentication, both
                // flags stay false. Otherwise, a stored choice of Radius Authentication with the
                // Radius key set to true means RADIUS, and any other non-null stored choice sets
                // isDomain. Each mode logs its own analytics event.
                boolean isDomain = false;
                boolean isRadius = false;
                if(!loginUtil.defaultDomain.equals("Local Authentication")){
                    String domainname = dINSTANCE.readEncryptedValue(getString(R.string.key_domain_names), "");
                    if(domainname != null) {
                        if (domainname.equals("Radius Authentication") && dINSTANCE.readEncryptedValue("Radius Authentication","").equals("true")) {
                            isRadius = true;
                            ZAnalyticsEvents.addEvent(ZAEvents.Login.Radius);
                        }
                        else {
                            isDomain = true;
                            ZAnalyticsEvents.addEvent(ZAEvents.Login.Domain);
                        }
                    }
                    else{
                        ZAnalyticsEvents.addEvent(ZAEvents.Login.LocalAuthentication);
                    }
                }

                // getLoginDetails returns the status text that onPostExecute handles. A
                // JSONException leaves the result null, which later counts as Failure.
                jsonResponse = loginUtil.getLoginDetails(userName, passWord, isDomain, isRadius);

            } catch (JSONException e) {e.printStackTrace();}

            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            // The fragment may have been detached while the request ran. Touching views or
            // resources then would fail, so the result is dropped.
            if(!isAdded())
                return;

            if(getActivity() == null)
                return;

            serverSettings.setEnabled(true);

            if(jsonResponse == null)
                jsonResponse = "Failure";

            // "other" is matched case-insensitively and only shows the mismatch toast and hides
            // the spinner.
            if(jsonResponse.equalsIgnoreCase("other")){

                prodcut_mismatchDialogBox();
                loadingView.setVisibility(View.GONE);
            }
            else{

                try {
                    // clear() on an editor is applied before its puts, whatever order they are
                    // called in, so the default preferences file ends up holding only these two
                    // flags. apply writes to disk asynchronously.
                    if(jsonResponse.equals("Success")) {
                        SharedPreferences setLogin = PreferenceManager.getDefaultSharedPreferences(getContext());
                        SharedPreferences.Editor setLoginEditor = setLogin.edit();
                        setLoginEditor.clear();
                        setLoginEditor.putBoolean("loginvalue", true);
                        setLoginEditor.putBoolean("first_entry", false);
                        setLoginEditor.apply();
                        OPMDelegate dINSTANCE = OPMDelegate.dINSTANCE;
                        dINSTANCE.setiLogin(true);
                        dINSTANCE.setOverview_once(true);
                        // Devices and categories saved for this server and user are loaded into
                        // the local database before the new user name is stored.
                        loadSavedData(serverName,userName);
                        loadSavedCategoryData(serverName,userName);
                        loginUtil.setUserName(userName);
                        // setDefaultValues and onResume read these keys on the next start to fill
                        // the form and decide on automatic login.
                        dINSTANCE.writeSharedPreferences("login_username", userName);
                        dINSTANCE.writeSharedPreferences("login_password",passWord);
                        dINSTANCE.writeSharedPreferences("login_server_name", serverName);
                        dINSTANCE.writeSharedPreferences("login_port_name", port);
                        dINSTANCE.writeSharedPreferences("domain_string", loginUtil.domainString);

                        // getBuildNo is parsed as an int. A build below 12300, say 12200, starts
                        // SliderBaseActivityV11 straight away and skips notification and module
                        // setup. A non-numeric build throws; the catch below takes it, and finally
                        // still hides the spinner.
                        if(Integer.parseInt(loginUtil.getBuildNo())<12300) {
                            Intent intent = new Intent(getActivity(), SliderBaseActivityV11.class);
                            startActivity(intent);
                        }
                        else {
                            // When inphone is not yet true and no token is stored under
                            // fFIRETOKEN, checkforNotification asks the user; a stored token
                            // re-registers without asking. When inphone is true, registration
                            // happens only if notification_enabled is true. Every branch resets
                            // the alarm tab to 0 and ends in getEnabledModuleInfo.
                            String inphone_exists = dINSTANCE.readEncryptedValue("inphone", "false");
                            if(inphone_exists.equalsIgnoreCase("false")){
                                String token = dINSTANCE.readEncryptedValue(Constants.fFIRETOKEN,null);
                                if(token == null)
                                    checkforNotification();
                                else {
                                    registerDevice();
                                    dINSTANCE.setalarmTabposition(0);
                                    getEnabledModuleInfo();
                                }
                            }
                            else{
                                String enabled_status = dINSTANCE.readEncryptedValue("notification_enabled", "false");
                                if(enabled_status.equalsIgnoreCase("true")){
                                    registerDevice();
                                    dINSTANCE.setalarmTabposition(0);
                                    getEnabledModuleInfo();
                                }
                                else{
                                    dINSTANCE.setalarmTabposition(0);
                                    getEnabledModuleInfo();
                                }
                            }
                        }

                    }
                    else if(jsonResponse.equalsIgnoreCase("timed")) {
                        // Each failure branch unlocks the inputs that doLogin locked and shows its
                        // own alert. The user can then retry without leaving the screen.
                        domainLayout.setClickable(true);
                        userNameEditText.setEnabled(true);
                        passWordEditText.setEnabled(true);
                        uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), "Request Timed Out");
                    }
                    else if(jsonResponse.equalsIgnoreCase("Certificate Exception")){
                        domainLayout.setClickable(true);
                        userNameEditText.setEnabled(true);
                        passWordEditText.setEnabled(true);
                        uiUtil.showAlert(getActivity(), "Certificate Exception", "Invalid Certificate");
                    }
                    else if(jsonResponse.contains("CertPathValidatorException")){
                        // Matched with contains rather than equals, so any result text that
                        // includes this exception name lands here.
                        domainLayout.setClickable(true);
                        userNameEditText.setEnabled(true);
                        passWordEditText.setEnabled(true);
                        uiUtil.showAlert(getActivity(), "CertPathValidatorException", "Trust anchor for certification path not found");
                    }
                    else if(jsonResponse.equals("Failure")) {
                        domainLayout.setClickable(true);
                        userNameEditText.setEnabled(true);
                        passWordEditText.setEnabled(true);
                        uiUtil.showAlert(getActivity(),getString(R.string.login_troubleshoot_errortype_1), "server not reachable.");
                    }
                    else {
                        // Any result text not recognised above is shown word for word as the alert
                        // message, under the second troubleshooting title.
                        domainLayout.setClickable(true);
                        userNameEditText.setEnabled(true);
                        passWordEditText.setEnabled(true);
                        uiUtil.showAlert(getActivity(),getString(R.string.login_troubleshoot_errortype_2), jsonResponse);
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    // The spinner is hidden whatever happened above, including an exception while
                    // parsing the build number or loading the saved data.
                    loadingView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Asks, in a dialog that cannot be cancelled, whether the app may send push notifications.
     * Allow stores inphone as true, registers the token and continues; Cancel continues without
     * registering. Both buttons end in getEnabledModuleInfo. After Cancel, inphone stays unset, so
     * the question comes back on the next successful login while no token is stored.
     */
    private void checkforNotification() {

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = uiUtil.getAlertDialogBuilder(getActivity());
        alertDialogBuilder.setCancelable(false);
        // The title colour is forced to black or white through an HTML font tag, depending on the
        // night-mode constant.
        if(uiUtil.isDarkTheme(getActivity())==Configuration.UI_MODE_NIGHT_NO)
            alertDialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>" + "OPManager would like to send Push Notifications" + "</font>"));
        else
            alertDialogBuilder.setTitle(Html.fromHtml("<font color='#ffffff'>" + "OPManager would like to send Push Notifications" + "</font>"));
        alertDialogBuilder.setMessage("Notifications will be received by the app through Firebase Cloud Messaging Service by Google")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dINSTANCE.writeSharedPreferences("inphone","true");
                        registerDevice();
                        dINSTANCE.setalarmTabposition(0);
                        getEnabledModuleInfo();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dINSTANCE.setalarmTabposition(0);
                        getEnabledModuleInfo();
                    }
                });
        final androidx.appcompat.app.AlertDialog alertDialog=alertDialogBuilder.create();
        // AlertDialog.getButton returns the buttons only once the dialog's views exist, so the
        // button colours are set in the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.darkmode_blue));
                alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.darkmode_blue));
            }
        });
        alertDialog.show();
        Dialog alert = alertDialog;
        // The title divider is looked up by its platform resource name. When the theme has no such
        // view, the lookup yields null and the tint is skipped.
        int dividerId = alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = alert.findViewById(dividerId);
        if(divider != null)
            divider.setBackgroundColor(getResources().getColor(R.color.list_primary_text));
    }

    /**
     * Sends the current Firebase token to the server's register-device endpoint, formatted with
     * the API key, as a POST with no body. Success stores the token again and sets
     * notification_enabled to true; an error stores null and sets it to false. Both writes are
     * skipped if the fragment has been detached by then.
     */
    private void registerDevice() {
        final String token= getToken();
        if(token!=null)
        {
            String s_url = String.format(OPMDelegate.dINSTANCE.getString(R.string.register_device_token),
                    LoginUtil.INSTANCE.getApikey(),token);

            URL url = null;
            try {
                // The URL(protocol, host, port, file) constructor joins the scheme, host and port
                // held in LoginUtil with the formatted path. String.valueOf then turns the URL
                // back into text for Volley.
                url = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), s_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            String s_url_final = String.valueOf(url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,s_url_final,null,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The token is read again when the response arrives, so the stored value is
                    // the one current at that moment.
                    String tokenstring_new= FirebaseInstanceId.getInstance().getToken();
                    if(isAdded()) {
                        dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, tokenstring_new);
                        dINSTANCE.writeSharedPreferences("notification_enabled", "true");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(isAdded()) {
                        dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, null);
                        dINSTANCE.writeSharedPreferences("notification_enabled","false");
                    }
                }
            });
            jsonObjectRequest.setShouldCache(false);
            // Goes through dINSTANCE's shared queue, not serverRequestQueue, so onDestroy does not
            // stop this request.
            dINSTANCE.addToRequestQueue(jsonObjectRequest);
        }

    }
    /**
     * Reads the Firebase instance token and stores it under fFIRETOKEN before returning it. A null
     * token is stored too, and registerDevice then sends nothing.
     */
    private String getToken() {
        String tokenstring= FirebaseInstanceId.getInstance().getToken();
        dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN,tokenstring);
        return tokenstring;
    }
    /**
     * Sets the module flags before the main activity opens. A stored build above 125304 asks the
     * server through getEnabledModules. Otherwise every module flag is written as true except APM,
     * which is true only when an APM key is stored. Example: build 125304 takes the local path and
     * 125305 the server path; an empty build string counts as 0.
     */
    private void getEnabledModuleInfo() {
        String buildno_string = dINSTANCE.readEncryptedValue("build_no", "");
        int buildno = 0;
        if(!buildno_string.equalsIgnoreCase(""))
             buildno = Integer.parseInt(buildno_string);
        boolean check = (buildno > 125304);
        if(check)
        {
            OPMUtil.executeAsyncTask(new getEnabledModules(), new Void[0]);
        }
        else
        {
            String apmkey = dINSTANCE.readEncryptedValue("apm_apikey", "");
            if(apmkey.length()!=0){
                dINSTANCE.writeSharedPreferences("isAPMEnabled", "true");
            }
            else{
                dINSTANCE.writeSharedPreferences("isAPMEnabled", "false");
            }
            dINSTANCE.writeSharedPreferences("isNFAEnabled", "true");
            dINSTANCE.writeSharedPreferences("isNCMEnabled", "true");
            dINSTANCE.writeSharedPreferences("isOPUTILSEnabled", "true");
            dINSTANCE.writeSharedPreferences("isFWAEnabled", "true");
            dINSTANCE.writeSharedPreferences("isSTOEnabled", "true");
            dINSTANCE.writeSharedPreferences("isDPIEnabled", "true");
            callSliderBaseActivity();
        }
    }
    /**
     * Every module-loading path ends here, after the module flags are written, so the next screen
     * can read them.
     */
    private void callSliderBaseActivity() {
        Intent intent = new Intent(getActivity(), SliderBaseActivity.class);
        startActivity(intent);
    }
    /**
     * Restores the devices saved for this server and user. The stored value is a JSON array of
     * objects; each is copied into a Properties holding the device name and the favourite flag,
     * and the whole list goes to DBUtil in a single call. A missing field or bad JSON throws
     * before the insert, so nothing is stored for that call.
     */
    private void loadSavedData(String server,String username) {
        String jsonstring = dINSTANCE.readEncryptedValue(server+username+"Add Device","");
        if(jsonstring.length()>0)
        {
            ArrayList<Properties> datalist = new ArrayList<Properties>();
            try {
                JSONArray jsonArray = new JSONArray(jsonstring);
                for (int i = 0; i < (jsonArray.length()); i++) {
                    JSONObject local = jsonArray.getJSONObject(i);
                    Properties properties = new Properties();
                    String name = (local.getString(getString(R.string.key_dev_devicename)));
                    properties.put(getString(R.string.key_dev_devicename),name);
                    String bstate = (local.getString(getString(R.string.key_catg_isfav)));
                    properties.put(getString(R.string.key_catg_isfav),bstate);
                    datalist.add(properties);
                }
                DBUtil.INSTANCE.insertAddedDevice(datalist);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Same pattern as loadSavedData for saved dashboard categories. Each object must carry all
     * nine fields named by the string resources, because getString throws on a missing key and
     * that skips the single insert for the whole list.
     */
    private void loadSavedCategoryData(String server,String username) {
        String jsonstring = dINSTANCE.readEncryptedValue(server + username + "Add Category", "");
        if (jsonstring.length() > 0) {
            ArrayList<Properties> datalist = new ArrayList<Properties>();
            try {
                JSONArray jsonArray = new JSONArray(jsonstring);
                for (int i = 0; i < (jsonArray.length()); i++) {
                    JSONObject local = jsonArray.getJSONObject(i);
                    Properties properties = new Properties();
                    properties.put(getString(R.string.dash_name), (local.getString(getString(R.string.dash_name))));
                    properties.put(getString(R.string.dash_showing), (local.getString(getString(R.string.dash_showing))));
                    properties.put(getString(R.string.dash_delete), (local.getString(getString(R.string.dash_delete))));
                    properties.put(getString(R.string.dash_alarm_count), (local.getString(getString(R.string.dash_alarm_count))));
                    properties.put(getString(R.string.dash_status), (local.getString(getString(R.string.dash_status))));
                    properties.put(getString(R.string.dash_total), (local.getString(getString(R.string.dash_total))));
                    properties.put(getString(R.string.dash_error), (local.getString(getString(R.string.dash_error))));
                    properties.put(getString(R.string.dash_dispname), (local.getString(getString(R.string.dash_dispname))));
                    properties.put(getString(R.string.dash_fav), (local.getString(getString(R.string.dash_fav))));
                    datalist.add(properties);
                }
                DBUtil.INSTANCE.insertCategoryDetails(datalist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AsyncTask form of the domain-list lookup, started from getdomainvolley's error listener once
     * a certificate has been allowed. The constructor runs on the caller's thread and immediately
     * stores the host, port and a false Radius flag, and stores the scheme only when no API key
     * exists. onPostExecute parses the result the same way as the Volley success listener.
     */
    private class GetDomainList extends AsyncTask<Void, Void, String> {

        String s_serverName,s_port;
        public GetDomainList(String SerVerName,String port) {
            dINSTANCE.writeSharedPreferences("login_server_name", SerVerName);
            dINSTANCE.writeSharedPreferences("login_port_name", port);
            if(dINSTANCE.readEncryptedValue("login_api","").length()==0)
                dINSTANCE.writeSharedPreferences("domain_string", domainString);
            dINSTANCE.writeSharedPreferences("Radius Authentication","false");
            this.s_serverName = SerVerName;
            this.s_port = port;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user icon stays disabled until a response parses below, so the credential page
            // cannot be reached while the lookup is unfinished.
            userIcon.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonResponse = null;
            try {
                // A ResponseFailureException leaves the result null, which onPostExecute reports
                // as a timeout.
                jsonResponse = loginUtil.getDomainList();
            } catch (ResponseFailureException e) {
                e.printStackTrace();
            }

            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            if(!isAdded())
                return;

            if(getActivity() == null)
                return;
            // The progress bar and the host and port boxes locked by setServerSettings are
            // released before the result is examined.
            progressBar.setVisibility(View.GONE);
            portEditText.setEnabled(true);
            serverNameEditText.setEnabled(true);
            OPMDelegate dINSTANCE = OPMDelegate.dINSTANCE;

            try {
                // A null result means no usable reply. A stored API key first brings back the
                // server form, and then the timeout alert is shown.
                if(jsonResponse== null) {
                    String local_key = dINSTANCE.readEncryptedValue("login_api", "");
                    if(local_key.length()>0)
                    {
                        keyavailable_server_error_condition();
                    }
                    uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), "Request Timed Out ");
                    return;
                }
                // The literal Failure marks the server local-only before the unreachable alert is
                // shown.
                if(jsonResponse.equals("Failure")) {
                    saveLocalAuth(dINSTANCE);
                    String local_key = dINSTANCE.readEncryptedValue("login_api", "");
                    if(local_key.length()>0)
                    {
                        keyavailable_server_error_condition();
                    }
                    uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1),"server not reachable.");
                    return;
                }
                else {
                    // A usable reply commits the host, port and scheme again. The scheme is now
                    // written even when an API key exists.
                    dINSTANCE.writeSharedPreferences("login_server_name", s_serverName);
                    dINSTANCE.writeSharedPreferences("login_port_name", s_port);
                    dINSTANCE.writeSharedPreferences("domain_string", domainString);
                    dINSTANCE.writeSharedPreferences("Radius Authentication","false");
                }
                // The reply must be an object holding the object named by key_login_IphoneAuth. A
                // missing key throws, and the catch falls back to local authentication.
                JSONObject jsonObject = new JSONObject(jsonResponse);
                JSONArray jsonArray = new JSONArray();
                JSONObject response_JsonObject = jsonObject.getJSONObject(dINSTANCE.getString(R.string.key_login_IphoneAuth));
                userIcon.setEnabled(true);
                switchDomain.setClickable(true);
                // Local Authentication leads the list only when the server reports a Radius flag
                // or domain names. Example: Radius true with domains [CORP] gives [Local
                // Authentication, Radius Authentication, CORP]; Radius false with domains [CORP]
                // gives [Local Authentication, CORP].
                if(response_JsonObject.has(dINSTANCE.getString(R.string.is_radius_enabled)) || response_JsonObject.has(dINSTANCE.getString(R.string.key_domain_names)))
                    jsonArray.put("Local Authentication");
                if(response_JsonObject.has(dINSTANCE.getString(R.string.is_radius_enabled))) {
                    String is_radius_enables = response_JsonObject.optString(dINSTANCE.getString(R.string.is_radius_enabled));
                    dINSTANCE.writeSharedPreferences("Radius Authentication",is_radius_enables);
                    if(is_radius_enables.equals("true"))
                        jsonArray.put("Radius Authentication");
                }
                // The list is stored and the choice reset to Local Authentication before
                // prepareDomainSelection reads both back. Without domain names the server is
                // treated as local-only, even when the Radius flag was reported.
                if(response_JsonObject.has(dINSTANCE.getString(R.string.key_domain_names))) {
                    JSONArray domainNamesJsonArray = response_JsonObject.optJSONArray(dINSTANCE.getString(R.string.key_domain_names));
                    for(int i=0; i<domainNamesJsonArray.length(); i++)
                        jsonArray.put(domainNamesJsonArray.get(i));

                    dINSTANCE.writeSharedPreferences("getDomainList", jsonArray.toString());
                    dINSTANCE.writeSharedPreferences(getString(R.string.key_domain_names), "Local Authentication");
                    prepareDomainSelection();
                }
                else
                {
                    saveLocalAuth(dINSTANCE);
                }
            }
            catch(Exception je) {
                saveLocalAuth(dINSTANCE);
            }
            // The credential page is shown after any reply that reached the parsing step,
            // including the local-auth fallbacks.
            serverSettingsFlipper.setDisplayedChild(0);
        }
    }


    /**
     * Fetches which optional modules the server has enabled, writes one isXEnabled key per module
     * and then opens SliderBaseActivity. Any exception in the request becomes the marker text
     * "exception error", which onPostExecute routes to setDefaultValueForErrrorCondition.
     */
    private class getEnabledModules extends AsyncTask<Void, Void, String> {

        String response = null;
        Exception local;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loadingView is null-checked because this task can start from onResume or from dialog
            // callbacks.
            if(loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... arg0) {

            try {

                response = opmUtil.getEnabledDetails();
                return response;

            } catch(Exception e) {
                local = e;
                return "exception error";
            }

        }

        @Override
        protected void onPostExecute(String jsonResponse) {

            // If the fragment is detached, nothing is written and no activity is started.
            if(!isAdded())
                return;

            JSONObject jsonObject = null;
            if(jsonResponse!= null) {

                if(loadingView != null)
                    loadingView.setVisibility(View.GONE);
              // The marker from doInBackground keeps the flags stored earlier rather than parsing
              // an error text.
              if(jsonResponse.equalsIgnoreCase("exception error"))
              {
                  setDefaultValueForErrrorCondition();
                  return;
              }
                else{
                  try {
                      jsonObject = new JSONObject(jsonResponse);
                      // org.json's optString returns an empty string for an absent key, so a
                      // module the server does not mention is stored as empty rather than false.
                      String apmStatusString = jsonObject.optString("enableAPMModule");
                      String nfaStatusString = jsonObject.optString("enableNFAModule");
                      String ncmStatusString = jsonObject.optString("enableNCMModule");
                      String opUtilStatusString = jsonObject.optString("enableIPAMModule");
                      String fwaStatusString = jsonObject.optString("enableFWAModule");
                      String stoStatusString= jsonObject.optString("enableStorageModule");
                      String dpiStatusString= jsonObject.optString("enableDPIModule");
                      dINSTANCE.writeSharedPreferences("isNFAEnabled", nfaStatusString);
                      // APM is enabled only when the server enables it and an APM key is also
                      // stored. A server flag of true with no stored key writes false.
                      if(apmStatusString.equalsIgnoreCase("true"))
                      {
                          String apmkey = dINSTANCE.readEncryptedValue("apm_apikey", "");
                          if(apmkey.length()!=0) {
                              dINSTANCE.writeSharedPreferences("isAPMEnabled", "true");
                          }
                          else{
                              dINSTANCE.writeSharedPreferences("isAPMEnabled", "false");
                          }
                      }
                      else
                          dINSTANCE.writeSharedPreferences("isAPMEnabled", "false");
                      dINSTANCE.writeSharedPreferences("isNCMEnabled", ncmStatusString);
                      dINSTANCE.writeSharedPreferences("isOPUTILSEnabled", opUtilStatusString);
                      dINSTANCE.writeSharedPreferences("isFWAEnabled", fwaStatusString);
                      dINSTANCE.writeSharedPreferences("isSTOEnabled", stoStatusString);
                      dINSTANCE.writeSharedPreferences("isDPIEnabled", dpiStatusString);
                      callSliderBaseActivity();

                  } catch (Exception je) {
                      setDefaultValueForErrrorCondition();
                  }
              }
            }
            else {

                // A null reply also keeps the previously stored flags and opens the main activity.
                if(loadingView != null)
                    loadingView.setVisibility(View.GONE);
                setDefaultValueForErrrorCondition();
            }
        }
    }

    /**
     * Runs on every return to the screen and decides whether to log in automatically. It reloads
     * the scheme from storage, with http as the default, and handles a one-time migration flag.
     * With a stored API key it opens the V11 activity, moves on to module loading, or, for https
     * servers not yet allowed, runs setServerSettings again to probe the server. Without a key,
     * the first run after migration clears the stored server details and shows the server page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Looked up here rather than in initFragment, so it is set before any resume-triggered
        // setServerSettings call uses it.
        progressBar = loginView.findViewById(R.id.server_pg_bar);

        String lkey = dINSTANCE.readEncryptedValue("login_api","");
        String buildnumber = dINSTANCE.readEncryptedValue("build_no","");
        loginUtil.domainString = (dINSTANCE.readEncryptedValue("domain_string","http"));
        // While migration is still true (also its default when unset), the current server name is
        // copied into old_servername. checkservername then holds that copy for the certificate
        // dialog, which compares it with the typed host.
        if((dINSTANCE.readEncryptedValue("migration", "true")).equalsIgnoreCase("true"))
        {
            String name = (dINSTANCE.readEncryptedValue("login_server_name", ""));
            dINSTANCE.writeSharedPreferences("old_servername",name);
        }
        dINSTANCE.checkservername = dINSTANCE.readEncryptedValue("old_servername","");
        if(lkey.length()>0)
        {

            // With a key but no stored build number, nothing happens here apart from clearing the
            // migration flag below.
            if(buildnumber!=null && buildnumber.length()>0) {

                // Refills the form first, because setServerSettings further down reads the host
                // and port boxes.
                setDefaultValues();

                int buildno =Integer.parseInt(buildnumber);

                // Example: a stored build of 12250 opens SliderBaseActivityV11 directly; 12300 or
                // above continues by scheme.
                if(buildno < 12300)
                {
                    Intent intent = new Intent(getActivity(), SliderBaseActivityV11.class);
                    startActivity(intent);
                }
                else
                {
                    // An https server the user has already allowed goes straight to module loading
                    // through commonforEnabledModulesWithBypass.
                    if(loginUtil.domainString.equalsIgnoreCase("https"))
                    {
                        if((opmUtil.isAllowed()).equalsIgnoreCase("true")) {
                            commonforEnabledModulesWithBypass();

                        }
                        else{
                            // Otherwise the server is probed again. The loading layout covers the
                            // form, the flipper is hidden but set to the server page, and
                            // setServerSettings uses the values setDefaultValues just wrote. Any
                            // exception here is ignored.
                            try{
                                progresslayout.setVisibility(View.VISIBLE);
                                serverSettingsFlipper.setVisibility(View.GONE);
                                serverSettingsFlipper.setDisplayedChild(1);
                                setServerSettings();

                            }
                            catch(Exception e){

                            }
                        }

                    }

                    else
                    {
                        // Plain http loads the modules at once. trustonce is called only for one
                        // specific stored productContext value.
                        progresslayout.setVisibility(View.VISIBLE);
                        serverSettingsFlipper.setVisibility(View.GONE);
                        if(dINSTANCE.readEncryptedValue("productContext", getResources().getString(R.string.opm_productcontext_default_value)).equalsIgnoreCase("OPMCentral")){
                            opmUtil.trustonce();
                        }
                        dINSTANCE.setalarmTabposition(0);
                        getEnabledModuleInfo();
                    }

                }
            }
            // Migration happens once. After this write, old_servername is no longer refreshed from
            // the stored server name.
            dINSTANCE.writeSharedPreferences("migration","false");
        }
        else{
            // Without an API key, the first resume after migration resets the server, port and
            // scheme, both in storage and in loginUtil, to empty, 80 and http, and opens the
            // server page. Later resumes leave the form as setDefaultValues filled it.
            if((dINSTANCE.readEncryptedValue("migration", "true")).equalsIgnoreCase("true")){
                try{
                    dINSTANCE.writeSharedPreferences("login_server_name", "");
                    dINSTANCE.writeSharedPreferences("login_port_name", "");
                    dINSTANCE.writeSharedPreferences("domain_string", "http");
                    dINSTANCE.writeSharedPreferences("Radius Authentication","false");
                    dINSTANCE.writeSharedPreferences("migration","false");
                    loginUtil.serverName = "";
                    loginUtil.port=Integer.parseInt("80");
                    loginUtil.domainString = "http";
                    serverNameEditText.setText("");
                    portEditText.setText("80");
                    if(loginUtil.domainString.equals(getContext().getResources().getString(R.string.http_text))) {
                        icHttp.setVisibility(View.VISIBLE);
                        icHttps.setVisibility(View.GONE);
                    }
                    serverSettingsFlipper.setDisplayedChild(1);
                }
                catch(Exception e)
                {

                }
            }
            dINSTANCE.writeSharedPreferences("migration","false");
        }
    }

    /**
     * Runs when the module query fails. Each module key is written back with its own stored value,
     * defaulting to false when unset, so flags from an earlier run are kept and missing ones
     * become false. The main activity then opens in every case. Example: an isNCMEnabled stored as
     * true stays true, and one never stored becomes false.
     */
    public void setDefaultValueForErrrorCondition(){

        loadingView.setVisibility(View.GONE);
        String Local_apm=dINSTANCE.readEncryptedValue("apm_apikey", "");

        if(Local_apm.length()!=0){
            dINSTANCE.writeSharedPreferences("isAPMEnabled", dINSTANCE.readEncryptedValue("isAPMEnabled","false"));
        }
        else{
            dINSTANCE.writeSharedPreferences("isAPMEnabled", dINSTANCE.readEncryptedValue("isAPMEnabled","false"));
        }

        dINSTANCE.writeSharedPreferences("isNFAEnabled", dINSTANCE.readEncryptedValue("isNFAEnabled","false"));
        dINSTANCE.writeSharedPreferences("isNCMEnabled", dINSTANCE.readEncryptedValue("isNCMEnabled","false"));
        dINSTANCE.writeSharedPreferences("isOPUTILSEnabled", dINSTANCE.readEncryptedValue("isOPUTILSEnabled","false"));
        dINSTANCE.writeSharedPreferences("isFWAEnabled", dINSTANCE.readEncryptedValue("isFWAEnabled","false"));
        dINSTANCE.writeSharedPreferences("isSTOEnabled", dINSTANCE.readEncryptedValue("isSTOEnabled","false"));
        dINSTANCE.writeSharedPreferences("isDPIEnabled", dINSTANCE.readEncryptedValue("isDPIEnabled","false"));

        callSliderBaseActivity();

    }
    /**
     * Volley form of the domain-list lookup and the main path from setServerSettings. It stores
     * the pending host and port first, builds the URL from loginUtil's scheme, host and port,
     * resets the socket factory and queues a GET on this fragment's own queue. The success
     * listener parses the domain list and may continue an automatic login; the error listener
     * separates certificate problems from other failures and may ask the user whether to trust the
     * server.
     */
    private void getdomainvolley(final String SerVerName,final String port)
                                                                           throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException {
        dINSTANCE.writeSharedPreferences("login_server_name", SerVerName);
        dINSTANCE.writeSharedPreferences("login_port_name", port);
        // The scheme is written only when no API key exists, so a logged-in setup keeps its stored
        // scheme until a reply succeeds.
        if (dINSTANCE.readEncryptedValue("login_api", "").length() == 0)
            dINSTANCE.writeSharedPreferences("domain_string", domainString);
        dINSTANCE.writeSharedPreferences("Radius Authentication", "false");

        // The url_domain format resource is filled with getDomainList to form the request path.
        // The scheme, host and port come from loginUtil, which setServerSettings updated just
        // before.
        String s_url = String.format(dINSTANCE.getString(R.string.url_domain), "getDomainList");
        URL url = null;
        try {
            url = new URL(loginUtil.domainString, loginUtil.getServerName(), loginUtil.getPort(), s_url);
        } catch (MalformedURLException e) {
        }
        opmUtil.resetSocketFactory();
        // Disabled until the success listener runs. Most error paths leave it disabled, so the
        // credential page stays out of reach after a failed lookup.
        userIcon.setEnabled(false);
        String s_url_final = String.valueOf(url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, s_url_final, new Response.Listener<String>() {

            @Override
            public void onResponse(String jsonResponse) {
                // Volley delivers on the main thread even after the fragment is gone, so the
                // listener first checks that views and resources can still be used.
                if (!isAdded())
                    return;

                if (getActivity() == null)
                    return;
                // Unlocks the controls that setServerSettings and this method disabled before the
                // reply is examined.
                userIcon.setEnabled(true);
                switchDomain.setClickable(true);
                progressBar.setVisibility(View.GONE);
                portEditText.setEnabled(true);
                serverNameEditText.setEnabled(true);
                OPMDelegate dINSTANCE = OPMDelegate.dINSTANCE;
                try {
                    // A null body is reported as a timeout. A stored API key first brings back the
                    // server form.
                    if (jsonResponse == null) {
                        if(dINSTANCE.readEncryptedValue("login_api","").length()>0)
                        {
                            keyavailable_server_error_condition();
                        }
                        uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), "Request Timed Out ");
                        return;
                    }
                    // The literal Failure marks the server local-only. Unlike GetDomainList, no
                    // API-key check happens on this path.
                    if (jsonResponse.equals("Failure")) {
                        saveLocalAuth(dINSTANCE);
                        uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), "server not reachable.");
                        return;
                    } else {
                        // A usable reply commits the host, port and scheme in the same way as
                        // GetDomainList.
                        dINSTANCE.writeSharedPreferences("login_server_name", SerVerName);
                        dINSTANCE.writeSharedPreferences("login_port_name", port);
                        dINSTANCE.writeSharedPreferences("domain_string", domainString);
                        dINSTANCE.writeSharedPreferences("Radius Authentication", "false");
                    }
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject response_JsonObject = jsonObject.getJSONObject(dINSTANCE.getString(R.string.key_login_IphoneAuth));
                    // The combined list is built by the same rules as in GetDomainList.
                    if (response_JsonObject.has(dINSTANCE.getString(R.string.is_radius_enabled)) || response_JsonObject.has(dINSTANCE.getString(R.string.key_domain_names)))
                        jsonArray.put("Local Authentication");
                    if (response_JsonObject.has(dINSTANCE.getString(R.string.is_radius_enabled))) {
                        String is_radius_enables = response_JsonObject.optString(dINSTANCE.getString(R.string.is_radius_enabled));
                        dINSTANCE.writeSharedPreferences("Radius Authentication", is_radius_enables);
                        if (is_radius_enables.equals("true"))
                            jsonArray.put("Radius Authentication");
                    }
                    if (response_JsonObject.has(dINSTANCE.getString(R.string.key_domain_names))) {
                        JSONArray domainNamesJsonArray = response_JsonObject.optJSONArray(dINSTANCE.getString(R.string.key_domain_names));
                        for (int i = 0; i < domainNamesJsonArray.length(); i++)
                            jsonArray.put(domainNamesJsonArray.get(i));

                        dINSTANCE.writeSharedPreferences("getDomainList", jsonArray.toString());
                        dINSTANCE.writeSharedPreferences(getString(R.string.key_domain_names), "Local Authentication");
                        prepareDomainSelection();
                        // ssl_digital_list is reset only when the reply included domain names.
                        dINSTANCE.writeSharedPreferences("ssl_digital_list", "");
                    } else {
                        saveLocalAuth(dINSTANCE);
                    }
                } catch (Exception je) {
                    saveLocalAuth(dINSTANCE);
                }
                serverSettingsFlipper.setDisplayedChild(0);
                // With an API key stored, a successful lookup also serves as the automatic-login
                // probe from onResume. Builds below 12300 open the V11 activity, and https servers
                // not yet allowed go on to module loading now that the lookup got through. Plain
                // http and already-allowed https servers do nothing more here. Without a key, the
                // loading layout is removed and the form shown.
                if(dINSTANCE.readEncryptedValue("login_api","").length()>0)
                    {

                        String buildnumber = dINSTANCE.readEncryptedValue("build_no","");
                        if(buildnumber!=null && buildnumber.length()>0) {
                           // Refills the form from storage before the build-number branch,
                           // matching onResume.
                           setDefaultValues();
                            int buildno =Integer.parseInt(buildnumber);

                            if(buildno < 12300)
                            {
                                Intent intent = new Intent(getActivity(), SliderBaseActivityV11.class);
                                startActivity(intent);
                            }
                            else if (loginUtil.domainString.equalsIgnoreCase("https")
                                    && !(opmUtil.isAllowed()).equalsIgnoreCase("true")) {
                                progresslayout.setVisibility(View.VISIBLE);
                                serverSettingsFlipper.setVisibility(View.GONE);
                                dINSTANCE.setalarmTabposition(0);
                                getEnabledModuleInfo();
                            }
                        }

                    }
                    else{
                        progresslayout.setVisibility(View.GONE);
                        serverSettingsFlipper.setVisibility(View.VISIBLE);
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A detached fragment ignores the error, and no dialog or alert is shown.
                if (!isAdded())
                    return;
                String isUserAllowed = "";
                // The user icon stays disabled on every error path, so the user must fix the
                // server details before returning to the credential page.
                userIcon.setEnabled(false);
                if (error != null) {
                    if(error.getLocalizedMessage() != null) {
                        if (error.getLocalizedMessage().contains("CertPathValidatorException") || error.getLocalizedMessage().contains("Chain validation")) {
                            // Untrusted or expired certificate: ask the user unless already allowed
                            isUserAllowed = opmUtil.isAllowed();
                            // isAllowed returning an empty string or false means no decision
                            // exists yet, so a dialog asks. If it returns true, no dialog is shown
                            // and the lookup is retried further down through GetDomainList.
                            if(isUserAllowed.length() == 0 || (isUserAllowed.equalsIgnoreCase("false"))){
                                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = uiUtil.getAlertDialogBuilder(getActivity());
                                alertDialogBuilder.setCancelable(false);
                                if(uiUtil.isDarkTheme(requireActivity())==Configuration.UI_MODE_NIGHT_NO)
                                    alertDialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>" + "Message" + "</font>"));
                                else
                                    alertDialogBuilder.setTitle(Html.fromHtml("<font color='#ffffff'>" + "Message" + "</font>"));
                                // Messages that contain Chain validation get the ignore label, the
                                // expiry warning text and an analytics event. Other
                                // certificate-path errors keep the allow label and a warning that
                                // names loginUtil.serverName.
                                String local2=getString(R.string.ssl_allow_label);
                                String message = "The Certificate to this server is invalid. \n You might be connecting to a server that is pretending to be "+ loginUtil.serverName +" which could put your credential information at risk ";
                                if(error.getLocalizedMessage().contains("Chain validation"))
                                {
                                    local2=getString(R.string.ssl_IgnoreLabel);
                                    message = getString(R.string.mobileapp_warning_ssl_expired);
                                    ZAnalyticsEvents.addEvent(ZAEvents.SSL.SSLExpiry);
                                }
                                alertDialogBuilder.setMessage(message)
                                        .setPositiveButton(local2, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                                if(error.getLocalizedMessage().contains("Chain validation"))
                                                {
                                                    ZAnalyticsEvents.addEvent(ZAEvents.SSL.ExpiryAllowed);
                                                }
                                                else {
                                                    ZAnalyticsEvents.addEvent(ZAEvents.SelfSigned.Allowed);
                                                }
                                                // Accepting appends a pair [scheme:\host:port,
                                                // "true"] to the ssl_list JSON array; for example
                                                // scheme https, host srv.local and port 8443 give
                                                // https:\srv.local:8443. Entries are only appended,
                                                // so repeated choices add more pairs. A malformed
                                                // stored list is left as it is.
                                                String savedData = null;
                                                try {
                                                    savedData = dINSTANCE.readEncryptedValue("ssl_list",null);
                                                    JSONArray jsonArray;
                                                    if(savedData == null)
                                                        jsonArray = new JSONArray();
                                                    else
                                                        jsonArray = new JSONArray(savedData);
                                                    String serverdetails= loginUtil.domainString+":\\"+ SerVerName+":"+ port;
                                                    JSONArray detailsarray = new JSONArray();
                                                    detailsarray.put(serverdetails);
                                                    detailsarray.put("true");
                                                    jsonArray.put(detailsarray);
                                                    dINSTANCE.writeSharedPreferences("ssl_list",jsonArray.toString());

                                                } catch (JSONException e) {

                                                }

                                                // If an API key exists but the typed host differs
                                                // from checkservername, the old session is dropped:
                                                // the key and old_servername are cleared, and the
                                                // Firebase instance ID is deleted on a background
                                                // executor, because deleteInstanceId blocks and must
                                                // not run on the main thread.
                                                String apikey = dINSTANCE.readEncryptedValue("login_api", "");
                                                if((apikey.length() > 0) && (!dINSTANCE.checkservername.equalsIgnoreCase(serverNameEditText.getText().toString())))
                                                {

                                                    progresslayout.setVisibility(View.GONE);
                                                    serverSettingsFlipper.setVisibility(View.VISIBLE);
                                                    dINSTANCE.writeSharedPreferences("login_api","");
                                                    dINSTANCE.writeSharedPreferences("old_servername","");
                                                    AsyncTask.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                            FirebaseInstanceId.getInstance().deleteInstanceId();
                                                            dINSTANCE.writeSharedPreferences("deletekey",null);
                                                            } catch (IOException e) {
                                                            }

                                                        }
                                                    });
                                                }
                                                // The key is read again because the block above may
                                                // have just cleared it. With no key, trustonce runs
                                                // and the lookup is retried through GetDomainList;
                                                // with a key, the same automatic-login branching as
                                                // onResume follows.
                                                apikey = dINSTANCE.readEncryptedValue("login_api", "");
                                                if(apikey.length() == 0) {
                                                    opmUtil.trustonce();
                                                    dINSTANCE.writeSharedPreferences("ssl_digital_list","");
                                                    OPMUtil.executeAsyncTask(new GetDomainList(SerVerName,port), new Void[0]);
                                                }
                                                else
                                                {
                                                    String buildnumber = dINSTANCE.readEncryptedValue("build_no","");
                                                    if(buildnumber!=null && buildnumber.length()>0) {

                                                        setDefaultValues();

                                                        int buildno =Integer.parseInt(buildnumber);

                                                        if(buildno < 12300)
                                                        {
                                                            Intent intent = new Intent(getActivity(), SliderBaseActivityV11.class);
                                                            startActivity(intent);
                                                        }
                                                        else {

                                                            if (loginUtil.domainString.equalsIgnoreCase("https")) {
                                                                if ((opmUtil.isAllowed()).equalsIgnoreCase("true")) {
                                                                    commonforEnabledModulesWithBypass();

                                                                }
                                                                else{
                                                                    try {
                                                                        // An https server that is still not allowed is
                                                                        // probed again through setServerSettings from the
                                                                        // server page.
                                                                        serverSettingsFlipper.setDisplayedChild(1);
                                                                        setServerSettings();
                                                                    }
                                                                    catch(Exception e){
                                                                    }
                                                                }

                                                            }
                                                            else {
                                                                progresslayout.setVisibility(View.VISIBLE);
                                                                serverSettingsFlipper.setVisibility(View.GONE);
                                                                if(dINSTANCE.readEncryptedValue("productContext", getResources().getString(R.string.opm_productcontext_default_value)).equalsIgnoreCase("OPMCentral")){
                                                                    opmUtil.trustonce();
                                                                }
                                                                dINSTANCE.setalarmTabposition(0);
                                                                getEnabledModuleInfo();
                                                            }
                                                        }
                                                    }


                                                }
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            // Cancel logs an analytics event, restores the form,
                                            // keeps the user icon disabled and records the pair
                                            // [scheme:\host:port, "false"] in ssl_list, in the
                                            // same format as the accept branch.
                                            public void onClick(DialogInterface dialog, int id) {
                                                ZAnalyticsEvents.addEvent(ZAEvents.SelfSigned.Cancel);
                                                progresslayout.setVisibility(View.GONE);
                                                serverSettingsFlipper.setVisibility(View.VISIBLE);
                                                userIcon.setEnabled(false);
                                                progressBar.setVisibility(View.GONE);
                                                portEditText.setEnabled(true);
                                                serverNameEditText.setEnabled(true);
                                                dialog.dismiss();
                                                String savedData = null;
                                                try {
                                                    savedData = dINSTANCE.readEncryptedValue("ssl_list",null);
                                                    JSONArray jsonArray;
                                                    if(savedData == null)
                                                        jsonArray = new JSONArray();
                                                    else
                                                        jsonArray = new JSONArray(savedData);
                                                    String serverdetails= loginUtil.domainString+":\\"+ SerVerName+":"+ port;
                                                    JSONArray detailsarray = new JSONArray();
                                                    detailsarray.put(serverdetails);
                                                    detailsarray.put("false");
                                                    jsonArray.put(detailsarray);
                                                    dINSTANCE.writeSharedPreferences("ssl_list",jsonArray.toString());

                                                } catch (JSONException e) {

                                                }

                                            }
                                        });
                                final androidx.appcompat.app.AlertDialog alertDialog=alertDialogBuilder.create();
                                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface arg0) {
                                        alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.darkmode_blue));
                                        alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.darkmode_blue));
                                    }
                                });
                                alertDialog.show();
                                Dialog alert = alertDialog;
                                int dividerId = alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                                View divider = alert.findViewById(dividerId);
                                if(divider != null)
                                    divider.setBackgroundColor(getResources().getColor(R.color.list_primary_text));
                            }
                        } else {
                            // Any other error with a message restores the controls and marks the
                            // server local-only. When the message names an invalid or unknown
                            // host, Unknown Host replaces the raw error text in the alert.
                            progressBar.setVisibility(View.GONE);
                            portEditText.setEnabled(true);
                            serverNameEditText.setEnabled(true);
                            String alertMessage;
                            String local_key = dINSTANCE.readEncryptedValue("login_api", "");
                            if(local_key.length()>0)
                            {
                                keyavailable_server_error_condition();
                            }
                            saveLocalAuth(dINSTANCE);
                            if (error.getLocalizedMessage().contains("Invalid host") || error.getLocalizedMessage().contains("UnknownHostException")) {
                                alertMessage = "Unknown Host";
                                uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), alertMessage);
                            } else {
                                alertMessage = error.getMessage();
                                uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), alertMessage);
                            }
                        }
                        // Set only on the certificate branch when the server was already allowed.
                        // The lookup is then retried through GetDomainList without asking again.
                        if(isUserAllowed.equalsIgnoreCase("true")){
                            opmUtil.trustonce();
                            dINSTANCE.writeSharedPreferences("ssl_digital_list","");
                            OPMUtil.executeAsyncTask(new GetDomainList(SerVerName,port), new Void[0]);
                        }
                    }
                    else {
                        // An error object with no message is reported as a timeout after the
                        // server is marked local-only.
                        progressBar.setVisibility(View.GONE);
                        portEditText.setEnabled(true);
                        serverNameEditText.setEnabled(true);
                        saveLocalAuth(dINSTANCE);
                        if(dINSTANCE.readEncryptedValue("login_api","").length()>0)
                        {
                            keyavailable_server_error_condition();
                        }
                        uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), "Request Timed Out ");
                    }
                }else {
                    // A null error object is reported as an unreachable server after the same
                    // reset.
                    progressBar.setVisibility(View.GONE);
                    portEditText.setEnabled(true);
                    serverNameEditText.setEnabled(true);
                    saveLocalAuth(dINSTANCE);
                    if(dINSTANCE.readEncryptedValue("login_api","").length()>0)
                    {
                        keyavailable_server_error_condition();
                    }
                    uiUtil.showAlert(getActivity(), getString(R.string.login_troubleshoot_errortype_1), "server not reachable.");
                }
            }

        });
        // Caching is turned off so that every lookup reaches the server.
        stringRequest.setShouldCache(false);
        // The queue is built on first use from the application context rather than the activity.
        // onDestroy stops it and clears the reference, so a later call builds a new one.
        if(serverRequestQueue == null)
            serverRequestQueue = Volley.newRequestQueue(requireContext().getApplicationContext());
        serverRequestQueue.add(stringRequest);

    }

    /**
     * Stops the dispatchers of the fragment's own queue before the fragment is destroyed. Requests
     * sent through dINSTANCE's queue are not affected.
     */
    @Override
    public void onDestroy() {
        if(serverRequestQueue != null) {
            serverRequestQueue.stop();
            serverRequestQueue = null;
        }
        super.onDestroy();
    }
    /**
     * Automatic-login path for https servers the user has allowed. It covers the form with the
     * loading layout, calls trustonce, clears ssl_digital_list, resets the alarm tab to 0 and
     * loads the module flags, which ends in the main activity.
     */
    public void commonforEnabledModulesWithBypass(){

        progresslayout.setVisibility(View.VISIBLE);
        serverSettingsFlipper.setVisibility(View.GONE);
        opmUtil.trustonce();
        dINSTANCE.writeSharedPreferences("ssl_digital_list","");
        dINSTANCE.setalarmTabposition(0);
        getEnabledModuleInfo();
    }
    /**
     * Runs when an API key exists but the server could not be reached. It removes the loading
     * layout, shows the form with the user icon disabled so the user must correct the server, and
     * brings the scheme and its icon back in line with the stored domain_string. Any stored value
     * other than http, including an empty one, selects https, and setDomainString fills in 443
     * only if the port box is empty.
     */
    public void keyavailable_server_error_condition(){

        progresslayout.setVisibility(View.GONE);
        serverSettingsFlipper.setVisibility(View.VISIBLE);
        userIcon.setEnabled(false);
        if(dINSTANCE.readEncryptedValue("domain_string","").equalsIgnoreCase("http")) {
            setDomainString(false);
            icHttp.setVisibility(View.VISIBLE);
            icHttps.setVisibility(View.GONE);
        }
        else {
            setDomainString(true);
            icHttp.setVisibility(View.GONE);
            icHttps.setVisibility(View.VISIBLE);
        }

    }

}
