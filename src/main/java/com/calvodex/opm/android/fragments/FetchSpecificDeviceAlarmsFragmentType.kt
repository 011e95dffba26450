/*
 * Passes result to multiple with dials unless fragmentType matches the inventory groups string,
 * ignoring case.
 */
package com.calvodex.opm.android.fragments

import com.calvodex.opm.R

// Inventory groups show no dials.
fun DeviceDetailsFragment.fetchSpecificDeviceAlarmsFragmentType(result: String?) {
    if (fragmentType.equals(
            getString(R.string.inventory_groups),
            ignoreCase = true
        )
    ) return
    else {
        multiple(dials, result)
    }
}
