package com.calvodex.opm.android.interfaces;

import java.util.ArrayList;

/**
 * Interface for the system disk space, process and software tasks
 */
public interface DiskSpaceFinishedTaskInterface {
    /**
     * The tag names the task that answered: 1 disk space, 2 processes, 3 software. Each inner list
     * is one row of fields in a fixed order.
     */
    void diskSpaceFinishedTaskResponse( ArrayList<ArrayList<String>> result,int tag);

    /**
     * errorMessage can be an empty string when the request returned null without raising an
     * exception.
     */
    void finishedTaskErrorMessage(String errorMessage,int tag);
}
