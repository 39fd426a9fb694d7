/*
 * Shows the filter-group store as a vertical list driven by FilterShopAdapter, built from the
 * model that FilterShopDataLoader reads from assets. The adapter reports user actions through
 * adapterListener. Applying a filter either returns its flag to the caller or, when the shop was
 * opened as a filter store, broadcasts a homepage close. A download request must pass storage,
 * network and mobile-data checks before downloadFilterGroup hands the archive to FileDownloader,
 * whose DownloadCallback notifies the adapter and records the flag in default shared preferences.
 * On editions that allow it, a prime banner follows the scroll direction, and both opening the
 * screen and leaving it by back may show an interstitial ad.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.common.net.FileDownloader;
import com.base.common.net.NetworkCheckUtil;
import com.base.common.toast.ToastUtil;
import com.base.common.util.AppEdition;
import com.base.common.util.DebugLog;
import com.base.common.util.SaveBackAdHelper;
import com.base.common.utils.StorageUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.shop.FilterShopAdapter;
import com.garnolia.ad.BaseAd;
import com.garnolia.ad.AdManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FilterShopActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    private RecyclerView filterGroupList;
    private LinearLayoutManager layoutManager;
    private FilterShopAdapter adapter;
    /**
     * Static, so it is shared by every instance; it is cleared in onBackPressed, onDestroy and
     * RewardAdHandler.onAdClosed.
     */
    public static boolean isShopOpen = false;
    public static String currentFilterName;
    /**
     * One toast is kept and reused, so several downloads finishing close together update the same
     * toast instead of stacking new ones.
     */
    private Toast toast;
    /**
     * Assigned only on editions that are not paid, no-prime or no-banner; on those editions it
     * stays null, and the code that touches it repeats the same edition checks.
     */
    FrameLayout primeBanner;
    private ImageView primeBannerClose;

    private BaseAd rewardedAd;

    /**
     * Used only to throttle interstitial ads to a random fraction of openings and back presses.
     */
    private Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_shop);

        if (AppEdition.isInterstitialEdition(getPackageName())) {
            // The interval is stored as a string and parsed here, so a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            int showAdTimes = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("fb_show_interval_times", "1"));
            // nextInt(n) == 0 is true about once in n calls: "3" shows an ad on roughly one visit
            // in three, and the default "1" makes nextInt(1) return 0 every time. n must be
            // positive, or nextInt throws IllegalArgumentException.
            if (random.nextInt(showAdTimes) == 0
                    && !PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_prime_month", false)) {
                // If an ad is already loaded it is shown now; otherwise it is only preloaded, so a
                // later visit or back press can show it.
                if (AdManager.getInstance(getApplicationContext()).hasAd("chaye3")) {
                    SaveBackAdHelper.showAd(this, "chaye3", "filtershop");
                } else {
                    AdManager.getInstance(getApplicationContext()).preload(this, "chaye3");
                }
            }
        }

        backButton = findViewById(R.id.back_btn);

        backButton.setOnClickListener(this);

        // When the asset can't be opened, create passes null into the model.
        FilterShopModel filterShopModel = FilterShopDataLoader.create(getApplicationContext());
        DebugLog.log();
        DebugLog.log();
        filterGroupList = findViewById(R.id.filter_group_lists);
        adapter = new FilterShopAdapter(FilterShopActivity.this, filterShopModel);
        // The listener is assigned before the adapter is attached, so the first callbacks already
        // reach adapterListener.
        adapter.listener = adapterListener;
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        filterGroupList.setLayoutManager(layoutManager);
        filterGroupList.setAdapter(adapter);
        // 非付费版增加Prime条监听事务
        if (!AppEdition.isPaidEdition(getPackageName())) {
            // Attached on every non-paid edition, which is why onScrolled checks the no-prime and
            // no-banner editions again: on those editions primeBanner is never assigned.
            filterGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                final FilterShopActivity activity = FilterShopActivity.this;

                /**
                 * Scrolling up (dy < 0) shows the banner unless ads are removed or the user has
                 * monthly prime. Scrolling down or dy == 0 hides it. Editions without a prime banner
                 * are left untouched.
                 */
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy < 0) {
                        if (!AppEdition.isPaidEdition(activity.getPackageName()) && !AppEdition.isNoPrimeEdition(activity.getPackageName()) && !AppEdition.isNoBannerEdition(activity.getPackageName())) {
                            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                                activity.primeBanner.setVisibility(View.GONE);
                                return;
                            }
                            activity.primeBanner.setVisibility(View.VISIBLE);
                        }
                    } else if (!AppEdition.isPaidEdition(activity.getPackageName()) && !AppEdition.isNoPrimeEdition(activity.getPackageName()) && !AppEdition.isNoBannerEdition(activity.getPackageName()) && activity.primeBanner != null) {
                        activity.primeBanner.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        }
        //Prime条初始化
        if (!(AppEdition.isPaidEdition(getPackageName()) || AppEdition.isNoPrimeEdition(getPackageName())
                || AppEdition.isNoBannerEdition(getPackageName()))) {
            // Both views are looked up only here, inside the same edition check that guards every
            // later use of primeBanner.
            primeBanner = findViewById(R.id.prime_banner_layout);
            primeBannerClose = findViewById(R.id.prime_banner_close);
            primeBanner.setOnClickListener(clickListener);
            //关闭Prime视图
            primeBannerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The banner stays hidden only until the next upward scroll shows it again.
                    primeBanner.setVisibility(View.GONE);
                }
            });
            // Hides the banner from the start once ads are removed or monthly prime is active;
            // onResume checks again for purchases made while away.
            if (PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_prime_month", false)) {
                primeBanner.setVisibility(View.GONE);
            }
        }

        // 动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        // onReceive is empty, so for now these actions are received but cause no work; onDestroy
        // unregisters the receiver.
        intentFilter.addAction("show_filter_rewarded_video_ad");
        intentFilter.addAction("finish_filtershop_activity");
        // 网络状况监听
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Created as a field initializer, before onCreate runs, so the adapter can be handed a
     * listener that is never null.
     */
    private FilterShopAdapter.FilterShopAdapterListener adapterListener = new FilterShopAdapter.FilterShopAdapterListener() {
        @Override
        public void onApplyFilter(String flag) {
            // When the shop was opened as a filter store, applying a filter also closes the
            // homepage. mix_open_filter_store is cleared so the next visit uses the normal result path.
            if (PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("mix_open_filter_store", false)) {
                // The homepage is closed by local broadcast, not by a result, because in this mode
                // there is no caller waiting on setResult.
                LocalBroadcastManager.getInstance(FilterShopActivity.this).sendBroadcast(new Intent("mix_finish_homepage_activity"));
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("mix_open_filter_store", false).apply();
                finish();

            } else {
                Intent intent = new Intent();
                intent.putExtra("apply_filter", flag);
                // Result code 1 with the extra "apply_filter" carrying the filter flag is what the
                // caller reads to apply the chosen filter.
                setResult(1, intent);
                finish();
            }

        }

        @Override
        public void onDownloadClick(final FilterGroup filterGroup) {
            // 下载滤镜时检测手机的存储与网络状况
            String filterSize = filterGroup.filterSize; // M大小
            // 获得内部存储可用空间
            long availableInternalMemorySize = StorageUtil.getAvailableSize(Environment.getDataDirectory());
            DebugLog.log();
            DebugLog.log();
            // filterSize is expected to be a number followed by "M". For example "2.5M" splits to
            // "2.5", which becomes 2.5 × 1024 × 1024 = 2621440 and is compared with the available
            // size. Input without a leading number makes parseFloat throw NumberFormatException.
            float filterMegabytes = Float.parseFloat(filterSize.split("M")[0]);
            DebugLog.log();
            float actualFilterSize = filterMegabytes * 1024 * 1024;
            boolean enough = true;
            if (availableInternalMemorySize < actualFilterSize) {
                enough = false;
                DebugLog.log();
                // When the window lacks focus, no dialog is shown and the method returns, so the
                // download is dropped without any message.
                if (!hasWindowFocus()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(FilterShopActivity.this, R.style.AlertDialogTheme);
                builder.setMessage(R.string.have_not_enough_storage)
                        .setCancelable(false).setPositiveButton(R.string.clean, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // clean storage
                                dialog.cancel();
                                // Asks another screen, through show_clean_dialog with
                                // clean_storage set, to offer cleaning. The homepage and this shop
                                // are then closed so the user lands there.
                                Intent intent = new Intent("show_clean_dialog");
                                intent.putExtra("clean_storage", true);
                                LocalBroadcastManager.getInstance(FilterShopActivity.this).sendBroadcast(intent);
                                LocalBroadcastManager.getInstance(FilterShopActivity.this).sendBroadcast(new Intent("mix_finish_homepage_activity"));
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                // 捕获弹窗的错误
                try {
                    alertDialog.show();
                } catch (Exception e) {

                }
            }
            // Each check that fails ends the request here; the download starts only once storage,
            // network and any mobile-data prompt have all passed.
            if (!enough) return; // 空间不够，下载不了

            if (NetworkCheckUtil.isNetworkUnavailable(getApplicationContext())) {
                //no network
                if (adapter != null) {
                    // The adapter is told first, before the focus check, so its state resets even
                    // when no dialog can be shown.
                    adapter.onNetworkUnavailable();
                }
                if (!hasWindowFocus()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(FilterShopActivity.this, R.style.AlertDialogTheme);
                builder.setMessage(R.string.network_unavailable)
                        .setCancelable(false).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // open setting
                        dialog.cancel();
                        // Opens the system wireless settings; the download is not retried, so the
                        // user taps download again after connecting.
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                // 捕获弹窗的错误
                try {
                    alertDialog.show();
                } catch (Exception e) {

                }

            } else {
                //have network
                final boolean isOnlyMobileNetwork = NetworkCheckUtil.isOnlyMobileNetwork(getApplicationContext());
                DebugLog.log();
                // On a mobile-only connection the download waits for the user to agree to spend
                // data; choosing No leaves isDownloading unchanged.
                if (isOnlyMobileNetwork) {
                    // 有流量弹窗警告
                    if (!hasWindowFocus()) return;
                    AlertDialog.Builder builder = new AlertDialog.Builder(FilterShopActivity.this, R.style.AlertDialogTheme);
                    builder.setMessage(R.string.download_by_data)
                            .setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // isDownloading is set before the download is queued, on both the
                            // confirmed-data path and the Wi-Fi path.
                            filterGroup.isDownloading = true;
                            downloadFilterGroup(filterGroup);
                        }
                    })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    // 捕获弹窗的错误
                    try {
                        alertDialog.show();
                    } catch (Exception e) {

                    }
                } else {
                    filterGroup.isDownloading = true;
                    downloadFilterGroup(filterGroup);
                }
            }
        }
    };

    private void downloadFilterGroup(FilterGroup filterGroup) {

        // The name and size build only the label passed to the downloader, while flag names both
        // the target folder and the preference key stored after completion.
        String zipName = filterGroup.name;
        String zipSize = filterGroup.size;
        String flag = filterGroup.flag;

        String filterUrl = filterGroup.url;

        ArrayList<String> filterGroupUrls = FilterShop.getFilterGroupUrls(filterGroup);
        // The URL list from FilterShop is only checked here: an empty or null list throws and
        // stops the download, which itself uses filterGroup.url.
        if (filterGroupUrls == null || filterGroupUrls.size() == 0) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }

        // The archive goes under the app's internal files directory, in the per-flag folder from
        // FilterShop.getFilterGroupDir, and the folder is created first when it doesn't exist yet.
        String saveDir = getFilesDir().getAbsolutePath();
        String groupDirPath = FilterShop.getFilterGroupDir(saveDir, flag);
        DebugLog.log();
        File groupDir = new File(groupDirPath);
        if (!groupDir.exists()) {
            groupDir.mkdirs();
        }

        // A new DownloadCallback is made for each download; onFinished receives a title and a
        // flag, which it shows in the toast and saves as the record of the download.
        FileDownloader.getInstance(getApplicationContext()).download(filterUrl, groupDirPath, new DownloadCallback(), zipName + " - " + zipSize, flag);


    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener, so other views never
        // reach this branch.
        if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad decision after super repeats the one in onCreate, so a single visit can trigger
        // up to two interstitial attempts.
        super.onBackPressed();
        if (AppEdition.isInterstitialEdition(getPackageName())) {
            int showAdTimes = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("fb_show_interval_times", "1"));
            if (random.nextInt(showAdTimes) == 0
                    && !PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_prime_month", false)) {
                if (AdManager.getInstance(getApplicationContext()).hasAd("chaye3")) {
                    SaveBackAdHelper.showAd(this, "chaye3", "filtershop");
                } else {
                    AdManager.getInstance(getApplicationContext()).preload(this, "chaye3");
                }
            }
        }
        isShopOpen = false;
        finish();
        // 0 means no enter animation for the screen underneath, while this screen leaves with
        // activity_out.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics page start and resume here pair with the page end and pause in onPause.
        MobclickAgent.onPageStart("FilterShopActivity");
        MobclickAgent.onResume(this);

        if (adapter != null) {
            // Local state is refreshed on every resume, so downloads or changes made while the
            // screen was hidden show up.
            adapter.localState.refresh();
        }
        // 刷新prime banner的显示与否
        if (!AppEdition.isPaidEdition(getPackageName()) && !AppEdition.isNoPrimeEdition(getPackageName())
                && !AppEdition.isNoBannerEdition(getPackageName())) {
            // Hides a banner that was visible before a purchase made while away, for example on
            // the prime page the banner click opens.
            if (PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_prime_month", false)) {
                if (primeBanner != null) {
                    primeBanner.setVisibility(View.GONE);
                }
            }
        }

        long pastTime = 0;
        // clickListener sets this flag and a timestamp when the banner is tapped; only the first
        // resume after that tap measures the time away.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prime_is_click_btn_to_rate", false)) {
            pastTime = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this).getLong("prime_click_btn_to_rate_time", 0);
            // Elapsed time in whole seconds. A tap at T followed by a resume at T+7 s reports "7"
            // and sets the rate-dialog flag to true. A resume at T+45 s reports "45" and sets it
            // to false. Anything over 300 s is reported as "301".
            pastTime = pastTime / 1000;
            if (pastTime > 300) {
                MobclickAgent.onEvent(this, "new_rating_free_prime_click_rate_sec_p", "301");
            } else {
                MobclickAgent.onEvent(this, "new_rating_free_prime_click_rate_sec_p", String.valueOf(pastTime));
            }
            if (pastTime > 10) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", true).apply();
            }
            // Clearing the flag makes later resumes skip this block until the banner is tapped
            // again.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_click_btn_to_rate", false).apply();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("FilterShopActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        isShopOpen = false;

        if (rewardedAd != null) {
            rewardedAd.destroy();
        }

        // main_filter_more is reset every time this screen is destroyed, whatever path closed it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    final class RewardAdHandler {
        public void showRewardAd() {
            // Only preloads the "jl_video" ad; nothing in this method shows it.
            AdManager.getInstance(getApplicationContext()).preload(FilterShopActivity.this, "jl_video");
        }


        public void onAdLoaded() {

        }

        public void onAdClicked() {
        }

        public void onAdClosed(int num) {
            if (adapter != null) {
                // The adapter is told that the ad closed, and isShopOpen is cleared as on the
                // other exit paths.
                adapter.onRewardAdClosed();
            }
            FilterShopActivity.isShopOpen = false;
        }

        public void onAdError() {

        }

        public void onAdShown() {

        }

        public void onAdDismissed() {

        }
    }

    //Prime视图点击跳转Prime页面
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the prime page through a local broadcast handled elsewhere, then stores the
            // tap time that onResume turns into the rate-timing event.
            Intent intent = new Intent("show_vip_activity");
            LocalBroadcastManager.getInstance(FilterShopActivity.this).sendBroadcast(intent);

            PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("prime_is_click_btn_to_rate", true).apply();
            PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putLong("prime_click_btn_to_rate_time", System.currentTimeMillis()).apply();
        }
    };

    /**
     * 下载滤镜包的回调接口
     */
    final class DownloadCallback implements FileDownloader.DownloadListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinished(final String title, final String flag) {
            // The callback may come from a background thread, so the toast and the adapter, which
            // both touch views, are updated inside runOnUiThread.
            DebugLog.log();

            FilterShopActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Toast errors are caught so they can't stop the adapter update and the
                    // preference write that follow.
                    try {
                        if (toast == null) {
                            toast = ToastUtil.makeText(FilterShopActivity.this, title + " finished ！");
                        } else {
                            toast.setText(title + " finished !");
                        }
                        toast.show();
                    } catch (Exception e) {

                    }
                    if (adapter != null) {
                        // The adapter is updated first, then the value 1 is stored under the
                        // group's flag as the lasting record that it was downloaded.
                        adapter.onFilterGroupDownloaded(flag);
                    }
                    // 下载完成添加到本地sp记录文件中
                    DebugLog.log();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt(flag, 1).apply();
                }
            });
        }
    }

}
