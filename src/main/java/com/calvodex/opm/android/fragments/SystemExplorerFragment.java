/*
 * Starts four background tasks that gather disk space, process, snapshot and software data,
 * passing each the same two string arguments, and keeps the results in fields. The fragment is the
 * callback for both result interfaces. List-of-lists results arrive through
 * diskSpaceFinishedTaskResponse, routed by key, and the snapshot list through
 * finishedTaskResponse. Error callbacks do nothing, and the stored lists are not displayed by this
 * code.
 */
package com.calvodex.opm.android.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvodex.opm.android.interfaces.DiskSpaceFinishedTaskInterface;
import com.calvodex.opm.android.interfaces.FinishedTaskInterface;
import com.calvodex.opm.android.persistence.SystemDiskSpaceTask;
import com.calvodex.opm.android.persistence.SystemProcessTask;
import com.calvodex.opm.android.persistence.SystemSnapShotTask;
import com.calvodex.opm.android.persistence.SystemSoftwareTask;

import java.util.ArrayList;

public class SystemExplorerFragment extends BaseFragment implements DiskSpaceFinishedTaskInterface, FinishedTaskInterface {

    SystemDiskSpaceTask task1;
    SystemProcessTask task2;
    SystemSnapShotTask task3;
    SystemSoftwareTask task4;
    int count = 0;

    ArrayList<String> snapShotData = new ArrayList<>();
    ArrayList<ArrayList<String>> diskSpaceData = new ArrayList<>();
    ArrayList<ArrayList<String>> processData = new ArrayList<>();
    ArrayList<ArrayList<String>> softwareData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the collected lists across configuration changes. However,
        // onCreateView still runs again and starts all four tasks each time a view is made.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        task1 = new SystemDiskSpaceTask();
        task1.context = getContext();
        task1.callback = this;
        // Each task runs on AsyncTask's thread pool instead of the default serial executor, so the
        // four run in parallel and may finish in any order.
        task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "device-01.example", "public");

        task2 = new SystemProcessTask();
        task2.context = getContext();
        task2.callback = this;
        task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "device-01.example", "public");

        task3 = new SystemSnapShotTask();
        task3.context = getContext();
        task3.callback = this;
        task3.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "device-01.example", "public");

        task4 = new SystemSoftwareTask();
        task4.context = getContext();
        task4.callback = this;
        task4.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "device-01.example", "public");

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void diskSpaceFinishedTaskResponse(ArrayList<ArrayList<String>> data, int key) {
        // Key 1 goes to diskSpaceData, 2 to processData and 3 to softwareData; any other key is
        // ignored. Each result replaces the earlier list.
        switch (key) {
            case 1:
                diskSpaceData = data;
                break;

            case 2:
                processData = data;
                break;

            case 3:
                softwareData = data;
                break;

            default:
                break;
        }
    }

    @Override
    public void finishedTaskResponse(ArrayList<String> data, int key) {
        // The key is not checked, so every call replaces the snapshot list.
        snapShotData = data;
    }

    @Override
    public void errorResponse(String response, int key) {

    }

    @Override
    public void finishedTaskErrorMessage(String response, int key) {

    }
}
