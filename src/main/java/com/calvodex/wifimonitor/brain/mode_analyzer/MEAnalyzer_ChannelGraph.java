/*
 * Runs the Wi-Fi analyzer screen: a handler loop asks for a Wi-Fi scan on a fixed interval, and a
 * broadcast receiver turns the results into a map keyed by SSID. That map is filtered through user
 * settings and pushed into whichever of four fragments is showing: channel graph, interference
 * graph, signal graph or network list. Each pass of backgroundProcess starts a scan through
 * TaskWifiScan, re-reads the "interval" and "SCAN" preferences in callRefreshFragment, then
 * reposts itself. The receiver redraws at most once per pass, gated by the isPaused flag. Around
 * this loop the activity prompts for location permission and location services, lets a downward
 * fling force an immediate scan, offers a side menu that switches screens, and exports the current
 * graph as an annotated image.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiMetadata;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.feedback.MEFeedback;
import com.calvodex.wifimonitor.brain.feedback.MEHelp;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.brain.settings.MESettings;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.menu.MEMenu;
import com.calvodex.wifimonitor.menu.MESplashPage;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.ThemeSetter;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.calvodex.wifimonitor.utility.creator.MEUsageMetadata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own gesture listener so a fling anywhere on the screen can start a refresh. Only
 * onFling does real work; the other gesture callbacks do nothing or return false.
 */
public class MEAnalyzer_ChannelGraph extends AppCompatActivity implements GestureDetector.OnGestureListener{

    /**
     * Main-thread handler that carries the scan loop. Each restart first clears it with
     * removeCallbacksAndMessages(null), so normally one backgroundProcess chain is pending at a
     * time.
     */
    Handler handlerWifiScan = null;
    /**
     * Refetched from the application context on every scan; the receiver reads results and
     * connection info through it.
     */
    WifiManager wifiMgr = null;
    /**
     * Created in initializeWifiScanReceiver, registered lazily by TaskWifiScan on the first scan,
     * and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = null;
    /**
     * Latest scan grouped by SSID, with each value holding every access point that shares that
     * SSID. It is replaced after the user-settings filter. It stays null until the first scan
     * result arrives, and callRefreshFragment and onResume both test for that.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    /**
     * Flat list of the same access points as mapWifiPoT, rebuilt from the filtered map after every
     * scan. displayDialogExport refuses to export while it is null or empty.
     */
    ArrayList<WifiPoT> arrayWifiPoT = null;
    HashMap<Integer,ArrayList<WifiMetadata>> mapMetadata = null;
    TaskWifiScan taskWifiScan = null;

    private TextView graphTitle, channelText, interferenceText, signalText, wifiScanText;
    ImageView button_img_wifi_scan, button_img_signal_graph, button_img_channel_interference, button_img_channel_graph;
    /**
     * Tab currently shown, numbered 1 to 4 as in processtabclickaction. It starts at 1 to match
     * the tab initializePage opens, so tapping an already active tab does not rebuild its
     * fragment.
     */
    private int currentframent = 1;

    /**
     * Seconds between scans, re-read from the "interval" preference on every pass. The repost
     * delay is interval*1000 ms, so the first-launch default of 30 gives 30000 ms.
     */
    public  int interval;
    /**
     * Set when the settings screen is opened from the overflow button. The next onResume then
     * re-applies the settings to the stored scan instead of restarting the loop.
     * callRefreshFragment clears it.
     */
    private boolean settingsFlag = false;
    /**
     * Mirrors whether the "SCAN" preference equals 1. While false, fragments receive no new data
     * and a fling does not refresh. The export code also clears it briefly while it builds an
     * image.
     */
    public boolean scanState = true;
    private Dialog dialogExport = null, dialogMenu = null;
    /**
     * Snapshot of the visible graph, taken by displayDialogExport. getGraphWithMetadata draws onto
     * it before saving or sending.
     */
    private Bitmap bitmapGraphAsImage;
    /**
     * Fragment last handed to FragmentSelection. Refresh, scroll and export code branch on its
     * concrete type.
     */
    private Fragment fragment = null;
    /**
     * Guards broadcastReceiver against being registered twice and tells onDestroy whether there is
     * anything to unregister.
     */
    boolean isRegistered = false;
    /**
     * Lets the receiver redraw once per scan pass. callRefreshFragment clears it at the start of a
     * pass, and the receiver sets it again after refreshing, so later scan broadcasts in the same
     * pass change the data without redrawing. onPause also sets it.
     */
    private Boolean isPaused = false;

    private int crashEnabled = 0;
    public final String CRASHLYTICS_KEY_CRASHES = "are_crashes_enabled";
    PopupMenu popupMenu;
    AlertDialog alert;
    LocationManager locationManager;

    /**
     * Shows only the refresh spinner. Its own pull gesture is disabled, so onFling starts the
     * spinner by hand, and either a scan result or backgroundRefreshClose stops it.
     */
    SwipeRefreshLayout swipeView;
    /**
     * Indefinite location snackbar, kept so that granting permission or turning location on can
     * dismiss it later.
     */
    Snackbar snack = null;
    /**
     * Copy of the processed map from the last scan. onResume rebuilds mapWifiPoT from it after the
     * settings screen closes, without waiting for a new scan.
     */
    HashMap<String,ArrayList<WifiPoT>> originalmapWifiPoT;

