/* Stand-in for the fileselector library, which no registry serves: the user ticks files and gets
   them back as "upload", an ArrayList<File>. */
package paul.arian.fileselector;

import android.widget.ListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class FileSelectionActivity extends Browser {
    public FileSelectionActivity() {
        super(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    boolean shows(File f) {
        return !f.isHidden();
    }

    @Override
    Serializable result() {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            if (list.isItemChecked(i) && entries[i].isFile()) {
                files.add(entries[i]);
            }
        }
        return files;
    }
}
