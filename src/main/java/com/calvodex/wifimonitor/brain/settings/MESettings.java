/*
 * Runs the settings screen: a refresh-interval spinner and a scan switch, both saved as strings in
 * a private shared-preferences file, and a searchable grid of per-network alias settings shown
 * through MEAliasAdapter. The grid's items come from getMergedAliasList, which merges the networks
 * in the application's WifiPoT map with rows read from MEPersistenceHandler, keyed by SSID and
 * BSSID. refreshAliasList filters the merged list by the search text, passes it to the adapter and
 * switches between the grid, the no-results message and the progress bar. It runs once after
 * onCreate and again 100 ms after every change to the search text.
 */
package com.calvodex.wifimonitor.brain.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GestureDetectorCompat;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MESettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private static String logtag = "MEWifiApp";
    int scroll=0,count=0;
    private GestureDetectorCompat mDetector;
    private MEAliasAdapter adapterAlias;
    private LinearLayout linearLayout;
    public ArrayList<WifiCustomSettings> arrayWifiCustomSettings;
    private String searchText = "";
    /**
     * Last interval picked in the spinner; it stays 30 until a selection arrives.
     */
    public int refreshInterval=30;
    private String intervalValues[];
    private Spinner intervalSpinner;
    private SwitchCompat scanSelection;
    private Intent opm_intent;
    public static boolean firstTime=true;
    TextView settingstitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        setContentView(R.layout.activity_mesettings);
        linearLayout=findViewById(R.id.layout_top_bar);
        opm_intent= getIntent();
        // Only when the activity is launched with the isOPM extra set to true are the top bar and
        // the status bar tinted. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set, and translucent
        // status cleared, for setStatusBarColor to take effect.
        if(opm_intent!=null && opm_intent.getBooleanExtra("isOPM",false)){
            linearLayout.setBackgroundColor(this.getResources().getColor(R.color.theme_color) );
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_color));
        }
        settingstitle=findViewById(R.id.textPageTitle);
        Typeface type = Typeface.createFromAsset(this.getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        settingstitle.setTypeface(type);
        // Listeners and the adapter are set up before the first refresh is posted, because
        // refreshAliasList uses adapterAlias and reads searchText.
        initializeListeners();
        initializeList();
        initailizerefreshsettings();
        final Handler handler = new Handler();
        // Even with a zero delay, the first load waits until onCreate has returned, because the
        // Handler posts to this thread's looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAliasList();
            }
        }, 0);
    }
    /**
     * Restores both controls from shared preferences, where getSharedValue gives -1 for a missing
     * key. The spinner position is found by the stored value's text: a stored 90 maps to position
     * 2 of {30,60,90,120}. The switch is on only for a stored 1, and its listener is attached
     * after setChecked, so restoring it writes nothing back.
     */
    private void initailizerefreshsettings(){
        int sharedvalue = getSharedValue("interval");
        int scansharedValue=getSharedValue("SCAN");
        intervalValues = new String[]{"30","60","90","120"};
        intervalSpinner = (Spinner) findViewById(R.id.spinnerInterval);
        ArrayAdapter<String> spinnerArrayAdapter=new ArrayAdapter<String>(this,R.layout.refresh_spinner_item,intervalValues);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        intervalSpinner.setAdapter(spinnerArrayAdapter);
        intervalSpinner.setSelection(((ArrayAdapter<String>)intervalSpinner.getAdapter()).getPosition(String.valueOf(sharedvalue)));
        scanSelection=(SwitchCompat)findViewById(R.id.scanState);
        if(scansharedValue==1) {
            scanSelection.setChecked(true);
        }else{
            scanSelection.setChecked(false);
        }
        scanSelection.setOnCheckedChangeListener(this);
        // Each selection parses the chosen label back to an int, keeps it in refreshInterval and
        // stores it under "interval".
        intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String select_value = parent.getItemAtPosition(position).toString();
                refreshInterval = Integer.valueOf(select_value);
                putIntervalValues("interval", refreshInterval);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }
    /**
     * Starts the grid with an empty adapter that points back at this activity through pageAlias;
     * refreshAliasList fills it later.
     */
    private void initializeList() {
        adapterAlias = new MEAliasAdapter(this, new ArrayList<WifiCustomSettings>());
        adapterAlias.pageAlias = this;
        GridView gridview = (GridView) findViewById(R.id.gridView);
        gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                EditText searchEditText = (EditText) findViewById(R.id.search);
                // Any active scrolling (touch scroll or fling, both above SCROLL_STATE_IDLE) takes
                // focus off the search field and hides the keyboard.
                if(scrollState>SCROLL_STATE_IDLE)
                {
                    searchEditText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gridview.setAdapter(adapterAlias);
    }
    /**
     * Rebuilds from storage and the scan map on every call instead of filtering the last result.
     * With search text, it keeps entries whose SSID or BSSID contains that text, ignoring case:
     * 'cafe' keeps SSID 'MyCafe' and drops 'Home'. When a non-null merged list filters down to
     * nothing, the grid is hidden and the no-results text shown; that text is hidden again at the
     * start of every call.
     */
    private void refreshAliasList() {
        ArrayList<WifiCustomSettings> arrayWifiCustomSettings =  getMergedAliasList();
        TextView noData = (TextView) findViewById(R.id.noData);
        noData.setVisibility(View.GONE);
        if (searchText.length() > 0) {
            ArrayList<WifiCustomSettings> filteredarrayWifiCustomSettings = new ArrayList<WifiCustomSettings>();
            if (arrayWifiCustomSettings != null) {
                for (WifiCustomSettings wifiSettingsListEntity : arrayWifiCustomSettings) {
                    if (wifiSettingsListEntity.getSsid().toLowerCase().contains(searchText.toLowerCase()) ||
                            wifiSettingsListEntity.getBssid().toLowerCase().contains(searchText.toLowerCase())) {
                        filteredarrayWifiCustomSettings.add(wifiSettingsListEntity);
                    }
                }
                if (filteredarrayWifiCustomSettings.size() == 0) {
                    GridView gridview= (GridView) findViewById(R.id.gridView);
                    gridview.setVisibility(View.GONE);
                    noData.setText(" No results found for '" + searchText + " '");
                    noData.setVisibility(View.VISIBLE);
                }
            }
            arrayWifiCustomSettings = filteredarrayWifiCustomSettings;
        }
        this.arrayWifiCustomSettings = arrayWifiCustomSettings;
        // An empty list refreshes the adapter without making the grid visible, so a grid hidden
        // for no results stays hidden. Any other list, null included, rebinds the adapter and
        // shows the grid; refreshSettings ignores null, so the grid then keeps its previous rows.
        if (arrayWifiCustomSettings != null && arrayWifiCustomSettings.size() == 0) {
            adapterAlias.refreshSettings(arrayWifiCustomSettings);
        } else {
            adapterAlias.refreshSettings(arrayWifiCustomSettings);
            GridView gridview = (GridView) findViewById(R.id.gridView);
            gridview.setAdapter(adapterAlias);
            gridview.setVisibility(View.VISIBLE);
        }
        ProgressBar progress_bar=(ProgressBar)findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);
    }
    /**
     * Builds one entry per network, keyed as SSID + "_" + BSSID. Scanned networks start with an
     * empty alias, show-me-not off and the current date. A stored row with the same key overwrites
     * those three values, and a stored row with no scanned match is added on its own, so saved
     * networks not in the scan map still appear. Example: scanned Cafe/aa:bb plus stored
     * Cafe/aa:bb aliased 'Work' gives one entry aliased 'Work'. The order follows HashMap
     * iteration.
     */
    private ArrayList<WifiCustomSettings> getMergedAliasList() {
        HashMap<String, WifiCustomSettings> mapSettings = new HashMap<String, WifiCustomSettings>();
        // create settings list out of wifi list if any
        HashMap<String, ArrayList<WifiPoT>> mapWifiPoTs = ((GlobalContext) getApplication()).getMapWifiPoT();
        if (mapWifiPoTs != null) {
            Set<String> setBSSIDs = mapWifiPoTs.keySet();
            if (setBSSIDs != null) {
                // Map keys are used only to skip null or empty ones; each entry's key is built
                // from the WifiPoT's own SSID and BSSID.
                for (String ssid : setBSSIDs) {
                    if (ssid == null || ssid.length() == 0)
                        continue;
                    ArrayList<WifiPoT> arrayWifiPoT = mapWifiPoTs.get(ssid);
                    if (arrayWifiPoT != null && arrayWifiPoT.size() > 0) {
                        Iterator<WifiPoT> iterator = arrayWifiPoT.iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                WifiPoT wifiPoT = iterator.next();
                                if (wifiPoT != null) {
                                    WifiCustomSettings wifiCustomSettings = new WifiCustomSettings();
                                    wifiCustomSettings.setSsid(wifiPoT.getSsid());
                                    wifiCustomSettings.setBssid(wifiPoT.getBssid());
                                    wifiCustomSettings.setAlias("");
                                    wifiCustomSettings.setShowMeNot(false);
                                    wifiCustomSettings.setDate(new Date());
                                    wifiCustomSettings.validate();
                                    String key = wifiCustomSettings.getSsid() + "_" + wifiCustomSettings.getBssid();
                                    mapSettings.put(key, wifiCustomSettings);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Get WifiCustomSettings from Persistence Store and merge it
        Cursor cursor = MEPersistenceHandler.getInstance(getApplicationContext()).getListOfWifiCustomSettings();
        // With no cursor, nothing is returned, even if networks were collected from the scan map
        // above.
        if (cursor == null)
            return null;
        cursor.moveToFirst();
        // if Cursor has then value then enters in while loop
        while (cursor.isAfterLast() == false) {
            WifiCustomSettings wifiCustomSettings = WifiCustomSettings.convertCursorToWifiCustomSettings(cursor);
            if (wifiCustomSettings != null && wifiCustomSettings.validate()) {
                String key = wifiCustomSettings.getSsid() + "_" + wifiCustomSettings.getBssid();
                WifiCustomSettings map_wCS = mapSettings.get(key);
                if (map_wCS != null) { // entry exist
                    map_wCS.setAlias(wifiCustomSettings.getAlias());
                    map_wCS.setShowMeNot(wifiCustomSettings.isShowMeNot());
                    map_wCS.setDate(wifiCustomSettings.getDate());
                    mapSettings.put(key, map_wCS);
                } else
                    mapSettings.put(key, wifiCustomSettings);
            }
            cursor.moveToNext(); // move to the next position
        }
        cursor.close();
        ArrayList<WifiCustomSettings> listSettings = getListFromMap(mapSettings);
        return listSettings;
    }
    /**
     * Returns null rather than an empty list when there is no usable entry; null or empty keys and
     * null values are skipped.
     */
    private ArrayList<WifiCustomSettings> getListFromMap(HashMap<String, WifiCustomSettings> mapSettings) {
        ArrayList<WifiCustomSettings> listSettings = null;
        if (mapSettings != null) {
            Set<String> setBSSIDs = mapSettings.keySet();
            if (setBSSIDs != null) {
                for (String key : setBSSIDs) {
                    if (key == null || key.length() == 0)
                        continue;
                    WifiCustomSettings wifiCustomSettings = mapSettings.get(key);
                    if (wifiCustomSettings != null) {
                        if (listSettings == null)
                            listSettings = new ArrayList<>();
                        listSettings.add(wifiCustomSettings);
                    }
                }
            }
        }
        return listSettings;
    }
    /**
     * Stores value as its decimal string under key with a synchronous commit, the form
     * getSharedValue parses back.
     */
    public void putIntervalValues(String key, int value)
    {
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        String existingValue = sharedPref.getString(key, String.valueOf(-1));
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, String.valueOf(value));
        editor.commit(); // commit changes
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the switch state under "SCAN" as 1 for on and 0 for off.
        if(buttonView.isChecked())
        {
            putIntervalValues("SCAN",1);
        }else{
            putIntervalValues("SCAN",0);
        }
    }
    /**
     * Closes the screen with the same fade transition used on entry.
     */
    private void displayMenu()
    {
        finish();
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
    }
    private void initializeListeners() {
        ImageButton buttonMenu = (ImageButton) findViewById(R.id.button_img_menu);
        buttonMenu.setOnClickListener(buttonClickListenerMenu);
        final EditText editText = (EditText) findViewById(R.id.search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke posts its own refresh 100 ms later, and earlier posts are not
                // cancelled. Each run reads searchText when it fires, so fast typing causes
                // several refreshes of the latest text.
                searchText = editText.getText().toString();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAliasList();
                    }
                }, 100);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard; returning false leaves the key event to the
                // field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                return false;
            }
        });
    }
    private View.OnClickListener buttonClickListenerMenu = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            displayMenu();
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Reads key as an int, with -1 when the key is absent; values are stored as strings and parsed
     * here.
     */
    public int getSharedValue(String key)
    {
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        return Integer.valueOf(sharedPref.getString(key, String.valueOf(-1)));
    }
    @Override
    public void onBackPressed() {
        // Leaves the screen the same way as the menu button, by finishing with the fade
        // transition.
        finish();
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
    }
    @Override
    protected void onDestroy() {
        Log.e("destroy called","MESettings");
        super.onDestroy();
    }
}
