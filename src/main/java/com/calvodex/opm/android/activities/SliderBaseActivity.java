/*
 * Hosts the main signed-in screen: a toolbar with a custom centered title, and a bottom navigation
 * bar whose tabs swap fragments into R.id.container. onCreate first pushes the stored login
 * details into the shared module singletons and applies the saved night mode. It then rebuilds the
 * bottom tabs from the user's saved order, filtered by the modules enabled in encrypted
 * preferences, and picks the first screen from the launch intent (notification alarm, widget
 * device or alarm detail, alarm filter) or from the first tab. Tab taps go through
 * onNavigationItemSelected, which keys fragments by tab title and tracks icon state with
 * previous_pos and currentFragmentTitle. Logout wipes preferences and resets OPMDelegate's public
 * fields by reflection before returning to login.
 */
package com.calvodex.opm.android.activities;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calvodex.apm.utils.OPMAPMUTILS;
import com.calvodex.commonsetting.interfaces.PrivacyListener;
import com.calvodex.commonsetting.utils.AppticsSettingsUtil;
import com.calvodex.commonsetting.utils.SettingUtil;
import com.calvodex.itom_common.utils.common.UserInfo;
import com.calvodex.ncmlib.Utils.NCMUtil;
import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter;
import com.calvodex.opm.android.fragments.AlarmDetailsFragment;
import com.calvodex.opm.android.fragments.AlarmsMainFragment;
import com.calvodex.opm.android.fragments.AppManagerFragment;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment;
import com.calvodex.opm.android.fragments.FirewallOPMFragment;
import com.calvodex.opm.android.fragments.FlowAnalysisFragment;
import com.calvodex.opm.android.fragments.MonitorTabDetails;
import com.calvodex.opm.android.fragments.MonitoringFragment;
import com.calvodex.opm.android.fragments.NCMFragment;
import com.calvodex.opm.android.fragments.OpUtilsLandingPage;
import com.calvodex.opm.android.fragments.ToolsFragment;
import com.calvodex.opm.android.fragments.UserProfile;
import com.calvodex.opm.android.fragments.home.HomeFragment;
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModelKt;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.APIHelper;
import com.calvodex.opm.android.utils.AppLockThemeUtil;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseCodeInterceptor;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.calvodex.opm.android.viewmodels.LicenceManageViewModel;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.oputils.core.android.OPUtil;
import com.calvodex.pushnotification.utils.NotificationUtils;
import com.calvodex.pushnotification.utils.Product;
import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.applock.AppLockUtil;
import com.zoho.applock.ThemeManager;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.appupdates.AppticsInAppUpdates;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import kotlin.Unit;

import module.login.ui.utilities.ForcedLogoutListener;
import module.login.ui.utilities.LoginHelper;
import module.login.ui.utilities.LoginModuleUtil;

import org.json.JSONObject;

/**
 * One onNavigationItemSelected serves both the drawer and the bottom bar, since both listener
 * interfaces declare the same signature. PrivacyListener callbacks come from SettingUtil after
 * onCreate registers this activity there. ForcedLogoutListener is wired up through
 * ResponseCodeInterceptor.
 */
public class SliderBaseActivity extends AppCompatActivity implements BaseFragment.ActionBarListener, NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, PrivacyListener, ForcedLogoutListener {
    /**
     * Extra key under which createLaunchFragmentIntent stores a MainNavItem ordinal.
     */
    private static final String EXTRA_NAV_ITEM = "extraNavItem";
    public static final String EXTRA_DEFAULT_FRAGMENT = "com.calvodex.opm.android.fragments.OPMAlarmsFragment";
    private static final int CAMERA_PERMISSION = 0;
    /**
     * Loaded from assets during onCreate; the semibold face is applied to the custom action bar
     * title.
     */
    Typeface monserrat_semiBold;
    Typeface varel_regular;
    Typeface monserrat_bottom_navigation;
    /**
     * Read from the screenshotrulechanged preference; when it is "true", onCreate reopens the user
     * profile tab, as it does for themechanged.
     */
    String screenshotstatuschanged;
    /**
     * Titles of the four leading bottom tabs, read from the preferences "one" to "four". onCreate
     * rewrites two to four from the filtered tab order, and applyFontToMenuItem uses all four to
     * title menu slots 0 to 3.
     */
    String three;
    String four;
    String two;
    String one;
    /**
     * Slot index of the item being selected. onNavigationItemSelected derives it from the item ID
     * and compares it with previous_pos to ignore a reselection of the same slot.
     */
    int current_pos;
    DrawerLayout drawerLayout = null;
    OpManagerActionBarToggle actionBarToggle = null;
    NavigationView navigationView;
    FragmentManager fragmentManager = null;
    /**
     * Title of the tab whose fragment is showing. It is compared against string resources to pick
     * which icon to restore and which title to show when the drawer closes.
     */
    String currentFragmentTitle = null;
    ActionBar actionBar = null;
    int previousPosition = 0;
    /**
     * Copy of currentFragmentTitle taken at the start of each tab selection; onActivityResult
     * restores it when request code 0 does not return OK.
     */
    String previousTitle = null;
    TextView atitle;
    View vactionbar;
    BottomNavigationView bottomNavigationView;
    View lineView;
    private Toolbar toolbar = null;
    /**
     * When true, the next back stack change only clears this flag and leaves the up arrow
     * untouched.
     */
    boolean isbackpressed = false;
    /**
     * Set in onResume and cleared in onPause, so getInstance returns this activity only while it
     * is resumed.
     */
    static Activity currentActivtiy;
    /**
     * Slot index of the last handled selection, starting at the first tab. It also indexes the
     * menu item whose icon is put back when another tab opens.
     */
    int previous_pos = 0;
    ImageView setting;
    public SettingUtil settingUtil = SettingUtil.INSTANCE;
    /**
     * Reused map of analytics properties: onCreate adds the clicked alarm type, and Logout adds an
     * app lock entry.
     */
    HashMap<String, String> customproperty = new HashMap<String, String>();
    String themechanged;
    ActionBar.LayoutParams actionBarParams;
    private LicenceManageViewModel licenceViewModel;
    private ActionBar mActionBar;
    private Properties properties;
    private String isAPMKEYavailable;
    private Context context;
    /**
     * Most recently created tab or alarm fragment; onActivityResult shows it again when request
     * code 0 is cancelled.
     */
    BaseFragment baseFragment = null;

    /**
     * Encodes the tab as its enum ordinal. The value only means something against the same
     * MainNavItem constant order, so reordering the constants changes which item a stored intent
     * points to.
     */
    public static Intent createLaunchFragmentIntent(Context packageContext, MainNavItem navItem) {
        return new Intent(packageContext, SliderBaseActivity.class)
                .putExtra(EXTRA_NAV_ITEM, navItem.ordinal());
    }

