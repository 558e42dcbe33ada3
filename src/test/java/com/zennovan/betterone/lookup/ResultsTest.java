/*
 * Covers the result screen's three kinds of result and what it offers. An exact result from a
 * camera scan shows the score, the two best sizes and a follow button that toggles. A person with
 * only usual sizes gets the lazy result, with a way to the body data editor. A person with no data
 * gets the editor and then a fresh comparison. A comparison started from a shop page offers to
 * open the shop app. searchItemNo walks the search-by-item-number path to a result, and each test
 * chooses the person after the item is found.
 */
package com.zennovan.betterone.lookup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureScannerActivity;
import com.zennovan.betterone.activity.itemlookup.SearchByItemNoScannerActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.views.CircularProgressDrawableWithIndicators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 7 and 9: the exact, lazy and no-data results, and what a result screen offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ResultsTest extends LookupTestBase {

    @Test
    public void exactResultShowsTheScoreAndTheBestTwoSizesAndTogglesTheFavourite() throws Exception {
        int id = addPerson("person_name=小明&person_gender=m&person_chest=104&person_shoulder_breadth=46&person_arm_length=61");
        CaptureScannerActivity scanner = open(CaptureScannerActivity.class, null);
        // The scanner starts the camera for a result on its own; the test returns a picture of an
        // EAN-13 code made from the given digits.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", codePicture("6901234500011", BarcodeFormat.EAN_13)));
        choosePerson(scanner, id);
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        View root = result.getWindow().getDecorView();
        // The follow button's text appears once the result has loaded.
        waitFor("the result", () -> texts(root).contains("收藏"));
        // L: chest +8, shoulder +1 fit, arm +4 is 1 cm loose -> 96.7; M: chest +2 is 2 cm tight -> 93.3
        assertEquals(Arrays.asList("试衣结果", "推荐 L 码，臂长偏松", "L", "M", "胸围", "合适", "偏紧", "肩宽", "合适", "合适",
                "臂长", "偏松", "合适", "收藏"), texts(root));
        // The L size's score of 96.7 is held as 96 as the circle's maximum.
        assertEquals(96, ((CircularProgressDrawableWithIndicators) ((ImageView) root.findViewById(R.id.outer_circle)).getDrawable()).maxProgress);

        result.findViewById(R.id.btn_ok).performClick();
        waitFor("followed", () -> texts(root).contains("取消收藏"));
        // After following, the follow list holds the scanned item, 2001.
        assertEquals("2001", post("follow/clothing/list", "").getAsJsonArray("result").get(0).getAsJsonObject().get("item_id").getAsString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the button takes one tap a second
        result.findViewById(R.id.btn_ok).performClick();
        waitFor("no longer followed", () -> texts(root).contains("收藏"));
        // A second tap unfollows, leaving the list empty.
        assertEquals(0, post("follow/clothing/list", "").getAsJsonArray("result").size());
    }

    @Test
    public void usualSizesOnlyGiveTheLazyResultWhoseButtonLeadsToBodyData() throws Exception {
        // Both persons have only a usual top size: L, which the item has, and XXL, which it lacks.
        int id = addPerson("person_name=小李&person_gender=m&person_up_lazy=L");
        int other = addPerson("person_name=小王&person_gender=m&person_up_lazy=XXL");
        BaseScannerResultActivity result = searchItemNo("ZR2002", id);
        View root = result.getWindow().getDecorView();
        waitFor("the lazy result", () -> texts(root).contains("建议选择L码"));
        // The basis line ends with a newline, and no fit table is shown.
        assertEquals(Arrays.asList("试衣结果", "建议选择L码", "依据：常穿尺码\n", "立即补充身材数据"), texts(root));

        // The right button keeps the item and asks for another person.
        result.findViewById(R.id.btn_right).performClick(); // another person, the same item
        choosePerson(result, other);
        waitFor("the item lacks XXL", () -> texts(root).contains("该商品没有XXL码"));

        result.findViewById(R.id.btn_ok).performClick();
        EditPersonActivity edit = next(EditPersonActivity.class);
        // The editor gets the person now shown, not the first one.
        assertEquals(other, ((Person) edit.getIntent().getSerializableExtra("person")).person_id);
    }

    @Test
    public void aPersonWithoutDataGetsTheWayToEnterItAndTheComparisonRunsAgainAfterwards() throws Exception {
        // A person with a gender but no measurements gets the no-data result.
        int id = addPerson("person_name=小白&person_gender=f");
        BaseScannerResultActivity result = searchItemNo("ZR2002", id);
        View root = result.getWindow().getDecorView();
        waitFor("the no-data result", () -> texts(root).contains("数据不足"));
        assertEquals(Arrays.asList("数据不足", "还没有TA的身材数据", "补充身材数据后，即可查看这件衣服的合身结果", "立即补充身材数据"), texts(root));

        result.findViewById(R.id.btn_ok).performClick();
        waitFor("the person editor", () -> shadowOf(result).peekNextStartedActivity() != null);
        // The intent is kept so the editor's return can be sent back for it.
        Intent edit = shadowOf(result).getNextStartedActivity();
        assertEquals(EditPersonActivity.class.getName(), edit.getComponent().getClassName());
        post("person/update", "person_id=" + id + "&person_chest=86&person_waist_circ=68&person_hip_circ=90"); // saved by the editor
        // Returning from the editor with this result code makes the screen run the comparison
        // again.
        shadowOf(result).receiveResult(edit, 7000, null);
        // Both the result title and a waist row show that the new measurements were used.
        waitFor("the fit now", () -> texts(root).contains("试衣结果") && texts(root).contains("腰围"));
    }

    @Test
    public void aResultFromAShopPageOffersTheShopApp() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(packageInfo("com.taobao.taobao"));
        int id = addPerson("person_name=小明&person_gender=m&person_chest=104&person_shoulder_breadth=46&person_arm_length=61");
        Person p = new Person();
        p.person_id = id;
        // A shop page the server knows as item 2001, the same item as the exact result, with the
        // same size advice.
        String url = "https://detail.tmall.com/item.htm?id=2001";
        open(CaptureComparisonActivity.class, null);
        // as the web view's scan starts a comparison of the page it shows
        ComparisonHandler handler = ComparisonHandler.createNewComparisonHandler(p, null);
        handler.setSource(ComparisonHandler.ActivitySource.WEBVIEW);
        handler.withTaobaoUrl(url, "牛津纺长袖衬衫");
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        waitFor("the result", () -> texts(result.getWindow().getDecorView()).contains("推荐 L 码，臂长偏松"));
        View jump = result.findViewById(R.id.btn_jump);
        assertEquals(View.VISIBLE, jump.getVisibility());
        jump.performClick();
        Intent shop = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // Only the page part is checked; the scheme belongs to the shop app.
        assertTrue(shop.getDataString().endsWith("://detail.tmall.com/item.htm?id=2001"));
    }

    /**
     * The item number comes in on the intent; search, then the person, then the result screen.
     */
    private BaseScannerResultActivity searchItemNo(String itemNo, int personId) {
        SearchByItemNoScannerActivity search = open(SearchByItemNoScannerActivity.class, new Intent().putExtra("item_no", itemNo));
        search.findViewById(R.id.btn_search).performClick();
        choosePerson(search, personId);
        return next(BaseScannerResultActivity.class);
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }
}
