// Stand-in for XUpdate's com.xuexiang.xupdate.service.OnFileDownloadListener (called on the main thread).
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress is 0..1; total is the file size in bytes (-1 if unknown). */
    void onProgress(float progress, long total);

    /** Returning true lets the updater open the installer for the file. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
