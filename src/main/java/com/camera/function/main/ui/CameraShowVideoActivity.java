/*
 * Shows a just-recorded video on a surface and replays it, with buttons to save, share, convert to
 * GIF or discard it. onCreate reads the file path and optional dimensions from the launching
 * intent, works out where the GIF will go, and wires every button. It also starts a background
 * thread that sets the installed-app flags the per-app share buttons check. onResume builds the
 * player, the player listener rebuilds it on end or error so the clip replays, and
 * onVideoSizeChanged sizes the frame. The saved flag decides whether close or back removes the
 * file from disk and the media store, and gifInProgress makes back refuse to leave while
 * GifConvertTask runs.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.ShareTarget;
import com.base.common.toast.ToastUtil;
import com.base.common.util.ShareConfig;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.util.AnimUtil;
import com.camera.function.main.util.GifEncoder;
import com.camera.function.main.util.MediaUtil;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtil;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.player.RendererBuilder;
import com.google.android.exoplayer.player.VideoPlayer;
import com.google.android.exoplayer.util.PlayerControl;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Registered as the surface holder's callback so the player follows the surface's life, and as the
 * player's listener so state, error and size events come back here.
 */
public class CameraShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        VideoPlayer.Listener {

    /**
     * Absolute path taken from the "saved_media_file" extra; it is the share payload, the GIF
     * source, the file deleted on discard, and is parsed into videoUri.
     */
    String videoPath;
    /**
     * Start false and are set true only by the background thread in onCreate when a queried share
     * target's package name contains the matching app id; a tap before that thread finishes shows
     * the not-installed toast.
     */
    boolean hasFacebook, hasInstagram, hasTwitter, hasWhatsapp, hasLinkedin;
    ImageView doneIcon;
    FrameLayout saveLayout, gifLayout;
    RotateLoading progressBar;
    LinearLayout snackbar;
    /**
     * saved becomes true on the first save tap and is never cleared, so later exits keep the file;
     * gifInProgress is true from the GIF tap until onPostExecute.
     */
    boolean saved, gifInProgress;
    GifConvertTask gifTask;
    private FrameLayout closeLayout, shareLayout;
    private ImageView gifButton;
    private AspectRatioFrameLayout aspectFrame;
    private SurfaceView surfaceView;
    private View maskView;
    private LinearLayout facebookButton, instagramButton, twitterButton, whatsappButton, linkedinButton, moreButton, dismissArea, rootView, toolLayout;
    /**
     * Width and height come from intent extras and default to 0; if either is 0,
     * onVideoSizeChanged uses the size the player reports.
     */
    private int videoWidth;
    private int videoHeight;
    private int previewHeight;
    /**
     * 260 dp in pixels, set at the end of onCreate; compared against videoWidth to choose a branch
     * in onVideoSizeChanged.
     */
    private int previewSize;

    private Uri videoUri;
    /**
     * Stays 0 if inferring the content type throws, and that 0 is then passed to
     * RendererBuilder.create.
     */
    private int videoType;
    private VideoPlayer player;
    /**
     * Replaced on every startPlayback and set to null in onDestroy, so each user of it checks for
     * null first.
     */
    PlayerControl playerControl;
    private String gifPath;
    private RotateLoading gifProgressBar;

