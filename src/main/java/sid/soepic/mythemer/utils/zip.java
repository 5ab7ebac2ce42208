/*
 * Creates the app's folders and packs a folder tree into a zip by walking it recursively. Each
 * entry is named by its path relative to the packed folder.
 */
package sid.soepic.mythemer.utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class zip {

    /** Makes sure that the app's folders exist. */
    public static void directory() {
        new File(STR.PROJECT_DIR).mkdirs();
        new File(STR.OUTPUT_DIR).mkdirs();
        new File(STR.TEMP_DIR).mkdirs();
    }

    /** Packs what the folder holds into the archive, with the folder's content at its root. */
    public static void zipFolder(File folder, File archive) throws IOException {
        // An existing archive at this path is overwritten.
        archive.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            add(out, folder, "");
        }
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        for (File f : dir.listFiles()) {
            // Names build on the parent's: a folder icons holding a.txt gives the entries "icons/"
            // and "icons/a.txt", in the unsorted order listFiles returns.
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                add(out, f, name + "/");
            } else {
                out.putNextEntry(new ZipEntry(name));
                FileUtils.copyFile(f, out);
            }
            out.closeEntry();
        }
    }
}
