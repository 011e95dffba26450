/*
 * Extension helpers for list and detail screens: they switch which section of a layout is shown,
 * drive a search bar and a go-to-top button over a RecyclerView, fill the shared error panel, set
 * up a widget filter and build a toggleable chart legend. Each helper wires listeners onto bound
 * views and reports user choices (query text, search option key, filter change, legend states)
 * back through caller callbacks. enableSearchBar keeps its last submitted query in a local that
 * its listeners capture, and setupFilter writes the user's choice back into the filter object it
 * was given. Helpers that use addOnScrollListener or addTextChangedListener stack another listener
 * each time they are called again.
 */
package com.calvodex.fwa.utils.layout_utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.fwa.R
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.databinding.CommonErrorInfoLayoutBinding
import com.calvodex.fwa.databinding.FwaInventoryDetailsViewpagerLayoutBinding
import com.calvodex.fwa.databinding.FwaLegendViewBinding
import com.calvodex.fwa.databinding.FwaListviewSearchbarBinding
import com.calvodex.fwa.databinding.FwaSwipeToRefreshRecyclerLayoutBinding
import com.calvodex.fwa.databinding.FwaWidgetFilterBinding
import com.calvodex.fwa.modules.inventory.inventoryDetails.models.SnapDetails
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.layout_utils.animations.enableScaleUpFromTopAnimation
import com.calvodex.fwa.utils.layout_utils.views.FWACustomSpinner

/**
 * Shows one view and sets the rest to GONE, so the hidden space collapses instead of staying
 * reserved as with INVISIBLE.
 */
fun makeMeVisibleAndHideOthers(viewToBeShown: View, vararg viewsToBeHidden: View) {
    viewToBeShown.visibility = View.VISIBLE
    // The identity check lets a caller pass the full set of sections, including the one being
    // shown, without that view being hidden again.
    viewsToBeHidden.forEach { if (viewToBeShown != it) it.visibility = View.GONE }
}

/**
 * The JvmName keeps this receiver form from clashing on the JVM with the top-level function of the
 * same name.
 */
@JvmName("makeVisibleAndHideOthers")
fun View.makeMeVisibleAndHideOthers(vararg viewsToBeHidden: View): Unit =
    com.calvodex.fwa.utils.layout_utils.makeMeVisibleAndHideOthers(this, *viewsToBeHidden)

/**
 * The error panel, loader and content are the three sections of this layout; pass one of them to
 * show it and hide the other two.
 */
fun FwaSwipeToRefreshRecyclerLayoutBinding.makeSectionVisible(sectionToBeShown: View) {
    makeMeVisibleAndHideOthers(sectionToBeShown, commonError.section, commonLoader.section, content)
}

/**
 * The button jumps straight back to item 0; every scroll event rechecks whether the button should
 * be visible.
 */
fun FwaSwipeToRefreshRecyclerLayoutBinding.enableGotoTopFAB() {
    fab.setOnClickListener { recyclerViewList.scrollToPosition(0) }
    recyclerViewList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateGotoTopFABVisibility()
        }
    })
}

fun FwaSwipeToRefreshRecyclerLayoutBinding.updateGotoTopFABVisibility() {
    // Posting defers the check until the list has finished its current layout or scroll step, so
    // canScrollVertically reads the updated position.
    recyclerViewList.post {
        // A list that cannot scroll up (-1) is already at the top, so the button is hidden there.
        if (!recyclerViewList.canScrollVertically(-1)) {
            fab.hide()
        }
        else {
            fab.show()
        }
    }
}

