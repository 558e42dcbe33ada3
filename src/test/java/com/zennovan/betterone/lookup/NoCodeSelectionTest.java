/*
 * Drives the no-code flow end to end under Robolectric. Each test adds a person, opens the
 * comparison entry, taps the no-code button and chooses the person. That leads to
 * BlurredSelectionActivity, whose three wheels (category, type, stretch) are read back through the
 * labels above them. The chosen style then opens BaseScannerResultActivity, whose "不小于" lines give
 * the minimum body sizes. The helpers at the end are shared by all tests: noCodeFor walks the
 * entry path, picker and pick turn a wheel, and picked reads the three labels.
 * App.blurredPolicyResponseCached carries the style policy between screens, and one test replaces
 * it to shape the wheels.
 */
package com.zennovan.betterone.lookup;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredPolicyResponse;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.call.SearchWithTaobaoUrlCall;
import com.zennovan.betterone.views.dialog.LoadingDialog;

import com.google.gson.Gson;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
        // A female person with chest 84, waist 68 and hip 90; these three numbers are the base of
        // the minimum sizes asserted at the end.
        int id = addPerson("person_name=小红&person_gender=f&person_chest=84&person_waist_circ=68&person_hip_circ=90");
        BlurredSelectionActivity selection = noCodeFor(id);
        View root = selection.getWindow().getDecorView();
        // The title comes first, then the gender switch, which starts on women's wear to match
        // this person's gender.
        assertEquals(Arrays.asList("依依推荐尺码", "女装"), texts(root).subList(0, 2));
        // Without a choice the wheels rest on T恤, 合身 and 微弹.
        assertEquals(Arrays.asList("T恤", "合身", "微弹"), picked(selection));
        // Opening the screen has fetched the style policy and kept it in App, so later screens and
        // a second gender read it from there.
        assertNotNull(App.blurredPolicyResponseCached);

        // The same view toggles the gender each time it is clicked; the category wheel is refilled
        // from the men's list.
        selection.findViewById(R.id.tv_right).performClick();
        assertEquals("男装", texts(root).get(1));
        assertEquals(Arrays.asList("T恤", "衬衫", "休闲裤", "哈伦裤"), Arrays.asList(picker(selection, 0).getDisplayedValues()));
        selection.findViewById(R.id.tv_right).performClick();
        // A second click returns to women's wear and its own category list, not the men's one left
        // behind.
        assertEquals(Arrays.asList("T恤", "连衣裙", "牛仔裤", "哈伦裤"), Arrays.asList(picker(selection, 0).getDisplayedValues()));

        // Category row 1 is 连衣裙 and type row 0 is 修身; the stretch wheel keeps 微弹 across both
        // changes.
        pick(selection, 0, 1);
        pick(selection, 1, 0);
        assertEquals(Arrays.asList("连衣裙", "修身", "微弹"), picked(selection));
        selection.findViewById(R.id.btn_ok).performClick();
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        // body + 连衣裙 ease x 0.5 (修身) - 1 (微弹)
        waitFor("the minimum sizes", () -> texts(result.getWindow().getDecorView()).contains("胸围：不小于 86.0 cm"));
        // Traced with chest 84: 86.0 means half the dress's chest ease, less 1 cm for 微弹, adds 2
        // cm. The same rule takes waist 68 to 69 and hip 90 to 92. The screen shows nothing beyond
        // the title, the three lines and the button.
        assertEquals(Arrays.asList("自助选码结果", "胸围：不小于 86.0 cm", "腰围：不小于 69.0 cm", "臀围：不小于 92.0 cm", "确定"),
                texts(result.getWindow().getDecorView()));
    }

    @Test
    public void haremTrousersAndSuperStretchAskForTheUsualSizeInstead() throws Exception {
        // A male person, so the wheels offer the men's list, where 哈伦裤 is row 3.
        int id = addPerson("person_name=小明&person_gender=m&person_chest=100&person_waist_circ=80&person_hip_circ=96");
        BlurredSelectionActivity selection = noCodeFor(id);
        pick(selection, 0, 3);
        assertEquals("哈伦裤", picked(selection).get(0));
        // For harem trousers the ok button only raises a prompt naming the category and asking for
        // the usual size; no result screen follows.
        selection.findViewById(R.id.btn_ok).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("哈伦裤", shadowOf(prompt).getTitle().toString());
        assertEquals("请选择常穿码数哟！", shadowOf(prompt).getMessage().toString());
        prompt.dismiss();

        // Row 2 of the men's categories is 休闲裤 and row 2 of its stretches is 超弹.
        pick(selection, 0, 2);
        pick(selection, 2, 2);
        assertEquals(Arrays.asList("休闲裤", "合身", "超弹"), picked(selection));
        selection.findViewById(R.id.btn_ok).performClick();
        // Super stretch fabric is refused the same way, titled with its own name.
        assertEquals("超弹面料服装", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // The first comparison handler in the history holds no calls, so neither refusal started a
        // lookup.
        assertEquals(0, ComparisonHandler.getHistory().get(0).callables.size()); // no lookup was made
    }

    @Test
    public void anUnknownShopPageSuggestsTheUsualSizeAndLeadsBackToTheComparison() throws Exception {
        // Besides chest and shoulder this person has a usual top size of XL, which the suggestion
        // circle shows later.
        int id = addPerson("person_name=小明&person_gender=m&person_chest=100&person_shoulder_breadth=44&person_up_lazy=XL");
        // The handler needs only the person's id here.
        Person p = new Person();
        p.person_id = id;
        CaptureComparisonActivity front = open(CaptureComparisonActivity.class, null);
        // as the web view's scan starts a comparison of the page it shows
        ComparisonHandler handler = ComparisonHandler.createNewComparisonHandler(p, null);
        handler.setSource(ComparisonHandler.ActivitySource.WEBVIEW);
        // A package under the shop app's name is installed, so the jump button finds an app to
        // open.
        android.content.pm.PackageInfo taobao = new android.content.pm.PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(App.getContext().getPackageManager()).installPackage(taobao);
        // An earlier page is already queued on the handler; the jump must still use the page that
        // was not found.
        handler.callables.add(new SearchWithTaobaoUrlCall(handler, "https://item.taobao.com/item.htm?id=998", "先前的商品"));
        // The server does not know item 999, so the handler opens the style choice instead of a
        // result.
        handler.withTaobaoUrl("https://item.taobao.com/item.htm?id=999", "未收录的商品");
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        View root = selection.getWindow().getDecorView();
        // Both the notice and a full set of three wheels must be there before the suggestion can
        // be checked.
        waitFor("the suggestion", () -> texts(root).contains("未收录该商品，请选择款式") && picked(selection).size() == 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_circle_parent).getVisibility());
        assertEquals("XL", ((android.widget.TextView) root.findViewById(R.id.tv_size)).getText().toString());
        root.findViewById(R.id.btn_jump).performClick(); // the shop app opens the latest page
        // The link is the latest page with its web scheme swapped for the shop app's scheme; the
        // queued 998 page is not used.
        assertEquals("taobao://item.taobao.com/item.htm?id=999", shadowOf(selection).getNextStartedActivity().getDataString());

        selection.findViewById(R.id.btn_ok).performClick();
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        // 107.0 is chest 100 plus the T恤 ease of 8 at 合身, less 1 for 微弹, as in the person choice
        // test.
        waitFor("the minimum sizes", () -> texts(result.getWindow().getDecorView()).contains("胸围：不小于 107.0 cm"));
        // The choice screen finishes once it hands over, so going back returns to the comparison,
        // which the result offers as its button.
        assertTrue(selection.isFinishing());
        assertTrue(texts(result.getWindow().getDecorView()).contains("返回商品对比"));
    }

    @Test
    public void leavingTheSuggestionAtOnceIsSafe() throws Exception {
        // Only an id and a usual size are needed, since the screen is left before anything is
        // chosen.
        Person p = new Person();
        p.person_id = addPerson("person_name=小明&person_gender=m&person_chest=100&person_up_lazy=XL");
        open(CaptureComparisonActivity.class, null);
        ComparisonHandler.createNewComparisonHandler(p, null).withTaobaoUrl("https://item.taobao.com/item.htm?id=999", "未收录的商品");
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        waitFor("the suggestion", () -> texts(selection.getWindow().getDecorView()).contains("未收录该商品，请选择款式"));
        back(); // before the suggested size has faded in
        // Idling a second runs the callbacks still pending after the screen has gone; the test
        // passes when none of them throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * The policy is set before any screen opens, so the selection reads this one instead of
     * fetching it.
     */
    @Test
    public void pickersFollowCategoriesAndTypesOfOtherLengthsAndNames() throws Exception {
        // 连衣裙 has a single type of its own name; T恤 has three, 宽松 only with 超弹
        App.blurredPolicyResponseCached = new Gson().fromJson("{male: [], female: ["
                + "{category_id: 12, category_name: '连衣裙', type_version: [{type_version_id: 4, type_version_name: 'A字', elasticity: [{elasticity_id: 1, elasticity_name: '无弹'}]}]},"
                + "{category_id: 11, category_name: 'T恤', type_version: [{type_version_id: 1, type_version_name: '修身', elasticity: [{elasticity_id: 1, elasticity_name: '无弹'}, {elasticity_id: 2, elasticity_name: '微弹'}, {elasticity_id: 3, elasticity_name: '超弹'}]},"
                + " {type_version_id: 2, type_version_name: '合身', elasticity: [{elasticity_id: 1, elasticity_name: '无弹'}, {elasticity_id: 2, elasticity_name: '微弹'}]},"
                + " {type_version_id: 3, type_version_name: '宽松', elasticity: [{elasticity_id: 3, elasticity_name: '超弹'}]}]}]}",
                BlurredPolicyResponse.class);
        Person p = new Person();
        p.person_id = addPerson("person_name=小红&person_gender=f&person_chest=84");
        open(CaptureComparisonActivity.class, null);
        // an item the server knows only as a 连衣裙 of no stretch, without its type
        GetIdFromUrlResponse.Blurred known = new GetIdFromUrlResponse.Blurred();
        known.person_gender = Person.FEMALE;
        known.category_id = 12;
        known.elasticity_id = 1;
        // An item that is not found opens the style choice preset from what the server knows.
        ComparisonHandler.createNewComparisonHandler(p, null).itemNotFound(known);
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        waitFor("the pickers", () -> picked(selection).size() == 3);
        // With no type given, the type wheel lands on the category's only type, A字.
        assertEquals(Arrays.asList("连衣裙", "A字", "无弹"), picked(selection));

        // Changing to T恤 refills the type wheel with three rows and settles on 合身; 无弹 stays, since
        // 合身 offers it.
        pick(selection, 0, 1);
        assertEquals(Arrays.asList("T恤", "合身", "无弹"), picked(selection));
        // Row 2 is 宽松, whose only stretch is 超弹, so the stretch wheel moves to it.
        pick(selection, 1, 2);
        assertEquals(Arrays.asList("T恤", "宽松", "超弹"), picked(selection));
        // Going back to 连衣裙 shrinks both wheels to one row each, and the picks fall back to its
        // own type and stretch.
        pick(selection, 0, 0);
        assertEquals(Arrays.asList("连衣裙", "A字", "无弹"), picked(selection));

        // The men's list is empty, so the category label falls back to its placeholder.
        selection.findViewById(R.id.tv_right).performClick(); // no men's styles
        assertEquals("选择", picked(selection).get(0));
    }

    @Test
    public void theChoiceScreenComesBackAfterARotation() throws Exception {
        int id = addPerson("person_name=小红&person_gender=f&person_chest=84&person_waist_circ=68&person_hip_circ=90");
        noCodeFor(id);
        // The activity is rebuilt as after a rotation; the returned instance is the new one, and
        // it loads its wheels again.
        BlurredSelectionActivity selection = (BlurredSelectionActivity) recreate();
        waitFor("the pickers", () -> picked(selection).size() == 3);
        // The rebuilt screen shows the same default picks and leads on to a result as before.
        assertEquals(Arrays.asList("T恤", "合身", "微弹"), picked(selection));
        selection.findViewById(R.id.btn_ok).performClick();
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        waitFor("the minimum sizes", () -> texts(result.getWindow().getDecorView()).contains("胸围：不小于 89.0 cm"));
    }

    @Test
    public void withoutThePolicyTheGenderSwitchDoesNothing() throws Exception {
        int id = addPerson("person_name=小红&person_gender=f&person_chest=84");
        // The entry path is walked by hand so the server address can be changed between choosing
        // the person and the selection's policy request.
        CaptureComparisonActivity entry = open(CaptureComparisonActivity.class, null);
        entry.findViewById(R.id.imageBtn_wuma).performClick();
        choosePerson(entry, id);
        App.currentServer = "http://127.0.0.1:1/"; // the network goes away
        // Rebuilding the client makes the unreachable address apply to the requests that follow.
        App.getApiClient().buildClient();
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        // The latest dialog is the loading dialog and it has closed, so the policy request has
        // ended in failure.
        waitFor("the failed policy request", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        View gender = selection.findViewById(R.id.tv_right);
        String before = texts(gender).toString();
        // A touch down and up, rather than performClick, lets the view's own touch handling decide
        // whether a click happens.
        gender.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        gender.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // The switch's text is unchanged, so without a policy the gender stays as it was.
        assertEquals(before, texts(gender).toString());
    }

    /**
     * Shared path into the style choice: entry, no-code button, person, then a wait until all
     * three wheels are filled.
     */
    private BlurredSelectionActivity noCodeFor(int personId) {
        CaptureComparisonActivity entry = open(CaptureComparisonActivity.class, null);
        entry.findViewById(R.id.imageBtn_wuma).performClick();
        choosePerson(entry, personId);
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        waitFor("the pickers", () -> picked(selection).size() == 3);
        return selection;
    }

    /**
     * The wheels are the children of one container in order: 0 category, 1 type, 2 stretch.
     */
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
        // Returns an empty list until the labels exist and all three wheels are added, so waitFor
        // conditions can poll it early without a null.
        if (root.findViewById(R.id.main) == null || ((LinearLayout) root.findViewById(R.id.wv_container)).getChildCount() < 3)
            return Arrays.asList();
        return Arrays.asList(texts(root.findViewById(R.id.main)).get(0), texts(root.findViewById(R.id.type)).get(0),
                texts(root.findViewById(R.id.elasticity)).get(0));
    }
}
