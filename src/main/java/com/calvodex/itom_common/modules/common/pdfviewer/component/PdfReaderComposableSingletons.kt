/*
 * Holds one lazy-list item lambda that draws an empty spacer 165 dp tall, kept as a single shared
 * instance.
 */
package com.calvodex.itom_common.modules.common.pdfviewer.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PdfReaderComposableSingletons {
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(165.dp))
    }
}
