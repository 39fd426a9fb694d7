/*
 * Shows a fixed list of 29 sticker effects that can be downloaded. A tap either selects an effect
 * that is already unpacked, or downloads its zip, unpacks it and then selects it. Each row's state
 * is absent, "downloading" or "downloaded", kept in default SharedPreferences under a key built
 * from the position, and onBindViewHolder checks that state against whether the effect folder
 * exists on disk. A selected effect is passed as a StickerItem to the registered
 * OnEffectChangeListener. Download callbacks update the row, a non-cancelable progress dialog and
 * the shared AppConfig flags, and a failed or slow download makes later taps use the other URL
 * set.
 */
package com.camera.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.crypto.CryptUtil;
import com.base.common.toast.ToastUtil;
import com.camera.function.main.effect.cache.EffectCache;
import com.camera.function.main.effect.cache.EffectCatalog;
import com.camera.function.main.effect.cache.StoragePaths;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.camera.function.main.util.AppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

// 在线特效适配器，支持下载并选择特效
public final class OnlineEffectAdapter extends RecyclerView.Adapter<OnlineEffectAdapter.EffectViewHolder> {
    /**
     * The dialog for the download in progress, replaced on each new download; onBindViewHolder
     * reads isShowing() on it to decide whether a row with no folder keeps its "downloading"
     * state.
     */
    public Dialog downloadDialog;
    /**
     * Folder that holds one subfolder per effect, named "50109_" plus the effect number; whether
     * that subfolder exists decides if an effect counts as downloaded.
     */
    File effectDir;
    /**
     * Receives the chosen StickerItem; it may stay null, and each call site checks it before use.
     */
    OnEffectChangeListener listener;
    /**
     * Position of the highlighted row, or -1 for none; it is set only when an effect folder exists
     * or a download has just succeeded.
     */
    public int selectedIndex = -1;
    public Context context;
    /**
     * One thumbnail per row. The array length sets getItemCount, and index i shows effect number i
     * + 12, so the 29 entries cover effect numbers 12 through 40.
     */
    public int[] thumbResIds = {
                                   R.drawable.sticker_50109_12,
                                   R.drawable.sticker_50109_13,
                                   R.drawable.sticker_50109_14,
                                   R.drawable.sticker_50109_15,
                                   R.drawable.sticker_50109_16,
                                   R.drawable.sticker_50109_17,
                                   R.drawable.sticker_50109_18,
                                   R.drawable.sticker_50109_19,
                                   R.drawable.sticker_50109_20,
                                   R.drawable.sticker_50109_21,
                                   R.drawable.sticker_50109_22,
                                   R.drawable.sticker_50109_23,
                                   R.drawable.sticker_50109_24,
                                   R.drawable.sticker_50109_25,
                                   R.drawable.sticker_50109_26,
                                   R.drawable.sticker_50109_27,
                                   R.drawable.sticker_50109_28,
                                   R.drawable.sticker_50109_29,
                                   R.drawable.sticker_50109_30,
                                   R.drawable.sticker_50109_31,
                                   R.drawable.sticker_50109_32,
                                   R.drawable.sticker_50109_33,
                                   R.drawable.sticker_50109_34,
                                   R.drawable.sticker_50109_35,
                                   R.drawable.sticker_50109_36,
                                   R.drawable.sticker_50109_37,
                                   R.drawable.sticker_50109_38,
                                   R.drawable.sticker_50109_39,
                                   R.drawable.sticker_50109_40
                               };
    /**
     * Encoded download addresses, one per row in the same order as thumbResIds; each entry goes
     * through CryptUtil.decrypt before the request. Every entry starts with the same prefix, which
     * the error and timing handlers test to tell this set apart from fallbackUrls.
     */
    String[] primaryUrls = {"Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3k2Ak7QqGyxTQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nLCdTWqqAh4g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nAdV5f3yhtRw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ka87LhSIiKow==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNJ1/Eb0nApw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQOqMnDjSlyw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nmo/ts38lHcw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQdHTYHupq6g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lKpjdA/29oGA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l7b3+3iz+grw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ljTyEy2kGMjg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m/Ic2O9ilE2Q==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lHx5gDCo5alQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nrCFYjj5Y52w==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lfmZlIR07oPg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mb6ivO8K6aSg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lmYSQWr3yw8A==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mbKHwEit/qmQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lsQuQ6CCXDng==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kjhlb7OykM/g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNlTeTGBbHaQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ndembF+hEAug==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l+wqXPgnCqag==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nYJ1jeH6BjTA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m6OEqeDLGo4Q==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3naJntbOqGbHQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kfOswo1MJAqQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nSN8lywwYbIA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nCmR+GrhwXZg=="
    };
    /**
     * Second set of encoded addresses, in the same index order as primaryUrls; the adapter
     * switches to one set or the other after a failed or slow download.
     */
    String[] fallbackUrls = {"g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM4hk0GsXl1yQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOPdhWArAnIZQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM0Xhid8B3FCw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOpNMlqjXCflQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO2jEAdbE6GZA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP2KmDSzup2TQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP9ySYScQc4hw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPKNypF8LG+aQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPHaYcgcXQRbg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM1PeP0xmvNsQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPsY/Hxfz/n5g==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP0TphyywwrGw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPz5c7V9RD8TA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENgAJSx6V3c7w==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMD/nzvgllCZA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMg2zigmlaLQw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENEJgdTJ93KLA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPGjmztIACGA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO5sFYi6n6duA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPlEGB22QjNGg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOdeHyuLjUzEw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPX9zKgVTDhg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPP0TqRByUQCA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPwDs615gcylA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMxxcK7Ii4AoA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPWdQZntp73Pg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENsSUwSI9fbOA==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENutVrkPa1ENg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENSTTrXgeIq5Q=="
    };

