/*
 * Callback that receives an SSLContext together with an Exception.
 */
package com.calvodex.opm.android.utils;

import javax.net.ssl.SSLContext;

public interface ProbesslListener {
    void onssllistener( SSLContext sslContext,Exception e);
}
