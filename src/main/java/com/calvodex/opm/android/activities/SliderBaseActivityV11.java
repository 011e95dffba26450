package com.calvodex.opm.android.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.navigation.NavigationView;
import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.AboutUsV11;
import com.calvodex.opm.android.fragments.AlarmsFragmentV11;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.DeviceDashBoardFragmentV11;
import com.calvodex.opm.android.fragments.DeviceDetailsFragmentV11;
import com.calvodex.opm.android.fragments.DevicesFragmentsV11;
import com.calvodex.opm.android.fragments.FavouriteDashBoard;
import com.calvodex.opm.android.fragments.QrScannerFragment;
import com.calvodex.opm.android.fragments.SettingsV11;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.persistence.DBDeleteLoader;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.views.CustomTypefaceSpan;

/**
 * This Activity used to handle base fragments of Navigation Drawer
 */
public class SliderBaseActivityV11 extends AppCompatActivity implements BaseFragment.ActionBarListener, LoaderManager.LoaderCallbacks<Cursor>, NavigationView.OnNavigationItemSelectedListener {// NO i18N
    private static final int CAMERA_PERMISSION = 0;
    static Activity currentActivtiy;
    boolean isbackpressed;
    NavigationView navigationView;
    DrawerLayout drawerLayout = null;
    OpManagerActionBarToggle actionBarToggle = null;
    FragmentManager fragmentManager = null;
    String currentFragmentTitle = null;
    int previousPosition = 0;
    boolean isOpmScanner = false;
    String previousTitle = null;
    /**
     * Used to get actionbar, configure it's appearance, or enable interactive navigation modes.
     */
    private ActionBar mActionBar;

    /**
     * Used to get current activity
     *
     * @return Activity
     */
    public static Activity getInstance() {
        return currentActivtiy;
    }

    /**
     * Handles called method for Activity creation
     *
     * @param savedInstanceState contains Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_base_v11);
        navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // The font is applied to the top-level drawer items before the listener and header are set
        // up.
        for (int i = 0; i < menu.size(); i++) {
            applyFontToMenuItem(menu.getItem(i));
        }
        // The order matters: views are found first, the header is filled, the toggle needs toolbar
        // and drawerLayout, the action bar needs toolbar, and the first fragment is added last.
        initViews();
        setMenu();
        initToggle();
        initActionBar();
        initFragment();
    }

    /**
     * Handles configuration changes when screen orientation changed
     *
     * @param newConfig contains new changed Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must receive configuration changes so its indicator matches the new
        // orientation.
        actionBarToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Used to initialize view and find view by id
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        fragmentManager = getSupportFragmentManager();
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Used to apply custom font to Menu items
     *
     * @param menuItem contains MenuItem to apply font
     */
    private void applyFontToMenuItem(MenuItem menuItem) {
        // The font asset is loaded again for every menu item.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");//NO I18N
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    /**
     * Prepare the Screen's standard options menu to be displayed.
     * This is called each time the menu is shown.
     *
     * @param menu menu contain current menu object
     * @return Return false to prevent this item from becoming the selected item, and it will not get an item selected callback.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles Activity pause state
     */
    @Override
    protected void onPause() {
        super.onPause();
        // getInstance() returns null whenever this activity is not in the foreground, so callers
        // must handle null.
        currentActivtiy = null;
    }

    /**
     * Handles Activity Resume state
     */
    @Override
    protected void onResume() {
        // This is set before super.onResume() so fragments resuming with the activity already see
        // it.
        currentActivtiy = this;
        super.onResume();
    }

    /**
     * Used to initialize NavigationDrawer actionbar toggle which used to handle actionbar icon toggle whenever slider opened
     */
    private void initToggle() {
        actionBarToggle = new OpManagerActionBarToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.app_name,
                R.string.app_name);
        actionBarToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(actionBarToggle);
        actionBarToggle.setToolbarNavigationClickListener(toolBarNaviOnClickListener);
        // The back stack listener keeps the drawer lock and back arrow in step with pushed
        // fragments.
        getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
    }

