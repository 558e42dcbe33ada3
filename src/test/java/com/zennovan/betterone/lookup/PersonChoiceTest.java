/*
 * Checks that the person chosen for a comparison is kept and preselected the next time. The test
 * taps the no-code button twice, reads the selector's grid, chooses a person and goes as far as
 * the style choice. It then comes back, finds that person ticked, confirms without choosing again
 * and checks the minimum size worked out from that person's body. personGrid waits for the
 * selector fragment, found by its empty tag, and its loaded list. ticked reads the names of the
 * ticked rows.
 */
package com.zennovan.betterone.lookup;

import android.view.View;
import android.widget.GridView;

import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity;
import com.zennovan.betterone.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 3: the person a comparison is for is chosen in the selector, and the choice is kept for the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PersonChoiceTest extends LookupTestBase {

    @Test
    public void theChosenPersonIsPreselectedNextTime() throws Exception {
        // The login string is what the user's own person is shown as in the grid.
        String me = com.zennovan.betterone.helper.LoginManager.getLogin();
        int id = addPerson("person_name=小明&person_gender=m&person_chest=100&person_shoulder_breadth=44");
        CaptureComparisonActivity entry = open(CaptureComparisonActivity.class, null);
        entry.findViewById(R.id.imageBtn_wuma).performClick();
        entry.findViewById(R.id.imageBtn_wuma).performClick(); // a second tap before the selector shows: still one selector
        GridView grid = personGrid(entry);
        // Before any choice exactly one row is ticked, the user's own person.
        assertEquals(List.of(me), ticked(grid)); // nothing chosen yet: the user's own person
        choosePerson(entry, id);
        // App.captureSelection holds the chosen id, which the next selector reads to tick that
        // person.
        assertEquals(id, App.captureSelection);
        BlurredSelectionActivity first = next(BlurredSelectionActivity.class);
        // 微弹 appears once the wheels are filled, so the style choice has loaded.
        waitFor("the pickers", () -> texts(first.getWindow().getDecorView()).contains("微弹"));
        back();

        entry.findViewById(R.id.imageBtn_wuma).performClick();
        GridView again = personGrid(entry);
        assertEquals(List.of("小明"), ticked(again));
        // The selector's ok confirms the preselected person without a tap on the grid.
        entry.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lin_ok).performClick();
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        waitFor("the pickers", () -> texts(selection.getWindow().getDecorView()).contains("微弹"));
        selection.findViewById(R.id.btn_ok).performClick();
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        // 小明's chest 100 + T恤 ease 8 (合身 x1) - 微弹 1
        waitFor("小明's minimum sizes", () -> texts(result.getWindow().getDecorView()).contains("胸围：不小于 107.0 cm"));
    }

    private static GridView personGrid(CaptureComparisonActivity entry) {
        // The fragment and then its view appear only after the tap has been handled, so both are
        // polled.
        waitFor("the person selector", () -> entry.getSupportFragmentManager().findFragmentByTag("") != null
                && entry.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        View v = entry.getSupportFragmentManager().findFragmentByTag("").getView();
        // The progress bar hides when loading ends, and at least one ticked row shows that the
        // list has been filled.
        waitFor("persons listed", () -> v.findViewById(R.id.progressBar).getVisibility() == View.GONE && !ticked((GridView) v.findViewById(R.id.listView)).isEmpty());
        return (GridView) v.findViewById(R.id.listView);
    }

    /** The names of the persons the grid shows ticked. */
    private static List<String> ticked(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (row.findViewById(R.id.tick).getVisibility() == View.VISIBLE) names.add(texts(row).get(0));
        }
        return names;
    }
}
