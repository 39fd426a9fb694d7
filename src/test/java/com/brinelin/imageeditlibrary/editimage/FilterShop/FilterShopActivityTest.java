/*
 * Walks FilterShopActivity's download button on the first group row through each refusal in turn.
 * With too little storage it shows the storage message, with enough storage and no network it
 * shows the network message, and on a mobile connection it warns about data use. Only after that
 * warning is confirmed does a request reach the local FilterServer and the group's filter.txt
 * appear under the app files dir. The server's request counter proves the refused taps never
 * touched the network, and each dialog is dismissed before the next tap so the latest-dialog
 * lookup reads a fresh one.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.app.Application;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterShopActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null info makes the ConnectivityManager shadow report no active network.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * Returns the message of the latest dialog, or null when no dialog is showing, so a tap that
     * downloads without asking yields null and fails the equality check.
     */
    private String tapDownloadOfWarm(FilterShopActivity shop) {
        RecyclerView list = shop.findViewById(R.id.filter_group_lists);
        list.getChildAt(0).findViewById(R.id.filter_group_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void downloadChecksStorageNetworkAndMobileDataFirst() throws Exception {
        FilterServer server = new FilterServer(app);
        FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class).setup().windowFocusChanged(true).get();

        // Arguments are block count, free blocks and available blocks: 10 available out of 100 is
        // too little, so the storage message comes first.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        assertEquals(app.getString(R.string.have_not_enough_storage), tapDownloadOfWarm(shop));
        // Dismissed so the next tap's lookup can't read this dialog as still showing.
        ShadowDialog.getLatestDialog().dismiss();

        // 50000 available blocks pass the storage check, so with no network the network message is
        // what answers next.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        network(null);
        assertEquals(app.getString(R.string.network_unavailable), tapDownloadOfWarm(shop));
        ShadowDialog.getLatestDialog().dismiss();
        // Both refusals happened before any request was sent.
        assertEquals(0, server.requests);

        // A connected mobile network, rather than none, brings the data-usage warning instead of
        // starting the download at once.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(app.getString(R.string.download_by_data), tapDownloadOfWarm(shop));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download; the group's flag reaching 1 ends the wait.
        assertTrue(FilterServer.awaitDownloaded(app, "filter_group_warm"));
        // stop(0) closes the server without waiting for open exchanges.
        server.server.stop(0);
        // Exactly one request: the confirmed download, none from the three refused taps.
        assertEquals(1, server.requests);
        // The zip was unpacked into a folder named after the group under the app files dir.
        assertTrue(new File(app.getFilesDir(), "filter_group_warm/filter.txt").isFile());
    }
}
