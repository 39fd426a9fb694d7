/*
 * Checks two list dialogs through their listView field. The scene dialog opens with a given index
 * checked and closes after a tap; the menu dialog opens with nothing checked. Each reports the
 * tapped position to a listener that appends to a list.
 */
package com.camera.function.main.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

    /**
     * Builds the row view from the adapter and calls performItemClick with the position as both
     * index and id, so the item click listener runs without any layout or touch.
     */
    private static void tap(ListDialog dialog, int position) {
        ListView list = dialog.listView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aTappedSceneReachesTheListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        // The third argument, 0, is expected to be the scene checked when the dialog opens.
        SceneDialog dialog = new SceneDialog(activity, Arrays.asList("Auto", "Night", "Portrait"), 0, chosen::add);
        dialog.show();
        assertEquals(0, dialog.listView.getCheckedItemPosition());
        tap(dialog, 2);
        assertEquals("[2]", chosen.toString());
        // A tap both reports the scene and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMenuReportsThePositionOfTheTappedItemWithNoneChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            items.add("item " + i);
        }
        MenuDialog dialog = new MenuDialog(activity, items, chosen::add);
        dialog.show();
        assertTrue(dialog.isShowing());
        // INVALID_POSITION shows that the menu has no checked row.
        assertEquals(ListView.INVALID_POSITION, dialog.listView.getCheckedItemPosition());
        tap(dialog, 7);
        // With twelve items, a tap on row 7 reports 7.
        assertEquals("[7]", chosen.toString());
    }
}
