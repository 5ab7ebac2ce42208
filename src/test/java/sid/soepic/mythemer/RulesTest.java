/*
 * Tests helpers with no activity involved. Desc.SaveDesc writes a description and Desc.getDesc
 * reads it back unchanged, even with XML special characters and non-ASCII text. A folder that does
 * not exist makes both fail. Utils.getReadableSize formats byte counts.
 */
package sid.soepic.mythemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.File;

import sid.soepic.mythemer.mtz.Desc;
import sid.soepic.mythemer.mtz.Info;
import sid.soepic.mythemer.utils.STR;
import sid.soepic.mythemer.utils.Utils;

public class RulesTest extends AppTest {

    @Test
    public void descriptionReadsBackAsWritten() throws Exception {
        File dir = new File(STR.PROJECT_DIR, "Odd");
        dir.mkdirs();
        // Holds &, <, > and both kinds of quote, so a missing escape on save or unescape on read
        // changes the text and fails the check.
        String desc = "Tom & Jerry <b>\"x\" 'y'";
        assertEquals(true, Desc.SaveDesc(dir.getPath(), Info.setInfo("T<1>", "a&b", "Ä", "1", "1.0", desc)));
        ProjectData data = Desc.getDesc(dir + "/description.xml");
        assertEquals("T<1>", data.getTitle());
        assertEquals("a&b", data.getDesigner());
        assertEquals("Ä", data.getAuthor());
        assertEquals(desc, data.getDesc());
        // getURIData is the project folder, not the path of the xml file.
        assertEquals(dir.getPath(), data.getURIData());
        // A missing folder makes getDesc throw and SaveDesc return false; SaveDesc does not create
        // the folder.
        assertThrows(Exception.class, () -> Desc.getDesc(STR.PROJECT_DIR + "/none/description.xml"));
        assertEquals(false, Desc.SaveDesc(STR.PROJECT_DIR + "/none", "x"));
    }

    @Test
    public void readableSizes() {
        // Below 1024 a count stays in bytes; above that it gets one decimal, so 1536/1024 gives
        // 1.5 KB and 2097152 gives 2.0 MB.
        assertEquals("1023 B", Utils.getReadableSize(1023));
        assertEquals("1.5 KB", Utils.getReadableSize(1536));
        assertEquals("2.0 MB", Utils.getReadableSize(2 * 1024 * 1024));
    }
}
