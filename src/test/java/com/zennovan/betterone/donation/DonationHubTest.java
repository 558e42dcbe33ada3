/*
 * Checks the donation hub that the Home tab opens. The first test goes from MainActivity to
 * DonateActivity and checks each tab by text that only that tab shows. It also checks the history
 * link, and that back finishes every hub that is open. The other tests check that back closes the
 * hub while the volume key is passed on, and that a pulled refresh with a delayed reload does no
 * harm when the screen is left before the delay ends.
 */
package com.zennovan.betterone.donation;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.activity.donation.DonationChildHistoryActivity;
import com.zennovan.betterone.fragment.CharityBazaarFragment;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the donation hub, reached from the Home tab: three tabs, the history link, back closing the flow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DonationHubTest extends AppTestBase {

    @Test
    public void homeOpensHubWithTabsHistoryAndBack() {
        // Marks the first load as done, so MainActivity shows its Home tab at once.
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home tab header", () -> main.findViewById(R.id.imageBtn_huohao) != null);
        main.findViewById(R.id.imageBtn_huohao).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DonateActivity.class.getName(), next.getComponent().getClassName());

        // Two hubs are built from the same intent; back on the second must also finish the first.
        DonateActivity earlier = Robolectric.buildActivity(DonateActivity.class, next).setup().get();
        DonateActivity hub = Robolectric.buildActivity(DonateActivity.class, next).setup().get();
        View root = hub.getWindow().getDecorView();
        // The submit text is shown only on the first tab, which is the tab shown when the hub
        // opens.
        waitFor("the 我要捐 tab", () -> texts(root).contains("提交"));
        assertTrue(texts(root).containsAll(Arrays.asList("爱心墙", "直接捐赠", "我要捐", "我会带")));
        // The history link is hidden on the first tab.
        assertFalse(texts(root).contains("历史"));

        hub.findViewById(R.id.rb_directdonation).performClick();
        // On the direct tab, the seed's category names appear and the first tab's submit text is
        // gone.
        waitFor("the category cloud", () -> texts(root).containsAll(seedNames()) && !texts(root).contains("提交"));
        hub.findViewById(R.id.tv_right).performClick();
        assertEquals(DonationChildHistoryActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        hub.findViewById(R.id.rb_i_will_bring).performClick();
        waitFor("the 我会带 tab", () -> texts(root).contains("我要领取"));

        hub.findViewById(R.id.btn_back).performClick();
        assertTrue(hub.isFinishing());
        assertTrue(earlier.isFinishing());
    }

    /** Back closes the flow; other keys (volume) keep their default handling. */
    @Test
    public void volumeKeyPassesOnBackClosesFlow() {
        DonateActivity hub = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // Returning false leaves the volume key to its default handling, and the hub stays open.
        assertFalse(hub.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(hub.isFinishing());
        assertTrue(hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(hub.isFinishing());
    }

    /** The charity grid: pulled to refresh, then left within the three seconds: the delayed reload is dropped. */
    @Test
    public void charityRefreshThenLeaving() throws Exception {
        CharityBazaarFragment charity = new CharityBazaarFragment();
        ActivityController<FragmentActivity> host = DirectDonationTest.host(charity);
        // onRefresh schedules a reload after three seconds; the host is destroyed before that
        // delay ends.
        charity.onRefresh();
        host.pause().stop().destroy();
        // Running three seconds of the main looper fires the reload after destroy; nothing is
        // asserted, so the test fails only if an exception is thrown.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        finishPendingCalls();
    }

    private static List<String> seedNames() {
        try {
            // The checked IOException is wrapped because the caller uses this inside a lambda.
            return seed("children_categories", "primary_category_name");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
