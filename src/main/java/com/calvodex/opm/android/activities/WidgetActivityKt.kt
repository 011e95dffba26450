package com.calvodex.opm.android.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.probeSelection.ProbeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

var probeErrorMessage: String = ""
var categoryErrorMessage: String = ""
var groupErrorMessage: String = ""
/**
 * These holders are top-level, so one copy is shared by every CustomBottomSheet call and outlives
 * any single composition.
 */
var probeState: MutableState<STATE> = mutableStateOf(STATE.LOADING)
var groupState: MutableState<STATE> = mutableStateOf(STATE.LOADING)
var categoryState: MutableState<STATE> = mutableStateOf(STATE.LOADING)

var groupPaginationState = mutableStateOf(PAGINATION_STATE.PAGINATION_IDLE)
var currentPaginationPage = mutableIntStateOf(1)
var totalNumberOfPages = mutableIntStateOf(0)
var totalRecords = mutableIntStateOf(0)
var searchText = mutableStateOf("")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomBottomSheet(
    selectedTime: MutableState<String>,
    selectedEventType: MutableState<String>,
    selectedAcknowledgement: MutableState<String>,
    selectedCategory: List<String>,
    selectedProbe: MutableState<String>,
    selectedProbeName: MutableState<String>,
    selectedGroupName: MutableState<String>,
    selectedGroupID: MutableState<String>,
    optionsMap: Map<String, List<Any>>,
    categoryOptions: MutableState<List<String>>,
    probeOptions: MutableState<List<ProbeData>>,
    groupOptions: MutableState<List<GroupData>>,
    selectedSeverity: List<String>,
    widgetActivity: WidgetActivity,
    onClick: () -> Unit
) {

    val lazyListState = rememberLazyListState()
    // One interaction source is shared by the sheet content and the scaffold content.
    val interactionSource = remember { MutableInteractionSource() }

    // Skipping the partial state means the sheet has only hidden and expanded positions.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val isBottomSheetVisible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val filterText = remember { mutableStateOf("") }
    val isFilterActive = remember { mutableStateOf(false) }

    // Keyed on these five values, so the lambda is rebuilt only when one of them changes.
    val onFilterSelected = remember(scope, sheetState, categoryOptions, probeOptions, groupOptions) {
        { filter: String ->
            filterText.value = filter
            // Set before any launch so the sheet is composed on the next frame; the launched work
            // runs after this lambda returns.
            isBottomSheetVisible.value = true
            when (filter) {
                "Category" -> {
                    // Separate launches run side by side, so neither waits for the other to
                    // finish.
                    scope.launch { 
                        openBottomSheet111(sheetState) 
                    }
                    scope.launch { 
                        openBottomSheet112(categoryOptions) 
                    }
                }
                "Probe" -> {
                    scope.launch { 
                        openBottomSheet113(sheetState) 
                    }
                    scope.launch { 
                        openBottomSheet114(probeOptions) 
                    }
                }
                "Group" -> {
                    scope.launch { 
                        openBottomSheet115(sheetState) 
                    }
                    scope.launch { 
                        openBottomSheet116(groupOptions) 
                    }
                }
                else -> scope.launch { 
                    openBottomSheet117(sheetState) 
                }
            }
        }
    }

    // Closing the sheet also resets the group pagination and search state
    val onDismiss = remember(scope, lazyListState) {
        {
            // Clearing this removes the ModalBottomSheet from composition.
            isBottomSheetVisible.value = false
            isFilterActive.value = false
            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
            // Page restarts at 1 while both totals drop to 0, so the next open of the sheet starts
            // from the first page.
            currentPaginationPage.intValue = 1
            totalNumberOfPages.intValue = 0
            totalRecords.intValue = 0
            searchText.value = ""
            // Launched after all the resets above, on the main dispatcher, with the same list
            // state the sheet content used.
            scope.launch (Dispatchers.Main){
                customBottomSheetBlock(lazyListState)
            }
        }
    }
    if (isBottomSheetVisible.value) {
        ModalBottomSheet(
            onDismissRequest =onDismiss,
            modifier = Modifier.fillMaxWidth(),
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
            containerColor = colorResource(R.color.color_white),
        ) {
            customBottomSheetLambda77(optionsMap,filterText,selectedCategory,selectedSeverity,selectedTime,selectedEventType,lazyListState,scope,selectedProbe,selectedGroupName,probeOptions,selectedProbeName,groupOptions,selectedGroupID,categoryOptions,isBottomSheetVisible,interactionSource)
        }

    }
    Scaffold(
        modifier = Modifier.background(colorResource(R.color.color_white)),
        topBar = {
            customBottomSheetLambda81(widgetActivity)
        },
        content = { paddingValues ->
            customBottomSheetLambda165(interactionSource,onFilterSelected,selectedSeverity,selectedCategory,selectedAcknowledgement,selectedTime,selectedEventType,selectedProbeName,selectedGroupName,selectedProbe,selectedGroupID,onClick,paddingValues)
        }
    )
}
