package com.calvodex.opm.android.views.QrScannerClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/** Shows the camera preview; the camera starts once the preview surface exists. */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean surfaceReady;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        if (surfaceReady) cameraSource.start(surfaceView.getHolder());
    }

    public void stop() {
        if (cameraSource != null) cameraSource.stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (cameraSource != null) {
            try {
                cameraSource.start(holder);
            } catch (IOException e) {
                android.util.Log.e("CameraSourcePreview", "Unable to start camera source.", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stop();
    }
}
