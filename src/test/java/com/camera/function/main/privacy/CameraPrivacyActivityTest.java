/*
 * Robolectric tests of the first-run path, in which the launcher activity is
 * CameraPrivacyActivity. On a first start it shows consent text with clickable Terms of Service
 * and Privacy Policy links. Start records in shared preferences that the first run is done,
 * finishes, and starts SplashActivity, which starts MainActivity about two seconds later. Once the
 * first-run flag is set, the consent screen finishes in onCreate and goes straight to the splash.
 * Each link starts CameraHelpActivity, which loads a bundled HTML asset into a WebView.
 * CameraPrivacyDetailActivity loads the privacy page and closes on Back.
 */
package com.camera.function.main.privacy;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.camera.function.main.ui.MainActivity;
import com.camera.function.main.ui.SplashActivity;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraPrivacyActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants storage, camera and audio permissions up front, so the permission checks along
        // the path pass.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
    }

    private CameraPrivacyActivity launch() {
        // The launch intent comes from the manifest's launcher entry; checking its class proves
        // the consent screen is where the app starts.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CameraPrivacyActivity.class.getName(), launcher.getComponent().getClassName());
        // As on a device, an activity that finishes in onCreate is not started or resumed.
        ActivityController<CameraPrivacyActivity> controller = Robolectric.buildActivity(CameraPrivacyActivity.class, launcher).create();
        // A returning user makes the activity finish in onCreate, and the later lifecycle steps
        // are then skipped.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    private Intent nextStarted() {
        // Each call returns and removes the oldest intent the app started, so successive calls see
        // starts in order; it gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsConsentAndStartLeadsThroughSplashToHome() {
        CameraPrivacyActivity consent = launch();
        assertFalse(consent.isFinishing());
        assertTrue(((TextView) consent.findViewById(R.id.privacy_text)).getText().toString().contains("Terms of Service"));

        consent.findViewById(R.id.privacy_start).performClick();
        assertTrue(consent.isFinishing());
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Start writes false under IsFirstRunWelcome; the default of true means a missing key
        // still counts as a first run.
        assertFalse(app.getSharedPreferences("AppStartFirstActions", 0).getBoolean("IsFirstRunWelcome", true));

        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // Two seconds of looper time lets the splash's delayed start of the home screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(main.findViewById(R.id.home_camera).isShown());
    }

    @Test
    public void laterStartSkipsTheConsent() {
        // Sets the flag that Start would set, so the launch below finishes in onCreate and
        // forwards to the splash.
        CameraPrivacyActivity.markFirstRunDone(app);
        CameraPrivacyActivity consent = launch();
        assertTrue(consent.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingWithoutStartShowsTheConsentAgain() {
        // A full lifecycle without pressing Start leaves the flag unset, so the next launch must
        // show the consent again.
        Robolectric.buildActivity(CameraPrivacyActivity.class).setup().pause().stop().destroy();
        assertFalse(launch().isFinishing());
    }

    /** Taps the consent's link whose text is linkText; returns the intent it started. */
    private Intent tapLink(CameraPrivacyActivity consent, String linkText) {
        TextView text = consent.findViewById(R.id.privacy_text);
        Spanned spanned = (Spanned) text.getText();
        // Checks each clickable span against the text it covers and clicks the first match,
        // passing the TextView as the clicked widget.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(linkText)) {
                span.onClick(text);
                return nextStarted();
            }
        }
        throw new AssertionError("no link " + linkText);
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        CameraPrivacyActivity consent = launch();

        Intent terms = tapLink(consent, "Terms of Service");
        // The switch_webview_select extra with the value 206 tells CameraHelpActivity to show the
        // terms page.
        assertEquals(206, terms.getIntExtra("switch_webview_select", 0));
        CameraHelpActivity termsPage = Robolectric.buildActivity(CameraHelpActivity.class, terms).setup().get();
        assertEquals("Terms of Service", termsPage.getTitle().toString());
        WebView web = termsPage.findViewById(R.id.webview);
        assertEquals("file:///android_asset/x_terms.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws IOException if the file is not bundled, so the test also proves
        // that the loaded URL exists.
        app.getAssets().open("x_terms.html").close();

        Intent privacy = tapLink(consent, "Privacy Policy");
        CameraHelpActivity privacyPage = Robolectric.buildActivity(CameraHelpActivity.class, privacy).setup().get();
        assertEquals("Privacy Policy", privacyPage.getTitle().toString());
        assertEquals("file:///android_asset/x_privacy.html",
                shadowOf((WebView) privacyPage.findViewById(R.id.webview)).getLastLoadedUrl());
        app.getAssets().open("x_privacy.html").close();
        // Following either link leaves the consent screen open.
        assertFalse(consent.isFinishing());
    }

    @Test
    public void privacyDetailShowsThePrivacyPageAndBackCloses() {
        CameraPrivacyDetailActivity detail = Robolectric.buildActivity(CameraPrivacyDetailActivity.class).setup().get();
        assertEquals("file:///android_asset/x_privacy.html",
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        // Back is sent straight to onKeyDown with a null event, so only the key code is passed.
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(detail.isFinishing());
    }
}
