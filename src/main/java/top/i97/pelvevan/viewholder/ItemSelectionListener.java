package top.i97.pelvevan.viewholder;

/**
 * Callbacks of the edit-mode adapter: a long press asks for edit mode, and every selection change
 * reports the number of selected items.
 */
public interface ItemSelectionListener {
    void onEditModeRequested();

    /**
     * Also sent after every mode change and bulk action, with 0 after leaving edit mode.
     */
    void onSelectionChanged(int selectedCount);
}
