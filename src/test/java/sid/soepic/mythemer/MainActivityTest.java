/*
 * Checks MainActivity under Robolectric. It covers which project folders are listed, the header
 * image stretching and springing back, the first-run tutorial, the menu actions, the apply
 * button's intent, and the update offer against a local HTTP server. Each test starts from the
 * empty storage AppTest prepares.
 */
package sid.soepic.mythemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import sid.soepic.mythemer.utils.STR;

public class MainActivityTest extends AppTest {

    @Test
    public void listsProjectsWithDescriptionsOnly() {
        project("Alpha");
        // A folder without description.xml, which the list must skip.
        new File(STR.PROJECT_DIR, "junk").mkdirs();
        project("Beta");
        MainActivity main = main();
        assertEquals(2, main.adapter.getCount());
        // List position pos holds adapter item pos - 1 because the header takes position 0. The
        // title is read from the item, so no order is assumed.
        for (int pos = 1; pos <= 2; pos++) {
            View row = main.adapter.getView(pos - 1, null, main.listview);
            String name = ((ProjectData) main.listview.getItemAtPosition(pos)).getTitle();
            assertEquals(name, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            // The description line must start with "Designer : My Themer", even though project()
            // wrote "D" as the designer.
            assertTrue(((TextView) row.findViewById(R.id.tvAboutThemeDesc)).getText().toString().startsWith("Designer : My Themer"));
        }
    }

    @Test
    public void headerStretchesWhilePulledThenSpringsBack() {
        MainActivity main = main();
        main.onWindowFocusChanged(true);
        View header = main.findViewById(R.id.layout_header_image);
        int normal = header.getLayoutParams().height;
        main.listview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // 25 moves of 20 px, from y=110 to 590, pull far past the top, enough to reach the cap of
        // twice the normal height.
        for (int y = 110; y < 600; y += 20) {
            main.listview.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(2 * normal, header.getLayoutParams().height);
        main.listview.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // One second covers the 300 ms spring-back animation.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(normal, header.getLayoutParams().height);
    }

    @Test
    public void tutorialTapStoresFlag() {
        // Clearing the preferences removes the first-run flag AppTest set, so the tutorial shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("themer", 0).edit().clear().commit();
        MainActivity main = main();
        TapTargetView tut = find((ViewGroup) main.getWindow().getDecorView());
        // Gives the tutorial's pending UI work two seconds to run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View selector = main.findViewById(R.id.selector);
        int[] at = new int[2];
        selector.getLocationInWindow(at);
        // The tap goes to the center of the selector button, in window coordinates.
        float x = at[0] + selector.getWidth() / 2f, y = at[1] + selector.getHeight() / 2f;
        tut.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tut.performClick();
        assertFalse(main.getSharedPreferences("themer", 0).getBoolean("is_first_time", true));
        // A fresh MainActivity finds the flag false and shows no tutorial.
        assertNull(find((ViewGroup) main().getWindow().getDecorView()));
    }

    private static TapTargetView find(ViewGroup group) {
        // Only direct children of the decor view are searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TapTargetView) {
                return (TapTargetView) child;
            }
        }
        return null;
    }

    @Test
    public void menuExtras() {
        MainActivity main = main();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        // The rate entry opens this package's store listing.
        assertEquals("market://details?id=sid.soepic.mythemer", shadowOf(main).getNextStartedActivity().getDataString());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.info));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.exitapp));
        // On the exit dialog, the negative button also leads to the store listing, while the
        // positive one finishes the activity.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("market://details?id=sid.soepic.mythemer", shadowOf(main).getNextStartedActivity().getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.exitapp));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void applyStartsThemeManager() {
        project("Alpha");
        MainActivity main = main();
        Button apply = main.adapter.getView(0, null, main.listview).findViewById(R.id.btnapply);
        // The button is hidden, but performClick still runs its listener.
        assertEquals(View.GONE, apply.getVisibility());
        apply.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.thememanager.ApplyThemeForScreenshot", intent.getComponent().getClassName());
        // The theme file path is where PackMTZ writes.
        assertEquals(STR.OUTPUT_DIR + "/MyThemer.mtz", intent.getStringExtra("theme_file_path"));
    }

    @Test
    public void updateOfferedOnlyForAnotherVersion() throws Exception {
        // An array, so the server lambda sees the value the test changes later.
        String[] version = {"9.9"};
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for update_url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The spaces around the version check that the pattern trims them.
            byte[] page = ("<div itemprop=\"softwareVersion\"> " + version[0] + " </div>").getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        try {
            MainActivity main = main();
            main.getSharedPreferences("themer", 0).edit()
                    .putString("update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            main.forceUpdate();
            // 9.9 differs from the installed version, so an offer dialog appears.
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            click(AlertDialog.BUTTON_POSITIVE);
            assertEquals("market://details?id=sid.soepic.mythemer", shadowOf(main).getNextStartedActivity().getDataString());

            version[0] = "1.0";
            main.forceUpdate();
            // Waits for the second fetch to be served; the sleep and idle then give onPostExecute
            // time to run. The latest dialog staying the first one shows that 1.0 gets no offer.
            await(() -> served.get() == 2);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(offer, ShadowDialog.getLatestDialog());
        } finally {
            // Stopped in finally, so the server ends even when an assertion fails.
            server.stop(0);
        }
    }
}
