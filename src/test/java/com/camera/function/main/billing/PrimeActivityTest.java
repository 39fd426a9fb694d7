/*
 * Drives PrimeActivity and PrimeDetailActivity in Robolectric. The tests cover which card is
 * chosen and how texts and colours follow it, the layout a taller screen gets, and what a purchase
 * does to the is_remove_ad and is_prime_month flags with BillingClient's static paid switch off
 * and on. They also cover the terms link and the two local broadcasts that open the screen. The
 * paid switch outlives a test, so the @After method resets it every time. Each purchase click is
 * followed by idling the main looper so any work it posts has run before the asserts.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.camera.function.main.Screens;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrimeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences where the purchase flags are read.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void unpaid() {
        // paid is static, so a test that sets it true would otherwise leak into the tests after
        // it.
        BillingClient.paid = false;
    }

    private static String text(PrimeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void buy(PrimeActivity activity) {
        activity.findViewById(R.id.prime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCarouselWithTheOneTimeCardChosen() throws Exception {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Three carousel pages; the panel text follows the page, with "No ads" on page 0 and "More
        // filters" on page 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("No ads", text(activity, R.id.customPanel));
        // "Buy Now" together with the highlight colour on the year card's first text shows the
        // one-time card is chosen when the screen opens.
        assertEquals("Buy Now", text(activity, R.id.prime_text));
        assertEquals(0xFF9D5FFF, ((TextView) activity.findViewById(R.id.prime_year_text1)).getCurrentTextColor());
        // shot returns only visible texts, so this checks that the terms line is on screen, not
        // just present in the layout.
        List<String> texts = Screens.shot(activity, "prime");
        assertTrue(texts.contains("Terms of subscription"));

        // The panel text must follow the page at once, with no looper idle in between.
        pager.setCurrentItem(2);
        assertEquals("More filters", text(activity, R.id.customPanel));
        // Choosing the monthly card switches the button to "Subscribe Now" and moves the
        // 0xFF9D5FFF highlight from the year card to the monthly one, leaving the year card at
        // 0xFF666666.
        activity.findViewById(R.id.prime_monthly).performClick();
        assertEquals("Subscribe Now", text(activity, R.id.prime_text));
        assertEquals(0xFF9D5FFF, ((TextView) activity.findViewById(R.id.prime_monthly_text1)).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) activity.findViewById(R.id.prime_year_text1)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void tallScreenTakesTheS8Layout() throws Exception {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals("No ads", text(activity, R.id.customPanel));
    }

    @Test
    public void buyingLeavesTheAppUnpaid() {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        // Both the default card and the monthly one are tried, and with paid false neither sets
        // its flag; the last toast explains why.
        buy(activity);
        activity.findViewById(R.id.prime_monthly).performClick();
        buy(activity);
        assertFalse(prefs.getBoolean("is_remove_ad", false));
        assertFalse(prefs.getBoolean("is_prime_month", false));
        assertEquals("Purchase is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseSetsTheFlagOfTheChosenCard() {
        // Set before the activity is built; unpaid() clears it afterwards.
        BillingClient.paid = true;
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        buy(activity);
        // The default card sets only is_remove_ad; is_prime_month stays false until the monthly
        // card is bought.
        assertTrue(prefs.getBoolean("is_remove_ad", false));
        assertFalse(prefs.getBoolean("is_prime_month", false));

        activity.findViewById(R.id.prime_monthly).performClick();
        buy(activity);
        assertTrue(prefs.getBoolean("is_prime_month", false));
    }

    @Test
    public void termsLinkOpensTheDetailPage() throws Exception {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        // transition_position is the terms link; the intent it starts is read from the shadow
        // instead of being launched.
        activity.findViewById(R.id.transition_position).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeDetailActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is passed on, so the detail screen gets whatever the link put in it.
        PrimeDetailActivity detail = Robolectric.buildActivity(PrimeDetailActivity.class, next).setup().get();
        WebView web = detail.findViewById(R.id.webview);
        // The WebView shadow only records the URL, so the asset is opened as well; open throws if
        // the page is missing from the assets.
        assertEquals("file:///android_asset/s10_prime_detail.html", shadowOf(web).getLastLoadedUrl());
        app.getAssets().open("s10_prime_detail.html").close();
        Screens.shot(detail, "prime_detail");
    }

    @Test
    public void broadcastsOpenTheScreen() {
        // getNextStartedActivity removes the intent it returns, so the second action can't pass on
        // the first one's intent.
        for (String action : new String[]{"show_prime_view", "show_vip_activity"}) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
            // LocalBroadcastManager delivers on the main thread, so the looper has to run before
            // the start can be seen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(PrimeActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
