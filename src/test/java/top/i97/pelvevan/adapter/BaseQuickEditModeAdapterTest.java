/*
 * Drives OnlineRvHistoryAdapter inside a RecyclerView laid out in a Robolectric activity, with
 * three History rows whose ids are 3, 7 and 9. Listener and item-click callbacks are appended in
 * order to events. The single test walks through four stages: normal mode, where taps report item
 * clicks and a long press asks for edit mode; edit mode, where taps toggle selection and report
 * counts; removal of the selected rows from the data list; and leaving edit mode.
 */
package top.i97.pelvevan.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalderio.android.R;
import com.zalderio.android.adapter.OnlineRvHistoryAdapter;
import com.zalderio.android.entity.History;
import com.zalderio.android.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import top.i97.pelvevan.viewholder.ItemSelectionListener;

/** Edit-mode selection and removal rules, through the history list's adapter in a real list. */
@RunWith(AppTestRunner.class)
public class BaseQuickEditModeAdapterTest {
    /**
     * The adapter is given this list itself, and the checks after removeSelected read it directly.
     */
    private final ArrayList<History> data = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private OnlineRvHistoryAdapter adapter;
    private RecyclerView list;

    @Before
    public void list() {
        for (String id : new String[]{"3", "7", "9"}) {
            History h = new History();
            h.setId(id);
            data.add(h);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new OnlineRvHistoryAdapter(data);
        adapter.setItemSelectionListener(new ItemSelectionListener() {
            @Override
            public void onEditModeRequested() {
                events.add("edit");
            }

            @Override
            public void onSelectionChanged(int selectedCount) {
                events.add("selected " + selectedCount);
            }
        });
        adapter.setOnItemClickListener((a, v, position) -> events.add("item " + position));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    /**
     * Runs pending main-looper work, then measures and lays out the list at 480x800, so each row
     * has a bound child view; it is repeated after mode changes and taps so the checkboxes show
     * the new state.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void tap(int row) {
        // Child index equals row position only because all three rows fit on screen and the list
        // is never scrolled.
        list.getChildAt(row).performClick();
    }

    private CheckBox box(int row) {
        return list.getChildAt(row).findViewById(R.id.checkBox);
    }

    @Test
    public void selectionFollowsModeTapsAndRemoval() {
        tap(1);
        assertTrue(list.getChildAt(2).performLongClick());
        assertEquals(List.of("item 1", "edit"), events);
        // With nothing selected, getSelectedIds gives null, not an empty string.
        assertNull(adapter.getSelectedIds());

        adapter.setMode(BaseQuickEditModeAdapter.MODE_EDIT);
        layout();
        assertFalse("no edit request in edit mode", list.getChildAt(2).performLongClick());
        events.clear();
        // Trace: tap 0 selects one row (count 1), tap 1 adds a second (2), tap 1 again removes it
        // (1), tap 2 adds it (2), leaving rows 0 and 2 selected.
        tap(0);
        tap(1);
        tap(1);
        tap(2);
        layout();
        assertEquals(List.of("selected 1", "selected 2", "selected 1", "selected 2"), events);
        assertEquals(View.VISIBLE, box(1).getVisibility());
        assertFalse(box(1).isChecked());
        assertTrue(box(2).isChecked());
        // Ids come in row order, each followed by a comma, so rows 0 and 2 give "3,9,".
        assertEquals("3,9,", adapter.getSelectedIds());
        // Removes rows 0 and 2 from data, leaving "7", and resets the selected count to 0.
        adapter.removeSelected();
        assertEquals(1, data.size());
        assertEquals("7", data.get(0).getId());
        assertEquals(0, adapter.getSelectedCount());

        adapter.selectAll();
        adapter.setMode(BaseQuickEditModeAdapter.MODE_NORMAL);
        assertEquals("leaving edit mode clears the selection", 0, adapter.getSelectedCount());
        // The data is emptied without notifying the adapter, to check that isAllSelected does not
        // report true for zero rows.
        data.clear();
        assertFalse("an empty list is not all selected", adapter.isAllSelected());
    }
}
