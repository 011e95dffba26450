package com.calvodex.fwa.modules.compliance.change_management.diff_view.model

/** The diff page's filter: which kinds of changed lines to show and how many lines around them. */
object DiffFilterModel {
    /** How many lines of each kind the diff holds. */
    class DiffFilterCount(val added: Int, val modified: Int, val deleted: Int)

    /** A "diff only" filter; [linesIndex] picks the context lines from [supportedLinesCount]. */
    data class ChangesFilterCheckedStatus(
        val added: Boolean,
        val modified: Boolean,
        val deleted: Boolean,
        val linesIndex: Int = 0
    )

    /** The context line counts the server supports, smallest first. */
    val supportedLinesCount = listOf(0, 3, 5, 10)
}

/** The number of context lines [status] asks for. */
fun getLines(status: DiffFilterModel.ChangesFilterCheckedStatus): Int =
    DiffFilterModel.supportedLinesCount[status.linesIndex.coerceIn(0, DiffFilterModel.supportedLinesCount.lastIndex)]

@JvmName("linesOf")
fun DiffFilterModel.ChangesFilterCheckedStatus.getLines(): Int = getLines(this)