    /**
     * Runs startup in a fixed order: module and login setup, theme, layout, bottom tab rebuild,
     * views and first fragment, intent routing, then the app lock, consent and update checks. The
     * layout must be set before any view lookup, and initViews must run before any intent branch
     * uses fragmentManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the API service only when isServiceInitialized reports false; initializeModules
        // repeats the same guarded call, and any failure here is ignored.
        if (!APIHelper.INSTANCE.isServiceInitialized()) {
            try {
                APIHelper.INSTANCE.initialize();
            } catch (Exception e) {
            }
        }
        // Registers this activity so that ResponseCodeInterceptor can call onForceLogout.
        ResponseCodeInterceptor.setLogoutListener(this);
        // Copies the current LoginUtil connection details into the NCM, OPUtil, UserInfo, firewall
        // and notification modules before any screen uses them.
        initializeModules(OPMDelegate.dINSTANCE);

        if (LoginUtil.INSTANCE.domainString.equalsIgnoreCase("https")) {
            if (getIntent().hasExtra("detail_id")) {

            } else if (getIntent().hasExtra("text")) {

            }
        }
        context = SliderBaseActivity.this;
        // Severity colors are reset to null on every creation; the notification branch further
        // down resets them again.
        OPMDelegate.dINSTANCE.setSeveritycolors(null);
        // For launches carrying detail_id or text, rebuilds LoginModuleUtil's server, port,
        // domain, API key and build number from encrypted storage. When a stored value is null,
        // the matching LoginUtil value is used instead. Any exception inside this block skips its
        // remaining steps without a message.
        if (getIntent().hasExtra("detail_id") || getIntent().hasExtra("text")) {
            try {
                String serverName = LoginHelper.INSTANCE.readEncryptedValueForLogin(getApplicationContext(), "login_server_name", "");
                String port = LoginHelper.INSTANCE.readEncryptedValueForLogin(getApplicationContext(), "login_port_name", "");
                String domainString = LoginHelper.INSTANCE.readEncryptedValueForLogin(getApplicationContext(), "domain_string", "");

                // A notification launch logs the click, adding the alarm type as a property when
                // present. It then resets the probe selection to all probes in non-central mode.
                if (getIntent().hasExtra("detail_id")) {
                    if (getIntent().hasExtra("alarmtype")) {
                        customproperty.put("clicked type", getIntent().getStringExtra("alarmtype"));
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Notifications.Notification_Clicked, HashMapAsJsonKt.asJson(customproperty));
                    } else {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Notifications.Notification_Clicked);
                    }

                    String selectedProbeNameTemp = "All Probes";
                    String selectedProbeIdTemp = "All Probes";
                    String isCentral = "false";

                    ProbeSelectionViewModelKt.updateSelectedProbeAndDownDevicesWidget(selectedProbeNameTemp, selectedProbeIdTemp, isCentral, getApplicationContext());
                }

                if (serverName != null) {
                    LoginModuleUtil.INSTANCE.setServerName(serverName);

                } else LoginModuleUtil.INSTANCE.setServerName(LoginUtil.INSTANCE.serverName);

                // An empty stored port also falls back to LoginUtil.port. A non-numeric port makes
                // parseInt throw, which jumps to the catch and skips the API key, build number and
                // APM steps below.
                if (port != null) {
                    if (port.length() != 0) {
                        LoginModuleUtil.INSTANCE.setPort(Integer.parseInt(port));

                    } else LoginModuleUtil.INSTANCE.setPort(LoginUtil.INSTANCE.port);

                } else LoginModuleUtil.INSTANCE.setPort(LoginUtil.INSTANCE.port);

                if (domainString != null) {
                    LoginModuleUtil.INSTANCE.setDomainString(domainString);

                } else LoginModuleUtil.INSTANCE.setDomainString(LoginUtil.INSTANCE.domainString);

                LoginModuleUtil.INSTANCE.setApikey(LoginUtil.INSTANCE.getApikey());

                LoginUtil.INSTANCE.setBuildNo(LoginHelper.INSTANCE.readEncryptedValue(getApplicationContext(), "build_no", ""));
                LoginModuleUtil.INSTANCE.setBuildNo(LoginUtil.INSTANCE.buildNo);

                OPMAPMUTILS.INSTANCE.activity = this;
                // APM settings are copied only when an APM key is stored. The server and domain
                // reuse the values just read for this app, and the timeout is stored as the string
                // "40000".
                OPMAPMUTILS.INSTANCE.apmAPIKey = LoginHelper.INSTANCE.readEncryptedValue(getApplicationContext(), "apminopm", "");
                if (OPMAPMUTILS.INSTANCE.apmAPIKey != null && OPMAPMUTILS.INSTANCE.apmAPIKey.length() != 0) {
                    OPMAPMUTILS.INSTANCE.apmRole = LoginHelper.INSTANCE.readEncryptedValue(getApplicationContext(), "apmroleinopm", "");
                    OPMAPMUTILS.INSTANCE.apmServerName = serverName;
                    OPMAPMUTILS.INSTANCE.apmPort = LoginHelper.INSTANCE.readEncryptedValue(getApplicationContext(), "apm_port", "");
                    OPMAPMUTILS.INSTANCE.apmDomainString = domainString;
                    OPMAPMUTILS.INSTANCE.apmTimeout = String.valueOf(40000);
                    // Persists the APM flag, key and port through OPMDelegate; isAPMKEYavailable
                    // further down reads apm_apikey back the same way.
                    OPMDelegate.dINSTANCE.writeSharedPreferences("apm_is_opm", "true");
                    OPMDelegate.dINSTANCE.writeSharedPreferences("apm_apikey", OPMAPMUTILS.INSTANCE.apmAPIKey);
                    OPMDelegate.dINSTANCE.writeSharedPreferences("apm_port", String.valueOf(OPMAPMUTILS.INSTANCE.apmPort));
                }


            } catch (Exception exe) {
            }

        }

        // Points the APM and settings singletons at this activity on every creation, not only on
        // notification launches.
        OPMAPMUTILS.INSTANCE.activity = this;
        settingUtil.application = OPMDelegate.dINSTANCE;
        settingUtil.activity = this;
        SettingUtil.INSTANCE.appname = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // isdarkmode holds the masked uiMode from isDarkTheme. Any value other than
        // UI_MODE_NIGHT_NO, including undefined, turns dark mode on for the settings module.
        if (OPMDelegate.dINSTANCE.isdarkmode == Configuration.UI_MODE_NIGHT_NO) {
            settingUtil.darkmode = false;
        } else {
            settingUtil.darkmode = true;
        }
        SettingUtil.INSTANCE.privacyListener = this;
        // Saved theme mode: "-1" (the default) follows the system, "1" forces light, and any other
        // value forces night. onConfigurationChanged relies on the same meaning of "-1".
        String theme_mode = OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", "-1");
        if (theme_mode.equalsIgnoreCase("-1")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (theme_mode.equalsIgnoreCase("1")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        themechanged = OPMDelegate.dINSTANCE.readEncryptedValue("themechange", "false");

        setContentView(R.layout.activity_slider_base);

        Intent intent = getIntent();

        // Non-null only for notification launches; it drives the alarm detail navigation near the
        // end of onCreate.
        String navigation_from_fcm = intent.getStringExtra("detail_id");
        isAPMKEYavailable = OPMDelegate.dINSTANCE.readEncryptedValue("apm_apikey", "");

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The custom action bar view is inflated with no parent; initActionBar attaches it later
        // through setCustomView.
        vactionbar = mInflater.inflate(R.layout.action_bar, null);
        // Asks any placed collection widgets to refresh each time this screen is created.
        updateWidget();
        atitle = vactionbar.findViewById(R.id.title);
        // The semibold face is only assigned further down, so initActionBar applies it to this
        // title again once it has been loaded.
        atitle.setTypeface(monserrat_semiBold);
        atitle.setGravity(Gravity.CENTER);

        actionBarParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        OPMDelegate.dINSTANCE.setProperty(getApplicationContext());
        varel_regular = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        monserrat_semiBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        monserrat_bottom_navigation = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");

        Window window = this.getWindow();

        // Drawing system bar backgrounds with the translucent status flag cleared is what lets
        // setStatusBarColor take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(SliderBaseActivity.this.getResources().getColor(R.color.home_status_bar));

        bottomNavigationView = findViewById(R.id.bottom_nav_view);
        lineView = findViewById(R.id.dividerLine);


        // Builds the tabs available to this user. Dashboard, alarms and monitoring always come
        // first, then each module whose enabled flag in encrypted preferences is "true", and tools
        // always comes last. This order decides which modules fill free slots.
        List<String> commaSeparatedTitles = new ArrayList<String>();
        commaSeparatedTitles.add(getString(R.string.dashboard_text));
        commaSeparatedTitles.add(getString(R.string.alarms_title));
        commaSeparatedTitles.add(getString(R.string.bottom_navigation_monitoring_label));
        if (OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false").equalsIgnoreCase("true")) {
            commaSeparatedTitles.add(getString(R.string.bottom_navigation_apm_label));

        }
        if (OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled", "false").equalsIgnoreCase("true")) {
            commaSeparatedTitles.add(getString(R.string.bottom_navigation_netflow_label));
        }
        if (OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled", "false").equalsIgnoreCase("true")) {
            commaSeparatedTitles.add(getString(R.string.bottom_navigation_ncm_label));
        }
        if (OPMDelegate.dINSTANCE.readEncryptedValue("isOPUTILSEnabled", "false").equalsIgnoreCase("true")) {
            commaSeparatedTitles.add(getString(R.string.bottom_navigation_oputils_label));
        }
        if (OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled", "false").equalsIgnoreCase("true")) {
            commaSeparatedTitles.add(getString(R.string.bottom_navigation_fwa_label));
        }


        commaSeparatedTitles.add(getString(R.string.tools));

        SharedPreferences sharedPreferences = OPMDelegate.dINSTANCE.preferencesUtil.getPreferences();

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Saved titles for the four leading slots; the defaults give dashboard, alarms, monitoring
        // and APM.
        one = sharedPreferences.getString("one", getString(R.string.dashboard_text));

        two = sharedPreferences.getString("two", getString(R.string.alarms_title));
        three = sharedPreferences.getString("three", getString(R.string.bottom_navigation_monitoring_label));
        four = sharedPreferences.getString("four", getString(R.string.bottom_navigation_apm_label));
        List<String> items = new ArrayList<String>();
        items.add(one);
        items.add(two);
        items.add(three);
        items.add(four);

        // Merges the saved order with availability: saved titles that are still available keep
        // their order, followed by available titles that were not saved. Example with APM disabled
        // and NFA enabled on default settings: the kept list is [Dashboard, Alarms, Monitoring]
        // and the remaining list is [NFA, Tools]. The four always-present titles each land in one
        // of the two lists, so finalList has at least four entries and index 3 below is in range.
        List<String> newItems = new ArrayList<>();
        List<String> remainingItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (commaSeparatedTitles.contains(items.get(i)))
                newItems.add(items.get(i));
        }
        for (int i = 0; i < commaSeparatedTitles.size(); i++) {
            if (!items.contains(commaSeparatedTitles.get(i)))
                remainingItems.add(commaSeparatedTitles.get(i));
        }

        List<String> finalList = new ArrayList<>();
        finalList.addAll(newItems);
        finalList.addAll(remainingItems);

        Menu m = bottomNavigationView.getMenu();


        // Slot 0 always keeps the saved first title; it is not taken from finalList.
        for (int i = 0; i < 1; i++) {

            m.getItem(i).setTitle(one);

        }
        // Slots 1 to 3 take finalList entries 1 to 3 and write them back to preferences. A tab
        // whose module became unavailable is therefore replaced and stays replaced on the next
        // launch. In the example, slot 3 changes from APM to NFA.
        for (int i = 1; i < 4; i++) {

            if (i == 1) {
                two = finalList.get(i);
                m.getItem(i).setTitle(finalList.get(i));
                editor.putString("two", finalList.get(i));


            }
            if (i == 2) {
                three = finalList.get(i);
                m.getItem(i).setTitle(finalList.get(i));
                editor.putString("three", finalList.get(i));

            }

            if (i == 3) {
                four = finalList.get(i);
                m.getItem(i).setTitle(finalList.get(i));
                editor.putString("four", finalList.get(i));

            }

        }

        // Joins finalList from index 1 onward with commas and no trailing comma, skipping index 0.
        // The example above stores "Alarms,Monitoring,NFA,Tools". A one-entry list would store
        // that entry, because the last-index check runs before the index 0 skip.
        StringBuilder LsBuilder = new StringBuilder();
        for (int ctr = 0; ctr <= finalList.size() - 1; ctr++) {
            if (ctr == finalList.size() - 1) {
                LsBuilder.append(finalList.get(ctr));
                break;
            }
            if (ctr == 0) {

                continue;
            }
            LsBuilder.append(finalList.get(ctr)).append(",");

        }

        editor.putString("bottom_nav_values", LsBuilder.toString());


        // apply writes the slot titles and the joined list together, asynchronously.
        editor.apply();

        // Retitles every menu item, and any submenu items, through applyFontToMenuItem keyed by
        // the top-level index, so slots past 3 get the more title.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem, i);
                }
            }

            //the method we have create in activity
            applyFontToMenuItem(mi, i);
        }
        // Icons are chosen by title for slots 0 to 3 only. A title that matches no known label
        // keeps the layout's icon. Tools is matched ignoring case; the other titles must match
        // exactly.
        List<String> menuTitle = new ArrayList<String>();
        menuTitle.add(one);
        menuTitle.add(two);
        menuTitle.add(three);
        menuTitle.add(four);


        for (int i = 0; i < menuTitle.size(); i++) {
            String title = menuTitle.get(i);
            if (title.equals(getString(R.string.dashboard_text))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.dashboard));
            } else if (title.equals(getString(R.string.alarms_title))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.alarm_new));
            } else if (title.equals(getString(R.string.bottom_navigation_monitoring_label))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.inventory));
            } else if (title.equals(getString(R.string.bottom_navigation_netflow_label))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.nfa_svg));
            } else if (title.equals(getString(R.string.bottom_navigation_apm_label))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.ic_apm_b));
            } else if (title.equals(getString(R.string.bottom_navigation_ncm_label))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.config));
            } else if (title.equalsIgnoreCase(getString(R.string.tools))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.ic_tools_b));
            } else if (title.equals(getString(R.string.bottom_navigation_oputils_label))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.ipam_icon_s));
            } else if (title.equals(getString(R.string.bottom_navigation_fwa_label))) {

                m.getItem(i).setIcon(getResources().getDrawable(R.drawable.firewall_svg_new));
            }

        }

        // Seeded with a menu resource ID rather than a slot index; onNavigationItemSelected
        // replaces it with an index for each item ID it recognises.
        current_pos = R.id.dash_dashboard;


        // Loads the English-to-native label table from assets into properties. A missing or
        // unreadable asset leaves it empty, and the stream is closed whenever it was opened.
        properties = new Properties();
        InputStream in = null;

        try {
            AssetManager assetManager = context.getAssets();
            in = assetManager.open("EnglishToNative_en_US.properties");
            properties.load(in);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        // initViews must come first, because it sets fragmentManager and the bottom bar listener
        // that initFragment and the intent branches below depend on.
        initViews();
        initActionBar();
        initFragment();

        // After a system re-creation, the activity restarts itself with a fresh intent instead of
        // restoring state. The new intent carries slot index 4 only when OPMDelegate records that
        // slot as selected, and initFragment in the new instance then selects slot 4.
        if (savedInstanceState != null) {
            Intent startintent = new Intent(SliderBaseActivity.this, SliderBaseActivity.class);
            if (OPMDelegate.dINSTANCE.bottomNavPosition == 4) {
                startintent.putExtra(getString(R.string.sliderbase_activity_recreate_bottom_nav_position_label), 4);
            }
            finish();
            startActivity(startintent);
        }

        Menu menu = bottomNavigationView.getMenu();

        if (intent != null) {
            // An intent with filtertype opens a tab named by its text extra: "Alarms" opens a
            // filtered alarm list, and the monitoring label selects the monitoring tab.
            if (intent.hasExtra("filtertype")) {
                String action = intent.getStringExtra("text");
                if (action != null) {

                    LoginModuleUtil.INSTANCE.setBuildNo(LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE, "build_no", ""));
                    if (action.equalsIgnoreCase("Alarms")) {

                        // Saves the plain titles first, so they can be put back after slot 0's
                        // title is replaced by a colored span below.
                        List<String> originalItem = new ArrayList<String>();
                        for (int i = 0; i < menu.size(); i++) {

                            originalItem.add(i, menu.getItem(i).getTitle().toString());

                        }
                        // gh counts the slots checked until the alarms slot is found: alarms in
                        // slot 1 gives 2. It reaches 5 only when alarms is in slot 4 or in none of
                        // slots 0 to 4. Selecting the alarms slot runs onNavigationItemSelected,
                        // and the filtered fragment set below then replaces whatever that opened.
                        int gh = 0;

                        for (int i_l = 0; i_l <= 4; i_l++) {

                            gh = gh + 1;
                            if (menu.getItem(i_l).getTitle().toString().equals(getString(com.calvodex.opm.R.string.alarms_title))) {
                                bottomNavigationView.setSelectedItemId(menu.getItem(i_l).getItemId());

                                break;
                            }

                        }

                        // Copies the filter extras into the fragment arguments. The severity is
                        // included unless viewMoreClicked is explicitly false, since that extra
                        // defaults to true.
                        Bundle filterBundle = new Bundle();
                        filterBundle.putString("list", "filter");
                        filterBundle.putString("filtertype", intent.getStringExtra("filtertype"));
                        filterBundle.putString("timefilter", intent.getStringExtra("timeFilter"));
                        filterBundle.putString("eventTypeFilter", intent.getStringExtra("eventTypeFilter"));
                        filterBundle.putString("acknowledgementFilter", intent.getStringExtra("acknowledgementFilter"));
                        filterBundle.putString("categoryFilter", intent.getStringExtra("categoryFilter"));
                        filterBundle.putString("groupID", intent.getStringExtra("groupID"));
                        filterBundle.putString("groupName", intent.getStringExtra("groupName"));
                        if (intent.getBooleanExtra("viewMoreClicked", true)) {
                            filterBundle.putString("selectedSeverity", intent.getStringExtra("selectedSeverity"));

                        }
                        baseFragment = new AlarmsMainFragment();
                        baseFragment.setArguments(filterBundle);

                        // While the filtered alarm list is built, slot 0 gets the dashboard icon
                        // and a dashboard title in the bottom-nav text color.
                        Drawable res = getResources().getDrawable(R.drawable.dashboard);
                        menu.getItem(0).setIcon(res);

                        Spannable newItemTitle = new SpannableString(getString(R.string.dashboard_text));
                        newItemTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bottom_nav_textColor)), 0, newItemTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        menu.getItem(0).setTitle(newItemTitle);

                        switchContent(baseFragment);
                        // Puts back every slot's plain title. In the gh == 5 case, slot 0 instead
                        // shows the dashboard label in the list text color.
                        for (int p = 0; p < menu.size(); p++) {


                            menu.getItem(p).setTitle(originalItem.get(p));


                            if (gh == 5 && p == 0) {
                                Spannable oldItemTitle = new SpannableString(getString(R.string.dashboard_text));
                                oldItemTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.list_primary_text)), 0, oldItemTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                menu.getItem(0).setTitle(oldItemTitle);
                            }
                        }


                    } else if (action.equalsIgnoreCase(getResources().getString(com.calvodex.opm.R.string.bottom_navigation_monitoring_label))) {
                        // Selecting the monitoring item by ID triggers onNavigationItemSelected,
                        // which opens the monitoring fragment only if that slot carries the
                        // monitoring title.
                        bottomNavigationView.setSelectedItemId(R.id.monitoring_s);

                    }
                }
            } else {
                // Without filtertype, the text extra picks a detail screen that is placed directly
                // in the container and pushed on the back stack, bypassing the tab listener.
                String actionIntent = intent.getStringExtra("text");

                if (actionIntent != null && actionIntent.equalsIgnoreCase("DeviceDetails")) {

                    // Device detail launched from the down devices widget: logs the click and
                    // opens the device pager for deviceName, passing the shouldPing flag (default
                    // false).
                    HashMap<String, String> downDevicesDetailsClickedProperty = new HashMap<String, String>();
                    downDevicesDetailsClickedProperty.put("widgetClicked", "downDevicesDetailsClicked");

                    AppticsEvents.INSTANCE.addEvent(ZAEvents.DOWN_DEVICES_WIDGET.WIDGET_CLICKED, HashMapAsJsonKt.asJson(downDevicesDetailsClickedProperty));

                    Bundle downDevicesBundle;
                    String deviceName = intent.getStringExtra("deviceName");
                    boolean shouldPing = intent.getBooleanExtra("shouldPing", false);
                    downDevicesBundle = new Bundle();
                    downDevicesBundle.putString(context.getString(R.string.key_dev_devicename), deviceName);
                    downDevicesBundle.putBoolean(context.getString(R.string.key_ack_message), false);
                    downDevicesBundle.putBoolean("shouldPing", shouldPing);

                    CommonDetailsPagerFragment commonMonitorTabDetailsPagerFragment = new CommonDetailsPagerFragment();
                    commonMonitorTabDetailsPagerFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;
                    commonMonitorTabDetailsPagerFragment.setArguments(downDevicesBundle);

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, commonMonitorTabDetailsPagerFragment);
                    transaction.commitAllowingStateLoss();
                    transaction.addToBackStack(null);

                    commonMonitorTabDetailsPagerFragment.setActionBarListener(this);
                    closeDrawer();

                } else if (actionIntent != null && actionIntent.equalsIgnoreCase("DownDevices")) {

                    // The viewMore extra only changes which click property is logged; both cases
                    // open the same down devices list.
                    if (intent.getBooleanExtra("viewMore", false)) {

                        HashMap<String, String> viewMoreClickedProperty = new HashMap<String, String>();
                        viewMoreClickedProperty.put("widgetClicked", "viewMoreClicked");

                        AppticsEvents.INSTANCE.addEvent(ZAEvents.DOWN_DEVICES_WIDGET.WIDGET_CLICKED, HashMapAsJsonKt.asJson(viewMoreClickedProperty));

                    } else {

                        HashMap<String, String> downDevicesClickedProperty = new HashMap<String, String>();
                        downDevicesClickedProperty.put("widgetClicked", "downDevicesClicked");

                        AppticsEvents.INSTANCE.addEvent(ZAEvents.DOWN_DEVICES_WIDGET.WIDGET_CLICKED, HashMapAsJsonKt.asJson(downDevicesClickedProperty));

                    }
                    // The list always opens with the fixed title "Down Devices", apply set to true
                    // and a null filter.
                    Bundle downDevicesBundle;
                    String title = "Down Devices";
                    downDevicesBundle = new Bundle();
                    downDevicesBundle.putString("title", title);
                    downDevicesBundle.putBoolean("apply", true);
                    downDevicesBundle.putString("filter", null);


                    MonitorTabDetails commonMonitorTabDetailsPagerFragment = new MonitorTabDetails();


                    commonMonitorTabDetailsPagerFragment.setArguments(downDevicesBundle);

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, commonMonitorTabDetailsPagerFragment);
                    transaction.commitAllowingStateLoss();
                    transaction.addToBackStack(null);

                    commonMonitorTabDetailsPagerFragment.setActionBarListener(this);
                    closeDrawer();

                } else if (actionIntent != null && actionIntent.equalsIgnoreCase("AlarmDetails")) {


                    // In central setups, the widget's probe becomes the central-mode selection
                    // unless both its name and ID are "All Probes". In that case the selection
                    // resets to all probes in non-central mode. Non-central setups keep their
                    // current probe.
                    if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                        String currentSelectedProbeNameTemp = intent.getStringExtra("selectedProbeName");
                        String currentSelectedProbeIdTemp = intent.getStringExtra("selectedProbeID");
                        if (!Objects.equals(currentSelectedProbeNameTemp, "All Probes") || !Objects.equals(currentSelectedProbeIdTemp, "All Probes")) {

                            String isCentral = "true";
                            ProbeSelectionViewModelKt.updateSelectedProbeAndDownDevicesWidget(currentSelectedProbeNameTemp, currentSelectedProbeIdTemp, isCentral, getApplicationContext());
                        } else {

                            String selectedProbeNameTemp = "All Probes";
                            String selectedProbeIdTemp = "All Probes";
                            String isCentral = "false";

                            ProbeSelectionViewModelKt.updateSelectedProbeAndDownDevicesWidget(selectedProbeNameTemp, selectedProbeIdTemp, isCentral, getApplicationContext());
                        }
                    }

                    HashMap<String, String> devicelistclicked = new HashMap<String, String>();
                    devicelistclicked.put("widgetClicked", "alarmDetailClicked");

                    AppticsEvents.INSTANCE.addEvent(ZAEvents.ALARM_WIDGET.WIDGET_CLICKED, HashMapAsJsonKt.asJson(devicelistclicked));

                    // baseFragment is set to a new AlarmDetailsFragment, which onActivityResult
                    // can show later. The container itself gets an alarm pager for the entity in
                    // detail_id1.
                    baseFragment = new AlarmDetailsFragment();
                    Bundle alarmbundle = new Bundle();
                    alarmbundle.putString("entity", intent.getStringExtra("detail_id1"));
                    OPMUtil.INSTANCE.setDetailsData(null);
                    alarmbundle.putString("fragment", "AlarmsFragment1");

                    CommonDetailsPagerFragment alrm_detail = new CommonDetailsPagerFragment();
                    alrm_detail.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm;
                    alrm_detail.setArguments(alarmbundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, alrm_detail);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    // executePendingTransactions applies the commit immediately, so the detail
                    // screen is in place before the rest of onCreate runs.
                    fragmentManager.executePendingTransactions();
                }
            }
        }

        // Notification launches check the login flag in the default shared preferences, which is
        // false when absent. Logged-out users go to login; others get the alarm pager for
        // detail_id, marked as coming from a notification.
        if (navigation_from_fcm != null) {

            OPMDelegate.dINSTANCE.setSeveritycolors(null);

            boolean isLoggedin = PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("loginvalue", false);
            if (!isLoggedin) {
                AppticsEvents.INSTANCE.addEvent(ZAEvents.NOTIFICATION.ZA_NOTIFY_TRAVERSED_TO_LOGIN_PAGE);

                OPMUtil.INSTANCE.navigateToLogin(this);
            } else {

                baseFragment = new AlarmDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("entity", navigation_from_fcm);
                OPMUtil.INSTANCE.setDetailsData(null);
                bundle.putString("fragment", "AlarmsFragment1");
                bundle.putString(getString(R.string.from_notification_to_alarmdetail_page), "true");

                CommonDetailsPagerFragment alrm_detail = new CommonDetailsPagerFragment();
                alrm_detail.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm;
                alrm_detail.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, alrm_detail);
                transaction.addToBackStack(null);
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        }


        settingUtil.application = OPMDelegate.dINSTANCE;
        ThemeManager.getInstance().settingsBackground = getResources().getColor(R.color.refresh_color1);
        themechanged = OPMDelegate.dINSTANCE.readEncryptedValue("themechange", "false");
        screenshotstatuschanged = OPMDelegate.dINSTANCE.readEncryptedValue("screenshotrulechanged", "false");

        // When the theme or screenshot setting has just changed, the user profile tab is selected
        // so that screen shows again. Otherwise, a pending app lock setup is completed once.
        if (themechanged.equalsIgnoreCase("true")) {
            BottomNavigationView view = getNavigation();

            view.setSelectedItemId(R.id.user_profile);

        } else if (screenshotstatuschanged.equalsIgnoreCase("true")) {
            BottomNavigationView view = getNavigation();

            view.setSelectedItemId(R.id.user_profile);

        } else if (OPMDelegate.dINSTANCE.applockinitiated) {

            // Only forgotPin and maxAttemptsReached act: both wipe the app lock settings and data,
            // delete the push token and log out. The other callbacks do nothing.
            settingUtil.appLockListener = new AppLockListener() {
                @Override
                public void passcodeOn() {

                }

                @Override
                public void passcodeChange() {

                }

                @Override
                public void passcodeOnboardOn() {

                }

                @Override
                public void passcodeOff() {

                }

                @Override
                public void forgotPin(int i) {
                    AppLockUtil.clearAllAppLockSettings();
                    AppLockUtil.clearAppLockData();
                    NotificationUtils.INSTANCE.forceDeleteFirebaseToken();
                    Logout();
                }

                @Override
                public void onAutoUnlocked() {

                }

                @Override
                public void maxAttemptsReached(int i) {
                    AppLockUtil.clearAllAppLockSettings();
                    AppLockUtil.clearAppLockData();
                    NotificationUtils.INSTANCE.forceDeleteFirebaseToken();
                    Logout();
                }

                @Override
                public void durationStatus(int i) {

                }

                @Override
                public void fingerprintOff() {

                }

                @Override
                public void fingerprintOn() {

                }

                @Override
                public void successAttempt(int i) {

                }
            };

            // Creates the app lock with this listener, theme and icon, then clears
            // applockinitiated so later creations skip this branch until the flag is set again.
            settingUtil.appLockInstance = AppLock.getInstance(OPMDelegate.dINSTANCE, settingUtil.appLockListener, new AppLockThemeUtil(), R.drawable.ic_launcher_foreground_opm);


            OPMDelegate.dINSTANCE.applockinitiated = false;

        }
        // is_tablet is persisted after the first report, so the tablet event is logged once until
        // that preference is cleared.
        if (OPMDelegate.dINSTANCE.isTablet() && OPMDelegate.dINSTANCE.readEncryptedValue("is_tablet", "false").equals("false")) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Home.Is_Tablet_User);
            OPMDelegate.dINSTANCE.writeSharedPreferences("is_tablet", "true");
        }

        // When the consent flag reads "true" (its default), crash sharing is switched on and the
        // privacy reset flag is written "false". Otherwise the reset flag is only turned to
        // "false" if it still reads "true".
        if (OPMDelegate.dINSTANCE.readEncryptedValue("userConsent_3_3_6", "true").equals("true")) {
            OPMDelegate.dINSTANCE.writeSharedPreferences("crashshare", "true");
            OPMDelegate.dINSTANCE.writeSharedPreferences("privacy_reset_2.8.61", "false");
        } else if (OPMDelegate.dINSTANCE.readEncryptedValue("privacy_reset_2.8.61", "true").equals("true")) {
            OPMDelegate.dINSTANCE.writeSharedPreferences("privacy_reset_2.8.61", "false");
        }

        try {
            // Checks whether to show an app update prompt; any failure is ignored so startup
            // continues.
            AppticsInAppUpdates.INSTANCE.checkAndShowVersionAlert(this);
        } catch (Exception e) {
        }

        // The licence view model is scoped to this activity, so fragments that request it through
        // this activity share the same instance.
        licenceViewModel = new ViewModelProvider(this).get(LicenceManageViewModel.class);

        bottomNavigationView.setBackgroundColor(getColor(R.color.color_white));


        OPMAPMUTILS.INSTANCE.activity = this;

        // Requests notification permission if needed; the callback only returns Unit. Permission
        // results arrive in onRequestPermissionsResult.
        NotificationUtils.INSTANCE.checkForNotificationPermission(this, () -> {
            return Unit.INSTANCE;
        });

      // Central setups fetch the probe list at startup; failures are ignored.
      if(OPMDelegate.dINSTANCE.isCentral()) try {
        OPMUtil.INSTANCE.getProbes();
      }catch (Exception e){}
    }

    /**
     * Only request code 1001 is handed to NotificationUtils; other results only reach the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {

            NotificationUtils.INSTANCE.handleNotificationPermissionRequestResult(requestCode, grantResults);

        }
    }

    /**
     * Static, so it can run without an activity instance. It reads the API key from the encrypted
     * login_api value and fans LoginUtil's server, port, user, domain and build number out to each
     * module. NotificationUtils takes its product context from UserInfo, so UserInfo.init must run
     * before that step. A failing init is ignored, and the product context is still read.
     */
    public static void initializeModules(Application application) {
        String appName = LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE, "login_api", "");
        boolean isDemoConnected = LoginHelper.INSTANCE.readEncryptedValueForLogin(application, "isDemoConnected", "false").equals("true");
        OPMAPMUTILS.INSTANCE.apmServerName = LoginUtil.INSTANCE.serverName;
        // The APM domain is fixed to https here regardless of LoginUtil.domainString; a
        // notification launch in onCreate may then overwrite it with the stored domain.
        OPMAPMUTILS.INSTANCE.apmDomainString = "https";

