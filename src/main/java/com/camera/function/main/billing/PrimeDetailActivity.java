/*
 * Shows a bundled HTML page in a WebView: the prime detail page when the "is_prime_detail" extra
 * is "prime", and the privacy page otherwise. A WebViewClient shows a spinner dialog while a page
 * loads in the default cache mode and dismisses it when the page finishes or fails. On an error it
 * switches to cache-first mode once and reloads the page. Back walks the WebView history before
 * closing, and onDestroy detaches and destroys the WebView.
 */
package com.camera.function.main.billing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

public class PrimeDetailActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private WebView webView;

    /**
     * Value of the "is_prime_detail" extra; may be null when the extra is absent.
     */
    private String detailType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup closes the activity instead of leaving a half-built screen.
        try {
            setContentView(R.layout.activity_prime_detail);
            detailType = getIntent().getStringExtra("is_prime_detail");

            webView = findViewById(R.id.webview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the WebView is drawn with a software layer.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebViewClient(webViewClient);
            // Any value other than "prime", including null, loads the privacy page.
            if (TextUtils.equals(detailType, "prime")) {
                webView.loadUrl("file:///android_asset/s10_prime_detail.html");
            } else {
                webView.loadUrl("file:///android_asset/x_privacy.html");
            }
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PrimeDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PrimeDetailActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through WebView history and only closes the activity when there is
            // no page to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Retry the failed page from the cache
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // Moving away from LOAD_DEFAULT lets this retry run at most once, so a reload that
                // fails again cannot loop; it also stops onPageStarted from showing the spinner
                // after that.
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner appears only in the default cache mode. The dialog is created once and
            // reused, and show() is guarded so an exception from it is ignored.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PrimeDetailActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("loading\u2026");
                    progressDialog.setCancelable(true);
                }
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses the spinner only if it exists and is showing, so pages loaded without it
            // are unaffected.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // The WebView is detached from its parent before being destroyed, and any
                // exception during teardown is ignored.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }
}
