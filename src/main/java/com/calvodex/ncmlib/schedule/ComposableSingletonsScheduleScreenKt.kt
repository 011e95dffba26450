/*
 * Holds five composable lambdas, each built once with composableLambdaInstance and cast to a
 * function taking its scope receiver, a Composer and an Int. One is an empty tab indicator. Two
 * show the same fixed "No data available" error in a 60 dp slot and differ only in whether they
 * paint a background. Two supply the text of menu items, with the delete label in the failed-text
 * color. Callers read these fields instead of building new lambdas on each recomposition.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TabPosition
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.api.APIResultWrapper

/**
 * Holds the composable lambdas of the schedule screen that capture no state.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ScheduleScreenKt` {
    /**
     * Tab indicator that draws nothing.
     */
    internal var `lambda-1`: (List<TabPosition>, Composer, Int) -> Unit = composableLambdaInstance(
        -1792526007,
        false,
        @Composable { _: List<TabPosition> -> }
    ) as (List<TabPosition>, Composer, Int) -> Unit

    /**
     * Lambda for the content of AnimatedVisibility.
     */
    internal var `lambda-2`: (AnimatedVisibilityScope, Composer, Int) -> Unit = composableLambdaInstance(
        105826184,
        false,
        @Composable { _: AnimatedVisibilityScope ->
            val errorState = APIResultWrapper.Error<Nothing>(
                errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                msg = "No data available"
            )

            // With two arguments, RoundedCornerShape rounds only the top start and top end corners
            // by 15 dp and leaves the bottom corners square. The app_background color is painted
            // inside the 60 dp height set first.
            val modifier = Modifier
                .height(60.dp)
                .background(
                    colorResource(R.color.app_background),
                    RoundedCornerShape(15.dp, 15.dp)
                )

            // showImage is false so the message fits the short 60 dp slot, and onRetry is an empty
            // lambda, so any retry it triggers does nothing.
            ErrorView(
                errorState = errorState,
                showImage = false,
                modifier = modifier,
                onRetry = {}
            )
        }
    ) as (AnimatedVisibilityScope, Composer, Int) -> Unit

    /**
     * Lambda for the content of AnimatedVisibility without a background.
     */
    internal var `lambda-3`: (AnimatedVisibilityScope, Composer, Int) -> Unit = composableLambdaInstance(
        596800839,
        false,
        @Composable { _: AnimatedVisibilityScope ->
            val errorState = APIResultWrapper.Error<Nothing>(
                errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                msg = "No data available"
            )

            // Same as the previous lambda but with only the height and no background, so whatever
            // the parent draws shows through.
            val modifier = Modifier.height(60.dp)

            // The ErrorView arguments match the previous lambda, so the two differ only in the
            // modifier.
            ErrorView(
                errorState = errorState,
                showImage = false,
                modifier = modifier,
                onRetry = {}
            )
        }
    ) as (AnimatedVisibilityScope, Composer, Int) -> Unit

    /**
     * Lambda for the content of "Execute Now" DropdownMenuItem.
     */
    internal var `lambda-4`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        1500529185,
        false,
        @Composable { _: RowScope ->
            Text(text = "Execute Now")
        }
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * Lambda for the content of "Delete" DropdownMenuItem.
     */
    internal var `lambda-5`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1994374824,
        false,
        @Composable { _: RowScope ->
            Text(
                text = "Delete",
                color = colorResource(R.color.failed_text)
            )
        }
    ) as (RowScope, Composer, Int) -> Unit
}
