/*
 * Adapts AsyncTask to a TaskCallback: the pre-execute, progress and post-execute steps run on the
 * main thread, while doInBackground runs on a worker and gets only the first string passed to
 * execute.
 */
package com.iflytek.mea.vbgvideo.util.task;

import android.os.AsyncTask;

import com.iflytek.mea.vbgvideo.callback.TaskCallback;

/**
 * Runs a TaskCallback's work off the main thread and its other steps on it.
 */
public class BackgroundTask extends AsyncTask<String, Integer, String> {
    private final TaskCallback callback;

    public BackgroundTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Executing with no arguments hands the callback null.
        return callback.doInBackground(params.length > 0 ? params[0] : null);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onPostExecute();
    }
}