        NCMUtil.application = OPMDelegate.dINSTANCE;
        NCMUtil.INSTANCE.setApiKey(appName);
        NCMUtil.INSTANCE.setServerPort(String.valueOf(LoginUtil.INSTANCE.port));
        NCMUtil.INSTANCE.setServerName(LoginUtil.INSTANCE.serverName);
        NCMUtil.INSTANCE.setDomainString(LoginUtil.INSTANCE.domainString);
        NCMUtil.INSTANCE.setBuildNoStr(String.valueOf(OPMDelegate.dINSTANCE.getBuildNumFromApp()));

        OPUtil.application = OPMDelegate.dINSTANCE;
        OPUtil.INSTANCE.writeSharedPreferences("isDemoConnected", String.valueOf(isDemoConnected));
        OPUtil.INSTANCE.setApiKey(appName);
        OPUtil.INSTANCE.setServerName(LoginUtil.INSTANCE.serverName);
        OPUtil.INSTANCE.setServerPort(String.valueOf(LoginUtil.INSTANCE.port));
        OPUtil.INSTANCE.setUserName(LoginUtil.INSTANCE.userName);
        OPUtil.INSTANCE.setDomainString(LoginUtil.INSTANCE.domainString);
        OPUtil.INSTANCE.setBuildNoStr(String.valueOf(OPMDelegate.dINSTANCE.getBuildNumFromApp()));

