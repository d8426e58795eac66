/*
 * Player settings on top of MmkvStore: the playlist is stored as Gson JSON under "audioArrayList",
 * the position under "audioIndex" and the play mode as an int under "playMode". The generic
 * getters and putters pass other keys straight through; getInt defaults to -1 and getFloat to 0.
 */
package app.util;

import com.zalderio.android.entity.Audio;

import app.model.PlayMode;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PlayerPrefs {
    public static void clearAudioList() {
        // Stores an empty string rather than removing the key; getAudioList then gets null from
        // Gson, as it does for a list that was never saved.
        MmkvStore.put("audioArrayList", "");
    }
    public static boolean getBoolean(String key, boolean defValue) {
        return MmkvStore.getBoolean(key, defValue);
    }
    public static float getFloat(String key) {
        return MmkvStore.getFloat(key, 0f);
    }
    public static int getInt(String key) {
        return MmkvStore.getInt(key, -1);
    }
    public static String getString(String key) {
        return MmkvStore.getString(key, null);
    }
    public static String getStringOr(String key, String defValue) {
        return MmkvStore.getString(key, defValue);
    }
    public static ArrayList<Audio> getAudioList() {
        String json = MmkvStore.getString("audioArrayList", null);
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds Audio objects rather than
        // maps.
        Type type = new TypeToken<ArrayList<Audio>>(){}.getType();
        return gson.fromJson(json, type);
    }
    public static int getAudioIndex() {
        return MmkvStore.getInt("audioIndex", -1);
    }
    public static PlayMode getPlayMode() {
        return PlayMode.fromValue(MmkvStore.getInt("playMode", -1));
    }
    public static void putBoolean(String key, boolean value) {
        MmkvStore.put(key, value);
    }
    public static void putFloat(String key, float value) {
        MmkvStore.put(key, value);
    }

    public static void putInt(String key, int value) {
        MmkvStore.put(key, value);
    }
    public static void putString(String key, String value) {
        MmkvStore.put(key, value);
    }
    public static void saveAudioList(ArrayList<Audio> value) {
        Gson gson = new Gson();
        String audiosJson = gson.toJson(value);
        MmkvStore.put("audioArrayList", audiosJson);
    }
    public static void saveAudioIndex(int value) {
        MmkvStore.put("audioIndex", value);
    }
    /**
     * Swaps LOOP and SINGLE and stores the result; any other mode is written back unchanged and
     * returned.
     */
    public static PlayMode togglePlayMode() {
        PlayMode playMode = PlayMode.fromValue(MmkvStore.getInt("playMode", -1));
        switch (playMode) {
            case LOOP:
                playMode = PlayMode.SINGLE;
                break;
            case SINGLE:
                playMode = PlayMode.LOOP;
                break;
        }
        MmkvStore.put("playMode", playMode.getValue());
        return playMode;
    }
}
