package com.calvodex.opm.android.interfaces;

import java.util.ArrayList;

/**
 * Interface for the system snapshot task
 */
public interface FinishedTaskInterface {
    /**
     * SystemSnapShotTask always passes tag 0, and result always holds ten fields in a fixed order.
     */
    void finishedTaskResponse(ArrayList<String> result,int tag);

    void errorResponse(String errorMessage,int tag);
}
