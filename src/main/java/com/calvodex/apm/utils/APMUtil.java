/*
 * Wraps the app's REST calls and a few UI helpers in one enum singleton. Most request methods pick
 * an API key (the OPM login's key when isOPM is true, otherwise the key stored on AppDelegate),
 * let APIUtil build the raw URL and complete it with construct_url, and pass it to an executeurl
 * overload that returns the response JSON or rethrows ResponseFailureException. Notification
 * registration runs in an AsyncTask: getregdetails sends the chosen alert codes, and onPostExecute
 * stores the returned device id and rewrites the per-account notification list on AppDelegate. The
 * error dialogs, the invalid-key logout that clears cached tables and opens LoginActivity, the
 * timeout prompt, the font cache and the connectivity checks all read or change the same
 * AppDelegate state.
 */
package com.calvodex.apm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.calvodex.apm.R;
import com.calvodex.apm.activities.LoginActivity;
import com.calvodex.apm.database.DatabaseHandler;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum APMUtil {

    /**
     * Single enum constant, so every caller shares the fields below, including the font cache.
     */
    INSTANCE;

    APIUtil apiUtil=APIUtil.INSTANCE;
    /**
     * Cache of loaded typefaces keyed by asset path, filled lazily by getTypeFace so each font
     * file is read from assets at most once per process.
     */
    private HashMap<String, Typeface> fonts=new HashMap();

    JSONUtil jsonUtil=JSONUtil.INSTANCE;

    /**
     * Read once when INSTANCE is initialised, so this field keeps whatever
     * AppDelegate.appdelegateinstance held at that moment; every notification, dialog and logout
     * step below reads and writes app state through it.
     */
    AppDelegate appIns =AppDelegate.appdelegateinstance;
    OPMAPMLoginUtil opmApmLoginUtil = OPMAPMLoginUtil.aInstance;
    /**
     * Runs a request with the context-free APIUtil call. ResponseFailureException is passed on to
     * the caller, while any other exception is printed and the method returns null, so callers
     * must treat null as a failed request.
     */
    public JSONObject executeurl(String url)throws ResponseFailureException{
        JSONObject jsonobj=null;
        try {
            jsonobj= apiUtil.executeAPI(url);
        }catch (ResponseFailureException rfe){
            throw rfe;
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * Returns true when at least one network whose type name is WIFI or MOBILE (compared ignoring
     * case) reports isConnected; networks of any other type name are ignored. For example, a
     * connected WIFI entry next to a disconnected MOBILE entry gives true. Uses the application
     * instance as context, unlike the overload that takes a Context.
     */
    public boolean checkNetworkConnection(){
        boolean wificonnected=false;
        boolean mobconnected=false;
        ConnectivityManager cm = (ConnectivityManager) AppDelegate.appdelegateinstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        for(android.net.NetworkInfo ni : cm.getAllNetworkInfo()) {
            if(ni.getTypeName().equalsIgnoreCase("WIFI"))
                if(ni.isConnected())
                    wificonnected=true;
            if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if(ni.isConnected())
                    mobconnected=true;
        }
        boolean status=false;
        if(wificonnected==true||mobconnected==true){
            status=true;
        }
        return status;
    }
    /**
     * Returns the cached typeface for the asset path, loading and storing it on the first request;
     * a second call with "fonts/x.ttf" returns the same object without touching assets again.
     */
    public Typeface getTypeFace(String path){
        Typeface tf=fonts.get(path);
        if(tf==null){
            tf= Typeface.createFromAsset(AppDelegate.appdelegateinstance.getAssets(),path);
            fonts.put(path,tf);
        }
        return tf;
    }

    /**
     * Precondition: the activity's layout must contain a Toolbar with id toolbar, otherwise
     * findViewById yields null and getChildCount throws. Every TextView child, which includes the
     * title view, gets Roboto-Medium; this path loads the font from assets for each match and does
     * not use the cache in getTypeFace.
     */
    public static void applyFontForToolbarTitle(Activity context){
        Toolbar toolbar = (Toolbar)context.findViewById(R.id.toolbar);
        for(int i = 0; i < toolbar.getChildCount(); i++){
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView){
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                tv.setTypeface(titleFont);
            }
        }
    }

    public void deregsGCM(){
        new Deregistration().execute();
    }

    private class Deregistration extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jobj=null;
            return  jobj;
        }

        @Override
        protected void onPostExecute(JSONObject jobj) {
        }
    }
    /**
     * Same check as the no-argument overload, but the ConnectivityManager comes from the given
     * context, so it can be called without relying on the application instance.
     */
    public boolean checkNetworkConnection(Context context){
        boolean wificonnected=false;
        boolean mobconnected=false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for(android.net.NetworkInfo ni : cm.getAllNetworkInfo()) {
            if(ni.getTypeName().equalsIgnoreCase("WIFI"))
                if(ni.isConnected())
                    wificonnected=true;
            if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if(ni.isConnected())
                    mobconnected=true;
        }

        boolean status=false;
        if(wificonnected==true||mobconnected==true){
            status=true;
        }
        return status;
    }

    /**
     * Starts the registration AsyncTask; the device id becomes params[0] of doInBackground, and
     * the activity is kept only to anchor the invalid-key dialog.
     */
    public void executepushnotification(String DeviceId, Activity activity){
        new Notificationregistration(activity).execute(DeviceId);

    }
    private class Notificationregistration extends AsyncTask<String, Void, JSONObject> {

        // The invalid-key dialog needs an activity's window; the application context has none.
        private final Activity activity;

        Notificationregistration(Activity activity) {
            this.activity = activity;
        }

        /**
         * Runs off the main thread. Any failure, ResponseFailureException included, ends with a
         * null result, which onPostExecute turns into the notification error toast.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            String deviceId=params[0];
            JSONObject jsonObject=null;
            try {
                jsonObject=getregdetails(deviceId);
                return jsonObject;

            }catch (Exception e){
                return jsonObject;
            }

        }

        /**
         * Runs on the main thread. Three outcomes: null result shows a toast, response-code "4004"
         * shows the invalid key dialog, and anything else is parsed for the first record's
         * DeviceId.
         */
        @Override
        protected void onPostExecute(JSONObject jobj) {
            if(jobj==null){
                Toast.makeText(appIns, appIns.getResources().getString(R.string.notificationerr), Toast.LENGTH_SHORT).show();
            }else{
                String response_code=jobj.optString("response-code");
                // optString returns "" when the field is absent, so a response without a
                // response-code goes on to the parsing branch.
                if(response_code.equals("4004")){
                    showdialog(appIns.getResources().getString(R.string.invalidapikey), activity);
                }else {
                    JSONArray jsonArray = jsonUtil.parseresponse(jobj);
                    JSONObject value=null;
                    try {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            value = jsonArray.getJSONObject(0);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // An empty or missing list, or a record without DeviceId, leaves deviceid
                    // empty, and then nothing on AppDelegate is changed.
                    String deviceid= value==null ? "" : value.optString("DeviceId");
                    if(!deviceid.equals("")){
                        appIns.setdevice_Id(deviceid);
                        ArrayList<JSONObject> arr = new ArrayList<>();
                        // Argument order here is Hc, Hw, Hcl, Adown, Aup, Logout, with down before
                        // up.
                        appIns.updatenotify(appIns.getHc(),appIns.getHw(),appIns.getHcl(), appIns.getAdown(), appIns.getAup(), appIns.getLogout());
                        // keep the entries of all other accounts, the current one is added again below
                        for(int i=0;i<appIns.notify_jsonarray.length();i++) {
                            JSONObject value1 = null;
                            try {
                                value1 = appIns.notify_jsonarray.getJSONObject(i);
                                String server = value1.optString("server");
                                String user = value1.optString("user");
                                String port = value1.optString("port");
                                // An entry is kept when any one of server, user or port differs
                                // from the current account; for example, with current account
                                // s1/u1/8443 an entry s1/u2/8443 is kept and s1/u1/8443 is
                                // dropped.
                                if (!server.equals(appIns.getServername()) || !user.equals(appIns.getUser_2()) || !port.equals(appIns.getPort())) {
                                    arr.add(value1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Settings are passed in the order critical, warning, clear, up, down,
                        // notify after logout, which is the order set_notify_list receives for the
                        // current account.
                        String[] settingsvalues = new String[]{appIns.getHealth_critical().toString(), appIns.getHealth_warning().toString(), appIns.getHealth_clear().toString(), appIns.getAvail_up().toString(), appIns.getAvail_down().toString(), appIns.getNotify_after_logout().toString()};
                        // The filtered list replaces notify_jsonarray before set_notify_list runs,
                        // so the current account appears once afterwards instead of being
                        // duplicated.
                        appIns.notify_jsonarray=new JSONArray(arr);
                        appIns.set_notify_list(appIns.getServername(),appIns.getUser_2(), settingsvalues, appIns.getDeviceId_2(),appIns.getPort());

                    }
                }
            }
        }
    }

    /**
     * Builds a colon-separated code list in the fixed order H1, H4, H5, A1, A5 from the health
     * critical, warning, clear and availability up, down flags; notify-after-logout adds no code.
     * Example: only Hc and Aup set gives "H1:A1", which URL encoding turns into "H1%3AA1". With no
     * flag set the list is the empty string.
     */
    public JSONObject getregdetails(String DeviceId)throws ResponseFailureException{
        String reg_details="";
        if(appIns.getHc()){
            reg_details+="H1";
        }
        if(appIns.getHw()){
            // The colon goes only between codes, so the first code added never gets a leading
            // separator.
            if(reg_details.equals("")){
                reg_details+="H4";
            }else{
                reg_details+=":H4";
            }
        }
        if(appIns.getHcl()){
            if(reg_details.equals("")){
                reg_details+="H5";
            }else{
                reg_details+=":H5";
            }
        }
        if(appIns.getAup()){
            if(reg_details.equals("")){
                reg_details+="A1";
            }else{
                reg_details+=":A1";
            }
        }
        if(appIns.getAdown()){
            if(reg_details.equals("")){
                reg_details+="A5";
            }else{
                reg_details+=":A5";
            }
        }
        String urlformat = null;
        try {
            urlformat = URLEncoder.encode(reg_details, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // The registration URL uses the stored AppDelegate key, not the OPM key, and is completed
        // by the context-free construct_url.
        String url_Notification=apiUtil.getNotificationRegistrationUrl(appIns.getKey(),DeviceId,urlformat);
        url_Notification=apiUtil.construct_url(url_Notification);
        try {
            return executeurl(url_Notification);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Deregisters the device id stored on AppDelegate using the stored key; failures surface as
     * ResponseFailureException or, through executeurl, a null result.
     */
    public JSONObject deregdetails()throws ResponseFailureException{
        String url_Notification=apiUtil.getNotificationDeRegistrationUrl(appIns.getKey(),appIns.getDeviceId_2());
        url_Notification=apiUtil.construct_url(url_Notification);
        try {
            return executeurl(url_Notification);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Joins the external storage root and the name with "/", e.g. a name of "logs" gives the root
     * path followed by "/logs"; no directory is created here.
     */
    public StringBuilder getStorageDirectory(String directoryName) {
        return new StringBuilder(Environment.getExternalStorageDirectory() + "/" + directoryName);
    }
    /**
     * Same sequence as the other monitor and alarm requests: pick the OPM key when isOPM is true,
     * else the AppDelegate key, build the raw URL for the type, complete it with construct_url and
     * run it with the context overload of executeurl.
     */
    public JSONObject getAlarmData(String type, Context context) throws ResponseFailureException {
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String rawurl = apiUtil.getAlarmDataUrl(apikey, type,context);
        String url=apiUtil.construct_url(rawurl,context);
        try {
            return executeurl(url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    public JSONObject performClearAlarmOperation(String model,String key,Context context)throws ResponseFailureException{
        // The alarm id joins model and key with an underscore, e.g. model "M" and key "42" give
        // "M_42".
        String alarmid=model+"_"+key;
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String rawurl=apiUtil.getClearAlarmUrl(apikey,alarmid,context);
        String url=apiUtil.construct_url(rawurl,context);
        try {
            return executeurl(url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Same alarm id format as the clear operation, model + "_" + key, sent to the pick URL.
     */
    public JSONObject performPickAlarmOperation(String model,String key,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String alarmid=model+"_"+key;
        String rawurl=apiUtil.getPickAlarmUrl(apikey,alarmid,context);
        String url=apiUtil.construct_url(rawurl,context);
        try {
            return executeurl(url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Same alarm id format, sent to the unpick URL.
     */
    public JSONObject performUnPickAlarmOperation(String model, String key,Context context)throws ResponseFailureException{
        String alarmid=model+"_"+key;
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String rawurl=apiUtil.getUnPickAlarmUrl(apikey,alarmid,context);
        String url=apiUtil.construct_url(rawurl,context);
        try {
            return executeurl(url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Fetches the subgroups of the given monitor group id with the key chosen by login mode.
     */
    public JSONObject getSubGrps(String monitorgrpid,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String url_monitors = apiUtil.getSubGroupsUrl(apikey, monitorgrpid,context);
        url_monitors=apiUtil.construct_url(url_monitors,context);
        try {
            return executeurl(url_monitors,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Builds exactly the same subgroups URL as getSubGrps, so both return the same response for
     * the same id.
     */
    public JSONObject getGroupDetails(String group_id,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String url_monitors = apiUtil.getSubGroupsUrl(apikey,group_id,context);
        url_monitors=apiUtil.construct_url(url_monitors,context);
        try {
            return executeurl(url_monitors,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Fetches the monitors associated with the group id, using the key chosen by login mode.
     */
    public JSONObject getAssociatedMonitors(String group_id,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String url_monitors=apiUtil.getAssociatedMonitorsUrl(apikey,group_id,context);
        url_monitors=apiUtil.construct_url(url_monitors,context);
        try {
            return executeurl(url_monitors,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }

    }

    /**
     * ResponseFailureException is rethrown. For any other exception, the inner throw rethrows the
     * same object: a MalformedURLException is caught, printed and the method returns null, while
     * an unchecked exception leaves the method and reaches the caller.
     */
    public JSONObject executeurl(String url,Context context)throws ResponseFailureException{
        JSONObject jsonobj=null;
        try {
            jsonobj= apiUtil.executeAPI(url,context);
        }catch (ResponseFailureException rfe){
            throw rfe;
        }catch (Exception e){
            try {
                throw e;
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
        }
        return jsonobj;
    }


    /**
     * The tag group is URL-encoded before it goes into the URL, so "Web Apps" becomes "Web+Apps";
     * urlformat starts as "" so an encoding failure sends an empty tag group.
     */
    public JSONObject getMonitortypes(String taggroup,Context context)throws ResponseFailureException
    {
        String urlformat = "";
        try {
            urlformat = URLEncoder.encode(taggroup, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String url_monitors = apiUtil.getMonitorTypesUrl(apikey, urlformat,context);
        url_monitors=apiUtil.construct_url(url_monitors,context);
        try {
            return executeurl(url_monitors,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Fetches details of one monitor id with the key chosen by login mode.
     */
    public JSONObject getMonitordetails(String monitor_id,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String raw_url=apiUtil.getMonitorDetailsUrl(apikey,monitor_id,context);
        String business_url=apiUtil.construct_url(raw_url,context);
        try {
            return executeurl(business_url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }

    }

    /**
     * Requests a poll of the monitor id and returns the server's response.
     */
    public JSONObject perfrommonitorpollop(String monitor_id,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String raw_url=apiUtil.getMonitorPollingUrl(apikey,monitor_id,context);
        String business_url=apiUtil.construct_url(raw_url,context);
        try {
            return executeurl(business_url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Requests a ping of the monitor id and returns the server's response.
     */
    public JSONObject perfrommonitorpingop(String monitor_id,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String raw_url=apiUtil.getMonitorPingingUrl(apikey,monitor_id,context);
        String business_url=apiUtil.construct_url(raw_url,context);
        try {
            return executeurl(business_url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * The action is compared with the localised manage button label, so callers must pass that
     * exact string to manage; any other value, including the unmanage label, leads to the unmanage
     * URL.
     */
    public JSONObject perfrommonitormanageop(String action,String monitor_id,Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String manage_string="";
        if(action.equals(context.getResources().getString(R.string.managebutton))){
            manage_string=apiUtil.getMonitorManagingUrl(apikey,monitor_id,context);
        }else{
            manage_string=apiUtil.getMonitorUnManagingUrl(apikey,monitor_id,context);
        }
        String business_monitorpollop=apiUtil.construct_url(manage_string,context);
        try {
            return executeurl(business_monitorpollop,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * User and password are both URL-encoded first, so characters such as '&' or '=' in a password
     * cannot split the query string. This call takes no API key and uses the context-free URL and
     * execute methods.
     */
    public JSONObject getLogindetails(String user,String password)throws ResponseFailureException{
        String urlformat = "";
        String urlformat_1="";
        try {
            urlformat = URLEncoder.encode(user, "UTF-8");
            urlformat_1 = URLEncoder.encode(password, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        String url_login=apiUtil.getLoginUrl(urlformat,urlformat_1);
        url_login=apiUtil.construct_url(url_login);
        try {
            return executeurl(url_login);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Severity codes map as "0" to critical, "1" to warning and "2" to clear alarms.
     */
    public JSONObject getAlarms(String severity,Context context)throws ResponseFailureException {
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String rawurl,url = null;
        if(severity.equals("0")) {
            rawurl= apiUtil.getAlarmsUrl(apikey,"critical",context);
            url = apiUtil.construct_url(rawurl,context);
        }
        if(severity.equals("1")){
            rawurl=apiUtil.getAlarmsUrl(apikey,"warning",context);
            url=apiUtil.construct_url(rawurl,context);
        }
        if(severity.equals("2")){
            rawurl=apiUtil.getAlarmsUrl(apikey,"clear",context);
            url=apiUtil.construct_url(rawurl,context);
        }
        try {
            return executeurl(url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Fetches the monitor group list with the key chosen by login mode.
     */
    public JSONObject getGroups(Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String url_monitors=apiUtil.getMonitorGroupsUrl(apikey,context);
        String business_url=apiUtil.construct_url(url_monitors,context);
        try {
            return executeurl(business_url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * Fetches all monitor types, unlike getMonitortypes, which filters by tag group.
     */
    public JSONObject getMonitorTypes(Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String rawurl=apiUtil.getMonitorTypesAllUrl(apikey,context);
        String url=apiUtil.construct_url(rawurl,context);
        try {
            return executeurl(url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }


    /**
     * Fetches monitor outages with the key chosen by login mode.
     */
    public JSONObject getMonitorOutages(Context context)throws ResponseFailureException{
        String apikey=null;
        if(opmApmLoginUtil.isOPM()){
            apikey= opmApmLoginUtil.getOpm_apm_api();
        }else{
            apikey = appIns.getKey();
        }
        String rawurl= apiUtil.getMonitorOutagesUrl(apikey,context);
        String url= apiUtil.construct_url(rawurl,context);
        try {
            return executeurl(url,context);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }

    /**
     * The search text is URL-encoded, and the request always uses the AppDelegate key, even under
     * an OPM login, through the context-free URL and execute methods.
     */
    public JSONObject getSearchResults(String Search)throws ResponseFailureException{
        String valToSearch = "";
        try {
            valToSearch= URLEncoder.encode(Search, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        String rawurl= apiUtil.getSearchUrl(appIns.getKey(),valToSearch);
        String url= apiUtil.construct_url(rawurl);
        try {
            return executeurl(url);
        }catch (ResponseFailureException respe){
            throw respe;
        }
    }


    // Error dialog; an invalid API key logs the user out on confirmation
    public void showdialog(String msg) {

        // The builder is created from the application instance instead of an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(appIns);

        // A message containing the check-API-key text is replaced by the invalid key text, and its
        // OK button runs invalidapikeylogout; any other message is shown as given and OK only
        // closes it.
        if(msg.contains(appIns.getResources().getString(R.string.checkapikey))){
            builder.setTitle(appIns.getResources().getString(R.string.error));
            builder.setMessage(appIns.getResources().getString(R.string.invalidapikey));

            builder.setPositiveButton(appIns.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    invalidapikeylogout();
                }
            });
        }else {
            builder.setTitle(appIns.getResources().getString(R.string.error));
            builder.setMessage("" + msg);

            builder.setPositiveButton(appIns.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        // The dialog has to be shown before its button exists; getButton returns null for a dialog
        // that has not been shown, which is why the null check follows.
        AlertDialog alert_notification = builder.show();
        alert_notification.setCanceledOnTouchOutside(false);

        Button alert_notification_buttontext = alert_notification.getButton(DialogInterface.BUTTON_POSITIVE);
        if(alert_notification_buttontext!=null){
            alert_notification_buttontext.setTextColor(appIns.getApplicationContext().getResources().getColor(R.color.list_primary_text));
        }
        alert_notification.show();

    }

    /**
     * Works only when the login is not OPM. It resets navigation to position 0 ("Groups"), empties
     * the cached alarm, group, outage and type tables, zeroes the visit counters, removes the
     * current account's notification entries, clears the key in memory and in shared preferences,
     * and opens LoginActivity.
     */
    public void invalidapikeylogout(){

        if(!opmApmLoginUtil.isOPM()) {
            appIns.setnavpos(0,"Groups");
            DatabaseHandler databaseHandler=new DatabaseHandler(appIns);
            CursorUtil cursorUtil= CursorUtil.INSTANCE;
            cursorUtil.deleteCriticalAlarms();
            cursorUtil.deleteWarningAlarms();
            cursorUtil.deleteClearAlarms();
            cursorUtil.deleteGroupTable();
            cursorUtil.deleteOutagesTable();
            cursorUtil.deleteTypeTable();

            appIns.setvisitcritical(0);
            appIns.setvisitwarning(0);
            appIns.setvisitclear(0);
            appIns.setgrp(0);
            appIns.setinfra(0);
            appIns.setoutages(0);
            // drop the notification entry of the current account
            ArrayList<JSONObject> tmp_arrayList = new ArrayList<>();
            for (int i = 0; i < appIns.notify_jsonarray.length(); i++) {
                JSONObject value1 = null;
                try {
                    value1 = appIns.notify_jsonarray.getJSONObject(i);
                    String server = value1.optString("server");
                    String user = value1.optString("user");
                    String port = value1.optString("port");
                    if (!server.equals(appIns.getServername()) || !user.equals(appIns.getUser_2()) || !port.equals(appIns.getPort())) {
                        tmp_arrayList.add(value1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String[] settingsvalues = new String[]{appIns.getHealth_critical().toString(), appIns.getHealth_warning().toString(), appIns.getHealth_clear().toString(), appIns.getAvail_up().toString(), appIns.getAvail_down().toString(), appIns.getNotify_after_logout().toString()};
            // The filtered list must be assigned before set_notify_list_Removal runs, since that
            // call reads appIns state rather than taking the list as an argument.
            appIns.notify_jsonarray = new JSONArray(tmp_arrayList);
            appIns.set_notify_list_Removal();
            appIns.setKey("", "", "");
            appIns.writeSharedPreferences("key", "");
            // NEW_TASK is required here because the activity is started from the application
            // instance, which is not an Activity.
            Intent intent = new Intent();
            intent.setClass(appIns, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIns.startActivity(intent);
        }
        }
    /**
     * Returns the night-mode bits of uiMode rather than a boolean; compare the result with
     * Configuration.UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES.
     */
    public int isDarkTheme(Activity activity){
        return activity.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
    }



    public void showdialog(String msg,Activity activity) {
        // Showing a dialog on the window of a finishing activity fails, so nothing is shown in
        // that case.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder;
            if(isDarkTheme(activity)==Configuration.UI_MODE_NIGHT_NO){
                builder = new AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_LIGHT);
            }else{
                builder = new AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_DARK);
            }
            builder = new AlertDialog.Builder(activity);

            // Same rule as the single-argument showdialog: a check-API-key message becomes the
            // invalid key text and OK logs out through invalidapikeylogout; other messages are
            // shown as given.
            if(msg.contains(activity.getResources().getString(R.string.checkapikey))){
                builder.setTitle(activity.getResources().getString(R.string.error));
                builder.setMessage(activity.getResources().getString(R.string.invalidapikey));

                builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invalidapikeylogout();
                    }
                });
            }else {
                builder.setTitle(activity.getResources().getString(R.string.error));
                builder.setMessage("" + msg);

                builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
            AlertDialog alert_notification = builder.show();
            alert_notification.setCanceledOnTouchOutside(false);

            Button alert_notification_buttontext = alert_notification.getButton(DialogInterface.BUTTON_POSITIVE);

            if(alert_notification_buttontext!=null){
                // Setting the button colour works only after show(), because the button is created
                // when the dialog is shown.
                alert_notification_buttontext.setTextColor(activity.getColor(R.color.list_primary_text));
            }
            alert_notification.show();
        }
    }

    /**
     * Prompts for the request timeout. Precondition: btns holds at least one label, since btns[0]
     * becomes the OK button. The field is pre-filled with the current timeout and accepts at most
     * three characters.
     */
    public void showdialog(Context context,String actiontype,String[] btns) {
        EditText input_timeout=new EditText(context);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(3);
        input_timeout.setFilters(filterArray);
        input_timeout.setText(String.valueOf(appIns.getTimeout()));

        DialogInterface.OnClickListener getSSID = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // Accepted values are 10 to 120 inclusive: "5" shows the minimum
                            // toast, "200" the maximum toast, "60" is stored with settimeout, and
                            // an empty field throws NumberFormatException and shows the
                            // invalid-value toast. A rejected value leaves the stored timeout as
                            // it was.
                            int Timeout = Integer.valueOf(input_timeout.getText().toString());
                            if (Timeout < 10) {
                                Toast.makeText(context,
                                        appIns.getResources().getString(R.string.min_timeout, 10),
                                        Toast.LENGTH_SHORT).show();
                            } else if (Timeout > 120) {
                                Toast.makeText(context,
                                        appIns.getResources().getString(R.string.max_timeout, 120),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                appIns.settimeout(Timeout);
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(context,
                                    appIns.getResources().getString(R.string.invalid_timeout, 10, 120),
                                    Toast.LENGTH_SHORT).show();
                        }
            }
        };

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(actiontype);
        input_timeout.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Number input opens a numeric keypad, and IME_ACTION_DONE gives the keyboard a Done key;
        // the three-character filter still bounds the entry.
        input_timeout.setInputType(InputType.TYPE_CLASS_NUMBER);

        alert.setView(input_timeout);
        alert.setPositiveButton(btns[0], getSSID);

        alert.show();
    }

}
