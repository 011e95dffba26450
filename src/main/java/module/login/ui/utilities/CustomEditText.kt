package module.login.ui.utilities

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that reports a paste (from its text menu) to the listeners added with [addListener],
 * after the pasted text is in the field.
 */
class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val listeners = ArrayList<CustomEditTextListener>()

    fun addListener(listener: CustomEditTextListener) {
        listeners.add(listener)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val consumed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            listeners.forEach { it.onUpdate() }
        }
        return consumed
    }
}
