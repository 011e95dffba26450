package com.calvodex.opm.android.views.QrScannerClasses;

/** Told the text of a scanned code (QrScannerFragment). */
public interface HandleQrCodeResult {
    void onScanSuccess(String result);
}
