/*
 * Shows a PDF as a vertical lazy list of page bitmaps, with pinch zoom, panning, tap and
 * double-tap gestures, and a fading page counter. PDFReader reads the renderer, pages, scale,
 * translation, list state and controls flag from a PDFReaderState, and it closes that state when
 * the reader leaves composition. Each page item loads its bitmap when it enters composition and
 * recycles it when it leaves. Until the bitmap arrives, the item shows an empty box. The
 * panAndZoom modifier turns gestures into changes to the state's scale and translation, applies
 * them to the whole list through a graphicsLayer, and scrolls the list itself while zoomed.
 */
package com.calvodex.itom_common.modules.common.pdfviewer.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.calvodex.mes_utils.ui.theme.MESColors

import kotlinx.coroutines.launch

/**
 * This is the upper bound for pinch zoom and the target of a double-tap zoom. It also divides the
 * bottom spacer height.
 */
internal const val MAX_SCALE = 3f

@Composable
fun PDFReader(
    modifier: Modifier,
    pdfReaderState: PDFReaderState,
) {
    BoxWithConstraints(
        modifier = modifier.background(MESColors.tintGrey)
    ) {
        // Because the effect is keyed on Unit, recomposition does not restart it, so close() runs
        // once, when the reader leaves composition.
        DisposableEffect(key1 = Unit) {
            onDispose {
                pdfReaderState.close()
            }
        }

        val pdfRender = pdfReaderState.pdfRender

        // While pdfRender is null, only the grey background is drawn.
        if (pdfRender != null) {

            // The gesture modifier sits on the list itself, so scale and translation move all
            // pages together rather than one page at a time.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .panAndZoom(
                        state = pdfReaderState,
                        constraints = constraints,
                        onSingleTap = {
                            pdfReaderState.toggleControlsVisibility()
                        },
                        onDoubleTap = {
                            pdfReaderState.hideControls()
                        },
                        onZoomOrPan = {
                            //Hide the page indicator while panning or zooming.
                            pdfReaderState.hideControls()
                        }
                    ),
                state = pdfReaderState.lazyListState,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = pdfReaderState.scale.value <= 1f // When user is at original zoom level (1f), Scroll is left to lazy list's touch handling. Otherwise we will scroll ourselves.
            ) {

                // Items have no keys, so positions identify them. Each index from 0 until
                // totalNumberOfPages is looked up in pageLists.
                items(
                    count = pdfReaderState.totalNumberOfPages,
                ) { index ->

                    val page = pdfRender.pageLists[index]

                    // The lazy list disposes items that scroll out of range, so only pages near
                    // the viewport hold a loaded bitmap.
                    DisposableEffect(key1 = Unit) {
                        page.load()
                        onDispose {
                            page.recycle()
                        }
                    }

                    val pageBitmap = page.pageContent.collectAsState()

                    // A bitmap that reports isRecycled is treated like a missing one, so the
                    // placeholder is shown instead of a recycled bitmap being drawn.
                    val bitmap = pageBitmap.value?.takeIf { !it.isRecycled }?.asImageBitmap()

                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap,
                            contentDescription = "Pdf page number: ${index + 1}",
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                    } else {
                        // heightByWidth gets the available width in pixels, and its result is
                        // converted to dp. This keeps the list's total height stable while bitmaps
                        // load.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(
                                    with(LocalDensity.current) {
                                        page.heightByWidth(constraints.maxWidth).toDp()
                                    }
                                )
                        )
                    }
                }

                // The spacer height is the screen width divided by MAX_SCALE. For example, a
                // 360dp-wide screen gives 120dp.
                item(
                    key = "list_bottom_spacer"
                ) {
                    //Extra space after the last page.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(LocalConfiguration.current.screenWidthDp.dp / MAX_SCALE)
                    )
                }
            }

            AnimatedVisibility(
                visible = pdfReaderState.controlsVisible,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(20.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The counter reads, for example, "3 of 12". It appears and disappears through
                // controlsVisible, which the tap callbacks change.
                Text(
                    text = "${pdfReaderState.currentPage} of ${pdfReaderState.totalNumberOfPages}",
                    modifier = Modifier
                        .background(MESColors.tintNotes, RoundedCornerShape(5.dp))
                        .padding(8.dp)
                )
            }
        }
    }
}

/**
 * composed gives each use its own remembered coroutine scope. The pointerInput blocks come before
 * graphicsLayer in the chain, so tap and pan offsets are in the list's untransformed coordinates.
 * Keying them on constraints restarts detection with the current maxWidth and maxHeight when the
 * size changes.
 */
