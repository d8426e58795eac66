/*
 * Ticked by MusicMenuController; any active listener makes a later tick notify all listeners.
 */
package app.player;

public interface MenuListener {
    void onTick();

    boolean isActive();
}