fun FwaSwipeToRefreshRecyclerLayoutBinding.enableSearchBar(
    context: Context,
    searchFieldHelperText: String,
    filterIconClicked: () -> Unit,
    newSearchQueryReceived: (String?) -> Unit,
) {
    // Holds the last query submitted from the keyboard; the text watcher below uses it so that
    // emptying the field reports null only after some search was submitted.
    var previousSearchQuery = ""
    commonSearchbar.section.visibility = View.VISIBLE
    commonSearchbar.container.enableScaleUpFromTopAnimation(commonSearchbar.section, false)

    commonSearchbar.clearTextIconContainer.tooltipText = context.getString(R.string.clear)
    commonSearchbar.filterContainer.tooltipText = context.getString(R.string.filter)

    commonSearchbar.updateHintText(searchFieldHelperText)
    commonSearchbar.clearTextIcon.visibility = View.GONE
    commonSearchbar.filterContainer.setOnClickListener {
        commonSearchbar.filterIcon.isPressed = true
        commonSearchbar.filterIcon.isPressed = false
        filterIconClicked()
    }

    // Shows or hides the search bar by scroll direction and distance; the casts below assume the
    // list uses a LinearLayoutManager, and any other manager throws ClassCastException.
    recyclerViewList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // The dy of the most recent scroll event, read when the scroll state changes.
        var dy1 = 0
        // Net vertical scroll since this listener was added: it grows scrolling down and shrinks
        // scrolling up.
        var totalTranslationY = 0
        val hideSearchView = {
            commonSearchbar.section.visibility = View.GONE
        }
        val showSearchView = {
            commonSearchbar.section.visibility = View.VISIBLE
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            dy1 = dy
            totalTranslationY += dy
            val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            // While the first item is fully visible the bar is always shown, whatever the
            // direction.
            if (firstVisibleItemPosition == 0) {
                showSearchView()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                // Scrolled all the way to the top.
                showSearchView()
            }
            else {
                // Hides only on a downward step of more than 10 px after more than 600 px of net
                // scrolling. For example, net 700 with a last dy of 15 hides the bar, while net
                // 400 keeps it.
                if (dy1 > 10 && totalTranslationY > 600) {
                    hideSearchView()
                }
                // An upward step of more than 5 px brings the bar back even far down the list.
                if (dy1 < -5) {
                    showSearchView()
                }
            }
        }
    })
    commonSearchbar.clearTextIconContainer.setOnClickListener {
        // The icon is visible only while the field has text (see the watcher below), so clicks on
        // an empty field do nothing.
        if (commonSearchbar.clearTextIcon.isVisible) {
            newSearchQueryReceived(null)
            commonSearchbar.searchTextInputEditText.setText("")
            commonSearchbar.searchTextInputEditText.clearFocus()
        }
    }
    // Handles only the keyboard search action; returning false for other actions leaves them to
    // the default handling.
    commonSearchbar.searchTextInputEditText.setOnEditorActionListener { textView, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The trimmed text is written back into the field, so the user sees exactly the query
            // that is reported and remembered.
            textView.text = textView.text.toString().trim()
            newSearchQueryReceived(textView.text.toString())
            previousSearchQuery = textView.text.toString()
            // Hide the virtual keyboard
            val inputManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard using the root view's window token, then drops focus so the
            // cursor leaves the field.
            inputManager.hideSoftInputFromWindow(root.windowToken, 0)
            commonSearchbar.searchTextInputEditText.clearFocus()
            return@setOnEditorActionListener true
        }
        return@setOnEditorActionListener false
    }
    commonSearchbar.searchTextInputEditText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Also fires for programmatic setText calls, such as the clear button and
            // updateSearchQuery.
            commonSearchbar.clearTextIcon.isVisible = !text.isNullOrEmpty()
            if (previousSearchQuery.isNotEmpty()) {
                if (text.isNullOrEmpty()) {
                    newSearchQueryReceived(null)
                }
            }
        }
    })
}

/**
 * Turns on the search-by dropdown. The current selection and the chosen option are both matched by
 * position in the key order of optionsMapping, so that order must stay the same between the two
 * lookups.
 */
fun FwaSwipeToRefreshRecyclerLayoutBinding.enableSearchOptions(
    context: Context,
    dialogTitle: String = FWAUtil.application.getString(R.string.search_by),
    optionsMapping: Map<String, String>,
    getCurrentSelection: () -> String,
    onOptionSelected: (String) -> Unit
) {

    commonSearchbar.dropDownIcon.isVisible = true
    commonSearchbar.dropdownSeparator.isVisible = true
    commonSearchbar.dropDownIconContainer.tooltipText = context.getString(R.string.search_by)
    commonSearchbar.dropDownIconContainer.setOnClickListener {
        // If getCurrentSelection returns a key that is not in the map, indexOf passes -1 as the
        // preselected index.
        FWACustomSpinner.showSingleOptionSelectionDialog(
            context,
            dialogTitle,
            optionsMapping,
            optionsMapping.keys.toMutableList().indexOf(getCurrentSelection())
        ) { selectedIndex ->
            onOptionSelected(optionsMapping.keys.toMutableList()[selectedIndex])
        }
    }
}

