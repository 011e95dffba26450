// Stand-in for androidx.camera:camera-mlkit-vision's MlKitAnalyzer (the registry serves no
// version), written from the app's one call (opm views/QrScannerClasses/BarcodeScannerFragment:
// new MlKitAnalyzer(listOf(barcodeScanner), COORDINATE_SYSTEM_VIEW_REFERENCED, executor) { result ->
// result?.getValue(barcodeScanner) }). Each camera frame goes to every ML Kit detector (the served
// barcode scanner); when all have finished, the frame is closed and the consumer gets the results
// on the given executor. For a target other than COORDINATE_SYSTEM_ORIGINAL the detectors get the
// transform CameraX passes to updateTransform, so results come in the target's coordinates.
package androidx.camera.mlkit.vision;

import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.OptIn;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<Detector<?>> mDetectors;
    private final int mTargetCoordinateSystem;
    private final Executor mExecutor;
    private final Consumer<Result> mConsumer;
    private Matrix mSensorToTarget;

    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor,
                         Consumer<Result> consumer) {
        mDetectors = new ArrayList<>(detectors);
        mTargetCoordinateSystem = targetCoordinateSystem;
        mExecutor = executor;
        mConsumer = consumer;
    }

    @Override
    @OptIn(markerClass = ExperimentalGetImage.class)
    public void analyze(ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        if (image == null) {
            imageProxy.close();
            return;
        }
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        Matrix transform = mTargetCoordinateSystem == ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL ? null : mSensorToTarget;
        Map<Detector<?>, Task<?>> tasks = new HashMap<>();
        for (Detector<?> detector : mDetectors) {
            tasks.put(detector, transform == null ? detector.process(image, rotation)
                    : detector.process(image, rotation, transform));
        }
        Tasks.whenAllComplete(tasks.values()).addOnCompleteListener(mExecutor, done -> {
            imageProxy.close();
            Map<Detector<?>, Object> values = new HashMap<>();
            for (Map.Entry<Detector<?>, Task<?>> e : tasks.entrySet()) {
                if (e.getValue().isSuccessful()) {
                    values.put(e.getKey(), e.getValue().getResult());
                }
            }
            mConsumer.accept(new Result(values));
        });
    }

    @Override
    public int getTargetCoordinateSystem() {
        return mTargetCoordinateSystem;
    }

    @Override
    public void updateTransform(Matrix matrix) {
        mSensorToTarget = matrix == null ? null : new Matrix(matrix);
    }

    /** The detectors' results for one frame. */
    public static final class Result {
        private final Map<Detector<?>, Object> mValues;

        Result(Map<Detector<?>, Object> values) {
            mValues = values;
        }

        /** The detector's result for the frame, or null if it failed. */
        @SuppressWarnings("unchecked")
        public <T> T getValue(Detector<T> detector) {
            return (T) mValues.get(detector);
        }
    }
}
