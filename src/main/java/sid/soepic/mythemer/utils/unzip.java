/*
 * Extracts a zip archive in the background with a ZipInputStream, recreating entry paths under the
 * target folder, and then calls its onFinish.
 */
package sid.soepic.mythemer.utils;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class unzip {

    /** Extracts every entry of a zip archive (an .mtz) into a folder, subfolders included. */
    public static class UnzipTask extends Task.FinishTask {
        private final File archive;
        private final String folder;

        public UnzipTask(Context context, onFinish listener, File archive, String folder) {
            super(listener);
            this.archive = archive;
            this.folder = folder;
        }

        @Override
        protected void work() throws IOException {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
                // Each read of the stream returns only the current entry's bytes, so entries are
                // handled strictly one after another.
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File out = new File(folder, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        // copyToFile leaves the zip stream open for the next entry and creates
                        // missing parent folders, so archives without directory entries still
                        // extract.
                        FileUtils.copyToFile(in, out);
                    }
                }
            }
        }
    }
}
