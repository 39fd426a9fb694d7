package com.lzy.okgo.b;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.a;

import java.io.File;

/**
 * Stand-in for OkGo's FileCallback (com.lzy.okgo.callback.FileCallback, not served here), under its
 * shortened name: the download is saved as destDir/fileName; a(response) is onSuccess,
 * b(response) onError, b(progress) downloadProgress. All are called on the main thread.
 */
public abstract class c {
    public final File file;

    public c(String destDir, String fileName) {
        file = new File(destDir, fileName);
    }

    public abstract void a(a<File> response);

    public void b(a<File> response) {
    }

    public void b(Progress progress) {
    }
}