    /**
     * Message 0 is sent 500 ms after a save tap. It stops the spinner, shows the done icon and
     * re-enables the save layout, so the next tap takes the saved path and finishes. Other message
     * codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                if (progressBar != null) {
                    progressBar.stop();
                }
                if (doneIcon != null) {
                    doneIcon.setVisibility(View.VISIBLE);
                    doneIcon.setImageResource(com.google.android.material.R.drawable.abc_switch_thumb_material);
                }
                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The whole setup sits in one try, so any failure closes the screen. For example, a
        // missing "saved_media_file" extra makes new File(null) throw a NullPointerException.
        try {
            super.onCreate(savedInstanceState);
            MobclickAgent.onEvent(this, "enter_videopriview");
            setContentView(R.layout.activity_show_video);

            videoPath = getIntent().getStringExtra("saved_media_file");

            // Every "mp4" in the file name is replaced, so "clip.mp4" becomes "clip.gif"; a name
            // without "mp4" keeps its name, extension included.
            String gifName = new File(videoPath).getName().replace("mp4", "gif");

            String fileDir;
            // The GIF directory depends only on the shared setting, not on where the video lives;
            // the mkdirs result is not checked.
            if (ShareConfig.isDefaultCameraDir()) {
                fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + "Camera";
            } else {
                fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + "Oppo Camera";
            }
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            gifPath = fileDir + File.separator + gifName;

            videoWidth = getIntent().getIntExtra("video_width", 0);
            videoHeight = getIntent().getIntExtra("video_height", 0);
            // Parsing a bare path gives a Uri with no scheme; the same Uri feeds both type
            // inference and the renderer builder.
            videoUri = Uri.parse(videoPath);
            try {
                // A failure here is swallowed and videoType keeps its default.
                videoType = RendererBuilder.inferContentType(videoUri);
            } catch (Exception e) {
            }

            aspectFrame = findViewById(R.id.video_frame);
            surfaceView = findViewById(R.id.surface_view);
            // Without this callback the player would never be given the surface again after it is
            // recreated, for example after the screen comes back.
            surfaceView.getHolder().addCallback(this);
            maskView = findViewById(R.id.mask_view);

            rootView = findViewById(R.id.root_view);
            toolLayout = findViewById(R.id.rl_frag_decorate_tool);
            AnimUtil.startAnimation(toolLayout, this, R.anim.fadein);
            closeLayout = findViewById(com.google.android.material.R.id.parent_matrix);
            saveLayout = findViewById(R.id.save_layout);
            shareLayout = findViewById(R.id.share_layout);
            gifLayout = findViewById(R.id.gif_layout);

            doneIcon = findViewById(androidx.appcompat.R.id.multiply);
            gifButton = findViewById(R.id.btn_gif_video);
            progressBar = findViewById(R.id.progress_bar);
            gifProgressBar = findViewById(R.id.gif_progress_bar);

            saveLayout.setClickable(true);
            gifLayout.setClickable(true);

            snackbar = findViewById(R.id.my_snackbar);
            instagramButton = findViewById(R.id.share_instagram);
            twitterButton = findViewById(R.id.share_twitter);
            whatsappButton = findViewById(R.id.share_whatsapp);
            facebookButton = findViewById(R.id.share_facebook);
            linkedinButton = findViewById(R.id.share_linkedin);
            moreButton = findViewById(R.id.share_more);
            dismissArea = findViewById(com.google.android.material.R.id.unlabeled);

            // Made visible and then slid down by its current height over 20 ms, after which the
            // listener hides it, so the share panel starts out hidden.
            snackbar.setVisibility(View.VISIBLE);
            final ObjectAnimator downAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{0, snackbar.getHeight()});
            downAnimator.setDuration(20L);
            downAnimator.start();
            downAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    snackbar.setVisibility(View.GONE);
                }
            });

            // Runs off the UI thread because querying share targets asks the package manager. The
            // shared static list is cleared outside the lock, then refilled and scanned inside the
            // class-wide lock, which is also the lock deleteVideoFile takes.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Context app = getApplicationContext();
                    if (ShareConfig.shareTargets != null && ShareConfig.shareTargets.size() > 0) {
                        ShareConfig.shareTargets.clear();
                    }
                    synchronized (CameraShowVideoActivity.class) {
                        ShareConfig.shareTargets = ShareConfig.queryShareTargets(app);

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
                }
            }).start();

            // Each per-app share button logs an event and then, if its flag is set, sends
            // ACTION_SEND with the video as video/mp4, limited to that app's package and wrapped
            // in a chooser. If the file is gone or is not a regular file, the intent is still
            // sent, but without a stream. Any exception is swallowed.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "facebook");
                    if (hasFacebook) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File videoFile = new File(videoPath);
                            if (videoFile.exists() && videoFile.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CameraShowVideoActivity.this, "com.ultra.selfie.expert.oppo.camera.fileprovider", videoFile));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }
                            }

                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.facebook.katana");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CameraShowVideoActivity.this.startActivity(Intent.createChooser(intent, "Share"));

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Same flow as the first share button, gated on hasInstagram and limited to its
            // package.
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "instagram");
                    if (hasInstagram) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File videoFile = new File(videoPath);
                            if (videoFile.exists() && videoFile.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CameraShowVideoActivity.this, "com.ultra.selfie.expert.oppo.camera.fileprovider", videoFile));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }
                            }

                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.instagram.android");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CameraShowVideoActivity.this.startActivity(Intent.createChooser(intent, "Share"));

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Same flow, gated on hasTwitter.
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "twitter");
                    if (hasTwitter) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File videoFile = new File(videoPath);
                            if (videoFile.exists() && videoFile.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CameraShowVideoActivity.this, "com.ultra.selfie.expert.oppo.camera.fileprovider", videoFile));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }
                            }

                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.twitter.android");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CameraShowVideoActivity.this.startActivity(Intent.createChooser(intent, "Share"));

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Same flow, gated on hasWhatsapp.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "whatsapp");
                    if (hasWhatsapp) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File videoFile = new File(videoPath);
                            if (videoFile.exists() && videoFile.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CameraShowVideoActivity.this, "com.ultra.selfie.expert.oppo.camera.fileprovider", videoFile));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }
                            }

                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.whatsapp");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CameraShowVideoActivity.this.startActivity(Intent.createChooser(intent, "Share"));

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Same flow, gated on hasLinkedin.
            linkedinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "linkedin");
                    if (hasLinkedin) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File videoFile = new File(videoPath);
                            if (videoFile.exists() && videoFile.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CameraShowVideoActivity.this, "com.ultra.selfie.expert.oppo.camera.fileprovider", videoFile));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }
                            }

                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.linkedin.android");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CameraShowVideoActivity.this.startActivity(Intent.createChooser(intent, "Share"));

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // General share: no package is set, so the chooser lists every handler for video/mp4.
            // Unlike the per-app buttons, it sends only when the file exists and is a regular
            // file. Otherwise it falls through to the error toast, while an exception just
            // returns.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    try {
                        MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_click_share");
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File videoFile = new File(videoPath);
                        if (videoFile.exists() && videoFile.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CameraShowVideoActivity.this, "com.ultra.selfie.expert.oppo.camera.fileprovider", videoFile));
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                            }

                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Lets the chosen app open the content Uri without holding storage
                            // permission itself.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            CameraShowVideoActivity.this.startActivity(Intent.createChooser(intent, "Share"));
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        ToastUtil.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.error)).show();
                    } catch (Exception e) {
                    }
                }
            });

            // Tapping the dismiss area slides the panel down by its height over 350 ms and hides
            // it when the animation ends.
            dismissArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    final ObjectAnimator downAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{
                            0, snackbar.getHeight()
                    });
                    downAnimator.setDuration(350L);
                    downAnimator.start();
                    downAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // A tap anywhere on the root hides the panel only while it is showing; otherwise it
            // does nothing.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                        final ObjectAnimator downAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{
                                0, snackbar.getHeight()
                        });
                        downAnimator.setDuration(350L);
                        downAnimator.start();
                        downAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                snackbar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });

            // Close discards an unsaved recording (database row and file) before pausing and
            // finishing; once saved, the file is kept.
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {

                    if (!saved) {
                        deleteVideoFile();
                    }
                    if (playerControl != null) {
                        playerControl.pause();
                    }

                    CameraShowVideoActivity.this.finish();
                    CameraShowVideoActivity.this.overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
                }
            });

            // Slides the panel up from its own height to 0. getHeight is read at tap time, when
            // the panel has been laid out.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_click_share");
                    snackbar.setVisibility(View.VISIBLE);
                    final ObjectAnimator upAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{
                            snackbar.getHeight(), 0
                    });
                    upAnimator.setDuration(350L);
                    upAnimator.start();
                }
            });

            // On an x86 CPU ABI the tap only shows a toast. Otherwise the layout is disabled so a
            // second tap cannot start another task, and it is re-enabled only when the conversion
            // fails.
            gifLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (Build.CPU_ABI.contains("x86")) {
                        try {
                            ToastUtil.makeText(CameraShowVideoActivity.this, "Sorry, the device does not support").show();
                        } catch (Exception e) {
                        }
                        return;
                    }
                    gifTask = new GifConvertTask();
                    gifTask.execute();
                    gifLayout.setEnabled(false);
                    gifInProgress = true;
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_turn_gif");
                }
            });

            // First tap: saved is set before MediaUtil.saveVideo runs, the done icon is hidden and
            // the spinner starts, and the handler re-enables the button 500 ms later. Any tap
            // after that pauses the player and finishes.
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (saved) {
                        if (playerControl != null) {
                            playerControl.pause();
                        }

                        CameraShowVideoActivity.this.finish();
                        CameraShowVideoActivity.this.overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
                        return;
                    }
                    saveLayout.setEnabled(false);
                    MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_click_save");
                    saved = true;
                    doneIcon.setVisibility(View.GONE);
                    MediaUtil.saveVideo(getApplicationContext(), videoPath);
                    progressBar.start();
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            });

            // With the existing comment's figures, 260 dp is 780 px at density 3.0 and 390 px at
            // density 1.5.
            previewSize = Math.round(DensityUtil.dpToPx(this, 260.0f));
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * startPlayback also sets the surface, so the player is attached whichever happens first, the
     * surface or the player.
     */
    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    /**
     * Clears the player's surface and waits, so the player is not left drawing into a surface that
     * is being destroyed.
     */
    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    @Override
    public final void onStateChanged(final int playbackState) {
        // Only READY and ENDED act. READY reveals the video frame and drops the window
        // background; ENDED rebuilds the player from scratch.
        switch (playbackState) {
            case 1:
                break;
            case VideoPlayer.STATE_PREPARING:
                break;
            case 3:
                break;
            case VideoPlayer.STATE_READY:
                if (aspectFrame != null) {
                    aspectFrame.setVisibility(View.VISIBLE);
                }
                getWindow().setBackgroundDrawable(null);
                break;
            // Since startPlayback seeks to 0 and plays when ready, ending rebuilds a fresh player
            // and the clip starts over.
            case VideoPlayer.STATE_ENDED:
                releasePlayer();
                startPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Errors get the same rebuild as ENDED: release, then a full startPlayback.
     */
    @Override
    public final void onError() {
        releasePlayer();
        startPlayback();
    }

    /**
     * When the intent gave both dimensions, only 480x640 and 1440x1440 are special-cased. Any
     * other size, or a missing dimension, uses the width and height the player reports. For
     * example, 1920x1080 with a pixel ratio of 1 gives 1.78, and a height of 0 gives 1.0.
     */
    @Override
    public final void onVideoSizeChanged(final int width, final int height, final float pixelWidthAspectRatio) {
        if (aspectFrame != null) {
            if (videoWidth != 0 && videoHeight != 0) {
                // For 480x640 both branches give the same 3:4 ratio. With previewSize 780 px, 480
                // < 780, so the ratio is 480 * p / 640 = 0.75p. With previewSize 390 px,
                // previewHeight = 390 * 4 / 3 = 520 and the ratio is 390 * p / 520 = 0.75p.
                // previewHeight is written only here.
                if (videoWidth == 480 && videoHeight == 640) {
                    if (videoWidth < previewSize) {
                        aspectFrame.setAspectRatio(((videoHeight != 0) ? (videoWidth * pixelWidthAspectRatio / videoHeight) : 1.0f));
                    } else {
                        previewHeight = previewSize * 4 / 3;
                        aspectFrame.setAspectRatio(((previewHeight != 0) ? (previewSize * pixelWidthAspectRatio / previewHeight) : 1.0f));
                    }
                } else if (videoWidth == 1440 && videoHeight == 1440) {
                    // Both branches divide a value by itself, so a 1440x1440 video always gets an
                    // aspect ratio equal to pixelWidthAspectRatio, e.g. 1.0 for square pixels.
                    if (videoWidth < previewSize) {
                        aspectFrame.setAspectRatio(((videoWidth != 0) ? (videoWidth * pixelWidthAspectRatio / videoWidth) : 1.0f));
                    } else {
                        aspectFrame.setAspectRatio(((previewSize != 0) ? (previewSize * pixelWidthAspectRatio / previewSize) : 1.0f));
                    }
                } else {
                    aspectFrame.setAspectRatio(((height != 0) ? (width * pixelWidthAspectRatio / height) : 1.0f));
                }
            } else {
                aspectFrame.setAspectRatio(((height != 0) ? (width * pixelWidthAspectRatio / height) : 1.0f));
            }
            // The mask stays over the frame until the first size report, and it is hidden only
            // when aspectFrame exists.
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CameraShowVideoActivity");
        MobclickAgent.onPause(this);
        // Posting the pause runs it after the current work on the main thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public final void run() {
                if (playerControl != null) {
                    playerControl.pause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CameraShowVideoActivity");
        MobclickAgent.onResume(this);
        // Each resume releases and builds a player once the post runs, then releases and builds
        // again 200 ms later; the second player replaces the first, and playerControl ends up
        // pointing at it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public final void run() {
                releasePlayer();
                startPlayback();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        releasePlayer();
                        startPlayback();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption means onPostExecute is not delivered, so no late UI update
        // reaches this destroyed screen.
        super.onDestroy();
        releasePlayer();
        videoUri = null;
        playerControl = null;
        if (gifTask != null) {
            gifTask.cancel(true);
        }
    }

    /**
     * Order matters: the listener is added before prepare so state events reach onStateChanged,
     * and the surface is taken from the holder at call time. Exceptions are swallowed, so playback
     * silently does not start, and player may hold a partly set up instance until the next
     * release.
     */
    private void startPlayback() {
        try {
            // A new player is built on every call, so each caller shown releases the old one
            // first.
            player = new VideoPlayer(RendererBuilder.create(this, videoType, videoUri));
            player.addListener(this);
            player.seekTo(0);
            player.prepare();
            player.setSurface(surfaceView.getHolder().getSurface());
            player.setPlayWhenReady(true);
            playerControl = player.getPlayerControl();
        } catch (Exception e) {
        }
    }

    /**
     * The null check makes repeated calls harmless; every rebuild path goes through here before
     * startPlayback.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is handled in priority order: an open share panel is closed, a running GIF
        // conversion blocks leaving with a tip, and otherwise the screen exits like close. Every
        // back press is consumed; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                final ObjectAnimator downAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{
                        0, snackbar.getHeight()
                });
                downAnimator.setDuration(350L);
                downAnimator.start();
                downAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbar.setVisibility(View.GONE);
                    }
                });
            } else if (gifInProgress) {
                try {
                    ToastUtil.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                } catch (Exception e) {
                }
                return true;
            } else {
                if (!saved) {
                    deleteVideoFile();
                }
                if (playerControl != null) {
                    playerControl.pause();
                }

                CameraShowVideoActivity.this.finish();
                CameraShowVideoActivity.this.overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs under the same class-wide lock as the share-target query. If the file exists, it
     * removes the matching video row from the media store, starts a scan of the path and deletes
     * the file. If the file is already gone, nothing happens.
     */
    final void deleteVideoFile() {
        File videoFile = new File(videoPath);
        synchronized (CameraShowVideoActivity.class) {
            Cursor cursor = null;
            try {
                if (videoFile.exists()) {
                    String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                    // The query has no selection and returns every external video row; matching on
                    // the DATA path happens in the loop, and only the first match is deleted.
                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String rowPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            if (rowPath != null && rowPath.equals(videoFile.getPath())) {
                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                // The row id is put straight into the where clause as "_id=<id>".
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                break;
                            }
                        }
                        // The cursor is closed here on the normal path and in the catch on
                        // failure.
                        cursor.close();
                    }
                    // The client connects in its constructor and is not kept; its callbacks carry
                    // the scan through on their own.
                    new MediaScanClient(getApplicationContext(), videoFile.getPath());
                    videoFile.delete();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Connecting is asynchronous, so the scan is requested in onMediaScannerConnected and the
     * connection is closed in onScanCompleted; calling scanFile before the connect callback would
     * be too early.
     */
    static final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;
        private String filePath;

        public MediaScanClient(final Context context, final String path) {
            filePath = path;
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            scanner.scanFile(filePath, null);
        }

        @Override
        public final void onScanCompleted(final String path, final Uri uri) {
            scanner.disconnect();
        }
    }

    /**
     * onPreExecute hides the GIF button and spins on the UI thread, doInBackground encodes off it,
     * and onPostExecute clears gifInProgress. On success it shows the done icon, a toast and a
     * media scan, and leaves gifLayout disabled. On failure it restores the button and re-enables
     * the layout.
     */
    final class GifConvertTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected final Boolean doInBackground(final Void[] params) {
            return convertToGif();
        }

        @Override
        protected final void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            gifInProgress = false;
            if(result) {
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgressBar.stop();

                try {
                    ToastUtil.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_done)).show();
                } catch (Exception e) {
                }

                // Scanning the new GIF adds it to the media store so gallery apps can list it.
                MediaScannerConnection.scanFile(CameraShowVideoActivity.this, new String[]{gifPath}, null, null);
            } else {
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(com.google.android.material.R.drawable.abc_seekbar_thumb_material);
                gifProgressBar.stop();
                gifLayout.setEnabled(true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            gifButton.setVisibility(View.GONE);
            gifProgressBar.start();
        }

        // Writes an animated GIF of the video's frames at gifPath; false when the video gives no
        // frame or the file cannot be written.
        private Boolean convertToGif() {
            try {
                return GifEncoder.fromVideo(videoPath, gifPath);
            }catch (Exception e) {
                return false;
            } catch (Error e) {
                return false;
            }
        }
    }
}
