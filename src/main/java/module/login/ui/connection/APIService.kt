package module.login.ui.connection

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The sign-in calls of the login module. Every reply is the raw JSON text. The values arrive
 * URL-encoded where the caller needs it (user name, password), so they are sent as given; a null
 * value leaves its field out.
 */
interface APIService {

    /**
     * The ITOM servers' native login: operationName getDomainList, twoFactorAuth, resendOTP or
     * getConfiguration, or none for a login with user name and password.
     */
    @FormUrlEncoded
    @POST("/mobileNativeLogin")
    fun getITOMLoginDetails(
        @Field("operationName", encoded = true) operationName: String?,
        @Field("userName", encoded = true) userName: String? = null,
        @Field("password", encoded = true) password: String? = null,
        @Field("method", encoded = true) method: String? = null,
        @Field("domainName", encoded = true) domainName: String? = null,
        @Field("authenticator", encoded = true) authenticator: String? = null,
        @Field("authKey", encoded = true) authKey: String? = null,
        @Field("otp", encoded = true) otp: String? = null,
        @Field("token", encoded = true) token: String? = null
    ): Call<String>

    /**
     * The application-monitoring server's login (product "apm"), with the same fields. Its path is
     * not named in the code; it follows the native login under that server's /AppManager/json root.
     */
    @FormUrlEncoded
    @POST("/AppManager/json/mobileNativeLogin")
    fun getLoginDetailsForAPM(
        @Field("operationName", encoded = true) operationName: String?,
        @Field("userName", encoded = true) userName: String? = null,
        @Field("password", encoded = true) password: String? = null,
        @Field("authKey", encoded = true) authKey: String? = null,
        @Field("otp", encoded = true) otp: String? = null
    ): Call<String>

    /** The application-monitoring server's list of authentication domains. */
    @FormUrlEncoded
    @POST("/AppManager/json/mobileNativeLogin")
    fun getDomainDetailsForAPM(
        @Field("operationName") operationName: String = "getDomainList"
    ): Call<String>
}
