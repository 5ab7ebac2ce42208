/*
 * Holds the six element names shared by description.xml parsing, the editor and the Bundle keys.
 * It also holds a background task that zips a project folder into the app's output folder and
 * tells its onFinish when done.
 */
package sid.soepic.mythemer.mtz;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import sid.soepic.mythemer.ProjectData;
import sid.soepic.mythemer.utils.STR;
import sid.soepic.mythemer.utils.Task;
import sid.soepic.mythemer.utils.onFinish;
import sid.soepic.mythemer.utils.zip;

/**
 * The element names of a theme's description.xml, which ProjectData also uses as Bundle keys, and
 * the packing of a project into an .mtz.
 */
public class MTZ {
    public static final String TAGTITLE = "title";
    public static final String TAGDESIGNER = "designer";
    public static final String TAGAUTHOR = "author";
    public static final String TAGVERSION = "version";
    public static final String TAGUIVERSION = "uiVersion";
    public static final String TAGDESC = "description";

    /** Packs the project's folder into STR.OUTPUT_DIR/MyThemer.mtz, its files at the root. */
    public static class PackMTZ extends Task.FinishTask {
        private final ProjectData project;

        public PackMTZ(Context context, onFinish listener, ProjectData project) {
            super(listener);
            this.project = project;
        }

        @Override
        protected void work() throws IOException {
            // The output name is fixed, so each pack replaces the previous MyThemer.mtz. A failure
            // here is logged by FinishTask, and the listener is still called.
            zip.zipFolder(new File(project.getURIData()), new File(STR.OUTPUT_DIR + "/MyThemer.mtz"));
        }
    }
}
