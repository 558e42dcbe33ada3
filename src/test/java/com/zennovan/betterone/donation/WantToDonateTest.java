/*
 * Drives the donation hub end to end against the stub server. A first submit is refused because no
 * region is set, then the region picker is walked from province to county and a photo comes back
 * through a faked content pick. The donation then appears as the user's one waiting group, and
 * deleting that group withdraws it on the server. A second test points the app at an unreachable
 * address between picker steps to check that the wait dialog closes on every failed reply. A third
 * drives the waiting-groups fragment alone through its empty view, retry, a refused delete, and
 * two deletes made before either reply returns.
 */
package com.zennovan.betterone.donation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.ToBringImage;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donate.CityActivity;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.fragment.donation_fragment.ToBringFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5, "我要捐": region, photos, the donation, then the user's waiting groups with delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WantToDonateTest extends AppTestBase {

    @Test
    public void regionPhotoDonationShowsInWaitingGroups() throws Exception {
        // Logging in first lets the server accept the donation and list the waiting groups for
        // this user.
        logIn();
        DonateActivity hub = Robolectric.buildActivity(DonateActivity.class).setup().get();
        waitFor("the clothing types", () -> texts(root(hub)).contains("男童上装"));
        // Committing before any region is chosen must be refused with the region message, before
        // the picker is ever opened.
        hub.findViewById(R.id.btn_donate_commit).performClick();
        waitFor("no region message", () -> texts(root(hub)).contains("请选择地区"));

        hub.findViewById(R.id.tv_donate_region).performClick();
        // Tapping the region finishes the hub and starts CityActivity. The picker later starts a
        // fresh DonateActivity carrying the chosen region, which is why the form below is built
        // from the picker's started intent.
        assertTrue(hub.isFinishing());
        Intent picker = shadowOf(hub).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), picker.getComponent().getClassName());
        CityActivity city = Robolectric.buildActivity(CityActivity.class, picker).setup().get();
        // The three lists are province, city and county, and each pick loads the next level. 北京市
        // appears at both of the first two levels.
        DirectDonationTest.pick(city, R.id.city_set_adresschoose_listview_1, "北京市");
        DirectDonationTest.pick(city, R.id.city_set_adresschoose_listview_2, "北京市");
        DirectDonationTest.pick(city, R.id.city_set_adresschoose_listview_3, "海淀区");

        DonateActivity form = Robolectric.buildActivity(DonateActivity.class, shadowOf(city).getNextStartedActivity()).setup().get();
        waitFor("the region", () -> texts(root(form)).contains("北京市-北京市-海淀区"));
        // The sub-category spinner fills only after the type changes, so the type count is awaited
        // first.
        Spinner type = (Spinner) form.findViewById(R.id.sp_donate_type), category = (Spinner) form.findViewById(R.id.sp_donate_category);
        waitFor("the clothing types", () -> type.getCount() > 0);
        // Index 2 of the type spinner is the type whose four sub-categories the next wait expects.
        type.setSelection(2);
        waitFor("女童上装's sub-categories", () -> category.getCount() == 4);
        ((EditText) form.findViewById(R.id.et_donate_bust)).setText("60");
        ((EditText) form.findViewById(R.id.et_donate_length)).setText("44");

        // The second photo slot is used, so the resulting group has Image2 set and Image1 left
        // null, as asserted below.
        form.findViewById(R.id.iv_donate_photo2).performClick();
        // Tapping the slot starts a GET_CONTENT pick for a result, which the test answers itself.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver shadow hands these few bytes to whoever opens the photo Uri, so the
        // app has something to upload.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        form.findViewById(R.id.btn_donate_commit).performClick();
        waitFor("the donation", () -> texts(root(form)).contains("捐赠成功"));
        // The waiting groups appear on the same form after the donation succeeds. The grid's
        // adapter is null until the list arrives, hence the null check in the wait.
        GridView waiting = (GridView) form.findViewById(R.id.gridview_bring);
        waitFor("the waiting group", () -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        ToBringImage group = (ToBringImage) waiting.getAdapter().getItem(0);
        // Each group's id is shown as text in its cell.
        assertTrue(texts(waiting).contains(group.id));
        assertEquals(null, group.Image1);
        // The uploaded photo comes back as a numbered file URL on the local stub server. The URL
        // itself is the failure message, so a mismatch prints it.
        assertTrue(group.Image2, group.Image2.matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+\\.jpg"));

        // Clicking the group opens a confirmation dialog, and confirming it both removes the group
        // from the grid and withdraws the donation on the server. These two effects finish at
        // different times, so each is awaited separately.
        waiting.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the group deleted", () -> waiting.getAdapter().getCount() == 0);
        waitFor("the donation withdrawn on the server", () -> "WITHDRAWN".equals(server.donationState(group.id)));
    }

    /** The region picker's wait dialog closes when the provinces, cities or counties fail; the labels lead back. */
    @Test
    public void regionPickerWaitClosesOnFailedReplies() {
        // With no server reachable, building the picker shows its wait dialog while the provinces
        // load, and the failed reply must close it.
        DirectDonationTest.useServer(DirectDonationTest.NO_SERVER);
        Robolectric.buildActivity(CityActivity.class).setup();
        Dialog provincesWait = ShadowDialog.getLatestDialog();
        waitFor("the provinces failed", () -> !provincesWait.isShowing());

        DirectDonationTest.useServer(server.baseUrl());
        // This second picker runs against the real stub server. Its wait dialog is kept so the
        // test can check that it reopens for each later level.
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor("the provinces", () -> ((ListView) city.findViewById(R.id.city_set_adresschoose_listview_1)).getCount() > 0);
        // The server is switched off only after the provinces have arrived, so the city request
        // from the next pick is the one that fails.
        DirectDonationTest.useServer(DirectDonationTest.NO_SERVER);
        DirectDonationTest.pick(city, R.id.city_set_adresschoose_listview_1, "云南省");
        // The pick reopens the wait dialog at once, before the request has failed.
        assertTrue(wait.isShowing());
        waitFor("the cities failed", () -> !wait.isShowing());
        // The province label on the city level leads back to the first level's panel.
        city.findViewById(R.id.city_set_adresschoose_sheng_2).performClick();
        assertEquals(View.VISIBLE, city.findViewById(R.id.city_set_adresschoose_1).getVisibility());

        DirectDonationTest.useServer(server.baseUrl());
        // With the server back, picking the province again reloads the cities, and the city pick
        // then loads its counties.
        DirectDonationTest.pick(city, R.id.city_set_adresschoose_listview_1, "云南省");
        DirectDonationTest.pick(city, R.id.city_set_adresschoose_listview_2, "丽江市");
        waitFor("the counties", () -> !wait.isShowing());
        // The city label on the county level leads back to the second level's panel. From there,
        // another city is picked with no server, so the county request fails.
        city.findViewById(R.id.city_set_adresschoose_shi_3).performClick();
        assertEquals(View.VISIBLE, city.findViewById(R.id.city_set_adresschoose_2).getVisibility());
        DirectDonationTest.useServer(DirectDonationTest.NO_SERVER);
        DirectDonationTest.pick(city, R.id.city_set_adresschoose_listview_2, "昆明市");
        assertTrue(wait.isShowing());
        waitFor("the counties failed", () -> !wait.isShowing());
    }

    /** The waiting groups: refused list: empty view; failed list: retry; refused delete: kept; two quick deletes: both gone. */
    @Test
    public void waitingGroupsEmptyRetryAndTwoQuickDeletes() throws Exception {
        // The fragment is hosted alone, so its list call runs before any login.
        ToBringFragment groups = new ToBringFragment();
        View root = root(DirectDonationTest.host(groups).get()); // logged out: the server refuses the list
        waitFor("the empty view", () -> texts(root).contains("没有数据"));
        DirectDonationTest.useServer(DirectDonationTest.NO_SERVER);
        // Setting a no-op callback is expected to load the list again, now against no server. The
        // failure must then show the retry label rather than the empty view.
        groups.setBringCall(() -> { });
        waitFor("the retry", () -> texts(root).contains("重新加载"));

        DirectDonationTest.useServer(server.baseUrl());
        String phone = logIn();
        // Two waiting donations are added straight on the server for the new user, so the retry
        // should list exactly two groups.
        String first = server.addWaitingDonation(phone, 0), second = server.addWaitingDonation(phone, 0);
        DirectDonationTest.find(root, "重新加载").performClick();
        GridView waiting = (GridView) root.findViewById(R.id.gridview_bring);
        waitFor("the two groups", () -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 2);
        DirectDonationTest.useServer(server.baseUrl() + "gone/"); // the server refuses every call
        waiting.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the refused delete's reply come back before the grid is counted.
        finishPendingCalls();
        assertEquals("a refused delete keeps the group", 2, waiting.getAdapter().getCount());
        DirectDonationTest.useServer(server.baseUrl());
        // Both confirmations are given before either reply returns, so position 1 still names the
        // second of the two original groups when it is clicked.
        for (int position = 0; position < 2; position++) {
            waiting.performItemClick(null, position, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor("both withdrawn on the server", () -> "WITHDRAWN".equals(server.donationState(first))
                && "WITHDRAWN".equals(server.donationState(second)));
        waitFor("both gone from the grid", () -> waiting.getAdapter().getCount() == 0);
    }
}
