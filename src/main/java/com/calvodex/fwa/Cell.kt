package com.calvodex.fwa

import androidx.compose.ui.graphics.painter.Painter

/** One entry of a card on the firewall menu: label, icon, and what a tap does. */
class Cell(val name: String, val icon: Painter, val callback: () -> Unit) {
    companion object {
        /** Rows of [span] cells; the last row is filled up with nulls. */
        fun chunkListWithNulls(cells: List<Cell>, span: Int): List<List<Cell?>> =
            cells.chunked(maxOf(1, span)).map { row -> row + List(maxOf(1, span) - row.size) { null } }
    }
}