        try {
            UserInfo.INSTANCE.init(OPMDelegate.dINSTANCE, LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName, String.valueOf(LoginUtil.INSTANCE.port), LoginUtil.INSTANCE.userName);
        } catch (Exception e) {
        }



        LoginActivity.Companion.initFWAModules(application);

        NotificationUtils.application = application;
        NotificationUtils.INSTANCE.setProduct(Product.OPM);
        NotificationUtils.INSTANCE.setApiKey(appName);
        NotificationUtils.INSTANCE.setBuildNoStr(String.valueOf(OPMDelegate.dINSTANCE.getBuildNumFromApp()));
        NotificationUtils.INSTANCE.setTimeZone(LoginHelper.INSTANCE.readEncryptedValue(application, "timezone", null));
        // Notification taps are directed to this activity class.
        NotificationUtils.INSTANCE.setTargetActivityClassName(SliderBaseActivity.class.getName());
        NotificationUtils.INSTANCE.setProductContext(UserInfo.INSTANCE.getProductContext());

        if (!APIHelper.INSTANCE.isServiceInitialized()) {
            try {
                APIHelper.INSTANCE.initialize();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Signs the user out step by step: clears NCM data and the login flag, removes the tab order
     * plus the severity and device keys, blanks the stored password and deletes the API key. It
     * then refreshes widgets, resets OPMDelegate, notifies UserInfo, logs the event and opens
     * login. Everything runs in one try block, so a failure at any step skips all later steps,
     * including the move to login.
     */
    private void Logout() {


        try {
            NCMUtil.INSTANCE.clearData();

            OPMDelegate.dINSTANCE.setiLogin(false);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit();
            editor.putBoolean("loginvalue", false);

            // Removing "one" to "four" makes the next onCreate fall back to the default tab order.
            editor.remove("one");
            editor.remove("two");
            editor.remove("three");
            editor.remove("four");
            editor.remove("first_entry");
            editor.remove("critical");
            editor.remove("trouble");
            editor.remove("attention");
            editor.remove("clear");
            editor.remove("down");
            editor.remove("saved_devices");
            editor.apply();
            OPMDelegate.dINSTANCE.writeSharedPreferences("login_password", "");
            OPMUtil.INSTANCE.deleteApiKey(getApplicationContext());
            try {
                if (getApplicationContext() != null) {
                    // Calls onUpdate directly with every placed collection widget ID, so widgets
                    // are redrawn right away rather than through a broadcast.
                    int appWidgetIds[] = AppWidgetManager.getInstance(getApplicationContext()).
                            getAppWidgetIds(new ComponentName(getApplicationContext(), CollectionWidget.class));

                    CollectionWidget widget = new CollectionWidget();
                    widget.onUpdate(getApplicationContext(),
                            AppWidgetManager.getInstance(getApplicationContext()),
                            appWidgetIds);
                }
            } catch (Exception e) {

            }

            // Reset the delegate's public state by field type
            for (Field field : OPMDelegate.class.getFields()) {
                // Resets every public field of OPMDelegate, including inherited ones, on the
                // shared instance. Four named booleans are matched by their full field description
                // and set to true. They must be checked before the boolean type case, or they
                // would be set to false. Remaining fields are reset by type: boolean[] to {false},
                // String to null, List to [false], JSONObject to an empty object, boolean and
                // Boolean to false. Other types keep their value, and a field that cannot be set
                // is skipped.
                try {
                    if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.alaramonce")) {
                        field.set(OPMDelegate.dINSTANCE, true);
                    } else if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.eventonce")) {
                        field.set(OPMDelegate.dINSTANCE, true);
                    } else if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitorinterface")) {
                        field.set(OPMDelegate.dINSTANCE, true);
                    } else if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitordevice")) {
                        field.set(OPMDelegate.dINSTANCE, true);
                    } else if ((field.getType().getCanonicalName().equals("boolean[]"))) {
                        field.set(OPMDelegate.dINSTANCE, new boolean[]{false});
                    } else if ((field.getType().getCanonicalName().equals("java.lang.String"))) {
                        field.set(OPMDelegate.dINSTANCE, null);
                    } else if ((field.getType().getCanonicalName().equals("java.util.List"))) {
                        List<Boolean> list = new ArrayList<Boolean>();
                        list.add(false);
                        field.set(OPMDelegate.dINSTANCE, list);
                    } else if ((field.getType().getCanonicalName().equals("org.json.JSONObject"))) {
                        field.set(OPMDelegate.dINSTANCE, new JSONObject());
                    } else if ((field.getType().getCanonicalName().equals("boolean"))) {
                        field.set(OPMDelegate.dINSTANCE, false);
                    } else if ((field.getType().getCanonicalName().equals("java.lang.Boolean"))) {
                        field.set(OPMDelegate.dINSTANCE, false);
                    }
                } catch (Exception e) {
                }
            }

