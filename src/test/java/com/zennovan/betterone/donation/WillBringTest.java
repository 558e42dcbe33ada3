/*
 * Seeds the stub server with four donations through the app's own service, then checks which of
 * them the "will bring" form offers for a girl's sizes. An empty form is stopped by a check in the
 * app, and a matching group shows its id and contact line. The group button moves between the two
 * matches and back, and larger sizes give the no-match notice. A second test shows the fragment
 * twice and destroys its host before the replies come back; it passes only if the late replies and
 * a late broadcast throw nothing.
 */
package com.zennovan.betterone.donation;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.ToBringImage;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.donation_fragment.WillBringFragment;
import com.zennovan.betterone.helper.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5, "我会带": a group that matches the child's size and sex, the QQ contact, another group, no match. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WillBringTest extends AppTestBase {

    @Test
    public void matchingGroupsContactAnotherGroupAndNoMatch() throws Exception {
        // Logging in comes first, since donate uses the login's request token.
        logIn();
        // Type 3 with a bust and type 4 with hips are the two donations expected to match. The
        // other two are there to be left out.
        String girlTop = donate(3, 301, "60", "");
        donate(1, 101, "61", ""); // fits the size, not the sex
        String girlBottom = donate(4, 401, "", "58");
        donate(3, 302, "", ""); // states no size
        DonateActivity hub = Robolectric.buildActivity(DonateActivity.class).setup().get();
        View root = root(hub);
        hub.findViewById(R.id.rb_i_will_bring).performClick();
        waitFor("the size form", () -> texts(root).contains("我要领取"));
        // Submitting the blank form fails the app's own check, and the check's message is the
        // dialog's first text.
        hub.findViewById(R.id.will_donate_ok).performClick();
        assertEquals("the code's check", "上衣胸围(cm)不能为空", title(ShadowDialog.getLatestDialog()));

        // Ticks the girl box, then enters 62 and 60 in the two measure fields.
        hub.findViewById(R.id.check_girl).performClick();
        ((EditText) hub.findViewById(R.id.etwill_1)).setText("62");
        ((EditText) hub.findViewById(R.id.etwill_2)).setText("60");
        hub.findViewById(R.id.will_donate_ok).performClick();
        waitFor("the matching group", () -> texts(root).contains("编号:" + girlTop));
        assertTrue(texts(root).contains("*请记住你的编号，联系QQ800012345领取衣物"));
        // The matched group's grid holds three cells.
        assertEquals(3, ((GridView) hub.findViewById(R.id.gridview_will_bring)).getAdapter().getCount());

        // The group button alternates between the two matches: girlTop, then girlBottom, then
        // girlTop again.
        hub.findViewById(R.id.btn_group).performClick();
        waitFor("another group", () -> texts(root).contains("编号:" + girlBottom));
        hub.findViewById(R.id.btn_group).performClick();
        waitFor("the first group again", () -> texts(root).contains("编号:" + girlTop));

        ((EditText) hub.findViewById(R.id.etwill_1)).setText("70");
        ((EditText) hub.findViewById(R.id.etwill_2)).setText("70");
        // The earlier dialog is kept so the wait below notices the new dialog rather than the old
        // one, which is still the latest until then.
        Dialog before = ShadowDialog.getLatestDialog();
        hub.findViewById(R.id.will_donate_ok).performClick();
        waitFor("the notice", () -> ShadowDialog.getLatestDialog() != before);
        assertEquals("暂时没有合适的衣物，请过几天再来看看", title(ShadowDialog.getLatestDialog()));
    }

    /** Shown again twice (setWillBring), then left before the QQ contact comes: late replies and broadcasts are dropped. */
    @Test
    public void leftAfterShowingAgainDropsLateRepliesAndBroadcasts() throws Exception {
        WillBringFragment group = new WillBringFragment();
        ActivityController<FragmentActivity> host = DirectDonationTest.host(group);
        // Each call shows the fragment again and starts requests that are still out when the host
        // is torn down.
        group.setWillBring(() -> { });
        group.setWillBring(() -> { });
        host.pause().stop().destroy();
        Thread.sleep(500); // the replies are on their way
        // Runs the pending replies on a fragment whose host is already destroyed.
        finishPendingCalls();
        // The broadcast goes synchronously to whatever receivers are still registered after the
        // destroy.
        LocalBroadcastManager.getInstance(host.get()).sendBroadcastSync(new Intent("showPro").putExtra("id", "7"));
    }

    private static String title(Dialog dialog) {
        // Takes the first text found in the dialog's window, which these tests treat as its title.
        return texts(dialog.getWindow().getDecorView()).get(0);
    }

    /** A donation through the app's service (no photos); returns its id from the user's waiting groups. */
    private static String donate(int typeId, int categoryId, String bust, String hips) {
        // Sends the region codes, school name, type, category, bust and hips in the service's
        // argument order, with the other sizes left empty. A failed or empty reply fails the test
        // here.
        assertTrue(AppTestBase.<EmptyResponse>reply(cb -> App.getApiClient().getService().savedonation(LoginManager.getRequestToken(),
                "11", "1101", "110108", "海淀实验小学", typeId, categoryId, bust, "", "", hips, "", cb)).isSuccessAndHasData());
        ArrayList<ToBringImage> list = AppTestBase.<ArrayList<ToBringImage>>reply(cb -> App.getApiClient().getService()
                .loadImage(LoginManager.getRequestToken(), cb)).result;
        // The newest donation is taken to be the last group in the server's list.
        return list.get(list.size() - 1).id;
    }
}
