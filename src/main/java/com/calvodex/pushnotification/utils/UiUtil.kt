package com.calvodex.pushnotification.utils

import android.content.Context
import android.util.TypedValue
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.calvodex.pushnotification.R

object UiUtil {

    val switchColorDefaults: SwitchColors
        /**
         * Colors are resolved from resources on every read in composition, so they follow the
         * current configuration.
         */
        @Composable get() = SwitchDefaults.colors(
            checkedThumbColor = colorResource(id = R.color.text_white),
            checkedTrackColor = colorResource(id = R.color.theme_button1),
            uncheckedThumbColor = colorResource(id = R.color.text_tertiary),
            uncheckedTrackColor = colorResource(id = R.color.text_disabled),
            uncheckedBorderColor = colorResource(id = R.color.text_tertiary)
        )

    /**
     * @param context context to access theme and resources
     * @param attrId id of the attribute that holds dimension
     * @return [Int]
     *
     * This method returns the dimension in pixels
     * It resolves attribute against the theme
     */
    private fun getDimensionFromAttribute(context: Context?, attrId: Int): Int {
        val value = TypedValue()
        // Passing true follows attribute references to their final value.
        if (context?.theme?.resolveAttribute(attrId, value, true) == true) {
            // Converts the complex dimension to whole pixels for the current display density.
            return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        }
        // Fallback when context is null or the theme lacks the attribute.
        return 0
    }
}
