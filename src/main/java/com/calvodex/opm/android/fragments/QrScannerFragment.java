/*
 * Scans QR codes with the camera and opens the device page named in a scanned code. onCreateView
 * builds the view once and checks camera permission on every call, creating the camera source and
 * barcode processor when permission is granted and asking for it otherwise. onResume starts the
 * preview, onPause stops it and onDestroy releases the camera. The processor reports to
 * onScanSuccess, which parses the code after a short delay and replaces the content with a device
 * details page. The flag field keeps one resumed visit from opening more than one page.
 */
package com.calvodex.opm.android.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.views.QrScannerClasses.BarcodeScanningProcessor;
import com.calvodex.opm.android.views.QrScannerClasses.CameraSource;
import com.calvodex.opm.android.views.QrScannerClasses.CameraSourcePreview;
import com.calvodex.opm.android.views.QrScannerClasses.GraphicOverlay;
import com.calvodex.opm.android.views.QrScannerClasses.HandleQrCodeResult;

import java.io.IOException;

public class QrScannerFragment extends BaseFragment implements HandleQrCodeResult {
    private static final String TAG = "OP_MANAGER :";
    View view;
    public CameraSource cameraSource = null;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    private final static int REQUEST_CAMERA_PERMISSION = 1;
    private BarcodeScanningProcessor barcodeProcessor;
    FrameLayout frameLayout;

    ActionBar actionBar;

    View action_bar;
    TextView actionbarTitle;

    ActionBar.LayoutParams p;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(
                    R.layout.qr_scanner_layout,
                    container, false);
            frameLayout = (FrameLayout) view.findViewById(R.id.scannerLayout);
            preview = (CameraSourcePreview) view.findViewById(R.id.firePreview);
            graphicOverlay = (GraphicOverlay) view.findViewById(R.id.fireFaceOverlay);

            LayoutInflater mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action_bar = mInflater.inflate(R.layout.action_bar, null);
            p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


            actionbarTitle = (TextView) action_bar.findViewById(R.id.title);

            initActionBar();

        } else {

            if (((ViewGroup) view.getParent()) != null)

                ((ViewGroup) view.getParent()).removeView(view);
        }
        // Runs on every onCreateView, including when the cached view is reused. Without
        // permission, the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else
            requestPermissions(new String[] { Manifest.permission.CAMERA },
                    REQUEST_CAMERA_PERMISSION);

        return view;
    }

    private void initActionBar() {

        // Two host types are handled. A SliderBaseActivity host gets the custom title view and has
        // its drawer hidden. Any other host is cast to SliderBaseActivityV11 and only gets a
        // title.
        if (getActivity() instanceof SliderBaseActivity) {

            actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();

            if (actionBar != null) {

                actionBar.setCustomView(action_bar, p);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setIcon(null);
                actionbarTitle.setText(getString(R.string.dash_scanner));
                actionbarTitle.setGravity(Gravity.START);
            }
            ((SliderBaseActivity)getActivity()).hideDrawer();
        } else {
            ActionBar actionBar = ((SliderBaseActivityV11) getActivity()).getSupportActionBar();
            actionBar.setTitle(getString(R.string.dash_scanner));
        }
    }

    private void createCameraSource() {
        // If there's no existing cameraSource, create one.
        if (cameraSource == null) {
            cameraSource = new CameraSource(getActivity(), graphicOverlay);
        }

        // A new processor is built on each call, even when the camera source is reused, and it
        // reports scans back to this fragment.
        barcodeProcessor = new BarcodeScanningProcessor(this);

        cameraSource.setMachineLearningFrameProcessor(barcodeProcessor);


    }

    private void startCameraSource() {
        // Does nothing while no camera source exists, for example before permission is granted.
        if (cameraSource != null) {
            try {
                preview.start( cameraSource,
                        graphicOverlay);
            } catch (IOException e) {
                // On failure the camera is released and cleared, so onDestroy will not release it
                // again, and the scanner is popped off the back stack.
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }



    /**
     * Responsible for handling permisions requested by other method
     */
    private static final int PERMISSION_REQUESTS = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // requestCode is not checked. The permission is read again, and without it the scanner
        // leaves through the back stack.
        Log.i(TAG, "Permission granted!");
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        }
        else
            getFragmentManager().popBackStack();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        startCameraSource();
        // Resetting the flag lets a new scan open a page again after returning to this screen.
        flag = true;
        initActionBar();
    }

    /**
     * Stops the camera preview.
     */
    @Override
    public void onPause() {
        super.onPause();
        preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }


    /**
     * Set to false once a scan has opened a page, and back to true in onResume.
     */
    private boolean flag = true;
    @Override
    public void onScanSuccess(final String result) {

        // The Handler is bound to the looper of the thread calling onScanSuccess. The work runs
        // 500 ms later, and only if the fragment is still resumed and has not already navigated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (flag && isResumed()){
                    // Only codes containing "Device/<name>/" lead to a device page
                    String[] parts = result.split("Device/");
                    // For example, "x/Device/router1/status" gives parts[1] "router1/status" and
                    // the device name "router1". A code ending in "Device/" splits into one part,
                    // because split drops trailing empty strings, so nothing opens.
                    if (parts.length > 1 && parts[1].split("/").length > 0) {
                        String dev_name = parts[1].split("/")[0];
                        Bundle args = new Bundle();
                        args.putString(getString(R.string.key_dev_devicename), dev_name);
                        args.putBoolean(getString(R.string.key_ack_message), true);
                        args.putInt(getResources().getString(R.string.From_Fragment), 1);

                        BaseFragment fragment;
                        // The details page type follows the host activity, as in initActionBar.
                        if (getActivity() instanceof SliderBaseActivity) {
                            fragment = new DeviceDetailsFragment();
                            fragment.setArguments(args);

                        } else {
                            fragment = new DeviceDetailsFragmentV11();
                            fragment.setArguments(args);
                        }
                        final FragmentTransaction ft = fragmentManager
                                .beginTransaction();

                        ft.replace(R.id.container, fragment);

                        ft.addToBackStack(null);
                        ft.commit();

                        // executePendingTransactions applies the replacement immediately instead
                        // of on a later main-thread pass.
                        fragmentManager
                                .executePendingTransactions();
                        flag = false;
                    }
                }

                // Runs on every delayed callback, whether or not a page was opened.
                barcodeProcessor.setFlag(true);

            }
        }, 500);


    }
}
