/*
 * Builds the app's "More" screen and handles logout and the settings callbacks that reach it.
 * onCreateView inflates the layout once and reads feature flags from encrypted storage.
 * createUnselectedView then fills up to five shortcut rows from the saved bottom-navigation order.
 * Row clicks go through onClick and selectFragmentAndSwitch into switchContent, which swaps the
 * container fragment. As the Listeners and PrivacyListener registered on SettingUtil, this
 * fragment receives the settings callbacks, several of which recreate the activity and leave a
 * "themechange" or "screenshotrulechanged" flag for the next onCreateView. Logout runs callLogout
 * and then Clear_Values, which wipes stored session state before going to login.
 */
package com.calvodex.opm.android.fragments;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calvodex.commonsetting.fragments.AboutUs;
import com.calvodex.commonsetting.fragments.AnalyticsFragmentPlugin;
import com.calvodex.commonsetting.fragments.Libraries;
import com.calvodex.commonsetting.fragments.PersonalizeFragment;
import com.calvodex.commonsetting.fragments.Settings;
import com.calvodex.commonsetting.interfaces.Listeners;
import com.calvodex.commonsetting.interfaces.PrivacyListener;
import com.calvodex.commonsetting.utils.AppticsSettingsUtil;
import com.calvodex.commonsetting.utils.SettingUtil;
import com.calvodex.itom_common.utils.common.UserInfo;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.LoginActivity;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.RecyclerListAdapter;
import com.calvodex.opm.android.fragments.overview.OverViewFragment;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.SimpleItemTouchHelperCallback;
import com.calvodex.opm.android.viewmodels.LicenceManageViewModel;
import com.calvodex.opm.android.viewmodels.LoginActivityViewModel;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.opm.android.widgets.WidgetUpdateHelper;
import com.calvodex.pushnotification.notification.CommonPushNotificationActivity;
import com.calvodex.pushnotification.utils.NotificationUtils;
import com.zoho.applock.AppLockUtil;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.feedback.AppticsFeedback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import module.login.ui.utilities.LoginHelper;
import module.login.ui.utilities.LoginModuleUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends BaseFragment implements View.OnClickListener, Listeners, PrivacyListener {
    private static final int CAMERA_PERMISSION
            = 0;

    /**
     * Label in the custom action bar that toggles reorder mode; its visible text ("edit" or
     * "done") is the mode state that initActionBar reads back.
     */
    TextView edit;
    TextView action_bar_title;
    ActionBar actionBar;
    ActionBar.LayoutParams actionBarLayoutParams;
    /**
     * Stored APM API key; when empty, the default order in createUnselectedView never gets an APM
     * entry even if APM is enabled.
     */
    String isAPMKEYavailable;
    /**
     * The five flags below are loaded once in onCreateView from encrypted values compared
     * case-insensitively with "true", so a missing key reads as false.
     */
    boolean nfaVisible;
    boolean apmVisible;
    boolean ncmVisible;
    boolean oputilsVisible;
    boolean fwaVisible;

    ImageView textView, bottom_choice_image, bottom_choice_image2, bottom_choice_image3, bottom_choice_image4, bottom_choice_image5;
    TextView textView1;
    LinearLayout alarmsLayout;
    FrameLayout toolsdividerFrame;
    LinearLayout toolsLayout;
    LinearLayout ncmLayout;
    LinearLayout oputilsLayout;
    LinearLayout fwaLayout;
    LinearLayout rateUsLayout;
    LinearLayout feedbackLayout;
    LinearLayout featurerequestlayout;
    LinearLayout licenceManagementLayout;
    LinearLayout serverDetailsLayout;
    LinearLayout settingLayout;
    LinearLayout notifyLayout;
    LinearLayout othersLayout;
    TextView logoutTextView;
    View action_bar;
    RecyclerView moreList;
    TextView bottom_choice_text;
    TextView bottom_choice_text2;
    TextView bottom_choice_text3;
    TextView bottom_choice_text4;
    TextView bottom_choice_text5;
    ImageView searchAct;
    String screenshotstatuschanged;
    View loadingView;

    LicenceManageViewModel licenceViewModel;
    TextView licenseCount;

    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    String notification_enabled;
    /**
     * Entries of passedBottomList after the first three; these are the ones rendered in the
     * numbered shortcut rows.
     */
    List<String> tempBottomList = new ArrayList<String>();
    /**
     * Full navigation order, either parsed from the comma-separated "bottom_nav_values" preference
     * or built from defaults; it is also the list handed to the drag adapter.
     */
    List<String> passedBottomList = new ArrayList<String>();
    Typeface varel_regular;
    String checkpoint;
    /**
     * Inflated once and reused, so field references found in onCreateView stay valid when the
     * fragment view is recreated.
     */
    private View parentView;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    boolean from_click = false;
    String themechanged;
    HashMap<String, String> customproperty = new HashMap<String, String>();
    /**
     * Last fragment chosen for display; selectFragmentAndSwitch only overwrites it on a label
     * match, so an unmatched label reuses the previous value.
     */
    BaseFragment fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logout triggered from the profile page asks for confirmation
        SettingUtil.INSTANCE.askConfirmationWhileLogout = true;
    }

    /**
     * Returns the cached parentView on later calls, detached from its old parent, because a View
     * may have only one parent and re-adding it would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // check if the view already exists
        if (parentView == null) {

            // inflate view and obtain an reference
            parentView = inflater.inflate(R.layout.activity_user_profile, null, false);
            alarmsLayout = parentView.findViewById(R.id.alarms_layout);
            toolsLayout = parentView.findViewById(R.id.tools_layout);
            ncmLayout = parentView.findViewById(R.id.ncm_layout);
            oputilsLayout = parentView.findViewById(R.id.oputils_layout);
            fwaLayout = parentView.findViewById(R.id.fwa_layout);
            feedbackLayout = parentView.findViewById(R.id.feedback_layout);
            featurerequestlayout = parentView.findViewById(R.id.feature_request_layout);
            rateUsLayout = parentView.findViewById(R.id.rateus_layout);
            serverDetailsLayout = parentView.findViewById(R.id.server_details_layout);
            loadingView = parentView.findViewById(R.id.pageLoadingView);
            othersLayout = parentView.findViewById(R.id.othersLayout);
            logoutTextView = parentView.findViewById(R.id.logout_label);
            logoutTextView.setOnClickListener(v -> callLogout());
            toolsdividerFrame = parentView.findViewById(R.id.toolsbelow_divider);
            settingLayout = parentView.findViewById(R.id.settings_layout);
            licenceManagementLayout = parentView.findViewById(R.id.licence_management_layout);
            licenseCount = parentView.findViewById(R.id.license_count);

            // Result of this call is not used here.
            LoginModuleUtil.INSTANCE.getBuildNo();

            // The licence row shows only for an Administrator on a server build at or above the
            // given number that is not a probe server; every other case hides it.
            String userRole = OPMDelegate.dINSTANCE.readEncryptedValue("login_user_role", "");
            if (OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128581 && userRole.equals("Administrator")) {
                if (UserInfo.OPM.INSTANCE.isProbeServer()) {
                    licenceManagementLayout.setVisibility(View.GONE);
                } else {
                    licenceManagementLayout.setVisibility(View.VISIBLE);
                }
            } else {
                licenceManagementLayout.setVisibility(View.GONE);
            }

            textView = parentView.findViewById(R.id.alarms_choice);
            moreList = parentView.findViewById(R.id.draglist);
            bottom_choice_text = parentView.findViewById(R.id.bottom_choice_text);
            bottom_choice_text2 = parentView.findViewById(R.id.bottom_choice_text2);
            bottom_choice_text3 = parentView.findViewById(R.id.bottom_choice_text3);
            bottom_choice_text4 = parentView.findViewById(R.id.bottom_choice_text4);
            bottom_choice_text5 = parentView.findViewById(R.id.bottom_choice_text5);
            bottom_choice_image = parentView.findViewById(R.id.bottom_choice_image);
            bottom_choice_image2 = parentView.findViewById(R.id.bottom_choice_image2);
            bottom_choice_image3 = parentView.findViewById(R.id.bottom_choice_image3);
            bottom_choice_image4 = parentView.findViewById(R.id.bottom_choice_image4);
            bottom_choice_image5 = parentView.findViewById(R.id.bottom_choice_image5);


            // The drag list starts hidden and is shown only while the action bar label reads
            // "done" in reorder mode.
            moreList.setHasFixedSize(true);
            moreList.setLayoutManager(new LinearLayoutManager(requireActivity()));
            moreList.setVisibility(View.GONE);


            isAPMKEYavailable = OPMDelegate.dINSTANCE.readEncryptedValue("apm_apikey", "");
            nfaVisible = OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled", "false").equalsIgnoreCase("true");
            apmVisible = OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false").equalsIgnoreCase("true");
            ncmVisible = OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled", "false").equalsIgnoreCase("true");
            oputilsVisible = OPMDelegate.dINSTANCE.readEncryptedValue("isOPUTILSEnabled", "false").equalsIgnoreCase("true");
            fwaVisible = OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled", "false").equalsIgnoreCase("true");


            toolsdividerFrame.setVisibility(View.VISIBLE);

            varel_regular = Typeface.createFromAsset(requireContext().getAssets(), "fonts/Roboto-Regular.ttf");

            //MORE DRAGLIST CREATION

            createUnselectedView();
            RecyclerListAdapter hAdapter = new RecyclerListAdapter(requireActivity(),passedBottomList);
            moreList.setAdapter(hAdapter);
            // The touch helper lets the adapter receive drag and swipe gestures through
            // SimpleItemTouchHelperCallback.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(hAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(moreList);

            LayoutInflater inflator = (LayoutInflater) requireContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // Custom action bar view; initActionBar later installs it on the support action bar.
            action_bar = inflator.inflate( R.layout.action_bar, null );
            searchAct = action_bar.findViewById(R.id.searchActivity);
            searchAct.setVisibility(View.GONE);

            notification_enabled = opmDelegate.readEncryptedValue("notification_enabled", "false");

            // When arguments exist they must hold the "up" key, because requireNonNull throws on a
            // missing value; the value "up" in any case starts logout straight away.
            Bundle bundle = getArguments();
            if (bundle != null) {
                String key = bundle.getString("up");
                if (Objects.requireNonNull(key).equalsIgnoreCase("up")){
                    callLogout();
                }
            }

            initActionBar();

            // Scoped to the activity, so the licence count survives this fragment being replaced
            // and is shared with other fragments of the same activity.
            licenceViewModel = new ViewModelProvider(requireActivity()).get(LicenceManageViewModel.class);

            // Listeners have to be attached before the performClick calls below, otherwise the
            // simulated settings click would do nothing.
            initListeners();

            // A theme change recreates the activity after writing this flag; on the rebuilt screen
            // the bottom bar is hidden and settings are reopened so the user lands back where they
            // made the change. settingslayoutclick clears the flag.
            themechanged = OPMDelegate.dINSTANCE.readEncryptedValue("themechange", "false");
            if(themechanged.equalsIgnoreCase("true")) {
                //creating the event for theme change
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Theme.Theme_Changed);
                ((SliderBaseActivity)requireActivity()).getNavigation().setVisibility(View.GONE);
                settingLayout.performClick();
            }


            // Same return-to-settings path after the screenshot switch restarts the activity; this
            // flag is cleared in analyticsClicked.
            screenshotstatuschanged = OPMDelegate.dINSTANCE.readEncryptedValue("screenshotrulechanged", "false");
            if(screenshotstatuschanged.equalsIgnoreCase("true")) {
                ((SliderBaseActivity)requireActivity()).getNavigation().setVisibility(View.GONE);
                settingLayout.performClick();
            }

        } else {
            // parent view is not null. Detach it from its old parent before returning it
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null)
                parent.removeView(parentView);
        }
        return parentView;
    }
    /**
     * Normalises the order, then fills shortcut rows one to N from entries four onward and hides
     * unused rows. Example with APM and NFA enabled and nothing saved: [Alarms, Monitoring, APM,
     * NetFlow, Tools] gives [NetFlow, Tools], so row one shows NetFlow, row two Tools, and rows
     * three to five are hidden. The list needs at least three entries, since subList throws
     * otherwise.
     */
    private void createUnselectedView() {

        tempBottomList = new ArrayList<String>();
        SharedPreferences myprefs = OPMDelegate.dINSTANCE.preferencesUtil.getPreferences();
        String strSavedBottomOrder = myprefs.getString("bottom_nav_values", null);
        // A saved order wins over the feature flags; the default is built only when nothing has
        // been saved yet.
        if (strSavedBottomOrder != null) {
            passedBottomList  = new ArrayList<String>(Arrays.asList(strSavedBottomOrder.split(",")));
        } else {
            // Default order: Alarms, Monitoring, APM when it has a key and is enabled, NetFlow,
            // NCM, OpUtils and FWA when enabled, and Tools last.
            passedBottomList.add(getResources().getString(R.string.alarms_title));
            passedBottomList.add(getResources().getString(R.string.bottom_navigation_monitoring_label));
            // Reads the APM and NFA flags from storage again rather than using the fields loaded
            // in onCreateView.
            if (!isAPMKEYavailable.isEmpty() && OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false").equalsIgnoreCase("true")) {
                passedBottomList.add(getResources().getString(R.string.bottom_navigation_apm_label));
            }


            if (OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled", "false").equalsIgnoreCase("true")) {
                passedBottomList.add(getResources().getString(R.string.menu_navigation_netflow_label));

            }


            if (ncmVisible) {
                passedBottomList.add(getResources().getString(R.string.menu_navigation_ncm_label));
            }

            if (oputilsVisible) {
                passedBottomList.add(getResources().getString(R.string.menu_navigation_oputils_label));
            }

            if (fwaVisible) {
                passedBottomList.add(getResources().getString(R.string.menu_navigation_fwa_label));
            }

            passedBottomList.add(getResources().getString(R.string.tools));
        }

        // Rewrites the bottom-bar label variants of FWA, NCM, NetFlow and OpUtils to their menu
        // labels, so that setImage and selectFragmentAndSwitch only need to match one spelling.
        for (int i = 0;i < passedBottomList.size();i++) {
            if (passedBottomList.get(i).equalsIgnoreCase(getResources().getString(R.string.bottom_navigation_fwa_label))) {
                passedBottomList.set(i, getResources().getString(R.string.menu_navigation_fwa_label));
            } else if (passedBottomList.get(i).equalsIgnoreCase(getResources().getString(R.string.bottom_navigation_ncm_label))) {
                passedBottomList.set(i, getResources().getString(R.string.menu_navigation_ncm_label));
            } else if (passedBottomList.get(i).equalsIgnoreCase(getResources().getString(R.string.bottom_navigation_netflow_label))) {
                passedBottomList.set(i, getResources().getString(R.string.menu_navigation_netflow_label));
            }else if (passedBottomList.get(i).equalsIgnoreCase(getResources().getString(R.string.bottom_navigation_oputils_label))) {
                passedBottomList.set(i, getResources().getString(R.string.menu_navigation_oputils_label));
            }
        }

        // The first three entries are left out, and only the remainder maps to the shortcut rows.
        tempBottomList = new ArrayList<>(passedBottomList.subList(3, passedBottomList.size()));

        List<ImageView> imageViewList = new ArrayList<ImageView>();

        // Each case shows rows one to N and hides the rest; for five entries no row is hidden.
        // Alarms and tools rows are hidden only when the list is empty or, for tools, when just
        // one entry remains.
        if (!tempBottomList.isEmpty()) {
            if (tempBottomList.size() == 1) {
                bottom_choice_text.setText(tempBottomList.get(0));
                imageViewList.add(bottom_choice_image);
                // With one entry the remainder list can be passed directly, because it already
                // matches the single image view.
                setImage(tempBottomList, imageViewList);
                toolsLayout.setVisibility(View.GONE);
                ncmLayout.setVisibility(View.GONE);
                oputilsLayout.setVisibility(View.GONE);
                fwaLayout.setVisibility(View.GONE);
            } else if (tempBottomList.size() == 2) {
                bottom_choice_text.setText(tempBottomList.get(0));
                bottom_choice_text2.setText(tempBottomList.get(1));
                imageViewList.add(bottom_choice_image);
                imageViewList.add(bottom_choice_image2);

                List<String> list = new ArrayList<String>();
                list.add(tempBottomList.get(0));
                list.add(tempBottomList.get(1));
                setImage(list, imageViewList);
                ncmLayout.setVisibility(View.GONE);
                oputilsLayout.setVisibility(View.GONE);
                fwaLayout.setVisibility(View.GONE);
            } else if (tempBottomList.size() == 3) {
                bottom_choice_text.setText(tempBottomList.get(0));
                bottom_choice_text2.setText(tempBottomList.get(1));
                bottom_choice_text3.setText(tempBottomList.get(2));
                imageViewList.add(bottom_choice_image);
                imageViewList.add(bottom_choice_image2);
                imageViewList.add(bottom_choice_image3);
                List<String> list = new ArrayList<String>();
                list.add(tempBottomList.get(0));
                list.add(tempBottomList.get(1));
                list.add(tempBottomList.get(2));
                setImage(list, imageViewList);
                oputilsLayout.setVisibility(View.GONE);
                fwaLayout.setVisibility(View.GONE);
            } else if (tempBottomList.size() == 4) {
                bottom_choice_text.setText(tempBottomList.get(0));
                bottom_choice_text2.setText(tempBottomList.get(1));
                bottom_choice_text3.setText(tempBottomList.get(2));
                bottom_choice_text4.setText(tempBottomList.get(3));
                imageViewList.add(bottom_choice_image);
                imageViewList.add(bottom_choice_image2);
                imageViewList.add(bottom_choice_image3);
                imageViewList.add(bottom_choice_image4);
                List<String> list = new ArrayList<String>();
                list.add(tempBottomList.get(0));
                list.add(tempBottomList.get(1));
                list.add(tempBottomList.get(2));
                list.add(tempBottomList.get(3));
                setImage(list, imageViewList);
                fwaLayout.setVisibility(View.GONE);
            } else if (tempBottomList.size() == 5) {
                bottom_choice_text.setText(tempBottomList.get(0));
                bottom_choice_text2.setText(tempBottomList.get(1));
                bottom_choice_text3.setText(tempBottomList.get(2));
                bottom_choice_text4.setText(tempBottomList.get(3));
                bottom_choice_text5.setText(tempBottomList.get(4));
                imageViewList.add(bottom_choice_image);
                imageViewList.add(bottom_choice_image2);
                imageViewList.add(bottom_choice_image3);
                imageViewList.add(bottom_choice_image4);
                imageViewList.add(bottom_choice_image5);
                List<String> list = new ArrayList<String>();
                list.add(tempBottomList.get(0));
                list.add(tempBottomList.get(1));
                list.add(tempBottomList.get(2));
                list.add(tempBottomList.get(3));
                list.add(tempBottomList.get(4));
                setImage(list, imageViewList);
            }
        } else {
            alarmsLayout.setVisibility(View.GONE);
            toolsLayout.setVisibility(View.GONE);
            ncmLayout.setVisibility(View.GONE);
            oputilsLayout.setVisibility(View.GONE);
            fwaLayout.setVisibility(View.GONE);
            toolsdividerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the JSON array stored under "topOrder" into a map from item to index; ["a","b"] gives
     * {a=0, b=1}, a duplicate keeps its last index, and the default "[]" gives an empty map.
     * Malformed JSON is rethrown unchecked.
     */
    private static Map<String, Integer> getOrderMap() {
        SharedPreferences myprefs = OPMDelegate.dINSTANCE.preferencesUtil.getPreferences();
        String strSavedTopOrder = myprefs.getString("topOrder", "[]");
        List<String> listMenuItem = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(strSavedTopOrder);
            for (int i = 0; i < jsonArray.length(); i++) {
                listMenuItem.add(jsonArray.optString(i));
            }
        } catch(JSONException e) { throw new RuntimeException(e);}
        Map<String, Integer> order = new HashMap<>();
        for (int i = 0;i < listMenuItem.size();i++) {
            order.put(listMenuItem.get(i), i);
        }
        return order;
    }

    /**
     * Five shortcut rows and the static rows share onClick, which tells them apart by view id.
     */
    private void initListeners() {
        alarmsLayout.setOnClickListener(this);
        toolsLayout.setOnClickListener(this);
        ncmLayout.setOnClickListener(this);
        oputilsLayout.setOnClickListener(this);
        fwaLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        featurerequestlayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        serverDetailsLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        // Registers this fragment on the shared SettingUtil singleton, so callbacks fired by the
        // settings screens (about, logout, theme, screenshot and so on) arrive here.
        SettingUtil.INSTANCE.listeners = this;
        SettingUtil.INSTANCE.privacyListener = this;

        // The licence row bypasses onClick and switchContent and uses the base class switch
        // directly.
        licenceManagementLayout.setOnClickListener(view -> {
            ((SliderBaseActivity)requireActivity()).hideDrawer();
            switchContentFragment(new LicenceManagementFragment());
        });
    }

    /**
     * Called from onCreateView and again from every onResume, so the custom bar is reinstalled
     * each time the screen returns.
     */
    private  void initActionBar() {
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        action_bar.setVisibility(View.VISIBLE);
        if (actionBar!=null) {
            // Allow ActionBar.LayoutParams via setCustomView
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            actionBar.setDisplayShowTitleEnabled(true);
            action_bar_title = action_bar.findViewById(R.id.title);
            edit = action_bar.findViewById(R.id.edit);
            action_bar_title.setText(R.string.more_title);
            action_bar_title.setGravity(Gravity.CENTER);

            actionBarLayoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );

            actionBar.setCustomView(action_bar, actionBarLayoutParams);
            edit.setVisibility(View.VISIBLE);
            // Toggles reorder mode by comparing the label text. Entering edit mode shows the drag
            // list and hides the other rows; pressing done hides the list and rebuilds the rows
            // with createUnselectedView so the new order shows.
            edit.setOnClickListener(v -> {
                if (edit.getText().equals(getResources().getString(R.string.more_actionbar_edit))) {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.More.Edit);
                    moreList.setVisibility(View.VISIBLE);
                    edit.setText(R.string.more_actionbar_done);
                    ((SliderBaseActivity) requireActivity()).hideDrawer();

                    othersLayout.setVisibility(View.GONE);

                    Toast.makeText(getContext(),getString(R.string.sequenceChangeMessage),Toast.LENGTH_SHORT).show();
                } else {
                    moreList.setVisibility(View.GONE);
                    edit.setText(R.string.more_actionbar_edit);
                    ((SliderBaseActivity) requireActivity()).showNavigation();
                    createUnselectedView();
                    othersLayout.setVisibility(View.VISIBLE);
                }

            });
        }
        // Keeps navigation in step with the mode: bottom navigation is shown outside edit mode and
        // the drawer is hidden while editing.
        if (edit.getText().equals(getResources().getString(R.string.more_actionbar_edit))) {
            ((SliderBaseActivity) requireActivity()).showNavigation();
        } else {
            ((SliderBaseActivity) requireActivity()).hideDrawer();
        }
        // This runs after the VISIBLE set above and decides the final state: reordering is offered
        // only when NFA or APM is enabled.
        if (nfaVisible || apmVisible) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the icon of imageViewList[i] from the label bottomList[i]; both lists must be the same
     * length or longer. A label that matches none of the eight known strings leaves the image
     * unchanged.
     */
    private void setImage(List<String> bottomList, List<ImageView> imageViewList) {
        for (int i = 0;i <  bottomList.size();i++) {
            String key = bottomList.get(i);
            if (key.equalsIgnoreCase(getResources().getString(R.string.alarms_title))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.alarm_new));
            } else if (key.equalsIgnoreCase(getResources().getString(R.string.menu_navigation_netflow_label))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.nfa_svg));
            } else if (key.equalsIgnoreCase(getResources().getString(R.string.bottom_navigation_monitoring_label))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.inventory));
            } else if (key.equalsIgnoreCase(getResources().getString(R.string.bottom_navigation_apm_label))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_apm_b));
            } else if (key.equalsIgnoreCase(getResources().getString(R.string.tools))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tools_b));
            } else if (key.equalsIgnoreCase(getResources().getString(R.string.menu_navigation_ncm_label))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.config));
            } else if (key.equalsIgnoreCase(getResources().getString(R.string.menu_navigation_oputils_label))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ipam_icon_s));
            } else if (key.equalsIgnoreCase(getResources().getString(R.string.menu_navigation_fwa_label))) {
                imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.firewall_svg_new));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Row ids map to fixed slot labels: alarms_layout to slot one, tools_layout to two,
        // ncm_layout to three, oputils_layout to four and fwa_layout to five, whatever their
        // layout names suggest.
        switch (v.getId()) {
            case R.id.alarms_layout:
                selectFragmentAndSwitch(bottom_choice_text);
                break;
            case R.id.feature_request_layout:
                // Any failure to open the browser is ignored, but the analytics event below is
                // logged in every case.
                try {
                    Uri roadmapUri = Uri.parse("https://vendor.example/network-monitoring/roadmap.html?featureID=73");
                    Intent roadmapIntent = new Intent(Intent.ACTION_VIEW, roadmapUri);
                    roadmapIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    roadmapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    roadmapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(roadmapIntent);
                } catch (Exception ignored) {
                }
                AppticsEvents.INSTANCE.addEvent(ZAEvents.ROADMAP.ZA_RAISE_FEATURE_PAGE_CLICKED);
                break;
            case R.id.feedback_layout://to send feedback from this application
                AppticsEvents.INSTANCE.addEvent(ZAEvents.More.Feedback);
                AppticsFeedback.INSTANCE.openFeedback(requireActivity());
                break;
            case R.id.ncm_layout:
                selectFragmentAndSwitch(bottom_choice_text3);
                break;
            case R.id.oputils_layout:
                selectFragmentAndSwitch(bottom_choice_text4);
                break;
            case R.id.fwa_layout:
                selectFragmentAndSwitch(bottom_choice_text5);
                break;
            case R.id.rateus_layout:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.More.RateUs);
                // Tries the store app through its market scheme first and falls back to the store
                // web page when no activity handles that scheme.
                Uri uri = Uri.parse("market://details?id=" + requireContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + requireActivity().getPackageName())));
                }
                break;
            case R.id.server_details_layout:
                // Goes through switchContent, which puts ServerDetailsFragment on the back stack
                // under the name "un".
                fragment = new ServerDetailsFragment();
                switchContent(fragment, "un");
                break;
            case R.id.settings_layout:
                ((SliderBaseActivity)requireActivity()).hideDrawer();
                settingslayoutclick();
                break;
            case R.id.tools_layout:
                selectFragmentAndSwitch(bottom_choice_text2);
                break;
        }
    }

    /**
     * Maps the label shown in a slot to its screen and displays it. All labels match
     * case-sensitively except the firewall label, which ignores case. NCM and OpUtils also log a
     * bottom-tab analytics event.
     */
    private void selectFragmentAndSwitch(TextView bottom_choice_text) {
        String key = bottom_choice_text.getText().toString();
        if (key.equals(getResources().getString(R.string.alarms_title))) {
            fragment = new AlarmsMainFragment();
        } else if (key.equals(getResources().getString(R.string.bottom_navigation_monitoring_label))) {
            fragment = new MonitoringFragment();
        } else if (key.equals(getResources().getString(R.string.menu_navigation_netflow_label))) {
            fragment = new FlowAnalysisFragment();
        } else if (key.equals(getResources().getString(R.string.bottom_navigation_apm_label))) {
            fragment = new AppManagerFragment();
        } else if (key.equals(getResources().getString(R.string.tools))) {
            fragment = new ToolsFragment();
        } else if (key.equals(getResources().getString(R.string.menu_navigation_ncm_label))) {
            fragment = new NCMFragment();
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.NCM);
        } else if (key.equals(getResources().getString(R.string.menu_navigation_oputils_label))) {
            fragment = new OpUtilsLandingPage();
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Bottom_Tab.OPUTILS);
        } else if (key.equalsIgnoreCase(getResources().getString(R.string.menu_navigation_fwa_label))) {
            fragment = new FirewallOPMFragment();
        }

        if (fragment != null) {
            switchContent(fragment, "un");
        }

    }

    /**
     * Shows a non-cancelable progress dialog until the logout request reports back, so the user
     * cannot act during logout.
     */
    public void callLogout() {
        final AlertDialog alertDialog = new AlertDialog.Builder(requireActivity()).create();
        alertDialog.setMessage(getResources().getString(R.string.logging_out));
        alertDialog.setCancelable(false);
        alertDialog.show();

        // The callback receives a failure flag; on failure the push token is deleted locally
        // anyway, and in both cases the dialog is closed and local state cleared. Unit.INSTANCE is
        // returned because the callback is a Kotlin function type.
        LoginActivityViewModel.Companion.logoutWithDeletingFirebaseToken(this, (failed) -> {
            if (failed) {
                NotificationUtils.INSTANCE.forceDeleteFirebaseToken();
            }
            alertDialog.dismiss();
            Clear_Values();
            return Unit.INSTANCE;
        });
    }


    /**
     * Each step sits in one try block that swallows errors, so a failure stops every later step,
     * including navigation to login.
     */
    private void Clear_Values() {
        try {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.More.Logout);
            AppLockUtil.clearAllAppLockSettings();
            AppLockUtil.clearAppLockData();
            opmDelegate.setiLogin(false);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OPMDelegate.dINSTANCE.getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            // These edits go to the default preferences and are only written by apply() below; the
            // encrypted writes next go through OPMDelegate separately.
            editor.putBoolean("loginvalue", false);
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
            opmDelegate.writeSharedPreferences("login_password", "");
            // The stored password is blanked while the domain string is rewritten, so the login
            // screen can still prefill the server protocol.
            String domainString = LoginUtil.INSTANCE.domainString;
            opmDelegate.writeSharedPreferences("domain_string", domainString);

            editor.apply();
            // Dropping the saved order makes createUnselectedView rebuild defaults from the next
            // user's feature flags.
            OPMDelegate.dINSTANCE.preferencesUtil.getPreferences().edit().remove("bottom_nav_values").remove("topOrder").apply();

            opmUtil.deleteApiKey(requireActivity());
            cancelNotification();
            clearOPMVariables();
            opmUtil.resetAlarmFilterData();
            customproperty.put("SettingsLogout", "Logout");
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Logout.App_Logout);

            // Login is opened before LoginActivity and UserInfo receive their logout hooks;
            // widgets are refreshed only while this fragment still has a context.
            opmUtil.navigateToLogin(requireActivity());
            LoginActivity.Companion.onLogout();
            UserInfo.INSTANCE.onLogout();
            if (getContext() != null) {
                WidgetUpdateHelper.updateAllWidgets(getContext());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears every notification this app has posted so none from the old session remain after
     * logout.
     */
    private void cancelNotification() {
        if (OPMDelegate.dINSTANCE != null) {
            NotificationManager manager = (NotificationManager) OPMDelegate.dINSTANCE.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancelAll();
        }

    }

    @Override
    public void shakeToReportClicked() {
        if (AppticsSettingsUtil.INSTANCE.isShakeForFeedbackEnabled()) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.ShakeToFeedback_On);
        } else {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.ShakeToFeedback_Off);
        }
    }

    @Override
    public void crashReportClicked() {
        if (AppticsSettingsUtil.INSTANCE.isCrashReportingEnabled()) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.CrashReport_On);
        } else {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.CrashReport_Off);
        }
    }

    @Override
    public void shareReportClicked() {
        if (AppticsSettingsUtil.INSTANCE.isUsageTrackingEnabled()) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.UsageStats_On);
        } else {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Apptics.UsageStats_Off);
        }
    }

    /**
     * Pops the whole back stack, sets or clears FLAG_SECURE to match the switch, saves
     * "ScreenShot_Allow" to that state, and restarts the activity with its own intent and no
     * transition so the flag applies to a fresh window.
     */
    @Override
    public void screenshotClicked(SwitchMaterial switchMaterial) {
        try {
            final Window window = requireActivity().getWindow();
            final FragmentManager fragmentManager = this.fragmentManager;
            // popBackStack is asynchronous; each call queues one pop, so the loop queues one pop
            // per entry counted before popping starts.
            for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }
            // The settings singleton mirrors the switch: checked means FLAG_SECURE is set and
            // "ScreenShot_Allow" is "true".
            SettingUtil.INSTANCE.screenshotstatus = switchMaterial.isChecked();
            if(switchMaterial.isChecked()){
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);

                //writing to shared preference to save screenshot status
                opmDelegate.writeSharedPreferences("ScreenShot_Allow","true");

                //setting screenshot rule changed to true for knowing current screen is changed
                OPMDelegate.dINSTANCE.writeSharedPreferences("screenshotrulechanged","true");

                //dynamic screenshot allow refresh
                Intent intent = requireActivity().getIntent();
                requireActivity().finish();
                startActivity(intent);
                this.requireActivity().overridePendingTransition(0, 0);

            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                opmDelegate.writeSharedPreferences("ScreenShot_Allow","false");
                //setting screenshot rule changed to true for knowing current screen is changed
                OPMDelegate.dINSTANCE.writeSharedPreferences("screenshotrulechanged","true");

                //dynamic screenshot allow refresh
                Intent intent = requireActivity().getIntent();
                requireActivity().finish();
                startActivity(intent);
                this.requireActivity().overridePendingTransition(0, 0);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Resets the delegate's public fields by reflection. Four named booleans go back to true, and
     * every other field is reset by type: boolean arrays to {false}, Strings to null, Lists to a
     * single false, JSONObjects to empty, booleans to false. Other types are left alone.
     */
    private void clearOPMVariables() {
        Field[] fields = OPMDelegate.class.getFields();
        for (Field field : fields) {
            try {
                // Matching uses the full Field.toString() form, so renaming, moving the class or
                // changing a modifier stops the match and the field falls through to the generic
                // boolean reset below.
                if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.alaramonce")) {
                    field.set(OPMDelegate.dINSTANCE, true);
                } else if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.eventonce")) {
                    field.set(OPMDelegate.dINSTANCE, true);
                } else if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitorinterface")) {
                    field.set(OPMDelegate.dINSTANCE, true);
                } else if (field.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitordevice")) {
                    field.set(OPMDelegate.dINSTANCE, true);
                } else if (field.getType().getCanonicalName().equals("boolean[]")) {
                    field.set(OPMDelegate.dINSTANCE, new boolean[]{false});
                } else if (field.getType().getCanonicalName().equals("java.lang.String")) {
                    field.set(OPMDelegate.dINSTANCE, null);
                } else if (field.getType().getCanonicalName().equals("java.util.List")) {
                    List<Boolean> list = new ArrayList<>();
                    list.add(false);
                    field.set(OPMDelegate.dINSTANCE, list);
                } else if (field.getType().getCanonicalName().equals("org.json.JSONObject")) {
                    field.set(OPMDelegate.dINSTANCE, new JSONObject());
                } else if (field.getType().getCanonicalName().equals("boolean") || field.getType().getCanonicalName().equals("java.lang.Boolean")) {
                    field.set(OPMDelegate.dINSTANCE, false);
                }

            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Only the listed screen types are put on the back stack, under the given name; onResume pops
     * back by the name "un". Any other fragment replaces the container with no back entry.
     */
    public void switchContent(BaseFragment fragment, String position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment instanceof ServerDetailsFragment || fragment instanceof FeedBackFragment || fragment instanceof ToolsFragment || fragment instanceof FlowAnalysisFragment
                || fragment instanceof AppManagerFragment || fragment instanceof MonitoringFragment ||
                fragment instanceof OverViewFragment || fragment instanceof AlarmsMainFragment || fragment instanceof NCMFragment
                || fragment instanceof OpUtilsLandingPage|| fragment instanceof FirewallOPMFragment) {
            transaction.addToBackStack(position);

        }
        // Resets the fifth bottom-navigation item title to the More label, so the navigation menu
        // needs at least five items.
        Menu menu = ((SliderBaseActivity) requireActivity()).getNavigation().getMenu();
        Spannable s = new SpannableString(getString(R.string.more_title));
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkmode_blue)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new CustomTypefaceSpan("", varel_regular), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        MenuItem menuItem = menu.getItem(4);
        menuItem.setTitle(getString(R.string.more_title));

        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Rebuilds the action bar first, then binds the licence count to the view lifecycle so updates
     * stop when the view is destroyed.
     */
    @Override
    public void onResume() {
        initActionBar();
        licenceViewModel.getUsedAndPurchasedCount().observe(getViewLifecycleOwner(), licenseCount::setText);
        super.onResume();
        // Only an explicit "false" turns the screenshot status off; a missing value reads as
        // "true".
        if(OPMDelegate.dINSTANCE.readEncryptedValue("ScreenShot_Allow","true").equalsIgnoreCase("false")){
            SettingUtil.INSTANCE.screenshotstatus = false;
        } else {
            SettingUtil.INSTANCE.screenshotstatus = true;
        }
        // When something is stacked and the delegate's current screen is "apm", the "un" entries
        // are popped and the container goes straight to AppManagerFragment.
        if (requireFragmentManager().getBackStackEntryCount() > 0) {
            if (Objects.equals(opmDelegate.currentFragment, "apm")) {
                requireActivity().getFragmentManager().popBackStackImmediate("un", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragment = new AppManagerFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.commit();
            }
            ((SliderBaseActivity)requireActivity()).hideDrawer();
        }

        // open settings when the bottom navigation position asks for it
        if(OPMDelegate.dINSTANCE.bottomNavPosition==4) {
            OPMDelegate.dINSTANCE.bottomNavPosition = 0;
            settingLayout.performClick();
        }
    }

    /**
     * Opens the push-notification screen, the same target as notificationSettingsClicked.
     */
    public void NotificationClicked() {
        Intent intent = new Intent(getContext(), CommonPushNotificationActivity.class);
        startActivity(intent);
    }

    @Override
    public void serverDetailPageClicked() {

        // Unlike the server-details row, this path adds an unnamed back entry and allows state
        // loss, since it may fire from the settings screen after state is saved.
        fragment = new ServerDetailsFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void logoutClicked() {
        callLogout();
    }

    @Override
    public void aboutUsClicked() {
        AboutUs aboutUs = new AboutUs();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, aboutUs);
        transaction.commit();
    }

    @Override
    public void notificationSettingsClicked() {
        startActivity(new Intent(getContext(), CommonPushNotificationActivity.class));
    }

    /**
     * "2" is dark and "1" is light; any other value counts as automatic. The flag written here
     * makes the recreated screen reopen settings, as handled in onCreateView.
     */
    @Override
    public void onThemeChanged(String themestate) {
        OPMDelegate.dINSTANCE.currentThemeState = themestate;
        OPMDelegate.dINSTANCE.writeSharedPreferences("theme_mode", themestate);
        if(themestate.equalsIgnoreCase("2")) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.PERSONALIZE.THEME_DARK_APPLIED);
        } else if(themestate.equalsIgnoreCase("1")) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.PERSONALIZE.THEME_LIGHT_APPLIED);
        } else {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.PERSONALIZE.THEME_AUTO_APPLIED);
        }

        OPMDelegate.dINSTANCE.writeSharedPreferences("themechange", "true");
        requireActivity().getIntent();
        requireActivity().recreate();
    }

    @Override
    public void applockClicked() {
        try {
            if(SettingUtil.INSTANCE.appLockInstance != null) {
                SettingUtil.INSTANCE.startAppLockActivity((AppCompatActivity) requireActivity());
            }
        } catch(Exception ignored) {

        }
    }

    @Override
    public void logoutForApplock() {
        //not needed
    }

    @Override
    public void personalizeClicked() {
        Bundle bundle  = new Bundle();
        // Above API 29 a missing stored mode defaults to "-1"; on older versions the default
        // follows the current night mode, "1" for day and "2" for night.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            bundle.putString("themestate", OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", "-1"));
        } else {
            if(OPMDelegate.dINSTANCE.isdarkmode == Configuration.UI_MODE_NIGHT_NO) {
                bundle.putString("themestate",OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", "1"));
            } else {
                bundle.putString("themestate",OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", "2"));
            }
        }

        Fragment fragment = new PersonalizeFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Right after a theme-triggered return the flag is consumed and no back entry is added, so
        // Back does not reopen the pre-change screen.
        themechanged = OPMDelegate.dINSTANCE.readEncryptedValue("themechange", "false");
        if(themechanged.equalsIgnoreCase("true")) {
            OPMDelegate.dINSTANCE.writeSharedPreferences("themechange", "false");
        } else {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Uses the activity's support fragment manager rather than the base-class field, and fills
     * Settings' arguments with the server domain, name, port and the current change flags.
     */
    public void settingslayoutclick() {
        try {
            Fragment fragment = new Settings();
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            Bundle bundle = new Bundle();

            // A demo login takes the domain from LoginUtil; otherwise the stored login domain is
            // used, defaulting to "http".
            if (LoginModuleUtil.INSTANCE.isDemoSelected()) {
                bundle.putString("domainstring", LoginUtil.INSTANCE.domainString);
            } else {
                String domain = LoginHelper.INSTANCE.readEncryptedValueForLogin(OPMDelegate.dINSTANCE, "domain_string", "http");
                bundle.putString("domainstring", domain);
            }
            bundle.putString("servername", LoginUtil.INSTANCE.serverName);
            bundle.putInt("port", LoginUtil.INSTANCE.port);
            // The theme flag is copied into the arguments before it is reset below, so Settings
            // sees "true" exactly once after a theme change.
            bundle.putString("themechanged_value_to_settings", OPMDelegate.dINSTANCE.readEncryptedValue("themechange", "false"));
            // "screenshot_changed" is only put when the settings singleton reports a change;
            // otherwise the key is absent.
            if(SettingUtil.INSTANCE.screenshotstatuschanged) {
                bundle.putString("screenshot_changed", "true");
            }

            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            themechanged = OPMDelegate.dINSTANCE.readEncryptedValue("themechange", "false");
            if (themechanged.equalsIgnoreCase("true")) OPMDelegate.dINSTANCE.writeSharedPreferences("themechange", "false");
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception ignored) {

        }


    }

    /**
     * Hides the drawer whenever this view is destroyed, for example when another screen replaces
     * it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((SliderBaseActivity)requireActivity()).hideDrawer();
    }


    @Override
    public void librariesClicked() {
        // The guard skips the transaction once the fragment manager is destroyed, where
        // beginTransaction would throw.
        if(fragmentManager != null && !fragmentManager.isDestroyed()) {
            Libraries libraries = new Libraries();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container, libraries);
            transaction.commit();
        }
    }

    @Override
    public void analyticsClicked() {
        // Opening analytics consumes the screenshot restart flag, so later rebuilds of this screen
        // no longer jump to settings.
        screenshotstatuschanged = OPMDelegate.dINSTANCE.readEncryptedValue("screenshotrulechanged", "false");
        if(screenshotstatuschanged.equalsIgnoreCase("true")) {
            // reset the screenshot rule change flag
            OPMDelegate.dINSTANCE.writeSharedPreferences("screenshotrulechanged", "false");
        }
        Fragment fragment = new AnalyticsFragmentPlugin();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void linkedinClickedEvent(SettingUtil.FollowOnLinkedIn url) {
        AppticsEvents.INSTANCE.addEvent(ZAEvents.LinkedIn.Linked_In_Url_Clicked);
    }

    @Override
    public void timeoutIntervalClicked(String timeout) {

    }
}
