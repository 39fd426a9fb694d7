/*
 * Fetches one URL on a new thread into a file named after its last path segment, inside the target
 * folder. When that name ends in .zip, each non-directory entry is written flat into the same
 * folder under its base name, and the archive is deleted. The listener's onStart fires on that
 * thread before the request. Any exception deletes the file and ends silently, so onFinished,
 * which passes back the caller's title and flag, follows only a full success.
 */
package com.base.common.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a file over HTTP into a folder on a background thread. A zip is unpacked into that
 * folder (its files by name) and then removed. onFinished is reported only when all went well.
 */
public class FileDownloader {
    /**
     * One instance for the whole process; getInstance creates it lazily under the class lock.
     */
    private static FileDownloader instance;

    public interface DownloadListener {
        void onStart();

        void onFinished(String title, String flag);
    }

    public static synchronized FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(final String url, final String dirPath, final DownloadListener listener, final String title, final String flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                // For a URL whose path ends in /groups/warm.zip, the download is saved as warm.zip
                // in dirPath.
                File file = new File(dirPath, url.substring(url.lastIndexOf('/') + 1));
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    } finally {
                        connection.disconnect();
                    }
                    if (file.getName().endsWith(".zip")) {
                        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(file))) {
                            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                                if (!entry.isDirectory()) {
                                    // Only the entry's base name is kept, so groups/a/x.txt is
                                    // written as x.txt in dirPath, and same-named entries from
                                    // different folders overwrite each other.
                                    try (OutputStream out = new FileOutputStream(new File(dirPath, new File(entry.getName()).getName()))) {
                                        copy(zip, out);
                                    }
                                }
                            }
                        }
                        file.delete();
                    }
                } catch (Exception e) {
                    file.delete();
                    return;
                }
                listener.onFinished(title, flag);
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 at end of stream; on a ZipInputStream this stops at the end
        // of the current entry.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
