/*
 * Holds prebuilt composable lambdas for a widget configuration screen: a search-field decoration
 * with a placeholder, a spinner footer for a paged group list, button labels and close icons. Each
 * value is a lambda stored in an object property, so it is created once when the object is
 * initialized and the same instance is passed wherever it is used. Only the decoration box and the
 * footer read outside state, `searchText` and `groupPaginationState`, so what they draw depends on
 * those values when they compose.
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.opm.R

// Shared composable lambdas used by the widget configuration screen.
object `ComposableSingletons$WidgetActivityKt` {

    // Decoration box of the group search field: shows a placeholder while the query is empty.
    internal val groupSearchDecorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        { innerTextField ->
            Box {
                // The placeholder shows only while the query is empty. A Box stacks its children
                // in order, so the placeholder sits beneath the text field, and after the first
                // typed character this branch is skipped.
                if (searchText.value.isEmpty()) {
                    Text(
                        text = "Search Group",
                        color = FWAColors.textTertiary,
                        fontSize = 16.sp
                    )
                }
                // A decoration box must call innerTextField exactly once. It is called in every
                // case, even while the placeholder shows, so the field stays editable and
                // focusable.
                innerTextField()
            }
        }

    // Footer item of the group list: shows a spinner while the next page is loading.
    internal val groupListLoadingFooter: @Composable LazyItemScope.() -> Unit = {
        when (groupPaginationState.value) {
            // While a page is loading, the footer fills the list width with 16dp of padding, so
            // the spinner sits centred below the last group.
            PAGINATION_STATE.PAGINATION_LOADING -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The align modifier repeats the Box's contentAlignment. The 2dp stroke gives
                    // a thin ring in the login background colour.
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.login_bg_color),
                        strokeWidth = 2.dp
                    )
                }
            }
            // When idle, the footer emits nothing and takes no space in the list.
            PAGINATION_STATE.PAGINATION_IDLE -> {}
        }
    }

    /**
     * The label sets no colour, so it takes the content colour of the button it is placed in. The
     * 14sp size with 1sp spacing matches the Apply and Reset labels.
     */
    internal val doneButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Done",
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.sp
            )
        )
    }

    /**
     * Its content is the same as applyButtonLabelB's. Editing one does not change the other.
     */
    internal val applyButtonLabelA: @Composable RowScope.() -> Unit = {
        Text(
            text = "Apply",
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.sp
            )
        )
    }

    /**
     * This label and the Acknowledge and Unacknowledge labels use 15sp with no extra letter
     * spacing, unlike the 14sp action labels.
     */
    internal val allButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "All",
            style = TextStyle(
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        )
    }

    internal val acknowledgeButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Acknowledge",
            style = TextStyle(
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        )
    }

    internal val unacknowledgeButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Unacknowledge",
            style = TextStyle(
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        )
    }

    /**
     * A null contentDescription makes accessibility services skip the icon. The 5dp start padding
     * keeps it apart from the content before it.
     */
    internal val closeIconA: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(18.dp),
            tint = colorResource(R.color.refresh)
        )
    }

    /**
     * Draws the same icon as closeIconA, and each must be edited separately.
     */
    internal val closeIconB: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(18.dp),
            tint = colorResource(R.color.refresh)
        )
    }

    /**
     * Only this label sets its own colour, which overrides the content colour supplied by the
     * button.
     */
    internal val resetButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Reset",
            style = TextStyle(
                color = colorResource(R.color.selected_text_color),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.sp
            )
        )
    }

    /**
     * Its content is the same as applyButtonLabelA's.
     */
    internal val applyButtonLabelB: @Composable RowScope.() -> Unit = {
        Text(
            text = "Apply",
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.sp
            )
        )
    }
}
