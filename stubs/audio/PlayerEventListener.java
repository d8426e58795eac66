// Stand-in for StarrySky's play progress listener, under the name the app's code uses (audio.*); the library is not served.
package audio;

/**
 * Called on the main thread on every progress tick while playing.
 */
public interface PlayerEventListener {
    void onPlayProgress(long currPos, long duration);
}
