/*
 * Shows the bundled privacy page in a WebView with JavaScript on. It follows the same lifecycle as
 * the help screen. Setup in onCreate closes the screen on failure. A spinner shows during loads in
 * the default cache mode. An error triggers one cache-first retry. onDestroy tears the WebView
 * down.
 */
package com.camera.function.main.privacy;

import android.app.ProgressDialog;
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

public class CameraPrivacyDetailActivity extends AppCompatActivity {

    /**
     * Nulled after teardown so onDestroy never destroys it twice.
     */
    private WebView webView = null;
    /**
     * Built on the first page start only and reused afterwards.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_privacy_detail);

            webView = findViewById(R.id.webview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebViewClient(webViewClient);

            // Always this asset; unlike CameraHelpActivity, no intent extra chooses the page.
            webView.loadUrl("file:///android_asset/x_privacy.html");

            getWindow().setBackgroundDrawable(null);

        } catch (Exception e) {
            // A failed setup closes the screen instead of showing a broken one.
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
            // Consumes the back key after finishing with its own exit animation.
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
                // Detaches the view from its parent before destroying it. Failures are ignored
                // since the activity is ending.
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
            // After onReceivedError switches the cache mode, reloads skip this block and show no
            // spinner.
            if(view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if(null == mProgressDialog) {
                    mProgressDialog = new ProgressDialog(CameraPrivacyDetailActivity.this);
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
            // The first error in the default mode switches to cache-else-network and reloads the
            // failing URL. Later errors only dismiss the spinner.
            if(view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            if(null != mProgressDialog && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }
    };
}
