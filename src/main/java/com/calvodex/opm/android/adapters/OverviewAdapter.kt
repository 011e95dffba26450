/*
 * Shows prebuilt overview views as cards in a RecyclerView, filling only the first five positions
 * and using a loading placeholder for any of those slots that is still null. dataSet is public and
 * mutable. When a row is bound, its slot's view is detached from any old parent and moved into the
 * current card, because a view can have only one parent. getItemCount counts the whole list, so
 * entries past index 4 produce empty cards. createLoadingWidget builds placeholders by inflating a
 * widget layout and calling setLoader so that only its progress bar shows.
 */
package com.calvodex.opm.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.opm.R

import java.util.ArrayList

class OverviewAdapter(
    var dataSet: ArrayList<View?>,
    var activity: FragmentActivity?
) : RecyclerView.Adapter<OverviewAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var cardview: CardView = v.findViewById(R.id.home_card_view)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val viewPagerView =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.overview_adapter_fragment, viewGroup, false)

        return ViewHolder(viewPagerView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Any exception during binding is swallowed, leaving the card with whatever was added
        // before the exception.
        try {
            // Clears content from a previous bind so that a recycled card never holds two views.
            viewHolder.cardview.removeAllViews()

            // Only positions 0 to 4 get content, so any later position leaves the card empty. A
            // slot's view still attached to another parent is detached from it first.
            if (position <= 4) dataSet[position]?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // Each branch handles its own slot. A null slot gets a freshly inflated placeholder
            // and a non-null slot's view is added as is; for example, position 2 with dataSet[2]
            // null shows the spinner.
            if (position == 0) {
                if (dataSet[0] === null) viewHolder.cardview.addView(createLoadingWidget())
                else viewHolder.cardview.addView(dataSet[0])
            }
            if (position == 1) {
                if (dataSet[1] === null) viewHolder.cardview.addView(createLoadingWidget())
                else viewHolder.cardview.addView(dataSet[1])
            }
            if (position == 2) {
                if (dataSet[2] === null) viewHolder.cardview.addView(createLoadingWidget())
                else viewHolder.cardview.addView(dataSet[2])
            }
            if (position == 3) {
                if (dataSet[3] === null) viewHolder.cardview.addView(createLoadingWidget())
                else viewHolder.cardview.addView(dataSet[3])
            }
            if (position == 4) {
                if (dataSet[4] === null) viewHolder.cardview.addView(createLoadingWidget())
                else viewHolder.cardview.addView(dataSet[4])
            }
        } catch (ignore: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * The layout is inflated without a parent, so its layout params are set here: full width, with
     * the height taken from R.dimen.viewpager_size. If activity is null, lparams stays null and
     * the row gets no params.
     */
    private fun createLoadingWidget(): View {

        val inflater =
            LayoutInflater.from(this.activity as Context)
        var lparams: RelativeLayout.LayoutParams? = null
        val rowView = inflater.inflate(R.layout.swipe_widget_fragment, null)
        val hai: TextView = rowView.findViewById(R.id.hai)
        val contentlayout: LinearLayout = rowView.findViewById(R.id.contentlayout)
        val customlinearlayout: LinearLayout = rowView.findViewById(R.id.customView)
        val errorTextView: TextView = rowView.findViewById(R.id.widgeterror)
        val card: CardView = rowView.findViewById(R.id.card)
        val widgetDescription: TextView = rowView.findViewById(R.id.widgetDescription)
        val progressBar: ProgressBar = rowView.findViewById(R.id.progressBar)

        if (this.activity != null) {
            val r = (activity as Context).resources
            if (r != null) {
                val px = r.getDimensionPixelSize(R.dimen.viewpager_size)
                lparams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    px
                )
            }

        }
        rowView.layoutParams = lparams
        setLoader(progressBar, contentlayout, customlinearlayout, errorTextView, widgetDescription)
        return rowView
    }

    /**
     * Shows only the progress bar and hides the content, custom, error and description views. The
     * !! operators throw NullPointerException if any argument is null.
     */
    private fun setLoader(
        progressBar: View?,
        contentlayout: View?,
        customlinearlayout: View?,
        errorTextView: View?,
        widgetDescription: View?
    ) {
        progressBar!!.visibility = View.VISIBLE
        contentlayout!!.visibility = View.GONE
        customlinearlayout!!.visibility = View.GONE
        errorTextView!!.visibility = View.GONE
        widgetDescription!!.visibility = View.GONE
    }
}
