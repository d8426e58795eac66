/*
 * Shows the app name and installed version under a toolbar whose up arrow closes the screen.
 */
package com.zalderio.android.aaui.activity;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;

import app.util.DeviceUtil;

/**
 * The app's name and version.
 */
@SuppressLint("NonConstantResourceId")
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void init() {
        applyStatusBarTheme();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("关于我们");
        setSupportActionBar(toolbar);
        // getSupportActionBar is declared nullable, so the up arrow is enabled only when an action
        // bar exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow just finishes this screen instead of navigating to a parent.
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("V " + DeviceUtil.getVersionName(this));
    }
}
