/*
 * Application object that, at process start, opens the encrypted preference store and restores the
 * selected probe, theme, login server and API settings from it. It then pushes those values into
 * the login, NCM, APM, notification and utility modules, together with the callbacks those modules
 * call back into. The instance is published in the static dINSTANCE before anything else, and most
 * methods read and write through dINSTANCE and its preferencesUtil, so both must be set before any
 * other member is used. After startup it holds UI and filter state shared across screens, and
 * builds the probe picker entry point, the custom-certificate TLS context and the alarm API
 * service. Lifecycle hooks run a rooted-device check whenever the app comes to the foreground and
 * apply the screenshot setting to each new activity, and clearLoginValues wipes stored login data
 * and resets public fields by reflection.
 */
package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvodex.apm.utils.OPMAPMUTILS;
import com.calvodex.apm.utils.api_utils.CustomExceptionMessageKt;
import com.calvodex.commonsetting.utils.SettingUtil;
import com.calvodex.itom_common.utils.common.ItomAlarmUtilsKt;
import com.calvodex.itom_common.utils.common.UserInfo;
import com.calvodex.ncmlib.Utils.APIHeaderData;
import com.calvodex.ncmlib.Utils.NCMCallbacks;
import com.calvodex.ncmlib.Utils.NCMUtil;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.CollectionWidget;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.AlarmsViewPagerAdapter;
import com.calvodex.opm.android.datatables.Product;
import com.calvodex.opm.android.fragments.probeSelection.ComposeHelpersKt;
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel;
import com.calvodex.opm.android.viewmodels.LoginActivityViewModel;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.calvodex.opm.android.views.TypefaceUtil;
import com.calvodex.opm.databinding.FirewallOpmFragmentBinding;
import com.calvodex.oputils.core.android.MainAppCallback;
import com.calvodex.oputils.core.android.OPUtil;
import com.calvodex.pushnotification.utils.NotificationUtils;
import com.calvodex.pushnotification.utils.NotificationsCallbacks;
import com.calvodex.wifimonitor.GlobalContext;
import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.applock.AppLockUtil;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.rateus.AppticsInAppRatings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import module.login.ui.SecurityAlertActivity;
import module.login.ui.utilities.LoginHelper;
import module.login.ui.utilities.LoginModuleUtil;
import module.login.ui.utilities.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class OPMDelegate extends GlobalContext {
    /**
     * Null until onCreate calls initSharedPreferences; readEncryptedValue and
     * writeSharedPreferences both dereference it, so neither may run before that point.
     */
    public PreferencesUtil preferencesUtil;
    public String unique_id="";
    public SSLContext sslContext;
    public SSLContext probe_sslContext=null;
    public Boolean applockinitiated=true;
    public AppLock appLock;
    public AppLockListener appLockListener;
    public String probeData = "";
    /**
     * Assigned as the very first step of onCreate and used by nearly every method instead of this,
     * so any code reached before onCreate would see null here.
     */
    public static OPMDelegate dINSTANCE;
    public boolean notisettings = false;
    public String setWidgetDetails = "";
    public String deviceFilterParam  = null;
    public String deviceGroupParam = null;
    public String interfaceFilterParam = null;
    public String interfaceGroupParam = null;
    /**
     * Holds only the night bits of a uiMode: UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES for a forced
     * theme, or whatever the masked system configuration gave at startup when following the
     * system, which can also be UI_MODE_NIGHT_UNDEFINED (0).
     */
    public int isdarkmode;                    // used for checking condition
    public boolean refresh_alarms_after_action = false;
    public Boolean fromslidertoprivacy=true;
    public Boolean alarmmainpage=false;
    public Boolean alarms_to_detailpage=false;
    public Boolean paused=false;
    public Boolean show_infra=true;
    public static String currentAlarmSelectionEntity="";
    public static String currentAlarmSelectionDeviceName="";
    public static int currentAlarmSelection;
    public static int selectedAlarmTabPosition;
    public String cpuid="0";
    public String memoryid="0";
    /**
     * Maps the string keys "1" to "7" to color strings. setSeveritycolors updates this object key
     * by key in place, while setDefaultSeverityColors replaces it with a fresh object.
     */
    public JSONObject defaultColors = new JSONObject();
    public boolean settingsClicked = false;
    List<Product> product_storage=new ArrayList<>();
    public boolean configchanged = false;
    public String currentFragment;
    public String monitor_filterparam;
    public String monitor_interface_filterparam;
    public String timezone;
    Context getContext;
    public String checkservername;
    public String isShakeEnabled;
    public AlarmsViewPagerAdapter adapter;
    public int bottomNavPosition = 0;
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    public List<JSONArray> alarmPageResponses = new ArrayList<>();
    public HashMap<String, String> reportUrls = new HashMap<>();
    public HashMap<String, String> reportUrl_parameters= new HashMap<>();
    public HashMap<String, JSONArray> reportUrl_parameters_additional = new HashMap<>();
    List productList=new ArrayList<>();
    boolean overview_once = true;
    Boolean monitor_apply_value=false;
    Boolean monitor_interfaces_apply_value=false;
    public Properties properties = new Properties();
    JSONObject monitor_SaveFilterList;
    JSONObject monitor_interface_save_Filter_List;
    InputStream inputStream = null;
    /**
     * These four arrays start with a single element, so the positional setters below accept only
     * index 0 until a setter installs a longer array; clearOPMVariables puts them back into this
     * one-element shape.
     */
    public boolean[] selectedDevicesbuttons = new boolean[]{false};
    public boolean[] selectedDevicesGroups = new boolean[]{false};
    public boolean[] selectedInterfacesbuttons = new boolean[]{false};
    public boolean[] selectedInterfacesGroups = new boolean[]{false};
    JSONObject monitorObjects = new JSONObject();
    boolean monitordevice=true;
    boolean monitorinterface=true;
    JSONObject monitor_interfaces_objects  = new JSONObject();
    int position=0;
    int alarmTabposition=0;
    public List<Boolean> monitor_Interfaces_SavedFilters_Severity_Ack_Time = new ArrayList();
    public List<Boolean> monitor_SavedFilters_Severity_Ack_Time = new ArrayList<>();
    public List<String> monitoring_copySeverity = new ArrayList<>();
    public List<String> monitoring_interface_copySeverity = new ArrayList<>();
    public List<Integer> monitoring_copySeverityValues = new ArrayList<>();
    public List<Integer> monitoring_interface_copySeverityValues = new ArrayList<>();
    public String currentThemeState="-1";
    //Probes
    public String probeId = "";
    boolean iLogin = false;

    private void initSharedPreferences() {
        // The preference file named here is also opened directly as plain SharedPreferences in
        // setupProbeIconAndSheet for the probe promotion flag.
        preferencesUtil = new PreferencesUtil(getApplicationContext(), "opm_preferences", "_oP_MaNaGeR_");
    }

    public String getSelectedProbeName() {
        // readEncryptedValue hands back its non-null default when the key is absent or stored as
        // empty, so a fresh install gives "All Probes" here rather than null.
        return dINSTANCE.readEncryptedValue("selectedProbeName", "All Probes");
    }

    public String getSelectedProbeID() {
        // Uses the same "All Probes" sentinel as the probe name; onCreate treats that value as "no
        // probe selected".
        return dINSTANCE.readEncryptedValue("selectedProbeID", "All Probes");
    }
    public String getIsProbeSelected() {
        return dINSTANCE.readEncryptedValue("isProbeSelected", "false");
    }

    public void getUniqueIdForApp() {
        // A stored id is reused; only an empty stored value triggers a new random UUID, which is
        // prefixed and persisted so later calls return the same id. onCreate takes its id from
        // LoginModuleUtil rather than calling this method.
        String unique_id_from_file = dINSTANCE.readEncryptedValue("unique_id", "");
        if (unique_id_from_file.isEmpty()) {
            unique_id = "OPM_ANDROID_5.2.12_" + UUID.randomUUID().toString();
            dINSTANCE.writeSharedPreferences("unique_id", unique_id);
        } else {
            dINSTANCE.unique_id = dINSTANCE.readEncryptedValue("unique_id", "");
        }
    }

    public void setupProbeIconAndSheet(
            View root,
            MutableState<Boolean> showSheet,
            ProbeSelectionViewModel viewModel,
            Function3<String, String, String, Unit> onProbeSelected,
            MaterialToolbar materialToolbar,
            FirewallOpmFragmentBinding binding,
            LinearLayout linearLayout,
            Runnable showNewLabel
    ) {
        // The probe picker is offered only for the enterprise-central flag or when the product
        // context is central; in every other case nothing is touched and the views keep their
        // layout defaults.
        boolean shouldShowProbeFeature =
                dINSTANCE.isOpmPlusCentralEnterprise() ||
                        dINSTANCE.isCentral();

        if (!shouldShowProbeFeature)
            return;

        // ---------- Case 1: Toolbar menu ----------
        if (materialToolbar != null && binding != null) {
            // Case 1 is chosen whenever both a toolbar and a binding are passed, even if a layout
            // and root are also given. The menu must already contain action_probe; findItem
            // returns null otherwise and setVisible would throw.
            MenuItem probeItem = materialToolbar.getMenu().findItem(R.id.action_probe);
            probeItem.setVisible(true);

            // The icon reflects the stored selection: the "All Probes" sentinel shows the central
            // icon, and any specific probe name shows the probe filter icon.
            if (Objects.equals(dINSTANCE.getSelectedProbeName(), "All Probes"))
                probeItem.setIcon(R.drawable.central_large_icon);
            else
                probeItem.setIcon(R.drawable.probe_filter_icon);

            probeItem.setOnMenuItemClickListener(item -> {
                showSheet.setValue(true);
                return true;
            });

            // The bottom sheet observes showSheet, so a click only needs to flip that state to
            // true; the sheet content and onProbeSelected are bound once here.
            ComposeHelpersKt.setProbeBottomSheetContent(
                    binding.composeContainer,
                    showSheet,
                    viewModel,
                    onProbeSelected
            );
            return;
        }

        // ---------- Case 2: Probe label in layout ----------
        if (linearLayout != null && root != null) {
            // Case 2 shows an inline label with the selected probe name, and needs both the layout
            // and root because the "new" badge and title live in root while the probe text lives
            // in the layout.
            linearLayout.setVisibility(View.VISIBLE);

            RobotoFontTextView selectedProbe =
                    linearLayout.findViewById(R.id.selectedProbe);

            TextView newLabel = root.findViewById(R.id.newLabelProbe);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.text_move_animation);
            newLabel.startAnimation(anim);

            // The promotion flag is read and written directly, not through readEncryptedValue; a
            // missing key defaults to "true", so the badge shows until the user first opens the
            // picker.
            SharedPreferences sharedPreferences = getApplicationContext()
                    .getSharedPreferences("opm_preferences", MODE_PRIVATE);
            String shouldShowNewLabel = sharedPreferences.getString(
                    "shouldPromotionForProbeBeDisplayed",
                    "true"
            );
            if (shouldShowNewLabel.equals("true"))
                newLabel.setVisibility(View.VISIBLE);
            else
                newLabel.setVisibility(View.GONE);

            selectedProbe.setText(dINSTANCE.getSelectedProbeName());

            RobotoFontTextView robotoFontTextView =
                    root.findViewById(R.id.title);

            // Both the title and the layout open the sheet and permanently hide the promotion by
            // storing "false"; showNewLabel is optional and lets the caller refresh its own badge
            // state.
            robotoFontTextView.setOnClickListener(v -> {
                showSheet.setValue(true);
                sharedPreferences.edit()
                        .putString(
                                "shouldPromotionForProbeBeDisplayed",
                                "false"
                        )
                        .apply();
                if (showNewLabel != null)
                    showNewLabel.run();
            });

            linearLayout.setOnClickListener(v -> {
                showSheet.setValue(true);
                sharedPreferences.edit()
                        .putString(
                                "shouldPromotionForProbeBeDisplayed",
                                "false"
                        )
                        .apply();
                if (showNewLabel != null)
                    showNewLabel.run();
            });

            ComposeHelpersKt.setProbeBottomSheetContent(
                    root.findViewById(R.id.composeContainer),
                    showSheet,
                    viewModel,
                    onProbeSelected
            );
            return;
        }

        // ---------- Case 3: Probe icon on top ----------
        ImageView probeIconOnTop = root.findViewById(R.id.probeIconRight);
        // Case 3 is the fallback when neither earlier pair is complete; it looks up the icon and
        // container in root, so root must be non-null on this path.
        String selectedProbeName = dINSTANCE.getSelectedProbeName();

        probeIconOnTop.setVisibility(View.VISIBLE);

        if ("All Probes".equals(selectedProbeName))
            probeIconOnTop.setImageResource(R.drawable.central_large_icon);
        else
            probeIconOnTop.setImageResource(R.drawable.probe_filter_icon);

        probeIconOnTop.setOnClickListener(v -> showSheet.setValue(true));

        ComposeHelpersKt.setProbeBottomSheetContent(
                root.findViewById(R.id.composeContainer),
                showSheet,
                viewModel,
                onProbeSelected
        );
    }

    @Override
    public void onCreate() {
        // Set before the module preference helpers are initialised because later steps, including
        // getIsProbeSelected and getSelectedProbeName, go through dINSTANCE.
        dINSTANCE = this;
        LoginHelper.INSTANCE.initSharedPreferences(getApplicationContext());
        NCMUtil.INSTANCE.initSharedPreferences(getApplicationContext());
        OPUtil.application = this;
        this.initSharedPreferences();
        OPUtil.INSTANCE.initSharedPreferences(getApplicationContext());
        NotificationUtils.INSTANCE.initSharedPreferences(this);
        LoginActivityViewModel.Companion.notificationModuleMigration();
        super.onCreate();
        APIHelper.INSTANCE.setAppContext(getApplicationContext());
        // theme_mode is read once here and reused both for the night-mode default below and for
        // LoginModuleUtil.setOpmTheme.
        String theme = dINSTANCE.readEncryptedValue("theme_mode", "-1");
        //SetProductContext
        OPUtil.INSTANCE.writeSharedPreferences("productContext", LoginHelper.INSTANCE.readEncryptedValue(getApplicationContext(), "productContext", "Probe"));
        // Seeds the probe keys with their sentinel defaults so every later read of the probe
        // settings finds an explicit value.
        if (dINSTANCE.getIsProbeSelected() == null) {
            dINSTANCE.writeSharedPreferences("isProbeSelected", "false");
        }
        if (dINSTANCE.getSelectedProbeName() == null) {
            dINSTANCE.writeSharedPreferences("selectedProbeName", "All Probes");
        }
        String probeID = dINSTANCE.getSelectedProbeID();
        if (probeID == null) {
            dINSTANCE.writeSharedPreferences("selectedProbeID", "All Probes");
        }
        // The probe choice is fanned out to four modules: the "All Probes" sentinel (or null)
        // clears the probe in each, and any other id is passed unchanged so all modules query the
        // same probe.
        if (probeID == null || probeID.equals("All Probes")) {
            UserInfo.INSTANCE.selectOPMProbe(null);
            OPUtil.INSTANCE.setEeProbeID(null);
            NCMUtil.INSTANCE.setEeProbeID(null);
            NotificationUtils.INSTANCE.setSelectedOPMEEProbeId(null);

        } else {
            UserInfo.INSTANCE.selectOPMProbe(probeID);
            OPUtil.INSTANCE.setEeProbeID(probeID);
            NCMUtil.INSTANCE.setEeProbeID(probeID);
            NotificationUtils.INSTANCE.setSelectedOPMEEProbeId(probeID);
        }
        // Maps the stored theme code to AppCompat night mode: "-1" follows the system, "1" forces
        // light, and any other value, for example "2", forces dark.
        if (theme.equalsIgnoreCase("-1")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (theme.equalsIgnoreCase("1")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        readEncryptedValue("shake_on", "");

        try {
            // The product header is built from the installed package's version name; only when the
            // package lookup fails is the fixed fallback header used.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            LoginModuleUtil.INSTANCE.setOpmTheme(theme);
            LoginModuleUtil.INSTANCE.productHeader = "OPM_ANDROID_" + version;
        } catch (PackageManager.NameNotFoundException e) {
            LoginModuleUtil.INSTANCE.productHeader = "OPM_ANDROID_2.8.3";
        }
        LoginModuleUtil.INSTANCE.productName = getString(R.string.login_opm);
        LoginModuleUtil.INSTANCE.setApplicationContextFromMainApp(getApplicationContext());
        //Setting unique id
        LoginModuleUtil.INSTANCE.getUniqueIdForApp();
        // The instance id is taken from LoginModuleUtil after it has generated or loaded its own
        // id on the previous line, so both hold the same value.
        this.unique_id = LoginModuleUtil.INSTANCE.getUniqueDeviceID();

        // Analytics, rating-popup and font setup are wrapped together so a failure in any of them
        // leaves the rest of startup running; the steps after a failing one in this block are
        // skipped.
        try {

            SettingUtil.INSTANCE.setZAnalytics(OPMDelegate.this);
            AppticsInAppRatings.INSTANCE.setDaysBeforeShowingPopupAgain(10);

            TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Regular.ttf");

        } catch (Exception e) {
        }

        // LoginUtil is filled from the same encrypted keys as the other modules so that every
        // module starts with the same API key, server, port and domain.
        LoginUtil loginInstance = LoginUtil.INSTANCE ;
        // login util values initialise
        loginInstance.setApikey(readEncryptedValue("login_api", ""));

        String port_name = readEncryptedValue("login_port_name", "");
        String apmApiKey = readEncryptedValue("apm_apikey", "");
        OPMAPMUTILS.INSTANCE.setApmAPIKey(apmApiKey);
        readEncryptedValue("apm_is_opm", "");
        // A stored APM port is parsed and turned back into a string, which normalises it, for
        // example "08080" becomes "8080"; the stored value must be digits only, because parseInt
        // throws and nothing here catches it.
        String apm_port =  readEncryptedValue("apm_port", "");
        if(apm_port.length()>0){
            int port = Integer.parseInt(apm_port);
            OPMAPMUTILS.INSTANCE.setApmPort(String.valueOf(port));
        }

        // An empty stored port leaves port at 0; a non-empty one must be numeric, since parseInt
        // throws on anything else.
        int port = 0;
        if (port_name.length() > 0)
            port = Integer.parseInt(port_name);
        String userName = readEncryptedValue("login_username", "");
        String serverName = readEncryptedValue("login_server_name", "");
        loginInstance.setUserName(userName);
        loginInstance.setPort(port);
        loginInstance.setServerName(serverName);
        OPMAPMUTILS.INSTANCE.setApmServerName(serverName);
        String domainString = readEncryptedValue("domain_string", "");
        // An empty stored domain falls back to the http_text resource, and that one value goes to
        // LoginUtil, APM and NCM alike.
        if (domainString.length() == 0)
            domainString = getString(R.string.http_text);
        loginInstance.setDomainString(domainString);
        OPMAPMUTILS.INSTANCE.setApmDomainString(domainString);
        //Initialising NCM Module
        NCMUtil.INSTANCE.setApiKey(readEncryptedValue("login_api", ""));
        NCMUtil.INSTANCE.setServerName(serverName);
        // dString is an effectively final copy of domainString so that the callback objects below
        // can capture it.
        String dString = domainString;
        // In demo mode NCM gets the demo port from LoginModuleUtil and OPUtil gets fixed demo
        // connection values, and "isDemoConnected" records which branch ran for later reads such
        // as fetch_login_values_from_helper.
        if (LoginModuleUtil.INSTANCE.isDemoSelected()) {
            NCMUtil.INSTANCE.setServerPort(LoginModuleUtil.INSTANCE.getDemoPortNumber());
            OPUtil.INSTANCE.writeSharedPreferences("isDemoConnected", "true");
            OPUtil.INSTANCE.setUserName("admin");
            OPUtil.INSTANCE.setServerName("demo.example");
            OPUtil.INSTANCE.setDomainString("https");
            OPUtil.INSTANCE.setServerPort("443");
        } else {
            NCMUtil.INSTANCE.setServerPort(port_name);
            OPUtil.INSTANCE.writeSharedPreferences("isDemoConnected", "false");

            OPUtil.INSTANCE.setUserName(LoginModuleUtil.INSTANCE.getUserName());
            OPUtil.INSTANCE.setServerName(LoginModuleUtil.INSTANCE.getServerName());
            OPUtil.INSTANCE.setDomainString(LoginModuleUtil.INSTANCE.getDomainString());
            OPUtil.INSTANCE.setServerPort(port_name);
        }
        NCMUtil.INSTANCE.setDomainString(dString);
        // The loadPreferences callback restores serverName, dString and port_name as captured
        // during this onCreate, so values stored later are not seen by it; only the demo check is
        // evaluated again on each call.
        NCMUtil.INSTANCE.setCallbacks(new NCMCallbacks() {
            @Override
            public APIHeaderData getAPIHeaderData() {
                return new APIHeaderData(LoginModuleUtil.INSTANCE.uniqueDeviceID, LoginModuleUtil.INSTANCE.getAppKeyFromLoginModule());
            }

            @Override
            public void loadPreferences() {
                NCMUtil.INSTANCE.setServerName(serverName);
                NCMUtil.INSTANCE.setDomainString(dString);
                if (LoginModuleUtil.INSTANCE.isDemoSelected()) {
                    NCMUtil.INSTANCE.setServerPort(LoginModuleUtil.INSTANCE.getDemoPortNumber());
                } else {
                    NCMUtil.INSTANCE.setServerPort(port_name);
                }
            }

            @Override
            public void addEvent(String eventName, HashMap<String, Object> data) {
            }
        });

        // Gives OPUtil the same request header data as NCM (device id plus app key) and the same
        // reload rule for server, domain and port.
        OPUtil.INSTANCE.setMainAppCallback(new MainAppCallback() {
            @Override
            public com.calvodex.oputils.core.android.APIHeaderData getAPIHeaderData() {
                return new com.calvodex.oputils.core.android.APIHeaderData(LoginModuleUtil.INSTANCE.uniqueDeviceID, LoginModuleUtil.INSTANCE.getAppKeyFromLoginModule());
            }
            @Override
            public void addAppticsEvents(String eventName) {
                // Empty event names are dropped instead of being sent to the analytics events API.
                if (!eventName.isEmpty()){
                AppticsEvents.INSTANCE.addEvent(eventName);}
            }
            @Override
            public void loadPreference() {
                OPUtil.INSTANCE.setServerName(serverName);
                OPUtil.INSTANCE.setDomainString(dString);
                if (LoginModuleUtil.INSTANCE.isDemoSelected()) {
                    OPUtil.INSTANCE.setServerPort(LoginModuleUtil.INSTANCE.getDemoPortNumber());
                } else {
                    OPUtil.INSTANCE.setServerPort(port_name);
                }
            }
        });

        // Lets the notification module check login state, log analytics events, resolve severity
        // colors and initialise dependent modules through this application.
        NotificationUtils.INSTANCE.setCallbacks(new NotificationsCallbacks() {
            @Override
            public boolean navigateToLoginIfNotLoggedIn(FragmentActivity fragmentActivity) {
                // The login state lives in the default SharedPreferences under "loginvalue"; when
                // it is false the user is sent to login and true is returned, meaning the caller
                // should stop its own navigation.
                boolean value = android.preference.PreferenceManager.getDefaultSharedPreferences(OPMDelegate.this).getBoolean("loginvalue", false);
                if (!value) {
                    OPMUtil.INSTANCE.navigateToLogin(fragmentActivity);
                }
                return !value;
            }

            @Override
            public void addEvent(String eventName, HashMap<String, Object> data) {
                if (data == null) {
                    AppticsEvents.INSTANCE.addEvent(eventName);
                } else {
                    AppticsEvents.INSTANCE.addEvent(eventName, data);
                }
            }

            @Override
            public String getSeverityColorString(String severityCode) {
                // The severity code string must parse as an int. The color int is printed as eight
                // uppercase hex digits, with a negative int shown in its unsigned form, so -1
                // becomes "#FFFFFFFF".
                return String.format("#%08X", ItomAlarmUtilsKt.getAlarmsColors(Integer.parseInt(severityCode)));
            }

            @Override
            public void initializeDependencies(Application application) {
                SliderBaseActivity.initializeModules(application);
            }
        });

        OPMAPMUTILS.INSTANCE.setApmTimeout(String.valueOf(40000));

        // The observer is attached to the process lifecycle, so it fires when the whole app enters
        // or leaves the foreground rather than once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        // Runs the rooted-device check once at cold start; the lifecycle observer repeats it on
        // every return to the foreground.
        isRootedDevice();

        {
            // "-1" (follow system) is recorded here from the system night mode at startup.
            // isDarkTheme reads the live configuration instead.
            if (dINSTANCE.readEncryptedValue("theme_mode", "-1").equals("-1")) {
                // Masking uiMode keeps only the night bits, so the field ends up as
                // UI_MODE_NIGHT_YES (0x20), UI_MODE_NIGHT_NO (0x10) or UI_MODE_NIGHT_UNDEFINED
                // (0).
                dINSTANCE.isdarkmode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            } else if (dINSTANCE.readEncryptedValue("theme_mode", "-1").equals("1")) {
                dINSTANCE.isdarkmode = Configuration.UI_MODE_NIGHT_NO;
            } else {
                dINSTANCE.isdarkmode = Configuration.UI_MODE_NIGHT_YES;
            }
        }

        // Copies login values from LoginHelper into LoginModuleUtil; it runs after the demo branch
        // above, and itself does nothing for a demo session.
        fetch_login_values_from_helper();

        // Covers the case where the helper step did not set an API key, for example in a demo
        // session, by reading login_api straight from LoginHelper.
        if(LoginModuleUtil.INSTANCE.getApikey()==null){
            LoginModuleUtil.INSTANCE.setApikey(LoginHelper.INSTANCE.readEncryptedValue(this,"login_api",""));
        }

        // Registered last so that every activity created after startup receives the screenshot
        // setting.
        setupActivityListener();
    }

    private void setupActivityListener() {
        registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        try {
                            // Only the exact value "false" (in any letter case) blocks screenshots
                            // through FLAG_SECURE, and any other value clears the flag. The
                            // setting is applied only when an activity is created, so activities
                            // already on screen keep their state until recreated.
                            String shouldAllowScreenShot = dINSTANCE.readEncryptedValue("ScreenShot_Allow", "true");
                            if (shouldAllowScreenShot.equalsIgnoreCase("false")) {
                                activity.getWindow().setFlags(
                                        WindowManager.LayoutParams.FLAG_SECURE,
                                        WindowManager.LayoutParams.FLAG_SECURE);
                            } else {
                                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    private void fetch_login_values_from_helper() {
        // Runs only when the session is not a demo one and an API key is stored; otherwise
        // LoginModuleUtil keeps whatever it already holds.
        if (!LoginHelper.INSTANCE.readEncryptedValueForLogin(dINSTANCE, "isDemoConnected", "false").equals("true")) {
            if (LoginHelper.INSTANCE.readEncryptedValue(this, "login_api", "").length() != 0) {
                LoginModuleUtil.INSTANCE.setServerName(LoginHelper.INSTANCE.readEncryptedValueForLogin(this, "login_server_name", ""));
                String port = LoginHelper.INSTANCE.readEncryptedValueForLogin(this, "login_port_name", "");
                // A missing or empty port leaves the module's port unchanged; a non-numeric one
                // throws from parseInt.
                if (port != null) {
                    if (port.length() > 0) {
                        LoginModuleUtil.INSTANCE.setPort(Integer.parseInt(port));
                    }
                }
                LoginModuleUtil.INSTANCE.setBuildNo(LoginHelper.INSTANCE.readEncryptedValue(this, "build_no", ""));
                LoginModuleUtil.INSTANCE.setApikey(LoginHelper.INSTANCE.readEncryptedValue(this, "login_api", ""));
                LoginModuleUtil.INSTANCE.setTimeZone(LoginHelper.INSTANCE.readEncryptedValue(this,"timezone",null));
            }
        }
    }

    public Context getGetContext() {
        return getContext;
    }

    public void setGetContext(Context getContext) {
        this.getContext = getContext;
    }

    public Properties getProperties() {
        return properties;
    }

    public JSONArray getAlarmlist_for_search() {
        return alarmlist_for_search;
    }

    JSONArray alarmlist_for_search;
    JSONObject monitor_SaveFilterJSONObject;
    JSONObject monitor_interface_saveFilterJSONObject;

    public void setAlarmlist_for_search(JSONArray alarmlist_for_search) {
        this.alarmlist_for_search = alarmlist_for_search;
    }

    public List getProductList() {
        return productList;
    }

    public void setProductList(List productList) {
        this.productList = productList;
    }

    public boolean isOverview_once() {
        return overview_once;
    }

    public void setOverview_once(boolean overview_once) {
        this.overview_once = overview_once;
    }

    public String getMonitor_filterparam() {
        return monitor_filterparam;
    }

    public void setMonitor_filterparam(String monitor_filterparam) {
        this.monitor_filterparam = monitor_filterparam;
    }

    public String getMonitor_interface_filterparam() {
        return monitor_interface_filterparam;
    }

    public void setMonitor_interface_filterparam(String monitor_interface_filterparam) {
        this.monitor_interface_filterparam = monitor_interface_filterparam;
    }

    public Boolean getMonitor_apply_value() {
        return monitor_apply_value;
    }

    public void setMonitor_apply_value(Boolean monitor_apply_value) {
        this.monitor_apply_value = monitor_apply_value;
    }

    public Boolean getMonitor_interfaces_apply_value() {
        return monitor_interfaces_apply_value;
    }

    public void setMonitor_interfaces_apply_value(Boolean monitor_interfaces_apply_value) {
        this.monitor_interfaces_apply_value = monitor_interfaces_apply_value;
    }

    public JSONObject getMonitor_SaveFilterList() {
        return monitor_SaveFilterList;
    }

    public void setMonitor_SaveFilterList(JSONObject monitor_SaveFilterList) {
        this.monitor_SaveFilterList = monitor_SaveFilterList;
    }

    public JSONObject getMonitor_interface_save_Filter_List() {return monitor_interface_save_Filter_List; }

    public void setMonitor_interface_save_Filter_List(JSONObject monitor_interface_save_Filter_List) {
        this.monitor_interface_save_Filter_List = monitor_interface_save_Filter_List;}

    public JSONObject getMonitor_SaveFilterJSONObject() {
        return monitor_SaveFilterJSONObject;
    }

    public void setMonitor_SaveFilterJSONObject(JSONObject monitor_SaveFilterJSONObject) {
        this.monitor_SaveFilterJSONObject = monitor_SaveFilterJSONObject;
    }

    public JSONObject getMonitor_interface_saveFilterJSONObject() {
        return monitor_interface_saveFilterJSONObject;
    }

    public void setMonitor_interface_saveFilterJSONObject(JSONObject monitor_interface_saveFilterJSONObject) {
        this.monitor_interface_saveFilterJSONObject = monitor_interface_saveFilterJSONObject;
    }

    // setting Resource bundle
    public void setProperty(Context context) {
        // The asset file is chosen from the default locale's language: "en", "ja" and "zh" get
        // their own file, and every other language falls back to the en_US file.
        try {
            if (Locale.getDefault().getLanguage().equals("en")) {
                inputStream = context.getResources().getAssets().open("EnglishToNative_en_US.properties");
            } else if (Locale.getDefault().getLanguage().equals("ja")) {
                inputStream = context.getResources().getAssets().open("EnglishToNative_ja_JP.properties");
            } else if (Locale.getDefault().getLanguage().equals("zh")) {
                inputStream = context.getResources().getAssets().open("EnglishToNative_zh_CN.properties");
            } else {
                inputStream = context.getResources().getAssets().open("EnglishToNative_en_US.properties");
            }
            // load adds entries to the existing properties object, so keys from an earlier load
            // stay unless the new file redefines them. Any failure, such as a missing asset, is
            // swallowed and leaves properties as it was.
            properties.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
        }
    }

    public boolean[] getSelectedDevicesbuttons() { return selectedDevicesbuttons;}

    public void setSelectedDevicesbuttons(boolean[] selectedDevicesbuttons) {this.selectedDevicesbuttons = selectedDevicesbuttons; }

    /**
     * The position must be below the current array length; with the initial one-element arrays
     * only 0 is accepted, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public void setDevicesButtonvalue(int position,boolean value){selectedDevicesbuttons[position]=value;}

    public boolean[] getSelectedDevicesGroups() {return selectedDevicesGroups; }

    public void setSelectedDevicesGroups(boolean[] selectedDevicesGroups) { this.selectedDevicesGroups = selectedDevicesGroups; }

    public void setDevicesGroups(int position,boolean value){selectedDevicesGroups[position]=value;}

    public boolean[] getSelectedInterfacesbuttons() { return selectedInterfacesbuttons; }

    public void setSelectedInterfacesbuttons(boolean[] selectedInterfacesbuttons) { this.selectedInterfacesbuttons = selectedInterfacesbuttons; }

    public void setInterfacesButtonvalue(int position,boolean value){selectedInterfacesbuttons[position]=value;}

    public boolean[] getSelectedInterfacesGroups() { return selectedInterfacesGroups; }

    public void setSelectedInterfacesGroups(boolean[] selectedInterfacesGroups) { this.selectedInterfacesGroups = selectedInterfacesGroups; }

    public void setInterfacesGroups(int position,boolean value){selectedInterfacesGroups[position]=value;}

    public boolean isMonitordevice() {return monitordevice; }

    public void setMonitordevice(boolean monitordevice) { this.monitordevice = monitordevice; }

    public boolean isMonitorinterface() { return monitorinterface; }

    public void setMonitorinterface(boolean monitorinterface) { this.monitorinterface = monitorinterface; }

    public JSONObject getMonitorObjects() { return monitorObjects; }

    public void setMonitorObjects(JSONObject monitorObjects) { this.monitorObjects = monitorObjects; }

    public JSONObject getMonitor_interfaces_objects() { return monitor_interfaces_objects; }

    public void setMonitor_interfaces_objects(JSONObject monitor_interfaces_objects) { this.monitor_interfaces_objects = monitor_interfaces_objects; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public int getalarmTabposition() {
        return alarmTabposition;
    }

    public void setalarmTabposition(int alarmTabposition) {
        this.alarmTabposition = alarmTabposition;
    }

    public List<Boolean> getMonitor_Interfaces_SavedFilters_Severity_Ack_Time() {
        return monitor_Interfaces_SavedFilters_Severity_Ack_Time;
    }

    public void setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(List<Boolean> monitor_Interfaces_SavedFilters_Severity_Ack_Time) {
        this.monitor_Interfaces_SavedFilters_Severity_Ack_Time = monitor_Interfaces_SavedFilters_Severity_Ack_Time;
    }

    public List<Boolean> getMonitor_SavedFilters_Severity_Ack_Time() {
        return monitor_SavedFilters_Severity_Ack_Time;
    }

    public void setMonitor_SavedFilters_Severity_Ack_Time(List<Boolean> monitor_SavedFilters_Severity_Ack_Time) {
        this.monitor_SavedFilters_Severity_Ack_Time = monitor_SavedFilters_Severity_Ack_Time;
    }

    public List<String> getMonitoring_copySeverity() {
        return monitoring_copySeverity;
    }

    public void setMonitoring_copySeverity(List<String> monitoring_copySeverity) {
        this.monitoring_copySeverity = monitoring_copySeverity;
    }

    public List<String> getMonitoring_interface_copySeverity() {
        return monitoring_interface_copySeverity;
    }

    public void setMonitoring_interface_copySeverity(List<String> monitoring_interface_copySeverity) {
        this.monitoring_interface_copySeverity = monitoring_interface_copySeverity;
    }

    public List<Integer> getMonitoring_copySeverityValues() {
        return monitoring_copySeverityValues;
    }

    public void setMonitoring_copySeverityValues(List<Integer> monitoring_copySeverityValues) {
        this.monitoring_copySeverityValues = monitoring_copySeverityValues;
    }

    public List<Integer> getMonitoring_interface_copySeverityValues() {
        return monitoring_interface_copySeverityValues;
    }

    public void setMonitoring_interface_copySeverityValues(List<Integer> monitoring_interface_copySeverityValues) {
        this.monitoring_interface_copySeverityValues = monitoring_interface_copySeverityValues;
    }

    public boolean isiLogin() { return iLogin; }

    public void setiLogin(boolean iLogin) { this.iLogin = iLogin;}

    public void hideKeyBoard(EditText EditText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that holds the given field, so the field must be
        // attached to a window for its token to be valid.
        imm.hideSoftInputFromWindow(EditText.getWindowToken(), 0);
    }

    public String getVersion() {
        // Returns an empty string rather than null when the package lookup fails.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public void writeSharedPreferences(String name, Object value) {
        // A null value removes the key, so a later read returns the caller's default. Any other
        // value is stored encrypted through its toString, for example the Integer 3 is stored as
        // "3".
        if (value == null) {
            preferencesUtil.getPreferences().edit().remove(name).apply();
            return;
        } else {
            preferencesUtil.writeEncryptedValue(name, value.toString());
        }
    }

    public String readEncryptedValue(String name, String value) {
        // The store is asked with "" in place of a null default, and an empty result is then
        // replaced by the caller's original default. readEncryptedValue("severity_object", null)
        // therefore returns null when nothing is stored, which setSeveritycolors relies on.
        String defaultValue = value;
        if (defaultValue == null) {
            defaultValue = "";
        }
        String finalValue = preferencesUtil.readEncryptedValue(name, defaultValue);
        if (finalValue.equals("")) {
            finalValue = value;
        }
        return finalValue;
    }

    public void setProbeDate(String probeData) {
        this.probeData = probeData;
    }

    public String getProbeData() {
        return probeData;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<Product> getProduct_storage() {
        return product_storage;
    }

    public void setProduct_storage(List<Product> product_storage) {
        this.product_storage = product_storage;
    }

    // Builds a TLS context that trusts the certificates stored under opm/storedssl
    public SSLContext getSslContext() throws CertificateException, NoSuchAlgorithmException, KeyManagementException, IOException, KeyStoreException {
        // The certificate directory sits under the app's private files directory. The result is
        // also kept in sslContext, which is replaced on every successful call.
        String path = dINSTANCE.getFilesDir() + "/opm/storedssl";

        File dir = new File(path);
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        int i = 0;
        // listFiles returns null when the directory does not exist, so requireNonNull makes that
        // case throw NullPointerException; each file is expected to hold one X.509 certificate.
        for (File child : Objects.requireNonNull(dir.listFiles())) {
            File child1 = new File(child.getAbsolutePath());
            InputStream caInput = new FileInputStream(child1);
            caInput.read();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            // Certificates are stored under the aliases "0", "1", "2" and so on in listing order;
            // the aliases only need to be unique within this in-memory store.
            trustStore.setCertificateEntry(String.valueOf(i), ca);
            i++;
        }
        // An empty directory yields an empty store, and then null is returned instead of a context
        // that trusts nothing.
        if (trustStore.size() != 0) {
            TrustManagerFactory tmf
                    = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        }
        return null;
    }

    /**
     * The ON_START handler is what repeats the rooted-device check each time the app returns to
     * the foreground; the ON_STOP handler does nothing.
     */
    private class AppLifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppForegrounded() {
            isRootedDevice();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppBackgrounded() {
        }
    }

    private void isRootedDevice(){
        try {
            // Any exception from the root check is swallowed, so the check can never stop startup
            // or foregrounding.
            if (LoginModuleUtil.INSTANCE.isDeviceRooted(dINSTANCE.getApplicationContext())) {
                setRootedAlert();
            }
        } catch (Exception e) {
        }
    }

    private void setRootedAlert() {
        try {
            // A rooted device is logged out by clearLoginValues and then shown
            // SecurityAlertActivity. FLAG_ACTIVITY_NEW_TASK is required because the activity is
            // started from the application context rather than from an activity.
            AppLockUtil.setAppContext(this);
            clearLoginValues();
            LoginModuleUtil.INSTANCE.setLogoutClicked(false);
            Intent intent = new Intent(getApplicationContext(), SecurityAlertActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void setBuildFromLicenseRequest(String build_no,int buildNo) {
        try{
            String old_build_no = LoginHelper.INSTANCE.readEncryptedValue(getApplicationContext(), "build_no", "");
            // An empty stored build number counts as 0, so any positive build number is accepted.
            // With "14000" stored, 14100 updates all four stores and 13900 changes nothing; a
            // non-numeric stored value throws and is swallowed, so nothing is updated.
            int old_build_no_int = !old_build_no.equalsIgnoreCase("") ? Integer.parseInt(old_build_no) : 0;
            if(buildNo > old_build_no_int) {
                LoginHelper.INSTANCE.writeSharedPreferences(getApplicationContext(), "build_no", build_no);
                LoginModuleUtil.INSTANCE.setBuildNo(build_no);
                LoginUtil.INSTANCE.setBuildNo(build_no);
                dINSTANCE.writeSharedPreferences("build_no", LoginModuleUtil.INSTANCE.getBuildNo());
            }
        }catch (Exception ignored){
        }
    }

    public boolean isTablet(){
        return getResources().getBoolean(R.bool.isTab);
    }

    public void setBottomNavigationPostion(int position){
        this.bottomNavPosition = position;
    }

    public void clearLoginValues() {
        // App lock data is cleared on every call. Everything else below runs only when LoginUtil
        // still holds a non-empty API key, so a second call after logout clears only the app lock.
        AppLockUtil.setAppContext(this);
        AppLockUtil.clearAllAppLockSettings();
        AppLockUtil.clearAppLockData();
        setiLogin(false);
        // These three preference files are cleared completely, not key by key.
        if (LoginUtil.INSTANCE.getApikey() != null && LoginUtil.INSTANCE.getApikey().length() > 0) {
            SharedPreferences mPrefs = getSharedPreferences("oputils_preferences", Context.MODE_PRIVATE);
            SharedPreferences prefs2 = getSharedPreferences("server_list_Shared_Prefs", Context.MODE_PRIVATE);
            SharedPreferences prefs3 = getSharedPreferences("oputil_privacy",Context.MODE_PRIVATE);
            if (mPrefs != null) {
                SharedPreferences.Editor myPrefsEditor = mPrefs.edit();
                if (myPrefsEditor != null) {
                    myPrefsEditor.clear();
                    myPrefsEditor.apply();
                }
            }

            if (prefs2 != null) {
                SharedPreferences.Editor myPrefsEditor = prefs2.edit();
                if (myPrefsEditor != null) {
                    myPrefsEditor.clear();
                    myPrefsEditor.apply();
                }
            }

            if (prefs3!=null){
                SharedPreferences.Editor myPrefsEditor = prefs3.edit();
                if (myPrefsEditor!=null){
                    myPrefsEditor.clear();
                    myPrefsEditor.apply();
                }
            }
            // In the default preferences only the listed keys are removed and "loginvalue" is set
            // to false, which makes navigateToLoginIfNotLoggedIn send the user to login
            // afterwards.
            SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(this).edit();
            spe.putBoolean("loginvalue", false);
            spe.remove("one");
            spe.remove("two");
            spe.remove("three");
            spe.remove("four");
            spe.remove("first_entry");
            spe.remove("critical");
            spe.remove("trouble");
            spe.remove("attention");
            spe.remove("clear");
            spe.remove("down");
            spe.remove("saved_devices");
            // The password is overwritten with an encrypted empty string rather than removed;
            // readEncryptedValue then returns the caller's default for it.
            writeSharedPreferences("login_password", "");
            spe.apply();
            OPMUtil.INSTANCE.deleteApiKey(this);
            try {
                // Sends an update broadcast addressed to every CollectionWidget instance so the
                // widgets redraw without login data; a failure here is swallowed so the rest of
                // the logout still runs.
                Intent intent = new Intent(this,  CollectionWidget.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                int[] myWidget = appWidgetManager.getAppWidgetIds(new ComponentName(this, CollectionWidget.class));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, myWidget);
                this.sendBroadcast(intent);
            }catch (Exception e){
            }
            OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
            if(opmDelegate != null) {
                // All notifications posted by the app are cancelled so that none stays visible
                // after logout.
                NotificationManager notificationManager = (NotificationManager) opmDelegate.getSystemService(OPMDelegate.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
            }
            // Field reset runs before the alarm filter reset, and both run after the stored data
            // is cleared, so nothing rebuilt from memory can write the old values back.
            clearOPMVariables();
            OPMUtil.INSTANCE.resetAlarmFilterData();
        }
    }

    // Resets the public fields of this class by reflection
    private void clearOPMVariables() {
        // getFields returns only public fields, static ones included, with inherited public fields
        // among them; package-private and private fields are never touched. Each field is handled
        // in its own try, so one that cannot be set is skipped and the loop goes on.
        Field[] dataModelFields = OPMDelegate.class.getFields();
        for (Field dataField : dataModelFields) {
            try {
                // The named checks compare the complete Field.toString() form, so they match only
                // a public boolean field with exactly that declaring class and name; matches are
                // set to true before the generic boolean rule can set them to false.
                if (dataField.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.alaramonce")) {
                    dataField.set(dINSTANCE, true);
                } else if (dataField.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.eventonce")) {
                    dataField.set(dINSTANCE, true);
                } else if (dataField.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitorinterface")) {
                    dataField.set(dINSTANCE, true);
                } else if (dataField.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitordevice")) {
                    dataField.set(dINSTANCE, true);
                } else if (dataField.getType().getCanonicalName().equals("boolean[]")) {
                    dataField.set(dINSTANCE, new boolean[]{false});
                } else if (dataField.getType().getCanonicalName().equals("java.lang.String")) {
                    dataField.set(dINSTANCE, null);
                } else if (dataField.getType().getCanonicalName().equals("java.util.List")) {
                    List list = new ArrayList();
                    list.add(false);
                    dataField.set(dINSTANCE, list);
                } else if (dataField.getType().getCanonicalName().equals("org.json.JSONObject")) {
                    dataField.set(dINSTANCE, new JSONObject());
                } else if (dataField.getType().getCanonicalName().equals("boolean") || dataField.getType().getCanonicalName().equals("java.lang.Boolean")) {
                    dataField.set(dINSTANCE, false);
                }

            } catch (Exception ex) {
            }
        }
    }

    public void track_action_count(FragmentActivity activity) {
        // Counting runs only while SHOW_ALARM_FEEDBACK_AD is "false". Each call adds one to the
        // stored action_count and compares it with the remote threshold, which defaults to "7".
        if (dINSTANCE.readEncryptedValue("SHOW_ALARM_FEEDBACK_AD", "false").equalsIgnoreCase("false")) {
            try {
                int count = Integer.parseInt(dINSTANCE.readEncryptedValue("action_count", "0"));
                count = count + 1;
                dINSTANCE.writeSharedPreferences("action_count", String.valueOf(count));
                String instant_feedback = dINSTANCE.readEncryptedValue("instant_feedback_remote_value", "7");
                if (instant_feedback != null && instant_feedback.length() != 0) {
                    // With a stored count of 6 and the default threshold, the new count is 7 and
                    // the feedback prompt is shown; every later call then shows it again, because
                    // the count keeps growing. Non-numeric stored values throw and are swallowed.
                    if (count >= Integer.parseInt(instant_feedback)) {
                        OPMUtil.INSTANCE.showAlarmFeedback(activity);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public int isDarkTheme(Activity activity) {
        // Reads the live night bits of the activity's configuration; a null activity is reported
        // as dark (UI_MODE_NIGHT_YES).
        return activity != null ? activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK : Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isOpmPlusCentralEnterprise() {
        // Both edition flags are read from LoginHelper's store, and any value other than "false"
        // (ignoring case) counts as set.
        return !LoginHelper.INSTANCE.readEncryptedValue(dINSTANCE.getApplicationContext(), "isOpmPlusEnterpriseCentral", "false").equalsIgnoreCase("false");
    }

    public boolean isOpmPlusOrEnterprise() {
        return !LoginHelper.INSTANCE.readEncryptedValue(dINSTANCE.getApplicationContext(), "isOpmPlusOrEnterprise", "false").equalsIgnoreCase("false");
    }

    /** The alarms service of the server logged in to (central or probe); the alarm widget asks for it. */
    public APIHelper.OverviewListApi getCentralAlarmsServiceInstance() {
        // The service is initialised lazily on first request, so callers never see an
        // uninitialised APIHelper.
        if (!APIHelper.INSTANCE.isServiceInitialized()) APIHelper.INSTANCE.initialize();
        return APIHelper.INSTANCE.getService();
    }

    public APIHelper.OverviewListApi getProbeAlarmsServiceInstance() {
        // Returns the same service as the central call, so probe and central alarm requests share
        // one service instance.
        return getCentralAlarmsServiceInstance();
    }

    public boolean isCentral() {
        // The stored product context is compared with the central resource string ignoring case;
        // with nothing stored, the default resource string is compared instead.
        if (dINSTANCE.readEncryptedValue(
                "productContext",
                getResources().getString(R.string.opm_productcontext_default_value)
            ).equalsIgnoreCase(getResources().getString(R.string.opm_productcontext_central)
        )) {
            return true;
        } else {
            return false;
        }
    }

    public int getBuildNumFromApp() {
        String build_no_from_app = LoginHelper.INSTANCE.readEncryptedValue(dINSTANCE, "build_no", "");
        // An empty stored build number becomes 0; a non-numeric one makes parseInt throw.
        build_no_from_app = build_no_from_app.equals("") ? "0" : build_no_from_app;
        return Integer.parseInt(build_no_from_app);
    }

    public void setSeveritycolors(JSONObject jsonObject) {
        try {
            // A null argument means restore from the cache: the colors saved by an earlier server
            // response are used only when the "severity_colors_set" flag is "true", and otherwise
            // the built-in defaults apply.
            if (jsonObject == null) {
                String value = dINSTANCE.readEncryptedValue("severity_colors_set", "false");
                if (value.equals("true")) {
                    // The null default makes readEncryptedValue return null when no colors were
                    // cached, which selects the defaults below.
                    String severity_colors_contrast = dINSTANCE.readEncryptedValue("severity_object", null);
                    if (severity_colors_contrast != null) {
                        JSONObject faultSeverityColors = new JSONObject(severity_colors_contrast);
                        if (faultSeverityColors.has("1")) {
                            dINSTANCE.defaultColors.put("1", faultSeverityColors.optString("1"));
                        }
                        if (faultSeverityColors.has("2")) {
                            dINSTANCE.defaultColors.put("2", faultSeverityColors.optString("2"));
                        }
                        if (faultSeverityColors.has("3")) {
                            dINSTANCE.defaultColors.put("3", faultSeverityColors.optString("3"));
                        }
                        if (faultSeverityColors.has("4")) {
                            dINSTANCE.defaultColors.put("4", faultSeverityColors.optString("4"));
                        }
                        if (faultSeverityColors.has("5")) {
                            dINSTANCE.defaultColors.put("5", faultSeverityColors.optString("5"));
                        }
                        if (faultSeverityColors.has("7")) {
                            dINSTANCE.defaultColors.put("7", faultSeverityColors.optString("7"));
                        }
                        if (faultSeverityColors.has("6")) {
                            dINSTANCE.defaultColors.put("6", faultSeverityColors.optString("6"));
                        }
                    } else {
                        setDefaultSeverityColors();
                    }
                } else {
                    setDefaultSeverityColors();
                }
            } else {
                // Only keys present in the server's faultSeverityColors object overwrite entries,
                // and absent keys keep their previous colors. With
                // {"faultSeverityColors":{"1":"#000000"}}, key "1" changes and keys "2" to "7"
                // stay as they were.
                if (jsonObject.has("faultSeverityColors")) {
                    JSONObject array = jsonObject.optJSONObject("faultSeverityColors");
                    if (array != null) {
                        if (array.has("1")) {
                            dINSTANCE.defaultColors.put("1", array.optString("1"));
                        }
                        if (array.has("2")) {
                            dINSTANCE.defaultColors.put("2", array.optString("2"));
                        }
                        if (array.has("3")) {
                            dINSTANCE.defaultColors.put("3", array.optString("3"));
                        }
                        if (array.has("4")) {
                            dINSTANCE.defaultColors.put("4", array.optString("4"));
                        }
                        if (array.has("5")) {
                            dINSTANCE.defaultColors.put("5", array.optString("5"));
                        }
                        if (array.has("7")) {
                            dINSTANCE.defaultColors.put("7", array.optString("7"));
                        }
                        if (array.has("6")) {
                            dINSTANCE.defaultColors.put("6", array.optString("6"));
                        }
                        // The received object is cached and flagged so that a later call with
                        // null, for example at the next start, restores the same colors without
                        // the server.
                        dINSTANCE.writeSharedPreferences("severity_object", array.toString());
                        dINSTANCE.writeSharedPreferences("severity_colors_set", "true");
                    } else {
                        setDefaultSeverityColors();
                    }
                } else {
                    setDefaultSeverityColors();
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed cached JSON, resets every key to the built-in
            // defaults.
            setDefaultSeverityColors();
        }
    }

    private void setDefaultSeverityColors() {
        // A fresh object replaces the old one, so no server color survives a fallback to defaults.
        dINSTANCE.defaultColors = new JSONObject();
        try {
            dINSTANCE.defaultColors.put("1", "#FC5C58");
            dINSTANCE.defaultColors.put("2", "#FBAF55");
            dINSTANCE.defaultColors.put("3", "#E7E05D");
            dINSTANCE.defaultColors.put("4", "#AD48AD");
            dINSTANCE.defaultColors.put("5", "#40BC7B");
            dINSTANCE.defaultColors.put("6", "#626262");
            dINSTANCE.defaultColors.put("7", "#7F7F7F");
        } catch (Exception e) {
        }

    }

    public String getCustomMessageFromException(Exception e) {
        String exception = CustomExceptionMessageKt.getCustomExceptionMessage(e);
        // SSL protocol and connection failures are reported as a timeout text. In every other case
        // the exception's own message is returned, not the custom message, and it can be null.
        if (exception.contains("SSLProtocolException") || exception.contains("ConnectException")) {
            return "Request Timed Out";
        }
        return e.getMessage();
    }
}
