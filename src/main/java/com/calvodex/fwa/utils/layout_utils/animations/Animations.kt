package com.calvodex.fwa.utils.layout_utils.animations

import android.view.View

/**
 * Shows this view growing from the top of [anchor]. With [repeatOnEveryShow] the animation also
 * runs each time [anchor] becomes visible again.
 */
fun View.enableScaleUpFromTopAnimation(anchor: View, repeatOnEveryShow: Boolean) {
    val grow = {
        pivotY = 0f
        scaleY = 0.6f
        alpha = 0f
        animate().scaleY(1f).alpha(1f).setDuration(200).start()
    }
    grow()
    if (repeatOnEveryShow) {
        var wasVisible = anchor.visibility == View.VISIBLE
        anchor.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = anchor.visibility == View.VISIBLE
            if (visible && !wasVisible) grow()
            wasVisible = visible
        }
    }
}
