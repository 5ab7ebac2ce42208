/*
 * Base for the Robolectric screen tests. Before each test it wipes the app's storage folder and
 * turns off the first-run flag. Its helpers write a project folder, start MainActivity, wait on
 * background tasks, and tap dialog buttons and popup items.
 */
package sid.soepic.mythemer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupMenu;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.function.BooleanSupplier;

import sid.soepic.mythemer.mtz.Desc;
import sid.soepic.mythemer.mtz.Info;
import sid.soepic.mythemer.utils.STR;

/** Shared steps of the screen tests: a clean storage, projects on disk, waiting for tasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void cleanStorage() throws Exception {
        // Removes the parent of the project folder, taking the output, temp and any other files
        // there along with it.
        FileUtils.deleteDirectory(new File(STR.PROJECT_DIR).getParentFile());
        // A false is_first_time keeps the first-run tutorial away, and tutorialTapStoresFlag
        // clears it to bring the tutorial back. commit() writes before any activity reads the
        // value.
        RuntimeEnvironment.getApplication().getSharedPreferences("themer", 0).edit()
                .putBoolean("is_first_time", false).commit();
    }

    static File project(String name) {
        File dir = new File(STR.PROJECT_DIR, name);
        dir.mkdirs();
        // A project is a folder under PROJECT_DIR that holds description.xml; here its title is
        // the folder name.
        Desc.SaveDesc(dir.getPath(), Info.setInfo(name, "D", "A", "1", "1.0", "about " + name));
        return dir;
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the UI thread until done holds, while background tasks run. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s. Sleeping lets the background thread work, and
        // idling runs what it posted to the main looper, such as onPostExecute.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the button of the latest dialog, a framework or a support one. */
    static void click(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the project row at list position pos and picks the popup item. */
    static void popup(MainActivity activity, int pos, int itemId) {
        // Positions count the list header, so the first project is at position 1.
        activity.listview.performItemClick(activity.listview, pos, pos);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }
}
