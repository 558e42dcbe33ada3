/*
 * Builds a history of two comparisons: one by item number through the search screen, and one
 * started directly as if from a web page. The history list is then opened from the main screen,
 * and each row's buttons are checked. The result button replays the fit, the data button reopens
 * the source, and the head opens the person editor. The source is either the search screen with
 * the number or the web view with the link. The clear button empties the list, shows the empty
 * view and empties the history that ComparisonHandler keeps.
 */
package com.zennovan.betterone.lookup;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.HistoryActivity;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.SearchByItemNoScannerActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: the comparisons of this run, replayed, their source opened, their person edited, all cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HistoryTest extends LookupTestBase {

    @Test
    public void pastComparisonsCanBeReplayedOpenedEditedAndCleared() throws Exception {
        int id = addPerson("person_name=小红&person_gender=f&person_chest=84&person_waist_circ=68&person_hip_circ=90");
        // The item number comes in the start intent, so the field is already filled when the
        // search runs.
        SearchByItemNoScannerActivity search = open(SearchByItemNoScannerActivity.class, new Intent().putExtra("item_no", "ZR2002"));
        search.findViewById(R.id.btn_search).performClick();
        choosePerson(search, id);
        // Opening the result and then leaving it is what enters this comparison into the history.
        next(BaseScannerResultActivity.class);
        back();
        // Only the id and name are set, which is all the history row and the editor check need.
        Person p = new Person();
        p.person_id = id;
        p.person_name = "小红";
        // as the web view's scan starts a comparison of the page it shows
        ComparisonHandler web = ComparisonHandler.createNewComparisonHandler(p, null);
        // The source decides how the row labels the comparison and what its data button opens.
        web.setSource(ComparisonHandler.ActivitySource.WEBVIEW);
        web.withTaobaoUrl("https://detail.tmall.com/item.htm?id=2001", "牛津纺长袖衬衫");
        next(BaseScannerResultActivity.class);
        back();

        // Skips the first-load path so MainActivity goes to its usual screens.
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.btn_back).performClick();
        HistoryActivity history = next(HistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.list);
        // Rows are built straight from the adapter, in the order the comparisons were made. Their
        // buttons are clicked without the rows being laid out in the list.
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        // Once its time is removed, each row reads: item number or name, person, source label,
        // then the two button labels.
        assertEquals(Arrays.asList("ZR2002", "小红", "输入货号", "查看商品", "比对结果"), without(texts(first), 2));
        assertEquals(Arrays.asList("牛津纺长袖衬衫", "小红", "tmall.com", "查看商品", "比对结果"), without(texts(second), 2));

        first.findViewById(R.id.btn_result).performClick();
        BaseScannerResultActivity replay = next(BaseScannerResultActivity.class);
        waitFor("the replayed fit", () -> texts(replay.getWindow().getDecorView()).containsAll(Arrays.asList("试衣结果", "腰围")));
        back();

        first.findViewById(R.id.btn_data).performClick();
        SearchByItemNoScannerActivity source = next(SearchByItemNoScannerActivity.class);
        // The search screen's field is refilled with the number that the comparison used.
        assertEquals("ZR2002", ((EditText) source.findViewById(R.id.tv_url)).getText().toString());
        back();
        second.findViewById(R.id.btn_data).performClick();
        assertEquals("https://detail.tmall.com/item.htm?id=2001", next(WebViewActivity.class).getIntent().getStringExtra("url"));
        back();

        first.findViewById(R.id.iv_head).performClick();
        EditPersonActivity edit = next(EditPersonActivity.class);
        assertEquals("小红", ((Person) edit.getIntent().getSerializableExtra("person")).person_name);
        back();

        history.findViewById(R.id.tv_right).performClick();
        // The adapter is emptied in place, so the list fetched earlier sees the change.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_empty).getVisibility());
        assertTrue(ComparisonHandler.getHistory().isEmpty());
    }

    /** The texts of a row without the one at index i (the time). */
    private static java.util.List<String> without(java.util.List<String> texts, int i) {
        // Removes the entry in place and returns the same list, so the caller's original list is
        // changed. Index 2 is assumed to hold the time.
        texts.remove(i);
        return texts;
    }
}
