/*
 * Loads one page inside the app with JavaScript on, and makes the back key walk the page history
 * before it closes the screen.
 */
package com.zalderio.android.aaui.activity;

import android.annotation.SuppressLint;
import android.webkit.WebViewClient;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;

/**
 * Shows the page in the "loadUrl" extra under the "toolbarTitle" extra.
 */
@SuppressLint({"NonConstantResourceId", "SetJavaScriptEnabled"})
public class WebActivity extends BaseActivity {
    // init uses both fields directly, so they must be set before init runs.
    public Toolbar toolbar;
    public WebView wb1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void init() {
        applyStatusBarTheme();
        toolbar.setTitle(getIntent().getStringExtra("toolbarTitle"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        wb1.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this web view instead of handing them to a
        // browser.
        wb1.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("loadUrl");
        // Without the extra, the web view stays empty.
        if (url != null) {
            wb1.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while one exists; only at the first page does it close
        // the screen.
        if (wb1.canGoBack()) {
            wb1.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