            UserInfo.INSTANCE.onLogout();

            customproperty.put("Applock", "Logout");
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Logout.App_Logout);

            // Navigation to login is the last step, after all state has been cleared.
            OPMUtil.INSTANCE.navigateToLogin(SliderBaseActivity.this);

        } catch (Exception e) {
        }
    }

    // Initialize the views
    private void initViews() {

        // Removes the toolbar's content insets, padding and navigation icon, so the custom title
        // view starts at the toolbar's edges.
        toolbar = findViewById(R.id.tool_bar);

        toolbar.setContentInsetsAbsolute(0, 0);

        toolbar.getContentInsetEnd();
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setNavigationIcon(null);

        // fragmentManager must be set here, before any transaction in onCreate or switchContent
        // uses it.
        fragmentManager = getSupportFragmentManager();


        //Bottom NavView Listeners
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Back stack changes toggle the up arrow through the listener below.
        getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);


    }

    /**
     * Hides home and up when the back stack empties, and shows the back arrow while any entry
     * remains, unless isbackpressed asks to skip one change. mActionBar comes from initActionBar,
     * which onCreate runs before pushing any fragment.
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener
            = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

            if (isbackpressed) isbackpressed = false;
            else {
                if (backStackEntryCount == 0) {
                    mActionBar.setDisplayShowHomeEnabled(false);
                    mActionBar.setDisplayHomeAsUpEnabled(false);
                    mActionBar.setHomeButtonEnabled(false);

                } else {

                    // The up arrow is shown only when the drawable resolves; otherwise the
                    // indicator stays as it was.
                    Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_opm, null);
                    if (upArrow != null) {
                        Drawable wrapDrawable = DrawableCompat.wrap(upArrow);
                        mActionBar.setHomeAsUpIndicator(wrapDrawable);
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    }

                }
            }


        }
    };

    /**
     * Sets a SpannableString title by slot: slots 0 to 3 take one to four, and any later slot
     * takes the more title. Submenu items get the title of their parent's slot.
     */
    private void applyFontToMenuItem(MenuItem mi, int i) {

        if (i == 0)
            mi.setTitle(new SpannableString(one));
        else if (i == 1)
            mi.setTitle(new SpannableString(two));
        else if (i == 2)
            mi.setTitle(new SpannableString(three));
        else if (i == 3)
            mi.setTitle(new SpannableString(four));
        else
            mi.setTitle(new SpannableString(getString(R.string.more_title)));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns null unless an instance is between onResume and onPause.
     */
    public static Activity getInstance() {
        return currentActivtiy;
    }


    @Override
    protected void onPause() {

        try {
            super.onPause();
            currentActivtiy = null;
        } catch (Exception e) {

        }
    }

    private void closeDrawer() {

    }


    // Sets custom actions in the action bar
    private void initActionBar() {


        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears every other display flag,
            // including home and title; title display is enabled again below.
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            atitle.setText(getString(R.string.app_name));
            atitle.setTypeface(monserrat_semiBold);

            mActionBar.setIcon(null);
            mActionBar.setCustomView(vactionbar, actionBarParams);
            mActionBar.setDisplayShowTitleEnabled(true);


        }

    }

    // Initialize the fragment
    private void initFragment() {
        // A restart that carries slot 4 selects slot 4 through the listener. Otherwise, slot 0's
        // title picks the first fragment from dashboard, alarms, monitoring, flow analysis, APM or
        // tools.
        if (getIntent().hasExtra(getString(R.string.sliderbase_activity_recreate_bottom_nav_position_label)) &&
                getIntent().getIntExtra(getString(R.string.sliderbase_activity_recreate_bottom_nav_position_label), 0) == 4) {
            // currentFragmentTitle is set before the selection, so onNavigationItemSelected has a
            // previous title for its icon lookup.
            currentFragmentTitle = getString(R.string.dashboard_text);
            Menu menu = bottomNavigationView.getMenu();
            MenuItem item = menu.getItem(4);
            bottomNavigationView.setSelectedItemId(item.getItemId());
        } else {

            Menu m = bottomNavigationView.getMenu();
            if (m.getItem(0).getTitle().toString().equals(getString(R.string.dashboard_text))) {
                baseFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Home", "true");

                baseFragment.setArguments(bundle);
            } else if (m.getItem(0).getTitle().toString().equals(getString(R.string.alarms_title))) {

                baseFragment = new AlarmsMainFragment();

            } else if (m.getItem(0).getTitle().toString().equals(getString(R.string.bottom_navigation_monitoring_label))) {
                baseFragment = new MonitoringFragment();
            } else if (m.getItem(0).getTitle().toString().equals(getString(R.string.bottom_navigation_netflow_label))) {
                baseFragment = new FlowAnalysisFragment();
            } else if (m.getItem(0).getTitle().toString().equals(getString(R.string.bottom_navigation_apm_label))) {
                baseFragment = new AppManagerFragment();
            } else if (m.getItem(0).getTitle().toString().equals(getString(R.string.tools))) {
                baseFragment = new ToolsFragment();
            }
            // Records slot 0's title so the next selection knows which icon to put back.
            currentFragmentTitle = m.getItem(0).getTitle().toString();

            baseFragment.setActionBarListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, baseFragment);
            transaction.commit();
            // Marks the dashboard item checked by its ID, whichever title slot 0 shows.
            bottomNavigationView.getMenu().findItem(R.id.dash_dashboard).setChecked(true);
        }
    }


    // Handle navigation item selected events
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Picks the icon for the tab being left, based on currentFragmentTitle, with the tools
        // icon as fallback for unknown titles. It goes onto the item at previous_pos when a new
        // fragment opens. currentFragmentTitle must be non-null here, which initFragment ensures.
        previousTitle = currentFragmentTitle;
        Drawable itemdrawable = null;
        if (previousTitle.equals(getString(R.string.dashboard_text))) {
            itemdrawable = getResources().getDrawable(R.drawable.dashboard);


        } else if (previousTitle.equals(getString(R.string.alarms_title))) {
            itemdrawable = getResources().getDrawable(R.drawable.alarm_new);

        } else if (previousTitle.equals(getString(R.string.bottom_navigation_monitoring_label))) {
            itemdrawable = getResources().getDrawable(R.drawable.inventory);

        } else if (previousTitle.equals(getString(R.string.bottom_navigation_netflow_label))) {
            itemdrawable = getResources().getDrawable(R.drawable.nfa_svg);

        } else if (previousTitle.equals(getString(R.string.more_title))) {
            itemdrawable = getResources().getDrawable(R.drawable.more);

        } else if (previousTitle.equals(getString(R.string.bottom_navigation_apm_label))) {
            itemdrawable = getResources().getDrawable(R.drawable.ic_apm_b);

        } else if (previousTitle.equalsIgnoreCase(getString(R.string.tools))) {

            itemdrawable = getResources().getDrawable(R.drawable.ic_tools_b);
        } else if (previousTitle.equalsIgnoreCase(getString(R.string.bottom_navigation_ncm_label))) {

            itemdrawable = getResources().getDrawable(R.drawable.config);
        } else if (previousTitle.equalsIgnoreCase(getString(R.string.bottom_navigation_oputils_label))) {

            itemdrawable = getResources().getDrawable(R.drawable.ipam_icon_s);
        } else if (previousTitle.equalsIgnoreCase(getString(R.string.bottom_navigation_fwa_label))) {

            itemdrawable = getResources().getDrawable(R.drawable.firewall_svg_new);
        } else {

            itemdrawable = getResources().getDrawable(R.drawable.ic_tools_b);
        }
        Menu menu = bottomNavigationView.getMenu();

        if (currentFragmentTitle != null && currentFragmentTitle.equals(menuItem) && (!currentFragmentTitle.equals(getString(R.string.dash_scanner)))) {
            closeDrawer();
            return false;
        }

        // Maps item IDs to slot indexes. The application manager and flow monitoring IDs both give
        // 3, and an unrecognised ID leaves current_pos at its last value. Selecting the slot
        // already stored in previous_pos only returns true.
        if (menuItem.getItemId() == R.id.dash_dashboard) {
            current_pos = 0;
        } else if (menuItem.getItemId() == R.id.dash_alarm) {
            current_pos = 1;
        } else if (menuItem.getItemId() == R.id.monitoring_s) {
            current_pos = 2;
        } else if (menuItem.getItemId() == R.id.appmanager_s) {
            current_pos = 3;
        } else if (menuItem.getItemId() == R.id.flowmonitoring_s) {
            current_pos = 3;
        } else if (menuItem.getItemId() == R.id.user_profile) {
            current_pos = 4;
        }

        if (current_pos != previous_pos) {

            // The fragment is chosen by the tapped item's title, not its ID, because onCreate
            // rearranges slot titles at run time. An unmatched title, such as the more title,
            // opens the user profile.
            if (menuItem.getTitle().toString().equals(getString(R.string.dashboard_text))) {
                baseFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Home","false");

                baseFragment.setArguments(bundle);
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.Dashboard);
                menuItem.setIcon(getResources().getDrawable(R.drawable.dashboard));
                menu.getItem(previous_pos).setIcon(itemdrawable);

            } else if (menuItem.getTitle().toString().equals(getString(R.string.alarms_title))) {
                // A pending "Alarms" text extra is consumed here: it is removed from the launch
                // intent, so only the first alarms selection after such a launch applies its
                // filtertype.
                Intent intent = getIntent();
                String action = intent.getStringExtra("text");
                intent.removeExtra("text");
                if (action != null) {
                    if (action.equalsIgnoreCase("Alarms")) {
                        Bundle filterBundle = new Bundle();
                        filterBundle.putString("list", "filter");
                        filterBundle.putString("filtertype", intent.getStringExtra("filtertype"));
                        baseFragment = new AlarmsMainFragment();
                        baseFragment.setArguments(filterBundle);
                    } else {
                        baseFragment = new AlarmsMainFragment();
                    }
                } else {
                    baseFragment = new AlarmsMainFragment();
                }

                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.Alarms);
                menuItem.setIcon(getResources().getDrawable(R.drawable.alarm_new));
                menu.getItem(previous_pos).setIcon(itemdrawable);

            } else if (menuItem.getTitle().toString().equals(getString(R.string.bottom_navigation_monitoring_label))) {
                baseFragment = new MonitoringFragment();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.Inventory);
                menuItem.setIcon(getResources().getDrawable(R.drawable.inventory));
                menu.getItem(previous_pos).setIcon(itemdrawable);
            } else if (menuItem.getTitle().toString().equals(getString(R.string.bottom_navigation_netflow_label))) {
                baseFragment = new FlowAnalysisFragment();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.FlowAnalysis);
                menuItem.setIcon(getResources().getDrawable(R.drawable.nfa_svg));
                menu.getItem(previous_pos).setIcon(itemdrawable);
            } else if (menuItem.getTitle().toString().equals(getString(R.string.bottom_navigation_apm_label))) {
                baseFragment = new AppManagerFragment();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.APM);
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_apm_b));
                menu.getItem(previous_pos).setIcon(itemdrawable);

            } else if (menuItem.getTitle().toString().equals(getString(R.string.tools))) {
                baseFragment = new ToolsFragment();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.Tools);
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_tools_b));
                menu.getItem(previous_pos).setIcon(itemdrawable);
            } else if (menuItem.getTitle().toString().equals(getString(R.string.bottom_navigation_ncm_label))) {
                baseFragment = new NCMFragment();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.NCM);

                menuItem.setIcon(getResources().getDrawable(R.drawable.config));
                menu.getItem(previous_pos).setIcon(itemdrawable);

            } else if (menuItem.getTitle().toString().equals(getString(R.string.bottom_navigation_oputils_label))) {
                baseFragment = new OpUtilsLandingPage();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.OPUTILS);
                menuItem.setIcon(getResources().getDrawable(R.drawable.ipam_icon_s));
                menu.getItem(previous_pos).setIcon(itemdrawable);
            } else if (menuItem.getTitle().toString().equals(getString(R.string.bottom_navigation_fwa_label))) {
                baseFragment = new FirewallOPMFragment();

                menuItem.setIcon(getResources().getDrawable(R.drawable.firewall_svg_new));
                menu.getItem(previous_pos).setIcon(itemdrawable);
            } else {
                baseFragment = new UserProfile();
                menuItem.setIcon(getResources().getDrawable(R.drawable.more));
                menu.getItem(previous_pos).setIcon(itemdrawable);

            }
            currentFragmentTitle = menuItem.getTitle().toString();
            // For the barcode item, the method returns before switching content and before
            // updating previous_pos, although currentFragmentTitle already holds that item's
            // title.
            if (menuItem.getItemId() == R.id.dash_barcode) {

                return false;
            }

            previousPosition = menuItem.getItemId();

            switchContent(baseFragment);

        }
        // previous_pos follows current_pos even when nothing was switched.
        previous_pos = current_pos;
        return true;
    }

    /**
     * Logs the new shake-for-feedback state, read back from AppticsSettingsUtil after the user's
     * toggle.
     */
    @Override
    public void shakeToReportClicked() {
        if (AppticsSettingsUtil.INSTANCE.isShakeForFeedbackEnabled()) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.ShakeToFeedback_On);
        } else AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.ShakeToFeedback_Off);
    }

    /**
     * Logs the crash reporting state read back from AppticsSettingsUtil.
     */
    @Override
    public void crashReportClicked() {
        if (AppticsSettingsUtil.INSTANCE.isCrashReportingEnabled()) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.CrashReport_On);
        } else AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.CrashReport_Off);
    }

    /**
     * Logs the usage tracking state read back from AppticsSettingsUtil.
     */
    @Override
    public void shareReportClicked() {
        if (AppticsSettingsUtil.INSTANCE.isUsageTrackingEnabled()) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.UsageStats_On);
        } else AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.UsageStats_Off);
    }

    /**
     * A checked switch sets FLAG_SECURE on this window, which blocks screenshots and screen
     * recording of it; an unchecked switch clears the flag. The stored preference and
     * SettingUtil.screenshotstatus both follow the switch state.
     */
    @Override
    public void screenshotClicked(SwitchMaterial switchMaterial) {
        Window window = getWindow();
        if (switchMaterial.isChecked()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            OPMDelegate.dINSTANCE.writeSharedPreferences("ScreenShot_Allow", "true");
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            OPMDelegate.dINSTANCE.writeSharedPreferences("ScreenShot_Allow", "false");
        }

        OPMDelegate.dINSTANCE.fromslidertoprivacy = false;
        SettingUtil.INSTANCE.screenshotstatus = switchMaterial.isChecked();

    }

    /**
     * Deletes the push token and runs Logout, then opens login with the forced logout dialog flag
     * and finishes this activity; any exception stops the sequence where it occurs.
     */
    @Override
    public void onForceLogout() {
        try {
            NotificationUtils.INSTANCE.forceDeleteFirebaseToken();
            Logout();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("showForceLogoutDialog", true);
            startActivity(intent);
            finish();
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the container without adding to the back stack, so back does not undo tab switches.
     * commitAllowingStateLoss lets this run after state has been saved, at the cost of losing the
     * change if the activity is restored.
     */
    public void switchContent(BaseFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
        fragment.setActionBarListener(this);

        closeDrawer();
    }


    /**
     * Rebuilds the options menu and puts the action bar back into standard navigation with its
     * title shown.
     */
    private void setActionBarNavigationList() {
        supportInvalidateOptionsMenu();
        actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * With entries on the back stack, up pops one by calling the superclass back handling
     * directly, skipping this class's onBackPressed. It unlocks the drawer when the last entry is
     * popped. With no entries, the default up handling runs.
     */
    @Override
    public boolean onSupportNavigateUp() {
        int backStackEntryMatch = fragmentManager.getBackStackEntryCount();
        if (backStackEntryMatch > 0) {
            try {

                super.onBackPressed();
                if (backStackEntryMatch == 1) unLockDrawer();

            } catch (Exception e) {
            }
            return true;
        }

        return super.onSupportNavigateUp();
    }

    /**
     * At the root, with an empty back stack, back closes an open drawer or otherwise moves the
     * task to the background instead of finishing, so the activity stays alive. Popping the last
     * entry unlocks the drawer first.
     */
    @Override
    public void onBackPressed() {
        int backStackEntryMatch = fragmentManager.getBackStackEntryCount();
        if (backStackEntryMatch == 0) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else moveTaskToBack(true);
            return;
        }
        else if ((backStackEntryMatch >= 1) && (backStackEntryMatch == 1)) {
            unLockDrawer();
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {

        }
    }

    /**
     * Locks the drawer closed and hides the bottom bar and its divider; showNavigation reverses
     * the bar part.
     */
    public void hideDrawer() {
        try {
            if (drawerLayout != null)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (bottomNavigationView != null)
                bottomNavigationView.setVisibility(View.GONE);
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Also restores clickability, which disableBottom turns off.
     */
    public void showNavigation() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.setClickable(true);
        }
        if (lineView != null) {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    public BottomNavigationView getNavigation() {

        return bottomNavigationView;
    }

    /**
     * Keeps the bar visible but stops it accepting clicks.
     */
    public void disableBottom() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.setClickable(false);
        }
    }


    public void unLockDrawer() {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void lockDrawer() {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The built-in action bar title is cleared to an empty string, because the visible title is
     * the custom view's text.
     */
    public void setActionBarTitle(String title) {
        actionBar = getSupportActionBar();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("");
    }

    @Override
    public void setActionBarTitle(String title, boolean isActionbarVisible, boolean isListNav) {

    }

    /**
     * Every result goes to the in-app update helper first. For request code 0, a result other than
     * OK shows baseFragment again and restores previousTitle; when there is no fragment or bar, it
     * falls back to the dashboard title.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        AppticsInAppUpdates.INSTANCE.doOnActivityResult(requestCode, resultCode);

        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    intent.getStringExtra("SCAN_RESULT");
                } else {
                    if (baseFragment != null && bottomNavigationView != null) {
                        switchContent(baseFragment);
                        if (previousTitle != null)
                            currentFragmentTitle = previousTitle;
                    } else {
                        currentFragmentTitle = getString(R.string.dashboard_text);
                    }
                }
                break;
        }
    }

    /**
     * Hides the keyboard only when a view has focus; HIDE_NOT_ALWAYS leaves it up if it was forced
     * open.
     */
    public void hideKeyboard() {


        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }


    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(navigationView);
    }

    /**
     * Records the current masked night mode in OPMDelegate on every resume; the next onCreate
     * reads it for the settings module's dark mode.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            currentActivtiy = this;
            OPMDelegate.dINSTANCE.isdarkmode = isDarkTheme(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Broadcasts the standard widget update action to the CollectionWidget receiver with all of
     * its placed IDs; an empty ID array is still sent.
     */
    public void updateWidget() {
        try {
            Intent i = new Intent(getApplicationContext(), CollectionWidget.class);
            i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager mgr = AppWidgetManager.getInstance(getApplicationContext());
            int[] ids = mgr.getAppWidgetIds(new ComponentName(getApplicationContext(), CollectionWidget.class));
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(i);
        } catch (Exception e) {
        }
    }

    /**
     * Only called for changes this activity handles itself. When the theme follows the system and
     * the orientation is unchanged, the change is treated as a theme switch: the activity restarts
     * with its intent, the stored orientation resets to portrait and dashboard is selected.
     * Example: rotating from portrait to landscape only records landscape. A later dark mode
     * toggle while in landscape then matches the stored orientation, so it restarts the activity.
     * With a forced theme, only the orientation is recorded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String theme_mode = OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", "-1");
        boolean orientationChanged = OPMDelegate.dINSTANCE.currentOrientation != newConfig.orientation;
        OPMDelegate.dINSTANCE.currentOrientation = newConfig.orientation;

        if (theme_mode.equalsIgnoreCase("-1") && !orientationChanged) {
            OPMDelegate.dINSTANCE.configchanged = true;
            OPMDelegate.dINSTANCE.currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            Intent i = getIntent();
            finish();
            startActivity(i);


            BottomNavigationView view = getNavigation();


            view.setSelectedItemId(R.id.dash_dashboard);

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * Returns only the night bits of uiMode: UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
     * UI_MODE_NIGHT_UNDEFINED.
     */
    public int isDarkTheme(Activity activity) {
        int currentNightMode = activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode;
    }

    /**
     * Drawer toggle tied to the activity's toolbar. It rebuilds the action bar title when the
     * drawer closes and shows the app name while the drawer is open.
     */
    private class OpManagerActionBarToggle extends ActionBarDrawerToggle {

        OpManagerActionBarToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes, int leftMenuContainerId) {

            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);


        }


        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);

            // Alarms: sets the built-in title in Roboto Regular and the custom title text to
            // alarms, then returns before the options menu is rebuilt.
            if (currentFragmentTitle != null && currentFragmentTitle.equals(getString(R.string.alarms_title))) {
                Typeface varel_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                // choose your fonts here
                String customFontFamilyName = "";
                Typeface customTypeface = varel_regular;
                String customTitle = currentFragmentTitle;
                SpannableString title = new SpannableString(customTitle);
                title.setSpan(new CustomTypefaceSpan(customFontFamilyName, customTypeface), 0, title.length(), 18);
                actionBar.setTitle(title);
                actionBar = getSupportActionBar();

                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                atitle.setText(getString(R.string.alarms_title));
                return;
            }

            // Down devices: when OPMUtil reports that no insert is needed for the device list, it
            // only resets the action bar's navigation mode.
            if (currentFragmentTitle != null && (currentFragmentTitle.equals(getString(R.string.down_devices_title)) &&
                    !OPMUtil.INSTANCE.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI))) {
                setActionBarNavigationList();
                return;
            }

            // Otherwise, the built-in title becomes currentFragmentTitle, or the app name when
            // that is null, in Roboto Regular, and the options menu is rebuilt.
            if (currentFragmentTitle == null) {
                Typeface varel_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                // choose your fonts here
                String customFontFamilyName = "";
                Typeface customTypeface = varel_regular;
                String customTitle = getString(R.string.app_name);
                SpannableString title = new SpannableString(customTitle);
                title.setSpan(new CustomTypefaceSpan(customFontFamilyName, customTypeface), 0, title.length(), 18);
                actionBar.setTitle(title);
                actionBar = getSupportActionBar();

                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            } else {
                Typeface varel_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                // choose your fonts here
                String customFontFamilyName = "";
                Typeface customTypeface = varel_regular;
                String customTitle = currentFragmentTitle;
                SpannableString title = new SpannableString(customTitle);
                title.setSpan(new CustomTypefaceSpan(customFontFamilyName, customTypeface), 0, title.length(), 18);
                actionBar.setTitle(title);
            }

            supportInvalidateOptionsMenu();
        }

        /* Called when a drawer has settled in a completely open state */
        @Override
        public void onDrawerOpened(View drawerView) {
            // While the drawer is open, setActionBarTitle empties the built-in title, the options
            // menu is rebuilt and the custom title view is hidden.
            super.onDrawerOpened(drawerView);
            setActionBarTitle(getString(R.string.app_name));
            supportInvalidateOptionsMenu();
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }

    }
}
