/*
 * Fetches the process list of a system in the background and reports it to a
 * DiskSpaceFinishedTaskInterface with tag 2. The tag separates it from the disk space and software
 * tasks that share this interface. Context and callback must be assigned before execute, and the
 * two execute arguments are passed on to OPMUtil. A ResponseFailureException is kept in a field so
 * that the main-thread error path can use its message.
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

public class SystemProcessTask extends AsyncTask<String, Void, String> {

    OPMUtil opmUtil = OPMUtil.INSTANCE;
    ResponseFailureException responseFailureException;

    public Context context;
    public DiskSpaceFinishedTaskInterface callback;

    @Override
    protected String doInBackground(String... strings) {
        try {
            return opmUtil.getSystemProcessResponse(strings[0], strings[1]);
        } catch (ResponseFailureException e) {
            e.printStackTrace();
            responseFailureException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (s != null) {
            try {
                JSONObject main_obj = new JSONObject(s);
                // getJSONArray throws when result is missing or is not an array, so that case
                // reaches the catch and reports NoData.
                JSONArray json_arry = main_obj.getJSONArray("result");
                if (json_arry == null) {
                    callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData), 2);
                } else {
                    ArrayList<ArrayList<String>> list = new ArrayList<>();
                    for (int i = 0; i < json_arry.length(); i++) {
                        // An entry that is not an object throws here and turns the whole response
                        // into NoData.
                        JSONObject json_obj = json_arry.getJSONObject(i);
                        if (json_obj != null) {
                            // Each row holds five strings by position: name, id, command, type,
                            // status. optString gives an empty string for any missing key.
                            ArrayList<String> data=new ArrayList<>();
                            data.add(json_obj.optString("process-name"));        //0
                            data.add(json_obj.optString("process-id"));
                            data.add(json_obj.optString("process-command"));
                            data.add(json_obj.optString("process-type"));
                            data.add(json_obj.optString("process-status"));
                            list.add(data);
                        }
                    }
                    // An array with no object entries is reported as NoData instead of passing an
                    // empty list.
                    if (list.isEmpty())
                        callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData), 2);
                    else
                        callback.diskSpaceFinishedTaskResponse(list, 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData), 2);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // A missing active network takes priority over the exception text, and a null
                // ConnectivityManager skips this check.
                if (activeNetwork == null) {
                    callback.finishedTaskErrorMessage(context.getResources().getString(R.string.no_network), 2);
                    return;
                }
            }

            // An exception without a message falls back to no_network.
            String temp = "";
            if (responseFailureException != null) {
                temp = responseFailureException.getMessage();
                if (temp == null) {
                    temp = context.getResources().getString(R.string.no_network);
                }
            }
            callback.finishedTaskErrorMessage(temp, 2);
        }

    }
}