@Suppress("LocalVariableName")
private fun Modifier.panAndZoom(
    state: PDFReaderState,
    constraints: Constraints,
    onSingleTap: () -> Unit,
    onDoubleTap: () -> Unit,
    onZoomOrPan: () -> Unit
) = composed(
    factory = {

        val scope = rememberCoroutineScope()

        val newModifier = this
            .pointerInput(
                constraints,
            ) {
                // A double tap while zoomed resets to scale 1 and zero translation. Otherwise it
                // zooms to MAX_SCALE around the tapped point.
                detectTapGestures(
                    onDoubleTap = { tapOffset ->
                        onDoubleTap()

                        if (state.scale.value > 1f) {
                            scope.launch {
                                // The reset of scale and the reset of translation run as sibling
                                // coroutines, so both animate at the same time.
                                launch { state.scale.animateTo(1f) }
                                launch { state.animateTranslationTo(0f, 0f) }
                            }
                        } else {
                            val targetScale = MAX_SCALE

                            // Content uses ContentScale.FillWidth, so while scale is 1 (default) width will fill the screen but not the height.
                            // The tap offset is taken relative to the centre of the screen, which after scaling is "(tapOffset.x - constraints.maxWidth / 2) * MAX_SCALE"
                            val panX = (tapOffset.x - constraints.maxWidth / 2) * MAX_SCALE
                            // For example, with a width of 1080 and a tap at x=810, panX = (810 -
                            // 540) * 3 = 810. The layer scales around its centre by default, so
                            // translating by -810 brings the tapped point back under the finger.
                            val panY = (tapOffset.y - constraints.maxHeight / 2) * MAX_SCALE

                            scope.launch {
                                // Scale animates in a child coroutine while the translation
                                // animation runs in the parent, so the zoom and the shift progress
                                // together.
                                launch { state.scale.animateTo(targetScale) }
                                state.animateTranslationTo(
                                    //Reverse the panning direction
                                    -panX,
                                    -panY
                                )
                            }
                        }
                    },
                    onTap = {
                        onSingleTap()
                    }
                )
            }
            .pointerInput(
                constraints,
            ) {
                detectTransformGestures { _, pan, zoom, _ ->

                    onZoomOrPan()

                    // A positive pan.y means the finger moves down, which should reveal earlier
                    // items, so the backward limit is checked.
                    val canScrollVertically = if (pan.y > 0) {
                        state.lazyListState.canScrollBackward
                    } else {
                        state.lazyListState.canScrollForward
                    }

                    //Disables vertical panning and scrolling both at the same time. Vertical panning takes place only after we reach scroll limit on any direction.
                    val verticalPan = if (canScrollVertically) {
                        0f
                    } else {
                        pan.y
                    }

                    // At scale 1 the target is always zero, so any translation left over from
                    // zooming is removed.
                    val targetTranslation =
                        if (state.scale.value > 1f) {
                            // The maximum translation is the size of the scaled overflow. For a
                            // width of 1080 at scale 2 it is 1080, so X is clamped to ±702 (540 ×
                            // 1.3). For a height of 1920, Y is clamped to ±960.
                            val maxTranslationX =
                                (constraints.maxWidth * state.scale.value) - constraints.maxWidth
                            val maxTranslationY =
                                (constraints.maxHeight * state.scale.value) - constraints.maxHeight

                            //Horizontal panning may go 1.3 times past the scaled overflow
                            val clampedTranslationX =
                                (state.translateX.value + pan.x).coerceIn(
                                    -maxTranslationX / 2 * 1.3f,
                                    maxTranslationX / 2 * 1.3f
                                )
                            // This uses verticalPan, so while the list can still scroll in the
                            // finger's direction, the Y translation stays where it is.
                            val clampedTranslationY =
                                (state.translateY.value + verticalPan).coerceIn(
                                    -maxTranslationY / 2,
                                    maxTranslationY / 2
                                )

                            Offset(clampedTranslationX, clampedTranslationY)
                        } else {
                            Offset.Zero
                        }

                    // Three child coroutines run concurrently for each gesture event: the
                    // translation move, an optional scroll and the zoom snap. Bounds and scroll
                    // speed use the scale from before this event's zoom is applied.
                    scope.launch {
                        launch {
                            state.moveTranslationTo(
                                targetTranslation.x,
                                targetTranslation.y
                            )
                        }
                        // At scale 1 the list handles its own scrolling, because userScrollEnabled
                        // is true, so this path only scrolls when zoomed.
                        if (state.scale.value > 1f && canScrollVertically) {
                            launch {
                                //Reversing pan Y if scale > 1, Otherwise pan on negative Y belongs to list's scroll.
                                state.lazyListState.scrollBy(-pan.y / state.scale.value)
                            }
                        }
                        launch {
                            // Zoom is a factor applied to the current scale. For example, scale 2
                            // with a zoom of 1.2 gives 2.4, and the result always stays between 1
                            // and MAX_SCALE.
                            state.scale.snapTo((state.scale.value * zoom).coerceIn(1f, MAX_SCALE))
                        }
                    }
                }
            }
            .graphicsLayer {
                // Reading the animatable values inside the layer block means that changes to them
                // update only the layer, without recomposing the list.
                scaleX = state.scale.value
                scaleY = state.scale.value
                translationX = state.translateX.value
                translationY = state.translateY.value
            }

        newModifier
    },
    inspectorInfo = debugInspectorInfo {
        // This inspector data is shown only in debug tooling.
        name = "panAndZoom"
        properties["state"] = state
    }
)
