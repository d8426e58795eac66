/*
 * Drives the app from splash to main, then mimics leaving and coming back with pause, stop,
 * restart and resume. A normal return starts ADSplashActivity on the current splash channel and
 * moves the channel on from "bu" to "tx". The suppressed cases leave the channel for the next
 * return. AppConfig statics carry between tests, so flags are cleared before each test and the
 * index is reset after it.
 */
package com.zalderio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.zalderio.android.aaui.activity.MainActivity;
import com.zalderio.android.aaui.activity.SplashActivity;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;
import com.zalderio.android.toutiao.activity.ADSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model.AppConfig;
import app.util.PlayerPrefs;
import app.util.PrefKeys;
import standin.StandInServer;

/** The splash ad when the app comes back to the foreground. */
@RunWith(AppTestRunner.class)
public class AppForegroundTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /**
     * Outside-screen flags left set by an earlier test could change what a return does, so they
     * all start false.
     */
    @Before
    public void noOutsideScreenOpened() {
        AppConfig.externalActivityLaunched = false;
        AppConfig.openedAppSettings = false;
        AppConfig.vipPageClosed = false;
        AppConfig.flagC = false;
    }

    @After
    public void restore() {
        AppConfig.splashIndex = 0;
        AppConfig.externalActivityLaunched = false;
    }

    @Test
    public void returnShowsSplashAdForCurrentChannelUnlessAnOutsideScreenWasOpened() {
        // Agreeing up front means the splash shows no privacy popup and goes on to main by itself.
        PlayerPrefs.putBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toMain = Wait.started(MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // Only main stays alive, and before any return the channel is still the first one, "bu".
        splash.pause().stop().destroy();
        assertEquals("bu", AppConfig.currentSplashChannel());

        main.pause().stop().restart().resume();
        ActivityController<ADSplashActivity> ad = Robolectric.buildActivity(ADSplashActivity.class,
                Wait.started(ADSplashActivity.class)).setup();
        // The ad takes the channel that is current at the return, and the index then moves on to
        // "tx".
        assertEquals("bu", ADSplashActivity.adPlatform);
        assertEquals("tx", AppConfig.currentSplashChannel());
        Wait.until("the ad splash to close on no-fill", () -> ad.get().isFinishing());
        ad.pause().stop().destroy();

        // A rotation is no return; a return right after an outside screen shows no ad, clears the flag.
        Configuration landscape = new Configuration(main.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.configurationChange(landscape);
        AppConfig.externalActivityLaunched = true;
        main.pause().stop().restart().resume();
        // Half a second passes so that any posted ad launch would have happened before the started
        // intents are drained and checked.
        Wait.run(500);
        assertFalse(AppConfig.externalActivityLaunched);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(next.toString(), next.toString().contains("ADSplashActivity"));
        }
        main.pause().stop().restart().resume();
        // The next plain return shows the ad again, on "tx": neither the rotation nor the
        // suppressed return moved the channel.
        Wait.started(ADSplashActivity.class);
        assertEquals("tx", ADSplashActivity.adPlatform);
    }
}
