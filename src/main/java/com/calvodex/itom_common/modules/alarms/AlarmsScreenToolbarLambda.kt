/*
 * Draws the alarms screen toolbar only while showAlarmsToolbar is true. Its title, navigation
 * action and navigation icon depend on multi-select mode and showBackButton. The actions slot is
 * delegated to AlarmsScreenToolbarRowLambda, which receives the same view model and state holders,
 * so both read one shared selection. Every value is read from a State inside invoke, so the
 * toolbar recomposes when any of them changes.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.calvodex.mes_utils.common.components.mes_page.MESToolbar

internal class AlarmsScreenToolbarLambda(
    val showBackButton: Boolean,
    val toggleMultiSelection: (AlarmActions?) -> Unit,
    val closeFragment: () -> Unit,
    val showNavDrawer: () -> Unit,
    val showAlarmsToolbar: State<Boolean>,
    val multiSelectMode: State<Boolean>,
    val alarmMultiSelectOption: MutableState<AlarmActions?>,
    val probeSelectorClicked: ((AlarmsRepositoryViewModel) -> Unit)?,
    val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    val selectedProbeId: State<String?>
) {
    @Composable
    operator fun invoke() {
        if (showAlarmsToolbar.value) {
            MESToolbar(
                title = if (multiSelectMode.value) {
                    // In multi-select mode the title shows how many ids are in the current option;
                    // for example, 3 ids fill the n_selected string with 3. The !! throws if the
                    // option is null while multiSelectMode is true.
                    stringResource(
                        com.calvodex.itom_common.R.string.n_selected,
                        alarmMultiSelectOption.value!!.ids.size,
                    )
                } else {
                    stringResource(com.calvodex.itom_common.R.string.alarms)
                },
                actions = {
                    AlarmsScreenToolbarRowLambda(
                        probeSelectorClicked = probeSelectorClicked,
                        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                        multiSelectMode = multiSelectMode,
                        selectedProbeId = selectedProbeId,
                        alarmMultiSelectOption = alarmMultiSelectOption
                    )()
                },
                onAction = if (multiSelectMode.value) {
                    ({ toggleMultiSelection(null) })
                } else if (showBackButton) {
                    // The branches are checked in order: leaving multi-select comes first, then
                    // closing the fragment when a back button is wanted, and otherwise the nav
                    // drawer opens.
                    closeFragment
                } else {
                    showNavDrawer
                },
                actionIcon = if (multiSelectMode.value.not() && showBackButton.not()) {
                    // The hamburger icon appears only in the case that leads to showNavDrawer in
                    // onAction, so the icon always matches what a tap does.
                    MESToolbar.hamBurgerIcon
                } else {
                    MESToolbar.backIcon
                }
            )
        }
    }
}
