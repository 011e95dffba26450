/*
 * Enum singleton that funnels every request overload down to the six-argument getResponse. That
 * method sends a synchronous GET or POST through APIHelper, then either returns the body or throws
 * ResponseFailureException. The login overloads first set the three login flags. These flags live
 * on the single shared instance and stay set until another overload resets them. The class also
 * builds HTTPS connections for probing and converts X509 certificates to PEM text.
 */
package com.calvodex.opm.android.utils;

import com.calvodex.apm.utils.api_utils.CustomExceptionMessageKt;
import com.calvodex.opm.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Response;

public enum APIUtil {
    INSTANCE;
    public static final String BEGIN_CERT = "-----BEGIN CERTIFICATE-----";
    public static final String END_CERT = "-----END CERTIFICATE-----";
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");



    public final String userAgent = "OpManagerMobileAppAndroid";
    /**
     * Re-checked by getString, which reloads the delegate if this is null.
     */
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    HttpURLConnection conn;
    HttpsURLConnection conn1;
    HostnameVerifier defaultHostNameVerifier = null;
    SSLSocketFactory factory = null;
    boolean firstrequest = false;
    boolean flag_http_post = false;
    /**
     * Login-mode flags. Each login overload sets one of them and clears the other two; the plain
     * GET and POST overloads leave them as they were.
     */
    boolean isdomainLogin = false;
    boolean isradiusLogin = false;
    boolean isnormalLogin = false;


    /**
     * Runs once, when the enum constant is first used, and records the JVM-wide default
     * HostnameVerifier and SSLSocketFactory at that moment.
     */
    APIUtil() {

            defaultHostNameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            factory = HttpsURLConnection.getDefaultSSLSocketFactory();

    }


    /**
     * Plain GET; the timeout is chosen in the three-argument overload.
     */
    public String getResponse(String url) throws ResponseFailureException {
        return getResponse(url, null, "GET");
    }

    public String getResponse(String url, String method) throws ResponseFailureException {
        isnormalLogin = true;
        isradiusLogin = false;
        isdomainLogin = false;
        return getResponse(url, null, method);
    }

