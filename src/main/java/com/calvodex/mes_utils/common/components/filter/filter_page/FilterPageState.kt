package com.calvodex.mes_utils.common.components.filter.filter_page

import androidx.compose.runtime.mutableStateOf

/** State of a filter page shared by its toolbar and its section: the discard-changes dialog. */
class FilterPageState {
    val isConfirmDialogVisible = mutableStateOf(false)
}
