/*
 * Builds request URLs for a monitoring server from formatted string resources and runs them as GET
 * requests that return the parsed JSON body. The URL builders fill resource templates with tokens
 * and ids, and construct_url puts a scheme, host and port prefix in front of a given path. Both
 * executeAPI variants follow the same steps: open a connection with a timeout taken from settings
 * in seconds, read the body line by line and parse it as JSON. Timeouts, I/O failures and an
 * API-key error payload become a ResponseFailureException with a localized message. The shared
 * appDelegate field supplies settings, server data and resources, and it is read again from
 * AppDelegate.appdelegateinstance wherever the code finds it null.
 */
package com.calvodex.apm.utils;

import android.content.Context;
import android.util.Log;

import com.calvodex.apm.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum serves as a process-wide singleton, and all of its state lives in the one
 * appDelegate field that every call shares.
 */
public enum APIUtil {
    INSTANCE;

    /**
     * Captured when the enum is first initialized, so it is null if AppDelegate has not set its
     * static instance by then; executeAPI(String) and getString read it again in that case.
     */
    AppDelegate appDelegate = AppDelegate.appdelegateinstance;

    /**
     * Always uses HTTPS and the AppDelegate timeout. Because it declares throws Exception, SSL
     * setup errors and JSON parse errors escape unwrapped, while timeouts and I/O errors become
     * ResponseFailureException.
     */
    public JSONObject executeAPI(String str) throws Exception {
        BufferedReader bufferedReader=null;
        URL url = new URL(str);
        try {
            if (appDelegate == null) {
                appDelegate = AppDelegate.appdelegateinstance;
            }
            // The settings value is in seconds, so 30 becomes 30000 ms, applied below to both the
            // connect and the read timeout.
            int time_out = appDelegate.getTimeout() * 1000;

            // Passing null key and trust managers to init makes the platform defaults apply, with
            // a fresh context built on every call.
            SSLContext sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, null, new SecureRandom());

            // The cast needs an https URL, because an http URL yields a plain HttpURLConnection
            // and the cast throws ClassCastException, which none of the catches below handle.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());

            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(time_out);
            urlConnection.setReadTimeout(time_out); // milliseconds
            // getInputStream sends the request, and for an error status HttpURLConnection throws
            // an IOException at this point. That lands in the IOException catch with the connect
            // message, so the status check below only sees statuses that produced a readable
            // stream.
            InputStream inputStream = urlConnection.getInputStream();
            if (urlConnection.getResponseCode() != 200) {
                inputStream.close();
                throw new ResponseFailureException(getString(R.string.connectexcep));
            } else {

                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder result = new StringBuilder();
                // Each line is appended with a newline, which rebuilds the body with uniform line
                // ends before it is parsed as JSON.
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line + "\n");
                }