    /**
     * The set that downloads read from; it refers to one of the two arrays above and is not a copy
     * of it.
     */
    String[] activeUrls;
    /**
     * The context may be null here; onBindViewHolder replaces a null context with the application
     * instance before it uses it.
     */
    public OnlineEffectAdapter(final Context context) {
        this.context = context;
        effectDir = new File(StoragePaths.getOnlineEffectDir());
        // AppConfig.useCnServer only picks the starting set; the later switches change activeUrls
        // and never change this flag.
        if (AppConfig.useCnServer) {
            activeUrls = primaryUrls;
            return;
        }
        activeUrls = fallbackUrls;
    }

    // 获取 ViewHolder 的 Item View Type
    @Override
    public final int getItemViewType(final int position) {
        // Every row uses the default view type, so onCreateViewHolder inflates a single layout.
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // Always 29, one row per thumbnail; the URL arrays are indexed by the same position.
        return thumbResIds.length;
    }

    /**
     * Replaces any earlier listener; passing null turns off the selection callbacks.
     */
    public final void setOnEffectChangeListener(final OnEffectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the highlight and rebinds every row; the click handler also calls it when a folder
     * recorded as downloaded has disappeared.
     */
    public final void clearSelection() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view is inflated against the parent for its layout parameters but not attached,
        // because RecyclerView attaches it itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        final EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        holder.root = view.findViewById(R.id.effect_root);
        holder.imagePanel = view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = view.findViewById(R.id.download_icon);
        holder.progressBar = view.findViewById(R.id.progress_bar);
        holder.titleText = view.findViewById(androidx.appcompat.R.id.wrap_content);
        holder.primeIcon = view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final EffectViewHolder holder, final int position) {
        // The preference reads and writes and the click handlers below all need a Context, so a
        // null one is replaced with the application instance.
        if (context == null) {
            context = CameraApplication.getInstance();
        }
        try {
            // A failed resource lookup is ignored so that the rest of the row still binds.
            holder.thumbImage.setBackgroundResource(thumbResIds[position]);
        } catch (final Exception ignored) {}
        // Views are recycled, so both branches are needed: without resetting the background to 0,
        // a reused view would keep an old highlight.
        if (position == selectedIndex) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // 贴纸编号从 12 开始
        final int effectId = position + 12;
        // 根据特效文件夹是否存在更新下载状态，下载对话框显示期间保留 downloading
        File file = new File(effectDir + File.separator + "50109_" + effectId);
        // Checks the stored state against the disk. For position 0 the effect number is 12, so a
        // folder "50109_12" sets the key "50109_12" to "downloaded". With no folder the key is
        // cleared unless the download dialog is showing, which keeps the spinner on a download
        // that is still running across rebinds.
        if (file.exists() && file.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, "downloaded").apply();
        } else if (downloadDialog == null || !downloadDialog.isShowing()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, null).apply();
        }
        // Read back after the writes above; apply() updates the in-memory preferences at once, so
        // this returns the value just stored.
        final String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString("50109_" + effectId, null);
        // Three display states: "downloading" shows the spinning loader, "downloaded" shows
        // neither indicator, and any other value shows the download icon.
        if (downloadState != null && downloadState.equals("downloading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.start();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (downloadState != null && downloadState.equals("downloaded")) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        // The handler keeps the position and effect number from this bind, and reads the state
        // again at click time because a download may have changed it since the row was bound.
        holder.root.setOnClickListener(
            new View.OnClickListener() {
                public final void onClick(View view) {
                    String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString("50109_" + effectId, null);
                    File file = new File(effectDir + File.separator + "50109_" + effectId);
                    // A "downloaded" state counts only while the folder still exists; if it is
                    // gone the key is cleared and the selection removed, so the next tap downloads
                    // the effect again.
                    if (downloadState != null && downloadState.equals("downloaded")) {
                        if (file.exists() && file.isDirectory()) {
                            selectedIndex = position;
                            // Built from the key, the folder path, the key again and the type
                            // "effect", in the same way as the success callback builds it.
                            EffectCatalog.StickerItem sticker = new EffectCatalog.StickerItem("50109_" + effectId, file.getPath(), "50109_" + effectId, "effect");
                            if (listener != null) {
                                listener.onEffectChanged(sticker);
                            }
                            notifyDataSetChanged();
                            return;
                        }
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, null).apply();
                        clearSelection();
                        return;
                    }
                    // Only the active network is checked; if there is none the device counts as
                    // offline, and an error from the toast itself is swallowed so the tap just
                    // ends.
                    boolean available = false;
                    if (context != null) {
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        if (activeNetworkInfo != null) {
                            available = activeNetworkInfo.isAvailable();
                        }
                    }
                    if (!available) {
                        try {
                            ToastUtil.makeText(context, "No network").show();
                            return;
                        } catch (final Exception unused) {
                            return;
                        }
                    }
                    // Only a row with no state starts a download; a tap on a row that is already
                    // "downloading" falls through and does nothing, so the same effect is not
                    // requested twice at once.
                    if (downloadState == null) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        // The state is set before the request so that any rebind during the
                        // download keeps showing the spinner.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, "downloading").apply();
                        // Start time that downloadProgress uses to measure how long the whole
                        // download took.
                        long startTime = System.currentTimeMillis();
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                        View dialogView = View.inflate(context, R.layout.dialog_download, null);
                        ImageView logoView = dialogView.findViewById(R.id.logo);
                        ImageView cancelButton = dialogView.findViewById(com.google.android.material.R.id.save_image_matrix);
                        TextView downloadedView = dialogView.findViewById(com.google.android.material.R.id.search_voice_btn);
                        NumberProgressBar progressBar = dialogView.findViewById(R.id.number_bar);
                        builder.setView(dialogView);
                        // The dialog can't be cancelled by the user, so only the cancel button or
                        // a download callback closes it.
                        builder.setCancelable(false);
                        // Stored in the field so that onBindViewHolder and the callbacks can reach
                        // the current dialog.
                        downloadDialog = builder.create();
                        logoView.setImageResource(thumbResIds[position]);
                        // The request is tagged with the row position so cancelTag can stop it;
                        // the zip is saved as "50109_" plus the effect number plus ".zip" in a
                        // subfolder of the public Downloads directory, for example "50109_12.zip"
                        // for position 0.
                        OkGo.get(CryptUtil.decrypt(activeUrls[position])).tag(position).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "onehwcamera", "50109_" + effectId + ".zip") {
                            @Override
                            public final void onSuccess(Response<File> response) {
                                // Everything below runs only for a successful response.
                                if (response.isSuccessful()) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.progressBar.stop();
                                    // The zip is unpacked before the row is marked downloaded and
                                    // the archive is deleted; the new selection then points at
                                    // this effect's subfolder of effectDir, the same path
                                    // onBindViewHolder checks.
                                    EffectCache.unzip(response.body().getAbsolutePath());
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, "downloaded").apply();
                                    File zipFile = response.body();
                                    if (zipFile != null && zipFile.exists()) {
                                        zipFile.delete();
                                    }
                                    // A success clears the shared busy flag, so the busy toast
                                    // stays hidden until another error or slow download sets the
                                    // flag again.
                                    AppConfig.serverBusy = false;
                                    File file = new File(effectDir + File.separator + "50109_" + effectId);
                                    // Selects the new effect at once and hands it to the listener,
                                    // so the user doesn't need a second tap.
                                    selectedIndex = position;
                                    EffectCatalog.StickerItem sticker = new EffectCatalog.StickerItem("50109_" + effectId, file.getPath(), "50109_" + effectId, "effect");
                                    if (listener != null) {
                                        listener.onEffectChanged(sticker);
                                    }
                                    notifyDataSetChanged();
                                    // Closing the dialog also fires the dismiss listener below,
                                    // which rebinds the rows again.
                                    downloadDialog.dismiss();
                                }
                            }

                            @Override
                            public final void onError(final Response<File> response) {
                                // On error the dialog is closed, requests with this tag are
                                // cancelled, the row goes back to its download icon and the key is
                                // cleared, so the next tap tries again.
                                super.onError(response);
                                downloadDialog.dismiss();
                                OkGo.getInstance().cancelTag(position);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.progressBar.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, null).apply();
                                // Any partial archive is deleted so that it is not left in
                                // Downloads.
                                File zipFile = response.body();
                                if (zipFile != null && zipFile.exists()) {
                                    zipFile.delete();
                                }
                                // The prefix test tells whether the failed address came from
                                // primaryUrls, and the event name records which set of servers
                                // timed out, with AppConfig.eventLabel as its value.
                                if (AppConfig.useCnServer && activeUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                    MobclickAgent.onEvent(context, "download_from_cn_server_timeout_para", AppConfig.eventLabel);
                                } else {
                                    MobclickAgent.onEvent(context, "download_from_us_server_timeout_para", AppConfig.eventLabel);
                                }
                                // 下载失败后切换到另一组下载地址
                                if (AppConfig.useCnServer) {
                                    // Which set is chosen depends on AppConfig.useCnServer, not on
                                    // the current activeUrls: with the flag true every error picks
                                    // fallbackUrls, so repeated errors don't switch back and
                                    // forth.
                                    activeUrls = fallbackUrls;
                                } else {
                                    activeUrls = primaryUrls;
                                }
                                // Marks the server as busy so that the next slow download shows
                                // the busy toast.
                                AppConfig.serverBusy = true;
                                notifyDataSetChanged();
                            }

                            @Override
                            public final void downloadProgress(final Progress progress) {
                                super.downloadProgress(progress);
                                // Percent of bytes received, rounded: 512000 of 1024000 gives 0.5
                                // × 100 = 50.
                                int progressInt = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100.0f);
                                progressBar.setProgress(progressInt);
                                // Runs once the received bytes reach the total: it changes the
                                // dialog text to "downloaded" and records the elapsed time.
                                if (progress.currentSize == progress.totalSize) {
                                    downloadedView.setText(context.getResources().getString(R.string.downloaded));
                                    long endTime = System.currentTimeMillis();
                                    // Integer division drops the fraction: 30999 ms gives 30 and
                                    // is logged as "30", while 31000 ms gives 31 and takes the
                                    // slow path below.
                                    long downloadTimeSeconds = (endTime - startTime) / 1000L;
                                    // Any time over 30 seconds is logged as "31", so all slow
                                    // downloads fall into one analytics value.
                                    if (downloadTimeSeconds <= 30) {
                                        MobclickAgent.onEvent(context, "download_time_live_sticker_para", String.valueOf(downloadTimeSeconds));
                                        return;
                                    }
                                    // 下载耗时超过 30 秒，视为服务器繁忙
                                    MobclickAgent.onEvent(context, "download_time_live_sticker_para", "31");
                                    // The toast appears only if an earlier error or slow download
                                    // already set serverBusy; this download sets the flag further
                                    // down.
                                    if (AppConfig.serverBusy) {
                                        try {
                                            ToastUtil.makeText(context, "The server is busy, please try later").show();
                                        } catch (final Exception unused) {
                                        }
                                    }
                                    // Same server-set test and event logging as in onError.
                                    if (AppConfig.useCnServer && activeUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        MobclickAgent.onEvent(context, "download_from_cn_server_timeout_para", AppConfig.eventLabel);
                                    } else {
                                        MobclickAgent.onEvent(context, "download_from_us_server_timeout_para", AppConfig.eventLabel);
                                    }
                                    // Same switch as on error; the current download carries on,
                                    // and only later taps use the other set.
                                    if (AppConfig.useCnServer) {
                                        activeUrls = fallbackUrls;
                                    } else {
                                        activeUrls = primaryUrls;
                                    }
                                    AppConfig.serverBusy = true;
                                }
                            }
                        });
                        // Cancel stops the request by its tag, resets the row and clears its key,
                        // then rebinds every row.
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                downloadDialog.dismiss();
                                OkGo.getInstance().cancelTag(position);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.progressBar.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("50109_" + effectId, null).apply();
                                notifyDataSetChanged();
                            }
                        });
                        // Every dismissal, whatever closed the dialog, rebinds all rows so they
                        // show the new state and selection.
                        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public final void onDismiss(final DialogInterface dialog) {
                                notifyDataSetChanged();
                            }
                        });
                        // A failure to show the dialog is swallowed; the download already started
                        // goes on either way.
                        try {
                            downloadDialog.show();
                        } catch (final Exception unused) {
                        }
                        // Sends a local broadcast with the action "stop_sleep_timer" each time a
                        // download starts; only receivers in this app's process get it.
                        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                    }
                }
            });
    }

    /**
     * Callback for the effect the user has picked, called from a tap on a downloaded row and after
     * a successful download.
     */
    public interface OnEffectChangeListener {
        void onEffectChanged(EffectCatalog.StickerItem item);
    }

    /**
     * Its view fields are filled in by onCreateViewHolder after construction, not by this
     * constructor.
     */
    final class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout root;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView titleText;
        public ImageView primeIcon;
        public EffectViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
