/*
 * Drives direct donation from the hub's category cloud to a matched child, using the stub server's
 * seed data. chooseFromCloud opens the hub and clicks a keyword, then returns the intent of the
 * form that the hub started. pick, fill and search then work the region picker and the form. Each
 * screen is built from the intent the previous screen recorded, because the picker and the form
 * start each other rather than returning results. host, useServer and find are also used by the
 * other donation tests, so changes there reach those tests too.
 */
package com.zennovan.betterone.donation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.activity.donation.DonationChildInformationActivity;
import com.zennovan.betterone.activity.donation.DonationCityActivity;
import com.zennovan.betterone.activity.donation.DonationClothingInformationActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.donation_fragment.DonationCategoryListFragment;
import com.zennovan.betterone.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: direct donation: category cloud, parts, form with region, matching child. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DirectDonationTest extends AppTestBase {

    @Test
    public void cloudFormRegionFindsChild() {
        // Each call builds a new hub, so the form starts from a fresh state.
        Intent form = chooseFromCloud("外套");
        DonationClothingInformationActivity info = Robolectric.buildActivity(DonationClothingInformationActivity.class, form).setup().get();
        assertTrue(texts(root(info)).containsAll(Arrays.asList("胸围", "衣长", "袖长", "件数")));
        // Tapping the region row finishes the form and starts the picker.
        info.findViewById(R.id.relat_prov).performClick();
        assertTrue(info.isFinishing());

        DonationCityActivity city = Robolectric.buildActivity(DonationCityActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        pick(city, R.id.my_set_adresschoose_listview_1, "云南省");
        pick(city, R.id.my_set_adresschoose_listview_2, "丽江市");
        pick(city, R.id.my_set_adresschoose_listview_3, "玉龙县");
        // After the county pick, the picker starts a new form that carries the region, so the form
        // is rebuilt from that intent.
        info = Robolectric.buildActivity(DonationClothingInformationActivity.class, shadowOf(city).getNextStartedActivity()).setup().get();
        assertTrue(texts(root(info)).contains("云南省-丽江市-玉龙县"));

        // Bust 66, length 48 and count 2 match this child in the seed.
        assertEquals("和小明", child(search(info, "66", "48", "2")).name);
    }

    /** The form's checks and the server's answers: a required part empty, count 0, no region chosen, no child, stretch. */
    @Test
    public void formChecksAndNoChildAndNoRegion() {
        Intent cloud = chooseFromCloud("外套");
        DonationClothingInformationActivity info = Robolectric.buildActivity(DonationClothingInformationActivity.class, cloud).setup().get();
        info.findViewById(R.id.relat_prov).performClick();
        DonationCityActivity city = Robolectric.buildActivity(DonationCityActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // tv_pc chooses "no region"; the test first waits for the provinces to load so the picker
        // is ready.
        waitFor("provinces", () -> ((ListView) city.findViewById(R.id.my_set_adresschoose_listview_1)).getCount() > 0);
        city.findViewById(R.id.tv_pc).performClick();
        info = Robolectric.buildActivity(DonationClothingInformationActivity.class, shadowOf(city).getNextStartedActivity()).setup().get();
        assertTrue(texts(root(info)).contains("没有指定区域"));

        fill(info, "", "52", "1");
        // info is reassigned further down, so the lambdas capture this copy, which is never
        // reassigned.
        DonationClothingInformationActivity form = info;
        waitFor("required part message", () -> texts(root(form)).contains("胸围不能为空"));
        fill(info, "66", "52", "0");
        waitFor("count message", () -> texts(root(form)).contains("捐赠数量不能为0"));
        // With no region set, the search covers every region; bust 75 and length 52 match this
        // child.
        assertEquals("no region: a child anywhere", "张阿强", child(search(info, "75", "52", "1")).name);
        fill(info, "95", "52", "1");
        waitFor("no child message", () -> texts(root(form)).contains("未找到受捐儿童"));
        // A search with no match shows a message and starts no screen.
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        ((ViewGroup) info.findViewById(R.id.radio_basic)).getChildAt(1).performClick();
        assertEquals("微弹: 2 cm smaller fits", "和小明", child(search(info, "62", "47", "1")).name);
    }

    /** Back from the region picker after a new province, or after a pause, reports the current pick. */
    @Test
    public void regionBackAfterNewProvinceOrPause() {
        DonationClothingInformationActivity info = Robolectric.buildActivity(DonationClothingInformationActivity.class,
                chooseFromCloud("外套")).setup().get();
        info.findViewById(R.id.relat_prov).performClick();
        Intent picker = shadowOf(info).getNextStartedActivity();
        DonationCityActivity city = Robolectric.buildActivity(DonationCityActivity.class, picker).setup().get();
        pick(city, R.id.my_set_adresschoose_listview_1, "云南省");
        pick(city, R.id.my_set_adresschoose_listview_2, "丽江市");
        // Going back to the province level and picking another province drops the city that was
        // picked earlier.
        city.findViewById(R.id.my_set_adresschoose_sheng_3).performClick();
        pick(city, R.id.my_set_adresschoose_listview_1, "贵州省");
        city.findViewById(R.id.btn_back).performClick();
        Intent back = shadowOf(city).getNextStartedActivity();
        // The pick is reported as extras on a newly started intent: the province name, its id and
        // no city id.
        assertEquals("贵州省", back.getStringExtra("string"));
        assertEquals("52", back.getStringExtra("provinceId"));
        assertEquals(null, back.getStringExtra("cityId"));

        // A second picker is built from the same intent, so it starts with no pick.
        ActivityController<DonationCityActivity> paused = Robolectric.buildActivity(DonationCityActivity.class, picker).setup();
        pick(paused.get(), R.id.my_set_adresschoose_listview_1, "云南省");
        // The province picked before the pause must still be reported after resume.
        paused.pause().resume();
        paused.get().findViewById(R.id.btn_back).performClick();
        back = shadowOf(paused.get()).getNextStartedActivity();
        assertEquals("云南省", back.getStringExtra("string"));
        assertEquals("53", back.getStringExtra("provinceId"));
    }

    /** The hub's category cloud: an unsuccessful reply offers a retry; replies after leaving are dropped. */
    @Test
    public void cloudUnsuccessfulReplyAndRepliesAfterLeaving() throws Exception {
        // Uses the fragment directly in a plain host rather than through the hub.
        useServer(server.baseUrl() + "gone/"); // the server answers every call with a failure code
        ActivityController<FragmentActivity> host = host(DonationCategoryListFragment.getInstance("53", "5307", "530721"));
        View root = root(host.get());
        waitFor("the retry", () -> texts(root).contains("重新加载"));
        useServer(server.baseUrl());
        find(root, "重新加载").performClick();
        waitFor("keywords", () -> texts(root).contains("外套"));

        // The keyword click sends the parts request; the host is torn down before the reply
        // arrives.
        find(root, "外套").performClick(); // asks for the parts, then leaves before they come
        host.pause().stop().destroy();
        // A fragment with no region is destroyed before its categories arrive.
        host(DonationCategoryListFragment.getInstance(null, null, null)).pause().stop().destroy(); // before the categories
        Thread.sleep(500); // the replies are on their way
        finishPendingCalls();
        // Neither late reply may start a screen from the destroyed host.
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
    }

    /** A plain activity holding only this fragment. */
    static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so its views exist as soon as host returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Points the app's server setting at url (NO_SERVER: a loopback port where nothing listens). */
    static void useServer(String url) {
        App.currentServer = url;
        // The client is rebuilt so the new URL is used for calls made after this point.
        App.getApiClient().buildClient();
    }

    /**
     * Port 1 on loopback, followed by the server's API path, so any call fails to connect.
     */
    static final String NO_SERVER = "http://127.0.0.1:1" + StubServer.API_PATH + "/";

    /** The first visible TextView under root with this text, or null. */
    static View find(View root, String text) {
        // An invisible view hides its whole subtree, so its children are never searched.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first in child order, so the first match in that order is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    private static DonationChild child(Intent screen) {
        return (DonationChild) screen.getSerializableExtra("child");
    }

    /** Hub, direct tab, a keyword of the first category: the form's intent. */
    static Intent chooseFromCloud(String keyword) {
        DonateActivity hub = Robolectric.buildActivity(DonateActivity.class).setup().get();
        hub.findViewById(R.id.rb_directdonation).performClick();
        waitFor("keywords", () -> texts(root(hub)).contains(keyword));
        ViewGroup cloud = (ViewGroup) hub.findViewById(R.id.keywordsFlow);
        for (int i = 0; i < cloud.getChildCount(); i++)
            if (((TextView) cloud.getChildAt(i)).getText().toString().equals(keyword)) cloud.getChildAt(i).performClick();
        // Clicking a keyword finishes the hub and starts the form.
        waitFor("the form", () -> hub.isFinishing());
        Intent form = shadowOf(hub).getNextStartedActivity();
        assertEquals(DonationClothingInformationActivity.class.getName(), form.getComponent().getClassName());
        return form;
    }

    static void pick(Activity a, int listId, String name) {
        ListView list = (ListView) a.findViewById(listId);
        // The adapter can be null until the data arrives, so the wait polls for both the adapter
        // and the item.
        waitFor(name, () -> list.getAdapter() != null && position(list, name) >= 0);
        // Fires the list's item-click listener for that position, with no view and id 0.
        list.performItemClick(null, position(list, name), 0);
    }

    private static int position(ListView list, String name) {
        // Compares each adapter item with name through equals; returns -1 when the name is absent.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i).equals(name)) return i;
        return -1;
    }

    /**
     * et_1 takes the bust, et_2 the length and et_6 the count; btn_ok then runs the form's checks
     * and the search.
     */
    static void fill(Activity info, String bust, String length, String count) {
        ((EditText) info.findViewById(R.id.et_1)).setText(bust);
        ((EditText) info.findViewById(R.id.et_2)).setText(length);
        ((EditText) info.findViewById(R.id.et_6)).setText(count);
        info.findViewById(R.id.btn_ok).performClick();
    }

    /** Fills the form, confirms and returns the intent of the matched child's screen. */
    static Intent search(Activity info, String bust, String length, String count) {
        fill(info, bust, length, count);
        // The lambda cannot assign a local variable, so it stores the intent in a one-element
        // array.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the start, so the intent has to be kept from the same
        // call that found it.
        waitFor("the matched child", () -> (next[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals(DonationChildInformationActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