    /**
     * Used to initialize the actionbar
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

    }

    /**
     * Used to initialize an fragment with DeviceDashboard
     */
    private void initFragment() {
        // The dashboard is the first screen, and it becomes baseFragment so the back handling can
        // check its drawer.
        baseFragment = new DeviceDashBoardFragmentV11();
        baseFragment.setActionBarListener(SliderBaseActivityV11.this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, baseFragment);
        fragmentTransaction.commit();
    }

    private void setMenu() {
        setUserDetails();
    }

    /**
     * Used to set user details like user name and server details in slide view screen
     */
    private void setUserDetails() {
        // This assumes the navigation view has at least one header view.
        View headerView = navigationView.getHeaderView(0);
        final LoginUtil loginUtil = LoginUtil.INSTANCE;
        TextView serverName = headerView.findViewById(R.id.server_name);
        TextView userName = headerView.findViewById(R.id.user_name);
        // The header shows the server and port joined by a colon, for example "host1" and 80
        // become "host1:80".
        serverName.setText(loginUtil.serverName + ":" + loginUtil.port);
        userName.setText(loginUtil.userName);
    }

    /**
     * Used to sync toggle actionbar icon to the actionbar when it is loaded
     *
     * @param savedInstanceState contains Bundle
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the drawer's restored state is applied, so the indicator matches
        // the drawer's open or closed state.
        actionBarToggle.syncState();
    }

    /**
     * Handles event of user selected options in the Actionbar
     *
     * @param item contains currently selected MenuItem
     * @return Return false to allow normal menu processing to proceed,true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if (actionBarToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Navigation drawer item click listener which will be called whenver user perform click action on slider items
     *
     * @param item contains MenuItem object of NavigationDrawer Menu items
     * @return Return true to display the item as the selected item, false otherwise.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        previousTitle = currentFragmentTitle;
        // Re-selecting the item that is already shown only closes the drawer and returns false.
        // The scanner item is excluded so that it can always be opened again.
        if (currentFragmentTitle != null && currentFragmentTitle.equals(String.valueOf(item.getTitle()))
                && !currentFragmentTitle.equals(getString(R.string.dash_scanner))) {
            closeDrawer();
            return false;
        }
        switch (item.getItemId()) {
            case R.id.dash_dashboard:
                baseFragment = new DeviceDashBoardFragmentV11();
                break;
            case R.id.dash_devices:
                baseFragment = new DevicesFragmentsV11();
                break;
            case R.id.dash_alarm:
                baseFragment = new AlarmsFragmentV11();
                break;
            case R.id.dash_settings:
                baseFragment = new SettingsV11();
                break;
            case R.id.dash_abtus:
                baseFragment = new AboutUsV11();
                break;

            case R.id.dash_barcode:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    baseFragment = new QrScannerFragment();
                } else {
                    // baseFragment stays null until the permission result arrives. The null checks
                    // in onBackPressed and onActivityResult depend on this.
                    baseFragment = null;
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                }
                break;
            case R.id.dash_fav:
                baseFragment = new FavouriteDashBoard();
                break;
            default:
                break;
        }

        previousPosition = item.getItemId();
        currentFragmentTitle = item.getTitle().toString();

        // When the camera permission is still being requested, baseFragment is null here and
        // nothing is switched. The scanner is shown later from onRequestPermissionsResult, while
        // the title and position above are already recorded.
        if (item.getItemId() == R.id.dash_barcode && baseFragment == null) {
            return true;
        }
        switchContent(baseFragment);
        return true;
    }

    /**
     * Handles the Camera permission result
     *
     * @param requestCode  Request code
     * @param permissions  Permissios
     * @param grantResults Granted Results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the permission request is interrupted, so nothing is shown
        // and no toast appears in that case.
        if (requestCode == CAMERA_PERMISSION && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BaseFragment qrfragment = new QrScannerFragment();
                switchContent(qrfragment);
            } else {
                Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Used to switch fragment when slide item clicked
     *
     * @param fragment which fragment to be loaded
     */
    public void switchContent(BaseFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // This commit is allowed after the state has been saved, because it can run from
        // permission and activity-result callbacks. If the activity is later recreated, the
        // replacement may be lost.
        transaction.commitAllowingStateLoss();
        // commit() only schedules the transaction, so the listener is attached before the fragment
        // runs its lifecycle.
        fragment.setActionBarListener(this);
        closeDrawer();
    }

