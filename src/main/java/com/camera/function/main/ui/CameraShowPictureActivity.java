/*
 * Shows a just-captured photo full screen and lets the user keep, discard, edit or share it,
 * turning the preview as the device rotates. onCreate reads the image path and rotation from the
 * launching intent and decodes the file. It picks the layout and colors from the aspect ratio,
 * applies the EXIF rotation and starts a background thread that sets the per-app share flags.
 * Tapping save shows a spinner, and 500 ms later messageHandler opens ShareActivity with the path
 * and finishes. Closing or pressing back without saving deletes the file and its media-store row.
 * A local "receiver_finish" broadcast closes the screen from elsewhere.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.base.common.ShareTarget;
import com.base.common.toast.ToastUtil;
import com.base.common.util.ShareConfig;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.util.AnimUtil;
import com.camera.function.main.util.ScreenUtil;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraShowPictureActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Set when the save button is tapped and never cleared here; while true, close and back keep
	 * the image file instead of deleting it.
	 */
	private boolean isSaving;
	LinearLayout snackbarLayout;
	private LinearLayout facebookLayout;
	private LinearLayout instagramLayout;
	private LinearLayout twitterLayout;
	private LinearLayout whatsappLayout;
	private LinearLayout linkedinLayout;
	private LinearLayout moreLayout;
	/**
	 * Per-app availability flags, set by loadShareTargets on a background thread and read by the
	 * share click handlers. They stay false until that scan finds a matching package, so a tap
	 * before it finishes shows the not-installed toast.
	 */
	boolean hasFacebook;
	boolean hasInstagram;
	boolean hasTwitter;
	boolean hasWhatsapp;
	boolean hasLinkedin;
	private LinearLayout cancelLayout;

	private OrientationEventListener orientationListener;
	ImageView imageView;
	/**
	 * Rotated copy of the decoded image shown in imageView; each orientation step replaces it, and
	 * onDestroy recycles it.
	 */
	Bitmap bitmap;
	/**
	 * Last snapped device orientation in degrees (0, 90, 180 or 270), starting at 0. It is used
	 * both to measure how far the device has turned and to skip repeated snaps to the same angle.
	 */
	int lastOrientation;
	/**
	 * Rotation currently applied to the displayed bitmap. onCreate resets an incoming 90 or 270 to
	 * 0, and the orientation listener sets it to each new target angle.
	 */
	float imageRotation;
	/**
	 * Rotation passed by the caller, kept unchanged; the orientation listener uses it to pick the
	 * scale type.
	 */
	float originalRotation;
	
	private FrameLayout rootLayout;
	private FrameLayout bottomLayout;
	private LinearLayout btnLayout;
	private LinearLayout closeLayout;
	private LinearLayout editLayout;
	private ImageView closeImage;
	private ImageView editImage;
	private RotateLoading progressBar;
	private TextView closeText;
	private TextView saveText;
	private TextView editText;
	
	private FrameLayout saveLayout;
	private ImageView saveButton;
	
	/**
	 * True only for the full-screen layout used for ratios that are neither square nor 4:3, where
	 * the bottom bar gets a background drawable and white labels.
	 */
	private boolean darkBackground = false;
	
	/**
	 * Path from the "saved_image_file" extra; when it is null no bitmap is decoded.
	 */
	String imagePath;
	
	/**
	 * Names edited output files to the second, so two edits started within the same second get the
	 * same file name.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	/**
	 * Main-thread handler; save posts what 0 with a 500 ms delay. It stops the spinner, restores
	 * the save icon, passes the image path to ShareActivity with enter_from_camera set, and
	 * finishes this screen. onDestroy drops any message still pending.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (progressBar != null) {
					progressBar.stop();
				}
				
				if (saveButton != null) {
					saveButton.setVisibility(View.VISIBLE);
					if (darkBackground) {
						saveButton.setImageResource(com.google.android.material.R.drawable.abc_text_select_handle_middle_mtrl_dark);
					} else {
						saveButton.setImageResource(com.google.android.material.R.drawable.abc_text_select_handle_middle_mtrl_dark);
					}
				}
				
				Intent intent = new Intent(CameraShowPictureActivity.this, ShareActivity.class);
				intent.putExtra("enter_from_camera", true);
				intent.putExtra("extra_output", imagePath);
				startActivity(intent);
				finish();
				// Called after startActivity and finish, so the slide-in animation applies to the
				// ShareActivity that opens.
				overridePendingTransition(com.google.android.material.R.anim.design_bottom_sheet_slide_in,
						0);
			}
		}
	};
	
	/**
	 * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy. A local
	 * broadcast with action "receiver_finish" closes this screen without deleting the image.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null && action.equals("receiver_finish")) {
					finish();
					overridePendingTransition(0,
							com.google.android.material.R.anim.design_snackbar_in);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception or OutOfMemoryError during setup, for example while decoding a large
		// photo, finishes the activity instead of crashing it.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_show_picture);
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("receiver_finish");
			LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);

			imagePath = getIntent().getStringExtra("saved_image_file");
			// The rotation extra defaults to 0 when it is absent.
			imageRotation = getIntent().getIntExtra("saved_image_rotation",
					0);
			originalRotation = imageRotation;
			
			// A 90 or 270 rotation is kept in originalRotation but treated as 0 for the displayed
			// bitmap, so the first orientation step rotates from the unrotated image.
			if (imageRotation == 270) {
				imageRotation = 0;
			} else if (imageRotation == 90) {
				imageRotation = 0;
			}

			rootLayout = findViewById(R.id.root_view);
			bottomLayout = findViewById(androidx.media.R.id.info);
			
			imageView = findViewById(R.id.image);
			btnLayout = findViewById(R.id.btn_layout);
			
			closeLayout = findViewById(com.google.android.material.R.id.parent_matrix);
			
			saveLayout = findViewById(R.id.save_layout);
			editLayout = findViewById(R.id.edit_layout);
			
			editImage = findViewById(androidx.media.R.id.line1);
			saveButton = findViewById(R.id.btn_save);
			closeImage= findViewById(com.google.android.material.R.id.masked);
			progressBar = findViewById(R.id.progress_bar);
			closeText= findViewById(com.google.android.material.R.id.center);
			saveText= findViewById(R.id.save_text);
			editText= findViewById(R.id.edit_text);

			// The root view closes the share panel; close, save and edit are handled in onClick
			// below.
			rootLayout.setOnClickListener(this);
			closeLayout.setOnClickListener(this);
			saveLayout.setOnClickListener(this);
			editLayout.setOnClickListener(this);
			
			AnimUtil.startAnimation(btnLayout, CameraShowPictureActivity.this,
					R.anim.fadein);
			
			if (imagePath != null) {
				Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
				if (imageBitmap != null) {
					int imageWidth = imageBitmap.getWidth();
					int imageHeight = imageBitmap.getHeight();
					
					// Width over height as a float. For example, 3000x4000 gives 0.75 and
					// 4000x3000 gives about 1.333; the exact comparisons below choose the layout.
					float imageScale = (float) (imageWidth * 1.0) /  (float) (imageHeight * 1.0);
					// Square image: the view is screen width by screen width on a white background
					// with black labels.
					if (imageScale == 1.0f) {//1:1
						imageView.setScaleType(ScaleType.CENTER_INSIDE);
						FrameLayout.LayoutParams imageParams = (LayoutParams) imageView
								.getLayoutParams();
						imageParams.width = ScreenUtil.getScreenWidth();
						imageParams.height = ScreenUtil.getScreenWidth();
						imageView.setLayoutParams(imageParams);
						editImage.setImageResource(com.google.android.material.R.drawable.abc_ratingbar_material);
						saveButton.setImageResource(com.google.android.material.R.drawable.abc_text_select_handle_middle_mtrl_dark);
						closeImage.setImageResource(com.google.android.material.R.drawable.abc_popup_background_mtrl_mult);
						rootLayout.setBackgroundColor(Color.WHITE);
						bottomLayout.setBackground(null);
						closeText.setTextColor(Color.BLACK);
						saveText.setTextColor(Color.BLACK);
						editText.setTextColor(Color.BLACK);
						darkBackground = false;
					}else if (imageScale == 4.0f / 3.0f || imageScale == 3.0f / 4.0f) {//4:3
						imageView.setScaleType(ScaleType.CENTER_INSIDE);
						FrameLayout.LayoutParams imageParams = (LayoutParams) imageView
								.getLayoutParams();
						imageParams.width = ScreenUtil.getScreenWidth();
						imageParams.height = Math.round(ScreenUtil.getScreenWidth() / 3.0f * 4.0f);
						imageView.setLayoutParams(imageParams);
						editImage.setImageResource(com.google.android.material.R.drawable.abc_ratingbar_material);
						saveButton.setImageResource(com.google.android.material.R.drawable.abc_text_select_handle_middle_mtrl_dark);
						closeImage.setImageResource(com.google.android.material.R.drawable.abc_popup_background_mtrl_mult);
						rootLayout.setBackgroundColor(Color.WHITE);
						bottomLayout.setBackground(null);
						closeText.setTextColor(Color.BLACK);
						saveText.setTextColor(Color.BLACK);
						editText.setTextColor(Color.BLACK);
						darkBackground = false;
					} else {//other ratios
						imageView.setScaleType(ScaleType.CENTER_CROP);
						FrameLayout.LayoutParams imageParams = (LayoutParams) imageView
								.getLayoutParams();
						imageParams.width = ScreenUtil.getScreenWidth();
						imageParams.height = ScreenUtil.getScreenHeight();
						imageView.setLayoutParams(imageParams);
						editImage.setImageResource(androidx.appcompat.R.drawable.abc_scrubber_control_off_mtrl_alpha);
						saveButton.setImageResource(com.google.android.material.R.drawable.abc_text_select_handle_middle_mtrl_dark);
						closeImage.setImageResource(com.google.android.material.R.drawable.abc_ratingbar_indicator_material);
						rootLayout.setBackgroundColor(Color.WHITE);
						bottomLayout.setBackgroundResource(R.drawable.ic_bottom_bg);
						closeText.setTextColor(Color.WHITE);
						saveText.setTextColor(Color.WHITE);
						editText.setTextColor(Color.WHITE);
						darkBackground = true;
					}
					
					// EXIF orientation maps to 90, 180 or 270 degrees; any other value, a missing
					// tag, or an IOException reading the file leaves 0.
					int imageDegree  = 0;
					try {
						ExifInterface exifInterface = new ExifInterface(
								imagePath);
						int exifOrientation = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
						switch (exifOrientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							imageDegree = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							imageDegree = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							imageDegree = 270;
							break;
						}
					} catch (IOException e) {
						imageDegree = 0;
					}
					
					Matrix rotateMatrix = new Matrix();
					rotateMatrix.postRotate(imageDegree);
					
					// For 90 or 270 the new bitmap has width and height swapped, so a 4000x3000
					// decode becomes 3000x4000; the filter flag smooths the resampling.
					bitmap = Bitmap.createBitmap(imageBitmap, 0, 0,
							imageBitmap.getWidth(), imageBitmap.getHeight(),
							rotateMatrix, true);
					
					if (bitmap != null && !bitmap.isRecycled()) {
						imageView.setImageBitmap(bitmap);
						
					}
				}
			}

			snackbarLayout = findViewById(R.id.my_snackbar);

			facebookLayout = findViewById(R.id.share_facebook);
			instagramLayout = findViewById(R.id.share_instagram);
			twitterLayout = findViewById(R.id.share_twitter);
			whatsappLayout = findViewById(R.id.share_whatsapp);
			linkedinLayout = findViewById(R.id.share_linkedin);
			moreLayout = findViewById(R.id.share_more);
			cancelLayout = findViewById(com.google.android.material.R.id.unlabeled);

			// The share panel is made visible, slid down by its own height over 20 ms, then set to
			// GONE when the animation ends, so the screen opens with it hidden.
			snackbarLayout.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout,
					"translationY",
					new float[] { 0, snackbarLayout.getHeight() });
			animator.setDuration(20);
			animator.start();
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public final void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					snackbarLayout.setVisibility(View.GONE);
				}
			});
			
			// Share targets are queried off the main thread. Any exception is swallowed, which
			// leaves every flag false.
			new Thread(new Runnable() {
				@Override
				public final void run() {
					try {
						loadShareTargets();
					} catch (Exception e) {
						
					}
				}
			}).start();

			// Each app-specific button logs an analytics event. If loadShareTargets found that
			// package, it sends an ACTION_SEND image intent restricted to it through a chooser;
			// otherwise it shows a not-installed toast. From Android N on, the stream is a
			// media-store content URI from getImageUri, because file URIs are rejected when shared
			// with other apps there; older versions use Uri.fromFile.
			facebookLayout.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View view) {
					MobclickAgent.onEvent(CameraShowPictureActivity.this,
							"savepage_click_share_para", "facebook");

					if (hasFacebook) {
						try {
							Intent intent = new Intent(Intent.ACTION_SEND);
							File file = new File(imagePath);
							// If the file is missing, the intent has no type or stream, and only
							// the subject and empty text are sent.
							if (file.exists() && file.isFile()) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, getImageUri(file));
								} else {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
								}
							}
							intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.setPackage("com.facebook.katana");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(Intent.createChooser(intent, "Share"));
						} catch (Exception e) {
						}
					} else {
						try {
							ToastUtil.makeText(
									CameraShowPictureActivity.this,
									"You have not installed this app").show();
						} catch (Exception e) {
						}
					}
				}
			});

			// Same flow as the button above, with this button's flag and target package.
			instagramLayout.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					MobclickAgent.onEvent(CameraShowPictureActivity.this,
							"savepage_click_share_para", "instagram");

					if (hasInstagram) {
						try {
							Intent intent = new Intent(Intent.ACTION_SEND);
							File file = new File(imagePath);
							if (file.exists() && file.isFile()) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, getImageUri(file));
								} else {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
								}
							}
							intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.setPackage("com.instagram.android");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(Intent.createChooser(intent, "Share"));
						} catch (Exception e) {
						}
					} else {
						try {
							ToastUtil.makeText(
									CameraShowPictureActivity.this,
									"You have not installed this app").show();
						} catch (Exception e) {
						}
					}
				}
			});

			// Same flow as the buttons above, with this button's flag and package.
			twitterLayout.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					MobclickAgent.onEvent(CameraShowPictureActivity.this,
							"savepage_click_share_para", "twitter");

					if (hasTwitter) {
						try {
							Intent intent = new Intent(Intent.ACTION_SEND);
							File file = new File(imagePath);
							if (file.exists() && file.isFile()) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, getImageUri(file));
								} else {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
								}
							}
							intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.setPackage("com.twitter.android");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(Intent.createChooser(intent, "Share"));
						} catch (Exception ex) {
						}
					} else {
						try {
							ToastUtil.makeText(
									CameraShowPictureActivity.this,
									"You have not installed this app").show();
						} catch (Exception ex) {
						}
					}
				}
			});

			// Same flow again, with this button's flag and package.
			whatsappLayout.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					MobclickAgent.onEvent(CameraShowPictureActivity.this,
							"savepage_click_share_para", "whatsapp");

					if (hasWhatsapp) {
						try {
							Intent intent = new Intent(Intent.ACTION_SEND);
							File file = new File(imagePath);
							if (file.exists() && file.isFile()) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, getImageUri(file));
								} else {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
								}
							}
							intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.setPackage("com.whatsapp");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(Intent.createChooser(intent, "Share"));
						} catch (Exception ex) {
						}
					} else {
						try {
							ToastUtil.makeText(
									CameraShowPictureActivity.this,
									"You have not installed this app").show();
						} catch (Exception ex) {
						}
					}
				}
			});

			// Same flow again, with this button's flag and package.
			linkedinLayout.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					MobclickAgent.onEvent(CameraShowPictureActivity.this,
							"savepage_click_share_para", "linkedin");

					if (hasLinkedin) {
						try {
							Intent intent = new Intent(Intent.ACTION_SEND);
							File file = new File(imagePath);
							if (file.exists() && file.isFile()) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, getImageUri(file));
								} else {
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
								}
							}
							intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.setPackage("com.linkedin.android");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(Intent.createChooser(intent, "Share"));
						} catch (Exception ex) {
						}
					} else {
						try {
							ToastUtil.makeText(
									CameraShowPictureActivity.this,
									"You have not installed this app").show();
						} catch (Exception ex) {
						}
					}
				}
			});

			// Generic share with no target package, so the chooser lists every app that accepts
			// the intent. The subject and chooser title come from R.string.image_share, and only
			// Resources.NotFoundException is caught.
			moreLayout.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					MobclickAgent.onEvent(CameraShowPictureActivity.this,
							"review_click_share");
					try {
						Intent intentShare = new Intent(Intent.ACTION_SEND);
						File file = new File(imagePath);
						if (file.exists() && file.isFile()) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								intentShare.setType("image/*");
								intentShare.putExtra(Intent.EXTRA_STREAM,
										getImageUri(file));
							} else {
								intentShare.setType("image/*");
								intentShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
							}
						}

						intentShare.putExtra(Intent.EXTRA_SUBJECT,
								getResources().getString(
										R.string.image_share));
						intentShare.putExtra(Intent.EXTRA_TEXT, "");
						intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						startActivity(Intent.createChooser(intentShare,
								getResources().getString(R.string.image_share)));

					} catch (Resources.NotFoundException ex) {
					}
				}

			});

			// Hides the share panel at once, without the slide used for root taps and back.
			cancelLayout.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					try {
						snackbarLayout.setVisibility(View.GONE);
					} catch (Exception ex) {
					}
				}
			});

			// Keeps the preview upright as the device turns. A raw sensor angle is ignored until
			// it differs from lastOrientation by more than 60 degrees, measured the short way
			// round the circle. For example, 350 against 0 gives 350, which folds to 10, so
			// nothing happens.
			orientationListener = new OrientationEventListener(this,
					SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public final void onOrientationChanged(int orientation) {
					if (orientation != ORIENTATION_UNKNOWN) {
						int diffValue = Math
								.abs(orientation - lastOrientation);
						if (diffValue > 180) {
							diffValue = 360 - diffValue;
						}

						if (diffValue > 60) {
							// Snaps to the nearest multiple of 90 using integer division: 300
							// becomes (345 / 90) * 90 = 270, and 330 becomes 360, which the modulo
							// reduces to 0.
							orientation = (orientation + 45) / 90 * 90;
							orientation = orientation % 360;
							if (orientation != lastOrientation) {
								lastOrientation = orientation;

								float toDegree;
								// The target angle counters the device turn plus the display
								// rotation. With display rotation 0 and the device at 90, toDegree
								// = (360 - 90) % 360 = 270; at 0 it is (360 - 0) % 360 = 0.
								switch (getWindowManager().getDefaultDisplay()
										.getRotation()) {
								case Surface.ROTATION_0:
									toDegree = (360 - (lastOrientation + 0) % 360) % 360;
									break;
								case Surface.ROTATION_90:
									toDegree = (360 - (lastOrientation + 90) % 360) % 360;
									break;
								case Surface.ROTATION_180:
									toDegree = (360 - (lastOrientation + 180) % 360) % 360;
									break;
								case Surface.ROTATION_270:
									toDegree = (360 - (lastOrientation + 270) % 360) % 360;
									break;
								default:
									toDegree = (360 - (lastOrientation + 0) % 360) % 360;
									break;
								}

								// When exactly one of toDegree and originalRotation is 90 or 270,
								// the image is fitted with CENTER_INSIDE; when both or neither
								// are, it fills with CENTER_CROP.
								if (toDegree == 90 || toDegree == 270) {
									if (originalRotation == 90
											|| originalRotation == 270) {
										imageView
												.setScaleType(ScaleType.CENTER_CROP);
									} else {
										imageView
												.setScaleType(ScaleType.CENTER_INSIDE);
									}
								} else {
									if (originalRotation == 90
											|| originalRotation == 270) {
										imageView
												.setScaleType(ScaleType.CENTER_INSIDE);
									} else {
										imageView
												.setScaleType(ScaleType.CENTER_CROP);
									}
								}

								// Only the difference from the angle already applied is rotated,
								// since the bitmap is replaced each time. Going from 0 to 270
								// rotates by 270, and going back to 0 rotates by -270.
								float rotateDegrees = toDegree
										- imageRotation;

								Matrix rotateMatrix = new Matrix();
								rotateMatrix.postRotate(rotateDegrees);
								
								// Skipped when no image was decoded, but imageRotation is still
								// updated below.
								if (bitmap != null && !bitmap.isRecycled()) {
									bitmap = Bitmap.createBitmap(bitmap, 0, 0,
											bitmap.getWidth(),
											bitmap.getHeight(), rotateMatrix,
											true);
									imageView.setImageBitmap(bitmap);
								}

								imageRotation = toDegree;
							}
						}
					}
				}
			};
			
			getWindow().setBackgroundDrawable(null);
		} catch (Exception e) {
			finish();
		} catch (OutOfMemoryError e) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the root, close, save, edit and share_layout ids; the per-app share buttons have
		// their own listeners.
		switch (v.getId()) {
		// Tapping the picture slides a visible share panel down over 350 ms and hides it when the
		// slide ends.
		case R.id.root_view:
			if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout,
						"translationY",
						new float[] { 0, snackbarLayout.getHeight() });
				animator.setDuration(350);
				animator.start();
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public final void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						snackbarLayout.setVisibility(View.GONE);
					}
				});
			}
			break;
		// Close: unless save was tapped, the file and its media-store row are removed before the
		// screen finishes.
		case com.google.android.material.R.id.parent_matrix:
			if (!isSaving) {
				deleteSavedImage();
			}
			finish();
			overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
			break;
		// Save disables its own layout so a second tap cannot post another message; the hand-off
		// happens in messageHandler after 500 ms. Nothing is written here: setting isSaving is
		// what keeps the file at imagePath.
		case R.id.save_layout:
			isSaving = true;
			saveLayout.setEnabled(false);
			
			saveButton.setVisibility(View.GONE);
			progressBar.start();
			messageHandler.sendEmptyMessageDelayed(0, 500);
			break;
		case R.id.edit_layout:
			// Only paths containing a known image suffix open the editor; for anything else the
			// tap does nothing.
			if (!isImageFile(imagePath)) {
				return;
			} 

			// The DCIM subfolder depends on ShareConfig.isDefaultCameraDir().
			String sdcardFolderPath;
			// The target folder under DCIM depends on ShareConfig.isDefaultCameraDir(). It is
			// created when absent, and the result of mkdirs is not checked.
			if (ShareConfig.isDefaultCameraDir()) {
				sdcardFolderPath = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
						+ File.separator
						+ "Camera";
			} else {
				sdcardFolderPath = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
						+ File.separator + "Oppo Camera";
			}
			
			File sdcardFolder = new File(sdcardFolderPath);
			if (!sdcardFolder.exists()) {
				sdcardFolder.mkdirs();
			}

			// The editor gets the original path and a new timestamped output path in the chosen
			// DCIM folder.
			File sdcardFile = new File(sdcardFolder, "IMG_"
					+ dateFormat.format(new Date()) + ".jpg");
			String sdcardFilePath = sdcardFile.getAbsolutePath();
			
			EditImageActivity.start(CameraShowPictureActivity.this,
					imagePath, sdcardFilePath,
					"single_image_to_edit");
			
			MobclickAgent.onEvent(CameraShowPictureActivity.this,
					"picture_preview_click_edit");
			break;
		// Logs the share event and slides the share panel up from its own height to 0 over 350 ms.
		case R.id.share_layout:
			MobclickAgent.onEvent(CameraShowPictureActivity.this,
					"review_click_share");

			snackbarLayout.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout,
					"translationY",
					new float[] { snackbarLayout.getHeight(), 0 });
			animator.setDuration(350);
			animator.start();
			break;
		default:
			break;
		}

	}

	/**
	 * Looks for a listed suffix anywhere in the path, not only at the end, and only in all-lower
	 * or all-upper case. So "photo.jpg.tmp" passes and ".Jpg" fails. A null path throws inside the
	 * loop and returns false.
	 */
	private static boolean isImageFile(String imagePath) {
		try {
			String[] suffixes = {
					".jpg", ".png", ".bmp", ".gif",
					".JPG", ".PNG", ".BMP", ".GIF" };
			for (int i = 0, size = suffixes.length; i < size; i++) {
				if (imagePath.contains(suffixes[i])) {
					return true;
				}
			}

			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs on the background thread started in onCreate. It empties the shared
	 * ShareConfig.shareTargets list if it has entries, replaces it with a fresh query, and sets a
	 * flag when any target's package name contains that app's package string. The flags are only
	 * ever set to true here. Any exception, including a null list from the query, ends the scan
	 * silently.
	 */
	public final void loadShareTargets() {
		try {
			
			if (ShareConfig.shareTargets != null
					&& ShareConfig.shareTargets.size() > 0) {
				ShareConfig.shareTargets.clear();
			}
			
			// The replacement and the scan run under a lock on the class object, which every
			// instance of this activity shares.
			synchronized (CameraShowPictureActivity.class) {
				ShareConfig.shareTargets = ShareConfig
						.queryShareTargets(getApplicationContext());

				if (ShareConfig.shareTargets.size() > 0) {
					for (ShareTarget shareTarget : ShareConfig.shareTargets) {
						if (shareTarget.packageName.contains("com.facebook.katana")) {
							hasFacebook = true;
						}

						if (shareTarget.packageName.contains("com.instagram.android")) {
							hasInstagram = true;
						}

						if (shareTarget.packageName.contains("com.twitter.android")) {
							hasTwitter = true;
						}

						if (shareTarget.packageName.contains("com.whatsapp")) {
							hasWhatsapp = true;
						}

						if (shareTarget.packageName.contains("com.linkedin.android")) {
							hasLinkedin = true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CameraShowPictureActivity");
		MobclickAgent.onResume(this);
		
		try {
			orientationListener.enable();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CameraShowPictureActivity");
		MobclickAgent.onPause(this);
		
		try {
			orientationListener.disable();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			if (finishReceiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
			}
			
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			
			if (messageHandler != null) {
				messageHandler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout,
						"translationY",
						new float[] { 0, snackbarLayout.getHeight() });
				animator.setDuration(350);
				animator.start();
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public final void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						snackbarLayout.setVisibility(View.GONE);
					}
				});
			} else {
				if (!isSaving) {
					deleteSavedImage();
				}
				finish();
				overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public final Uri getImageUri(File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int imageId = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			cursor.close();
			return Uri.withAppendedPath(baseUri, String.valueOf(imageId));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Reads every external image row until one has a DATA value equal to the file path, deletes
	 * that row by _ID, then asks the media scanner to rescan the path and deletes the file.
	 * imagePath must not be null, since new File(null) throws.
	 */
	private void deleteSavedImage() {
		File file = new File(imagePath);
		if (file.exists()) {
			String[] projection = { BaseColumns._ID,
					MediaStore.MediaColumns.DATA };
			Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String rowPath = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					if (rowPath != null) {
						if (rowPath.equals(file.getPath())) {
							String imageId = cursor.getString(cursor
									.getColumnIndexOrThrow(BaseColumns._ID));
							getContentResolver().delete(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									BaseColumns._ID + "=" + imageId, null);
							// Stops at the first matching row, so any later duplicate rows for the
							// same path are left in place.
							break;
						}
					}
				}
				cursor.close();
			}
			
			new FileScanNotifier(getApplicationContext(), file.getPath());
			file.delete();
		}
	}
	
	/**
	 * Connects to the media scanner when constructed, scans its single path once connected, and
	 * disconnects when that scan completes; callers only construct it.
	 */
	static final class FileScanNotifier implements
			MediaScannerConnectionClient {
		private MediaScannerConnection scanner;
		private String filePath;
		
		public FileScanNotifier(Context context, String filePath) {
			this.filePath = filePath;
			scanner = new MediaScannerConnection(context, this);
			scanner.connect();
		}

		@Override
		public final void onMediaScannerConnected() {
			// Runs only after connect() succeeds; the null MIME type lets the scanner infer the
			// type from the file.
			scanner.scanFile(filePath, null);
		}

		@Override
		public final void onScanCompleted(String path, Uri uri) {
			// Ends the connection after the single scan, so each notifier handles exactly one
			// path.
			scanner.disconnect();
		}
	}
}
