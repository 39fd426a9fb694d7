/*
 * Tests of the job service that posts one notification in an evening window with the count of
 * today's photos in DCIM/Camera. Images answers queries on the MediaStore authority from fixed
 * rows, filtering by folder name only. The service must itself drop photos from other days and
 * from other folders named Camera. runAt moves the default time zone so the local time is hh:30,
 * starts the job, and waits until it finishes. The is_send_notification preference records a send:
 * while it holds true, no further notice is posted in the window, and a run outside the window
 * sets it to false.
 */
package com.camera.function.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;

import com.image.singleselector.ImageProductionActivity;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobServiceTest {
    /**
     * Seconds in a day, because DATE_ADDED values are in seconds.
     */
    private static final long DAY = 86400;

    /** MediaStore's images table: DATA and DATE_ADDED of the rows whose folder is the bucket asked for. */
    public static class Images extends ContentProvider {
        /**
         * Static rows of {file path, DATE_ADDED in seconds}, filled in setUp and read by whatever
         * provider instance the resolver reaches.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the service's own projection. addRow throws when the row's length
            // differs from the column count, so the service must ask for exactly two columns: the
            // path, then the date.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Only the folder name is compared with the first argument, and the selection text
                // is ignored. Both DCIM/Camera/today1.jpg and Pictures/Camera/today.jpg pass for
                // "Camera", so excluding the second is left to the service.
                if (new File((String) row[0]).getParentFile().getName().equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering under MediaStore.AUTHORITY routes the service's media queries to Images.
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        Images.rows.clear();
        long now = System.currentTimeMillis() / 1000;
        String camera = new File(android.os.Environment.getExternalStoragePublicDirectory("DCIM"), "Camera").getPath();
        Images.rows.add(new Object[]{camera + "/today1.jpg", now - 60});
        Images.rows.add(new Object[]{camera + "/today2.jpg", now - 30});
        Images.rows.add(new Object[]{camera + "/old.jpg", now - 3 * DAY});
        // Expected count for a run today: today1 and today2 only. old.jpg is three days back, and
        // Other/today.jpg is dropped by the folder filter.
        Images.rows.add(new Object[]{"/sdcard/DCIM/Other/today.jpg", now - 10});
        // Not today's photos in the save folder either: today's date a year ago, and today in another folder named Camera.
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.YEAR, -1);
        // Today's calendar date a year ago, so a check on day or month alone would count it
        // wrongly.
        Images.rows.add(new Object[]{camera + "/lastYear.jpg", lastYear.getTimeInMillis() / 1000 - 60});
        Images.rows.add(new Object[]{android.os.Environment.getExternalStoragePublicDirectory("Pictures") + "/Camera/today.jpg", now - 20});
    }

    @After
    public void tearDown() {
        // runAt changes the process-wide default zone; restoring it keeps later tests on the real
        // clock.
        TimeZone.setDefault(zone);
    }

    /** Puts the local clock at hh:30 today (by the time zone), then runs the job as the scheduler would. */
    private void runAt(int hour) throws Exception {
        // Minutes since midnight UTC.
        long utcMinutes = (System.currentTimeMillis() / 60000) % (24 * 60);
        // The offset that makes local time hour:30. At 14:10 UTC utcMinutes is 850, and hour 21
        // gives 1290 - 850 = 440, so the zone is GMT+07:20. For hour 9, 570 - 850 = -280; Java's %
        // keeps it at -280, adding 1440 gives 1160, and the last % leaves 1160, so the zone is
        // GMT+19:20, always in 0 to 1439 minutes.
        long offset = ((hour * 60 + 30 - utcMinutes) % (24 * 60) + 24 * 60) % (24 * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        NotificationJobService service = Robolectric.buildService(NotificationJobService.class).create().get();
        // onStartJob returning true means the work goes on after the call returns, and it receives
        // null parameters.
        assertTrue(service.onStartJob(null));
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each time so
        // main-thread work posted by the job can run, until jobFinished is reported.
        for (int i = 0; i < 200 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void appSchedulesTheHourlyJob() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Nothing in this test schedules a job, so the pending job with id 256 must come from app
        // start-up; 3600000 ms is one hour, and persisted means it survives a reboot.
        JobInfo job = scheduler.getPendingJob(256);
        assertEquals(NotificationJobService.class.getName(), job.getService().getClassName());
        assertEquals(3600_000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
    }

    @Test
    public void aDestroyedServiceNoLongerOpensTheCamera() {
        Robolectric.buildService(NotificationJobService.class).create().destroy();
        // The synchronous send delivers at once; a receiver that stayed registered after destroy
        // would start an activity here.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("start_main_activity"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eveningRunPostsTodaysCountOnceAndItsTapOpensTheGallery() throws Exception {
        runAt(21);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // Two of today's photos give the plural text.
        assertEquals("2 New photos of today >>", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Oppo Camera", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("com_hw_camera_push", notification.getChannelId());
        assertEquals(R.drawable.notification_status_bar_icon, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Reads the intent that the tap's PendingIntent wraps.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ImageProductionActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("notification"));
        ImageProductionActivity gallery = Robolectric.buildActivity(ImageProductionActivity.class, tap).setup().get();
        assertTrue(gallery.findViewById(R.id.gallery_grid) instanceof GridView);

        // A later run in the same window posts nothing more.
        notifications.cancelAll();
        runAt(22);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void nothingIsPostedOutsideTheWindowAndTheWindowOpensAgain() throws Exception {
        // True marks today's notice as already sent, so none of the runs in this loop may post.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_send_notification", true).commit();
        for (int hour : new int[]{9, 10, 20, 23}) {
            runAt(hour);
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        }
        // Some run outside the window set the flag back to false, which lets the run at 22 post.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_send_notification", true));
        runAt(22);
        assertEquals("2 New photos of today >>", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void oneNewPhotoAndNone() throws Exception {
        // Removes today2, leaving one photo from today, which gives the singular text.
        Images.rows.remove(1);
        runAt(21);
        assertEquals("1 New photo of today >>", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notifications.cancelAll();
        // Reset so that the second run is blocked only by the empty count and not by the first
        // send.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_send_notification", false).commit();
        Images.rows.remove(0);
        runAt(21);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
