/*
 * Holds compile-time string constants shared by the core utilities: a user agent, a preferences
 * file name, and names used when reading stored values and building requests.
 */
package com.calvodex.oputils.core.android.utilities

class Constants{

    companion object {

        @org.jetbrains.annotations.NotNull
        const val USER_AGENT_OPU = "OpUtilsMobileAppAndroid"

        @org.jetbrains.annotations.NotNull
        const val PREFERENCE_FILE_NAME = "oputils_core_shared_preferences"

        /**
         * Util.getOputilsDetailsRequest reads the stored value under this key to choose between
         * the two switch-detail URL formats.
         */
        @org.jetbrains.annotations.NotNull
        const val PRODUCTCONTEXT = "productContext"

        @org.jetbrains.annotations.NotNull
        const val BUILD_NUMBER = "build_no"

        @org.jetbrains.annotations.NotNull
        const val GET_DOMAIN = "getDomainList"

    }
}
