/*
 * Presents one SubnetModel to data binding as display strings. Each getter reads the model again
 * on every access, so bindings see its current values, and any null or empty field shows as a
 * dash.
 */
package com.calvodex.oputils.core.android.ip.viewmodel

import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.calvodex.oputils.core.android.subnets.model.SubnetModel

class DataItemViewModel(private val subnetModel: SubnetModel) : BaseObservable() {
    @get:Bindable
    val title: String
        get() = if (!TextUtils.isEmpty(subnetModel.title)) subnetModel.title else "-"

    @get:Bindable
    val subnetSize: String
        get() = if (!TextUtils.isEmpty(subnetModel.subnetSize)) subnetModel.subnetSize else "-"

    @get:Bindable
    val subnetAvailable: String
        get() = if (!TextUtils.isEmpty(subnetModel.subnetAvailable)) subnetModel.subnetAvailable else "-"

    @get:Bindable
    val subnetUsed: String
        get() = if (!TextUtils.isEmpty(subnetModel.subnetUsed)) subnetModel.subnetUsed else "-"

    @get:Bindable
    val subnetLastScanned: String
        get() = if (!TextUtils.isEmpty(subnetModel.subnetLastScanned)) subnetModel.subnetLastScanned else "-"

    @get:Bindable
    val subnetUsage: String
        get() = if (!TextUtils.isEmpty(subnetModel.subnetUsage)) subnetModel.subnetUsage else "-"

    /**
     * Unlike the display fields above, the two identifiers fall back to an empty string rather
     * than a dash, so no placeholder text is carried into whatever uses them.
     */
    @get:Bindable
    val subnetId: String
        get() = if (!TextUtils.isEmpty(subnetModel.subnetId)) subnetModel.subnetId else ""

    @get:Bindable
    val probeId: String
        get() = if (!TextUtils.isEmpty(subnetModel.probeId)) subnetModel.probeId else ""
}
