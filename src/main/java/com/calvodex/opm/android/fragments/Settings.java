/*
 * Builds the settings screen once and reuses it. Its switches and radio buttons are tied to values
 * kept through OPMDelegate: theme mode, shake, screenshot permission and app lock. onCreateView
 * inflates the layout and calls initFragment, which finds the views, registers listeners and tints
 * the switches. It then installs the custom action bar and checks the stored theme button.
 * onResume runs each time the fragment returns and re-reads the app lock status and the screenshot
 * flag, so changes made in the app lock settings screen show up here. Shake changes go through
 * onCheckedChanged, while theme, lock and screenshot use click listeners.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.AppLockThemeUtil;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.UIUtil;
import com.zoho.applock.AppLock;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.ui.AppticsWidget;

public class Settings extends BaseFragment implements CompoundButton.OnCheckedChangeListener{
    View parentView, action_bar;
    ActionBar.LayoutParams p;
    TextView actionbarTitle;
    ActionBar actionBar;
    Switch isShakeOn, islockOn, enableStats,enableCrash,is_screenshot_allow;
    CheckBox enableMail;
    AppticsWidget zAnalyticsWidget;
    RelativeLayout statusLayout,screenshot_Layout,notificationLayout;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    UIUtil uiUtil = UIUtil.INSTANCES;
    RadioButton light,dark,auto;
    /**
     * True only while the screenshot click handler runs; onResume also forces it false before it
     * calls setChecked on that switch.
     */
    boolean from_click=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so later calls return the same view, and the
        // listeners set in initFragment stay in place.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_settings, null);

            // Must run before the theme check below, because it assigns the auto, light and dark
            // buttons.
            initFragment();

            LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action_bar = inflator.inflate(R.layout.action_bar, null);
            p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            actionbarTitle = action_bar.findViewById(R.id.title);
            initActionBar();
            // A stored "-1", or a missing key through the "-1" default, selects auto; "1" selects
            // light; any other value, such as the "2" written by the dark button, selects dark.
            // setChecked does not fire the click listeners, so restoring the button does not
            // recreate the activity.
            String mode_selected = OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", "-1");
            if (mode_selected.equalsIgnoreCase("-1"))
                auto.setChecked(true);
            else if (mode_selected.equalsIgnoreCase("1"))
                light.setChecked(true);
            else
                dark.setChecked(true);
        } else {
            // A View can have only one parent, so the cached view is detached from its previous
            // container before it is returned again.
            if ((ViewGroup) parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        return parentView;
    }

    /**
     * Swaps the activity's action bar content for the custom title view. It does nothing while the
     * fragment is detached, and the bar is styled only when the back-arrow drawable loads.
     * hideDrawer still runs when there is no action bar. It is called from both onCreateView and
     * onResume, so the bar is restored after other screens change it.
     */
    private void initActionBar() {
        if (getActivity() != null) {
            // The cast requires the host activity to be a SliderBaseActivity; any other host
            // throws ClassCastException.
            actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                Drawable upArrow = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_arrow_back_opm, null);
                if (upArrow != null) {
                    upArrow = DrawableCompat.wrap(upArrow);
                    actionBar.setHomeAsUpIndicator(upArrow);

                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    actionBar.setCustomView(action_bar, p);
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setIcon(null);

                    actionbarTitle.setText(getString(R.string.action_settings));
                    actionbarTitle.setGravity(Gravity.START);

                }
            }
            ((SliderBaseActivity) getActivity()).hideDrawer();
        }
    }

    private void initFragment() {
        // Defaults to "false" when the key is absent; the value is applied to the shake switch
        // further down.
        String shake_off = opmDelegate.readEncryptedValue("shake_on", "false");
        isShakeOn = parentView.findViewById(R.id.shake_on);
        statusLayout = parentView.findViewById(R.id.passcode_title);
        screenshot_Layout = parentView.findViewById(R.id.screenshot_layout);

        islockOn = parentView.findViewById(R.id.lockon);
        is_screenshot_allow = parentView.findViewById(R.id.screenshot_status);
        light = parentView.findViewById(R.id.light);
        dark =  parentView.findViewById(R.id.dark);
        auto = parentView.findViewById(R.id.auto);
        // Each theme button sets the AppCompat night mode and stores the code that onCreateView
        // reads back. It also marks "themechange" as "true" and recreates the activity so the new
        // theme takes effect.
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                OPMDelegate.dINSTANCE.writeSharedPreferences("theme_mode", "1");
                OPMDelegate.dINSTANCE.writeSharedPreferences("themechange", "true");
                getActivity().recreate();
            }
        });
        dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                OPMDelegate.dINSTANCE.writeSharedPreferences("theme_mode", "2");
                OPMDelegate.dINSTANCE.writeSharedPreferences("themechange", "true");
                getActivity().recreate();

            }
        });

        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                OPMDelegate.dINSTANCE.writeSharedPreferences("theme_mode", "-1");
                OPMDelegate.dINSTANCE.writeSharedPreferences("themechange", "true");
                getActivity().recreate();

            }
        });

        // The click has already flipped the switch, and toggle() flips it back. The switch keeps
        // its old look until onResume reads the real lock status after the AppLock settings
        // activity closes.
        islockOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                {
                    opmDelegate.appLock = AppLock.getInstance(OPMDelegate.dINSTANCE, opmDelegate.appLockListener, new AppLockThemeUtil(), R.drawable.ic_1);
                    opmDelegate.appLock.startSettingsActivity(getActivity());
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Settings.SetApplock);
                    islockOn.toggle();
                }
            }
        });

        // The title row opens the same AppLock settings. Here the click did not flip the switch,
        // so toggle() does change what it shows, until onResume resets it from the lock status.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                {
                    opmDelegate.appLock = AppLock.getInstance(OPMDelegate.dINSTANCE, opmDelegate.appLockListener, new AppLockThemeUtil(), R.drawable.ic_1);
                    opmDelegate.appLock.startSettingsActivity(getActivity());
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Settings.SetApplock);
                    islockOn.toggle();
                }

            }
        });

        notificationLayout = parentView.findViewById(R.id.notification_label);

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationFragment ct = new NotificationFragment();
                switchContentFragment(ct);
            }
        });

        // Returning true for ACTION_MOVE consumes drag events, so the switch cannot be slid. Taps
        // still arrive as clicks.
        islockOn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
        is_screenshot_allow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
        // isChecked() already reflects the flip caused by this click. Checked sets FLAG_SECURE and
        // stores "true"; unchecked clears the flag and stores "false". Both paths show the same
        // dialog.
        is_screenshot_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_click=true;
                Window window = getActivity().getWindow();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Settings.AllowScreenshot);
                if (is_screenshot_allow.isChecked()) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    opmDelegate.writeSharedPreferences("ScreenShot_Allow", "true");
                    is_screenshot_allow.setChecked(true);
                    if(from_click ==true)
                        uiUtil.showDialog(getActivity(),getContext().getResources().getString(R.string.settings_appLock_screenShotSC),getResources().getString(R.string.settings_appLock_screenShotMsg));

                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    opmDelegate.writeSharedPreferences("ScreenShot_Allow", "false");
                    is_screenshot_allow.setChecked(false);
                    if(from_click ==true)
                    uiUtil.showDialog(getActivity(),getResources().getString(R.string.settings_appLock_screenShotSC),getResources().getString(R.string.settings_appLock_screenShotMsg));

                }
                from_click=false;

            }
        });

        // A stored "true" or an empty stored value turns shake on. Through the "false" default, a
        // missing key leaves it off.
        if (shake_off.equals("true") || shake_off.length() == 0) {
            isShakeOn.setChecked(true);
        } else {
            isShakeOn.setChecked(false);
        }
        // The listeners are registered after the initial setChecked, so restoring the switch does
        // not write the value back.
        isShakeOn.setOnCheckedChangeListener(this);
        is_screenshot_allow.setOnCheckedChangeListener(this);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        zAnalyticsWidget =  parentView.findViewById(R.id.zanalytics_layout);
         // These switches live inside the analytics widget's own layout; they are pulled out so
         // they get the same padding and tints as this screen's switches.
         enableStats = zAnalyticsWidget.findViewById(R.id.share_stats_switch);
         enableCrash = zAnalyticsWidget.findViewById(R.id.share_crash_switch);

        TextView statsText = zAnalyticsWidget.findViewById(R.id.share_stats_title);
        TextView crashText = zAnalyticsWidget.findViewById(R.id.share_crash_title);
        statsText.setTextSize(15);
        crashText.setTextSize(15);

        enableStats.setPadding(0, 0, 30, 0);
        enableCrash.setPadding(0, 0, 30, 0);
        isShakeOn.setPadding(0,0,30,0);
        islockOn.setPadding(0,0,30,0);
        is_screenshot_allow.setPadding(0,0,30,0);

        //thumbtint
        int[][] thumbColorStates = new int[][]{
        new int[]{-android.R.attr.state_enabled},
        new int[]{android.R.attr.state_checked},
        new int[]{}
        };

        int[] thumbColors = new int[]{
        getResources().getColor(R.color.theme_color),
         getResources().getColor(R.color.theme_color),
        Color.WHITE
        };

        // ColorStateList uses the first row whose states match. A disabled switch gets the theme
        // color, an enabled checked switch also gets the theme color, and every other switch gets
        // white. The empty row matches everything, so it must stay last.
        ColorStateList thumbStateList = new ColorStateList(thumbColorStates, thumbColors);

        enableStats.setThumbTintList(thumbStateList);
        enableCrash.setThumbTintList(thumbStateList);
        isShakeOn.setThumbTintList(thumbStateList);
        islockOn.setThumbTintList(thumbStateList);
        is_screenshot_allow.setThumbTintList(thumbStateList);

        //tracktint
        int opacityColor = getResources().getColor(R.color.theme_color);

        // Halves and rounds only the alpha. For example, an opaque theme color with alpha 255
        // gives 127.5, which rounds to 128, with red, green and blue unchanged.
        int halfTransparentColor = Color.argb(
        Math.round(Color.alpha(opacityColor) * 0.50f),
        Color.red(opacityColor),
        Color.green(opacityColor),
        Color.blue(opacityColor)
        );

        int[] trackColors = new int[]{
        halfTransparentColor,
         halfTransparentColor,
        Color.GRAY
        };

        int[][] states = new int[][]{
        new int[]{-android.R.attr.state_enabled},
        new int[]{android.R.attr.state_checked},
        new int[]{}
        };

        // Uses the same state order as the thumb list: disabled or checked tracks get the
        // half-transparent theme color, and all others get gray.
        ColorStateList trackTintList = new ColorStateList(states, trackColors);

        enableStats.setTrackTintList(trackTintList);
        enableCrash.setTrackTintList(trackTintList);
        isShakeOn.setTrackTintList(trackTintList);
        islockOn.setTrackTintList(trackTintList);
        is_screenshot_allow.setTrackTintList(trackTintList);

        // OVERLAY blends the tint with the track drawable instead of replacing its pixels.
        enableStats.setTrackTintMode(PorterDuff.Mode.OVERLAY);
        enableCrash.setTrackTintMode(PorterDuff.Mode.OVERLAY);
        isShakeOn.setTrackTintMode(PorterDuff.Mode.OVERLAY);
        islockOn.setTrackTintMode(PorterDuff.Mode.OVERLAY);
        is_screenshot_allow.setTrackTintMode(PorterDuff.Mode.OVERLAY);





        // Applies the Roboto typeface loaded from assets earlier in this method to the analytics
        // widget's text.
        zAnalyticsWidget.setTypeFace(font);
        zAnalyticsWidget.setTitleTextColor(getResources().getColor(R.color.list_secondary_text));
        zAnalyticsWidget.setHintTextColor(getResources().getColor(R.color.list_thirdnary_text));
    }


    /**
     * Clears the key cached in LoginUtil and the stored "login_api" value.
     */
    private void deleteApiKey() {
        LoginUtil.INSTANCE.apikey = null;
        opmDelegate.writeSharedPreferences("login_api", "");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Receives changes from the shake and screenshot switches registered in initFragment. The
        // screenshot id matches neither branch, so nothing is written for it here; its click
        // listener does that work.
        if (buttonView.getId() == R.id.shake_on) {
            if (isChecked) {
                opmDelegate.writeSharedPreferences("shake_on", "true");
            } else {
                opmDelegate.writeSharedPreferences("shake_on", "false");
            }
        }else if (buttonView.getId() == R.id.share_crash_switch){
            // For the crash switch, the stored "crashshare" value decides the branch, not
            // isChecked. A stored or default "false" checks enableStats and stores "true"; any
            // other value stores "false" and unchecks enableCrash.
            String isCheck_crash=OPMDelegate.dINSTANCE.readEncryptedValue("crashshare","false");
            if (isCheck_crash.equals("false")){
                enableStats.setChecked(true);
                OPMDelegate.dINSTANCE.writeSharedPreferences("crashshare","true");
            }else{
                OPMDelegate.dINSTANCE.writeSharedPreferences("crashshare","false");
                enableCrash.setChecked(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // An AppLock status of -1 or 0 shows the lock as off, and any other status shows it as on.
        // This runs on every resume, so returning from the AppLock settings activity refreshes the
        // switch.
        if (opmDelegate.appLock.getStatus() == -1 || opmDelegate.appLock.getStatus() == 0) {
            islockOn.setChecked(false);
        } else {
            islockOn.setChecked(true);
        }
        //For ScreenShot Allow/Deny
        String isscreen_shot_allow= OPMDelegate.dINSTANCE.readEncryptedValue("ScreenShot_Allow","false");
        // from_click is cleared before setChecked, so the stored value only sets the switch. A
        // missing key falls back to "false", which leaves it unchecked.
        if (isscreen_shot_allow.equalsIgnoreCase("false")){
            from_click = false;
            is_screenshot_allow.setChecked(false);

        }
        else { from_click = false; is_screenshot_allow.setChecked(true); }
    }
}
