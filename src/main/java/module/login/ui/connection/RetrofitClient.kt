package module.login.ui.connection

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import module.login.ui.utilities.LoginModuleUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Builds the login module's HTTP client for the server the user typed: protocol://server:port. */
object RetrofitClient {

    /**
     * [allowed] "true" accepts the server's certificate even when it is self-signed or does not
     * match the name (the user allowed it after the warning). [useTimeOut] applies
     * LoginModuleUtil.timeOutInterval seconds to connecting and reading; otherwise OkHttp's
     * defaults hold. A server name or port that makes no URL throws IllegalArgumentException.
     */
    fun createAPIService(serverName: String, port: String, domain: String, allowed: String, useTimeOut: Boolean): APIService {
        val client = OkHttpClient.Builder()
        if (useTimeOut) {
            client.connectTimeout(LoginModuleUtil.timeOutInterval.toLong(), TimeUnit.SECONDS)
            client.readTimeout(LoginModuleUtil.timeOutInterval.toLong(), TimeUnit.SECONDS)
        }
        if (allowed.equals("true", ignoreCase = true)) {
            val trustAll = TrustAllManager()
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
            client.sslSocketFactory(sslContext.socketFactory, trustAll)
            client.hostnameVerifier { _, _ -> true }
        }
        return Retrofit.Builder()
            .baseUrl("$domain://$serverName:$port/")
            // The callers update LiveData and views in their callbacks, so these run on the main
            // thread (named here, as Retrofit picks it by itself only on a Dalvik VM).
            .callbackExecutor { command -> Handler(Looper.getMainLooper()).post(command) }
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(client.build())
            .build()
            .create(APIService::class.java)
    }

    fun createAPIService(serverName: String, port: Int, domain: String, allowed: String, useTimeOut: Boolean): APIService =
        createAPIService(serverName, port.toString(), domain, allowed, useTimeOut)

    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    private class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
