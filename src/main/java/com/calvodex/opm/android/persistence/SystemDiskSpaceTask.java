/*
 * Fetches a system's disk space report in the background and passes the parsed drives, or an error
 * message, to a DiskSpaceFinishedTaskInterface on the main thread, always with tag 1. Callers must
 * set the public context and callback fields before execute, because onPostExecute uses both on
 * every path. Callers must also pass two string arguments, which go straight to OPMUtil. A
 * ResponseFailureException caught in doInBackground is kept in a field and turned into the error
 * message later.
 */
package com.calvodex.opm.android.persistence;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.calvodex.opm.R;
import com.calvodex.opm.android.interfaces.DiskSpaceFinishedTaskInterface;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask to get the disk space details of a system from the server
 */
public class SystemDiskSpaceTask extends AsyncTask<String, Void, String> {

    private OPMUtil opmUtil = OPMUtil.INSTANCE;
    public Context context;

    /**
     * Set only when the request throws; after a null result, onPostExecute reads it to choose the
     * error text.
     */
    private ResponseFailureException responseFailureException;
    public DiskSpaceFinishedTaskInterface callback;

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Both strings[0] and strings[1] must be given, or the indexing throws before the
            // request runs.
            return opmUtil.getSystemDiskSpaceResponse(strings[0], strings[1]);
        } catch (ResponseFailureException e) {
            e.printStackTrace();
            responseFailureException = e;
            return null;
        }
    }

    /** On success passing the arraylist with data to the activity which invoked the call
     * <p>In case any error adding the message to the object</p>
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (s != null) {
            try {
                JSONObject object = new JSONObject(s);
                JSONObject dataObj = object.optJSONObject("result");
                // A missing result object and an empty Disk-Size-Result array both end as the
                // NoData message instead of an empty list.
                if(dataObj!=null) {
                    JSONArray dataArray = dataObj.optJSONArray("Disk-Size-Result");
                    if (dataArray != null && dataArray.length()>0) {
                        ArrayList<ArrayList<String>> alarmDetailsArrayList = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject throws on an element that is not an object, which
                            // sends the whole response into the catch below and reports NoData.
                            JSONObject innerObject = dataArray.getJSONObject(i);
                            if(innerObject!=null){
                                // Builds one four-string row per drive, in the order of these
                                // adds; receivers read the values by position.
                                ArrayList<String> ar=new ArrayList<>();
                                ar.add(innerObject.optString("Drive-Name"));
                                ar.add(innerObject.optString("Total-Size"));
                                ar.add(innerObject.optString("Used-Space"));
                                ar.add(innerObject.optString("Total-Size"));
                                alarmDetailsArrayList.add(ar);
                            }
                        }
                        callback.diskSpaceFinishedTaskResponse(alarmDetailsArrayList,1);
                    }else {
                        callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData),1);
                    }
                }else{
                    callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData),1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData),1);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // A missing active network takes priority over any stored exception message, so
                // offline failures report no_network and return.
                if (activeNetwork == null) {
                    callback.finishedTaskErrorMessage(context.getResources().getString(R.string.no_network),1);
                    return;
                }
            }

            // Without a stored exception the callback gets an empty message; if the stored
            // exception has no message, no_network is used instead.
            String temp = "";
            if (responseFailureException != null) {
                temp = responseFailureException.getMessage();
                if (temp == null) {
                    temp = context.getResources().getString(R.string.no_network);
                }
            }
            callback.finishedTaskErrorMessage(temp,1);
        }
    }
}
