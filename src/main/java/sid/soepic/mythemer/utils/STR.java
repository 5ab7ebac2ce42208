/*
 * Absolute paths under external storage for projects, packed output and imports. They are fixed
 * when the class is first used, so later changes to the storage directory don't reach them.
 */
package sid.soepic.mythemer.utils;

import android.os.Environment;

/**
 * The app's folders on external storage: one folder per project, the packed output and a temp
 * folder for imports.
 */
public class STR {
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + "/MyThemer/Project";
    public static final String OUTPUT_DIR = Environment.getExternalStorageDirectory() + "/MyThemer/Output";
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory() + "/MyThemer/Temp";
}
