/*
 * Device stand-in, not app code: the camera. A Robolectric shadow of android.hardware.Camera that keeps
 * Robolectric's camera for everything else, and answers the 4-argument takePicture by handing the JPEG
 * callback the bytes of the JPEG file that the system property aminer.camera.scene names (the scene in
 * front of the lens). Like a real camera, it refuses parameters with a flash mode it does not support, and
 * a refusal leaves its own parameters (which Robolectric hands out shared) with the flash mode last accepted.
 * Like a real camera, it refuses to open a camera that is held (opened and not yet released) in this run.
 */
package com.valnotia.aminer.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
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

    /** The cameras held, by id, in the application that opened them; each test has its own application. */
    private static final Map<Integer, Camera> held = new HashMap<>();
    private static Object heldIn;

    @Implementation
    protected static Camera open(int cameraId) {
        if (heldIn != RuntimeEnvironment.getApplication()) {
            held.clear();
            heldIn = RuntimeEnvironment.getApplication();
        }
        if (held.containsKey(cameraId)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera opened = ShadowCamera.open(cameraId);
        held.put(cameraId, opened);
        return opened;
    }

    @Override
    @Implementation
    protected void release() {
        held.values().remove(camera);
        super.release();
    }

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
