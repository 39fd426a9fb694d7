/*
 * Encodes an animated GIF to a stream in a fixed order: the constructor writes the header, the
 * 256-entry palette and the loop block, each addFrame quantizes one bitmap to palette indices and
 * writes it LZW-packed, and finish writes the trailer. writeCode and writeByte share a bit
 * accumulator and a sub-block buffer, both emptied after each frame. fromVideo samples a video
 * into it and owns the file.
 */
package com.camera.function.main.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an animated GIF (GIF89a, looping): one 256-colour palette (3-3-2 bits of red, green,
 * blue) for every frame, LZW-compressed image data.
 */
public class GifEncoder {
    static final int FRAME_MS = 200, MAX_MS = 10000, MAX_SIDE = 320;

    private final OutputStream out;
    private final int width, height, delayMs;
    /**
     * Bits not yet written out: writeCode adds codes at the top, and whole bytes leave from the
     * bottom.
     */
    private int bitBuffer, bitCount;
    private final byte[] block = new byte[255];
    private int blockSize;

    public GifEncoder(OutputStream out, int width, int height, int delayMs) throws IOException {
        this.out = out;
        this.width = width;
        this.height = height;
        this.delayMs = delayMs;
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xF7); // global colour table of 256 entries, 8 bits per primary
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Index bits are rrrgggbb, each field stretched to 0..255: e.g. index 0xF0 gives red
            // 7*255/7 = 255, green 4*255/7 = 145, blue 0.
            out.write((i >> 5) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1, 0, 0, 0}); // loop for ever
    }

    public void addFrame(Bitmap frame) throws IOException {
        Bitmap scaled = frame.getWidth() == width && frame.getHeight() == height
                ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
        int[] argb = new int[width * height];
        scaled.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] pixels = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // Keeps the top 3 bits of red and green and the top 2 of blue; e.g. 0xFFFF8F00 gives
            // 0xE0 | 0x10 | 0 = 0xF0.
            pixels[i] = (byte) (((c >> 16) & 0xE0) | ((c >> 11) & 0x1C) | ((c >> 6) & 0x03));
        }
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        // GIF delays are in hundredths of a second, so 200 ms is written as 20.
        writeShort(delayMs / 10);
        out.write(new byte[]{0, 0, 0x2C, 0, 0, 0, 0});
        writeShort(width);
        writeShort(height);
        out.write(0);
        writeLzw(pixels);
    }

    public void finish() throws IOException {
        out.write(0x3B);
        out.flush();
    }

    private void writeLzw(byte[] pixels) throws IOException {
        final int clear = 256, end = 257;
        out.write(8);
        HashMap<Integer, Integer> table = new HashMap<>();
        // Codes start 9 bits wide; 256 and 257 are the clear and end codes, so new entries begin
        // at 258.
        int size = 9, next = 258;
        writeCode(clear, size);
        int prefix = pixels[0] & 0xFF;
        for (int i = 1; i < pixels.length; i++) {
            int c = pixels[i] & 0xFF;
            // A key is the current code shifted left 8 bits plus the next index, unique while
            // codes stay below 4096.
            int key = (prefix << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, size);
            if (next >= (1 << size) && size < 12) {
                size++;
            }
            // With all 4096 codes used, a clear code is sent and the table and code width restart
            // instead of adding an entry.
            if (next < 4096) {
                table.put(key, next++);
            } else {
                writeCode(clear, size);
                table.clear();
                size = 9;
                next = 258;
            }
            prefix = c;
        }
        writeCode(prefix, size);
        if (next >= (1 << size) && size < 12) {
            size++;
        }
        writeCode(end, size);
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xFF);
        }
        bitBuffer = 0;
        bitCount = 0;
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
        out.write(0);
    }

    /**
     * Packs low bits first: code 256 at 9 bits into an empty buffer writes byte 0x00 and keeps 1
     * bit.
     */
    private void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == 255) {
            out.write(255);
            out.write(block, 0, 255);
            blockSize = 0;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * Writes gifPath from the video's frames, one every 200 ms of its first 10 s, at most 320 px
     * on the longer side. False, and no file, when the video gives no frame.
     */
    public static boolean fromVideo(String videoPath, String gifPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        OutputStream file = null;
        boolean done = false;
        try {
            retriever.setDataSource(videoPath);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            GifEncoder gif = null;
            // A 3.1 s video gives frames at 0, 200, ..., 3000 ms, 16 in all; a longer one stops at
            // 9800 ms, 50 frames.
            for (long ms = 0; ms < duration && ms < MAX_MS; ms += FRAME_MS) {
                Bitmap frame = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    continue;
                }
                if (gif == null) {
                    // Size comes from the first decodable frame: 1920x1080 scales by 320/1920 to
                    // 320x180, and addFrame scales later frames to that.
                    float scale = Math.min(1f, (float) MAX_SIDE / Math.max(frame.getWidth(), frame.getHeight()));
                    file = new BufferedOutputStream(new FileOutputStream(gifPath));
                    gif = new GifEncoder(file, Math.max(1, Math.round(frame.getWidth() * scale)),
                            Math.max(1, Math.round(frame.getHeight() * scale)), FRAME_MS);
                }
                gif.addFrame(frame);
            }
            if (gif == null) {
                return false;
            }
            gif.finish();
            done = true;
            return true;
        } finally {
            retriever.release();
            if (file != null) {
                file.close();
                // A stream opened but not finished, as after an exception, leaves no partial GIF
                // behind.
                if (!done) {
                    new File(gifPath).delete();
                }
            }
        }
    }
}
