/*
 * Shows a full-width pagination loading indicator as a lazy list item, but only while the alarms
 * result is a Success whose success type is PAGINATION.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESPaginationIndicator

internal class AlarmsListPaginationIndicator(
    private val apiResult: APIResultWrapper<AlarmsListModel?>
){

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // apiResult must already be a Success. Any other variant throws ClassCastException at this
        // cast.
        if ((apiResult as APIResultWrapper.Success).successType == APIResultWrapper.SuccessType.PAGINATION) {
            MESPaginationIndicator(
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
