package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.model.AppInfo;
import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class MarketUtilsTest {

    /**
     * Drains started activities until it finds an ACTION_VIEW intent, passing over the others. It
     * gives null when none is left, so it can be polled.
     */
    private static Intent started(Application app) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void anAppNotInstalledIsDownloadedFromItsApkUrlElseShownInAnInstalledMarket() throws Exception {
        StandInServer.ensureStarted();
        byte[] apk = "other app".getBytes(StandardCharsets.UTF_8);
        StandInServer.publishRelease(2, "1.1.0", apk);
        Application app = RuntimeEnvironment.getApplication();
        AppInfo info = new AppInfo();
        info.setAppName("其他应用");
        info.setPackageName("com.example.other");
        info.setApkUrl("https://service.example/media/app-2.apk");
        info.setChannels(Arrays.asList("xiaomi"));
        try {
            MarketUtils.openOrDownloadApp(app, info);
            Intent[] install = new Intent[1];
            // The download finishes in its own time, so the check is polled; the one-slot array
            // lets the lambda keep the intent.
            Wait.until("the installer", () -> (install[0] = started(app)) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));

            PackageInfo market = new PackageInfo();
            market.packageName = "com.xiaomi.market";
            shadowOf(app.getPackageManager()).installPackage(market);
            MarketUtils.openOrDownloadApp(app, info);
            // There is no waiting here because this branch starts the activity without a download.
            Intent intent = started(app);
            assertEquals(Uri.parse("market://details?id=com.example.other"), intent.getData());
            assertEquals("com.xiaomi.market", intent.getPackage());
        } finally {
            // The reset is in finally so the published release does not carry into other tests
            // when an assertion fails.
            StandInServer.reset();
        }
    }
}
