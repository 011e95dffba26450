/*
 * Maps an image URL to a drawable id by name, using monitor_icon when no drawable of that name
 * exists.
 */
package com.calvodex.apm.utils.api_utils

import android.content.Context
import com.calvodex.apm.R
import java.util.Locale

fun imgURL2Drawable(context: Context, imgURL: String, type: String = ""): Int {
    // E.g. ".../icons/Server-Up.png" gives "server-up", which is cut below to "server".
    val imgName = imgURL.split("/")[imgURL.split("/").size - 1].split(".")[0]
        .lowercase(Locale.getDefault())

    val imgCleanedName = if (imgName.contains("-")) {
        imgName.split("-")[0]
    } else {
        imgName
    }

    val result = context.resources.getIdentifier(
        imgCleanedName,
        "drawable",
        context.packageName
    )

    return if (result == 0) {
        R.drawable.monitor_icon
    } else {
        result
    }
}
