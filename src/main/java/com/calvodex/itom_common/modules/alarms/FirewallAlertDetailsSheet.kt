/*
 * Shows the firewall alert details in a bottom sheet inside a host bottom sheet. Close requests
 * hide the host sheet. Requests from the inner sheet to allow or block hiding are written to the
 * host's allowHiding flag.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.calvodex.itom_common.modules.alarms.components.FirewallAlertDataBottomSheet
import com.calvodex.itom_common.modules.alarms.models.FWAAlertDetails
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.bottomsheet3.BottomSheet3HostState

@Composable
fun FirewallAlertDetailsSheet(
    bottomSheet3HostState: BottomSheet3HostState,
    fwaAlertDetailsState: MutableState<APIResultWrapper<FWAAlertDetails>>,
) {

    // Reading the state's value during composition makes this function recompose whenever a new
    // result is stored.
    val alertWrapperDetails = fwaAlertDetailsState.value

    FirewallAlertDataBottomSheet(modifier = Modifier,
        onClose = {
            bottomSheet3HostState.hide()
        },

        onAllowHidingChanges = {

            bottomSheet3HostState.allowHiding.value = it

        },
        alertWrapperDetails)



}
