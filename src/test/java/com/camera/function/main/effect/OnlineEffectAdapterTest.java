/*
 * Tests the tap-to-download flow for the first item of OnlineEffectAdapter inside a plain
 * AppCompatActivity. With a network, a tap shows a dialog, marks the item's preference
 * "downloading" and keeps the progress bar across a rebind. A failed request then sets
 * AppConfig.serverBusy, moves activeUrls from fallbackUrls to primaryUrls, closes the dialog,
 * clears the mark and shows the download icon again. Without a network the tap only shows a toast.
 */
package com.camera.function.main.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.function.main.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineEffectAdapterTest {
    private AppCompatActivity activity;
    private OnlineEffectAdapter adapter;
    private OnlineEffectAdapter.EffectViewHolder holder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both flags are static and one test sets serverBusy, so they are reset before each
        // adapter is built; with these values the adapter starts on fallbackUrls.
        AppConfig.useCnServer = false;
        AppConfig.serverBusy = false;
        adapter = new OnlineEffectAdapter(activity);
        // The holder for position 0 is created and bound once directly, without a RecyclerView.
        holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
    }

    @Test
    public void aDownloadFailsWithoutDecodingAndSwitchesToTheOtherServers() throws Exception {
        // assertSame checks that it is the very same list object, not an equal copy.
        assertSame(adapter.fallbackUrls, adapter.activeUrls);
        holder.itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The item's preference holds "downloading" while the request runs.
        assertEquals("downloading", PreferenceManager.getDefaultSharedPreferences(activity).getString("50109_12", null));
        // A rebind while it runs keeps the spinner.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("downloading", PreferenceManager.getDefaultSharedPreferences(activity).getString("50109_12", null));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(com.ultra.selfie.expert.oppo.camera.R.id.progress_bar).getVisibility());
        // The address decodes to nothing, so the request fails on its thread and reports back.
        for (int i = 0; i < 250 && !AppConfig.serverBusy; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppConfig.serverBusy);
        // The failure switches the active list to primaryUrls.
        assertSame(adapter.primaryUrls, adapter.activeUrls);
        assertFalse(dialog.isShowing());
        // With the mark cleared and the download icon visible again, the item can be tapped once
        // more.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("50109_12", null));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(com.ultra.selfie.expert.oppo.camera.R.id.download_icon).getVisibility());
    }

    @Test
    public void withoutANetworkNothingStarts() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        holder.itemView.performClick();
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        // No dialog and no mark: the network check comes before anything starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("50109_12", null));
    }
}
