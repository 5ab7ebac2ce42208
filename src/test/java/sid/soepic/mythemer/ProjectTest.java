/*
 * Drives MainActivity under Robolectric the way a user would, then checks the project folders
 * under STR.PROJECT_DIR, the packed archive under STR.OUTPUT_DIR and the adapter's count. mtz
 * builds a small archive in STR.TEMP_DIR. pick answers the picker request that a click on the
 * selector started. edit runs the EditorActivity that main started and hands its result back. Each
 * helper takes the next started activity from main's shadow, so it has to run right after the
 * action that starts that activity, and in the same order.
 */
package sid.soepic.mythemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import sid.soepic.mythemer.utils.STR;

/** What changes projects on disk: import, pack, new, edit, delete and clear all, through MainActivity. */
public class ProjectTest extends AppTest {

    /**
     * Writes a two-entry zip: a description.xml built by Info.setInfo, and one file under
     * icons/res that holds the single byte 1. An import therefore has both a description and a
     * resource to copy.
     */
    private static File mtz(String name) throws Exception {
        File file = new File(STR.TEMP_DIR, name);
        // The parent is created first because clearsAll shows that STR.TEMP_DIR can be absent, and
        // FileOutputStream fails without its folder.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("description.xml"));
            // setInfo takes title, designer, author, version, UI version and description, in that
            // order, as RulesTest reads them back; its text is stored as UTF-8 bytes.
            out.write(sid.soepic.mythemer.mtz.Info.setInfo("Dark", "D", "A", "1", "1.0", "x").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("icons/res/a.png"));
            out.write(1);
        }
        return file;
    }

    /**
     * Checks that the request code is 777 and that a real GET_CONTENT picker could serve the
     * request. It then returns RESULT_OK with a file Uri of the given file as the chosen data.
     */
    private static void pick(MainActivity main, File file) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(777, picker.requestCode);
        IntentFilter openable = new IntentFilter(Intent.ACTION_GET_CONTENT);
        openable.addCategory(Intent.CATEGORY_OPENABLE);
        openable.addDataType("application/octet-stream");
        // The request the picker must serve travels inside the started intent as EXTRA_INTENT, not
        // as the started intent itself.
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // IntentFilter.match gives a negative code on a mismatch, so >= 0 means accepted; false
        // makes it use the intent's own type instead of asking the content resolver.
        assertTrue("a file picker can serve the request", openable.match(main.getContentResolver(), get, false, "pick") >= 0);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void importsMtz() throws Exception {
        // The inner dot is deliberate: only the .mtz suffix may be dropped, so the project folder
        // must be Dark.v2, not Dark.
        File archive = mtz("Dark.v2.mtz");
        MainActivity main = main();
        main.findViewById(R.id.selector).performClick();
        pick(main, archive);
        // The count is waited for, not asserted at once, because the list is not yet updated when
        // pick returns.
        await(() -> main.adapter.getCount() == 1);
        assertTrue(new File(STR.PROJECT_DIR, "Dark.v2/icons/res/a.png").isFile());

        // Importing the same archive again opens a dialog; its positive button keeps both, and the
        // second one lands in Dark.v2_copy.
        main.findViewById(R.id.selector).performClick();
        pick(main, archive);
        click(DialogInterface.BUTTON_POSITIVE);
        await(() -> main.adapter.getCount() == 2);
        assertTrue(new File(STR.PROJECT_DIR, "Dark.v2_copy/description.xml").isFile());

        // A plain text file gets the refusal toast right after pick, with no waiting, and it is
        // never unpacked.
        File text = new File(STR.TEMP_DIR, "notes.txt");
        FileUtils.write(text, "x", StandardCharsets.UTF_8);
        main.findViewById(R.id.selector).performClick();
        pick(main, text);
        assertEquals("That's not MTZ file. Select other", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packsProject() throws Exception {
        // project comes from AppTest; the extra icons/a.txt gives the packed archive a known file
        // whose first byte can be checked.
        FileUtils.write(new File(project("Alpha"), "icons/a.txt"), "a", StandardCharsets.UTF_8);
        MainActivity main = main();
        // The old adapter is kept so that the end of packing can be detected: MainActivity
        // installs a new adapter object once it is done.
        ProjectAdapter before = main.adapter;
        // Position 1 is the first project, as in deletesProjectOnYesOnly, where two projects sit
        // at positions 1 and 2.
        popup(main, 1, R.id.menucompile);
        // The output name is MyThemer.mtz even though the project is Alpha.
        File packed = new File(STR.OUTPUT_DIR, "MyThemer.mtz");
        await(() -> main.adapter != before);
        try (ZipFile zip = new ZipFile(packed)) {
            assertTrue(zip.getEntry("description.xml") != null);
            // read() returns the first stored byte, so 'a' shows that the content was packed and
            // not just an empty entry.
            assertEquals('a', zip.getInputStream(zip.getEntry("icons/a.txt")).read());
        }
    }

    @Test
    public void deletesProjectOnYesOnly() {
        File alpha = project("Alpha");
        project("Beta");
        MainActivity main = main();
        // The test does not fix the order of the two projects, so it looks up whether Alpha sits
        // at position 1 or 2.
        int pos = ((ProjectData) main.listview.getItemAtPosition(1)).getTitle().equals("Alpha") ? 1 : 2;
        popup(main, pos, R.id.menudelete);
        // The negative button must leave the folder in place; the menu is opened again because the
        // dialog has closed.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(alpha.exists());
        popup(main, pos, R.id.menudelete);
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(alpha.exists());
        // Only Beta is left.
        assertEquals(1, main.adapter.getCount());
    }

    @Test
    public void clearsAll() {
        project("Alpha");
        MainActivity main = main();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.deleteall));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, main.adapter.getCount());
        // Clear all empties the project folder but keeps it, while the temp folder is removed
        // entirely.
        assertTrue(new File(STR.PROJECT_DIR).isDirectory());
        assertFalse(new File(STR.TEMP_DIR).exists());
    }

    /** Fills the editor that main started with the fields given, saves, and hands its result back. */
    private static void edit(MainActivity main, int request, String... fields) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        // setup() runs create, start and resume, so the editor's views exist before they are
        // filled.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started.intent).setup().get();
        // The fields map onto these ids by index (title, designer, author, version, UI version,
        // description), so fewer arguments fill only the first ids.
        int[] ids = {R.id.ettitle, R.id.etdesigner, R.id.etauthor, R.id.etversion, R.id.etuiversion, R.id.etdesc};
        for (int i = 0; i < fields.length; i++) {
            // null keeps the text the editor already shows, which is how editsDescription leaves
            // the other fields untouched.
            if (fields[i] != null) {
                ((EditText) editor.findViewById(ids[i])).setText(fields[i]);
            }
        }
        editor.findViewById(R.id.btnsave).performClick();
        // isFinishing shows that save accepted the input and closed the editor; its result code
        // and intent are then delivered to main as Android would.
        assertTrue(editor.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void createsProject() throws Exception {
        MainActivity main = main();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.newproject));
        // 555 is the request code for a new project; editing uses 666.
        edit(main, 555, "Sky", "Me", "You", "2", "10", "blue");
        // The project folder is named after the title, Sky.
        String xml = FileUtils.readFileToString(new File(STR.PROJECT_DIR, "Sky/description.xml"), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<title>Sky</title>") && xml.contains("<description>blue</description>"));
        assertEquals(1, main.adapter.getCount());
    }

    @Test
    public void editsDescription() throws Exception {
        File alpha = project("Alpha");
        MainActivity main = main();
        popup(main, 1, R.id.menuedit);
        edit(main, 666, null, "Them", null, null, null, "red & gold");
        String xml = FileUtils.readFileToString(new File(alpha, "description.xml"), StandardCharsets.UTF_8);
        // Author A was not typed but survives from the existing description, which shows that
        // untouched fields are rewritten as they were.
        assertTrue(xml.contains("<designer>Them</designer>") && xml.contains("<author>A</author>"));
        // The list item must show the ampersand as typed, not escaped.
        assertEquals("red & gold", ((ProjectData) main.listview.getItemAtPosition(1)).getDesc());
    }
}
