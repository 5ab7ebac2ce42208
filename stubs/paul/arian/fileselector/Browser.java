/* Stand-in for the fileselector library, which no registry serves: a plain browser of external
   storage. A tap on a folder enters it, Back climbs up, and the button returns what result() gives
   as the "upload" extra. */
package paul.arian.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

abstract class Browser extends Activity {
    final File top = Environment.getExternalStorageDirectory();
    final int choiceMode;
    File dir = top;
    File[] entries;
    ListView list;

    Browser(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    abstract boolean shows(File f);

    abstract Serializable result();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("Upload");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("upload", result()));
            finish();
        });
        list = new ListView(this);
        list.setChoiceMode(choiceMode);
        list.setOnItemClickListener((parent, view, pos, id) -> {
            if (entries[pos].isDirectory()) {
                show(entries[pos]);
            }
        });
        root.addView(done);
        root.addView(list);
        setContentView(root);
        show(dir);
    }

    void show(File folder) {
        dir = folder;
        entries = folder.listFiles(this::shows);
        if (entries == null) {
            entries = new File[0];
        }
        Arrays.sort(entries);
        String[] names = new String[entries.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries[i].getName() + (entries[i].isDirectory() ? "/" : "");
        }
        list.clearChoices();
        list.setAdapter(new ArrayAdapter<>(this, choiceMode == ListView.CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        if (dir.equals(top)) {
            super.onBackPressed();
        } else {
            show(dir.getParentFile());
        }
    }
}
