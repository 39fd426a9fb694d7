/*
 * Tests the video review screen with native graphics. Before each test, a short file is written
 * into the public DCIM Camera folder and registered with the shadow media player. Each test then
 * opens the screen with that path and a 480x640 size as extras. Helpers reach the activity's
 * playerControl and, by reflection, the MediaPlayer inside it, so that tests can read the shadow
 * player's state. The tests cover looping playback, saving through the media scanner, and sharing
 * through a FileProvider URI. They also check that a second back press deletes an unsaved video.
 * The last two tests cover building a GIF from frames registered with the shadow metadata
 * retriever: the output is decoded with Glide's GIF decoder and compared pixel by pixel, and a run
 * with no frames must leave no GIF behind.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.camera.function.main.Screens;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShowVideoActivityTest {
    /**
     * The recorded video, written anew before each test and read by the helpers and by every test.
     */
    private File video;

    @Before
    public void recordedVideo() throws Exception {
        // as on a device: the public DCIM folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The DCIM path now resolves inside external storage. The Camera folder is created first,
        // because the FileOutputStream below fails if its parent directory is missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        video = new File(dir, "VID_20260101_120000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file only has to exist with some content. The shadow player takes its length
            // from the MediaInfo registered next, not from these bytes.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay, so playback
        // reaches its end 1000 ms after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * setup() runs the activity through create, start and resume. Idling 300 ms then runs the work
     * the activity posted with delays up to that long, so the player has started before any
     * assertion.
     */
    private CameraShowVideoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowVideoActivity.class)
                .putExtra("saved_media_file", video.getPath())
                .putExtra("video_width", 480).putExtra("video_height", 640);
        CameraShowVideoActivity activity = Robolectric.buildActivity(CameraShowVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static MediaPlayer mediaPlayer(Object playerControl) {
        // Reads the private field chain playerControl.player.mediaPlayer by name. Renaming either
        // field breaks every test that checks the player state.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(playerControl, "player"), "mediaPlayer");
    }

    private static ShadowMediaPlayer.State state(CameraShowVideoActivity activity) {
        return shadowOf(mediaPlayer(activity.playerControl)).getState();
    }

    private static void back(CameraShowVideoActivity activity) {
        // Calls onKeyDown directly instead of dispatching the key, then idles 400 ms so that
        // posted UI work finishes before the test looks at the views or the file.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void playsTheVideoAndLoopsAtItsEnd() throws Exception {
        CameraShowVideoActivity activity = open();
        Object firstControl = activity.playerControl;
        // Once open, the player must be playing and the mask view hidden.
        assertEquals(ShadowMediaPlayer.State.STARTED, state(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.mask_view).getVisibility());
        Screens.shot(activity, "video_review");

        MediaPlayer first = mediaPlayer(firstControl);
        // 1100 ms is just past the 1000 ms length, so the completion callback has fired by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Looping works by replacing the control: a new playerControl exists, the old MediaPlayer
        // is released (END), and the new one is STARTED.
        assertNotSame(firstControl, activity.playerControl);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, state(activity));
    }

    @Test
    public void saveScansTheVideoOnceAndKeepsItOnLeaving() {
        CameraShowVideoActivity activity = open();
        // The first tap on save hands the path to the media scanner and shows the multiply view.
        activity.findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multiply).getVisibility());

        // A second tap finishes the screen. The scanned-path list still holds one entry, so the
        // scan is not repeated, and the file is kept.
        activity.findViewById(R.id.save_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(video.exists());
    }

    @Test
    public void sharesThroughTheFileProviderAndBackDeletesAnUnsavedVideo() throws Exception {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // An ACTION_SEND filter in the default category for any MIME type, registered on an added
        // activity so that the package manager resolves a share target.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        CameraShowVideoActivity activity = open();
        activity.findViewById(R.id.share_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The text returned by Screens.shot must include the registered target's label.
        assertTrue(Screens.shot(activity, "video_share_sheet").contains("WhatsApp"));
        // Waits by real sleeps, not looper idling, for up to 100 rounds of 20 ms (2 s), because
        // hasWhatsapp is set without the main looper running.
        for (int i = 0; i < 100 && !activity.hasWhatsapp; i++) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.share_whatsapp).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and the wrapped intent carries
        // the video/mp4 type.
        assertEquals("video/mp4", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        activity.findViewById(R.id.share_more).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        // The stream URI uses the app's fileprovider authority, with the DCIM root mapped to
        // "dcim", so DCIM/Camera/<name> becomes dcim/Camera/<name>.
        assertEquals("content://com.ultra.selfie.expert.oppo.camera.fileprovider/dcim/Camera/" + video.getName(),
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The first back press only hides the snackbar. The video stays and the screen stays open.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.my_snackbar).getVisibility());
        assertTrue(video.exists());
        assertFalse(activity.isFinishing());

        // A second back press on a video that was never saved deletes the file and finishes the
        // screen.
        back(activity);
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    /** Noise, so that the LZW table fills and restarts several times in a frame. */
    private static Bitmap frame(int seed) {
        // A fixed seed makes each frame the same in every run, so the encoded output can be
        // compared to the frames again.
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                // Sets full alpha and 24 random bits of colour.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        return bitmap;
    }

    /** The GIF's palette colour for a pixel: 3 bits of red and green, 2 of blue. */
    private static int quantized(int c) {
        // Keeps the top 3 bits of red and green and the top 2 bits of blue, then scales each back
        // to 0..255. For example, c = 0xFF800000 gives a red of (c >> 21) & 7 = 4, and 4 * 255 / 7
        // = 145, so the colour is rgb(145, 0, 0).
        return Color.rgb(((c >> 21) & 7) * 255 / 7, ((c >> 13) & 7) * 255 / 7, ((c >> 6) & 3) * 255 / 3);
    }

    /**
     * Taps the GIF button, then idles the looper in rounds of 10 ms sleep for up to 500 rounds
     * (about 5 s) while gifInProgress is set. It returns whether a file exists at the video path
     * with "mp4" replaced by "gif".
     */
    private static boolean makeGif(CameraShowVideoActivity activity) throws Exception {
        activity.findViewById(R.id.gif_layout).performClick();
        for (int i = 0; i < 500 && activity.gifInProgress; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new File(activity.getIntent().getStringExtra("saved_media_file").replace("mp4", "gif")).exists();
    }

    @Test
    public void gifTaskWritesAnAnimatedGifOfTheVideoFrames() throws Exception {
        DataSource source = DataSource.toDataSource(video.getPath());
        // A 600 ms duration with frames registered at 0, 200000 and 400000 microseconds, which are
        // 0, 200 and 400 ms. The test expects exactly these three frames in the GIF.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "600");
        Bitmap[] frames = {frame(1), frame(2), frame(3)};
        for (int i = 0; i < frames.length; i++) {
            ShadowMediaMetadataRetriever.addFrame(source, i * 200000L, frames[i]);
        }
        CameraShowVideoActivity activity = open();
        assertTrue(makeGif(activity));
        File gif = new File(video.getPath().replace("mp4", "gif"));
        assertEquals("GIF saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(gif.getPath()));

        byte[] data = Files.readAllBytes(gif.toPath());
        // Glide's header parser must read the output cleanly and count three frames.
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        assertEquals(GifDecoder.STATUS_OK, header.getStatus());
        assertEquals(3, header.getNumFrames());
        // The decoder takes the whole file as a ByteBuffer, and SimpleBitmapProvider supplies its
        // buffers.
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider(), header, java.nio.ByteBuffer.wrap(data));
        for (Bitmap frame : frames) {
            decoder.advance();
            Bitmap decoded = decoder.getNextFrame();
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 160; x++) {
                    // Each decoded pixel must equal the quantized source pixel exactly, so the
                    // encoder must use the 3-3-2 palette and lose nothing else.
                    assertEquals(quantized(frame.getPixel(x, y)), decoded.getPixel(x, y));
                }
            }
        }
        Screens.shot(activity, "video_gif_done");
    }

    @Test
    public void gifTaskFailsCleanlyWithoutFrames() throws Exception {
        // The duration is registered, but no frames are, so the retriever has no bitmaps to
        // return.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "600");
        CameraShowVideoActivity activity = open();
        // A failed run leaves no GIF file and turns the button and its icon back on.
        assertFalse(makeGif(activity));
        assertTrue(activity.findViewById(R.id.gif_layout).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_gif_video).getVisibility());
    }

    /**
     * Supplies Glide's decoder with fresh bitmaps and arrays on each request. Each release is a
     * no-op, so nothing is pooled or reused.
     */
    static final class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        public void release(Bitmap bitmap) {
        }

        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        public void release(byte[] bytes) {
        }

        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        public void release(int[] array) {
        }
    }
}
