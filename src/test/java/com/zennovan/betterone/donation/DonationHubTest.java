package com.zennovan.betterone.donation;

import android.content.Intent;
import android.view.View;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.activity.donation.DonationChildHistoryActivity;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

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
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home tab header", () -> main.findViewById(R.id.imageBtn_huohao) != null);
        main.findViewById(R.id.imageBtn_huohao).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DonateActivity.class.getName(), next.getComponent().getClassName());

        DonateActivity earlier = Robolectric.buildActivity(DonateActivity.class, next).setup().get();
        DonateActivity hub = Robolectric.buildActivity(DonateActivity.class, next).setup().get();
        View root = hub.getWindow().getDecorView();
        waitFor("the 我要捐 tab", () -> texts(root).contains("提交"));
        assertTrue(texts(root).containsAll(Arrays.asList("爱心墙", "直接捐赠", "我要捐", "我会带")));
        assertFalse(texts(root).contains("历史"));

        hub.findViewById(R.id.rb_directdonation).performClick();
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

    private static List<String> seedNames() {
        try {
            return seed("children_categories", "primary_category_name");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
