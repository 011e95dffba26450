/*
 * Shows a live camera preview, reads QR and several other barcode formats from it, and on the
 * first accepted code opens DeviceDetailsFragment with a device name taken from the code's text.
 * onViewCreated builds a LifecycleCameraController whose ML Kit analyzer delivers results on the
 * main thread. The result callback draws the code's box on BarcodeOverlay, unbinds the camera and
 * navigates one second later. Acceptance is gated by two flags: hasScanned, which stays true until
 * a code is taken, and isCameraStill, which an accelerometer listener updates; that listener is
 * registered in onResume and removed in onPause. onResume also rebinds the camera when returning
 * after a scan and installs the custom action bar.
 */
package com.calvodex.opm.android.views.QrScannerClasses

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.camera.core.ImageAnalysis
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.fragments.BaseFragment
import com.calvodex.opm.android.fragments.DeviceDetailsFragment
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlin.math.sqrt

class BarcodeScannerFragment : BaseFragment(), SensorEventListener {

    private var previewView: PreviewView? = null
    private var overlay: BarcodeOverlay? = null
    private var cameraController: LifecycleCameraController? = null
    private var barcodeScannerClient: BarcodeScanner? = null

    /**
     * True while a scan may still be accepted; the result callback sets it false when it takes a
     * code, and onResume sets it true again.
     */
    private var hasScanned = true
    /**
     * Written only by onSensorChanged; while it is false, detected codes are ignored.
     */
    private var isCameraStill = true

    private var sensorManager: SensorManager? = null
    /**
     * Magnitude of the latest accelerometer vector; lastAcceleration keeps the previous one and
     * acceleration is the decayed sum of their differences.
     */
    private var currentAcceleration = 0f
    private var lastAcceleration = 0f
    private var acceleration = 0f

    /**
     * Holds the first 50 values of acceleration. The fields persist across pause and resume, so
     * calibration happens once per fragment instance, and 2.5 applies until it completes.
     */
    val baselineSamples = mutableListOf<Float>()
    var calibratedThreshold = 2.5f

    var action_bar: View? = null
    var actionbarTitle: TextView? = null
    var actionBarParams: ActionBar.LayoutParams? = null
    var actionBar: ActionBar? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater
            .inflate(R.layout.fragment_bar_code_scanner, container, false)
        previewView = view.findViewById(R.id.previewView)
        overlay = view.findViewById(R.id.barcodeOverlay)
        // Inflated with no parent, so it can be attached later with actionBarParams in initActionBar.
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        action_bar = inflater.inflate(R.layout.action_bar, null)
        actionBarParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        actionbarTitle = action_bar!!.findViewById<TextView>(R.id.title)!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val context = requireContext()
            cameraController = LifecycleCameraController(context)