fun FwaListviewSearchbarBinding.updateFilterApplied(
    context: Context,
    isApplied: Boolean,
) {
    // Swaps between the filled and plain filter icons to show whether a filter is active.
    filterIcon.setImageDrawable(
        ContextCompat.getDrawable(
            context,
            if (isApplied) R.drawable.common_ic_filter_applied_dark else R.drawable.common_ic_filter_dark
        )
    )
}

fun FwaListviewSearchbarBinding.updateHintText(hintText: String) {
    searchTextInputEditText.hint = hintText
}

fun FwaListviewSearchbarBinding.updateSearchQuery(query: String) {
    // Posted so the text is set after pending view work. The text watcher from enableSearchBar
    // then runs and updates the clear icon.
    searchTextInputEditText.post {
        searchTextInputEditText.setText(query)
    }
}

fun FwaInventoryDetailsViewpagerLayoutBinding.makeSectionVisible(sectionToBeShown: View) {
    makeMeVisibleAndHideOthers(sectionToBeShown, commonError.section, commonLoader.section, content)
}

/**
 * Shows a message and an optional retry button. One exact authentication-failure text is treated
 * as an expired key: it reports the expiry through FWAUtil.callback and replaces the text with the
 * localized re-login message.
 */
fun CommonErrorInfoLayoutBinding.setData(infoText: String, isBtnNeeded: Boolean = true, refreshButtonText: String = FWAUtil.application.getString(R.string.retry)) {
    this.infoText.setText(infoText)
    if (infoText == "Specified apiKey is not valid. Authentication failed.") {
        // Sets the bottom padding to 350 as a raw pixel value and keeps the other three sides
        // unchanged.
        section.setPadding(
            section.paddingLeft,
            section.paddingTop,
            section.paddingRight,
            350
        )
        FWAUtil.callback?.onAPIKeyExpired()
        this.infoText.setText(section.context.getString(R.string.invalid_apikey_please_re_login))
    }

    if (isBtnNeeded) {
        this.refreshButton.setText(refreshButtonText)
        this.refreshButton.visibility = View.VISIBLE
    }
    else {
        this.refreshButton.visibility = View.GONE
    }
}

/**
 * Resolves both resource ids to strings and delegates, so the expired-key check also applies to
 * resource-based messages.
 */
fun CommonErrorInfoLayoutBinding.setData(infoText: Int, isBtnNeeded: Boolean = true, buttonText: Int = R.string.retry) {
    val infoTextString = FWAUtil.application.getString(infoText)
    val buttonTextString = FWAUtil.application.getString(buttonText)
    setData(infoTextString, isBtnNeeded, buttonTextString)
}

fun FwaWidgetFilterBinding.setupFilter(
    widgetID: String,
    filterList: List<SnapDetails.SnapWidgetFilter>,
    widgetReloadCallback: (String) -> Unit,
    isDeviceSummary: Boolean = false
) {
    // Only the first filter of type combo or boolean is used; any later filters are ignored. With
    // none, the section is hidden and nothing else is set up.
    val supportedFilter = filterList.firstOrNull {
        it.type == "combo" || it.type == "boolean"
    } ?: run {
        section.visibility = View.GONE
        return
    }
    section.visibility = View.VISIBLE
    val filterName = FWAUtil.getAPIClientString(supportedFilter.name)
    filterTitle.text = filterName
    when (supportedFilter.type) {
        "combo" -> {
            // Possible options to the combo
            filterSwitch.visibility = View.GONE
            filterDropdown.visibility = View.VISIBLE
            // A linked map keeps the options in server order, mapping each option key to its
            // display text.
            val filterOptionsMap = linkedMapOf<String, String>().apply {
                supportedFilter.options.forEach { singleOption ->
                    put(singleOption.key, FWAUtil.getAPIClientString(singleOption.displayStr))
                }
            }
            // The widget id travels as the dropdown tag and comes back as the tag argument of the
            // callback, which is then passed to the reload callback.
            filterDropdown.tag = widgetID
            filterDropdown.setArrayData(filterName, filterOptionsMap, supportedFilter.selectedKey)
            filterDropdown.setOnSectionCallback { tag, selectedSection ->
                supportedFilter.selectedKey = selectedSection.key as String
                widgetReloadCallback(tag)
                if (isDeviceSummary) {
                    FWAUtil.callback?.addEventToApptics(
                        ZAEvents.FWA_INVENTORY_DEVICE_DETAILS.SUMMARY_FILTER_APPLIED
                    )
                }
                else {
                    FWAUtil.callback?.addEventToApptics(
                        ZAEvents.FWA_INVENTORY_WIDGET_EXPANDED.GRAPH_FILTER_APPLIED
                    )
                }
            }
        }

        "boolean" -> {
            filterSwitch.visibility = View.VISIBLE
            filterDropdown.visibility = View.GONE
            // The listener is removed before isChecked is set, so restoring the saved state does
            // not trigger a reload or an event.
            filterSwitch.setOnCheckedChangeListener(null)
            // Only the exact string "true" counts as checked; any other stored value shows the
            // switch off.
            filterSwitch.isChecked = supportedFilter.selectedKey == "true"
            filterSwitch.setOnCheckedChangeListener { _, isChecked ->
                supportedFilter.selectedKey = isChecked.toString()
                widgetReloadCallback(widgetID)
                FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_WIDGET_EXPANDED.RESOLVE_DNS)
            }
        }
    }
}

