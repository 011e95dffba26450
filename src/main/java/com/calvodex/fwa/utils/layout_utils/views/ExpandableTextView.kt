package com.calvodex.fwa.utils.layout_utils.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text cut to a few lines with an ellipsis; a tap shows it whole, another tap cuts it again. */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var collapsedLines = 2
    private var expanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = collapsedLines
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
        }
    }

    fun setCustomMaxLines(lines: Int) {
        collapsedLines = lines
        if (!expanded) maxLines = lines
    }
}