            val options =
                BarcodeScannerOptions.Builder().setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE,
                    Barcode.FORMAT_CODABAR,
                    Barcode.FORMAT_CODE_93,
                    Barcode.FORMAT_CODE_39,
                    Barcode.FORMAT_CODE_128,
                    Barcode.FORMAT_EAN_8,
                    Barcode.FORMAT_EAN_13,
                    Barcode.FORMAT_AZTEC
                ).build()
            val barcodeScanner = BarcodeScanning.getClient(options)
            barcodeScannerClient = barcodeScanner

            cameraController?.apply {
                // View-referenced coordinates make each boundingBox line up with the PreviewView,
                // so the overlay can draw it without mapping.
                setImageAnalysisAnalyzer(
                    ContextCompat.getMainExecutor(context), MlKitAnalyzer(
                        listOf(barcodeScanner),
                        ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED,
                        ContextCompat.getMainExecutor(context)
                    ) { result: MlKitAnalyzer.Result? ->
                        val barcodes = result?.getValue(barcodeScanner)
                        if (!barcodes.isNullOrEmpty()) {
                            val first = barcodes.first()
                            val box = first?.boundingBox

                            // Both gates must hold; clearing hasScanned first makes frames that
                            // arrive before unbind takes effect skip this branch.
                            if (hasScanned && isCameraStill && barcodes.isNotEmpty()) {
                                hasScanned = false
                                overlay?.rect = box

                                // A null rawValue becomes "" and gives a null deviceName. For
                                // "x/Device/abc/info", the split gives "abc/info" and then "abc".
                                // A text ending in "Device/" leaves only a trailing empty piece,
                                // which dropLastWhile removes, so the name is null.
                                val scannedValue =  barcodes[0].rawValue ?: ""

                                // Stops preview and analysis, so no further results arrive;
                                // onResume rebinds because hasScanned is now false.
                                cameraController?.unbind()

                                // The device name is the first path segment after "Device/"
                                val deviceName= scannedValue.split("Device/").dropLastWhile { it.isEmpty() }.getOrNull(1)
                                    ?.split("/")?.dropLastWhile { it.isEmpty() }?.getOrNull(0)
                                // The box drawn above stays visible for this one-second delay
                                // before navigation.
                                Handler().postDelayed({

                                    // If the fragment was paused within that second, nothing is
                                    // opened. The camera stays unbound until onResume rebinds it.
                                    if (isResumed) {
                                        val bundle = Bundle()

                                        bundle!!.putString(getString(R.string.key_dev_devicename), deviceName)

                                        AppticsEvents.addEvent(ZAEvents.BARCODE.ZA_BARCODE_SCANNED)

                                        bundle!!.putBoolean(getString(R.string.key_ack_message), true)
                                        bundle!!.putInt(resources.getString(R.string.From_Fragment),1)
                                        val fragment = DeviceDetailsFragment()
                                        fragment.arguments = bundle
                                        // replace plus addToBackStack lets Back pop
                                        // DeviceDetailsFragment and resume this fragment.
                                        // executePendingTransactions then runs the commit at once
                                        // instead of queuing it.
                                        val manager: FragmentManager = requireFragmentManager()
                                        val transaction: FragmentTransaction =
                                            manager.beginTransaction()
                                        transaction.replace(R.id.container, fragment)
                                        transaction.addToBackStack(null)
                                        transaction.commit()
                                        manager.executePendingTransactions()
                                    }
                                }, 1000)
                            }
                        }
                    })

            }
            cameraController?.bindToLifecycle(viewLifecycleOwner)
            previewView?.controller = cameraController
        } catch (e: Exception) {
            Log.e("BarcodeScannerFragment", "Camera setup failed", e)
        }
    }

    /**
     * The sensor listener is removed here as well as in onPause. The scanner client is closed and
     * the view-bound references are dropped so a new view starts from onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sensorManager?.unregisterListener(this)
        barcodeScannerClient?.close()
        barcodeScannerClient = null

        previewView = null
        cameraController = null
        overlay = null
    }

    override fun onResume() {
        super.onResume()
        // On the first resume hasScanned is still true, so only onViewCreated binds. After a scan
        // it is false, so returning from the back stack rebinds before scanning is re-enabled.
        if (!hasScanned) cameraController?.bindToLifecycle(viewLifecycleOwner)
        hasScanned = true
        // The manager is fetched again on each resume. UI-rate events keep isCameraStill current
        // while the fragment is visible.
        sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
        initActionBar()
    }

    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.sensor?.let {
            when (it.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    val ax = event.values[0]
                    val ay = event.values[1]
                    val az = event.values[2]

                    lastAcceleration = currentAcceleration
                    // At rest this is about gravity, 9.8. On the very first event lastAcceleration
                    // is 0, so delta is the whole magnitude.
                    currentAcceleration = sqrt((ax * ax + ay * ay + az * az).toDouble()).toFloat()
                    val delta = currentAcceleration - lastAcceleration
                    // Each step keeps 90% of the old value and adds the change. For example 1.0
                    // with a rise from 9.8 to 10.3 gives 0.9 + 0.5 = 1.4, while a steady reading
                    // decays 1.0 to 0.9.
                    acceleration = acceleration * 0.9f + delta

                    if (baselineSamples.size < 50) {
                        baselineSamples.add(acceleration)
                        if (baselineSamples.size == 50) {
                            // The threshold is the average of the 50 samples plus 0.8. An average
                            // of 0.5 gives 1.3.
                            calibratedThreshold = baselineSamples.average().toFloat() + 0.8f
                        }
                    }

                    isCameraStill = acceleration < calibratedThreshold
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Only acts when hosted by SliderBaseActivity with a support action bar. It installs the view
     * inflated in onCreateView with actionBarParams, titles it with dash_scanner aligned to the
     * start, and calls hideDrawer on the host.
     */
    private fun initActionBar() {
        if (activity is SliderBaseActivity) {
            val activity = activity as SliderBaseActivity
            actionBar = activity.supportActionBar
            if (activity.supportActionBar != null) {
                activity.supportActionBar!!.apply {
                    setCustomView(action_bar, actionBarParams)
                    setDisplayShowTitleEnabled(true)
                    setIcon(null)
                    actionbarTitle?.text = getString(R.string.dash_scanner)
                    actionbarTitle?.gravity = Gravity.START
                }
            }
            activity.hideDrawer()
        }
    }

}
