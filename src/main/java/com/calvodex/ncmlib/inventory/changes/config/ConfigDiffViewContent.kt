/*
 * Picks the config diff body from the view model's request state: a loading view, the config
 * screen, or an error screen built from the left and right config ids and types. On success, the
 * config is the first entry of the observed list when arriving from a change. Otherwise it is
 * fetched from ConfigDataManager.
 */
package com.calvodex.ncmlib.inventory.changes.config

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper

class ConfigDiffViewContent(
    private val currentState: State<AllConfigViewModel.ApiResult>,
    private val fromChange: String,
    private val viewModel: AllConfigViewModel,
    private val goToTopVisible: MutableState<Boolean>,
    private val navController: NavController,
    private val dataState: State<List<ConfigData>>,
    private val argObj: ConfigNavData,
    private val context: Context
) {
    /**
     * Reading currentState.value during composition makes each state change recompose this body
     * and switch branch.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        when (currentState.value) {
            AllConfigViewModel.ApiResult.LOADING -> {
                LoadingView()
            }

            AllConfigViewModel.ApiResult.SUCCESS -> {
                // fromChange is a string flag: only the exact text "true" takes this path, and any
                // other value falls to the ConfigDataManager lookup.
                if (fromChange == "true") {
                    // Uses dataState.value[0], so the list must hold at least one entry here; an
                    // empty list throws IndexOutOfBoundsException during composition.
                    ConfigScreen(
                        viewModel = viewModel,
                        goToTopVisible = goToTopVisible,
                        navController,
                        dataState.value[0],
                        argObj.isPrev
                    )
                } else {
                    val configData = try {
                        ConfigDataManager.getConfigData()
                    } catch (e: Exception) {
                        // On any exception, the error view is emitted in place and the block
                        // yields null, so the check below skips ConfigScreen.
                        ErrorView(
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                "No Data Available"
                            ),
                            false
                        ) {}
                        null
                    }
                    if (configData != null) {
                        ConfigScreen(
                            viewModel = viewModel,
                            goToTopVisible = goToTopVisible,
                            navController,
                            configData,
                            argObj.isPrev
                        )
                    }
                }
            }

            // Both sides' ids and types go to ErrorScreen together with the view model and
            // context.
            AllConfigViewModel.ApiResult.ERROR -> {
                ErrorScreen(
                    argObj.leftConfigId,
                    argObj.leftConfigType,
                    argObj.rightConfigId,
                    argObj.rightConfigType,
                    viewModel,
                    context
                )
            }
        }
    }
}
