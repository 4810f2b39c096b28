/*
 * Callback that receives a download request's URL, file name, id and ua fields.
 */
package app.core;

public interface DownloadTaskListener {
    void onDownloadTask(String url,String filename,String id,String ua_action,String ua_packageName);
}
