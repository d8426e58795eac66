package com.zalderio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalderio.android.aaui.activity.MainActivity;
import com.zalderio.android.aaui.activity.SplashActivity;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/**
 * The README's start command: starts the server stand-in, launches the app from its launcher
 * activity, answers the privacy popup as a user would, and follows every screen the app opens by
 * itself until the main screen, printing each one and saving a PNG of it under target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        StandInServer.ensureStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen, "1-splash");
        View agree = screen.getWindow().getDecorView().findViewById(R.id.tv_agree);
        // The popup may be absent; the flow then goes on without a click.
        if (agree != null) {
            System.out.println("[start] privacy popup shown, agreeing");
            agree.performClick();
        }
        // Robolectric only records the start intent, so the next screen is built from it here.
        Intent next = Wait.started(MainActivity.class);
        screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Wait.run(1000);
        show(screen, "2-main");
    }

    private static void show(Activity activity, String name) throws IOException {
        Wait.run(500);
        View root = activity.getWindow().getDecorView();
        // At least 1×1, since createBitmap rejects a zero width or height from a decor view not
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Needs the native graphics mode set on the class for real pixels.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + activity.getClass().getSimpleName() + " -> " + file.getPath());
    }
}
