/*
 * Checks PlayMode.fromValue, which maps 0, 1 and 2 to LOOP, SHUFFLE and SINGLE and any other code
 * to LOOP. Also checks togglePlayMode, which swaps LOOP and SINGLE and returns SHUFFLE unchanged.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.zalderio.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.model.PlayMode;

@RunWith(AppTestRunner.class)
public class PlayerPrefsTest {

    @Test
    public void unknownCodesFallBackToLoop() {
        assertEquals(PlayMode.LOOP, PlayMode.fromValue(0));
        assertEquals(PlayMode.SHUFFLE, PlayMode.fromValue(1));
        assertEquals(PlayMode.SINGLE, PlayMode.fromValue(2));
        assertEquals(PlayMode.LOOP, PlayMode.fromValue(-1));
        assertEquals(PlayMode.LOOP, PlayMode.fromValue(7));
        assertEquals(PlayMode.LOOP, PlayerPrefs.getPlayMode());
    }

    @Test
    public void toggleSwitchesLoopAndSingleAndKeepsShuffle() {
        // A stored 9 reads as LOOP, so the first toggle gives SINGLE.
        PlayerPrefs.putInt("playMode", 9);
        assertEquals(PlayMode.SINGLE, PlayerPrefs.togglePlayMode());
        assertEquals(PlayMode.SINGLE, PlayerPrefs.getPlayMode());
        assertEquals(PlayMode.LOOP, PlayerPrefs.togglePlayMode());
        // The toggle stores the mode's code, so the raw value is back to 0.
        assertEquals(0, PlayerPrefs.getInt("playMode"));
        PlayerPrefs.putInt("playMode", PlayMode.SHUFFLE.getValue());
        assertEquals(PlayMode.SHUFFLE, PlayerPrefs.togglePlayMode());
    }
}
