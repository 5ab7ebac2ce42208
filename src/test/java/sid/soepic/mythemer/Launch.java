/*
 * Runs the app from SplashActivity against a chosen storage folder. It then prints MainActivity's
 * selector button text and, for each project row, the title and description, for a person to read
 * rather than for assertions.
 */
package sid.soepic.mythemer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * The start, kept out of the test run: the host's part only. External storage is the folder that
 * -Dsdcard names (./sdcard by default); the storage permission is allowed as a user's tap would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // This is set before anything touches STR, whose paths are fixed on first use.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("sdcard", "sdcard")).toAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Polls up to 100 times at 50 ms, about 5 s, for the activity the splash starts.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // Launch doesn't extend AppTest, so the storage is neither wiped nor given a first-run
        // flag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("[" + ((Button) main.findViewById(R.id.selector)).getText() + "]");
        for (int i = 0; i < main.adapter.getCount(); i++) {
            View row = main.adapter.getView(i, null, main.listview);
            System.out.println("\n" + ((TextView) row.findViewById(R.id.tvTitle)).getText());
            System.out.println(((TextView) row.findViewById(R.id.tvAboutThemeDesc)).getText());
        }
    }
}
