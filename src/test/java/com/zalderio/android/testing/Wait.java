package com.zalderio.android.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper (advancing its clock) while background work (network, files) finishes on
 * real threads, until a condition holds.
 */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        // The limit is 15 s of real time, not of the looper clock.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the main looper clock 50 ms, so delayed posts run too, and the
            // app's clock can get far ahead of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                // This gives background threads real time to finish before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits for the app to start an activity of the given class (other started intents, such as the
     * system's permission request, are passed over) and returns its intent.
     */
    public static Intent started(Class<?> activity) {
        Intent[] found = new Intent[1];
        until(activity.getSimpleName() + " to start", () -> {
            Intent intent;
            // Intents that do not match are consumed, so a later call will not see them.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // It is never null here: until() fails when no intent is found.
        return found[0];
    }

    /** Lets the app's clock run for the given time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
