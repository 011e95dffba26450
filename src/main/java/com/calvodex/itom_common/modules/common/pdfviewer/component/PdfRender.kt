package com.calvodex.itom_common.modules.common.pdfviewer.component

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A PDF document opened for drawing: its pages, each rendered to a bitmap while on screen. */
class PdfRender(private val fileDescriptor: ParcelFileDescriptor) {
    private val renderer = PdfRenderer(fileDescriptor)
    /** PdfRenderer opens one page at a time. */
    private val mutex = Mutex()
    private val scope = CoroutineScope(Dispatchers.Default)

    val pageCount: Int = renderer.pageCount

    val pageLists: List<Page> = List(pageCount) { Page(it) }

    inner class Page(private val index: Int) {
        private val size: Pair<Int, Int> = renderer.openPage(index).use { it.width to it.height }
        private val content = MutableStateFlow<Bitmap?>(null)
        private var job: Job? = null

        /** The page's bitmap, null until loaded or after [recycle]. */
        val pageContent: StateFlow<Bitmap?> = content

        /** The page's height when drawn [width] pixels wide. */
        fun heightByWidth(width: Int): Int = (width.toLong() * size.second / maxOf(1, size.first)).toInt()

        fun load() {
            job = scope.launch {
                mutex.withLock {
                    val bitmap = Bitmap.createBitmap(size.first * 2, size.second * 2, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    renderer.openPage(index).use { it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
                    if (isActive) content.value = bitmap else bitmap.recycle()
                }
            }
        }

        fun recycle() {
            job?.cancel()
            content.value?.recycle()
            content.value = null
        }
    }

    fun close() {
        scope.cancel()
        runBlocking {
            mutex.withLock {
                pageLists.forEach { it.recycle() }
                renderer.close()
                fileDescriptor.close()
            }
        }
    }
}
