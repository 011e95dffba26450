package module.login.ui.utilities

/** Told by [CustomEditText] when text was pasted into it. */
abstract class CustomEditTextListener {
    abstract fun onUpdate()
}
