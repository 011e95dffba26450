package com.calvodex.commonsetting.utils

import android.content.Context
import com.calvodex.commonsetting.R

/**
 * Links opened from the settings screens.
 */
object UrlUtil {
    fun linkedinClicked(context: Context) {
        SettingUtil.OpenLinkInBrowser(context, context.getString(R.string.linked_in_url))
    }
}
