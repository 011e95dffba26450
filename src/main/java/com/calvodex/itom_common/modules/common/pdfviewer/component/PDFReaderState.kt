/*
 * Holds the state of a PDF viewer: a renderer opened on the file, the lazy list's scroll position,
 * animated zoom and pan values, and whether the controls are shown. The renderer is created once,
 * at construction, from a read-only file descriptor, and close releases it, after which the page
 * count reads zero. The current page is worked out again on each read from the list's layout. The
 * translation helpers set or animate both axes at once and suspend until both are done.
 */
package com.calvodex.itom_common.modules.common.pdfviewer.component

import android.os.ParcelFileDescriptor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class PDFReaderState(file: File) {

    // Stays null when the file can't be opened as a PDF
    var pdfRender by mutableStateOf(
        try {
            val fileDescriptor = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            PdfRender(fileDescriptor)
        } catch (e: Exception) {
            null
        }
    )
    /**
     * Falls back to 0 when no renderer is open.
     */
    val totalNumberOfPages get() = pdfRender?.pageCount ?: 0
    internal val lazyListState = LazyListState()

    internal var scale: Animatable<Float, AnimationVector1D> = Animatable(1f)
    internal var translateX: Animatable<Float, AnimationVector1D> = Animatable(0f)
    internal var translateY: Animatable<Float, AnimationVector1D> = Animatable(0f)

    // 1-based index of the visible page whose centre is closest to the middle of the viewport, 0 if none
    val currentPage: Int
        get() {
            // For example, a viewportEndOffset of 1000 gives a reference of 500, so an item at
            // offset 300 with size 400 has its centre at 500, a distance of 0, and is picked.
            val reference = lazyListState.layoutInfo.let { it.viewportEndOffset / 2 }
            val itemWithCurrentReference =
                lazyListState.layoutInfo.visibleItemsInfo.minByOrNull { item ->
                    abs(item.offset + item.size / 2 - reference)
                }

            val currentPageIndex = itemWithCurrentReference?.index

            return if (currentPageIndex != null) currentPageIndex + 1 else 0
        }

    var controlsVisible by mutableStateOf(true)
        private set

    fun toggleControlsVisibility() {
        controlsVisible = !controlsVisible
    }

    fun hideControls() {
        controlsVisible = false
    }

    /**
     * Clearing the state after closing makes the page count 0, and a second call finds null and
     * does nothing.
     */
    fun close() {
        pdfRender?.close()
        pdfRender = null
    }

    /**
     * A coordinate left out keeps its current value, so one axis can be moved alone.
     */
    internal suspend fun moveTranslationTo(
        x: Float = translateX.value,
        y: Float = translateY.value
    ) {
        // coroutineScope returns only after both launched snaps have finished.
        coroutineScope {
            launch {
                translateX.snapTo(x)
            }
            launch {
                translateY.snapTo(y)
            }
        }
    }

    internal suspend fun animateTranslationTo(
        x: Float = translateX.value,
        y: Float = translateY.value
    ) {
        // Both axes animate in parallel, and the call returns once the slower one ends.
        coroutineScope {
            launch {
                translateX.animateTo(x)
            }
            launch {
                translateY.animateTo(y)
            }
        }
    }
}
