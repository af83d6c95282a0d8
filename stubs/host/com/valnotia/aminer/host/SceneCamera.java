/*
 * Device stand-in, not app code: the camera. A Robolectric shadow of android.hardware.Camera that keeps
 * Robolectric's camera for everything else, and answers the 4-argument takePicture by handing the JPEG
 * callback the bytes of the JPEG file that the system property aminer.camera.scene names (the scene in
 * front of the lens). Like a real camera, it refuses parameters with a flash mode it does not support, and
 * a refusal leaves its own parameters (which Robolectric hands out shared) with the flash mode last accepted.
 */
package com.valnotia.aminer.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class SceneCamera extends ShadowCamera {
    public static final String SCENE = "aminer.camera.scene";

    @RealObject
    private Camera camera;

    private String acceptedFlashMode;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        String scene = System.getProperty(SCENE);
        if (scene == null) {
            throw new IllegalStateException("no scene: set the system property " + SCENE + " to a JPEG file");
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(scene));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(bytes, camera);
            }
        });
    }

    @Override
    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        String flashMode = parameters.getFlashMode();
        if (flashMode != null && !parameters.getSupportedFlashModes().contains(flashMode)) {
            if (parameters == getParameters()) {
                if (acceptedFlashMode == null) {
                    parameters.remove("flash-mode");
                } else {
                    parameters.setFlashMode(acceptedFlashMode);
                }
            }
            throw new RuntimeException("setParameters failed");
        }
        acceptedFlashMode = flashMode;
        super.setParameters(parameters);
    }
}
