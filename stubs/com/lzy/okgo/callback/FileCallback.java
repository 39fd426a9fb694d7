package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Stand-in for OkGo's FileCallback (com.lzy.okgo.callback.FileCallback, not served here): the
 * download is saved as destDir/fileName; onSuccess, onError and downloadProgress are called on the
 * main thread.
 */
public abstract class FileCallback {
    public final File file;

    public FileCallback(String destDir, String fileName) {
        file = new File(destDir, fileName);
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
