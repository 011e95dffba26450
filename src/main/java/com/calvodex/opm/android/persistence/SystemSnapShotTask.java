/*
 * Fetches a system snapshot in the background and delivers it to a FinishedTaskInterface on the
 * main thread with tag 0, either as a flat list of ten fields or as an error string. The public
 * context and callback fields must be set before execute, and the two execute arguments are
 * forwarded to OPMUtil. A failed request is remembered through the stored ResponseFailureException
 * and reported after a network check.
 */
package com.calvodex.opm.android.persistence;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.calvodex.opm.R;
import com.calvodex.opm.android.interfaces.FinishedTaskInterface;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask to get the snapshot details of a system from the server
 */
public class SystemSnapShotTask extends AsyncTask<String, Void, String> {

    private OPMUtil opmUtil = OPMUtil.INSTANCE;
    public Context context;

    ResponseFailureException responseFailureException;
    public FinishedTaskInterface callback;

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Returning null is the only failure signal onPostExecute receives; the cause stays in
            // responseFailureException.
            return opmUtil.getSystemSnapShotResponse(strings[0], strings[1]);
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
                // Positions 0 to 9 are machineName, location, uptime, services, isRouter,
                // ipAddress, dnsName, macAddress, systemType and description, and receivers read
                // them by index. Missing keys become empty strings, so a result object with none
                // of these keys still counts as success.
                ArrayList<String> data=new ArrayList<>();
                if (dataObj != null) {
                    data.add(dataObj.optString("machineName"));
                    data.add(dataObj.optString("location"));
                    data.add(dataObj.optString("uptime"));
                    data.add(dataObj.optString("services"));
                    data.add(dataObj.optString("isRouter"));
                    data.add(dataObj.optString("ipAddress"));
                    data.add(dataObj.optString("dnsName"));
                    data.add(dataObj.optString("macAddress"));
                    data.add(dataObj.optString("systemType"));
                    data.add(dataObj.optString("description"));
                    callback.finishedTaskResponse(data, 0);
                }
                else {
                    callback.errorResponse(context.getResources().getString(R.string.NoData),0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.errorResponse(context.getResources().getString(R.string.NoData),0);
            }
        }else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // When offline, the task reports no_network and returns before any exception text
                // is considered.
                if (activeNetwork == null) {
                    callback.errorResponse(context.getResources().getString(R.string.no_network),0);
                    return;
                }
            }

            // Stays empty when no exception was stored; an exception whose message is null maps to
            // no_network.
            String errorMessage = "";
            if (responseFailureException != null) {
                errorMessage = responseFailureException.getMessage();
                if (errorMessage == null) {
                    errorMessage = context.getResources().getString(R.string.no_network);
                }
            }
            callback.errorResponse(errorMessage,0);
        }

    }
}
