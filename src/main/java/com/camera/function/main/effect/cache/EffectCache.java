package com.camera.function.main.effect.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks downloaded effects into the online-effect folder. */
public final class EffectCache {
    /**
     * Extracts the zip at zipPath into StoragePaths.getOnlineEffectDir()/&lt;zip name without .zip&gt;,
     * before it returns. Entries already under a folder of that name are not nested twice; entries
     * that would land outside the folder are skipped. The zip itself stays.
     */
    public static void unzip(String zipPath) {
        String base = new File(zipPath).getName();
        if (base.endsWith(".zip")) {
            base = base.substring(0, base.length() - 4);
        }
        File root = new File(StoragePaths.getOnlineEffectDir());
        File dir = new File(root, base);
        dir.mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            String rootPath = dir.getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                File target = name.startsWith(base + "/") ? new File(root, name) : new File(dir, name);
                if (!(target.getCanonicalPath() + File.separator).startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException ignored) {
            // A broken or missing zip leaves what was extracted so far.
        }
    }
}
