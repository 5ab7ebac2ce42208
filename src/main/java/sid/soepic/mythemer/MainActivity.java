/*
 * Main screen that lists theme projects, each one a folder under the project directory that holds
 * a description.xml. getList rebuilds the list from those folders. It runs again after each
 * change: editor results (555 for a new project, 666 for an edit), imports of picked .mtz files
 * through the unzip task, packing, deletes and clearing. Background tasks are given this activity
 * as their onFinish listener, so they refresh the list through onFinishTask when they end. On
 * first launch a tap-target tutorial points at the picker button, and a shared preference flag
 * stops it from showing again.
 */
package sid.soepic.mythemer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import sid.soepic.mythemer.explore.Explorer;
import sid.soepic.mythemer.mtz.Desc;
import sid.soepic.mythemer.mtz.Info;
import sid.soepic.mythemer.mtz.MTZ;
import sid.soepic.mythemer.utils.ParallaxScollListView;
import sid.soepic.mythemer.utils.STR;
import sid.soepic.mythemer.utils.Utils;
import sid.soepic.mythemer.utils.onFinish;
import sid.soepic.mythemer.utils.unzip;
import sid.soepic.mythemer.utils.zip;

/**
 * Implementing onFinish lets UnzipTask and PackMTZ, which receive this activity as listener, call
 * back into onFinishTask.
 */
public class MainActivity extends AppCompatActivity implements onFinish {
   /**
    * A new adapter is built on every getList call; the old one is dropped rather than updated.
    */
   ProjectAdapter adapter;
   private int ID;
   /**
    * The list carries a header view at position 0, so list positions are one ahead of adapter
    * rows.
    */
   public ParallaxScollListView listview;
   private AdView mAdView;
   private String URIDATA = "";

   /**
    * The target is not cancelable, so the user has to tap the picker button to dismiss it. That
    * tap clears the "is_first_time" flag, so onCreate skips the tutorial on later launches.
    */
   public void showTut() {
      TapTargetView.showFor(this, TapTarget.forView(this.findViewById(R.id.selector), "Choose Theme", "Select downloaded .mtz from here").cancelable(false).drawShadow(true).descriptionTextColor(R.color.colorPrimaryDark).textColor(R.color.white).targetCircleColor(R.color.colorPrimaryDark).tintTarget(false), new TapTargetView.Listener() {

         @Override
         public void onTargetClick(TapTargetView view) {
            super.onTargetClick(view);
            SharedPreferences pref = getSharedPreferences("themer", MODE_PRIVATE);
            // The flag is only written while it is still true; commit writes synchronously before
            // the click handling goes on.
            if (pref.getBoolean("is_first_time", true)) {
               Log.d("TAG", "FIRST TIME");
               pref.edit().putBoolean("is_first_time", false).commit();
            }

         }
      });
   }

