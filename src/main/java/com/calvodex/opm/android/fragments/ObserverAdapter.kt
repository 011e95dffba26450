package com.calvodex.opm.android.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as an Observer; two adapters are equal when they wrap the same function.
class ObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(event: T) {
        function(event)
    }

    /**
     * Equality follows the wrapped function, so a new adapter for the same function matches in
     * lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Kept consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
