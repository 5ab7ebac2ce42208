/*
 * Fetches a web page off the UI thread and pulls a version string out of its HTML with a regular
 * expression. Back on the UI thread, it compares that string with the installed version the
 * constructor received, and may show a dialog whose Update button opens this package's store
 * listing. doInBackground hands onPostExecute either the found version or null.
 */
package sid.soepic.mythemer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version published on this package's store page and, where it differs from the
 * installed one, offers to update. The page's address is the "update_url" setting of the "themer"
 * preferences, the store's details page by default.
 */
public class ForceUpdateAsync extends AsyncTask<Void, Void, String> {
   /**
    * Captures the text after the softwareVersion tag up to the next '<', without surrounding
    * spaces: for <div itemprop="softwareVersion"> 9.9 </div> the group is "9.9".
    */
   private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]*?)\\s*<");
   private final String currentVersion;
   private final Context context;

   public ForceUpdateAsync(String currentVersion, Context context) {
      this.currentVersion = currentVersion;
      this.context = context;
   }

   @Override
   protected String doInBackground(Void... params) {
      String page = context.getSharedPreferences("themer", Context.MODE_PRIVATE).getString("update_url",
            "https://play.google.com/store/apps/details?id=" + context.getPackageName());
      try (InputStream in = new URL(page).openStream()) {
         Matcher m = VERSION.matcher(IOUtils.toString(in, StandardCharsets.UTF_8));
         return m.find() ? m.group(1) : null;
      } catch (Exception e) {
         // Any failure, from a malformed address to a network error, yields null, which
         // onPostExecute treats as nothing to offer.
         return null;
      }
   }

   @Override
   protected void onPostExecute(String latestVersion) {
      // This is plain string equality, so "1.0" against "1.0.0" counts as different and is
      // offered.
      if (latestVersion == null || latestVersion.equals(currentVersion)) {
         return;
      }
      new AlertDialog.Builder(context)
            .setTitle("Update available")
            .setMessage("Version " + latestVersion + " is out. Update now?")
            .setNegativeButton("Later", null)
            .setPositiveButton("Update", (dialog, which) -> {
               String id = context.getPackageName();
               Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
               // NO_HISTORY keeps the store screen out of the back stack once it is left;
               // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
               goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                     | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
               try {
                  context.startActivity(goToMarket);
               } catch (ActivityNotFoundException e) {
                  // Without an app for market: links, the same listing is opened over http by
                  // whatever handles web links.
                  context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/details?id=" + id)));
               }
            })
            .show();
   }
}
