/* Stand-in for the fileselector library, which no registry serves: the user walks into a folder
   and gets it back as "upload", a File. */
package paul.arian.fileselector;

import android.widget.ListView;

import java.io.File;
import java.io.Serializable;

public class FolderSelectionActivity extends Browser {
    public FolderSelectionActivity() {
        super(ListView.CHOICE_MODE_NONE);
    }

    @Override
    boolean shows(File f) {
        return f.isDirectory() && !f.isHidden();
    }

    @Override
    Serializable result() {
        return dir;
    }
}