                inputStream.close();
                str = result.toString();
                final JSONObject responseJson = new JSONObject(str);
                // The API-key error needs all three: a response-code of "4004", a response object,
                // and a non-empty message in the first element of response.result. For example,
                // {"response-code":"4004","response":{"result":[{"message":"x"}]}} throws
                // checkapikey, while the same code with no result array returns the JSON
                // unchanged.
                String responseCode = responseJson.optString("response-code");
                JSONObject response = responseJson.optJSONObject("response");
                JSONObject firstResult = response != null && response.optJSONArray("result") != null ? response.optJSONArray("result").optJSONObject(0) : null;
                String message = firstResult != null ? firstResult.optString("message") : "";
                if (!message.equals("") && response != null && responseCode.equals("4004")) {
                    message = getString(R.string.checkapikey);
                    throw new ResponseFailureException(message);
                } else {
                    return responseJson;
                }
            }
        } catch (ConnectTimeoutException ex) {
            // ConnectTimeoutException, SocketTimeoutException and ConnectException are all
            // IOException subclasses, so they must come before the IOException catch to get their
            // own messages.
            throw new ResponseFailureException(getString(R.string.timeoutexcep));

        } catch (SocketTimeoutException ex) {
            throw new ResponseFailureException(getString(R.string.timeoutexcep));

        } catch (ConnectException ex) {
            throw new ResponseFailureException(getString(R.string.connectexcep));

        } catch (IOException ex) {
            throw new ResponseFailureException(getString(R.string.connectexcep));
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ex) {
                    Log.v("APIUTIL", "Exception while closing BufferedReader: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * The registration template comes from the AppDelegate resources through getString, not from a
     * caller Context, and its arguments are token, device type and device token, in that order.
     */
    public String getNotificationRegistrationUrl(String authtoken, String deviceType, String deviceToken) {
        return String.format(getString(R.string.url_notification_registration), authtoken, deviceType, deviceToken);
    }

    public String getNotificationDeRegistrationUrl(String authtoken, String deviceToken) {
        return String.format(getString(R.string.url_notification_deregistration), authtoken, deviceToken);
    }

    /**
     * Each builder that takes a Context reads its template from that Context's resources and fills
     * the placeholders by position, so the argument order must match the order of the placeholders
     * in the string resource.
     */
    public String getAlarmDataUrl(String monitoridval,String resourceidval,Context context) {
        return String.format(context.getResources().getString(R.string.url_alarmsdata), monitoridval,resourceidval);
    }

    public String getClearAlarmUrl(String monitoridval, String resourceidval,Context context) {
        return String.format(context.getResources().getString(R.string.url_clearalarm), monitoridval,resourceidval);
    }

    public String getPickAlarmUrl(String monitoridval,String resourceidval,Context context) {
        return String.format(context.getResources().getString(R.string.url_pickalarm), monitoridval,resourceidval);
    }

    public String getUnPickAlarmUrl(String monitoridval, String resourceidval,Context context) {
        return String.format(context.getResources().getString(R.string.url_unpickalarm), monitoridval,resourceidval);
    }


    public String getSubGroupsUrl(String authtoken, String mrgid,Context context) {
        return String.format(context.getResources().getString(R.string.url_subgrps), authtoken, mrgid);
    }

    public String getAssociatedMonitorsUrl(String authtoken, String mrgid,Context context) {
        return String.format(context.getResources().getString(R.string.url_associated_monitors), authtoken, mrgid);
    }

    public String getMonitorTypesUrl(String authtoken, String key,Context context) {
        return String.format(context.getResources().getString(R.string.apm_url_monitor_types), authtoken, key);
    }

    public String getMonitorTypesAllUrl(String authtoken, Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_types_all), authtoken);
    }

    public String getMonitorDetailsUrl(String authtoken, String mrid,Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_details), authtoken, mrid);
    }

    public String getMonitorPollingUrl(String authtoken, String mrid,Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_polling), authtoken, mrid);
    }

    public String getMonitorPingingUrl(String authtoken, String ip,Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_pinging), authtoken, ip);
    }

    public String getMonitorManagingUrl(String authtoken, String mrid,Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_manage), authtoken, mrid);
    }

    public String getMonitorUnManagingUrl(String authtoken, String mrid,Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_unmanage), authtoken, mrid);
    }

    /**
     * Takes the key before the authtoken, which is the reverse of the other two-argument builders
     * here.
     */
    public String getLoginUrl(String key, String authtoken) {
        return String.format(getString(R.string.url_login), key, authtoken);
    }

    public String getMonitorOutagesUrl(String authtoken,Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_outages), authtoken);
    }

    public String getSearchUrl(String authtoken, String type) {
        return String.format(getString(R.string.url_search), authtoken, type);
    }

    public String getMonitorGroupsUrl(String authtoken,Context context) {
        return String.format(context.getResources().getString(R.string.url_monitor_groups), authtoken);
    }

    public String getAlarmsUrl(String authtoken, String startStr, Context context) {
        return String.format(context.getResources().getString(R.string.url_alarms), authtoken, startStr);
    }

    /**
     * Formats url_protocol_server with the AppDelegate server name and port and appends api_url
     * directly, so any separator must come from either the template or api_url.
     */
    public String construct_url(String api_url) {
        String server_url = String.format(appDelegate.getResources().getString(R.string.url_protocol_server),appDelegate.getServername() , appDelegate.getPort());
        return server_url + api_url;
    }

    ///////////////////////////// overloaded
    public String construct_url(String api_url, Context context) {
        // In OPM mode the scheme, server name and port come from OPMAPMLoginUtil, and the int port
        // is turned into text before formatting; otherwise the AppDelegate server and port are
        // used, as in the one-argument overload.
        String server_url, url_protocol;
        if (OPMAPMLoginUtil.aInstance.isOPM()) {
            url_protocol = OPMAPMLoginUtil.aInstance.getDomainString();
            // Only the exact string "http" selects the http template, and any other value,
            // including "https" or an empty string, falls back to url_protocol_server.
            if (url_protocol.equals("http")) {
                server_url = String.format(context.getString(R.string.http_url_protocol_server), OPMAPMLoginUtil.aInstance.getServerName(), Integer.toString(OPMAPMLoginUtil.aInstance.getPortNo()));
            } else {
                server_url = String.format(context.getString(R.string.url_protocol_server), OPMAPMLoginUtil.aInstance.getServerName(), Integer.toString(OPMAPMLoginUtil.aInstance.getPortNo()));
            }
            return server_url + api_url;
        } else {
            server_url = String.format(context.getString(R.string.url_protocol_server),appDelegate.getServername() , appDelegate.getPort());
            return server_url + api_url;
        }
    }

    /**
     * In OPM mode the timeout and scheme come from OPMAPMLoginUtil; otherwise the scheme is forced
     * to https with the AppDelegate timeout. Every checked failure except MalformedURLException is
     * wrapped in ResponseFailureException.
     */
    public JSONObject executeAPI(String str, Context context) throws MalformedURLException, ResponseFailureException {
        URL url = new URL(str);
        int time_out;
        String url_protocol;
        if (OPMAPMLoginUtil.aInstance.isOPM()) {
            time_out = OPMAPMLoginUtil.aInstance.getOpmTimeout();
            url_protocol = OPMAPMLoginUtil.aInstance.getDomainString();
        } else {
            time_out = appDelegate.getTimeout();
            url_protocol = "https";
        }
        // Both sources give seconds, so an OPM timeout of 15 becomes 15000 ms.
        time_out = time_out * 1000;

        BufferedReader bufferedReader=null;
        try {
            InputStream inputStream = null;

            // Stays 0 when the scheme is neither "https" nor "http", so no connection is opened
            // and the status check below throws the connect message.
            int response_code = 0;

            // When https is chosen the URL must be https too, or the cast throws an uncaught
            // ClassCastException. An https URL in the http branch still works, because
            // HttpsURLConnection extends HttpURLConnection.
            if (url_protocol.equals("https")) {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, null, new SecureRandom());

                /*HTTPS URL Connection*/
                HttpsURLConnection urlHttpsConnection = (HttpsURLConnection) url.openConnection();
                urlHttpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                urlHttpsConnection.setRequestMethod("GET");
                urlHttpsConnection.setConnectTimeout(time_out);
                urlHttpsConnection.setReadTimeout(time_out);
                inputStream = urlHttpsConnection.getInputStream();
                response_code = urlHttpsConnection.getResponseCode();

            } else if (url_protocol.equals("http")) {
                /*HTTP URL Connection*/
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(time_out);
                urlConnection.setReadTimeout(time_out);
                // These request headers are sent only on the http path, and the https path sets
                // none.
                urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                urlConnection.setRequestProperty("Content-Type", "UTF-8");
                inputStream = urlConnection.getInputStream();
                response_code = urlConnection.getResponseCode();
            }

            // As in the other variant, error statuses usually surface earlier as an IOException
            // from getInputStream, and this check also catches the unknown-scheme case where the
            // code stayed 0.
            if (response_code != 200) {
                throw new ResponseFailureException(context.getString(R.string.connectexcep));
            } else {
                // No charset is given, so the reader uses the platform default, which is UTF-8 on
                // Android.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder result = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line + "\n");
                }

                inputStream.close();
                str = result.toString();
                final JSONObject responseJson = new JSONObject(str);
                // Applies the same API-key rule as the one-argument variant, with the message
                // looked up through the given Context.
                String responseCode = responseJson.optString("response-code");
                JSONObject response = responseJson.optJSONObject("response");
                JSONObject firstResult = response != null && response.optJSONArray("result") != null ? response.optJSONArray("result").optJSONObject(0) : null;
                String message = firstResult != null ? firstResult.optString("message") : "";
                if (!message.equals("") && response != null && responseCode.equals("4004")) {
                    message = context.getString(R.string.checkapikey);
                    throw new ResponseFailureException(message);
                } else {
                    return responseJson;
                }
            }
        } catch (ConnectTimeoutException e) {
            throw new ResponseFailureException(context.getResources().getString(R.string.timeoutexcep));

        } catch (SocketTimeoutException e) {
            throw new ResponseFailureException(context.getResources().getString(R.string.timeoutexcep));

        } catch (ConnectException e) {
            throw new ResponseFailureException(context.getResources().getString(R.string.connectexcep));

        } catch (IOException e) {
            throw new ResponseFailureException(context.getResources().getString(R.string.connectexcep));

        } catch (NoSuchAlgorithmException e) {
            // SSL setup failures and malformed JSON bodies get the generic connect message, so
            // callers see them the same way as network errors.
            throw new ResponseFailureException(context.getResources().getString(R.string.connectexcep));
        } catch (KeyManagementException e) {
            throw new ResponseFailureException(context.getResources().getString(R.string.connectexcep));
        } catch (JSONException e) {
            throw new ResponseFailureException(context.getResources().getString(R.string.connectexcep));
        }finally {
            if(bufferedReader!=null){
                try {
                    bufferedReader.close();
                }catch (Exception ex) {
                    Log.v("APIUTIL", "Exception while closing BufferedReader: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Looks up a string resource through AppDelegate after reading the static instance again if it
     * is null, for executeAPI(String) and the builders that take no Context.
     */
    private String getString(int resId){
        if(appDelegate == null) {
            appDelegate = AppDelegate.appdelegateinstance;
        }
        return appDelegate.getString(resId);
    }
}