   /**
    * The project name is the file name minus its last extension. For example, "Cool.theme.mtz"
    * gives "Cool.theme". A name without any dot is ignored and nothing happens. If a folder of
    * that name exists, the user chooses between Cancel, which does nothing, and unpacking into
    * "<name>_copy".
    */
   private void dounzipstuffhere(String path) {
      File input = new File(path);
      int lastdot = input.getName().lastIndexOf(".");
      if (lastdot != -1) {
         final String name = input.getName().substring(0, lastdot);
         if (cekProjectName(name)) {
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
            dialog.setTitle("Existing File");
            dialog.setMessage("This \"" + name + "\" already exist. what u gonna do?");
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface p1, int p2) {
               }});
            dialog.setPositiveButton("Doesn't Matter", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface p1, int p2) {
                  // The activity is passed both as context and as the onFinish listener, so the
                  // list refreshes once unpacking ends.
                  new unzip.UnzipTask(MainActivity.this, MainActivity.this, input, STR.PROJECT_DIR + "/" + name + "_copy").execute();
               }

            });
            dialog.show();
         } else {
            new unzip.UnzipTask(this, this, input, STR.PROJECT_DIR + "/" + name).execute();
         }
      }
   }

   /**
    * This is an exact, case-sensitive match against the names of every entry in the project
    * directory, files as well as folders.
    */
   private boolean cekProjectName(String name) {

      File[] files = new File(STR.PROJECT_DIR).listFiles();
      final ArrayList<String> names = new ArrayList<String>();
      for (File dir : files) {
         names.add(dir.getName());
      }
      return names.contains(name);
   }

   /**
    * The project directory is created if it is absent, so a first run or a cleared state gives an
    * empty list. Each entry's description.xml is parsed by Desc.getDesc. Entries whose description
    * cannot be read, such as plain files or folders without one, are logged and left out. Row
    * order follows listFiles, which guarantees none.
    */
   private void getList() {
      File dirProject = new File(STR.PROJECT_DIR);
      if (!dirProject.exists()) {
         dirProject.mkdirs();
      }
      File[] files = new File(STR.PROJECT_DIR).listFiles();
      List<ProjectData> projectData = new ArrayList<ProjectData>();
      for (File dir : files) {
         String uri = dir + "/description.xml";

         try {
            ProjectData pd = Desc.getDesc(uri);
            projectData.add(pd);

         } catch (Exception e) {
            Log.e("HI", "HELLO");
         }
      }

      // The adapter gets the application context, not the activity.
      adapter = new ProjectAdapter(this.getApplicationContext(), projectData);
      this.listview.setAdapter(adapter);
   }


   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Every result that is not RESULT_OK is dropped, including a back press in the editor or
      // picker.
      if (resultCode != RESULT_OK) {
         return;
      }
      // Edit result: the bundle carries the existing folder path under "URIDATA", so the
      // description is rewritten in place.
      if (requestCode == 666) {
         ProjectData project = ProjectData.BundletoProjectData(data.getBundleExtra("result"));

         // The list is only refreshed when SaveDesc reports success.
         if (Desc.SaveDesc(project.getURIData(), Info.setInfo(project.getTitle(), project.getDesigner(), project.getAuthor(), project.getVersi(), project.getUIVersi(), project.getDesc()).toString())) {
            getList();
         }
      } else if (requestCode == 555) {
         ProjectData project = ProjectData.BundletoProjectData(data.getBundleExtra("result"));
         // The title is used as the folder name. A title equal to an existing project is refused,
         // so that project's description.xml is kept.
         String path = STR.PROJECT_DIR + "/" + project.getTitle();
         File sdirsave = new File(path);
         // The check is on description.xml and not on the folder. A folder that exists without a
         // description is reused, and its description is written there.
         if (new File(sdirsave, "description.xml").exists()) {
            Toast.makeText(this.getApplicationContext(), "Project already exists", Toast.LENGTH_LONG).show();
            return;
         }
         if (!sdirsave.exists()) {
            sdirsave.mkdirs();
         }
         // The path is set only after the folder is created, because the bundle from the editor
         // gives no folder for a new project.
         project.setURIData(path);
         if (Desc.SaveDesc(project.getURIData(), Info.setInfo(project.getTitle(), project.getDesigner(), project.getAuthor(), project.getVersi(), project.getUIVersi(), project.getDesc()).toString())) {
            getList();
         }
      } else if (requestCode == 777) {
         // fileURI is the raw path part of the content URI. path is the filesystem path that
         // Utils.getPath resolves. If resolving throws, path stays "". File("") then has an empty
         // name, fails the mtz check and shows the toast.
         String fileURI = data.getData().getPath();
         String path = "";
         try {
            path = Utils.getPath(getApplicationContext(), data.getData());
         } catch (URISyntaxException e) {
            e.printStackTrace();
         }
         File mfile = new File(path);
         // The test is on the "mtz" suffix without a dot, so both "a.mtz" and "amtz" pass.
         if (mfile.getName().endsWith("mtz")) {
            Log.e("MTZ", path);
            Info.setInfo(fileURI, "My Themer", "Alex Morgan", "1", "1.0", "Theme Edied by My Themer");

            dounzipstuffhere(path);
         } else {
            Toast.makeText(this.getApplicationContext(), "That's not MTZ file. Select other", Toast.LENGTH_LONG).show();
         }
      }
   }

   @Override
   public void onFinishTask() {
      getList();
   }


   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.mainmenu, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      switch (item.getItemId()) {
         case R.id.exitapp:
            android.support.v7.app.AlertDialog.Builder exitDialog = new android.support.v7.app.AlertDialog.Builder(this);

            exitDialog.setTitle("Exit");
            exitDialog.setMessage("Do you really want to Exit?");
            exitDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface p1, int p2) {

                  finish();
               }
            });
            exitDialog.setNegativeButton("Rate this App", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface p1, int p2) {
                  // The store app's scheme is tried first. The flags keep the store out of this
                  // app's back stack and open it as its own document and task.
                  Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                  Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                  goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                      Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                      Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                  try {
                     startActivity(goToMarket);
                  } catch (ActivityNotFoundException e) {
                     startActivity(new Intent(Intent.ACTION_VIEW,
                           Uri.parse("http://play.google.com/store/details?id=" + getApplicationContext().getPackageName())));

                  }
               }
            });
            exitDialog.create().show();
            break;
         case R.id.newproject:
            // Without a "data" extra the editor starts blank; its result comes back under 555.
            startActivityForResult(new Intent(this, EditorActivity.class), 555);
            break;
         case R.id.deleteall:
            android.support.v7.app.AlertDialog.Builder clearDialog = new android.support.v7.app.AlertDialog.Builder(this);
            clearDialog.setTitle("Clear all Themes?");
            clearDialog.setMessage("This will clear all your themes and its data.Do you want to delete all themes?");
            // Output, temp and project directories are each deleted in their own try, so a failure
            // on one does not skip the rest. getList then recreates an empty project directory.
            clearDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface p1, int p2) {
                  try {
                     org.apache.commons.io.FileUtils.deleteDirectory(new File(STR.OUTPUT_DIR));
                  } catch (IOException g) {
                     g.printStackTrace();
                  }
                  try {
                     org.apache.commons.io.FileUtils.deleteDirectory(new File(STR.TEMP_DIR));
                  } catch (IOException g) {
                     g.printStackTrace();
                  }
                  try {
                     org.apache.commons.io.FileUtils.deleteDirectory(new File(STR.PROJECT_DIR));
                  } catch (IOException g) {
                     g.printStackTrace();
                  }
                  getList();

               }

            });
            clearDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface p1, int p2) {}

            });
            clearDialog.create().show();
            break;
         case R.id.info:
            android.support.v7.app.AlertDialog.Builder infoDialog = new android.support.v7.app.AlertDialog.Builder(this);
            infoDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface p1, int p2) {}

            });
            infoDialog.setTitle("Information");
            infoDialog.setMessage("Some Themes may not be applied fully/partially because they are corrupted.Try another theme if this problem occurs.");
            infoDialog.create().show();
            break;
         case R.id.share:
            // Plain text is sent to whichever app the user picks for ACTION_SEND.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                                "Download the latest My Themer to Apply 3rd Party MIUI Themes: https://play.google.com/store/apps/details?id=sid.soepic.mythemer");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            break;
         case R.id.rate:
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
               startActivity(goToMarket);
            } catch (ActivityNotFoundException ex) {
               startActivity(new Intent(Intent.ACTION_VIEW,
                     Uri.parse("http://play.google.com/store/details?id=" + getApplicationContext().getPackageName())));

            }

            break;
      }
      // The superclass result is returned for every item, handled or not.
      return super.onOptionsItemSelected(item);

   }


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before any findViewById below.
      setContentView(R.layout.hello);
      listview = findViewById(R.id.projectlist);
      SharedPreferences pref = getSharedPreferences("themer", MODE_PRIVATE);

      // The tutorial shows while the flag is still true, which is until the user taps its target.
      if (pref.getBoolean("is_first_time", true)) {
         Log.d("TAG", "FIRST TIME");
         showTut();
      }


      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

      zip.directory();
      // Ads are initialized before the banner's first load request.
      MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
      mAdView = findViewById(R.id.adView);
      mAdView.loadAd(new AdRequest.Builder().build());
      Button selector = findViewById(R.id.selector);
      selector.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View p1) {
            // Before picking, the output directory is cleared and the temp directory created. The
            // chooser accepts any file type; only the name check in onActivityResult (777) filters
            // for .mtz.
            try {
               org.apache.commons.io.FileUtils.deleteDirectory(new File(STR.OUTPUT_DIR));
            } catch (IOException g) {
               g.printStackTrace();
            }
            try {
               File tempDir = new File(STR.TEMP_DIR);
               if (!tempDir.exists()) {
                  tempDir.mkdirs();
               }

               Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
               intent.addCategory(Intent.CATEGORY_OPENABLE);
               intent.setType("*/*");
               startActivityForResult(Intent.createChooser(intent, "Pick MTZ file"), 777);
            } catch (android.content.ActivityNotFoundException ex) {
               Log.e("Choose Other", "Choose from internal file manager");

            }

         }
      });

      // The header's image becomes the parallax image, and the header is added before getList sets
      // the adapter. ListView on older Android versions requires that order for header views.
      View header = LayoutInflater.from(this).inflate(R.layout.header, null);

      this.listview.setParallaxImageView(header.findViewById(R.id.layout_header_image));

      this.listview.addHeaderView(header);

      getList();
      listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
            // Position 0 is the header, which gets no menu.
            if (pos != 0) {

               //Creating the instance of PopupMenu
               PopupMenu popup = new PopupMenu(MainActivity.this, view);
               //Inflating the Popup using xml file
               popup.getMenuInflater().inflate(R.menu.hello, popup.getMenu());

               //registering popup with OnMenuItemClickListener
               popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                  public boolean onMenuItemClick(MenuItem item) {
                     // getItemAtPosition goes through the list's header-aware adapter, so pos maps
                     // to the right ProjectData despite the header.
                     ProjectData datum = (ProjectData) listview.getItemAtPosition(pos);
                     switch (item.getItemId()) {
                        case R.id.menuexplore:
                           // Explorer gets the project as a bundle and returns no result, so the
                           // list is not refreshed afterwards.
                           startActivity(new Intent(MainActivity.this, Explorer.class).putExtra("data", datum.convertToBundle()));
                           return true;
                        case R.id.menuedit:
                           // The edited fields come back under 666 with the same "URIDATA" path.
                           startActivityForResult(new Intent(MainActivity.this, EditorActivity.class).putExtra("data", datum.convertToBundle()), 666);
                           return true;
                        case R.id.menucompile:
                           // Packing runs in the background and calls onFinishTask when done.
                           new MTZ.PackMTZ(MainActivity.this, MainActivity.this, datum).execute();
                           return true;

                        case R.id.menudelete:
                           // The folder path is captured now because the dialog's click runs
                           // later, after this handler has returned.
                           final String folder = datum.getURIData();

                           android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(MainActivity.this);
                           dialog.setTitle("Delete this Theme?");
                           dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

                              @Override
                              public void onClick(DialogInterface p1, int p2) {
                              }
                           });
                           dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                              @Override
                              public void onClick(DialogInterface p1, int p2) {
                                 // Output and temp directories are emptied before the project
                                 // folder itself goes. The list is then rebuilt, so the deleted
                                 // row disappears.
                                 try {
                                    org.apache.commons.io.FileUtils.deleteDirectory(new File(STR.OUTPUT_DIR));
                                 } catch (IOException g) {
                                    g.printStackTrace();
                                 }
                                 try {
                                    org.apache.commons.io.FileUtils.deleteDirectory(new File(STR.TEMP_DIR));
                                 } catch (IOException g) {
                                    g.printStackTrace();
                                 }

                                 Utils.deleteTheme(new File(folder));

                                 getList();
                              }
                           });
                           dialog.show();
                           return true;
                        default:
                           return false;
                     }
                  }
               });

               popup.show();//showing popup menu
            }
         }
      });
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // This runs on every regain of window focus, not only the first.
      if (hasFocus) {

         this.listview.setViewsBounds(2);
      }
   }


   @Override
   protected void onResume() {
      super.onResume();
      // onResume also runs right after onCreate, so on first start the banner is requested twice.
      mAdView = findViewById(R.id.adView);
      mAdView.loadAd(new AdRequest.Builder().build());
   }

   /**
    * Reads the installed version name and hands it, with this activity, to ForceUpdateAsync.
    */
   public void forceUpdate() {
      String currentVersion;
      PackageManager packageManager = this.getPackageManager();
      PackageInfo packageInfo = null;
      try {
         packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      currentVersion = packageInfo.versionName;
      new ForceUpdateAsync(currentVersion, this).execute();
   }
}
