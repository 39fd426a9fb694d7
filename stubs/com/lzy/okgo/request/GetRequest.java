package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for OkGo's GetRequest (not served here): an HTTP GET over java.net on its own thread
 * that saves the body to the callback's file, reporting progress, success or error on the main
 * thread. A null or malformed address fails at once (error callback).
 */
public class GetRequest<T> {
    private final String url;
    private final OkGo client;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Object tag;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public GetRequest(String url, OkGo client) {
        this.url = url;
        this.client = client;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public void execute(final FileCallback callback) {
        client.add(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response<File> response = new Response<>();
                response.setBody(callback.file);
                try {
                    download(callback);
                } catch (IOException | RuntimeException e) {
                    response.setException(e);
                }
                client.remove(GetRequest.this);
                // This stub calls only onSuccess or onError once the download ends. OkGo's own
                // request also calls the callback's onStart before the request and onFinish after
                // either result, and this stub calls neither.
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        }, "okgo-download").start();
    }

    private void download(final FileCallback callback) throws IOException {
        if (url == null) {
            throw new IOException("no address");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            File dir = callback.file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            final Progress progress = new Progress();
            progress.totalSize = c.getContentLengthLong();
            try (InputStream in = new BufferedInputStream(c.getInputStream());
                 OutputStream out = new FileOutputStream(callback.file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    final Progress now = new Progress();
                    now.currentSize = progress.currentSize;
                    now.totalSize = progress.totalSize;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.downloadProgress(now);
                        }
                    });
                }
            }
        } finally {
            c.disconnect();
        }
    }

    private void deliver(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