    public boolean fromsplash = false;
    boolean allow_refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme and requestWindowFeature must both run before setContentView. The theme only
        // applies to views inflated after it, and requestWindowFeature throws once content has
        // been set.
        setATheme();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Captured before initializePage, which reads its "isOPM" extra to choose between the
        // embedded path and the normal mode-choice path.
        opm_intent = getIntent();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_meanalyzer__channel_graph);
        ((GlobalContext)getApplication()).setCurrentMode(1);
        ((GlobalContext)getApplication()).setCurrentMenuSelection(1);
        initializePage();
        // Registered on the activity context and paired with the guarded unregisterReceiver call
        // in onDestroy.
        registerReceiver(gpsReceiver,new IntentFilter("android.location.PROVIDERS_CHANGED"));

    }

    public void setATheme(){
        setTheme(ThemeSetter.getInstance().getThemeid());
    }

    /**
     * Uses request code 1; onRequestPermissionsResult counts denials for that code.
     */
    private void checkforLocationPermission()
    {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        }
    }

    @Override
    public void onPause()
    {
         // Clearing scanState stops data reaching the fragments. Setting isPaused makes
         // callRefreshFragment show the no-data message on return if no scan has ever produced a
         // map.
         super.onPause();
        scanState = false;
        isPaused = true;
        MEUsageBehavior.getInstance(getApplicationContext()).processAnalyzerUsageEnded();
        MEUsageBehavior.getInstance(getApplicationContext()).processGraphSignalEnd();
    }

    /**
     * The order of steps matters. UI views must exist before the tab switch at the end. Default
     * preferences come from checkIfFirstTime before the loop reads them. The scan receiver must be
     * built before the posted scan runs.
     */
    private void initializePage() {

        if (opm_intent != null){
            // When launched with the isOPM extra, the activity stores analyzer (1) as the user's
            // mode choice, colours the status bar, and skips the launch-time redirect to the
            // surveyor or splash page.
            if (opm_intent.getBooleanExtra("isOPM", false)) {
                SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor mySharedPreferences = sp.edit();
                String choise = String.valueOf(1);
                mySharedPreferences.putString("user_mode_choice", choise);
                mySharedPreferences.apply();
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.status_color));
            }else {
                checkUserChoiceOfMode();
            }
        }else {
            checkUserChoiceOfMode();
        }
        // initializeUIComponents reads "interval" before checkIfFirstTime writes the defaults.
        // That is harmless because backgroundProcess re-reads it through callRefreshFragment
        // before using it.
        initializeUIComponents();
        checkIfFirstTime();
        initializeButtonListeners();
        handlerWifiScan = new Handler();
        // Although the delay is 0, the runnable runs only after onCreate returns. By then
        // initializeWifiScanReceiver has created broadcastReceiver for TaskWifiScan to register.
        handlerWifiScan.postDelayed(backgroundProcess,0);
        initializeWifiScanReceiver();
        initializeGestureListener();
        // Opens the channel graph tab. It also clears the scan just posted and posts it again, so
        // one loop remains.
        processtabclickaction(1);
    }

    public Intent opm_intent;

    /**
     * Rebuilds the slide-in menu dialog every time the menu button is pressed. It is pinned to the
     * left edge with a transparent window so only the layout shows.
     */
    private void initializemenupage() {
        dialogMenu = new Dialog(this);
        dialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMenu.setContentView(R.layout.activity_menu);
        dialogMenu.setCanceledOnTouchOutside(true);
        dialogMenu.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialogMenu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogMenu.getWindow().setGravity(Gravity.LEFT);

        RelativeLayout layout = (RelativeLayout) dialogMenu.findViewById(R.id.menulayout);
        // Index 1 of the device dimensions is taken as the height. A non-positive value leaves the
        // layout's own height in place.
        int height = (int)Utility.getDeviceDimensions(this).get(1);
        if (height>0) {
            layout.getLayoutParams().height = height ;
        }
        layout.requestLayout();
        // This screen always opens the menu with the analyzer entry highlighted.
        setColorsOnSelection(1);

        dialogMenu.findViewById(R.id.layout_menu_analyzer).setOnClickListener(clickListenerAnalyzerMode);
        dialogMenu.findViewById(R.id.layout_menu_surveyor).setOnClickListener(clickListenerSurveyorMode);
        dialogMenu.findViewById(R.id.layout_menu_feedback).setOnClickListener(clickListenerFeedbackPage);
        dialogMenu.findViewById(R.id.layout_menu_help).setOnClickListener(clickListenerHelpPage);
    }

    private int selectedItemCode;

    /**
     * Highlights the chosen entry, plays the slide-out animation and closes the dialog. Navigation
     * runs 300 ms later through callintent, which reads the code stored here.
     */
    private void processMenuSelection(int itemCode)
    {
        setColorsOnSelection(itemCode);
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        dialogMenu.findViewById(R.id.menulayout).startAnimation(slideOut);
        dialogMenu.cancel();
        selectedItemCode = itemCode;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                callintent();
            }
        }, 300);
    }

    private void callintent() {
        // Codes match the menu listeners: 1 analyzer, 2 surveyor, 4 feedback, 5 help; any other
        // value only updates the stored selection. The global selection is updated after the
        // target method runs, so each method's early-return check still sees the previous
        // selection.
        switch (selectedItemCode)
        {
            case 1:
                switchToAnalyzer();
                break;

            case 2:
                Log.e("calling intent", "surveyor");
                switchToSurveyor();
                break;

            case 4:
                displayFeedbackPage();
                break;

            case 5:
                displayHelpPage();
                break;

        }
        ((GlobalContext)getApplication()).setCurrentMenuSelection(selectedItemCode);
    }

    /**
     * Clears the global stop flag so the scan receiver handles results again. Because onCreate
     * sets the selection to 1, choosing the analyzer from this screen returns here without
     * restarting the activity.
     */
    private void switchToAnalyzer()
    {
        ((GlobalContext)getApplication()).setStopScanInAnalyzer(false);
        if(((GlobalContext)getApplication()).getCurrentMenuSelection() == 1)
        {
            return;
        }

        // The new instance starts before this one finishes, 300 ms later, so the switch shows no
        // empty screen.
        Intent intent = new Intent(this, MEAnalyzer_ChannelGraph.class);
        startActivity(intent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Sets the selection to 2 itself and asks for the surveyor note. The activity starts
     * immediately and this one finishes after 300 ms.
     */
    private void switchToSurveyor()
    {
        Log.e("calling switch", "switching to Surveyor mode. current sel=");
        if(((GlobalContext)getApplication()).getCurrentMenuSelection() == 2)
        {
            return;
        }

        ((GlobalContext)getApplication()).setCurrentMenuSelection(2);
        ((GlobalContext)getApplication()).setShow5InchSurveyorNote(true);
        Intent intent = new Intent(this, MEFloorPlanMgr.class);
        startActivity(intent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Sets the global stop flag so the still-registered scan receiver ignores results while the
     * feedback page is open.
     */
    private void displayFeedbackPage()
    {
        ((GlobalContext)getApplication()).setStopScanInAnalyzer(true);
        if(((GlobalContext)getApplication()).getCurrentMenuSelection() == 4)
        {
            return;
        }

        Intent intent = new Intent(this, MEFeedback.class);
        startActivity(intent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 300);

    }

    /**
     * Like displayFeedbackPage: scan results are ignored while help is shown, and this activity
     * finishes 300 ms after the help page starts.
     */
    private void displayHelpPage()
    {
        ((GlobalContext)getApplication()).setStopScanInAnalyzer(true);
        if(((GlobalContext)getApplication()).getCurrentMenuSelection() == 5)
        {
            return;
        }

        Intent intent = new Intent(this, MEHelp.class);
        startActivity(intent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Gives the entry for itemCode the highlight background, text colours and active icon, and
     * gives the other three entries the dimmed set. Codes other than 1, 2, 4 and 5 change nothing.
     * dialogMenu must already be built.
     */
    private void setColorsOnSelection(int itemCode)
    {
        RelativeLayout analyzer = dialogMenu.findViewById(R.id.layout_menu_analyzer);
        RelativeLayout surveyor = dialogMenu.findViewById(R.id.layout_menu_surveyor);
        RelativeLayout feedback = dialogMenu.findViewById(R.id.layout_menu_feedback);
        RelativeLayout help = dialogMenu.findViewById(R.id.layout_menu_help);

        switch (itemCode)
        {

            case 1:
                analyzer.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer);
                surveyor.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);
                feedback.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);
                help.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);

                break;

            case 2:
                analyzer.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);
                surveyor.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor);
                feedback.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);
                help.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);

                break;

            case 4:
                analyzer.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);
                surveyor.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);
                feedback.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback);
                help.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);

                break;

            case 5:
                analyzer.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);
                surveyor.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);
                feedback.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);
                help.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help);
                break;

        }
    }

    private GestureDetectorCompat mDetector;

    /**
     * The detector calls back into this activity's onFling and other gesture methods.
     */
    private void initializeGestureListener() {
        mDetector= new GestureDetectorCompat(this,this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched to the views first and then fed to the detector, so a fling is
        // seen even when it starts on a child view that consumes touches.
        super.dispatchTouchEvent(event);
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Either event can be null when the detector has no matching down event; the fling is then
        // consumed without acting.
        if (e1 == null || e2 == null) {
            return true;
        }
        // No manual refresh while scanning is switched off in settings.
        if(!scanState)
        {
            return true;
        }

        // Needs a downward drag of more than 300 px, horizontal drift under 200 px either way, a
        // fragment at its top, and no refresh already running. For example, a fling from (100,200)
        // to (150,600) gives dy = 400 and dx = 50, which passes; from (100,200) to (400,600), dx =
        // 300 fails.
        if ((e2.getY() - e1.getY()) > 300 && (e2.getX() - e1.getX() < 200) &&(e1.getX() - e2.getX()< 200) && ScrollingEvent() && (!swipeView.isRefreshing())) {
            Log.e("refresh", "calling");
            swipeView.setRefreshing(true);
            // Starts a scan pass at once, alongside the pending scheduled pass.
            handlerWifiScan.postDelayed(backgroundProcess,0);
            animate(findViewById(R.id.fragmentone));

            Handler mHandler = new Handler();
            // Fallback that stops the spinner after 7 s if no scan result arrives to stop it
            // first.
            mHandler.postDelayed(backgroundRefreshClose, 7000);

        }

        return true;
    }

    // pull-to-refresh is allowed only when the current fragment is scrolled to its top
    private Boolean ScrollingEvent()
    {
        Log.e("premkumar","calling");
        // Each graph fragment allows the refresh only when its root view is scrolled to the top,
        // so an ordinary scroll back up is not taken as a pull.
        if(fragment instanceof ChannelGraphFragment)
        {
            return ((ChannelGraphFragment) fragment).rootView.getScrollY() == 0;
        }
        if(fragment instanceof  MEAnalyzer_ChannelInterferenceFragment )
        {
            return ((MEAnalyzer_ChannelInterferenceFragment) fragment).rootView.getScrollY() == 0;
        }

        // The signal graph has no scroll position to check, so it always allows the refresh.
        if(fragment instanceof SignalGraphFragment)
        {
            return true;
        }
        if(fragment instanceof WifiScanFragment)
        {
            // The network list allows it only while its first visible position is 0.
            return ((WifiScanFragment) fragment).gridviewFirstPosition == 0;
        }
        // Reached for any other fragment type, or before a fragment is set, and blocks the
        // refresh.
        return false;
    }

    private void animate(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refreshanimationin));
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refreshanimationout));
    }

    /**
     * One pass of the scan loop: request a scan, re-read the preferences, then schedule the next
     * pass. Results come back separately through broadcastReceiver.
     */
    public Runnable backgroundProcess = new Runnable() {

        @Override
        public void run() {
            try{
                initializeWifiScan();
                callRefreshFragment();
                // callRefreshFragment runs before this line, so the delay uses the interval just
                // read from preferences. For example, a setting of 10 reposts after 10000 ms.
                handlerWifiScan.postDelayed(backgroundProcess,interval*1000);
            }
            catch (Error e )
            {
                // Errors as well as exceptions are caught and the pass is rescheduled anyway, so
                // one failed scan does not end the loop.
                handlerWifiScan.postDelayed(backgroundProcess,interval*1000);
            }
            catch (Exception e)
            {
                handlerWifiScan.postDelayed(backgroundProcess,interval*1000);
            }
        }
    };

    /**
     * Posted by onFling. It only stops the spinner if it is still running.
     */
    public Runnable backgroundRefreshClose = new Runnable() {

        @Override
        public void run() {
            if(swipeView.isRefreshing()) {
                swipeView.setRefreshing(false);
            }
        }
    };

    /**
     * A new AsyncTask is built each pass because an AsyncTask instance can execute only once. The
     * string argument is not read by the task.
     */
    private void initializeWifiScan()
    {
        wifiMgr = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        taskWifiScan = new TaskWifiScan();
        taskWifiScan.execute("dummy string");
    }

    /**
     * Registers the scan receiver on the first scan and requests a scan off the main thread.
     * Results come back through SCAN_RESULTS_AVAILABLE_ACTION to broadcastReceiver, not through
     * onPostExecute.
     */
    private class TaskWifiScan extends AsyncTask<String, Void,String >
    {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... query) {

            // Registered on the application context, which is the context onDestroy uses to
            // unregister it.
            if(!isRegistered) {
                getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                isRegistered = true;
            }
            // The result of startScan is ignored. New results arrive as a
            // SCAN_RESULTS_AVAILABLE_ACTION broadcast.
            wifiMgr.startScan();
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Reads "SCAN" again so a change in settings takes effect on the next scan result. When
     * scanning is on, the current map is passed to the fragment and its graph is rebuilt. A
     * fragment type not listed here receives nothing.
     */
    private void refreshFragment()
    {
        if(getSharedValue("SCAN")==1)
        {
            scanState = true;
        }
        else
        {
            scanState = false;
        }
        if(scanState)
        {
            if(fragment instanceof ChannelGraphFragment)
            {
                ((ChannelGraphFragment) fragment).setMapWifiPoT(mapWifiPoT);
                ((ChannelGraphFragment) fragment).initializeGraph();
            }
            else if(fragment instanceof  MEAnalyzer_ChannelInterferenceFragment )
            {
                ((MEAnalyzer_ChannelInterferenceFragment ) fragment).setMapWifiPoT(mapWifiPoT);
                ((MEAnalyzer_ChannelInterferenceFragment ) fragment).initializeGraph();
            }
            else if(fragment instanceof SignalGraphFragment)
            {
                ((SignalGraphFragment) fragment).setMapWifiPoT(mapWifiPoT);
                ((SignalGraphFragment) fragment).initializeGraph();
            }
            else if(fragment instanceof WifiScanFragment)
            {
                ((WifiScanFragment) fragment).setMapWifiPoT(mapWifiPoT);
                ((WifiScanFragment) fragment).initializeGraph();
            }
        }
    }

    /**
     * Builds the receiver that turns each scan broadcast into the grouped map, applies user
     * settings, and redraws the visible fragment at most once per scan pass.
     */
    private void initializeWifiScanReceiver() {


        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The global stop flag is set while the feedback or help page is open, and then
                // results are dropped.
                if ( !((GlobalContext)getApplication()).isStopScanInAnalyzer())
                {
                    try
                    {
                        // Results are re-read here on the main thread. TaskWifiScan only triggers
                        // the scan.
                        List<ScanResult> scanResults = (ArrayList) wifiMgr.getScanResults();
                        WifiInfo info = wifiMgr.getConnectionInfo();
                        int ip = info.getIpAddress();
                        byte[] bb = BigInteger.valueOf(ip).toByteArray();
                        InetAddress address;
                        try{
                            address = InetAddress.getByAddress(bb);
                            NetworkInterface.getByInetAddress(address);
                        }catch ( Exception e){

                        }

                        // Both collections are replaced on every broadcast, so access points that
                        // disappear drop out of the view. An empty result leaves them empty, not
                        // null.
                        arrayWifiPoT = new ArrayList<>();
                        mapWifiPoT = new HashMap<>();
                        if (scanResults != null && scanResults.size()>0)
                        {
                            // analytics
                            MEUsageMetadata.getInstance(getApplicationContext()).setNumOfNetworks(scanResults.size());

                            for (int i = 0; i < scanResults.size(); i++)
                            {
                                ScanResult r = scanResults.get(i);
                                // Null entries in the result list are skipped.
                                if (r == null)
                                {
                                    continue;
                                }
                                WifiPoT aPoT = new WifiPoT();
                                aPoT.setBssid(r.BSSID);
                                aPoT.setSsid(r.SSID);
                                aPoT.setFrequencyMHz(r.frequency);
                                aPoT.setSignalLeveldBm(r.level);
                                aPoT.setSecurity(r.capabilities);
                                aPoT.setDate(new Date());

                                // Access points sharing an SSID end up in one list. For example,
                                // two results named Home on 2412 MHz and 5180 MHz give the key
                                // Home a two-item list, and arrayWifiPoT holds both.
                                ArrayList<WifiPoT> aPoTarr = new ArrayList<>();
                                if (mapWifiPoT.containsKey(aPoT.getSsid()))
                                {
                                    aPoTarr = mapWifiPoT.get(aPoT.getSsid());
                                    if (aPoTarr == null)
                                    {
                                        aPoTarr = new ArrayList<>();
                                    }
                                }
                                aPoTarr.add(aPoT);
                                mapWifiPoT.put(aPoT.getSsid(), aPoTarr);

                                if (arrayWifiPoT == null)
                                {
                                    arrayWifiPoT = new ArrayList<>();
                                }
                                arrayWifiPoT.add(aPoT);
                            }

                        }

                        ((GlobalContext)getApplication()).setMapWifiPoT(mapWifiPoT);
                        if (mapWifiPoT != null)
                        {
                            mapMetadata = new HashMap<>();
                            // The filtered map replaces the raw grouping, and the flat list is
                            // rebuilt from it so both stay consistent.
                            mapWifiPoT = MEWiFiManager.processScanResultAsPerUserSettings(getApplicationContext(), mapWifiPoT);
                            arrayWifiPoT = MEWiFiManager.convertMapToArray(mapWifiPoT);
                            // A shallow copy: the same WifiPoT objects, held by a separate map
                            // that later filtering in onResume does not replace.
                            originalmapWifiPoT = new HashMap<>(mapWifiPoT);
                        }

                        // Redraws only on the first result after callRefreshFragment cleared
                        // isPaused. Later broadcasts in the same pass update the data silently.
                        if (!isPaused)
                        {
                            refreshFragment();
                            isPaused = true;    // prevents continuous updation of the graphs
                        }
                        // A finished scan also ends any pull-to-refresh spinner.
                        swipeView.setRefreshing(false);
                    }

                    catch(Exception e)
                    {
                    }
                }
            }
        };

    }

    /**
     * Handles three request codes: 1 for location, 2 for saving to the gallery and 3 for email
     * export. It then marks the permission prompt as shown.
     */
    @Override

    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // This check runs for every request code. An empty grantResults array, which Android
        // delivers when a request is interrupted, falls to the else branch and rescans if location
        // is on.
        if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
        {
            createSnackBar(true);
        }
        else
        {
            boolean gpsEnabled = isLocationEnabled();
            if (gpsEnabled)
            {
                initializeWifiScan();
                if(snack!=null)
                    snack.dismiss();
            }
            else {
                CallSystemLocation(gpsEnabled);
            }
        }



        // The denial count is stored in preferences and reset to 0 whenever the location request
        // does not come back denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor mySharedPreferences = sp.edit();
                int noOfTimesPermissionWasAsked = sp.getInt("NO_OF_TIMES_LOCATION_PERMISSION_ASKED", 0);
                noOfTimesPermissionWasAsked++;
                mySharedPreferences.putInt("NO_OF_TIMES_LOCATION_PERMISSION_ASKED", noOfTimesPermissionWasAsked);
                mySharedPreferences.apply();
            } else {
                SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor mySharedPreferences = sp.edit();
                int noOfTimesPermissionWasAsked = 0;
                mySharedPreferences.putInt("NO_OF_TIMES_LOCATION_PERMISSION_ASKED", noOfTimesPermissionWasAsked);
                mySharedPreferences.apply();
            }
        }

        // Code 2 comes from the gallery export. A grant finishes the save that was waiting on
        // permission; a denial closes the export sheet and offers a link to the app's settings
        // page.
        if(requestCode == 2)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
            {

                dialogExport.cancel();

                String message = "Allow app to access storage";
                Snackbar s = Snackbar.make(this.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                TextView tv = s.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                tv.setTextColor(Color.YELLOW);
                s.setActionTextColor(Color.rgb(86,185,91));

                s.setAction("Allow", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                s.show();
            }
            else
            {
                saveToImageGallery();
                dialogExport.cancel();
            }
        }

        // Code 3 comes from the email export and is handled like code 2, except that a grant sends
        // the image by email.
        if(requestCode == 3)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
            {

                dialogExport.cancel();

                String message = "Allow app to access storage";
                Snackbar s = Snackbar.make(this.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                TextView tv = s.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                tv.setTextColor(Color.YELLOW);
                s.setActionTextColor(Color.rgb(86,185,91));

                s.setAction("Allow", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                s.show();
            }
            else
            {
                // Replaces the process VM policy with one that has no checks enabled before the
                // image URI goes into another app's intent.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                emailGraphAsImage();
                dialogExport.cancel();
            }
        }

        // Once any permission result has arrived, onResume stops asking again. It shows the
        // settings snackbar instead.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor mySharedPreferences = sp.edit();
        mySharedPreferences.putBoolean("permissionbox",false);
        mySharedPreferences.apply();

    }

    /**
     * Reacts to location providers being switched on or off while the screen is open. Switching on
     * dismisses the snackbar; switching off raises the settings alert again.
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null && intent.getAction().matches("android.location.PROVIDERS_CHANGED")){
                boolean gpsEnabled = isLocationEnabled();
                if(gpsEnabled) {
                    if(snack!=null)
                        snack.dismiss();}
                else
                    CallSystemLocation(gpsEnabled);
            }


        }



    };
    /**
     * Reads the secure location mode, treating an unreadable value as off. Any mode other than off
     * counts as enabled, including device-only and battery-saving modes.
     */
    protected boolean isLocationEnabled(){
        int locationMode = 0;

        locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return (locationMode != Settings.Secure.LOCATION_MODE_OFF);

    }

    /**
     * Does nothing when location is on. Otherwise it shows a non-cancelable alert: Yes opens the
     * location settings, and No falls back to the indefinite snackbar.
     */
    private void CallSystemLocation(boolean gpsEnabled) {
        if(!gpsEnabled) {


            String gpsalert = "WifiManager needs location permission to scan Wifi networks";
            String gpsmessage = "Go to settings?";
            AlertDialog.Builder builder = new AlertDialog.Builder(MEAnalyzer_ChannelGraph.this);
            builder.setTitle(gpsalert).setMessage(gpsmessage)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                        }

                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    createSnackBar(false);
                }
            });
            // Any alert already on screen is dismissed first, so repeated resumes or provider
            // changes do not stack dialogs.
            if (alert != null) {
                alert.dismiss();
            }

            alert = builder.create();
            alert.show();
            alert.setCancelable(false);
        }
    }
    /**
     * With permission true the snackbar's action opens this app's details page, built from a
     * package URI; otherwise it opens the location source settings. The snackbar is indefinite and
     * stays until onResume, gpsReceiver or a permission grant dismisses it through the snack
     * field.
     */
    private void createSnackBar(boolean permission) {
        String action = "";
        String label = "";
        String text = "";
        if(permission){
            action = "android.settings.APPLICATION_DETAILS_SETTINGS";
            text = "Allow OpManager to access device location to scan WiFi networks ";
            snack = Snackbar.make(this.findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
            TextView tv = snack.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snack.setActionTextColor(Color.rgb(86,185,91));
            label = "Allow";
        }else {
            action = "android.settings.LOCATION_SOURCE_SETTINGS";
            text = "Enable GPS to scan WiFi networks ";
            label = "Go to Settings";
            snack = Snackbar.make(this.findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
            TextView tv = snack.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snack.setActionTextColor(Color.rgb(86,185,91));

        }
        // The anonymous listener needs a final copy of the action string; the else branch opens
        // the location settings directly instead of using it.
        final String finalAction1 = action;
        snack.setAction(label, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(permission) {
                    Intent intent = new Intent();
                    intent.setAction(finalAction1);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }
        });
        snack.show();
    }



    /**
     * Finds the header, tab labels and tab icons used by processtabclickaction, and loads the
     * title font from assets. A missing font asset throws here.
     */
    private void initializeUIComponents() {

        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // Disabled so the layout's own pull gesture never starts a refresh; onFling decides
        // instead.
        swipeView.setEnabled(false);
        swipeView.setColorSchemeColors(Color.rgb(108,171,255));
        swipeView.setEnabled(false);
        // Returns -1 if the preference is absent, as on first launch before checkIfFirstTime
        // writes the defaults.
        interval = getSharedValue("interval");

        graphTitle = (TextView) findViewById(R.id.graphTitle);
        channelText = (TextView) findViewById(R.id.channelText);
        interferenceText = (TextView) findViewById(R.id.interferenceText);
        signalText = (TextView) findViewById(R.id.signalText);
        wifiScanText = (TextView) findViewById(R.id.wifiScanText);

        Typeface tf = Typeface.createFromAsset(this.getResources().getAssets(),"fonts/Roboto-Medium.ttf");
        graphTitle.setTypeface(tf);
        button_img_channel_graph = (ImageView) findViewById(R.id.button_img_channel_graph);
        button_img_channel_interference = (ImageView) findViewById(R.id.button_img_channel_interference);
        button_img_signal_graph = (ImageView) findViewById(R.id.button_img_signal_graph);
        button_img_wifi_scan = (ImageView) findViewById(R.id.button_img_wifi_scan);

        popupMenu = new PopupMenu(MEAnalyzer_ChannelGraph.this, (ImageButton) findViewById(R.id.overflowmenu));
        popupMenu.inflate(R.menu.activity_overflow_menu);

    }

    /**
     * Connects the four tabs, the menu button, the overflow button and the export button to their
     * listeners.
     */
    private void initializeButtonListeners() {
        LinearLayout ll_channel_graph = (LinearLayout) findViewById(R.id.layout_channel_graph);
        ll_channel_graph.setOnClickListener(buttonClickListenerChannelGraph);
        findViewById(R.id.layout_channel_interference_graph).setOnClickListener(buttonClickListenerChannelInterference);
        findViewById(R.id.layout_signal_graph).setOnClickListener(buttonClickListenerSignalGraph);
        findViewById(R.id.layout_wifi_scan).setOnClickListener(buttonClickListenerWifiDetails);
        findViewById(R.id.button_img_menu).setOnClickListener(buttonClickListenermenu);
        findViewById(R.id.overflowmenu).setOnClickListener(buttonClickListenerOverflow);
        findViewById(R.id.exportview).setOnClickListener(buttonClickListenerexportview);
    }

    /**
     * The four menu listeners differ only in the code passed on, which must match the cases in
     * callintent and setColorsOnSelection.
     */
    private View.OnClickListener clickListenerAnalyzerMode = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(1);
        }
    };
    private View.OnClickListener clickListenerSurveyorMode = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(2);
        }
    };

    private View.OnClickListener clickListenerFeedbackPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(4);
        }
    };

    private View.OnClickListener clickListenerHelpPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(5);
        }
    };
    /**
     * Each tab listener updates currentframent before switching, so a second tap on the active tab
     * is ignored.
     */
    private View.OnClickListener buttonClickListenerChannelGraph = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (currentframent!=1) {
                currentframent = 1;
                processtabclickaction(1);
            }
        }
    };


    private View.OnClickListener buttonClickListenerChannelInterference = new View.OnClickListener() {
        @Override

        public void onClick(View view) {

            if (currentframent!=2) {
                currentframent = 2;
                processtabclickaction(2);
            }
        }
    };

    private View.OnClickListener buttonClickListenerSignalGraph = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (currentframent!=3) {
                currentframent = 3;
                processtabclickaction(3);
            }
        }
    };

    private View.OnClickListener buttonClickListenerWifiDetails = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (currentframent!=4) {
                currentframent = 4;
                processtabclickaction(4);
            }
        }
    };

    /**
     * Passes the isOPM extra on to the settings screen. settingsFlag tells the next onResume to
     * re-apply settings to the data already held.
     */
    private View.OnClickListener buttonClickListenerOverflow = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent getMESettings = new Intent(MEAnalyzer_ChannelGraph.this, MESettings.class);
            if (opm_intent!=null && opm_intent.getBooleanExtra("isOPM", false)) {
                getMESettings.putExtra("isOPM", true);
            }
            settingsFlag = true;
            startActivity(getMESettings);
        }
    };
    /**
     * When launched with isOPM set, the menu button closes this screen instead of opening the side
     * menu. With no extra or no intent, the menu opens.
     */
    private View.OnClickListener buttonClickListenermenu = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (opm_intent!=null) {
                boolean isOPM = opm_intent.getBooleanExtra("isOPM", false);
                if (isOPM) {
                    finish();
                }else {
                    initializemenupage();
                    dialogMenu.show();
                }
            }else {
                initializemenupage();
                dialogMenu.show();
            }
        }
    };

    /**
     * Export starts with displayDialogExport, which checks that there is data and a graph image
     * before showing the sheet.
     */
    private View.OnClickListener buttonClickListenerexportview = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            displayDialogExport();
        }
    };
    private View.OnClickListener buttonClickListenerExportToGallery = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Up to API level 28 the save needs WRITE_EXTERNAL_STORAGE. A missing grant requests
            // it with code 2, and onRequestPermissionsResult completes the save. Newer levels
            // insert through MediaStore without it.
            if (android.os.Build.VERSION.SDK_INT <=  Build.VERSION_CODES.P ) {
                int hasStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    saveToImageGallery();
                    dialogExport.cancel();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            } else {
                saveToImageGallery();
                dialogExport.cancel();
            }
        }
    };

    private View.OnClickListener buttonClickListenerEmailImage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same VM policy reset as in onRequestPermissionsResult, applied before the image URI
            // goes into the email intent.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // Same API-level split as the gallery export, with request code 3.
            if (android.os.Build.VERSION.SDK_INT <=  Build.VERSION_CODES.P ) {
                int hasStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    emailGraphAsImage();
                    dialogExport.cancel();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
            } else {
                emailGraphAsImage();
                dialogExport.cancel();
            }
        }
    };

    private View.OnClickListener buttonClickListenerSaveToDropbox = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialogExport.cancel();
        }
    };

    /**
     * Switches to tab 1 to 4. Each case restarts the scan loop so the new fragment is filled
     * promptly, highlights its own tab while dimming the other three, and installs a fresh
     * fragment. Other values do nothing.
     */
    public void processtabclickaction(int tabuserstouched){


        switch(tabuserstouched)
        {
            case 1:
            {
                // Clearing the handler before posting keeps a single loop, instead of adding a
                // second chain on every tab change.
                handlerWifiScan.removeCallbacksAndMessages(null);
                handlerWifiScan.postDelayed(backgroundProcess,0);
                graphTitle.setText("Channel Graph");
                button_img_channel_graph.setImageResource(R.drawable.channels);
                channelText.setTextColor(getResources().getColor(R.color.blue));
                button_img_channel_interference.setImageResource(R.drawable.interference_inactive);
                interferenceText.setTextColor(Color.rgb(102,102,102));
                button_img_signal_graph.setImageResource(R.drawable.signal_inactive);
                signalText.setTextColor(Color.rgb(102,102,102));
                button_img_wifi_scan.setImageResource(R.drawable.wifi_details_inactive);
                wifiScanText.setTextColor(Color.rgb(102,102,102));

                // The map is handed over after the transaction is committed but before it runs.
                // When scanning is off, the fragment starts without data.
                ChannelGraphFragment fragment = new ChannelGraphFragment();
                FragmentSelection(fragment);
                if(scanState)
                    fragment.setMapWifiPoT(mapWifiPoT);

                findViewById(R.id.exportview).setVisibility(View.VISIBLE);

                break;
            }

            case 2:
            {
                handlerWifiScan.removeCallbacksAndMessages(null);
                handlerWifiScan.postDelayed(backgroundProcess,0);
                graphTitle.setText("Interference Graph");
                button_img_channel_graph.setImageResource(R.drawable.channel_inactive);
                channelText.setTextColor(Color.rgb(102,102,102));
                button_img_channel_interference.setImageResource(R.drawable.interference);
                interferenceText.setTextColor(getResources().getColor(R.color.blue));
                button_img_signal_graph.setImageResource(R.drawable.signal_inactive);
                signalText.setTextColor(Color.rgb(102,102,102));
                button_img_wifi_scan.setImageResource(R.drawable.wifi_details_inactive);
                wifiScanText.setTextColor(Color.rgb(102,102,102));

                MEAnalyzer_ChannelInterferenceFragment fragment2 = new MEAnalyzer_ChannelInterferenceFragment();
                FragmentSelection(fragment2);
                if(scanState)
                    fragment2.setMapWifiPoT(mapWifiPoT);

                findViewById(R.id.exportview).setVisibility(View.VISIBLE);

                break;
            }

            case 3:
            {
                handlerWifiScan.removeCallbacksAndMessages(null);
                handlerWifiScan.postDelayed(backgroundProcess,0);
                graphTitle.setText("Signal Graph");
                button_img_channel_graph.setImageResource(R.drawable.channel_inactive);
                channelText.setTextColor(Color.rgb(102,102,102));
                button_img_channel_interference.setImageResource(R.drawable.interference_inactive);
                interferenceText.setTextColor(Color.rgb(102,102,102));
                button_img_signal_graph.setImageResource(R.drawable.signal);
                signalText.setTextColor(getResources().getColor(R.color.blue));
                button_img_wifi_scan.setImageResource(R.drawable.wifi_details_inactive);
                wifiScanText.setTextColor(Color.rgb(102,102,102));

                SignalGraphFragment fragment3 = new SignalGraphFragment();
                FragmentSelection(fragment3);
                if(scanState)
                    fragment3.setMapWifiPoT(mapWifiPoT);

                findViewById(R.id.exportview).setVisibility(View.VISIBLE);

                break;
            }

            case 4:
            {
                handlerWifiScan.removeCallbacksAndMessages(null);
                handlerWifiScan.postDelayed(backgroundProcess,0);
                graphTitle.setText("WiFi Details");
                button_img_channel_graph.setImageResource(R.drawable.channel_inactive);
                channelText.setTextColor(Color.rgb(102,102,102));
                button_img_channel_interference.setImageResource(R.drawable.interference_inactive);
                interferenceText.setTextColor(Color.rgb(102,102,102));
                button_img_signal_graph.setImageResource(R.drawable.signal_inactive);
                signalText.setTextColor(Color.rgb(102,102,102));
                button_img_wifi_scan.setImageResource(R.drawable.wifi_details);
                wifiScanText.setTextColor(getResources().getColor(R.color.blue));

                WifiScanFragment fragment4 = new WifiScanFragment();
                FragmentSelection(fragment4);
                if(scanState)
                    fragment4.setMapWifiPoT(mapWifiPoT);

                // The network list offers no image to export, so the export button is hidden on
                // this tab; displayDialogExport has no branch for it.
                findViewById(R.id.exportview).setVisibility(View.GONE);
                break;
            }

            default:

        }
    }

    /**
     * Records the fragment before replacing the container contents, so type checks elsewhere see
     * the new one. commit is asynchronous, so the fragment's views may not exist yet when this
     * returns.
     */
    public void FragmentSelection(Fragment fragmentid) {

        this.fragment = fragmentid;
        FragmentManager fragmentmanager = getFragmentManager();
        FragmentTransaction fragmentstransition = fragmentmanager.beginTransaction();
        fragmentstransition.replace(R.id.fragmentone, fragmentid);
        fragmentstransition.commit();
    }

    private void displayMenu() {

        Intent intent = new Intent(MEAnalyzer_ChannelGraph.this, MEMenu.class);
        intent.putExtra("closeobject","MEAnalyzer_ChannelGraph");
        startActivity(intent);
    }

    /**
     * Uses a marker directory in the app's files directory to detect first launch. Only then are
     * the defaults written: interval "30", SCAN "1" and isVibrateEnabled "true", all stored as
     * strings.
     */
    private boolean checkIfFirstTime() {

        String firsttime = this.getFilesDir().getPath().toString() + "/" + "firsttimefile_applaunch";

        File folder = new File(firsttime);

        if ( folder.exists() )
        {
            return false;
        }
        else
        {
            folder.mkdirs();

            SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor mySharedPreferences = sp.edit();
            String choice = String.valueOf(30);
            mySharedPreferences.putString("interval", choice);
            choice = String.valueOf(1);
            mySharedPreferences.putString("SCAN", choice);
            choice =String.valueOf(true);
            mySharedPreferences.putString("isVibrateEnabled",choice);
            // commit writes synchronously, so the next getSharedValue call already sees the
            // defaults.
            mySharedPreferences.commit();

            return true;
        }
    }

    /**
     * Sets scanState from "SCAN" and, only on the first screen after app launch, sends the user to
     * the mode they chose before. A stored choice of 2 opens the surveyor over this screen; a
     * missing or unknown choice shows the splash page.
     */
    private void checkUserChoiceOfMode() {
        if(getSharedValue("SCAN")==1)
        {
            scanState = true;
        }
        else
        {
            scanState = false;
        }


        // isAppLaunchedNow also resets the flag, so later re-creations of this screen skip the
        // redirect.
        if ( isAppLaunchedNow() )
        {
            int userModeChoice = getUserModeChoice();
            if (userModeChoice == 1 || userModeChoice == 2)
            {
                // analyzer mode stays here; surveyor mode is opened
                if (userModeChoice == 2)
                {
                    ((GlobalContext)getApplication()).setCurrentMenuSelection(2);
                    displaySurveyor();
                }
            }
            else
            {
                splashCalled = 1;
                displaySplashPage();
            }
        }
    }

    /**
     * The choice is stored as a string. A missing value reads as -1, which checkUserChoiceOfMode
     * treats as no choice.
     */
    private int getUserModeChoice() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        return Integer.valueOf(sp.getString("user_mode_choice", String.valueOf(-1)));
    }

    private void displaySurveyor() {
        Intent intent = new Intent(this, MEFloorPlanMgr.class);
        startActivity(intent);
    }

    private void displaySplashPage() {
        Intent intent = new Intent(this, MESplashPage.class);
        startActivity(intent);
    }

    /**
     * Reads and consumes the "app_launched" flag, which matches "true" in any letter case. After a
     * true read it is written back as "false", so only the first caller after launch sees true.
     */
    private boolean isAppLaunchedNow()
    {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        boolean isAppLaunchedNow = sp.getString("app_launched", "false").equalsIgnoreCase("true");
        if (isAppLaunchedNow)
        {
            setIsAppLaunchedToFalse();
        }
        return isAppLaunchedNow;
    }

    /**
     * All numeric settings in this file are stored as strings and parsed here. A missing key gives
     * -1, and a non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    public int getSharedValue(String key) {

        SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        int choice = Integer.valueOf(sp.getString(key, String.valueOf(-1)));
        return choice;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);

        // Both branches run the same checks. Without location permission, the app either asks
        // (while "permissionbox" is unset or true) or shows the settings snackbar. With permission
        // but location off, the settings alert appears. Otherwise any snackbar is dismissed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             {
                boolean gpsEnabled = isLocationEnabled();
                if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // "permissionbox" defaults to true, so the first resume asks for permission.
                    // onRequestPermissionsResult then sets it to false.
                    if (sp.getBoolean("permissionbox", true)) {

                        checkforLocationPermission();
                    } else {
                        createSnackBar(true);
                    }
                } else {
                    if (!gpsEnabled) {
                        CallSystemLocation(gpsEnabled);
                    } else {
                        if(snack!=null)
                            snack.dismiss();
                    }
                }
            }
        } else {
            boolean gpsEnabled = isLocationEnabled();
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (sp.getBoolean("permissionbox", true)) {

                    checkforLocationPermission();
                } else {
                    createSnackBar(true);
                }
            } else {
                if (!gpsEnabled) {
                    CallSystemLocation(gpsEnabled);
                } else {
                    if(snack!=null)
                        snack.dismiss();
                }
            }
        }

        // Coming back from settings with data held, the stored scan is re-processed with the new
        // settings and redrawn at once. The early return skips the loop restart and the analytics
        // start times.
        if(settingsFlag && mapWifiPoT!=null) {
            mapWifiPoT = new HashMap<>(originalmapWifiPoT);
            mapWifiPoT = MEWiFiManager.processScanResultAsPerUserSettings(getApplicationContext(), mapWifiPoT);
            arrayWifiPoT = MEWiFiManager.convertMapToArray(mapWifiPoT);
            allow_refresh = true;
            refreshFragment();
            return;
        }

        else{

            // On an ordinary resume the loop restarts immediately. callRefreshFragment clears
            // isPaused so the next scan result redraws.
            if( handlerWifiScan!=null) {
                handlerWifiScan.removeCallbacksAndMessages(null);
                handlerWifiScan.postDelayed(backgroundProcess,0);
            }
            callRefreshFragment();
        }

        // FOR ANALYTICS
        MEUsageBehavior.getInstance(getApplicationContext()).setGraphSignalStartTime((new Date()).getTime());
        MEUsageBehavior.getInstance(getApplicationContext()).setAnalyzerStartTime((new Date()).getTime());
    }

    /**
     * Called on every scan pass and on resume. It re-reads the interval and the scan switch, shows
     * why the graph is empty when no scan has produced a map, and clears isPaused and settingsFlag
     * so the next scan result redraws.
     */
    private void callRefreshFragment() {
        interval = getSharedValue("interval");
        if(getSharedValue("SCAN")==1)
        {
            scanState = true;
            if(isPaused)
            {
                // Only when isPaused is set and no scan has produced a map. The message from
                // wifiStatusChecking becomes the graphs' no-data text.
                if(mapWifiPoT==null) {
                    String message = wifiStatusChecking();
                    if (fragment instanceof ChannelGraphFragment) {
                        ((ChannelGraphFragment) fragment).linechartgraph.setNoDataText(message);
                        ((ChannelGraphFragment) fragment).linechartgraph.invalidate();
                    } else if (fragment instanceof MEAnalyzer_ChannelInterferenceFragment) {
                        ((MEAnalyzer_ChannelInterferenceFragment) fragment).linechartgraph.setNoDataText(message);
                        ((MEAnalyzer_ChannelInterferenceFragment) fragment).linechartgraph.invalidate();
                    } else if (fragment instanceof SignalGraphFragment) {
                        ((SignalGraphFragment) fragment).connect.setText(message);
                        ((SignalGraphFragment) fragment).connect.setVisibility(View.GONE);
                    } else if (fragment instanceof WifiScanFragment) {
                        ((WifiScanFragment) fragment).connect.setText(message);
                        ((WifiScanFragment) fragment).connect.setVisibility(View.GONE);
                    }
                }
            }
        }
        else
        {
            scanState = false;
        }
        // Clearing isPaused here gives the receiver one redraw for the scan this pass requested.
        isPaused = false;
        settingsFlag = false;
    }

    /**
     * commit writes synchronously, so a second read in the same launch already sees "false".
     */
    private void setIsAppLaunchedToFalse() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor mySharedPreferences = sp.edit();
        String choise = "false";
        mySharedPreferences.putString("app_launched", choise);
        mySharedPreferences.commit();
    }


    @Override

    public void onShowPress(MotionEvent e) {

    }



    @Override

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Returns a message only when Wi-Fi is off and background scanning is unavailable, since
     * either one alone still allows scans. Otherwise it returns an empty string.
     */
    public String wifiStatusChecking() {
        WifiManager wifiManager= (WifiManager)getApplicationContext(). getSystemService(Context.WIFI_SERVICE);

        if( !(wifiManager.isScanAlwaysAvailable() || wifiManager.isWifiEnabled()) )
        {
            return ("Check WiFi Scanning Availability");
        }
        return "";
    }

    /**
     * Builds a bottom sheet as wide as the device, with gallery, email and third-option rows, and
     * shows it. It is rebuilt on every export.
     */
    private void initializeDialogExport()
    {
        dialogExport = new Dialog(this);
        dialogExport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExport.setContentView(R.layout.exportsheet);
        dialogExport.setCanceledOnTouchOutside(true);
        dialogExport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogExport.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout layout = (LinearLayout) dialogExport.findViewById(R.id.dialogbox);
        // Index 0 of the device dimensions is taken as the width; a non-positive value keeps the
        // layout's width.
        int width = (int)Utility.getDeviceDimensions(this).get(0);
        if (width>0) {
            layout.getLayoutParams().width = width;
        }
        layout.requestLayout();

        dialogExport.findViewById(R.id.gallerylayout).setOnClickListener(buttonClickListenerExportToGallery);
        dialogExport.findViewById(R.id.dropboxlayout).setOnClickListener(buttonClickListenerSaveToDropbox);
        dialogExport.findViewById(R.id.EmailLayout).setOnClickListener(buttonClickListenerEmailImage);
        dialogExport.show();

    }

    /**
     * Refuses when the last scan produced no networks. Otherwise it takes a fresh bitmap from the
     * visible graph fragment and opens the export sheet only if one was produced.
     */
    private void displayDialogExport()
    {
        if (arrayWifiPoT == null || arrayWifiPoT.size() == 0 || mapWifiPoT == null || mapWifiPoT.size() == 0)
        {
            Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_NO_NETWORKS_TO_EXPORT, Toast.LENGTH_SHORT).show();
            return;
        }

        // No branch exists for the network list; its export button is hidden by
        // processtabclickaction.
        if (fragment instanceof ChannelGraphFragment)
        {
            bitmapGraphAsImage = ((ChannelGraphFragment) fragment).GetGraphasImagetoExport();
        }
        else if(fragment instanceof  MEAnalyzer_ChannelInterferenceFragment)
        {
            bitmapGraphAsImage = ((MEAnalyzer_ChannelInterferenceFragment) fragment).GetGraphasImagetoExport();
        }
        else if(fragment instanceof SignalGraphFragment)
        {
            bitmapGraphAsImage = ((SignalGraphFragment) fragment).GetGraphasImagetoExport();
        }


        if (bitmapGraphAsImage != null) {
            initializeDialogExport();
        } else {
            Toast.makeText(this, "Graph not available",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the annotated graph to the shared image collection. scanState is cleared around the
     * work so no refresh replaces fragment data meanwhile.
     */
    private void saveToImageGallery()
    {
        LinearLayout ll = (LinearLayout) dialogExport.findViewById(R.id.gallerylayout);
        Utility.wiggle(ll);
        MEUsageBehavior.getInstance(getApplicationContext()).incrementExportCountAnalyzerGallery();
        scanState = false; // pause refreshing of graph

        Bitmap b = getGraphWithMetadata();
        if (b != null)
        {
            // Inserts an empty image row and lets Utility write the bitmap to the returned URI.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Utility.saveBitmapAsImageInPath(this, uri, b);
            Utility.makeCustomToast(this, "Saved graph to Image Gallery", Toast.LENGTH_SHORT).show();
        }

        scanState = true; // resume refreshing of graph
    }

    /**
     * Builds an email intent with body text, a timestamped subject and the annotated graph
     * attached, and opens a chooser. scanState is set back to true before the chooser starts.
     */
    private void emailGraphAsImage() {
        LinearLayout ll = (LinearLayout) dialogExport.findViewById(R.id.EmailLayout);
        Utility.wiggle(ll);

        MEUsageBehavior.getInstance(getApplicationContext()).incrementExportCountAnalyzerEmail();
        scanState = false; // pause refreshing of graph

        {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // The bundle is used as scratch storage: the body goes under EXTRA_TEXT and is copied
            // into the intent. Then the subject overwrites the same key and is copied as
            // EXTRA_SUBJECT, so the order of these steps matters.
            Bundle aBundle = new Bundle();
            String templateStringAsHTML = "Hi, Attached is the Signal Graph powered by OpManager App.\nLove our App? Please share your love by rating us in PlayStore!\nhttps://play.google.com/store/apps/details?id=com.calvodex.wifimonitor\n\nRegards\nAnalyzer Team\nhelp@analyzer.example";
            aBundle.putCharSequence(Intent.EXTRA_TEXT, templateStringAsHTML.subSequence(0, templateStringAsHTML.length()));
            email.putExtra(Intent.EXTRA_TEXT, aBundle.getCharSequence(Intent.EXTRA_TEXT));

            String subject = "ME OPManager WiFi Analyzer : Signal Graph Snapshot at " + new java.util.Date();
            aBundle.putCharSequence(Intent.EXTRA_TEXT, subject.subSequence(0, subject.length()));
            email.putExtra(Intent.EXTRA_SUBJECT, aBundle.getCharSequence(Intent.EXTRA_TEXT));

            Bitmap b = getGraphWithMetadata();
            // The image is stored locally under a generated name and also inserted into
            // MediaStore; the MediaStore URI is what gets attached.
            String fileName = MEWiFiUtility.getFileNameForGraphImageExport("SignalGraph", "jpg");
            Utility.storeBitmapAsImageLocally(b, fileName, MEConstants.STORAGE_PURPOSE_EXPORT);
            email.putExtra(Intent.EXTRA_STREAM, getImageUri(this, b, fileName));

            // The message/rfc822 type narrows the chooser to apps that accept email messages.
            email.setType("message/rfc822");
            scanState = true; // resume refreshing of graph
            startActivity(Intent.createChooser(email, "CHOOSE AN EMAIL CLIENT FOR EXPORTING"));
        }
    }

    /**
     * Hands the bitmap to MediaStore.insertImage under the given title and parses the content URI
     * string it returns. The JPEG compression into the byte stream happens first but is not passed
     * on.
     */
    public Uri getImageUri(Context inContext, Bitmap bitmap, String fileName)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), bitmap, fileName, null);
        return Uri.parse(path);
    }

    /**
     * Annotates bitmapGraphAsImage in place and returns that same object, so the bitmap must be
     * mutable for the Canvas to draw on it. With no snapshot it shows a toast and returns null,
     * and callers skip or fail accordingly.
     */
    private Bitmap getGraphWithMetadata()
    {
        Bitmap bm = bitmapGraphAsImage;
        if (bm == null)
        {
            Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_COULDNT_EXPORT_GRAPH, Toast.LENGTH_SHORT).show();
            return null;
        }

        Canvas aCanvas = new Canvas(bm);
        aCanvas.drawBitmap(bm, 0, 0, null);
        float density = Utility.getDeviceDensity(this);
        double density_double = (double) density;

        // draw graph title
        Paint aPaint = new Paint();
        aPaint.setColor(Color.rgb(50,62,72));

        // Title size follows screen density: up to 1.0 gives 23, up to 2.0 gives 26, and above
        // that 38. For example, density 2.75 gives 38.
        if (density_double <= 1.0)
        {
            aPaint.setTextSize(23);
        }
        else if (density_double <= 2.0)
        {
            aPaint.setTextSize(26);
        }
        else
        {
            aPaint.setTextSize(38);
        }

        aPaint.setTextAlign(Paint.Align.CENTER);
        // The title is centred 30 px left of the middle at y = 60. For example, on a 1080 px wide
        // image it centres on x = 510.
        aCanvas.drawText(graphTitle.getText().toString(), bm.getWidth()/2 - 30, 60, aPaint);

        // draw logo and timestamp
        aPaint = new Paint();
        aPaint.setColor(Color.GRAY);
        // The timestamp size scales with density; at density 3.0 it is 30 px.
        aPaint.setTextSize(10 * density);
        aPaint.setTextAlign(Paint.Align.RIGHT);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.calvodex_logo);
        // The logo sits flush with the bottom-right corner. The timestamp goes at the bottom left,
        // 20 px in and 30 px above the bottom edge.
        aCanvas.drawBitmap(logo, bm.getWidth() - logo.getWidth(), bm.getHeight() - logo.getHeight(), aPaint);
        aPaint.setTextAlign(Paint.Align.LEFT);
        aCanvas.drawText("" + new Date(), 20, bm.getHeight() - 30, aPaint);

        return bm;
    }

    @Override
    public void onBackPressed() {
        // Finishes with the same fade used on entry.
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    protected void onDestroy() {
        Log.e("Destroy called","MEAnalyzer_ChannelGraph");
        // The scan loop and the scan receiver end with the activity.
        if(handlerWifiScan!=null){
            handlerWifiScan.removeCallbacksAndMessages(null);
        }
        if(isRegistered){
            // Uses the application context, matching the registration in TaskWifiScan.
            getApplicationContext().unregisterReceiver(broadcastReceiver);
        }
        // unregisterReceiver throws if the receiver is not registered; the try keeps that from
        // interrupting destruction.
        try{
            if(gpsReceiver!=null){
                unregisterReceiver(gpsReceiver);
            }
        }
        catch (Exception e){

        }
        super.onDestroy();
    }

    /**
     * Set to 1 when checkUserChoiceOfMode opens the splash page.
     */
    int splashCalled;


}
