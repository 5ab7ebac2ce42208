/*
 * Provides an AsyncTask base whose subclasses supply work() for the background thread, and whose
 * onPostExecute calls the onFinish given to the constructor. Two copy tasks are built on it.
 * Callers create a task with a listener and execute it; the listener call is the only sign that
 * the work ended.
 */
package sid.soepic.mythemer.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * File tasks that run in the background and tell their onFinish when they end.
 */
public class Task {

    /**
     * Runs work() off the UI thread, then calls onFinishTask() on the UI thread, also after a
     * failure, so the caller reloads whatever is on disk.
     */
    public abstract static class FinishTask extends AsyncTask<Void, Void, Void> {
        private final onFinish listener;

        protected FinishTask(onFinish listener) {
            this.listener = listener;
        }

        protected abstract void work() throws IOException;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An IOException is logged and swallowed, so callers never see an error, only the
                // later onFinishTask call.
                work();
            } catch (IOException e) {
                Log.e("Task", "failed", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listener.onFinishTask();
        }
    }

    /** Copies each file into the folder. */
    public static class CopyAllTask extends FinishTask {
        private final ArrayList<File> files;
        private final File folder;

        public CopyAllTask(Context context, onFinish listener, ArrayList<File> files, File folder) {
            super(listener);
            this.files = files;
            this.folder = folder;
        }

        @Override
        protected void work() throws IOException {
            // Stops at the first file that fails, and files copied before it stay in the folder; a
            // file of the same name already there is overwritten.
            for (File f : files) {
                FileUtils.copyFileToDirectory(f, folder);
            }
        }
    }

    /** Copies a folder with all it holds to another path. */
    public static class CopyFolderTask extends FinishTask {
        private final File from;
        private final File to;

        public CopyFolderTask(Context context, onFinish listener, File from, File to) {
            super(listener);
            this.from = from;
            this.to = to;
        }

        @Override
        protected void work() throws IOException {
            // An existing target is merged into, with files from the source replacing same-named
            // ones; a missing target is created.
            FileUtils.copyDirectory(from, to);
        }
    }
}
