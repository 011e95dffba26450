/*
 * Fetches the installed software list of a system in the background and passes it, or an error
 * message, to a DiskSpaceFinishedTaskInterface with tag 3. The caller sets context and callback
 * first and passes two string arguments to execute, which reach OPMUtil unchanged. Errors resolve
 * in the same order as the other system tasks: a parse failure or no rows gives NoData, and a null
 * response gives no_network when offline or the stored exception text otherwise.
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

public class SystemSoftwareTask extends AsyncTask<String, Void, String> {

    OPMUtil opmUtil = OPMUtil.INSTANCE;
    ResponseFailureException responseFailureException;

    public Context context;
    public DiskSpaceFinishedTaskInterface callback;

    @Override
    protected String doInBackground(String... strings) {
        try {
            return opmUtil.getSystemSoftwareResponse(strings[0], strings[1]);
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
                JSONObject response = new JSONObject(s);
                // optJSONArray returns null instead of throwing when result is absent or is not an
                // array, and that case is routed to NoData.
                JSONArray jsonArray = response.optJSONArray("result");
                ArrayList<ArrayList<String >> list=new ArrayList<>();
                if (jsonArray == null) {
                    callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData), 3);
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject lets entries that are not objects be skipped instead of
                        // failing the whole response.
                        JSONObject json_obj = jsonArray.optJSONObject(i);
                        if (json_obj != null) {
                            // Three strings per entry, in the order software-name,
                            // software-dofinstall, software-type; receivers read them by position.
                            ArrayList<String> data=new ArrayList<>();
                            data.add(json_obj.optString("software-name"));
                            data.add(json_obj.optString("software-dofinstall"));          //1
                            data.add(json_obj.optString("software-type"));
                            list.add(data);
                        }
                    }
                    // If every entry was skipped, NoData is sent instead of an empty list.
                    if (list.isEmpty())
                        callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData), 3);
                    else
                        callback.diskSpaceFinishedTaskResponse(list, 3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.finishedTaskErrorMessage(context.getResources().getString(R.string.NoData), 3);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // A missing active network takes priority, and a null ConnectivityManager skips
                // this check and falls through to the exception text.
                if (activeNetwork == null) {
                    callback.finishedTaskErrorMessage(context.getResources().getString(R.string.no_network), 3);
                    return;
                }
            }

            String temp = "";
            if (responseFailureException != null) {
                temp = responseFailureException.getMessage();
                if (temp == null) {
                    temp = context.getResources().getString(R.string.no_network);
                }
            }
            callback.finishedTaskErrorMessage(temp, 3);
        }

    }
}
