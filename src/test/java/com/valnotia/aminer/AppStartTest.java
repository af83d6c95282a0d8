/*
 * Robolectric checks of app start. The first test builds MainActivity through full setup, lets the
 * main looper run for 200 ms, then checks that the application is AminerApp and that
 * PersonFragment is resumed in main_container with a camera. It also checks that the preview
 * layout holds the CameraPreview and then the OverCameraView, that the scan line animates without
 * end, and that the search field and button are shown. The second test follows the appCount
 * preference as the activity starts and stops.
 */
package com.valnotia.aminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.valnotia.aminer.activity.base.AminerApp;
import com.valnotia.aminer.activity.main.MainActivity;
import com.valnotia.aminer.activity.main.PersonFragment;
import com.valnotia.aminer.config.MySharedPreferences;
import com.valnotia.aminer.view.CameraPreview;
import com.valnotia.aminer.view.OverCameraView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsCameraScreenAndNameSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work queued on the main looper during the next 200 ms of simulated time, so delayed
        // setup has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(RuntimeEnvironment.getApplication() instanceof AminerApp);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(fragment instanceof PersonFragment);
        assertTrue(fragment.isResumed());
        // mCamera is read by reflection, so renaming that field in PersonFragment breaks this
        // test.
        assertNotNull(ReflectionHelpers.getField(fragment, "mCamera"));
        FrameLayout preview = activity.findViewById(R.id.camera_preview_layout);
        assertTrue(preview.getChildAt(0) instanceof CameraPreview);
        assertTrue(preview.getChildAt(1) instanceof OverCameraView);
        View scanLine = activity.findViewById(R.id.scan_line);
        assertNotNull(scanLine.getAnimation());
        // -1 is Animation.INFINITE.
        assertEquals(-1, scanLine.getAnimation().getRepeatCount());
        assertTrue(activity.findViewById(R.id.search_name).isShown());
        assertTrue(activity.findViewById(R.id.search_button).isShown());
    }

    @Test
    public void appCountFollowsStartedActivities() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After setup one started activity counts as "1"; pausing and stopping it brings the count
        // back to "0", and the "one" key reads "0" as well.
        assertEquals("1", MySharedPreferences.getValueByKey(controller.get(), "appCount"));

        controller.pause().stop();
        assertEquals("0", MySharedPreferences.getValueByKey(controller.get(), "appCount"));
        assertEquals("0", MySharedPreferences.getValueByKey(controller.get(), "one"));
    }
}
