/*
 * Orders chart entries by the date that model.getDate derives from each entry's x label.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import com.zoho.charts.model.data.Entry
import java.util.Comparator
import kotlin.comparisons.compareValues

class LatencyDateComparator<T>(private val model : NetworkViewModel) : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Both arguments must be Entry instances; any other type throws ClassCastException.
        return compareValues(model.getDate((o1 as Entry).xString), model.getDate((o2 as Entry).xString))
    }

}
