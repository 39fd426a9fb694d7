/*
 * Shows the just-saved image and lets the user share it, view it full screen, go back or open the
 * upgrade offer, while the app edition and the upgrade preferences decide which interstitial,
 * banner and rating prompt appear. onCreate takes the image path from the intent or from
 * preferences and loads the preview with Glide. It queues ad work on 2-second delays and starts a
 * background thread that sets the installed-app flags. onClick reads those flags and the shared
 * lastClickTime debounce, then goes through shareToApp or the chooser, both of which use
 * getMediaContentUri on newer Android versions. The bannerAd created by the delayed runnables is
 * released in onDestroy.
 */
package com.base.common;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.UI.RateStar.RateStarDialog;
import com.base.common.toast.ToastUtil;
import com.base.common.util.AppEdition;
import com.base.common.util.DebugLog;
import com.base.common.util.InterstitialCounter;
import com.base.common.util.SaveBackAdHelper;
import com.base.common.util.SaveBackInterstitial;
import com.base.common.util.ShareConfig;
import com.base.common.imageanim.PicViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolia.ad.AdListener;
import com.garnolia.ad.AdManager;
import com.garnolia.ad.BaseAd;
import com.ultra.oppocamera.ads.FanManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Random;

/**
 * 分享窗口
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * back up button
     */
    private ImageView backUpButton;

    /**
     * back to home button
     */
    private ImageView backToHomeButton;

    /**
     * profile image
     */
    private ImageView profileImage;

    /**
     * share buttons
     */
    private LinearLayout    instagramButton;

    private        LinearLayout twitterButton;

    private        LinearLayout whatsappButton;

    private        LinearLayout facebookButton;

    private        LinearLayout moreShareButton;

    /**
     * Path of the image to preview and share. It comes from the "extra_output" intent extra, or
     * from the "edit_extra_output" preference when that extra is absent. It can stay null, and
     * then the share actions send nothing or show an error.
     */
    private String       outputPath;

    /**
     * Read from "enter_from_camera" with a default of true; it only chooses the top-right icon,
     * and only for a fixed set of package names.
     */
    private boolean enterFromCamera;

    LinearLayout adLayout;
    FrameLayout  adFrameLayout;

    /**
     * Holds the ad returned by whichever delayed banner runnable ran; it stays null when none was
     * shown, and onDestroy releases it.
     */
    BaseAd bannerAd;

    /**
     * Written by the background thread started in onCreate and read by onClick. Until that thread
     * finishes they are false, so a very early tap gets the not-installed toast.
     */
    boolean facebookInstalled, instagramInstalled, twitterInstalled, whatsappInstalled;

    /**
     * One timestamp shared by every button and the prime entry, so a tap on any of them within 500
     * ms of an accepted tap on another is ignored.
     */
    long lastClickTime;

    /**
     * 移除广告
     */
    private LinearLayout removeAdLayout;

    private LinearLayout makeAgainLayout;

    /**
     * Looked up and shown only in editions that are not ad-free, no-ad or banner-only; otherwise
     * it stays null, which is why onResume checks it.
     */
    private FrameLayout primeLayout;

    private Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen ad request runs on every creation, before the layout is set and
        // regardless of the edition checks below.
        FanManager.ShowFullAds(this,"FAN_PLACEMENT_ID_FULL","ADMOB_AD_UNIT_ID_FULL");


        // Editor editions try the "edit_after_save" interstitial with probability 1/interval,
        // skipped only by is_prime_month; is_remove_ad is not consulted on this path.
        if (AppEdition.isEditorApp(getPackageName())) {
            // The interval is stored as a string and must parse to a positive integer, because
            // Integer.valueOf throws on non-numeric text and Random.nextInt throws for a bound of
            // zero or less. Example: "3" yields 0, 1 or 2, so an ad is tried on about one visit in
            // three; the default "1" always yields 0.
            int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times","1"));
            if (random.nextInt(interval) == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if (AdManager.getInstance(getApplicationContext()).hasAd("edit_after_save")) {
                    SaveBackInterstitial.showAd(this, "edit_after_save");
                    MobclickAgent.onEvent(this,"ad_save_back_show");
                }
            }
        } else if (!AppEdition.isAdFreeApp(getPackageName()) && !AppEdition.isNoAdApp(getPackageName()) && !AppEdition.isBannerOnlyApp(getPackageName())) {
            // Full-ad editions use the same odds but also skip when is_remove_ad is set. They then
            // try the slots in the order chaye3, chaye, chaye2 and show the first that reports an
            // ad.
            int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times","1"));
            if (random.nextInt(interval) == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if (AdManager.getInstance(getApplicationContext()).hasAd("chaye3")) {
                    SaveBackAdHelper.showAd(this, "chaye3","save_back");
                    MobclickAgent.onEvent(this,"ad_save_back_show");
                    MobclickAgent.onEvent(this,"ad_save_back_show_para","have");
                    MobclickAgent.onEvent(this,"ad_show_para","have");
                } else if (AdManager.getInstance(getApplicationContext()).hasAd("chaye")) {
                    SaveBackAdHelper.showAd(this, "chaye","save_back");
                    MobclickAgent.onEvent(this,"ad_save_back_show");
                    MobclickAgent.onEvent(this,"ad_save_back_show_para","have");
                    MobclickAgent.onEvent(this,"ad_show_para","have");
                } else if (AdManager.getInstance(getApplicationContext()).hasAd("chaye2")) {
                    SaveBackAdHelper.showAd(this, "chaye2","save_back");
                    MobclickAgent.onEvent(this,"ad_save_back_show");
                    MobclickAgent.onEvent(this,"ad_save_back_show_para","have");
                    MobclickAgent.onEvent(this,"ad_show_para","have");
                } else {
                    // No slot was ready. The code logs the miss, requests all three slots so a
                    // later visit may find one, and reports how long it has been since the
                    // previous miss.
                    MobclickAgent.onEvent(this,"ad_save_back_show_para","no");
                    MobclickAgent.onEvent(this,"ad_show_para","no");
                    AdManager.getInstance(getApplicationContext()).preload(this,"chaye3");
                    AdManager.getInstance(getApplicationContext()).preload(this,"chaye");
                    AdManager.getInstance(getApplicationContext()).preload(this,"chaye2");
                    long currentTime = System.currentTimeMillis();
                    // With no stored time the default is the current time, so the first miss
                    // reports an elapsed time of 0.
                    long requestTime = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getLong("ad_request_save_back_time",currentTime);
                    // Elapsed seconds are truncated and capped. For example, 12.4 s gives "12",
                    // exactly 30 s gives "30", and anything longer gives "31", which keeps the
                    // event value within 32 distinct strings.
                    String logTime = (System.currentTimeMillis() - requestTime)/1000 > 30 ? "31":String.valueOf((System.currentTimeMillis() - requestTime)/1000);
                    MobclickAgent.onEvent(this,"ad_save_back_showfail_request_time",logTime);
                    // Saving the time after logging makes each report measure the gap since the
                    // previous miss, not since the first one.
                    PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).edit().putLong("ad_request_save_back_time",System.currentTimeMillis()).apply();
                }
            }
        }


        // Every findViewById below depends on this call. The ad code above runs before any view
        // exists.
        setContentView(R.layout.activity_share);


        FanManager.showNativeWithNameView(this,"FAN_PLACEMENT_ID_NATIVE","ADMOB_AD_UNIT_ID_NATIVE","ad_layout");

        outputPath = getIntent().getStringExtra("extra_output");
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", true);


        backUpButton = findViewById(R.id.back_up);
        backToHomeButton = findViewById(R.id.back_to_home);

        // For four fixed package names, the icon shows back-to-camera when the screen was entered
        // from the camera and a close icon otherwise. For one other package, the static
        // ShareConfig.enteredFromHome chooses between the camera and home icons. All other
        // packages keep the layout's icon.
        if (getPackageName().equals("com.camera.s9.camera") || getPackageName().equals("com.camera.mix.camera") || getPackageName().equals("com.camera.one.s10.camera") || getPackageName().equals("com.ultra.selfie.expert.oppo.camera")) {
            if (enterFromCamera) {
                backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeButton.setImageResource(R.drawable.selector_share_close);
            }
        } else if (getPackageName().equals("com.camera.x")) {
            if (!ShareConfig.enteredFromHome) {
                backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeButton.setImageResource(R.drawable.selector_tab_home);
            }
        }

        profileImage = findViewById(R.id.profile_image);


        instagramButton = findViewById(R.id.instagram);
        twitterButton = findViewById(R.id.twitter);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        moreShareButton = findViewById(R.id.more_share);

        adFrameLayout = findViewById(R.id.frame_ad_layout);
        adLayout = findViewById(R.id.ad_layout);

        // The prime entry appears only in full-ad editions. Its click handler uses the same 500 ms
        // lastClickTime debounce as onClick.
        if (!AppEdition.isAdFreeApp(getPackageName()) && !AppEdition.isNoAdApp(getPackageName()) && !AppEdition.isBannerOnlyApp(getPackageName())) {
            primeLayout = (FrameLayout) findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);

            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        if (AppEdition.isEditorApp(ShareActivity.this.getPackageName())) {
                            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("show_prime_view"));
                        } else {
                            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("show_prime_view"));
                        }
                        // Two analytics events record that the upgrade entrance was opened from
                        // this save page.
                        MobclickAgent.onEvent(ShareActivity.this, "prime_entrance_para", "savepage");
                        MobclickAgent.onEvent(ShareActivity.this, "topbar_savepage_click_prime");
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }


        removeAdLayout = findViewById(R.id.remove_ad);
        makeAgainLayout = findViewById(R.id.make_again);

        // With both the memory cache and the disk cache off, Glide decodes the file each time, so
        // a file rewritten at the same path shows its current content. dontAnimate drops the
        // fade-in.
        if (outputPath != null) {
            Glide.with(this).load(outputPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(profileImage);
        } else {
            // This is the fallback when the intent carries no path. If the preference is also
            // missing, the preview stays empty and outputPath stays null.
            outputPath = PreferenceManager.getDefaultSharedPreferences(this).getString("edit_extra_output", null);
            if (outputPath != null) {
                Glide.with(this).load(outputPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(profileImage);
            }
        }

        // Every tap goes to onClick, which tells the views apart by reference comparison.
        backUpButton.setOnClickListener(this);
        backToHomeButton.setOnClickListener(this);

        profileImage.setOnClickListener(this);

        instagramButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);

        removeAdLayout.setOnClickListener(this);
        makeAgainLayout.setOnClickListener(this);


        // This banner path covers every edition except editor, ad-free and no-ad, so banner-only
        // editions are included. It runs 2000 ms later on the decor view's handler.
        if (!AppEdition.isEditorApp(getPackageName()) && !AppEdition.isAdFreeApp(getPackageName()) && !AppEdition.isNoAdApp(getPackageName())) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // These checks run when the runnable fires, so finishing the screen or buying
                    // an upgrade during the 2 s delay blocks the banner.
                    if (!isDestroyed() && !PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_prime_month", false)) {
                        if (AdManager.getInstance(getApplicationContext()).hasAd("banner")) {
                            MobclickAgent.onEvent(ShareActivity.this, "ad_download_sticker_show_para", "have");
                            // Old children are cleared so that the new banner is the only content
                            // of adLayout.
                            adLayout.removeAllViews();
                            // The listener passed here acts as the close action: it logs the close
                            // and hides the whole ad frame.
                            bannerAd = AdManager.getInstance(getApplicationContext()).showAd(ShareActivity.this, "banner", adLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(ShareActivity.this, "close_native_ad");
                                    adFrameLayout.setVisibility(View.GONE);
                                }
                            });

                            // The frame is shown as soon as an ad object exists, but it is hidden
                            // again at once if nothing was added to adLayout.
                            if (bannerAd != null) {
                                adFrameLayout.setVisibility(View.VISIBLE);
                                MobclickAgent.onEvent(ShareActivity.this, "ad_download_sticker_show");
                                if (!(adLayout.getChildCount() != 0)) {
                                    adFrameLayout.setVisibility(View.GONE);
                                }
                                bannerAd.setListener(new AdListener() {
                                    @Override
                                    public void onAdClicked(BaseAd ad) {
                                        super.onAdClicked(ad);
                                        MobclickAgent.onEvent(ShareActivity.this, "ad_download_sticker_click");
                                    }
                                });
                            } else {
                                adFrameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // No banner was ready. The code hides the frame, requests a banner for
                            // later, and logs the gap since the previous miss. It uses the same
                            // 0-30 or "31" rule as the interstitial misses, stored under its own
                            // preference key.
                            adFrameLayout.setVisibility(View.GONE);
                            MobclickAgent.onEvent(ShareActivity.this, "ad_download_sticker_show_para", "no");
                            AdManager.getInstance(getApplicationContext()).preload(ShareActivity.this, "banner");

                            long currentTime = System.currentTimeMillis();
                            long requestTime = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getLong("ad_request_download_sticker_time",currentTime);
                            String logTime = (System.currentTimeMillis() - requestTime)/1000 > 30 ? "31":String.valueOf((System.currentTimeMillis() - requestTime)/1000);
                            MobclickAgent.onEvent(ShareActivity.this, "ad_download_sticker_showfail_request_time",logTime);
                            PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).edit().putLong("ad_request_download_sticker_time",System.currentTimeMillis()).apply();
                        }
                    }
                }
            }, 2000);
        }

        // Editor apps show the "download_sticker" slot without a hasAd check. Only is_prime_month,
        // or leaving the screen during the delay, blocks it.
        if (AppEdition.isEditorApp(getPackageName())) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && !PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_prime_month", false)) {
                        adLayout.removeAllViews();
                        bannerAd = AdManager.getInstance(getApplicationContext()).showAd(ShareActivity.this, "download_sticker", adLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adFrameLayout.setVisibility(View.GONE);
                            }
                        });

                        // This uses the same visibility rule as the other banner path. No click
                        // listener is attached to this ad.
                        if (bannerAd != null) {
                            adFrameLayout.setVisibility(View.VISIBLE);
                            MobclickAgent.onEvent(ShareActivity.this, "ad_download_sticker_show");
                            if (!(adLayout.getChildCount() != 0)) {
                                adFrameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            adFrameLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }, 2000);
        }

        // Finds out in the background which share apps are installed
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The previous list is emptied before it is replaced, inside the lock with the
                // query and the flag scan.
                synchronized (ShareActivity.class) {
                    if (ShareConfig.shareTargets != null && ShareConfig.shareTargets.size() > 0) {
                        ShareConfig.shareTargets.clear();
                    }
                    // ShareConfig.shareTargets is static and shared across instances. Holding the
                    // class lock keeps the replace-and-scan as one step for any other code that
                    // locks ShareActivity.class.
                    ShareConfig.shareTargets = ShareConfig.queryShareTargets(getApplicationContext());
                    // An empty result leaves every flag false, so each named share button only
                    // shows the not-installed toast.
                    if (ShareConfig.shareTargets.size() > 0) {
                        for (ShareTarget shareTarget : ShareConfig.shareTargets) {
                            // This is a substring match on the package name, so any package
                            // whose name contains the listed name sets the flag.
                            if (shareTarget.packageName.contains("com.facebook.katana")) {
                                facebookInstalled = true;
                            }
                            if (shareTarget.packageName.contains("com.instagram.android")) {
                                instagramInstalled = true;
                            }
                            if (shareTarget.packageName.contains("com.twitter.android")) {
                                twitterInstalled = true;
                            }
                            if (shareTarget.packageName.contains("com.whatsapp")) {
                                whatsappInstalled = true;
                            }
                        }
                    }
                }
            }
        }).start();

        // Clearing the window background drawable means only the content views are drawn.
        getWindow().setBackgroundDrawable(null);


        boolean needShowRateStarDialog = false;

        // The rating prompt applies to editor editions only. key_count_save is incremented on
        // every creation of this screen, before any other rating check.
        if (AppEdition.isEditorApp(getPackageName())) {

            SharedPreferences saveCountPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int saveCount = saveCountPref.getInt("key_count_save", 0);
            saveCount++;
            saveCountPref.edit().putInt("key_count_save", saveCount).apply();

            SharedPreferences firstSavePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean isFirstSave = firstSavePref.getBoolean("key_first_save", true);
            // The first save always shows the prompt and returns from onCreate. All views and
            // listeners are already set up by then, so only the rest of the rating logic is
            // skipped.
            if (isFirstSave) {
                firstSavePref.edit().putBoolean("key_first_save", false).apply();
                RateStarDialog.show(this);
                return;
            }

            SharedPreferences dontShowPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean dontShow = dontShowPref.getBoolean("key_dont_show", false);
            // When key_dont_show is true, this method shows no prompt after the first save.
            if (!dontShow) {
                SharedPreferences lastShowRateStarDialogPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // With no stored time the default -1 makes the difference huge, so the time
                // condition passes.
                long lastShowRateStarDialogTime = lastShowRateStarDialogPref.getLong("key_show_rate_star_dialog_time", -1);
                DebugLog.log();
                DebugLog.log();
                DebugLog.log();
                if (System.currentTimeMillis() - lastShowRateStarDialogTime >= 172800000) { // 相差两天
                    DebugLog.log();

                    SharedPreferences clickGalleryCountPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    int clickGalleryCount = clickGalleryCountPref.getInt("key_count_click_gallery", 0);


                    SharedPreferences currentSaveCountPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    int currentSaveCount = currentSaveCountPref.getInt("key_count_save", 0);

                    // Once enough time has passed, either 10 gallery clicks or 5 saves is enough,
                    // and the gallery count is checked first. Example: 3 gallery clicks and a save
                    // count that reaches 5 with this save show the prompt; 4 saves and 3 clicks do
                    // not.
                    if (10 <= clickGalleryCount) {
                        DebugLog.log();
                        needShowRateStarDialog = true;
                    } else if (5 <= currentSaveCount) {
                        DebugLog.log();
                        needShowRateStarDialog = true;
                    }
                } else {
                    DebugLog.log();
                }
            }

            if (needShowRateStarDialog) {
                RateStarDialog.show(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back only finishes with the exit animation. Unlike the home button, it sends no
        // "receiver_finish" broadcast.
        if (v == backUpButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                ShareActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                MobclickAgent.onEvent(this, "savepage_click_back");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == backToHomeButton) {
            // Home or camera sends "receiver_finish" before finishing, so any activity registered
            // for it can close as well. makeAgainLayout does the same but logs no event.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                ShareActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                MobclickAgent.onEvent(this, "savepage_click_camera");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == profileImage) {
            // Opens the full-screen viewer and passes the image path, the thumbnail's on-screen
            // rectangle as "rect" and its scale type. overridePendingTransition(0, 0) turns off
            // the default window animation.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                Intent intent = new Intent(this, PicViewActivity.class);
                intent.putExtra("image_file", outputPath);

                Rect bounds = new Rect();
                // getGlobalVisibleRect fills in screen coordinates covering only the part of the
                // view that is actually visible.
                profileImage.getGlobalVisibleRect(bounds);

                intent.putExtra("rect", bounds);
                intent.putExtra("scaleType", profileImage.getScaleType());
                startActivity(intent);

                overridePendingTransition(0, 0);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == instagramButton) {
            // The four named share buttons follow one pattern: log the target, share directly if
            // the background scan found the app, otherwise show a toast. Toast failures are
            // swallowed so that lastClickTime is still updated.
            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share_para", "instagram");

                if (instagramInstalled) {
                    shareToApp("com.instagram.android");
                } else {
                    try {
                        ToastUtil.makeText(this, "You have not installed this app").show();
                    } catch (Exception ignored) {
                    }
                }

                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == twitterButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share_para", "twitter");

                if (twitterInstalled) {
                    shareToApp("com.twitter.android");
                } else {
                    try {
                        ToastUtil.makeText(this, "You have not installed this app").show();
                    } catch (Exception ignored) {
                    }
                }

                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == whatsappButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share_para", "whatsapp");

                if (whatsappInstalled) {
                    shareToApp("com.whatsapp");
                } else {
                    try {
                        ToastUtil.makeText(this, "You have not installed this app").show();
                    } catch (Exception ignored) {
                    }
                }

                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == facebookButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share_para", "facebook");

                if (facebookInstalled) {
                    shareToApp("com.facebook.katana");
                } else {
                    try {
                        ToastUtil.makeText(this, "You have not installed this app").show();
                    } catch (Exception ignored) {
                    }
                }

                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == moreShareButton) {
            // A general share through the system chooser with no package restriction. Unlike
            // shareToApp, it first checks that the file exists and shows "Error!" when it does
            // not.
            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share");

                Intent share = new Intent(Intent.ACTION_SEND);
                File file = outputPath != null ? new File(outputPath) : null;
                if (file != null && file.exists() && file.isFile()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_STREAM, getMediaContentUri(file));
                        } else {
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                        share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        share.putExtra(android.content.Intent.EXTRA_TEXT, "");
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(share, "Share"));
                    } catch (Exception e) {
                        try {
                            ToastUtil.makeText(ShareActivity.this, "Error!").show();
                        } catch (Exception ignored) {

                        }
                    }
                } else {
                    try {
                        ToastUtil.makeText(ShareActivity.this, "Error!").show();
                    } catch (Exception ignored) {

                    }
                }

                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == removeAdLayout) {
            // Users with either upgrade flag get a thanks toast with no debounce. Everyone else
            // sends the debounced "show_prime_view" broadcast.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                ToastUtil.makeText(this, "You are prime user, thanks").show();
            } else {
                if (System.currentTimeMillis() - lastClickTime > 500) {

                    if (AppEdition.isEditorApp(getPackageName())) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("show_prime_view"));
                    } else {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("show_prime_view"));
                    }

                    lastClickTime = System.currentTimeMillis();
                }
            }
        } else if (v == makeAgainLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                ShareActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    private Uri getMediaContentUri(File imageFile) {
        try {
            String filePath = imageFile.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is used. The cursor is closed on both the found and
                // not-found branches before returning.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                cursor.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    // insert returns the URI of the newly created row, or null if the provider
                    // does not create one.
                    return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shares to one app: setPackage limits matching activities to appPkgName, and the chooser
     * lists only those. It does nothing when outputPath is null. If the file is missing, the
     * intent still goes out with only the subject and empty text. Any exception is swallowed.
     */
    private void shareToApp(String appPkgName) {
        try {
            if (outputPath != null) {
                Intent share = new Intent(Intent.ACTION_SEND);

                File file = new File(outputPath);
                if (file.exists() && file.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, getMediaContentUri(file));
                    } else {
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                }

                share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "");

                share.setPackage(appPkgName);

                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(share, "Share"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The back key works like the back button, but with no 500 ms debounce and without updating
     * lastClickTime. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            MobclickAgent.onEvent(this, "savepage_click_back");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * For two package names, each start of this screen increments the static
     * InterstitialCounter.count, including returns from the viewer or a share. At exactly 20 an
     * interstitial is shown if it is neither disabled nor already showing, and only then is the
     * count reset to 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            String pkg = getPackageName();
            if ("com.nice.photo.editor".equals(pkg) || "com.photo.collage.photo.grid".equals(pkg)) {
                InterstitialCounter.count++;
                if (InterstitialCounter.count == 20) {
                    if (!InterstitialCounter.adDisabled && !InterstitialCounter.adShowing) {
                        InterstitialCounter.showAd(this);
                        InterstitialCounter.count = 0;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page timing starts here and is closed by the matching calls in onPause.
        MobclickAgent.onPageStart("ShareActivity");
        MobclickAgent.onResume(this);

        // Hides the prime entry once either upgrade flag is set, for example after the user
        // returns from the upgrade screen. primeLayout is null in editions that never showed it.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (null != primeLayout) {
                primeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("ShareActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Editor editions send "finish_editor_item_activity" every time this screen is destroyed.
        if (AppEdition.isEditorApp(getPackageName())) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_editor_item_activity"));
        }

        // The flags are cleared so a stale true does not remain in this instance.
        facebookInstalled = false;
        instagramInstalled = false;
        twitterInstalled = false;
        whatsappInstalled = false;

        if (null != profileImage) {
            Drawable drawable = profileImage.getDrawable();
            if (null != drawable) {
                // Clearing the drawable's callback removes its reference back to the view. Nulling
                // the field then drops this activity's reference to the view.
                drawable.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }

        if (!AppEdition.isEditorApp(getPackageName()) && !AppEdition.isAdFreeApp(getPackageName()) && !AppEdition.isNoAdApp(getPackageName())) {
            // The next banner is preloaded only in editions that request the "banner" slot.
            if (bannerAd != null) {
                // The banner is released, and a new request plus its analytics event happen only
                // when a banner was actually held.
                bannerAd.destroy();
                AdManager.getInstance(getApplicationContext()).preload(this, "banner");
                MobclickAgent.onEvent(this, "ad_request_download_sticker");
            }
        } else if (bannerAd != null) {
            // Editor, ad-free and no-ad editions only release whatever bannerAd holds; in editor
            // editions that is the "download_sticker" ad.
            bannerAd.destroy();
        }
    }
}
