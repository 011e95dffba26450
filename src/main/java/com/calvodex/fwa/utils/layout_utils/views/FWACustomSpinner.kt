package com.calvodex.fwa.utils.layout_utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

/**
 * A drop-down field: shows the selected option's label; a tap opens a single-choice dialog of
 * the options (key to label). A pick calls the section callback with the view's tag and the entry.
 */
class FWACustomSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var title = ""
    private var options: Map<String, String> = emptyMap()
    private var selectedKey: String? = null
    private var callback: ((String, Map.Entry<String, String>) -> Unit)? = null

    init {
        setOnClickListener {
            val keys = options.keys.toList()
            showSingleOptionSelectionDialog(context, title, options, keys.indexOf(selectedKey)) { index ->
                val entry = options.entries.toList()[index]
                setSelectedKey(entry.key)
                callback?.invoke(tag?.toString() ?: "", entry)
            }
        }
    }

    fun setArrayData(title: String, options: Map<String, String>, selectedKey: String?) {
        this.title = title
        this.options = options
        setSelectedKey(selectedKey)
    }

    fun setSelectedKey(key: String?) {
        selectedKey = key
        text = options[key] ?: options.values.firstOrNull() ?: ""
    }

    fun setOnSectionCallback(callback: (tag: String, entry: Map.Entry<String, String>) -> Unit) {
        this.callback = callback
    }

    companion object {
        /** A single-choice dialog of [options]' labels; [onSelected] gets the picked position. */
        fun showSingleOptionSelectionDialog(
            context: Context,
            title: String,
            options: Map<String, String>,
            selectedIndex: Int,
            onSelected: (Int) -> Unit
        ) {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(options.values.toTypedArray(), selectedIndex) { dialog, which ->
                    dialog.dismiss()
                    onSelected(which)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
