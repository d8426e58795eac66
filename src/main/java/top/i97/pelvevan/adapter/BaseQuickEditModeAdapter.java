/*
 * Keeps a selection list beside the adapter's data and switches rows between a normal and an edit
 * mode. Every path that changes the selection (setMode, selectAll, deselectAll, removeSelected and
 * a tap in edit mode) ends by redrawing rows and calling onSelectionChanged. That method syncs the
 * bound select-all box and reports the count to the listener. In normal mode a long press asks the
 * listener for edit mode, but the adapter switches only when setMode is called. Subclasses supply
 * each row's check box and content view through getCheckBox and getContentView.
 */
package top.i97.pelvevan.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import top.i97.pelvevan.viewholder.ItemViewFinder;
import top.i97.pelvevan.viewholder.ItemSelectionListener;

/**
 * BaseQuickAdapter with a normal mode (257) and an edit mode (514). In edit mode each row shows
 * its check box and a tap selects or deselects the row instead of the item click.
 */
public abstract class BaseQuickEditModeAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> implements ItemViewFinder<K> {
    /**
     * Any other mode value hides the check boxes and sends taps to the normal click, like
     * MODE_NORMAL, but it keeps the selection.
     */
    public static final int MODE_NORMAL = 257;
    public static final int MODE_EDIT = 514;

    private int mode = MODE_NORMAL;
    /**
     * Rows are matched to selected items by equals, so equal items share one check state.
     */
    private final List<T> selectedItems = new ArrayList<>();
    private ItemSelectionListener itemSelectionListener;
    private CheckBox selectAllCheckBox;

    public BaseQuickEditModeAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Comma-joined ids of the selected items, or null when nothing is selected.
     */
    public abstract String getSelectedIds();

    public int getMode() {
        return mode;
    }

    /**
     * Leaving edit mode clears the selection.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_NORMAL) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
        onSelectionChanged();
    }

    public void setItemSelectionListener(ItemSelectionListener itemSelectionListener) {
        this.itemSelectionListener = itemSelectionListener;
    }

    public void bindSelectAllCheckBox(CheckBox checkBox) {
        selectAllCheckBox = checkBox;
        // The box has already toggled itself when this runs. onSelectionChanged then sets it to
        // isAllSelected, so on an empty list selectAll leaves it unchecked.
        checkBox.setOnClickListener(v -> {
            if (isAllSelected()) {
                deselectAll();
            } else {
                selectAll();
            }
        });
    }

    public List<T> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public boolean isAllSelected() {
        // With 3 rows and 3 selected this is true; an empty list is never all selected.
        return !getData().isEmpty() && selectedItems.size() == getData().size();
    }

    public void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(getData());
        notifyDataSetChanged();
        onSelectionChanged();
    }

    public void deselectAll() {
        selectedItems.clear();
        notifyDataSetChanged();
        onSelectionChanged();
    }

    /**
     * Removes the selected items from the data list and clears the selection.
     */
    public void removeSelected() {
        // removeAll drops every data element equal to a selected one.
        getData().removeAll(selectedItems);
        selectedItems.clear();
        notifyDataSetChanged();
        onSelectionChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        CheckBox checkBox = getCheckBox(holder);
        // Adapter positions count header views first, so with 1 header, position 1 is data index
        // 0. Header and footer rows have no item to bind.
        if (checkBox == null || position < getHeaderLayoutCount() || position - getHeaderLayoutCount() >= getData().size()) {
            return;
        }
        T item = getData().get(position - getHeaderLayoutCount());
        checkBox.setVisibility(mode == MODE_EDIT ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selectedItems.contains(item));
        View contentView = getContentView(holder);
        if (contentView != null) {
            // A clickable content view would take the tap itself, and the row's click handling
            // would not see it.
            contentView.setClickable(false);
        }
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull K viewHolder, int viewType) {
        viewHolder.itemView.setOnLongClickListener(v -> {
            // Consumes the long press only when it asked for edit mode; returning false otherwise
            // lets other handling run.
            if (mode == MODE_NORMAL && itemSelectionListener != null) {
                itemSelectionListener.onEditModeRequested();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void setOnItemClick(@NonNull View v, int position) {
        // Here position is a data index: it reads getData directly, and the header count is added
        // back for notifyItemChanged.
        if (mode != MODE_EDIT) {
            super.setOnItemClick(v, position);
            return;
        }
        T item = getData().get(position);
        // remove answers false for an unselected item, so one lookup toggles it.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        notifyItemChanged(position + getHeaderLayoutCount());
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        if (selectAllCheckBox != null) {
            selectAllCheckBox.setChecked(isAllSelected());
        }
        if (itemSelectionListener != null) {
            itemSelectionListener.onSelectionChanged(selectedItems.size());
        }
    }
}