/**
 * Rebuilds the legend as rows of one or two equal-width entries. Tapping an entry toggles it, and
 * the caller receives the enabled flag for each title. colors must have at least as many entries
 * as titles.
 */
fun LinearLayout.setUpLegend(
    context: Context,
    titles: List<String>,
    colors: List<Int>,
    singleColumnMode: Boolean,
    isWidget: Boolean,
    reloadCallback: (List<Boolean>) -> Unit
) {
    removeAllViews()
    // With two columns, five titles form the rows [0,1], [2,3] and [4].
    val noOfColsPerRow = if (singleColumnMode) 1 else 2
    val enabledStatesBooleans: MutableList<Boolean> = mutableListOf<Boolean>().apply {
        repeat(titles.size) { add(true) }
    }
    if (isWidget) {
        isClickable = false
    }
    titles.chunked(noOfColsPerRow).forEachIndexed { rowIndex,  noOfColsInOneRow: List<String>  ->
        val layout = LinearLayout(context).apply {
            weightSum = noOfColsPerRow.toFloat()
        }
        noOfColsInOneRow.forEachIndexed { index: Int, title: String ->
            val colIndex = if (singleColumnMode) rowIndex else (rowIndex * noOfColsPerRow + index)
            val fwaLegendView = FwaLegendViewBinding.inflate(LayoutInflater.from(context)).also {
                it.legendString.text = title
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other users of the shared circle shape.
                it.legendColor.background = ContextCompat.getDrawable(context, R.drawable.shape_circle)!!.mutate().apply {
                    setTint(colors[colIndex])
                }
                // The flat index is stored as a string tag; the click handler reads it back to
                // find the entry's state and color.
                it.root.tag = "$colIndex"
                it.root.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
                layout.addView(it.root)
                it.root.setOnClickListener { tagView ->
                    val viewIndex = tagView.tag.toString().toInt()
                    val isEnabled = enabledStatesBooleans[viewIndex]
                    val enabledCols = enabledStatesBooleans.count { enabled -> enabled }
                    // The last enabled legend entry cannot be turned off
                    if (enabledCols > 1 || !isEnabled) {
                        // Looks up the entry by its tag within this legend and takes the entry's
                        // first child as the color dot.
                        val legendColor = findViewWithTag<ViewGroup>(tagView.tag)[0]
                        if (isEnabled) {
                            legendColor.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.shape_circle_hollow
                            )
                            it.legendString.setTextColor(ContextCompat.getColor(context, R.color.text_disabled))
                        }
                        else {
                            legendColor.background = ContextCompat.getDrawable(context, R.drawable.shape_circle)!!.mutate().apply {
                                setTint(colors[viewIndex])
                            }
                            it.legendString.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                        }
                        enabledStatesBooleans[viewIndex] = !isEnabled
                        // Passes the same mutable list each time, not a copy, so later clicks keep
                        // changing the list the caller holds.
                        reloadCallback.invoke(enabledStatesBooleans)
                    }

                }
            }
        }
        addView(layout)
    }
}
