package com.calvodex.opm.android.interfaces;

import com.calvodex.opm.android.viewmodels.Alarm;

/**
 * Interface to pass data while alarm item is clicked indicating the position of alarm Array
 */
public interface AlarmClickedCallback {
    /**
     * position is passed alongside the alarm so the receiver need not look up the alarm's index
     * itself.
     */
    void onClick(Alarm alarm, int position);
}
