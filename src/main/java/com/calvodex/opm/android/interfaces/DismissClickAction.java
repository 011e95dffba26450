/*
 * Callback with a no-argument onClick for a dismiss action.
 */
package com.calvodex.opm.android.interfaces;

public interface DismissClickAction {
    void onClick();
}
