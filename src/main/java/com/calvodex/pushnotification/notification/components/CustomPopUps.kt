/*
 * Shows a notice with a tappable "Learn more.." link and a dark popup that opens and closes when
 * the link is tapped. Both composables share one MutableState<Boolean> flag:
 * AnnotatedClickableText flips it and PopupWindowDialog reads it to decide whether to compose the
 * popup, so callers must hand the same state object to both. AnnotatedClickableText also writes,
 * after each text layout, the horizontal end of the text's last line into the shared
 * position_learnmore state.
 */
package com.calvodex.pushnotification.notification.components

import android.content.res.Resources
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.text.withStyle
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.utils.toDp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the notice text, toggles the popup flag on link taps, closes the popup on taps elsewhere
 * in its bounds, and records where the link text ends.
 */
@Composable
fun AnnotatedClickableText(
    scope: CoroutineScope,
    customPopupDialogShown: MutableState<Boolean>,
    position_learnmore: MutableFloatState,
) {
    val annotatedText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = colorResource(id = R.color.text_secondary),
            )
        ) {
            append(
                stringResource(R.string.notification_allow_text)
            )
        }
        // The annotation covers only the link span, so onClick can look up whether a tapped
        // character offset falls inside it.
        pushStringAnnotation(
            tag = "Learn more..",
            annotation = "Learn more..",
        )
        withStyle(
            style = SpanStyle(
                color = colorResource(id = R.color.theme_button1),
            )
        ) {
            append("  Learn more..")
        }
        // Closing the annotation here keeps any text appended later from being treated as part of
        // the link.
        pop()
    }
    ClickableText(
        text = annotatedText,
        modifier = Modifier
            .padding(horizontal = 15.dp, vertical = 0.dp)
            .clickable {
                // This handler only ever closes the popup, while onClick can also open it.
                if (customPopupDialogShown.value) {
                    customPopupDialogShown.value = false
                }
            },
        onTextLayout = {
            when (it.lineCount) {
                // getLineRight gives the x position in pixels of the given line's right edge. For
                // example, a two-line layout stores the right edge of line index 1. Layouts with
                // more than three lines match no case, so the previous value is kept.
                1 -> {
                    position_learnmore.floatValue = it.getLineRight(0)

                }

                2 -> {
                    position_learnmore.floatValue = it.getLineRight(1)

                }

                3 -> {
                    position_learnmore.floatValue = it.getLineRight(2)
                }
            }
        },
        onClick = {
            try {
                // A tap outside the link gives an empty annotation list, so indexing [0] throws
                // and the catch below skips the toggle.
                Log.d(
                    "Clicked",
                    annotatedText.getStringAnnotations(tag = "Learn more..", start = it, end = it)[0].item
                )
                scope.launch {
                    customPopupDialogShown.value = !customPopupDialogShown.value
                }
            } catch (e: Exception) {
                // Clicks outside the annotated range are ignored
            }
        }
    )
}

/**
 * Shows the description popup while the shared flag is true. Removing it from composition when the
 * flag turns false dismisses it.
 */
@Composable
fun PopupWindowDialog(
    customPopupDialogShown: MutableState<Boolean>,
    position_learnmore: MutableFloatState,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp),
    ) {
        if (customPopupDialogShown.value) {
            // For example, a screen 1080 px wide gives 1080 × 4 = 4320 and 4320 / 5 = 864 px,
            // which is passed through toDp. The integer division drops any remainder.
            val popupWidth = Resources.getSystem().displayMetrics.widthPixels.times(4).div(5).toDp()
            Popup(
                properties = PopupProperties(),
            ) {
                Column(
                    modifier = Modifier
                        .width(popupWidth)
                        .wrapContentHeight()
                        .background(
                            Color(0xFF333333),
                            shape = RoundedCornerShape(8.dp),
                        )
                        .border(0.5.dp, Color(0xFF333333), RoundedCornerShape(8.dp)),
                ) {
                    // Text longer than three lines is cut off with an ellipsis.
                    Text(
                        text = stringResource(R.string.notification_settings_description),
                        modifier = Modifier.padding(10.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }
            }
        }
    }
}
