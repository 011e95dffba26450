/*
 * Fetches per-access-point client statistics for one SSID and client MAC and publishes them as
 * table rows through LiveData. requestSSID_data builds the request URL on the calling thread. It
 * then does the blocking fetch and the JSON parsing on a new thread, so results and failures reach
 * observers only through postValue on mutablelistdata or errorMessage. clear swaps in fresh
 * LiveData objects, so observers must attach to the new instances after calling it.
 */
package com.calvodex.opm.android.viewmodels;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.APIHelper;
import com.calvodex.opm.android.utils.APIUtil;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Response;

public class WlanClientDetailViewModel extends ViewModel {

   public String[] columnNames;
   /**
    * Each inner list is one row whose cells follow the order of columnKeys.
    */
   public MutableLiveData<ArrayList<ArrayList<String>>> mutablelistdata = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public String[] columnKeys;

    public void requestSSID_data(final String ssidName, final String mac_Address){
        String url = OPMDelegate.dINSTANCE.getString(R.string.url_ssid_client_data);
        // The resource string is a format pattern filled in order with the API key, the
        // URI-encoded SSID and the MAC address; the MAC is inserted without encoding.
        String final_url = String.format(url,LoginUtil.INSTANCE.getApikey(),Uri.encode(ssidName),mac_Address);
        URL url_obj = null;
        try {
            // Protocol, host and port come from the login session; any failure while building the
            // URL is swallowed and leaves url_obj null, which the check below reports.
            url_obj=    new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(),
                    LoginUtil.INSTANCE.getPort(), final_url);
        } catch (Exception e) {

        }

        if(url_obj == null){
            errorMessage.postValue ( "Invalid URL" );
            return;
        }

        final URL final_url_obj = url_obj;
        // Network I/O runs off the caller's thread, which is why every result is delivered with
        // postValue rather than setValue.
        new Thread(() -> {
            try{
                String data;
                final Response<String> response_obj = APIHelper.INSTANCE.getSync(final_url_obj.toString());

                data = APIUtil.INSTANCE.handleRetrofitResponse(response_obj);

                JSONArray json_array = new JSONArray(data);
                ArrayList<ArrayList<String>> list_data = new ArrayList<>();
                ArrayList<String> list;
                ArrayList<String>name_column=new ArrayList<>();
                columnKeys = new String[]{"apName","ClientCount","TotalBytes"};

                for (int i = 0; i<json_array.length(); i++) {

                    list = new ArrayList<>();
                    for (String columnKey: columnKeys)
                    {
                        // A missing key becomes "-" so every row keeps exactly three cells; an
                        // array element that is not a JSON object makes optJSONObject return null
                        // and ends in the catch below.
                        if(json_array.optJSONObject(i).has(columnKey)) {
                            list.add(json_array.optJSONObject(i).optString(columnKey));
                        }else {
                            list.add("-");
                        }

                    }

                    if(json_array.optJSONObject(i).has("NAME")) {
                        name_column.add(json_array.optJSONObject(i).optString("NAME"));
                    }else {
                        name_column.add("-");
                    }
                    list_data.add(list);
                }
                mutablelistdata.postValue (list_data);

            } catch (Exception e)
            {
                try {
                    // The helper may rethrow its own exception, and then that message is posted
                    // instead of the original one.
                    APIUtil.INSTANCE.handleNetworkExceptions(e);
                    errorMessage.postValue ( e.getLocalizedMessage() );
                } catch (Exception e1) {
                    errorMessage.postValue ( e1.getLocalizedMessage() );
                }
            }
        }).start();
    }

    public void clear() {

        mutablelistdata =   new MutableLiveData<> ();
        errorMessage =   new MutableLiveData<> ();
    }
}
