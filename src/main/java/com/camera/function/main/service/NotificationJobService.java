/*
 * Hourly background job that counts the photos saved today in the app's save folder and, in an
 * evening window, posts one notification with that count. scheduleNotificationJob registers the
 * periodic job under id 256, and cancelNotificationJob removes it. Each run starts
 * TodayPhotoCountTask, which queries MediaStore off the main thread. The task then decides on the
 * main thread whether to notify and calls jobFinished. A preference flag, is_send_notification,
 * limits posting to once per window. The service also listens for a local start_main_activity
 * broadcast and opens the main screen.
 */
package com.camera.function.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.util.ActionGuard;
import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.entry.Image;
import com.ultra.selfie.expert.oppo.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class  NotificationJobService extends JobService {

	/**
	 * Kept so onPostExecute can tell the scheduler this run has finished.
	 */
	private JobParameters jobParams;
	/**
	 * Only the latest task is kept; a new job run cancels the previous one.
	 */
	private TodayPhotoCountTask photoTask;

	private NotificationManager notificationManager;
	/**
	 * A sample size above 1 makes the decoder read a subsampled launcher icon. That smaller bitmap
	 * is the large icon used only in the pre-Lollipop branches.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private Bitmap largeIcon;

	@Override
	public void onCreate() {
		super.onCreate();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("start_main_activity");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		LocalBroadcastManager.getInstance(this).registerReceiver(startMainReceiver, intentFilter);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		decodeOptions.inSampleSize = 3;
		largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher, decodeOptions);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android O and later notifications need a channel. This id is the one passed to
			// the O builder in onPostExecute.
			NotificationChannel channel = new NotificationChannel("com_hw_camera_push",
					"New photo push",
					NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(startMainReceiver);
	}

	@Override
	public boolean onStartJob(JobParameters jobParams) {
		this.jobParams = jobParams;
		if (photoTask != null) {
			photoTask.cancel(true);
		}
		photoTask = new TodayPhotoCountTask();
		photoTask.execute();
		// Returning true tells the scheduler that work continues in the background. The job stays
		// held until jobFinished is called from onPostExecute.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters jobParams) {
		// False means a run stopped by the system is not retried early; the periodic schedule
		// still applies.
		return false;
	}

	public static void scheduleNotificationJob(Context context) {
		JobScheduler jobScheduler =
				(JobScheduler) context
						.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler == null) {
			return;
		}

		// Cancelling any pending job with id 256 first means repeated calls leave a single job
		// registered.
		List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
		if (pendingJobs != null && pendingJobs.size() > 0) {
			for (JobInfo jobInfo : pendingJobs) {
				if (jobInfo.getId() == 256) {
					jobScheduler.cancel(256);
					break;
				}
			}
		}

		JobInfo.Builder builder =
				new JobInfo.Builder(256, new ComponentName(context,
						NotificationJobService.class));

		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
		// Persisting keeps the job scheduled across reboots.
		builder.setPersisted(true);
		builder.setRequiresCharging(false);

		// 1000 * 60 * 60 = 3,600,000 ms, so one run per hour.
		builder.setPeriodic(1000*60*60);

		JobInfo hourlyJob = builder.build();
		// A scheduling failure is swallowed, leaving no job registered.
		try {
			jobScheduler.schedule(hourlyJob);
		} catch (Exception e) {

		}
	}

	public static void cancelNotificationJob(Context context) {
		JobScheduler jobScheduler =
				(JobScheduler) context
						.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler == null) {
			return;
		}

		// Same id lookup as in scheduleNotificationJob; with no pending job this does nothing.
		List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
		if (pendingJobs != null && pendingJobs.size() > 0) {
			for (JobInfo jobInfo : pendingJobs) {
				if (jobInfo.getId() == 256) {
					jobScheduler.cancel(256);
					break;
				}
			}
		}
	}

	private BroadcastReceiver startMainReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("start_main_activity")) {
					Intent startMainIntent = new Intent(NotificationJobService.this, CameraMainActivity.class);
					// CLEAR_TASK together with NEW_TASK starts the main activity in a fresh task.
					// NEW_TASK is required when starting an activity from a service context.
					startMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					NotificationJobService.this.startActivity(startMainIntent);
				}
			}
		}
	};

	public final class TodayPhotoCountTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return countTodayPhotos();
		}

		@Override
		protected void onPostExecute(Integer photoCount) {
			super.onPostExecute(photoCount);

			// Never null here, because countTodayPhotos returns 0 on failure.
			int count = photoCount.intValue();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// HOUR_OF_DAY runs from 0 to 23, and AM_PM is PM for hours 12 through 23.
			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			int amPmValue = calendar.get(Calendar.AM_PM);

			try {

				// With no photos today, nothing is posted and the flag is left as it was.
				if(count > 0) {
					if (amPmValue==Calendar.PM) {
						// Inside the window the flag allows a single post. The first run outside
						// it that still finds photos clears the flag, so the next evening can post
						// again.
						if (hourOfDay >= 9 && hourOfDay <= 10
								|| hourOfDay >= 21 && hourOfDay <= 22) {
							boolean hasSendNotification =
									PreferenceManager
											.getDefaultSharedPreferences(NotificationJobService.this)
											.getBoolean("is_send_notification", false);
							if (!hasSendNotification) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									Intent intent = new Intent(NotificationJobService.this, ImageProductionActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("notification", "notification");
									// Request code 0 with flags 0; both branches build the same
									// PendingIntent for the gallery screen.
									PendingIntent pendingIntent =
											PendingIntent.getActivity(
													NotificationJobService.this,
													0,
													intent,
													0);

									// On O and later the builder takes the channel id created in
									// onCreate, and the channel sets the importance.
									NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationJobService.this, "com_hw_camera_push");
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										builder.setSmallIcon(R.drawable.notification_status_bar_icon);
										builder.setContentIntent(pendingIntent);
										builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
										builder.setLargeIcon(BitmapFactory.decodeResource(NotificationJobService.this.getResources(),R.drawable.ic_launcher));
									} else {
										builder.setSmallIcon(R.drawable.notification_status_bar_icon);
										builder.setLargeIcon(largeIcon);
									}
									builder.setWhen(System.currentTimeMillis());
									builder.setAutoCancel(true);
									builder.setContentTitle("Oppo Camera");
									// Picks singular or plural text. A count of 1 gives "1 New
									// photo of today >>"; a count of 3 gives "3 New photos of
									// today >>".
									if (count == 1) {
										builder.setTicker("New photo of today");
										builder.setContentText(count
												+ " New photo of today >>");
									} else {
										builder.setTicker("New photos of today");
										builder.setContentText(count
												+ " New photos of today >>");
									}
									builder.setContentIntent(pendingIntent);
									builder.setDefaults(Notification.DEFAULT_ALL);
									Notification notification = builder.build();
									// Fixed id 1, so a later post replaces an earlier notification
									// that is still shown.
									notificationManager.notify(1, notification);

									// Set after posting so later runs in the same window skip the
									// post.
									PreferenceManager
											.getDefaultSharedPreferences(NotificationJobService.this)
											.edit()
											.putBoolean("is_send_notification", true)
											.apply();

								} else {
									Intent intent = new Intent(NotificationJobService.this, ImageProductionActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("notification", "notification");
									PendingIntent pendingIntent =
											PendingIntent.getActivity(
													NotificationJobService.this,
													0,
													intent,
													0);

									// Pre-O path: there is no channel, so the priority is set on
									// the notification itself with PRIORITY_MAX.
									NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationJobService.this);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										builder.setSmallIcon(R.drawable.notification_status_bar_icon);
										builder.setContentIntent(pendingIntent);
										builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
										builder.setLargeIcon(BitmapFactory.decodeResource(NotificationJobService.this.getResources(),R.drawable.ic_launcher));
									} else {
										builder.setSmallIcon(R.drawable.notification_status_bar_icon);
										builder.setLargeIcon(largeIcon);
									}
									builder.setWhen(System.currentTimeMillis());
									builder.setAutoCancel(true);
									builder.setContentTitle("Oppo Camera");
									if (count == 1) {
										builder.setTicker("New photo of today");
										builder.setContentText(count
												+ " New photo of today >>");
									} else {
										builder.setTicker("New photos of today");
										builder.setContentText(count
												+ " New photos of today >>");
									}
									builder.setContentIntent(pendingIntent);
									builder.setDefaults(Notification.DEFAULT_ALL);
									builder.setPriority(Notification.PRIORITY_MAX);
									Notification notification = builder.build();
									notificationManager.notify(1, notification);

									PreferenceManager
											.getDefaultSharedPreferences(NotificationJobService.this)
											.edit()
											.putBoolean("is_send_notification", true)
											.apply();
								}
							}
						} else {
							PreferenceManager
									.getDefaultSharedPreferences(NotificationJobService.this)
									.edit()
									.putBoolean("is_send_notification", false)
									.apply();
						}
					} else {
						PreferenceManager
								.getDefaultSharedPreferences(NotificationJobService.this)
								.edit()
								.putBoolean("is_send_notification", false)
								.apply();
					}

				}
			} catch (Exception ex){
				jobFinished(jobParams, false);
			}

			jobFinished(jobParams, false);
		}

		/**
		 * Returns how many images in the save folder were added on today's date, or 0 if anything
		 * throws.
		 */
		private Integer countTodayPhotos()  {
			try {
				ActionGuard actionGuard = new ActionGuard(NotificationJobService.this);
				ArrayList<Image> folderImages = new ArrayList<>();
				ArrayList<Image> bucketImages = new ArrayList<>();
				File saveDir = ActionGuard.getStorageDir(actionGuard.getStorageLocation());
				String folderPath = saveDir.getPath();
				// The bucket is the last path segment, e.g. ".../DCIM/Camera" gives "Camera". Other
				// folders of that name also match the query; the second filter below drops them.
				String folderBucket = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
				Cursor cursor = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
						new String[]{folderBucket},
						MediaStore.Images.Media.DATE_ADDED);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						long timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
						bucketImages.add(new Image(absolutePath, timestamp, null, 0L));
					}
					cursor.close();
				}
				// Sorted with Image's comparator; the count does not depend on the order.
				Collections.sort(bucketImages, new Image());

				for(Image image : bucketImages) {
					String path = image.path;
					// Second filter: the photo must lie in the save folder itself.
					if(path != null && folderPath.equals(new File(path).getParent())) {
						folderImages.add(image);
					}
				}

				// Only the size is read, so this list acts as a counter.
				ArrayList<Integer> indexes = new ArrayList<>();
				// The key holds year, month and day.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd");
				String nowDate = simpleDateFormat.format(new Date());
				if(folderImages.size() > 0) {
					for(int i=0;i<folderImages.size();i++) {
						// DATE_ADDED is in seconds, so it is scaled to milliseconds before
						// formatting. Both dates are formatted in the device's default time zone.
						String photoDate = simpleDateFormat.format(new Date(1000L*folderImages.get(i).dateAdded));
						if(photoDate.equals(nowDate)) {
							indexes.add(i);
						}
					}
				}
				return indexes.size();
			} catch (Exception e){
				return 0;
			}
		}
	}
}
