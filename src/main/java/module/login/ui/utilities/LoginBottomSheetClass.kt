package module.login.ui.utilities

import android.app.Dialog
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import module.login.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LoginBottomSheetClass : BottomSheetDialogFragment() {

    /** Expands the BottomSheetDialog with rounded top corners and dims the window behind it */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())

        // The design_bottom_sheet container is looked up on show, once the dialog content is set
        // up; the null check covers its absence.
        dialog.setOnShowListener {
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Opens the sheet at full height instead of stopping at the peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // Set the background with top corner radius
                val backgroundDrawable = ShapeDrawable()
                backgroundDrawable.paint.color = resources.getColor(R.color.tint_surface, requireContext().theme)
                val cornerRadius = 32f // Adjust the corner radius as needed
                // RoundRectShape takes eight radii, an x/y pair per corner from top-left
                // clockwise, so the first four round only the top corners. 32 is in pixels, not
                // dp, so the rounding looks smaller on denser screens.
                backgroundDrawable.shape = RoundRectShape(floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), null, null)
                bottomSheet.background = backgroundDrawable
            }
            // Set the dim amount of the background window
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                layoutParams.dimAmount = 0.5f // Adjust the dim amount as needed (0f for no dimming, 1f for fully dimmed)
                // Reassigning the attributes is what applies the new dim amount to the window.
                window.attributes = layoutParams
            }
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog adds the returned view itself.
        val view = inflater.inflate(R.layout.login_bottom_sheet, container, false)
        view.findViewById<ImageView>(R.id.close_icon)?.setOnClickListener {
            dismiss() // Close the dialog
        }
        return view
    }

}
