/*
 * Single-value enum whose service getter reads NotificationUtils.apiService on every access.
 */
package com.calvodex.pushnotification.api

import com.calvodex.pushnotification.utils.NotificationUtils

enum class API {
    INSTANCE;

    internal val service: ApiTemplate
        get() = NotificationUtils.apiService
}
