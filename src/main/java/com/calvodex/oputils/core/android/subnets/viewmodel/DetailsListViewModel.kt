/*
 * Adapts one DetailsModel key and value for data binding. An empty key is shown as "" and an empty
 * value as " - ", so a blank row still shows a placeholder.
 */
package com.calvodex.oputils.core.android.subnets.viewmodel

import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.calvodex.oputils.core.android.utilities.commondetails.DetailsModel

class DetailsListViewModel(private val detailsModel: DetailsModel) : BaseObservable() {

    @get:Bindable
    val key: String
        get() = if (!TextUtils.isEmpty(detailsModel.key)) {
            detailsModel.key

        } else {
            ""
        }

    @get:Bindable
    val value: String
        get() = if (!TextUtils.isEmpty(detailsModel.value)) {
            detailsModel.value

        } else {
            " - "
        }
}
