/*
 * Robolectric tests that drive MainActivity's camera screen, the PersonFragment in main_container,
 * with touches, accelerometer events, lifecycle steps and button clicks. They check the results
 * through Robolectric shadows: the overlay's recorded drawing, the shadow camera, started intents,
 * broadcasts and toasts. Each test builds a fresh activity with launch(), after any setup the
 * launch must see, such as a sensor, a scene image or a content provider. Two nested providers
 * answer queries with a file path built from the Uri, so picked content Uris resolve to known
 * paths.
 */
package com.valnotia.aminer.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnotia.aminer.R;
import com.valnotia.aminer.activity.details.ResultActivity;
import com.valnotia.aminer.config.MySharedPreferences;
import com.valnotia.aminer.host.SceneCamera;
import com.valnotia.aminer.view.OverCameraView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * Kept so tests can pause and resume the activity after launch; activity and fragment belong
     * to the instance it built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PersonFragment fragment;

    private void launch() {
        // setup() takes the activity through create, start and resume; idle(200) then runs
        // main-looper tasks due within 200 ms before the fragment is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(200);
        // The cast makes the test fail with a ClassCastException if main_container holds some
        // other fragment.
        fragment = (PersonFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static void idle(long millis) {
        // Posted work runs only when the looper is idled here: its clock moves ahead by millis and
        // each task due by then runs; idle(0) runs only what is already due, as after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void idleClicksAndForgetPreferences() {
        // Runs whatever is still queued, such as work posted by the last click, before the next
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // A static field outlives the test, and two tests save a token that changes which activity
        // a photo or pick opens, so the cached preferences are dropped here.
        MySharedPreferences.mSharedPreferences = null;
    }

    private Camera camera() {
        // Reads the fragment's private mCamera by name, so renaming that field breaks these tests;
        // it returns the camera held now, which is why tests call it again after a resume.
        return ReflectionHelpers.getField(fragment, "mCamera");
    }

    /** What the overlay draws now. */
    private ShadowLegacyCanvas overlayDrawing() {
        // The overlay is taken to be the last child of the preview layout. The 10x10 size does not
        // matter because the shadow canvas records draw calls, and a new canvas each time means
        // the history holds only the overlay's current frame.
        FrameLayout preview = activity.findViewById(R.id.camera_preview_layout);
        OverCameraView over = (OverCameraView) preview.getChildAt(preview.getChildCount() - 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        over.draw(canvas);
        return Shadow.extract(canvas);
    }

    private int focusRects() {
        // One recorded rectangle while a focus frame is shown, zero once it is cleared.
        return overlayDrawing().getRectPaintHistoryCount();
    }

    private android.graphics.RectF lastRect() {
        return overlayDrawing().getLastDrawnRect().rect;
    }

    private void touch(float x, float y) {
        // Only ACTION_DOWN is sent, with times and meta state 0 and no ACTION_UP; the tests expect
        // the down alone to start a focus.
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private Intent nextStarted() {
        // Takes the returned intent off the shadow's queue, so each call gives the next start;
        // with none queued it gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapFocusesUntilCameraAnswersOrTimeout() {
        launch();
        ShadowCamera shadowCamera = shadowOf(camera());
        touch(100, 150);
        assertEquals(1, focusRects());
        assertTrue(shadowCamera.hasRequestedAutoFocus());

        // A successful focus answer takes the frame down.
        shadowCamera.invokeAutoFocusCallback(true, camera());
        assertEquals(0, focusRects());

        touch(100, 150);
        shadowCamera.invokeAutoFocusCallback(true, camera());
        // Starts a focus whose frame the check below expects centred at x 50, within 1 px.
        touch(50, 50);
        float centre = lastRect().centerX();
        // Arrives while that focus is unanswered, so it is ignored: still one frame, same centre
        // as for (50, 50).
        touch(200, 200);
        assertEquals(1, focusRects());
        assertEquals(centre, lastRect().centerX(), 0);
        assertEquals(50, centre, 1);
        // No callback comes, so after 3000 ms the frame is removed anyway.
        idle(3000);
        assertEquals(0, focusRects());
    }

    @Test
    public void accelerometerFocusesWhileResumed() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before launch because the fragment is expected to register itself as the
        // accelerometer listener during launch.
        shadowSensors.addSensor(accelerometer);
        launch();

        // A reading of (0, 0, 9.8) is gravity along z, a device lying still face up; the test
        // expects this first reading alone to start a focus.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(1).build());
        assertEquals(1, focusRects());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());

        controller.pause();
        assertFalse(shadowSensors.hasListener(fragment));
    }

    @Test
    public void cameraOpensOnceAndIsReleasedWhileAway() {
        launch();
        FrameLayout preview = activity.findViewById(R.id.camera_preview_layout);
        // The camera preview plus the overlay drawn on top, which overlayDrawing takes as the last
        // child.
        assertEquals(2, preview.getChildCount());
        Camera first = camera();
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        // Resuming reopens the camera but must not add a second preview or overlay.
        assertEquals(2, preview.getChildCount());
        touch(100, 150);
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void flashSwitchesTorchAndToastsWhenRefused() {
        launch();
        Camera.Parameters parameters = camera().getParameters();
        // flash-mode-values is the Camera.Parameters key read by getSupportedFlashModes, so off
        // and torch are reported as supported, starting with the flash off.
        parameters.set("flash-mode-values", "off,torch");
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera().setParameters(parameters);
        ImageView flash = activity.findViewById(R.id.flash_button);

        // Each click toggles between torch and off, with the button icon following.
        flash.performClick();
        idle(0);
        assertEquals(R.mipmap.flash_open, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        flash.performClick();
        idle(0);
        assertEquals(R.mipmap.flash_close, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());

        parameters = camera().getParameters();
        // Torch is no longer listed, so the next click must refuse with the toast instead of
        // switching.
        parameters.set("flash-mode-values", "off");
        camera().setParameters(parameters);
        flash.performClick();
        idle(0);
        assertEquals("该设备不支持闪光灯", ShadowToast.getTextOfLatestToast());
        // After the refusal the camera must still focus on a tap.
        touch(100, 150);
        assertEquals(1, focusRects());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void photoIsSavedScannedAndOpened() throws Exception {
        File scene = new File(getClass().getResource("/names.jpg").toURI());
        // Set before launch; the byte comparison below expects the saved photo to hold exactly
        // this file's bytes.
        System.setProperty(SceneCamera.SCENE, scene.getPath());
        launch();

        activity.findViewById(R.id.take_photo_button).performClick();
        idle(0);
        Intent result = nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2", result.getStringExtra("type"));
        File photo = new File(result.getStringExtra("mPicImage"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), photo.getParentFile());
        // The name is IMG_, eight digits, an underscore, six digits and .jpg.
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(scene.toPath()), Files.readAllBytes(photo.toPath()));
        // The first broadcast must ask the media scanner to scan the saved file's Uri.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());

        // With a token saved the same button must open OCRPhotoImageActivity; only the folder is
        // compared because the second photo gets its own name.
        MySharedPreferences.save(activity, "token", "t");
        activity.findViewById(R.id.take_photo_button).performClick();
        idle(0);
        result = nextStarted();
        assertEquals(OCRPhotoImageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(photo.getParentFile(), new File(result.getStringExtra("mPicImage")).getParentFile());
        assertEquals("2", result.getStringExtra("type"));
    }

    /** The media store answering a content Uri with the file it stands for. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The downloads provider, which answers its public_downloads content Uris only. */
    public static class DownloadsProvider extends MediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return "public_downloads".equals(uri.getPathSegments().get(0)) ? super.query(uri, projection, selection, args, sort) : null;
        }
    }

    private Intent pick() {
        // Returns the intent started for a result, taken off the shadow's queue so each pick finds
        // its own.
        activity.findViewById(R.id.lin_tuku).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void albumPickOpensResultWithPickedPath() {
        // Registered under authority "media" before launch, matching the content Uri used below.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        launch();

        Intent pick = pick();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A file Uri's path is expected to pass through unchanged, and without a token the pick
        // opens ResultActivity.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
        Intent result = nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", result.getStringExtra("mPicImage"));

        MySharedPreferences.save(activity, "token", "t");
        shadowOf(activity).receiveResult(pick(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        result = nextStarted();
        assertEquals(OCRPhotoImageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/7.jpg", result.getStringExtra("mPicImage"));
        assertEquals("2", result.getStringExtra("type"));

        String downloads = "com.android.providers.downloads.documents";
        ComponentName documents = new ComponentName("com.android.providers.downloads", "DownloadStorageProvider");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Registering the documents authority with a PROVIDER_INTERFACE filter makes
        // DocumentsContract treat the Uri built below as a document Uri.
        ProviderInfo info = packages.addProviderIfNotPresent(documents);
        info.authority = downloads;
        packages.addOrUpdateProvider(info);
        packages.addIntentFilterForProvider(documents, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // Only the "downloads" authority answers, and only for public_downloads paths, so document
        // 9 must be resolved through such a Uri for /sdcard/DCIM/9.jpg to come back.
        Robolectric.buildContentProvider(DownloadsProvider.class).create("downloads");
        shadowOf(activity).receiveResult(pick(), Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "9")));
        assertEquals("/sdcard/DCIM/9.jpg", nextStarted().getStringExtra("mPicImage"));
    }

    @Test
    public void whyOpensHelp() {
        launch();
        activity.findViewById(R.id.lin_why).performClick();
        idle(0);
        Intent help = nextStarted();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Built from the started intent so the help screen gets the same extras; its help_text
        // view must be visible and show the help_text string.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        TextView text = helpActivity.findViewById(R.id.help_text);
        assertTrue(text.isShown());
        assertEquals(helpActivity.getString(R.string.help_text), text.getText().toString());
    }
}
