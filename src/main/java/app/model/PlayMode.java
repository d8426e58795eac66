/*
 * Playback modes with fixed integer codes 0 to 2; fromValue maps a code back to its mode, and any
 * unknown code falls back to LOOP.
 */
package app.model;

public enum PlayMode {
    LOOP(0),
    SHUFFLE(1),
    SINGLE(2);

    private int value;
    
    PlayMode(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
    public static PlayMode fromValue(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            case 0:
            default:
                return LOOP;
        }
    }
}
