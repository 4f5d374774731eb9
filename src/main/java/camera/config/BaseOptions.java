/*
 * Builds each CameraX use case from its builder unchanged; subclasses override an overload to set
 * targets first and then call super, since configuration must happen before building.
 */
package camera.config;

import androidx.annotation.NonNull;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;

public class BaseOptions {
    @NonNull
    public Preview options(@NonNull Preview.Builder builder) {
        return builder.build();
    }

    @NonNull
    public ImageAnalysis options(@NonNull ImageAnalysis.Builder builder) {
        return builder.build();
    }

    @NonNull
    public ImageCapture options(@NonNull ImageCapture.Builder builder) {
        return builder.build();
    }
}