    /**
     * Used to close drawer after some milli seconds delay
     */
    private void closeDrawer() {
        // The drawer closes 50 ms later on this thread's looper, so onDrawerClosed reads
        // currentFragmentTitle after the caller has updated it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(navigationView);
            }
        }, 50);
    }

    private void setActionBarNavigationList() {
        supportInvalidateOptionsMenu();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    }

    @Override
    public void setActionBarTitle(String title, boolean hideLogo, boolean showDrawer) {
        // Only the drawer indicator is changed here. hideLogo set to true shows the indicator.
        if (actionBarToggle != null)
            actionBarToggle.setDrawerIndicatorEnabled(hideLogo);
    }

    /**
     * Used to handle event when back button pressed
     *
     * @return Return which is used when back event occurred
     */
    @Override
    public boolean onSupportNavigateUp() {
        final int stackHeight = fragmentManager.getBackStackEntryCount();
        if (stackHeight > 0) { // if we have something on the stack (doesn't include the current shown fragment)
            super.onBackPressed();
            // stackHeight was read before the pop. A value of 1 means the stack becomes empty, so
            // the drawer indicator returns and the drawer is unlocked.
            actionBarToggle.setDrawerIndicatorEnabled(stackHeight == 1);
            if (stackHeight == 1) {
                unLockDrawer();
            }
            return true;
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Used to handle back event of NavigationDrawer
     */
    @Override
    public void onBackPressed() {
        final int stackHeight = fragmentManager.getBackStackEntryCount();
        // With an empty back stack, back first closes the navigation drawer, then the dashboard's
        // own drawer, then the details fragment's drawer. Only after that is the task sent to the
        // background.
        if (stackHeight == 0) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                return;
            } else if (baseFragment != null && baseFragment instanceof DeviceDashBoardFragmentV11
                    && ((DeviceDashBoardFragmentV11) baseFragment).isDrawerOpen()) {
                return;
            }
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (currentFragment instanceof DeviceDetailsFragmentV11 && ((DeviceDetailsFragmentV11) currentFragment).closeDrawer()) {
                return;
            }
            // The task is moved to the back rather than finished, so the activity and its fragment
            // stay alive.
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
            actionBarToggle.setDrawerIndicatorEnabled(stackHeight == 1);
            if (stackHeight == 1) {
                unLockDrawer();
            }
        }
    }

    /**
     * This has the same effect as lockDrawer.
     */
    public void hideDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void closeSearchView() {
        if (baseFragment != null) {
            if (baseFragment instanceof AlarmsFragmentV11 && ((AlarmsFragmentV11) baseFragment).isSearchViewOpened()) {
                ((AlarmsFragmentV11) baseFragment).closeSearchView();
            } else if (baseFragment instanceof DevicesFragmentsV11 && ((DevicesFragmentsV11) baseFragment).isSearchViewOpened()) {
                ((DevicesFragmentsV11) baseFragment).closeSearchView();
            }
        }
    }

    public void unLockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Updates the actionbar title based on activity name
     *
     * @param title Which should be shown in actionbar
     */
    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    /**
     * Creates the loader for the given id
     *
     * @param bundle Used to set loader states
     * @return Loader Object
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Every loader id gets the same DBDeleteLoader.
        return new DBDeleteLoader(this, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 matches the scanner launch in getInstalledApp. A cancelled or failed scan
        // restores the previously shown fragment and its title.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String result = intent.getStringExtra("SCAN_RESULT");// NO i18N
                startScannerDetailsPage(result);
            } else if (baseFragment != null && navigationView != null) {
                switchContent(baseFragment);
                if (previousTitle != null) {
                    currentFragmentTitle = previousTitle;
                }
            } else {
                currentFragmentTitle = getString(R.string.dashboard_text);
            }
        }
    }

    /**
     * Used to redirect to devices details page of scanned form qr or barcode scanner
     *
     * @param result which is captured from scanner
     */
    private void startScannerDetailsPage(String result) {
        if (result == null) {
            return;
        } else if (!result.contains("Device/")) {// NO i18N
            return;
        }
        // For example, "…Device/router1/summary" splits so that ss[1] is "router1/summary", and
        // deviceName becomes "router1". A name with no following "/" is ignored.
        String[] ss = result.split("Device/");// NO i18N
        if (ss.length < 2 || !ss[1].contains("/")) {// NO i18N
            return;
        }
        String deviceName = ss[1].split("/")[0];// NO i18N
        currentFragmentTitle = getString(R.string.action_bar_device_details);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_dev_devicename), deviceName);
        bundle.putBoolean(getString(R.string.key_ack_message), true);
        // This local variable shadows the field, so the baseFragment field keeps the fragment
        // chosen from the drawer.
        BaseFragment baseFragment = new DeviceDetailsFragmentV11();
        baseFragment.setArguments(bundle);
        switchContent(baseFragment);
    }

    private void getInstalledApp() {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");// NO i18N
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");// NO i18N
            // A count of 0 means no installed activity handles the scan intent, so the built-in
            // scanner path is taken instead.
            int size = getPackageManager().queryIntentActivities(intent, 0).size();
            if (size == 0) {
                startOpmScanner();
            } else {
                startActivityForResult(intent, 0);
            }
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(navigationView);
    }

    private void startOpmScanner() {
    }

    /**
     * Listener used to handle toggle event of drawer layout
     */
    public class OpManagerActionBarToggle extends ActionBarDrawerToggle {

        public OpManagerActionBarToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            // The toggle is bound to the toolbar field, so initViews must run before initToggle.
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // The custom action bar view is shown only on the down devices screen, and only when
            // isInsertNeededForResources returns false for the devices list URI.
            if (currentFragmentTitle != null && currentFragmentTitle.equals(getString(R.string.down_devices_title)) && (!OPMUtilV11.INSTANCE.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI))) {
                getSupportActionBar().setDisplayShowCustomEnabled(true);
            } else {
                getSupportActionBar().setDisplayShowCustomEnabled(false);
            }
            if (currentFragmentTitle == null) {
                getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            } else {
                setActionBarTitle(currentFragmentTitle);
            }
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // While the drawer is open, the title shows the app name and any open search view in
            // the current fragment is closed.
            setActionBarTitle(getString(R.string.app_name));
            supportInvalidateOptionsMenu();
            closeSearchView();
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }
    }

    /**
     * <p> Listener when back button pressed </p>
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            final int stackHeight = getSupportFragmentManager().getBackStackEntryCount();
            // Any back stack change hides the drawer indicator. The back arrow is tinted black and
            // set unless isbackpressed was raised, in which case the flag is cleared once.
            actionBarToggle.setDrawerIndicatorEnabled(false);
            if (isbackpressed) {
                isbackpressed = false;
            } else {
                Drawable d = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_opm, null));
                DrawableCompat.setTint(d, Color.BLACK);
                mActionBar.setHomeAsUpIndicator(d);
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
            // While anything is on the back stack, the drawer is locked closed so it cannot be
            // swiped open over a pushed fragment.
            if (stackHeight > 0) {
                lockDrawer();
            } else {
                unLockDrawer();
            }
        }
    };

    /**
     * <p> Listener when Custom Toolbar NavigationIcon clicked </p>
     */
    private View.OnClickListener toolBarNaviOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSupportNavigateUp();
        }
    };

    /**
     * <p> Navigationicon onClickListener </p>
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSupportNavigateUp();
        }
    };
    private Toolbar toolbar = null;
    BaseFragment baseFragment = null;
}