    /**
     * The server and port always come from LoginUtil, with a fixed 40000 ms timeout.
     */
    public String getResponse(String user_name, String url, String payload, String method, boolean isdomainlogin) throws ResponseFailureException {
        isdomainLogin = isdomainlogin;
        isnormalLogin = false;
        isradiusLogin = false;
        return getResponse(LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), url, payload, 40000, method);
    }

    /**
     * Radius-login variant. The login data travels in the url; there is no payload.
     */
    public String getResponse(String url, String method, boolean isradiusLogin) throws ResponseFailureException {
        // Needs "this." because the parameter has the same name as the field.
        this.isradiusLogin = isradiusLogin;
        isnormalLogin = false;
        isdomainLogin = false;
        return getResponse(LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), url, null, 40000, method);
    }

    public String getResponse(String url, String payload, String method) throws ResponseFailureException {
        // Module-list, license, empty and dummy-task URLs get a 20000 ms timeout, and all others
        // get 40000 ms; for example a URL containing "licenseDetails" gets 20000.
        if (url.contains("getEnabledModules") || url.contains("licenseDetails") || url.equalsIgnoreCase("") || url.equalsIgnoreCase(OPMUtil.INSTANCE.getDummyTaskUrl())) {
            return getResponse(url, payload, 20000, method);
        } else {
            return getResponse(url, payload, 40000, method);
        }
    }

    /**
     * POST with a null payload, so the parameter map sent is empty.
     */
    public String getResponseFromPost(String url) throws ResponseFailureException {
        return getResponse(url, null, "POST");
    }

    public String getResponse(String url, String payload, int timeoutMs, String method) throws ResponseFailureException {
        String user_name = LoginUtil.INSTANCE.getServerName();
        int port = LoginUtil.INSTANCE.getPort();
        return getResponse(user_name, port, url, payload, timeoutMs, method);

    }

    public String getResponse(String user_name, int port, String url, String payload, int timeoutMs, String method) throws ResponseFailureException {
        try {
            // A null URL is passed on as the empty string.
            if (url == null) url = "";
            Response<String> response;
            if (method.equalsIgnoreCase("POST")) {
                Map<String, String> params = new HashMap<>();
                if (payload != null && !payload.isEmpty()) {
                    // The payload is split by hand, with no URL-decoding: "a=1&b=2=3&c" gives
                    // {a:"1", b:"2=3"}, "c" is dropped because it has no '=', and for a repeated
                    // key the last value wins.
                    String[] pairs = payload.split("&");
                    for (String pair : pairs) {
                        String[] kv = pair.split("=", 2);
                        if (kv.length == 2) params.put(kv[0], kv[1]);
                    }
                }
                response = APIHelper.INSTANCE.postSync(url, params);
            } else {
                response = APIHelper.INSTANCE.getSync(url);
            }
            // A ResponseFailureException thrown by the status mapping is also caught below and
            // rethrown through handleNetworkExceptions.
            return handleRetrofitResponse(response);
        } catch (Exception e) {
            return handleNetworkExceptions(e);
        }
    }


    public String handleRetrofitResponse(Response<String> response) throws ResponseFailureException {
        // A null response, a 3xx, any other 4xx, a 5xx or an out-of-range code all give the
        // generic error title; every failure uses code 101.
        if (response == null) throw new ResponseFailureException(OPMDelegate.dINSTANCE.getString(R.string.error_title), 101);
        int code = response.code();
        String responseStr = response.body();
        // Any 2xx code returns the body as is, which may be null.
        if (code >= 200 && code < 300) return responseStr;
        else if (code >= 300 && code < 400) throw new ResponseFailureException(OPMDelegate.dINSTANCE.getString(R.string.error_title), 101);
        else if (code >= 400 && code < 500) {
            // Only 404 gets its own message string.
            if (code == 404) throw new ResponseFailureException(OPMDelegate.dINSTANCE.getString(R.string.request_404), 101);
            throw new ResponseFailureException(OPMDelegate.dINSTANCE.getString(R.string.error_title), 101);
        } else if (code >= 500 && code < 600) throw new ResponseFailureException(OPMDelegate.dINSTANCE.getString(R.string.error_title), 101);
        throw new ResponseFailureException(OPMDelegate.dINSTANCE.getString(R.string.error_title), 101);
    }


    public String handleNetworkExceptions(Exception e) throws ResponseFailureException {
        String message = CustomExceptionMessageKt.getCustomExceptionMessage(e);

        // A message mentioning SSLProtocolException or ConnectException is replaced with "Request
        // Timed Out"; any other message is kept.
        if (message.contains("SSLProtocolException") || message.contains("ConnectException")) {
            message = "Request Timed Out";
        }

        throw new ResponseFailureException(getString(R.string.error_title), message, 101);
    }

    /**
     * Only configures the connection and does not connect. The cast fails with ClassCastException
     * for a non-HTTPS URL. The socket factory from trustonce() is installed only when isAllowed()
     * returns "true", in any letter case.
     */
    public HttpsURLConnection getHttpsUrlConnectionforprobe(URL url, String requestmethod, int connection_timeout, int read_timeout) throws IOException, ProtocolException {
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
        urlConnection.setRequestProperty("Content-Type", "UTF-8");
        urlConnection.setReadTimeout(read_timeout);
        urlConnection.setConnectTimeout(connection_timeout);
        urlConnection.setRequestMethod(requestmethod);
        if (OPMUtil.INSTANCE.isAllowed().equalsIgnoreCase("true")) {
            urlConnection.setSSLSocketFactory(OPMUtil.INSTANCE.trustonce());
        }
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    /**
     * Reloads the delegate when the field is null, so the resource lookup still works.
     */
    private String getString(int res) {
        if (opmDelegate == null) {
            opmDelegate = OPMDelegate.dINSTANCE;
        }
        return opmDelegate.getString(res);
    }

    /**
     * Base64-encodes the certificate's DER bytes and wraps them in the BEGIN/END markers. Each
     * marker is surrounded by "\n" rather than LINE_SEPARATOR, so the result starts and ends with
     * a newline.
     */
    protected static String convertToPem(X509Certificate cert)
            throws CertificateEncodingException {
        Base64 encoder = new Base64();
        String certBegin = "\n" + BEGIN_CERT + "\n";
        String endCert = "\n" + END_CERT + "\n";
        byte[] derCert = cert.getEncoded();
        String pemCertPre = new String(encoder.encode(derCert));
        String pemCert = certBegin + pemCertPre + endCert;
        return pemCert;
    }

}
