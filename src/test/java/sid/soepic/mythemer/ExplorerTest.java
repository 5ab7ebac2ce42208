/*
 * Drives Explorer, opened from a project's popup in MainActivity, over a real project folder. It
 * covers listing and entering folders, the breadcrumb row, going back, the rename and new-folder
 * dialogs with their duplicate checks, and importing the files returned by the file picker.
 */
package sid.soepic.mythemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import paul.arian.fileselector.FileSelectionActivity;
import sid.soepic.mythemer.explore.Explorer;
import sid.soepic.mythemer.explore.FileData;
import sid.soepic.mythemer.explore.HorizontalListView;

public class ExplorerTest extends AppTest {

    private static Explorer open() {
        MainActivity main = main();
        popup(main, 1, R.id.menuexplore);
        // Explorer is built from the intent MainActivity started, so it receives the same extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Explorer.class, started).setup().get();
    }

    /**
     * Returns space-separated names in list order with a trailing space, such as "icons
     * description.xml " or the reverse.
     */
    private static String names(Explorer explorer) {
        ListView list = explorer.findViewById(R.id.explist);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(((FileData) list.getItemAtPosition(i)).getNamafile()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void browsesEntersAndRenames() throws Exception {
        File project = project("Alpha");
        FileUtils.write(new File(project, "icons/a.txt"), "12345", StandardCharsets.UTF_8);
        Explorer explorer = open();
        ListView list = explorer.findViewById(R.id.explist);
        // The project holds description.xml and the icons folder.
        assertEquals(2, list.getCount());
        // The listing order isn't assumed, so the index of icons is looked up.
        int icons = names(explorer).startsWith("icons") ? 0 : 1;

        // A long click enters the folder.
        list.getOnItemLongClickListener().onItemLongClick(list, null, icons, icons);
        assertEquals("a.txt ", names(explorer));
        TextView size = list.getAdapter().getView(0, null, list).findViewById(R.id.filesize);
        // a.txt holds 5 bytes, which the size column shows as "5 B".
        assertEquals("5 B", size.getText().toString());
        HorizontalListView crumbs = explorer.findViewById(R.id.pathnamelist);
        // After entering one level, the breadcrumb row holds two crumbs.
        assertEquals(2, ((android.view.ViewGroup) crumbs.getChildAt(0)).getChildCount());

        explorer.onBackPressed();
        assertEquals(2, list.getCount());
        // Tapping the other entry, description.xml, opens its action list, where item 1 opens the
        // rename dialog.
        list.performItemClick(null, 1 - icons, 1 - icons);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Renaming it to icons, the sibling folder's name, is refused with a toast.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("icons");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("The name already exist", ShadowToast.getTextOfLatestToast());

        explorer.onOptionsItemSelected(new RoboMenuItem(R.id.fldrcreatenewfolder));
        AutoCompleteTextView name = (AutoCompleteTextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("com.android.contacts", ((TextView) name.getAdapter().getView(0, null, list)).getText().toString());
        name.setText("icons");
        click(AlertDialog.BUTTON_POSITIVE);
        // An existing folder name is refused, while the new name res adds a third entry.
        assertEquals("This folder already exists.", ShadowToast.getTextOfLatestToast());
        explorer.onOptionsItemSelected(new RoboMenuItem(R.id.fldrcreatenewfolder));
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("res");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, list.getCount());
        // Back at the top level finishes Explorer rather than going up.
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void importsPickedFiles() throws Exception {
        File project = project("Alpha");
        // The picked file sits in the MyThemer folder, outside the project, and cleanStorage
        // removes it with the rest.
        File picked = new File(project.getParentFile().getParentFile(), "pick.txt");
        FileUtils.write(picked, "p", StandardCharsets.UTF_8);
        Explorer explorer = open();
        explorer.onOptionsItemSelected(new RoboMenuItem(R.id.fldrimportfile));
        ShadowActivity.IntentForResult picker = shadowOf(explorer).getNextStartedActivityForResult();
        assertEquals(FileSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<File> files = new ArrayList<>();
        files.add(picked);
        // The picker's result carries the chosen files as a list under "upload".
        shadowOf(explorer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("upload", files));
        // The copy runs in the background, so the test waits until the list shows the file.
        await(() -> names(explorer).contains("pick.txt"));
        assertTrue(new File(project, "pick.txt").isFile());
    }
}
