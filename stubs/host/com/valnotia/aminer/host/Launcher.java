/*
 * Host-side starter, not app code: launches the activity that the manifest marks MAIN/LAUNCHER under
 * Robolectric, with the manifest's Application, against the replacement server (started here and
 * named by the aminer.server setting), and prints what it shows. Run it with
 * `mvn -q test -Dtest=Launcher`; the normal test run leaves it out.
 */
package com.valnotia.aminer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnotia.aminer.utils.Config;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        System.setProperty(Config.SERVER, server.address());
        System.out.println("Replacement server: " + server.address());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Showing: " + activity.getClass().getName());
        print(activity, activity.getWindow().getDecorView(), "  ");
        server.stop();
    }

    static void print(Activity activity, View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + activity.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " hint=\"" + ((TextView) view).getHint() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text + hint);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(activity, group.getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
