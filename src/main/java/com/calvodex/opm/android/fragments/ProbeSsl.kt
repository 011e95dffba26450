/*
 * Probes an HTTPS endpoint: builds a URL, opens a GET connection through APIUtil, hands it to
 * storeprobessl, then calls getprobesslContext on the main thread; any exception reaches
 * onssllistener instead.
 */
package com.calvodex.opm.android.fragments

import com.calvodex.opm.android.utils.APIUtil
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceDetailsFragment.probeSsl(prburl: String?, text: DeviceDetailsFragment.ProbeSSLText) {
    try {
        val url = URL(prburl)
        val connection = APIUtil.INSTANCE.getHttpsUrlConnectionforprobe(url, "GET", 40000, 40000)
        connection.connect()
        if (prburl != null) {
            storeprobessl(connection, prburl, text.local)
        }
        withContext(Dispatchers.Main) {
            getprobesslContext(text.local)
        }
    } catch (e: Exception) {
        // Report the failure to the listener on the main thread
        withContext(Dispatchers.Main) {
            // When text.local is null, the safe call means nobody is told about the error.
            text.local?.onssllistener(null, e)
        }
    }
}
