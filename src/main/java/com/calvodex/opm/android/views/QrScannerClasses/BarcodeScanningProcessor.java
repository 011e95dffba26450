package com.calvodex.opm.android.views.QrScannerClasses;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

/**
 * Reads codes from camera frames with ML Kit's barcode client. The first code found is handed to
 * the listener; later frames are skipped until setFlag(true) allows the next one.
 */
public class BarcodeScanningProcessor {
    private final HandleQrCodeResult listener;
    private final BarcodeScanner scanner = BarcodeScanning.getClient();
    private volatile boolean flag = true;
    private volatile boolean busy;
    private GraphicOverlay overlay;

    public BarcodeScanningProcessor(HandleQrCodeResult listener) {
        this.listener = listener;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    void setOverlay(GraphicOverlay overlay) {
        this.overlay = overlay;
    }

    /** One NV21 preview frame; ignored while the previous frame is still being read. */
    void process(byte[] nv21, int width, int height, int rotation) {
        if (!flag || busy) return;
        busy = true;
        scanner.process(InputImage.fromByteArray(nv21, width, height, rotation, InputImage.IMAGE_FORMAT_NV21))
                .addOnSuccessListener(barcodes -> {
                    for (Barcode barcode : barcodes) {
                        if (flag && barcode.getRawValue() != null) {
                            flag = false;
                            if (overlay != null) overlay.setBox(barcode.getBoundingBox());
                            listener.onScanSuccess(barcode.getRawValue());
                            break;
                        }
                    }
                })
                .addOnCompleteListener(task -> busy = false);
    }

    void stop() {
        scanner.close();
    }
}
