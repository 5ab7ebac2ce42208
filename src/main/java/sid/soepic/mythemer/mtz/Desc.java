/*
 * Parses a project's description.xml into a ProjectData, taking the first element of each tag name
 * found anywhere in the document, and uses the file's folder as the project location. It also
 * writes such a file back as UTF-8 text, which matches the encoding that Info declares.
 */
package sid.soepic.mythemer.mtz;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import sid.soepic.mythemer.ProjectData;

/**
 * Reads and writes a project's description.xml.
 */
public class Desc {

    /** The project whose description.xml this is; throws when it is missing or unreadable. */
    public static ProjectData getDesc(String path) throws Exception {
        File file = new File(path);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        ProjectData data = new ProjectData();
        data.setTitle(text(doc, MTZ.TAGTITLE));
        data.setDesigner(text(doc, MTZ.TAGDESIGNER));
        data.setAuthor(text(doc, MTZ.TAGAUTHOR));
        data.setVersi(text(doc, MTZ.TAGVERSION));
        data.setUIVersi(text(doc, MTZ.TAGUIVERSION));
        data.setDesc(text(doc, MTZ.TAGDESC));
        data.setURIData(file.getParent());
        return data;
    }

    private static String text(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        // A missing tag gives "" rather than null. Of duplicate tags only the first counts, and
        // its text includes that of any nested elements.
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    /** Writes folder/description.xml; true when written. */
    public static boolean SaveDesc(String folder, String xml) {
        try {
            // Any existing file is replaced; a missing folder or a write error ends in false.
            Files.write(new File(folder, "description.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
