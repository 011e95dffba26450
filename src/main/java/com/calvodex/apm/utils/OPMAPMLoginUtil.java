package com.calvodex.apm.utils;

/**
 * The application-monitoring session as the older APM screens and the app's login form read and
 * write it when APM runs inside this app ("OPM mode"). It keeps no copy of its own: every value is
 * the one in OPMAPMUTILS, which the app's login fills.
 */
public class OPMAPMLoginUtil {
    public static OPMAPMLoginUtil aInstance = new OPMAPMLoginUtil();

    private final OPMAPMUTILS session = OPMAPMUTILS.INSTANCE;

    /** OPM mode: the app's login has handed over an APM key. */
    public boolean isOPM() {
        return !getOpm_apm_api().isEmpty();
    }

    public String getOpm_apm_api() {
        return text(session.apmAPIKey);
    }

    /** The scheme, "http" or "https". */
    public String getDomainString() {
        return text(session.apmDomainString);
    }

    public void setDomainString(String domainString) {
        session.apmDomainString = domainString;
    }

    public String getServerName() {
        return text(session.apmServerName);
    }

    public void setServerName(String serverName) {
        session.apmServerName = serverName;
    }

    /** The APM server's port; 0 while none is known. */
    public int getPortNo() {
        try {
            return Integer.parseInt(text(session.apmPort));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The request timeout in milliseconds (the login sets 40 * 1000); 0 while none is set. */
    public int getOpmTimeout() {
        try {
            return Integer.parseInt(text(session.apmTimeout));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setOpmTimeout(int opmTimeout) {
        session.apmTimeout = String.valueOf(opmTimeout);
    }

    /** The lateinit fields of OPMAPMUTILS read as null from Java until they are set. */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
