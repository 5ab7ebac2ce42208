/*
 * Browses a project's folder tree on device storage, rooted at the path from the ProjectData
 * passed in the launching intent, and lets the user create, delete, rename and import files.
 * getDir is the single refresh point: it records curPath, rebuilds the breadcrumb row through
 * getPathArray and replaces the list adapter, and every action reloads through it afterwards.
 * Long-pressing a folder descends into it, Back climbs to the parent until root is reached, and
 * tapping an entry opens the delete/rename menu. Imports go through picker activities whose
 * results start copy tasks that write into curPath, with this activity passed in as their onFinish
 * callback.
 */
package sid.soepic.mythemer.explore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import paul.arian.fileselector.FileSelectionActivity;
import paul.arian.fileselector.FolderSelectionActivity;

import sid.soepic.mythemer.ProjectData;
import sid.soepic.mythemer.R;
import sid.soepic.mythemer.utils.Task;
import sid.soepic.mythemer.utils.Utils;
import sid.soepic.mythemer.utils.onFinish;

public class Explorer extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, onFinish {

    PathAdapter adapter;
    HorizontalListView hlist;
    ArrayList<PathData> pd;
    ListView lv;
    /**
     * Directory currently shown; every new folder, rename, import and reload targets it.
     */
    private String curPath;
    /**
     * Project root taken from getURIData; Back leaves the activity only when curPath equals it
     * exactly as a string.
     */
    private String root;
    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private int IMPORTFILE = 1;
    private int IMPORTFOLDER = 2;
    ProjectData data;
    /**
     * Suggestions for the new-folder dialog's autocomplete; the user can still type any other
     * name.
     */
    String folder[] = {
            "com.android.contacts",
            "com.android.deskclock",
            "com.android.fileexplorer",
            "com.android.mms",
            "com.android.packageinstaller",
            "com.android.phone",
            "com.android.providers.downloads.ui",
            "com.android.settings",
            "com.android.systemui",
            "com.android.thememanager",
            "com.android.updater",
            "com.lbe.security.miui",
            "com.miui.antispam",
            "com.miui.backup",
            "com.miui.home",
            "com.miui.player",
            "com.miui.securitycenter",
            "com.miui.yellowpage",
            "com.wali.miui.networkassistant",
            "com.xiaomi.market",
            "framework-miui-res",
            "framework-res",
            "icons",
            "fancy_icons",
            "res",
            "drawable-hdpi",
            "drawable-mdpi",
            "drawable",
            "drawable-xhdpi",
            "drawable-xxhdpi",
            "drawable-xxxhdpi",
            "preview",
            "wallpaper"
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.foldermenu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns early here, so no copy starts.
        if(resultCode != RESULT_OK)
            return;
        if(requestCode == IMPORTFILE){
            // The file picker's "upload" extra is cast to an ArrayList of File, and each selected
            // file is copied into curPath.
            new Task.CopyAllTask(this, this, (ArrayList<File>) data.getSerializableExtra("upload"), new File(curPath)).execute();
        }else if(requestCode == IMPORTFOLDER){
            // The folder picker's "upload" extra is read as a path through toString. The folder is
            // copied to a child of curPath with the same name, so picking /x/icons while viewing
            // /p copies it to /p/icons.
            String  fol_dir = data.getSerializableExtra("upload").toString();
            new Task.CopyFolderTask(this, this, new File(fol_dir), new File(curPath+'/'+new File(fol_dir).getName())).execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.fldrcreatenewfolder:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Create New Folder Here");
                final AutoCompleteTextView input = new AutoCompleteTextView(this);
                input.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, folder));
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is appended to curPath as is, so a name with slashes such
                        // as res/drawable stands for nested folders, which mkdirs creates
                        // together.
                        File newFolder = new File(curPath+"/"+input.getText().toString());
                        if(newFolder.exists()){
                            Toast.makeText(Explorer.this, "This folder already exists.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        newFolder.mkdirs();
                        getDir(curPath);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
            case R.id.fldrimportfile:
                startActivityForResult(new Intent(getBaseContext(), FileSelectionActivity.class), IMPORTFILE);
                break;
            case R.id.fldrimportfolder:
                startActivityForResult(new Intent(getBaseContext(), FolderSelectionActivity.class), IMPORTFOLDER);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Project data is decoded before super.onCreate; root comes from it, and getDir(root)
        // fills the first listing.
        data = ProjectData.BundletoProjectData(getIntent().getBundleExtra("data"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer);
        hlist = findViewById(R.id.pathnamelist);
        lv = findViewById(R.id.explist);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        root = data.getURIData();
        getDir(root);
    }

    /**
     * Sets curPath before anything else, so the breadcrumb, Back and later reloads all use it. A dir
     * that can't be listed shows as empty. Entries keep listFiles order and are not sorted.
     */
    void getDir(String dir) {
        // This local list hides the ProjectData field of the same name inside this method.
        ArrayList<FileData> data = new ArrayList<FileData>();
        curPath = dir;
        getPathArray(dir);
        File[] files = new File(dir).listFiles();
        if (files == null) {
            files = new File[0];
        }
        for (File f : files) {
            FileData lvi = new FileData();
            lvi.setIsdirectory(f.isDirectory());
            // Hidden or unreadable entries are left out of the list
            if (f.isHidden() || !f.canRead()){
            }else{
                lvi.setDirfile(f.getPath());
                lvi.setNamafile(f.getName());
                data.add(lvi);
            }
        }
        // A fresh adapter on each call replaces the whole list, and this is how every refresh
        // takes effect.
        lv.setAdapter(new ExplorerAdapter(this, data));
    }



    /**
     * Builds the breadcrumbs by stripping root from the path and splitting the rest on "/", with
     * each crumb set to root joined with one segment. For root /a and dir /a/b, the rest is /b,
     * which splits into an empty string and b, giving crumb /a/ named a and crumb /a/b named b. At
     * root itself, a single crumb for root remains.
     */
    private void getPathArray(String s) {
        pd = new ArrayList<PathData>();
        s = s.replace(root, "");
        String[] parts = s.split("/");
        for (String d : parts) {
            PathData crumb = new PathData();
            crumb.setPathDir(root + "/" + d);
            crumb.setPathName(new File(root + "/" + d).getName());
            pd.add(crumb);
        }
        adapter = new PathAdapter(this, pd);
        hlist.setAdapter(adapter);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long arg3) {
        // Long press opens only folders that can be read; files are handled by the tap menu.
        FileData result = (FileData) lv.getItemAtPosition(pos);
        File f = new File(result.getDirfile());
        if (f.isDirectory() && f.canRead()) {
            getDir(result.getDirfile());
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Log.e("CURRENT", curPath);
        Log.e("ROOT", root);
        // At root the default Back runs and closes the explorer; below root the parent directory
        // is listed instead.
        if (curPath.equals(root)) {
            super.onBackPressed();
        } else {
            getDir(new File(curPath).getParent());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
        // Tapping any entry, file or folder, offers Delete or Rename; which is 0 or 1, following
        // the order of the items array.
        FileData result = (FileData) lv.getItemAtPosition(pos);
        final File f = new File(result.getDirfile());
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Edit");
        b.setItems(new String[]{"Delete", "Rename"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        // Removal goes through Utils.deleteTheme, and then the listing reloads.
                        Utils.deleteTheme(f);
                        getDir(curPath);
                        break;
                    case 1:
                        AlertDialog.Builder b = new AlertDialog.Builder(Explorer.this);
                        b.setTitle("Enter new name");
                        final EditText input = new EditText(Explorer.this);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        b.setView(input);
                        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The new name is placed in the same parent folder; if that target
                                // already exists, a toast is shown and nothing changes.
                                File r = new File(f.getParent()+"/"+ input.getText().toString());
                                if(r.exists()){
                                    Toast.makeText(Explorer.this, "The name already exist", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                f.renameTo(r);
                                getDir(curPath);
                            }
                        });
                        b.show();
                        break;
                }
            }
        });
        b.create().show();

    }

    @Override
    public void onFinishTask() {
        getDir(curPath);
    }
}
