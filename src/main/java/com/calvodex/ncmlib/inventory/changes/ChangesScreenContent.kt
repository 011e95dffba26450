/*
 * Renders the changes screen from the view model's current API result, showing an error view with
 * retry, a loading view, or a paginated lazy list. The class holds state passed in by its caller,
 * several of them wrapped in Ref objects whose element is read on each call to invoke. invoke
 * draws everything inside a Box aligned to the bottom centre. Pagination and retry both call
 * viewModel.fetchChangesList with the current searchString. An authorization snackbar is drawn
 * last, on top of the list.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.ShowAppliedFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ChangesScreenContent(
    private val refreshingState: Ref.BooleanRef,
    private val state: ScrollState,
    private val listState: Ref.ObjectRef<LazyListState>,
    private val viewModel: ChangesViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val changesList: State<APIResultWrapper<List<Change>>>,
    private val searchString: MutableState<String>,
    private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val authorizeBottomSheetState: ModalBottomSheetState
) {

	@Composable
    operator fun invoke(modifier: Modifier) {
		// Vertical scrolling is switched off while refreshingState.element is true, so the outer
		// area cannot scroll during a refresh.
		val scrollModifier = Modifier
			.fillMaxWidth()
			.scrollable(state = state, orientation = Orientation.Vertical, enabled = !refreshingState.element)

		// The result is read once, so the branch choice and the footer use the same value during
		// this composition.
		val wrapper = changesList.value
		Box(
			modifier = scrollModifier,
			contentAlignment = Alignment.BottomCenter
		) {
			listState.element.Paginate(wrapper) {
				// The next page is requested only when totalRecords is above 100, so 100 records
				// fetch nothing and 101 trigger a fetch with reset false and paginate true.
				if (100 < viewModel.totalRecords.toInt()) {
					viewModel.fetchChangesList(
						reset = false,
						searchQuery = searchString.value,
						paginate = true
					)
				}
			}
			Column(
				Modifier.fillMaxSize(),
				Arrangement.Top,
				Alignment.Start
			) {
				when (wrapper) {
					is APIResultWrapper.Error -> {
						ErrorView(
							wrapper,
							true
						) {
							// Retry starts over: the list position goes back to 0 and the fetch
							// runs with reset true.
							viewModel.currentListPosition = 0
							viewModel.fetchChangesList(reset = true, searchQuery = searchString.value)
						}
					}
					is APIResultWrapper.Loading -> {
						LoadingView()
					}
					is APIResultWrapper.Success -> {
						val list = selectedFilters.value.toMutableList()

						ShowAppliedFilters(list, {}, {})
						LazyColumnWithGoToTopFABAndCollapseOnScroll(
							modifier = Modifier.fillMaxWidth(),
							showFab = !showSearchField,
							state = listState.element,
							contentPadding = PaddingValues(bottom = 16.dp),

							content = {
								if (changesList.value is APIResultWrapper.Success) {
									// The lambda checks changesList again instead of wrapper, then
									// adds a header, one row for each data element and a footer.
									item { changesHeader(viewModel, searchString) }
									val result = changesList.value
									items(
										(result as APIResultWrapper.Success).data.size)
									{ changesItem(it, navController, scope, viewModel, authorizeBottomSheetState, changesList, listState, snackbarHostState) }
									item { changesFooter(wrapper) }
								}
							},
						)
					}
					else -> {

					}
				}
			}
			// Emitted after the Column, so it is drawn over the list.
			MakeSnackBarForAuthorize(
				snackbarHostState,
				snackbarTextState.element.value,
				snackbarVisibilityState.element,
				authorizeItem = viewModel.authorizeItem
			)
		}
	}
}
