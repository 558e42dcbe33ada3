/*
 * Looks an item up by its item number for a chosen person. A lower-case number that names one item
 * gives its fit. A number shared by two brands shows a brand list that survives a rotation, and
 * picking from it gives the chosen item's fit. An unknown number falls back to the no-code
 * selection, and a blank number is refused by a toast before any person selector appears.
 */
package com.zennovan.betterone.lookup;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureScannerActivity;
import com.zennovan.betterone.activity.itemlookup.SearchByItemNoScannerActivity;
import com.zennovan.betterone.fragment.MultipleItemNoScannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: looking an item up by its item number (货号): one match, several, none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ItemNoTest extends LookupTestBase {

    @Test
    public void oneSeveralOrNoMatchingItems() throws Exception {
        int id = addPerson("person_name=小红&person_gender=f&person_chest=84&person_waist_circ=68&person_hip_circ=90");
        CaptureScannerActivity scanner = open(CaptureScannerActivity.class, null);
        // Taking the camera request off the queue leaves the item-number screen as the next
        // started activity.
        shadowOf(scanner).getNextStartedActivity(); // the camera
        scanner.findViewById(R.id.btn_item_no).performClick();
        SearchByItemNoScannerActivity search = next(SearchByItemNoScannerActivity.class);
        EditText itemNo = (EditText) search.findViewById(R.id.tv_url);

        // The lower-case entry must still find the item of number ZR2002.
        itemNo.setText("zr2002");
        search.findViewById(R.id.btn_search).performClick();
        choosePerson(search, id);
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        waitFor("the fit of item 2002", () -> texts(result.getWindow().getDecorView())
                .containsAll(Arrays.asList("M", "L", "胸围", "腰围", "臀围")));
        back();

        itemNo.setText("400123");
        search.findViewById(R.id.btn_search).performClick();
        choosePerson(search, id);
        // Several matches replace the person selector, under the same empty tag, with the brand
        // list.
        waitFor("the brands to choose from", () -> search.getSupportFragmentManager().findFragmentByTag("") instanceof MultipleItemNoScannerFragment);
        SearchByItemNoScannerActivity turned = (SearchByItemNoScannerActivity) recreate(); // a rotation keeps the brands
        View list = turned.getSupportFragmentManager().findFragmentByTag("").getView();
        // The list reads as a heading, then each brand followed by its item id.
        assertEquals(Arrays.asList("该货号对应多个商品，请选择品牌", "优衣库", "2001", "李宁", "2003"), texts(list));
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        BaseScannerResultActivity chosen = next(BaseScannerResultActivity.class);
        waitFor("the fit of item 2003", () -> texts(chosen.getWindow().getDecorView()).contains("推荐 M 码，胸围偏松"));
        back();

        // The field of the destroyed screen is dropped, since the recreated screen has its own.
        itemNo = (EditText) turned.findViewById(R.id.tv_url);
        itemNo.setText("NO-SUCH-1");
        turned.findViewById(R.id.btn_search).performClick();
        choosePerson(turned, id);
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        waitFor("the no-code pickers", () -> texts(selection.getWindow().getDecorView()).contains("女装"));
    }

    @Test
    public void anEmptyItemNumberIsRefused() {
        SearchByItemNoScannerActivity search = open(SearchByItemNoScannerActivity.class, null);
        search.findViewById(R.id.btn_search).performClick();
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("货号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, search.getSupportFragmentManager().findFragmentByTag(""));
    }
}
