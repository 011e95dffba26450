/*
 * A text view that behaves like a dropdown. setArrayData stores a key-to-label map and shows the
 * selected label; clicking then opens a Material dialog of radio rows. Picking a row updates the
 * position and the text, then fires the registered callback with the view's tag and the chosen
 * entry. Selection is tracked as an index into the map's iteration order. setArrayData must run
 * before getSelectedKey or setSelectedKey, because the map is lateinit.
 */
package com.calvodex.opm.android.utils

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.opm.R
import com.calvodex.opm.databinding.DialogCommonSingleChoiceListBinding
import com.calvodex.opm.databinding.ListItemSingleChoiceListBinding
import kotlin.math.min

class CustomSpinner : AppCompatTextView {
    /**
     * Reading this before setArrayData throws UninitializedPropertyAccessException.
     */
    private lateinit var dataMap: Map<String, String>
    private var selectedPosition = 0
    /**
     * Defaults to a no-op, so without setOnSectionCallback a pick only updates the text.
     */
    private var mCallback: (String, Map.Entry<String, String>) -> Unit = { _, _ -> }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    fun setArrayData(title: String?, dataMap: Map<String, String>, selectedKey: String) {
        this.dataMap = dataMap
        // indexOf gives -1 for an unknown key, and the lookup on the next line then throws
        // IndexOutOfBoundsException.
        selectedPosition = dataMap.keys.toMutableList().indexOf(selectedKey)
        text = dataMap.values.toMutableList()[selectedPosition]
        setOnClickListener {
            // The lambda reads selectedPosition at click time, so the dialog pre-checks the most
            // recent choice.
            showSingleOptionSelectionDialog(context,title,dataMap,selectedPosition) {
                selectedPosition = it
                text = dataMap.values.toMutableList()[it]
                // The view's tag must be a non-null String, otherwise this cast throws.
                mCallback(tag as String, dataMap.entries.toMutableList()[it])
            }
        }
    }

    fun setOnSectionCallback(callback: (String, Map.Entry<String, String>) -> Unit) {
        mCallback = callback
    }

    fun getSelectedKey(): Map.Entry<String, String> {
        return dataMap.entries.toList()[selectedPosition]
    }
    fun setSelectedKey(value:String){
        // Same lookup as setArrayData, but it does not fire the callback.
        selectedPosition = dataMap.keys.toMutableList().indexOf(value)
        text = dataMap.values.toMutableList()[selectedPosition]
    }

    companion object {
        /**
         * Usable without a spinner; the index passed back is the row's position in dataMap.values
         * order.
         */
        fun showSingleOptionSelectionDialog(
            context: Context,
            title: String?,
            dataMap: Map<String, String>,
            selectedPosition: Int,
            onItemSelectionCallback: (Int) -> Unit
        ) {
            val binding: DialogCommonSingleChoiceListBinding =
                DialogCommonSingleChoiceListBinding.inflate(
                    LayoutInflater.from(
                        context
                    )
                )
            if(title != null){
                binding.title.text = title
            } else {
                binding.titleSection.visibility = View.GONE
            }
            dataMap.values.forEachIndexed {index, string ->
                binding.items.addView(
                    ListItemSingleChoiceListBinding.inflate(
                        LayoutInflater.from(
                            context
                        )
                    ).apply {
                        radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                        radiobutton.text = string
                        // This index is read back from the row's tag when the row is clicked.
                        root.tag = index
                        if (index == selectedPosition)
                            radiobutton.isChecked = true
                    }.root
                )
            }
            // Size the list to its rows (at most 9.5 visible), capped at 70% of the screen height
            binding.scrollview.post {
                // Posting defers this until after layout, so the first row's measured height is
                // known; the height is first row height times row count plus vertical padding.
                binding.scrollview.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    val heightLimit =
                        (Resources.getSystem().displayMetrics.heightPixels * 0.7).toInt()
                    if (binding.items.childCount <= 9)
                        height = min(
                            heightLimit,
                            ((binding.items.getChildAt(0).height * binding.items.childCount) + context.resources.getDimension(
                                R.dimen.content_padding_vertical
                            ))
                                .toInt()
                        )
                    else
                        height = min(
                            heightLimit,
                            ((binding.items.getChildAt(0).height * 9.5).toInt() + context.resources.getDimension(
                                R.dimen.content_padding_vertical
                            ))
                                .toInt()
                        )
                }
            }
            val dialog = MaterialAlertDialogBuilder(context)
                .setView(binding.root)
                .show()
            // Listeners are attached after show(); each row reports its index and then dismisses
            // the dialog.
            binding.items.children.forEach {
                it.setOnClickListener {
                    onItemSelectionCallback(it.tag as Int)
                    dialog.dismiss()
                }
            }
        }

    }

}
