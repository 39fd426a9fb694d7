/*
 * First-run consent screen. On a first launch it shows a statement whose terms and privacy labels
 * are tappable links; on later launches it goes straight to the splash screen. The boolean
 * IsFirstRunWelcome in the AppStartFirstActions preferences drives this choice. It reads true
 * until the start button calls markFirstRunDone. Each link opens CameraHelpActivity with the code
 * for its page. Any unexpected exception in onCreate also sends the user on to the splash screen.
 */
package com.camera.function.main.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.camera.function.main.ui.SplashActivity;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

public class CameraPrivacyActivity extends AppCompatActivity {

    private SpannableStringBuilder mSpannablePrivacy;
    private TextView mPrivacyInfo, mStartConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Multiplying by 1.0f makes the ratio below a float division.
            float screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float screenHeight = getResources().getDisplayMetrics().heightPixels * 1.0f;
            double allScreenRule = 1.9;
            // Height over width picks the layout. 2160x1080 gives 2.0, which is above 1.9, so the
            // tall layout is used. 1920x1080 gives about 1.78 and uses the regular one.
            boolean isAllScreen = ((screenHeight/screenWidth) > allScreenRule);
            if (isAllScreen) {
                setContentView(R.layout.activity_privacy_s8);
            } else {
                setContentView(R.layout.activity_privacy);
            }

            MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.openActivityDurationTrack(false);

            boolean isFirstWelcome = getSharedPreferences("AppStartFirstActions", MODE_PRIVATE)
                    .getBoolean("IsFirstRunWelcome", true);
            if (!isFirstWelcome) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
                getWindow().setBackgroundDrawable(null);
                // Returns before any view lookup, so the text view and span fields stay unset on
                // this path.
                return;
            }

            mPrivacyInfo = findViewById(R.id.privacy_text);
            mStartConfirm = findViewById(R.id.privacy_start);
            mStartConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CameraPrivacyActivity.this, SplashActivity.class);
                    CameraPrivacyActivity.this.startActivity(intent);
                    CameraPrivacyActivity.this.finish();
                    CameraPrivacyActivity.this.overridePendingTransition(R.anim.fast_faded_in, 0);

                    // Clearing the flag on the confirm tap, and only there, is what makes later
                    // launches skip this screen.
                    markFirstRunDone(CameraPrivacyActivity.this);
                }
            });

            try {
                String terms = getResources().getString(R.string.teams_service_text);
                String privacy = getResources().getString(R.string.privacy_policy_text);

                String privacyStatement = getResources().getString(R.string.teams_service_detail);
                mSpannablePrivacy = new SpannableStringBuilder(privacyStatement);
                // If the label text does not occur in the statement, indexOf gives -1. setSpan
                // then throws an IndexOutOfBoundsException, and the outer catch jumps to the
                // splash screen.
                int termsStart = privacyStatement.indexOf(terms);
                int termsEnd = termsStart+terms.length();

                // Three spans share each label's range: a click handler, a colour and an
                // underline, so the label looks and acts like a link.
                mSpannablePrivacy.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(CameraPrivacyActivity.this, CameraHelpActivity.class);
                        intent.putExtra("show_or_hide_title", 101);
                        // 206 opens the terms of service page
                        intent.putExtra("switch_webview_select", 206);
                        CameraPrivacyActivity.this.startActivity(intent);
                        CameraPrivacyActivity.this.overridePendingTransition(com.google.android.material.R.anim.design_bottom_sheet_slide_in, 0);
                    }
                }, termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannablePrivacy.setSpan(new ForegroundColorSpan(0xff7cf4ff), termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannablePrivacy.setSpan(new UnderlineSpan(),termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int privacyStart = privacyStatement.indexOf(privacy);
                int privacyEnd = privacyStart+privacy.length();
                mSpannablePrivacy.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(CameraPrivacyActivity.this, CameraHelpActivity.class);
                        intent.putExtra("show_or_hide_title", 101);
                        // 205 opens the privacy policy page
                        intent.putExtra("switch_webview_select", 205);
                        CameraPrivacyActivity.this.startActivity(intent);
                        CameraPrivacyActivity.this.overridePendingTransition(com.google.android.material.R.anim.design_bottom_sheet_slide_in, 0);
                    }
                },privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannablePrivacy.setSpan(new ForegroundColorSpan(0xff7cf4ff), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannablePrivacy.setSpan(new UnderlineSpan(),privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpans.
                mPrivacyInfo.setMovementMethod(LinkMovementMethod.getInstance());
                mPrivacyInfo.setText(mSpannablePrivacy);

            } catch (Resources.NotFoundException ex) {

            }

            getWindow().setBackgroundDrawable(null);

        } catch (Exception e) {
            // Any other failure, including the span range error above, skips consent and continues
            // to the splash screen.
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Static so callers can mark the first run done with any Context. It writes false to the same
     * file and key that onCreate reads.
     */
    public static void markFirstRunDone(Context context) {
        context.getSharedPreferences("AppStartFirstActions", MODE_PRIVATE).edit()
                .putBoolean("IsFirstRunWelcome", false).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CameraPrivacyActivity");   // [统计页面]
        // Re-applies the movement method and the spanned text each time the screen resumes.
        mPrivacyInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyInfo.setText(mSpannablePrivacy);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CameraPrivacyActivity");    // 统计页面
    }
}
