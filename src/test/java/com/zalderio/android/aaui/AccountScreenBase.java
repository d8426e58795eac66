package com.zalderio.android.aaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.MainActivity;
import com.zalderio.android.aaui.activity.SplashActivity;
import com.zalderio.android.entity.User;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.entity.TokenUserResp;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import standin.StandInServer;

/** Set-up and helpers shared by the account screens' tests (login, profile, settings, web pages). */
@RunWith(AppTestRunner.class)
public abstract class AccountScreenBase {

    @BeforeClass
    public static void server() {
        // Once per test class. Tests that stop the server call ensureStarted again in a finally
        // block, so later tests find it running.
        StandInServer.ensureStarted();
    }

    @Before
    public void loggedOut() {
        StandInServer.reset();
        // A "-1" token with a null user is the logged-out state every test starts from; login()
        // replaces both.
        TokenManager.getInstance().setToken("-1");
        UserManager.getInstance().setUser(null);
    }

    @After
    public void restore() {
        // The same reset runs after each test, so whatever runs next also starts logged out with a
        // cleared server.
        loggedOut();
        // Clears the sign-in result a test may have set, so later WeChat sign-ins take the failing
        // path again.
        UMShareAPI.setAuthResultForTest(null);
        // Reset so a value left by one test does not reach the next main screen.
        AppConfig.needUpgrade = false;
    }

    /** Starts the app from its launcher activity (as AppStart does) and opens the settings tab. */
    static MainActivity startAtSettings() {
        // Granted so the login screen can read the line number; LoginScreensTest.noPhoneNumber()
        // denies it again for the no-number path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View agree = splash.findViewById(R.id.tv_agree); // the privacy popup of the first start
        if (agree != null) agree.performClick();
        // The splash hands over to MainActivity by intent, and open() builds it from that intent.
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
        // Child 2 of the bottom bar is the settings tab; the wait lets the switch settle.
        Wait.run(500);
        return main;
    }

    /** Waits for the app to start the activity and builds it from the app's intent. */
    static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity, Wait.started(activity)).setup().get();
    }

    /** The next started intent with this action (others, such as permission requests, are passed over). */
    static Intent started(String action) {
        Intent intent;
        // This drains the started-activity queue, and non-matching intents are consumed and lost.
        // Call it only after the wanted intent was sent.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) return intent;
        }
        // An empty queue means the action never started. It fails here rather than returning null.
        throw new AssertionError("nothing started with " + action);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The shown TextView with exactly this text in the tree, or null. */
    static TextView findText(View view, String text) {
        // A hidden view skips its whole subtree, so a match under a GONE parent is not found.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        // Children are searched last to first, so among several matches the last added wins. For a
        // plain view i starts at -1 and the loop is skipped.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first view of this class in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order, and the root itself counts.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void click(View root, String text) {
        TextView view = findText(root, text);
        // Fails naming the text, rather than with a NullPointerException, when nothing shown has
        // it.
        assertNotNull("no view \"" + text + "\"", view);
        view.performClick();
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Logs in at the server stand-in by phone and stores token and user as the app does. */
    static User login(String phone) {
        TokenUserResp[] got = new TokenUserResp[1];
        // The one-slot array lets the lambda hand the response out.
        NetTool.login_qk(phone).subscribe(r -> got[0] = r);
        // Polls until the answer is there, so got[0] is non-null below.
        Wait.until("login_quick", () -> got[0] != null);
        TokenManager.getInstance().setToken(got[0].getToken());
        UserManager.getInstance().setUser(got[0].getUser());
        return got[0].getUser();
    }

    static long requests(String path) {
        // Counts the recorded requests with exactly this path since the last reset().
        return StandInServer.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    static void jpg(File file) throws Exception {
        // ffmpeg writes only into an existing folder, so the parents are made first.
        file.getParentFile().mkdirs();
        // Needs ffmpeg on the PATH. -y overwrites a file left by an earlier run, and one 64x64
        // frame is enough for an image.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64",
                "-frames:v", "1", file.getPath()).inheritIO().start();
        // A non-zero exit means no image, so the test fails here rather than in the screen under
        // test.
        assertEquals(0, p.waitFor());
    }
}
