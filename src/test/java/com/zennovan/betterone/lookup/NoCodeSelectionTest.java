package com.zennovan.betterone.lookup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: choosing category, type and stretch without a code, and the minimum sizes that follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NoCodeSelectionTest extends LookupTestBase {

    @Test
    public void picksGiveTheMinimumSizesOfThePersonAndTheGenderCanBeSwitched() throws Exception {
        int id = addPerson("person_name=小红&person_gender=f&person_chest=84&person_waist_circ=68&person_hip_circ=90");
        BlurredSelectionActivity selection = noCodeFor(id);
        View root = selection.getWindow().getDecorView();
        assertEquals(Arrays.asList("依依推荐尺码", "女装"), texts(root).subList(0, 2));
        assertEquals(Arrays.asList("T恤", "合身", "微弹"), picked(selection));
        assertNotNull(App.blurredPolicyResponseCached);

        selection.findViewById(R.id.tv_right).performClick();
        assertEquals("男装", texts(root).get(1));
        assertEquals(Arrays.asList("T恤", "衬衫", "休闲裤", "哈伦裤"), Arrays.asList(picker(selection, 0).getDisplayedValues()));
        selection.findViewById(R.id.tv_right).performClick();
        assertEquals(Arrays.asList("T恤", "连衣裙", "牛仔裤", "哈伦裤"), Arrays.asList(picker(selection, 0).getDisplayedValues()));

        pick(selection, 0, 1);
        pick(selection, 1, 0);
        assertEquals(Arrays.asList("连衣裙", "修身", "微弹"), picked(selection));
        selection.findViewById(R.id.btn_ok).performClick();
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        // body + 连衣裙 ease x 0.5 (修身) - 1 (微弹)
        waitFor("the minimum sizes", () -> texts(result.getWindow().getDecorView()).contains("胸围：不小于 86.0 cm"));
        assertEquals(Arrays.asList("自助选码结果", "胸围：不小于 86.0 cm", "腰围：不小于 69.0 cm", "臀围：不小于 92.0 cm", "确定"),
                texts(result.getWindow().getDecorView()));
    }

    @Test
    public void haremTrousersAndSuperStretchAskForTheUsualSizeInstead() throws Exception {
        int id = addPerson("person_name=小明&person_gender=m&person_chest=100&person_waist_circ=80&person_hip_circ=96");
        BlurredSelectionActivity selection = noCodeFor(id);
        pick(selection, 0, 3);
        assertEquals("哈伦裤", picked(selection).get(0));
        selection.findViewById(R.id.btn_ok).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("哈伦裤", shadowOf(prompt).getTitle().toString());
        assertEquals("请选择常穿码数哟！", shadowOf(prompt).getMessage().toString());
        prompt.dismiss();

        pick(selection, 0, 2);
        pick(selection, 2, 2);
        assertEquals(Arrays.asList("休闲裤", "合身", "超弹"), picked(selection));
        selection.findViewById(R.id.btn_ok).performClick();
        assertEquals("超弹面料服装", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertEquals(0, ComparisonHandler.getHistory().get(0).callables.size()); // no lookup was made
    }

    @Test
    public void anUnknownShopPageSuggestsTheUsualSizeAndLeadsBackToTheComparison() throws Exception {
        int id = addPerson("person_name=小明&person_gender=m&person_chest=100&person_shoulder_breadth=44&person_up_lazy=XL");
        Person p = new Person();
        p.person_id = id;
        CaptureComparisonActivity front = open(CaptureComparisonActivity.class, null);
        // as the web view's scan starts a comparison of the page it shows
        ComparisonHandler handler = ComparisonHandler.createNewComparisonHandler(p, null);
        handler.setSource(ComparisonHandler.ActivitySource.WEBVIEW);
        handler.withTabaoUrl("https://item.taobao.com/item.htm?id=999", "未收录的商品");
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        View root = selection.getWindow().getDecorView();
        waitFor("the suggestion", () -> texts(root).contains("未收录该商品，请选择款式") && picked(selection).size() == 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_circle_parent).getVisibility());
        assertEquals("XL", ((android.widget.TextView) root.findViewById(R.id.tv_size)).getText().toString());

        selection.findViewById(R.id.btn_ok).performClick();
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        waitFor("the minimum sizes", () -> texts(result.getWindow().getDecorView()).contains("胸围：不小于 107.0 cm"));
        assertTrue(selection.isFinishing());
        assertTrue(texts(result.getWindow().getDecorView()).contains("返回商品对比"));
    }

    private BlurredSelectionActivity noCodeFor(int personId) {
        CaptureComparisonActivity entry = open(CaptureComparisonActivity.class, null);
        entry.findViewById(R.id.imageBtn_wuma).performClick();
        choosePerson(entry, personId);
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        waitFor("the pickers", () -> picked(selection).size() == 3);
        return selection;
    }

    private static NumberPicker picker(BlurredSelectionActivity selection, int i) {
        return (NumberPicker) ((LinearLayout) selection.findViewById(R.id.wv_container)).getChildAt(i);
    }

    /** Turns picker i to row, as a flick of the wheel does. */
    private static void pick(BlurredSelectionActivity selection, int i, int row) {
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, picker(selection, i), "setValueInternal",
                ClassParameter.from(int.class, row), ClassParameter.from(boolean.class, true));
    }

    /** The category, type and stretch shown above the pickers. */
    private static List<String> picked(BlurredSelectionActivity selection) {
        View root = selection.getWindow().getDecorView();
        if (root.findViewById(R.id.main) == null || ((LinearLayout) root.findViewById(R.id.wv_container)).getChildCount() < 3)
            return Arrays.asList();
        return Arrays.asList(texts(root.findViewById(R.id.main)).get(0), texts(root.findViewById(R.id.type)).get(0),
                texts(root.findViewById(R.id.elasticity)).get(0));
    }
}
