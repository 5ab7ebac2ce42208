/*
 * Builds the description.xml text as one string, for Desc.SaveDesc to write: a theme root holding
 * six child elements in a fixed order, each value escaped.
 */
package sid.soepic.mythemer.mtz;

import android.text.TextUtils;

/**
 * Writes the text of a theme's description.xml.
 */
public class Info {

    /** A theme element with one element per tag; the values are escaped for XML. */
    public static String setInfo(String title, String designer, String author, String version, String uiVersion, String description) {
        String[] tags = {MTZ.TAGTITLE, MTZ.TAGDESIGNER, MTZ.TAGAUTHOR, MTZ.TAGVERSION, MTZ.TAGUIVERSION, MTZ.TAGDESC};
        String[] values = {title, designer, author, version, uiVersion, description};
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<theme>\n");
        for (int i = 0; i < tags.length; i++) {
            // Escaping keeps values that contain markup characters parseable by Desc.getDesc: "A &
            // B" is written as "A &amp; B" and read back as "A & B".
            xml.append("    <").append(tags[i]).append('>').append(TextUtils.htmlEncode(values[i]))
                    .append("</").append(tags[i]).append(">\n");
        }
        return xml.append("</theme>\n").toString();
    }
}
