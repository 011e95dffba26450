/*
 * Accepts a connection only when the requested hostname exactly equals, case-sensitively, the peer
 * host reported by the SSL session.
 */
package com.calvodex.apm.activities;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class VerifyEverythingHostnameVerifier implements HostnameVerifier{

	@Override
	public boolean verify(String hostname, SSLSession session) {
		String hostName;
		hostName = session.getPeerHost();
        return hostname.equals(hostName);
	}
	
}
