/*
 * Holds a task that writes a bitmap to a file as PNG on a worker thread and returns whether it
 * worked.
 */
package com.iflytek.mea.vbgvideo.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WxUtils {

    /**
     * Saves the bitmap as a PNG file at the path given to execute, off the main thread.
     */
    public static class BitmapSaveTask extends AsyncTask<String, Void, Boolean> {
        private final Bitmap bitmap;

        public BitmapSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            // Only the first path is used; executing with none throws here.
            File file = new File(paths[0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality 100 has no effect; an existing file is
                // overwritten, and an open or write failure returns false.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.d("BitmapSaveTask", "save failed: " + e.getMessage());
                return false;
            }
        }
    }
}
