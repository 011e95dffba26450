/*
 * Renders one of three screens for a change's details, chosen by the state of the API result
 * passed to invoke. Loading shows a spinner, and Error shows an error view whose retry asks the
 * view model to fetch the config file again. Success shows a lazy list: a header item first, then,
 * only while the configuration is visible, the config text as a series of text items. The
 * MutableState values passed to the constructor are shared with the caller and the header. The
 * header reads the visibility flag, and the text list writes shouldScrollDown.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change

/**
 * Each constructor value is used by every call to invoke; the MutableState arguments are owned
 * outside, so writes made here are seen by whoever holds them.
 */
internal class ChangeDetailsAnimatedContent(
    private val viewModel: ChangeDetailsViewModel,
    private val change: Change,
    private val isConfigurationVisible: MutableState<Boolean>,
    private val lazyListState: LazyListState,
    private val navController: NavController,
    private val interactionSource: MutableInteractionSource,
    private val shouldScrollDown: MutableState<Boolean>
) {
    /**
     * The invoke operator lets an instance be called like a composable function with the current
     * result; each new cData recomposes and picks a branch again.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        cData: APIResultWrapper<ChangeDetailsData>
    ) {
        when (cData) {
            is APIResultWrapper.Loading -> {
                LoadingView()
            }

            is APIResultWrapper.Success -> {
                // Both flags are remembered only while the Success branch stays composed, so they
                // start again as false if the state passes through Loading or Error and returns to
                // Success.
                val isDiffLoading = remember { mutableStateOf(false) }
                val isDiffCalculated = remember { mutableStateOf(false) }

                val screenHeight = LocalConfiguration.current.screenHeightDp
                val density = LocalDensity.current.density
                val view = LocalView.current

                // Rotation of the configuration expand indicator
                fun targetRotation(isTriggered: Boolean): Float {
                    return if (isTriggered) {
                        180f
                    } else {
                        0f
                    }
                }

                // Each animation frame changes animatedFloat, which recomposes the header that
                // draws the indicator.
                val animatedFloat by animateFloatAsState(targetValue = targetRotation(isConfigurationVisible.value), label = "")

                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = lazyListState,
                            onFabClick = {},
                            content = {
                                item {
                                    // The header is always the first list item, so with the
                                    // configuration hidden the list holds just this one item.
                                    ChangeDetailsHeaderContent(
                                        change = change,
                                        navController = navController,
                                        interactionSource = interactionSource,
                                        cData = cData,
                                        isConfigurationVisible = isConfigurationVisible,
                                        isDiffLoading = isDiffLoading,
                                        isDiffCalculated = isDiffCalculated,
                                        animatedFloat = animatedFloat, screenHeightDp = screenHeight
                                    )
                                }

                                if (isConfigurationVisible.value) {
                                    // Each chunk becomes its own lazy item, so only chunks near
                                    // the viewport are composed rather than the whole config text
                                    // at once.
                                    val conConfig = cData.data.content
                                    val fileContentChunks: List<String> = splitTextIntoChunks(conConfig)
                                    items(fileContentChunks.size) { index ->
                                        // Reaching the last chunk requests scrolling down
                                        if (index == fileContentChunks.size - 1) {
                                            // This runs when the last item is composed, which
                                            // usually means it is near the viewport. With three
                                            // chunks that is index 2. The flag is only set to true
                                            // here and is never cleared in this code.
                                            shouldScrollDown.value =
                                                true
                                        }
                                        val chunk = fileContentChunks[index]
                                        Text(chunk, Modifier.padding(horizontal = 15.dp))
                                    }
                                }
                            }
                        )
                    }
                }
            }

            is APIResultWrapper.Error -> {
                // The retry fetches again by change.id, and the new result comes back to invoke as
                // cData.
                ErrorView(cData, true) {
                    viewModel.getConfigFileDetails(change.id)
                }
            }

            else -> {}
        }
    }
}
