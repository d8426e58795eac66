/*
 * Base class for the app's screens: onCreate sets the layout from getLayoutId(), binds views with
 * Butter Knife, pushes the activity onto ActivityStack and then calls init(), and onDestroy
 * unbinds and removes it again. Helpers style the status bar, keep the screen on and set exit
 * animations, and activity results are passed on to the share SDK.
 */
package com.zalderio.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.socialize.UMShareAPI;

import app.activity.ActivityStack;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate binds the views; released again in onDestroy.
     */
    public Unbinder unbinder;

    public abstract void init();

    public abstract int getLayoutId();

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * 保持屏幕常亮
     */
    public void enableSecureWindow() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置activity退出动画
     */
    public void applyExitAnimation(int finishAnimationId) {
        // An enter animation of 0 means none is played; only the leaving animation is replaced.
        overridePendingTransition(0, finishAnimationId);
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    /**
     * 沉浸式状态栏
     */
    public void applyStatusBarTheme() {

        // Only an exact uiMode of 33 takes the first branch; any other value with extra flags set
        // falls through to the isSupportStatusBarDarkFont() check.
        if (getApplicationContext().getResources().getConfiguration().uiMode == 33) {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(false)
                    .init();
        } else if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
                    .init();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets results meant for the share SDK reach it from any subclass, without
        // each screen overriding this method.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before Butter Knife binds them, and init() comes last so
        // subclasses already see bound fields and the stack entry.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        ActivityStack.push(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        ActivityStack.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
