/*
 * Supplies the X509TrustManager that getUnsafeOkHttpClient installs when it builds its own
 * SSLContext. Both check methods return without throwing for any chain and auth type, and
 * getAcceptedIssuers returns an empty array.
 */
package com.calvodex.apm.api

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class TrustEverythingTrustManager: X509TrustManager {
        @Throws(CertificateException::class)
        override fun checkClientTrusted(
            chain: Array<out X509Certificate>,
            authType: String
        ) { /* Pass everything */
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(
            chain: Array<out X509Certificate>,
            authType: String
        ) { /* Pass everything */
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
}
