/*
 * Tests the app's network calls end to end against the in-process StandInServer: config loading
 * through AppConfig.requestConfig, code login through NetTool, and task unlocking through
 * AppConfig.checkTask. Each test gathers callback or Observable results into the shared answers
 * list. It then calls Wait.until, which runs the main looper until the expected number of answers
 * has arrived. The server is started once for the class and reset before each test, so requests()
 * and lastCode() only see the current test's traffic.
 */
package com.zalderio.android.rxhttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalderio.android.rxhttp.entity.TokenUserResp;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.model.AppConfig;
import app.util.DeviceUtil;
import standin.StandInServer;

/** The network layer as the screens call it, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class NetworkLayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Before
    public void setUp() {
        StandInServer.reset();
        // The config test requires a non-empty device_id param, so the id is fetched before any
        // request is made; the empty callback ignores when the fetch finishes.
        DeviceUtil.fetchDeviceId(app, () -> { });
    }

    /**
     * Records "complete" or the integer status, so answers.get(0) shows which path the request
     * took.
     */
    private AppConfig.LoadListener configListener() {
        return new AppConfig.LoadListener() {
            @Override
            public void onComplete() {
                answers.add("complete");
            }

            @Override
            public void onError(int status) {
                answers.add(status);
            }
        };
    }

    @Test
    public void configRequestIsSignedAndFillsAppConfig() {
        // These fields are preset to values the response must overwrite, so the asserts below
        // prove that the config filled them.
        AppConfig.newVersionCode = 0;
        AppConfig.downloadUrl = null;
        AppConfig.needUpgrade = true;
        AppConfig.flowIndex = 3; // left by a longer flow of an earlier config
        AppConfig.requestConfig(app, configListener());
        Wait.until("config", () -> !answers.isEmpty());

        assertEquals("complete", answers.get(0));
        // No login has happened yet, so the start request must carry no token.
        StandInServer.Request start = StandInServer.requests().get(0);
        assertEquals("/api/apps/start", start.path);
        assertNull(start.param("token"));
        // The TreeMap keeps the seven common keys sorted, and the expected sign is recomputed from
        // exactly these params.
        SortedMap<String, String> common = new TreeMap<>();
        for (String key : new String[]{"device_id", "os", "app_build", "app_version", "bundle_id", "appkey", "channel"}) {
            assertFalse(key, start.param(key).isEmpty());
            common.put(key, start.param(key));
        }
        assertEquals(DeviceUtil.signParams("UTF-8", common), start.param("sign"));
        assertEquals(android.os.Build.MODEL, start.param("model"));
        assertEquals(1, AppConfig.newVersionCode); // the stand-in offers the app's own release
        assertEquals("1.0.0", AppConfig.newVersionName);
        assertEquals("https://service.example/media/app-1.apk", AppConfig.downloadUrl);
        assertFalse(AppConfig.needUpgrade);
        assertEquals("tx", AppConfig.splashFlow.getString(1));
        assertEquals("bu", AppConfig.currentFlowChannel());
    }

    @Test
    public void configReportsErrorZeroWhenTheServerIsUnreachable() {
        // With the server down, the request gets no HTTP response; the finally block restarts it
        // even if the wait times out, because every later test shares it.
        StandInServer.stop();
        try {
            AppConfig.requestConfig(app, configListener());
            Wait.until("config error", () -> !answers.isEmpty());
        } finally {
            StandInServer.ensureStarted();
        }
        // Status 0 is what the listener reports when no response was received.
        assertEquals(0, answers.get(0));
    }

    @Test
    public void loginByCodeReturnsTokenAndUser() {
        String phone = "13800000301";
        // The code request must finish first, because lastCode(phone) reads the code the server
        // issued for this phone.
        NetTool.getCode(phone).subscribe(answers::add);
        Wait.until("code", () -> answers.size() == 1);
        NetTool.login_code(phone, StandInServer.lastCode(phone)).subscribe(answers::add);
        Wait.until("login", () -> answers.size() == 2);

        TokenUserResp resp = (TokenUserResp) answers.get(1);
        assertEquals(1, resp.getStatus());
        assertEquals(32, resp.getToken().length());
        // The nickname ends with the phone's last four digits, 0301.
        assertEquals("用户0301", resp.getUser().getNickname());
    }

    @Test
    public void checkTaskAnswersThroughTheListenerBeforeAndAfterAVerifiedReward() {
        // Only the first four listener arguments are kept, so the array asserts compare success,
        // showVip, showAd and title.
        AppConfig.TaskListener listener = (success, showVip, showAd, title, content, vipContent) ->
                answers.add(new Object[]{success, showVip, showAd, title});
        AppConfig.getInstance().checkTask(app, "7", listener);
        Wait.until("refusal", () -> answers.size() == 1);
        // Before any reward, task 7 is refused, with both the VIP and the ad offers shown.
        assertArrayEquals(new Object[]{false, true, true, "解锁功能"}, (Object[]) answers.get(0));

        // Reports a verified reward for task "7" under transaction trans-301; the next checkTask
        // then grants access with no offers and a null title.
        NetTool.succeed_verify(1, "trans-301", "7").subscribe(answers::add);
        Wait.until("reward", () -> answers.size() == 2);
        AppConfig.getInstance().checkTask(app, "7", listener);
        Wait.until("access", () -> answers.size() == 3);
        assertArrayEquals(new Object[]{true, false, false, null}, (Object[]) answers.get(2));
    }
}
