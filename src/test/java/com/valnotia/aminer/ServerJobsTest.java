/*
 * Robolectric tests that drive the screens against ReplacementServer, whose address goes into the
 * Config.SERVER system property before each test. Each test launches a screen, waits for its
 * LoadingDialog to close while idling the main looper, then reads views, toasts and started
 * intents. After each test the looper is idled once more and
 * MySharedPreferences.mSharedPreferences is set back to null, so a token saved in one test is not
 * read through that field in the next.
 */
package com.valnotia.aminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.valnotia.aminer.activity.details.ResultActivity;
import com.valnotia.aminer.activity.details.ResultDetailsActivity;
import com.valnotia.aminer.activity.details.ResultNameActivity;
import com.valnotia.aminer.activity.main.MainActivity;
import com.valnotia.aminer.activity.main.OCRPhotoImageActivity;
import com.valnotia.aminer.config.MySharedPreferences;
import com.valnotia.aminer.host.ReplacementServer;
import com.valnotia.aminer.host.SceneCamera;
import com.valnotia.aminer.utils.Config;
import com.valnotia.aminer.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the OCR service and the person-search backend, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static ReplacementServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void pointAtReplacementServer() throws Exception {
        // The field is static, so one server is created for the first test and reused by the rest;
        // nothing here stops it.
        if (server == null) {
            server = new ReplacementServer();
        }
        // Set before every test because loadingDialogMalformedAnswerAndUnreachableServer points
        // the property at a different server.
        System.setProperty(Config.SERVER, server.address());
    }

    @After
    public void idleClicksAndForgetPreferences() {
        // Runs clicks and callbacks still queued on the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
        MySharedPreferences.mSharedPreferences = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds with 20 ms sleeps, about 30 seconds in all, each round idling the
        // looper so any answer posted to the main thread gets run.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle, then the condition must hold or the test fails with "no answer in time".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Waits for the loading dialog, shown while the request runs, to go. */
    private static void awaitAnswer() throws InterruptedException {
        // Takes the most recent dialog, so this must be called after the screen has shown its
        // LoadingDialog and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        await(() -> !dialog.isShowing());
    }

    private static <T extends Activity> T launch(Class<T> type, String... extras) {
        Intent intent = new Intent();
        // Extras are read as key, value pairs: launch(X, "type", "2") puts type = "2".
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() drives the activity through create, start and resume and makes it visible, so
        // any request started in onCreate has been sent on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * One "name / occupation" line per row view currently in the list, each ending in a newline.
     */
    private static String rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.post_recycler_view);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(text(list.getChildAt(i), R.id.result_name)).append(" / ")
                    .append(text(list.getChildAt(i), R.id.result_occupation)).append('\n');
        }
        return rows.toString();
    }

    private static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.post_recycler_view);
        View row = list.getChildAt(position);
        // A down and an up event at the row's centre, 10 ms apart, form a tap that the list passes
        // to that row's click handling.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the details of a list row and checks that its page shows that person. */
    private static void checkDetails(Activity list, int position, String id, String name) throws Exception {
        tapRow(list, position);
        // Robolectric records the started intent without starting it, so the details screen is
        // built from that intent by hand.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ResultDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        assertEquals(name, open.getStringExtra("name"));
        ResultDetailsActivity details = Robolectric.buildActivity(ResultDetailsActivity.class, open).setup().get();
        ViewPager pager = details.findViewById(R.id.m_details_view_pager);
        // Waits until the details request has filled the pager with at least one page.
        await(() -> pager.getChildCount() > 0);
        assertEquals(name, text(details.getWindow().getDecorView(), R.id.m_title));
        // Exactly one page, because the details screen keeps only entries with the tapped row's
        // id.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(name, text(pager.getChildAt(0), R.id.result_name));
        assertTrue(pager.isShown());
        assertFalse(details.findViewById(R.id.m_details_pb).isShown());
        details.findViewById(R.id.m_details_back).performClick();
        assertTrue(details.isFinishing());
    }

    private File photo() throws Exception {
        File photo = folder.newFile("names.jpg");
        // names.jpg is a test resource copied into the temporary folder so screens receive a real
        // file path.
        Files.copy(getClass().getResourceAsStream("/names.jpg"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return photo;
    }

    private File notAnImage() throws Exception {
        File notes = folder.newFile("notes.jpg");
        // A .jpg file that holds only text, for cases where decoding must fail.
        Files.write(notes.toPath(), "Grace Hopper".getBytes(StandardCharsets.UTF_8));
        return notes;
    }

    @Test
    public void ocrScreenBoxesEachLineAndHandsTheAnswerOn() throws Exception {
        // With token "t" the OCR request succeeds; the next test saves an empty token and gets the
        // recognition-error toast instead.
        MySharedPreferences.save(RuntimeEnvironment.getApplication(), "token", "t");
        String path = photo().getPath();
        OCRPhotoImageActivity ocr = launch(OCRPhotoImageActivity.class, "mPicImage", path, "type", "2");
        awaitAnswer();

        assertNotNull(((ImageView) ocr.findViewById(R.id.show_img)).getDrawable());
        ViewGroup layout = ocr.findViewById(R.id.layout);
        // A box is a TextView whose background was created from textview_border; the test photo
        // yields two of them.
        int boxes = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView
                    && shadowOf(child.getBackground()).getCreatedFromResId() == R.drawable.textview_border) {
                boxes++;
            }
        }
        assertEquals(2, boxes);
        // Confirming starts ResultActivity with the photo path, the type and the raw OCR answer,
        // and closes this screen.
        ocr.findViewById(R.id.lin_yes).performClick();
        Intent result = shadowOf(ocr).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(path, result.getStringExtra("mPicImage"));
        assertEquals("2", result.getStringExtra("type"));
        assertTrue(result.getStringExtra("apiRes").contains("\"words\":\"Grace Hopper\""));
        assertTrue(ocr.isFinishing());

        // Launched without extras to check that lin_no still finishes the screen.
        OCRPhotoImageActivity closing = launch(OCRPhotoImageActivity.class);
        closing.findViewById(R.id.lin_no).performClick();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void ocrScreenToastsErrorsAndEmptyText() throws Exception {
        MySharedPreferences.save(RuntimeEnvironment.getApplication(), "token", "");
        launch(OCRPhotoImageActivity.class, "mPicImage", photo().getPath(), "type", "2");
        awaitAnswer();
        assertEquals("识别错误", ShadowToast.getTextOfLatestToast());

        MySharedPreferences.save(RuntimeEnvironment.getApplication(), "token", "t");
        File blank = folder.newFile("blank.jpg");
        // A plain white 300 x 200 JPEG holds no text, so recognition ends with the
        // nothing-recognised toast.
        Bitmap white = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        launch(OCRPhotoImageActivity.class, "mPicImage", blank.getPath(), "type", "2");
        awaitAnswer();
        assertEquals("未识别到可用信息", ShadowToast.getTextOfLatestToast());

        // Robolectric's BitmapFactory accepts any bytes by default; turning that off makes the
        // text file fail to decode, after which no dialog may be left showing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        launch(OCRPhotoImageActivity.class, "mPicImage", notAnImage().getPath(), "type", "2");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photoUploadListsThePeopleOfThePhoto() throws Exception {
        // SceneCamera.SCENE names the image file the camera returns when the take-photo button is
        // clicked.
        System.setProperty(SceneCamera.SCENE, photo().getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the camera screen finish its delayed setup before the button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        main.findViewById(R.id.take_photo_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload screen is built from the intent the camera screen started.
        Intent upload = shadowOf(main).getNextStartedActivity();
        ResultActivity list = Robolectric.buildActivity(ResultActivity.class, upload).setup().get();
        awaitAnswer();

        // Rows follow the order of the server's answer, and row 0 opens person p1.
        assertEquals("艾伦·图灵 / 曼彻斯特大学\nGrace Hopper / Yale University\n", rows(list));
        checkDetails(list, 0, "p1", "艾伦·图灵");

        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ResultActivity unreadable = launch(ResultActivity.class, "mPicImage", notAnImage().getPath(), "type", "2");
        awaitAnswer();
        // An undecodable photo leaves the list empty with the request-error text.
        assertEquals("请求参数错误", text(unreadable.getWindow().getDecorView(), R.id.list_empty_text));
    }

    /**
     * Launches ResultActivity with a ready OCR answer. When emptyText is null, the given rows are
     * expected and the error view stays hidden; otherwise the error view must show that exact
     * text.
     */
    private void checkList(String type, String apiRes, String rows, String emptyText) throws Exception {
        ResultActivity list = launch(ResultActivity.class, "type", type, "apiRes", apiRes);
        awaitAnswer();
        assertEquals(rows, rows(list));
        assertEquals(emptyText != null, list.findViewById(R.id.result_error).isShown());
        if (emptyText != null) {
            assertEquals(emptyText, text(list.getWindow().getDecorView(), R.id.list_empty_text));
        }
    }

    @Test
    public void ocrAnswerListsFuzzyAndExactMatchesOrSaysWhyNot() throws Exception {
        // Type 2 matches loosely, so "Alan" finds two people. Type 0 keeps only full names, with
        // case and spacing evened out: "ada  LOVELACE" finds Ada Lovelace, "Alan" alone finds
        // nobody, and 高德纳 is shown with an empty occupation.
        checkList("2", "{\"words_result\":[{\"words\":\"Alan\"}]}", "艾伦·图灵 / 曼彻斯特大学\n艾伦·凯 / 维达研究所\n", null);
        checkList("0", "{\"words_result\":[{\"words\":\"ada  LOVELACE\"},{\"words\":\"Alan\"},{\"words\":\"高德纳\"}]}",
                "Ada Lovelace / Analytical Society\n高德纳 / \n", null);
        // No lines gives the no-data text, an unknown name gives the not-indexed text, and a body
        // that is not JSON gives the request-error text.
        checkList("2", "{\"words_result\":[]}", "", "API未返回数据");
        checkList("0", "{\"words_result\":[{\"words\":\"Nobody Here\"}]}", "", "抱歉！尚未收录。");
        checkList("2", "not an answer", "", "请求参数错误");
    }

    @Test
    public void loadingDialogMalformedAnswerAndUnreachableServer() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // A loopback server on a free port holds each request until the latch opens, then answers
        // 200 with HTML, so the dialog can be seen during the request and the body then fails JSON
        // parsing.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        System.setProperty(Config.SERVER, "http://127.0.0.1:" + broken.getAddress().getPort());
        ResultActivity list = launch(ResultActivity.class, "type", "2", "apiRes", "{\"words_result\":[]}");
        // Gives the request time to reach the held server before checking that the dialog is still
        // up.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answer.countDown();
        awaitAnswer();
        // HTML under status 200 ends in the JSON-error toast with the error view shown.
        assertEquals("JOSN解析错误", ShadowToast.getTextOfLatestToast());
        assertTrue(list.findViewById(R.id.result_error).isShown());

        // With the server stopped nothing listens on the port any more, and the request ends in
        // the timeout toast.
        broken.stop(0);
        launch(ResultActivity.class, "type", "0", "apiRes", "{\"words_result\":[]}");
        awaitAnswer();
        assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameSearchFromMainListsMatchingPeople() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.search_name)).setText("alan");
        main.findViewById(R.id.search_button).performClick();
        ResultNameActivity list = Robolectric.buildActivity(ResultNameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitAnswer();

        // The list screen echoes the searched text in its header.
        assertEquals("您刚才查找了alan", text(list.getWindow().getDecorView(), R.id.name));
        assertEquals("艾伦·图灵 / 曼彻斯特大学\n艾伦·凯 / 维达研究所\n", rows(list));
        // Row 1 is the second person, whose details open with id p4.
        checkDetails(list, 1, "p4", "艾伦·凯");

        ((TextView) main.findViewById(R.id.search_name)).setText("dijkstra");
        main.findViewById(R.id.search_button).performClick();
        ResultNameActivity noContact = Robolectric.buildActivity(ResultNameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitAnswer();
        // A person without a contact object is listed with an empty occupation.
        assertEquals("Edsger Dijkstra / \n", rows(noContact));

        ((TextView) main.findViewById(R.id.search_name)).setText("");
        // An empty name still opens the list screen, which ends with the error view and the
        // request-error text.
        main.findViewById(R.id.search_button).performClick();
        ResultNameActivity empty = Robolectric.buildActivity(ResultNameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitAnswer();
        assertTrue(empty.findViewById(R.id.result_error).isShown());
        assertEquals("请求参数错误", text(empty.getWindow().getDecorView(), R.id.list_empty_text));
    }
}
