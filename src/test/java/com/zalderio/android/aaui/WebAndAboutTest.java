/*
 * Follows two screens using helpers from AccountScreenBase: the privacy link on the first-start
 * splash opening the policy page in WebActivity, and the settings row "关于我们" opening AboutActivity
 * with the app name and version. The fixed 360x800 dp screen gives the test the same layout size
 * on every run.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h800dp")
public class WebAndAboutTest extends AccountScreenBase {

    @Test
    public void policyPageAndAbout() {
        // first start: the privacy popup's link shows the policy page under its title
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView policy = splash.findViewById(R.id.tv_content);
        Spanned text = (Spanned) policy.getText();
        // Clicking the policy text's first span starts WebActivity, which is then opened from that
        // start.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        WebActivity web = open(WebActivity.class);
        assertEquals("隐私权政策", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        // The web view loads the same agreement URL the splash passed, and the toolbar shows the
        // policy title.
        assertEquals("https://service.example/html/sy_agreement.html",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        // the settings row "关于我们"
        ((RecyclerView) startAtSettings().findViewById(R.id.rv_setup)).getChildAt(5).performClick();
        AboutActivity about = open(AboutActivity.class);
        assertEquals("抖抖去水印", text(about, R.id.tv_app_name));
        assertEquals("V 1.0.0", text(about, R.id.tv_version));
    }
}
