/*
 * Steps of a background task: pre-execute, background work on a string, progress updates, then
 * post-execute.
 */
package com.iflytek.mea.vbgvideo.callback;

public interface TaskCallback {
    String doInBackground(String data);

    void onPostExecute();

    void onPreExecute();

    void onProgressUpdate(int progress);
}
