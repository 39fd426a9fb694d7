/*
 * Checks EffectCache.unzip, which extracts a zip into a folder under
 * StoragePaths.getOnlineEffectDir() named after the zip file without its .zip ending. The cases
 * are plain and nested entries, an entry using ../ that must not land outside that folder, a zip
 * whose entries already sit in a folder of that name, and a file that isn't a zip at all. Zips are
 * built in a TemporaryFolder, so each test starts from its own files.
 */
package com.camera.function.main.effect.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EffectCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each file entry's content is its own name, so a read-back proves which entry landed where;
     * names ending in "/" become folder entries with no data.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = new File(tmp.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    out.write(entry.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unzipsIntoTheOnlineEffectFolderNamedAfterTheZip() throws Exception {
        // The ../ entry is checked not to appear next to the effect folders, in the online effect
        // dir itself.
        File zip = zip("50109_12.zip", "config.json", "img/", "img/a.png", "../outside.txt");
        EffectCache.unzip(zip.getPath());
        File dir = new File(StoragePaths.getOnlineEffectDir(), "50109_12");
        assertTrue(dir.isDirectory());
        assertEquals("config.json", read(new File(dir, "config.json")));
        assertEquals("img/a.png", read(new File(dir, "img/a.png")));
        assertFalse(new File(StoragePaths.getOnlineEffectDir(), "outside.txt").exists());
        // The source zip is left in place after unzipping.
        assertTrue(zip.exists());
    }

    @Test
    public void aZipHoldingItsOwnFolderIsNotNestedTwice() throws Exception {
        // Entries already under 50109_13/ go straight into the 50109_13 folder, so res.txt sits
        // directly inside it.
        EffectCache.unzip(zip("50109_13.zip", "50109_13/", "50109_13/res.txt").getPath());
        File dir = new File(StoragePaths.getOnlineEffectDir(), "50109_13");
        assertEquals("50109_13/res.txt", read(new File(dir, "res.txt")));
        assertFalse(new File(dir, "50109_13").exists());
    }

    @Test
    public void aBrokenZipStillLeavesTheFolder() throws Exception {
        File bad = new File(tmp.getRoot(), "50109_14.zip");
        // Three bytes aren't a zip, yet unzip must return without throwing and still leave the
        // folder made.
        Files.write(bad.toPath(), new byte[] {1, 2, 3});
        EffectCache.unzip(bad.getPath());
        assertTrue(new File(StoragePaths.getOnlineEffectDir(), "50109_14").isDirectory());
    }
}
