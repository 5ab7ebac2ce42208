/*
 * Shows a project's six description values in text fields, filled from the intent's "data" bundle
 * when present. Saving writes the edited text back into that same bundle, passes it through
 * ProjectData, and returns the converted bundle as the "result" extra with RESULT_OK before
 * finishing.
 */
package sid.soepic.mythemer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import sid.soepic.mythemer.mtz.MTZ;

/**
 * Edits the six description values of a project. It opens filled from a "data" bundle when it has
 * one and returns the values as "result", keeping URIDATA as it came.
 */
public class EditorActivity extends AppCompatActivity {
   /**
    * TAGS and FIELDS pair up by index, so the i-th key fills and reads the i-th EditText; both
    * arrays must keep the same length and order.
    */
   private static final String[] TAGS = {MTZ.TAGTITLE, MTZ.TAGDESIGNER, MTZ.TAGAUTHOR, MTZ.TAGVERSION, MTZ.TAGUIVERSION, MTZ.TAGDESC};
   private static final int[] FIELDS = {R.id.ettitle, R.id.etdesigner, R.id.etauthor, R.id.etversion, R.id.etuiversion, R.id.etdesc};

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.editor);
      Bundle data = getIntent().getBundleExtra("data");
      // Writing into the incoming bundle, not a fresh one, is what carries its keys beyond these
      // six through to the result.
      final Bundle result = data == null ? new Bundle() : data;
      for (int i = 0; i < TAGS.length; i++) {
         ((EditText) findViewById(FIELDS[i])).setText(result.getString(TAGS[i]));
      }
      findViewById(R.id.btnsave).setOnClickListener(v -> {
         for (int i = 0; i < TAGS.length; i++) {
            result.putString(TAGS[i], ((EditText) findViewById(FIELDS[i])).getText().toString());
         }
         ProjectData project = ProjectData.BundletoProjectData(result);
         setResult(RESULT_OK, new Intent().putExtra("result", project.convertToBundle()));
         finish();
      });
   }
}
