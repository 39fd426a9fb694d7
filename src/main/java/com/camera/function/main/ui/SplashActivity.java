/*
 * Shows the splash layout for one second, then starts MainActivity and finishes itself, so
 * pressing back does not return to the splash.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Started by the consent screen: shows the app briefly, then opens the home page.
 */
public class SplashActivity extends AppCompatActivity {
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(next, 1000);
    }

    @Override
    protected void onDestroy() {
        // If the activity is destroyed within that second, the pending runnable is removed, so
        // MainActivity is not started afterwards.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
