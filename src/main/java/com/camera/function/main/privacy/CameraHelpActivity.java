/*
 * Shows one bundled HTML page, terms or privacy, in a WebView picked by an integer extra on the
 * launching intent. onCreate builds the view and chooses the asset. The anonymous WebViewClient
 * shows a spinner while a page loads and retries a failed load once from cache. onDestroy detaches
 * and destroys the WebView. Any failure during setup closes the screen.
 */
package com.camera.function.main.privacy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

public class CameraHelpActivity extends AppCompatActivity {

    /**
     * Set in onCreate and nulled in onDestroy, so the null check there keeps teardown from running
     * twice.
     */
    WebView webView = null;
    /**
     * Created on the first page start and reused for later loads.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.help_view);

            webView = findViewById(R.id.webview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Renders the page in software instead of on a hardware layer on KitKat and later.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebViewClient(webViewClient);

            String url = null;
            Intent intent = getIntent();
            // Codes 206 and 205 match what the privacy screen sends. A missing extra reads as 201
            // and falls to the default branch.
            int openChoice = intent.getIntExtra("switch_webview_select", 201);
            switch (openChoice) {
                case 206:
                    setTitle(R.string.teams_service_text);
                    url = "file:///android_asset/x_terms.html";
                    break;
                case 205:
                    setTitle(R.string.privacy_policy_text);
                    url = "file:///android_asset/x_privacy.html";
                    break;
                default:
                    break;
            }
            webView.loadUrl(url);

            getWindow().setBackgroundDrawable(null);

        } catch (Exception e) {
            // A failure during setup, such as a missing view, ends the activity instead of leaving
            // a half-built screen.
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            // Closes with no enter animation and the given exit animation. Returning true consumes
            // the key, so the default back handling does not also run.
            overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(null != webView) {
                // The view is taken out of its parent before destroy. Any exception here, such as
                // a missing parent, is swallowed because the activity is already going away.
                ViewGroup viewGroup = (ViewGroup)webView.getParent();
                viewGroup.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }catch (Exception e) {

        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner shows only while the cache mode is still the default, so the cache retry
            // started by onReceivedError loads without one.
            if(view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if(null == mProgressDialog) {
                    mProgressDialog = new ProgressDialog(CameraHelpActivity.this);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage("loading…");
                    mProgressDialog.setCancelable(true);
                }
                try {
                    mProgressDialog.show();
                }catch (Exception e) {

                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(null != mProgressDialog && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if(view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // Retries once: after the switch the mode is no longer the default, so a second
                // error only dismisses the dialog.
                view.loadUrl(failingUrl);
            }
            if(null != mProgressDialog && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }
    };
}
