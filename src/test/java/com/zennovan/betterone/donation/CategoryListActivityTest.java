/*
 * Covers DonationCategoryListActivity when opened through startOpen with province, city and county
 * ids. A plain activity captures the started intent, and the list is then built from that intent.
 * Once the server's categories load, the test clicks a tab, then a keyword in that tab's cloud,
 * and checks the extras of the form intent the list starts. A second test points the app at a
 * failing path to reach the retry, then switches back to the working server. It also destroys a
 * list before its reply arrives.
 */
package com.zennovan.betterone.donation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.Part;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donation.DonationCategoryListActivity;
import com.zennovan.betterone.activity.donation.DonationChildHistoryActivity;
import com.zennovan.betterone.activity.donation.DonationClothingInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: DonationCategoryListActivity, started with a region: category tabs, keyword cloud, form, history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CategoryListActivityTest extends AppTestBase {

    @Test
    public void tabsCloudOpenFormWithRegionAndHistory() {
        // A bare Activity serves only as the caller, so the intent that startOpen builds can be
        // taken from its shadow and replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DonationCategoryListActivity.startOpen(caller, "53", "5307", "530721");
        DonationCategoryListActivity list = Robolectric.buildActivity(DonationCategoryListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View root = root(list);
        // Waits until the server's categories are shown as tab labels and keywords.
        waitFor("the categories", () -> texts(root).containsAll(Arrays.asList("童装捐赠", "男童上装", "女童下装", "套装")));
        ViewGroup tabs = (ViewGroup) list.findViewById(R.id.lin_group);
        // The third tab changes the keyword cloud to that category's keywords.
        tabs.getChildAt(2).performClick();
        ViewGroup cloud = (ViewGroup) list.findViewById(R.id.keywordsFlow);
        assertTrue(texts(cloud).containsAll(Arrays.asList("T恤", "外套", "套装", "连衣裙")));

        // Clicks every child whose text matches; the loop does not stop at the first match.
        for (int i = 0; i < cloud.getChildCount(); i++)
            if (((TextView) cloud.getChildAt(i)).getText().toString().equals("连衣裙")) cloud.getChildAt(i).performClick();
        // Opening the form finishes the list.
        waitFor("the form", list::isFinishing);
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(DonationClothingInformationActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the category, its parts list and the county id given to startOpen.
        assertEquals("女童上装", ((PrimaryCategory) form.getSerializableExtra("primary")).primary_category_name);
        assertEquals("裙长", ((ArrayList<Part>) form.getSerializableExtra("part")).get(1).name);
        assertEquals("530721", form.getStringExtra("countyId"));

        // The right-hand header link opens the history screen without finishing the list.
        list.findViewById(R.id.tv_right).performClick();
        assertEquals(DonationChildHistoryActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unsuccessful reply offers a retry; a reply that comes after the screen is gone is dropped. */
    @Test
    public void unsuccessfulReplyOffersRetryAndLateReplyIsDropped() throws Exception {
        DirectDonationTest.useServer(server.baseUrl() + "gone/"); // the server answers every call with a failure code
        DonationCategoryListActivity list = Robolectric.buildActivity(DonationCategoryListActivity.class).setup().get();
        View root = root(list);
        waitFor("the retry", () -> texts(root).contains("重新加载"));
        // The working server is set again before the retry, so the retried call succeeds.
        DirectDonationTest.useServer(server.baseUrl());
        DirectDonationTest.find(root, "重新加载").performClick();
        waitFor("the categories", () -> texts(root).contains("男童上装"));

        Robolectric.buildActivity(DonationCategoryListActivity.class).create().destroy(); // before the categories come
        // Nothing is asserted after this point; the test fails only if an exception is thrown
        // while the reply that arrives after destroy is handled.
        Thread.sleep(500); // the reply is on its way
        finishPendingCalls();
    }
}
