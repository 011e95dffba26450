package com.calvodex.opm.android.views.QrScannerClasses;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera's preview, feeding each frame to the frame processor. Opened by
 * CameraSourcePreview.start, closed by stop/release.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private final Activity activity;
    private final GraphicOverlay overlay;
    private BarcodeScanningProcessor processor;
    private Camera camera;

    public CameraSource(Activity activity, GraphicOverlay overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    public void setMachineLearningFrameProcessor(BarcodeScanningProcessor processor) {
        if (this.processor != null && this.processor != processor) this.processor.stop();
        this.processor = processor;
        processor.setOverlay(overlay);
    }

    synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("Camera not available", e);
        }
        if (camera == null) throw new IOException("No back camera");
        camera.setPreviewDisplay(holder);
        final Camera.Size size = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback((data, cam) -> {
            if (processor != null && data != null) processor.process(data, size.width, size.height, 90);
        });
        camera.startPreview();
    }

    synchronized void stop() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void release() {
        stop();
        if (processor != null) processor.stop();
    }
}
