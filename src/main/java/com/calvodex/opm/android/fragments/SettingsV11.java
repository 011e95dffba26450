/*
 * Shows a settings screen with icon toggles for a file-manager option and for screenshot
 * permission, plus a logout button. All three controls are routed through the single onClick. Each
 * toggle's state is shown by which icon of an enable/disable pair is visible, and it is stored
 * through OPMDelegate. onResume restores the screenshot pair from storage. Logout clears
 * credentials, license fields and stored SSL files, and snapshots added devices and categories as
 * JSON under server-and-user keys. It then starts the loader from onCreateLoader and opens
 * LoginActivity in a new task.
 */
package com.calvodex.opm.android.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.LoginActivity;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.persistence.DBDeleteLoader;
import com.calvodex.opm.android.utils.DBUtil;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.UIUtil;

import java.io.File;
import java.util.Objects;

import module.login.ui.utilities.LoginModuleUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsV11 extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener
{

    View parentView;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    UIUtil uiUtil = UIUtil.INSTANCES;
    /**
     * Within each pair exactly one icon is visible, and onClick treats the visible one as the
     * current state.
     */
    ImageView enable,disable,screen_enable,screen_disable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated fresh on every call, so initFragment re-reads the stored values
        // each time.
        parentView = inflater.inflate(R.layout.layout_settings_v11, null);
        initFragment();
        return parentView;
    }

    private void initFragment(){
        LinearLayout file_mngr = parentView.findViewById(R.id.default_scanner);
        LinearLayout screen_compatible = parentView.findViewById(R.id.screen_shot);
        file_mngr.setOnClickListener(this);
        screen_compatible.setOnClickListener(this);
        Button logout_btn=parentView.findViewById(R.id.logout_button);
        logout_btn.setOnClickListener(this);
        enable=parentView.findViewById(R.id.ic_enable);
        disable=parentView.findViewById(R.id.ic_disable);
        screen_enable=parentView.findViewById(R.id.ic_screen_enable);
        screen_disable=parentView.findViewById(R.id.ic_screen_disable);
        // An unset key reads as "", and like "true" it shows the enable icon.
        String file_mngr_open= opmDelegate.readEncryptedValue("OP_MANAGER :","");

        if (file_mngr_open.equals("true") || file_mngr_open.length()==0){
            enable.setVisibility(View.VISIBLE);
            disable.setVisibility(View.GONE);

        }else {
            enable.setVisibility(View.GONE);
            disable.setVisibility(View.VISIBLE);
        }

    }

    private void showLogoutDialog() {

        AlertDialog.Builder builder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity(), getString(R.string.app_logout_text), getString(R.string.logout_message));

        // deleteApiKey runs first, then both snapshot methods read their tables on this thread
        // before the loader is started.
        builder.setPositiveButton(getString(R.string.alert_builder_ok_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteApiKey();
                saveAddedDevice();
                saveAddedCategory();
                LoginModuleUtil.INSTANCE.setLogoutClicked(true);
                // initLoader reuses an existing loader with id 1, and forceLoad makes it run
                // again. Its results are ignored by the empty callbacks below.
                getLoaderManager().initLoader(1, null, SettingsV11.this).forceLoad();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // CLEAR_TOP together with NEW_TASK starts login as a new task and removes any
                // activities stacked above an existing LoginActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }).setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });

        builder.create().show();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds the loader that the logout path starts; the id and args are not read.
        return new DBDeleteLoader(getActivity(), false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Blanks the cached key and the stored keys, and resets the license fields to "-". Every step
     * sits in one try, so an exception at any point silently skips the steps after it, including
     * the file deletion.
     */
    private void deleteApiKey() {
        LoginUtil.INSTANCE.apikey = "";
        try {
            opmDelegate.writeSharedPreferences("login_api", "");
            opmDelegate.writeSharedPreferences("apm_apikey", "");
            OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_edition", "-");
            OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_to", "-");
            OPMDelegate.dINSTANCE.writeSharedPreferences("expires_on", "-");
            OPMDelegate.dINSTANCE.writeSharedPreferences("License_type", "-");
            LoginModuleUtil.INSTANCE.setLogoutClicked(true);

            // Both paths resolve under the app's internal files directory, as opm/storedssl and
            // opm/storedprobessl.
            File internaldir = new File(OPMDelegate.dINSTANCE.getFilesDir(), "opm");
            File storedssl = new File(internaldir, "storedssl");
            File storedprobessl = new File(internaldir, "storedprobessl");

            deleteRecursive(storedssl);
            deleteRecursive(storedprobessl);
            OPMDelegate.dINSTANCE.writeSharedPreferences("ssl_digital_list", ""); //digital sign list

        } catch (Exception e) {
        }
    }

    /**
     * For each child, delete() first removes plain files and empty directories. A non-empty
     * subdirectory survives that call, and the recursive call then empties and removes it. Returns
     * the result of deleting path itself, which is false if path is missing or still has entries.
     * requireNonNull throws NullPointerException when listFiles returns null.
     */
    public boolean deleteRecursive(File path) {
        if (path.isDirectory()) {
            for (File child : Objects.requireNonNull(path.listFiles())) {
                child.delete();
                deleteRecursive(child);
            }
        }
        return path.delete();
    }

    private void saveAddedDevice(){
        // A null cursor saves nothing and leaves any earlier value under the key unchanged.
        Cursor cursor=  DBUtil.INSTANCE.getCursor(DBContract.ADDED_DEV_LIST,null,null,null,null);
        if (cursor == null){
            return ;
        }
        JSONArray jsonArray=new JSONArray();
        try{
            // Reads from the cursor's current position until it passes the last row. Each row
            // becomes one JSON object whose keys come from string resources.
            while (!cursor.isAfterLast()){
                JSONObject jsonObject=new JSONObject();
                String added_device_name=cursor.getString(cursor.getColumnIndex("added_device_name"));
                String device_fav=cursor.getString(cursor.getColumnIndex("added_device_fav"));
                jsonObject.put(getString(R.string.key_dev_devicename),added_device_name);
                jsonObject.put(getString(R.string.key_catg_isfav),device_fav);
                jsonArray.put(jsonObject);
                cursor.moveToNext();
            }
            // The parts are joined with no separator. For example, serverName "host1" and userName
            // "admin" give the key "host1adminAdd Device".
            String preference_key = LoginUtil.INSTANCE.serverName+ LoginUtil.INSTANCE.userName +"Add Device" ;

            opmDelegate.writeSharedPreferences(preference_key,jsonArray.toString());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed even when reading a column or building the JSON throws.
            cursor.close();
        }

    }

    private void saveAddedCategory(){
        Cursor cursor = DBUtil.INSTANCE.getCursor(DBContract.CATG_LISTS_URI,null,null,null,null);
        if (cursor == null ){
            return;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            // Works like the device snapshot, but copies nine category columns as strings into
            // each object.
            while (!cursor.isAfterLast()){
                JSONObject jsonObject= new JSONObject();
                String is_show = cursor.getString(cursor.getColumnIndex("catg_show"));
                String catg_name = cursor.getString(cursor.getColumnIndex("catg_type"));
                String catg_delete = cursor.getString(cursor.getColumnIndex("catg_delete"));
                String catg_fav = cursor.getString(cursor.getColumnIndex("catg_fav"));
                String display_name = cursor.getString(cursor.getColumnIndex("catg_disp_name"));
                String catg_alr_count = cursor.getString(cursor.getColumnIndex("catg_alr_count"));
                String devices_count = cursor.getString(cursor.getColumnIndex("catg_dev_count"));
                String catg_state = cursor.getString(cursor.getColumnIndex("catg_status"));
                String catg_error_count = cursor.getString(cursor.getColumnIndex("catg_dwn_count"));

                jsonObject.put(getString(R.string.dash_name),catg_name);
                jsonObject.put(getString(R.string.dash_showing),is_show);
                jsonObject.put(getString(R.string.dash_delete),catg_delete);
                jsonObject.put(getString(R.string.dash_fav),catg_fav);
                jsonObject.put(getString(R.string.dash_dispname),display_name);
                jsonObject.put(getString(R.string.dash_status),catg_state);
                jsonObject.put(getString(R.string.dash_alarm_count),catg_alr_count);
                jsonObject.put(getString(R.string.dash_error),catg_error_count);
                jsonObject.put(getString(R.string.dash_total),devices_count);
                jsonArray.put(jsonObject);
                cursor.moveToNext();
            }
            // The key is built the same way, for example "host1adminAdd Category".
            String pref_key = LoginUtil.INSTANCE.serverName+ LoginUtil.INSTANCE.userName +"Add Category";
            opmDelegate.writeSharedPreferences(pref_key,jsonArray.toString());

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId()) {
            case R.id.logout_button:
                showLogoutDialog();
                break;
            case R.id.default_scanner:
                // A visible enable icon means the option is on. A tap swaps the icons and stores
                // the opposite value.
                if (enable.getVisibility() == View.VISIBLE){
                    enable.setVisibility(View.GONE);
                    disable.setVisibility(View.VISIBLE);
                    opmDelegate.writeSharedPreferences("OP_MANAGER :","false");
                }else {
                    enable.setVisibility(View.VISIBLE);
                    disable.setVisibility(View.GONE);
                    opmDelegate.writeSharedPreferences("OP_MANAGER :","true");

                }
                break;
            case R.id.screen_shot:
                // A visible screen_enable icon means screenshots are allowed. Tapping then sets
                // FLAG_SECURE and stores "false"; the other branch clears the flag and stores
                // "true". Both branches show the same dialog.
                if (screen_enable.getVisibility() == View.VISIBLE){
                    screen_enable.setVisibility(View.GONE);
                    screen_disable.setVisibility(View.VISIBLE);
                    Window window = getActivity().getWindow();
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    opmDelegate.writeSharedPreferences("ScreenShot_Allow","false");
                    uiUtil.showDialog(getActivity(),"Screenshot setting changed","Changes will be reflected only after closing the app and reopen .");

                }else {
                    screen_enable.setVisibility(View.VISIBLE);
                    screen_disable.setVisibility(View.GONE);
                    Window window = getActivity().getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    opmDelegate.writeSharedPreferences("ScreenShot_Allow","true");
                    uiUtil.showDialog(getActivity(),"Screenshot setting changed","Changes will be reflected only after closing the app and reopen .");

                }
                break;
        }
    }

    @Override
    public void onResume () {
        super.onResume();
        // Only here are the screenshot icons set; onResume always follows onCreateView. A missing
        // key falls back to "false" and shows the disable icon; any other value shows the enable
        // icon.
        String scree_allow= opmDelegate.readEncryptedValue("ScreenShot_Allow","false");
        if (scree_allow.equals("false")){
            screen_enable.setVisibility(View.GONE);
            screen_disable.setVisibility(View.VISIBLE);
        }else {
            screen_enable.setVisibility(View.VISIBLE);
            screen_disable.setVisibility(View.GONE);

        }


    }
}
