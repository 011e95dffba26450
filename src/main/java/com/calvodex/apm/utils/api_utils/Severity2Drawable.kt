/*
 * Maps numeric availability and health codes to a coloured circle drawable and a localized label,
 * returned together as a pair. Availability 1 is red Down and 5 is green Up; health 5 is green
 * Clear, 4 is orange Warning and 1 is red Critical. Every other value, in either function, gives
 * the grey circle and the unknown label. The drawable is nullable because
 * ContextCompat.getDrawable may return null.
 */
package com.calvodex.apm.utils.api_utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.calvodex.apm.R

/**
 * @param availability Up - 5, Down - 1
 * */
fun availabilitySeverity2Drawable(availability: Int, context: Context): Pair<Drawable?, String> {
    // Declared without a value; each when branch assigns both this and severityString exactly
    // once, which the compiler checks, so any new branch must set both.
    val severityDrawable: Drawable?

    val severityString: String

    when (availability) {
        1 -> {
            severityDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_red
                )
            severityString = context.getString(R.string.down)
        }
        5 -> {
            severityDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_green
                )
            severityString = context.getString(R.string.up)
        }
        else -> {
            severityDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_grey
                )
            severityString = context.getString(R.string.unknown)
        }
    }
    return Pair(severityDrawable, severityString)
}

/**
 * @param health Clear - 5, Warning - 4, Critical - 1
 * */
fun healthSeverity2Drawable(health: Int, context: Context): Pair<Drawable?, String> {
    val severityDrawable: Drawable?

    val severityString: String

    // E.g. health 2 or 3 matches no branch and shows grey Unknown, as does availability 0 above.
    when (health) {

        5 -> {
            severityDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_green
                )
            severityString = context.getString(R.string.clear)
        }

        4 -> {
            severityDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_orange
                )
            severityString = context.getString(R.string.warning)
        }

        1 -> {
            severityDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_red
                )
            severityString = context.getString(R.string.critical)
        }

        else -> {
            severityDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_grey
                )
            severityString = context.getString(R.string.unknown)
        }

    }
    return Pair(severityDrawable, severityString)
}
