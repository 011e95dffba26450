/*
 * Shows a close icon for the search bar only when the shared searchText differs from the current
 * screen's default, which is "CVE-" on AllVulnerabilities and empty elsewhere. Tapping the icon
 * writes that default into searchText and also passes it to onTextChange, so the shared value and
 * the caller's field stay in step. The ColumnScope is passed in so the column-scoped
 * AnimatedVisibility can be used.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.R

// Clear button for search bar; resets the text to the screen's default prefix
@Composable
internal fun SearchClearButtonContent(scope: ColumnScope, interactionSource: MutableInteractionSource, onTextChange: (String) -> Unit) {
    // On AllVulnerabilities, "CVE-2021" passes this check and "CVE-" does not.
    if ((currentScreen == Screen.AllVulnerabilities && searchText != "CVE-") || (currentScreen != Screen.AllVulnerabilities && searchText != "") ) {
            // This check still matters for an empty text on AllVulnerabilities: the outer test
            // passes, but the icon stays hidden.
            scope.AnimatedVisibility(visible = searchText.isNotEmpty(), enter = fadeIn(), exit = fadeOut()) {
                Icon(
                    painter = painterResource(id = R.drawable.close),
                    contentDescription = "Search Icon",
                    modifier = Modifier
                        .clickable (interactionSource = interactionSource, indication = null) {
                            // This mirrors the test above, resetting to exactly the value that
                            // hides the icon again.
                            if (currentScreen == Screen.AllVulnerabilities) {
                                searchText = "CVE-"
                                onTextChange("CVE-")
                            } else {
                                searchText = ""
                                onTextChange("")
                            }
                        }
                    ,tint = colorResource(id = R.color.ncm_black)
                )
            }
        }
}
