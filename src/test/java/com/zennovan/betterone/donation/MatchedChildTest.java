/*
 * Follows a matched child from the form to the confirm dialog and on to the follow-up page. The
 * first test searches with bust 66 and length 48, checks the child's details and message, and
 * confirms. Confirming saves the child to the local database and commits the donation on the
 * server; the test then checks the share text and opens the follow-up link. A second confirm saves
 * nothing more, and a direct lookup returns serial "2" after one commit. The second test runs its
 * own server on the same port, so its commit does not change that count.
 */
package com.zennovan.betterone.donation;

import android.content.Intent;
import android.view.View;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donation.DonationChildInformationActivity;
import com.zennovan.betterone.activity.donation.DonationClothingInformationActivity;
import com.zennovan.betterone.activity.donation.DonationWebViewActivity;
import com.zennovan.betterone.stubserver.StubServer;
import com.zennovan.betterone.utils.db.DBHelper;
import com.zennovan.betterone.views.dialog.EntryDialog;
import com.zennovan.betterone.views.dialog.NoDataDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the matched child: its data and message, confirm saves and commits once, share, follow-up page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MatchedChildTest extends AppTestBase {

    @Test
    public void confirmSavesCommitsOnceSharesAndOpensFollowUp() throws Exception {
        Intent form = DirectDonationTest.chooseFromCloud("外套");
        DonationClothingInformationActivity info = Robolectric.buildActivity(DonationClothingInformationActivity.class, form).setup().get();
        DonationChildInformationActivity screen = Robolectric.buildActivity(DonationChildInformationActivity.class,
                DirectDonationTest.search(info, "66", "48", "1")).setup().get();
        assertTrue(texts(root(screen)).containsAll(Arrays.asList("和小明", "男", "674100",
                "白沙完小 李老师 0888-5120001", "云南省丽江市玉龙县白沙乡白沙完小")));
        // The child's message is shown in a notice as soon as the screen opens.
        NoDataDialog notice = (NoDataDialog) ShadowDialog.getLatestDialog();
        assertEquals("小明住校，冬天特别需要一件厚外套。", notice.textMsg.getText().toString());
        notice.btnOK.performClick();
        assertFalse(notice.isShowing());

        screen.findViewById(R.id.btn_chid_ok).performClick();
        EntryDialog dialog = (EntryDialog) ShadowDialog.getLatestDialog();
        // The dialog states the save at once; the follow-up link appears only after the server
        // answers the commit.
        assertEquals("已保存到历史纪录中", dialog.textView2.getText().toString());
        waitFor("the follow-up link", () -> dialog.btnMsg.getVisibility() == View.VISIBLE);
        assertEquals(seedFollowUpMsg(), dialog.textViewMsg.getText().toString());
        // The child was written to the local database before the dialog showed.
        assertEquals("和小明", new DBHelper(screen).query().get(0).name);

        dialog.edit_name.setText("豆豆");
        dialog.btnTop.performClick();
        // Sharing starts a chooser that wraps the send intent, so the text is read from the
        // wrapped intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text includes the name typed into the dialog and the position in the count of
        // donors; the first commit makes it 1.
        assertTrue(text, text.startsWith("我家宝贝豆豆是第1个衣服捐赠者，你家宝贝是第2个吗？"));
        // Sharing opens a new dialog, which carries the follow-up link.
        waitFor("the link dialog after sharing", () -> ShadowDialog.getLatestDialog() != dialog);
        ((EntryDialog) ShadowDialog.getLatestDialog()).btnMsg.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(DonationWebViewActivity.class.getName(), page.getComponent().getClassName());
        DonationWebViewActivity web = Robolectric.buildActivity(DonationWebViewActivity.class, page).setup().get();
        // The page URL is the server's base URL with everything from /appServer onward replaced by
        // the page path.
        assertEquals(server.baseUrl().replaceAll("/appServer.*", "/page/charity/c1"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView_donation)).getLastLoadedUrl());

        screen.findViewById(R.id.btn_chid_ok).performClick();
        // The second confirm adds no row to the local database.
        assertEquals(1, new DBHelper(screen).query().size());
        // Category 102 is sent with 102/100 = 1 as its first level; a serial of 2 means the server
        // has counted only one commit.
        assertEquals("one commit so far", "2", lookUp(102, 0, null, null, null, "{\"clothes_bust\":\"72\" ,\"clothes_length\":\"52\" }").serial);
    }

    /** Two pauses before confirm (screen off, another app) leave the confirm to save and commit. */
    @Test
    public void confirmAfterTwoPausesSavesAndCommits() throws Exception {
        // a fresh server on the same port: this commit leaves the count of the other test's server as it is,
        // and the follow-up link (which the app keeps once per run) stays the same
        int port = server.port();
        // The app's server URL stays the same, so the new server is started on the old port.
        server.stop();
        StubServer own = new StubServer();
        own.start(port);
        try {
            DonationClothingInformationActivity info = Robolectric.buildActivity(DonationClothingInformationActivity.class,
                    DirectDonationTest.chooseFromCloud("外套")).setup().get();
            ActivityController<DonationChildInformationActivity> screen = Robolectric.buildActivity(DonationChildInformationActivity.class,
                    DirectDonationTest.search(info, "66", "48", "1")).setup();
            // Two pause and resume cycles must not stop the later confirm from saving and
            // committing.
            screen.pause().resume().pause().resume();
            screen.get().findViewById(R.id.btn_chid_ok).performClick();
            EntryDialog dialog = (EntryDialog) ShadowDialog.getLatestDialog();
            waitFor("the follow-up link of the commit", () -> dialog.btnMsg.getVisibility() == View.VISIBLE);
            assertEquals("和小明", new DBHelper(screen.get()).query().get(0).name);
        } finally {
            // Calls still in flight are finished before the shared server comes back on its port.
            finishPendingCalls();
            own.stop();
            server.start(port);
        }
    }

    private static String seedFollowUpMsg() throws Exception {
        // Reads the seed from the working directory, the same file the stub server is seeded from.
        String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/seed.json")), "UTF-8");
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("donation_followup").get("msg").getAsString();
    }

    /** /lookup/children as DonationClothingInformationActivity sends it; null when no child is found. */
    private static DonationChild lookUp(int category, int elasticity, String province, String city, String county, String size) {
        // Sends the same request as the form: the first level is category/100, and the fixed
        // argument is 1.
        TypeResult<DonationChild> result = reply(cb -> App.getApiClient().getService().children(category / 100, category,
                elasticity, 1, null, province, city, county, size, cb));
        // A failed reply, or a successful reply without data, gives null.
        return result.isSuccessAndHasData() ? result.result : null;
    }
}
