/*
 * Drives the inbox, MessageActivity, from the mail button in MainActivity's title bar, along with
 * the clothing and discount screens that its rows open. openInbox reaches the inbox as a user
 * would; segment switches between the system, clothing and discount tabs by index 0, 1 and 2.
 * rowTitles reads every adapter item of the current tab, while row finds a row that has been laid
 * out so that it can be tapped. counts asks the server for the message totals through the app's
 * own API client, so read and delete effects are checked on the server rather than only on screen.
 * Associator.allMessages is the shared list of loaded messages that the paging tests count.
 */
package com.zennovan.betterone.msgme;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.MessageContainer;
import com.zennovan.betterone.Models.retrofitresponse.MessageResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.message.MessageActivity;
import com.zennovan.betterone.activity.message.MessageClothingActivity;
import com.zennovan.betterone.activity.message.MessageDiscountActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.Associator;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inbox reached from the title bar, and the clothing and discount messages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MessageTest extends MsgMeTestBase {

    /**
     * Reads the server's un_read and total counts with the current token, so it needs logIn first.
     * The -2 argument is passed to readMessage as it stands.
     */
    static MessageResponse counts() {
        return await(cb -> App.getApiClient().getService().readMessage(LoginManager.getRequestToken(), -2, cb));
    }

    /** Opens the inbox as the user does: the mail button of MainActivity's title bar. */
    static ActivityController<MessageActivity> openInbox() {
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The intent is checked before the inbox is built from it, so the inbox gets the extras
        // MainActivity put in.
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, next).setup();
    }

    static void segment(MessageActivity inbox, int index) {
        ((ViewGroup) inbox.findViewById(R.id.segment_control)).getChildAt(index).performClick();
        settle();
    }

    static List<String> rowTitles(MessageActivity inbox) {
        ListView list = (ListView) inbox.findViewById(R.id.asset_grid1);
        List<String> titles = new ArrayList<>();
        // When the list is not shown, as when the empty-inbox text takes its place, the result is
        // empty rather than the adapter's stale items.
        if (!list.isShown()) return titles;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MessageContainer c = (MessageContainer) list.getAdapter().getItem(i);
            // A discount row has no title of its own here, so it is named by its brand's
            // brand_name; all other rows use the message title.
            titles.add(c.type.equals(MessageContainer.MESSAGE_DISCOUNT) ? c.message.brand.brand_name : c.message.title);
        }
        return titles;
    }

    static View row(MessageActivity inbox, String title) {
        ListView list = (ListView) inbox.findViewById(R.id.asset_grid1);
        // Only laid-out children are searched, so the row must be on screen. The failure message
        // lists the adapter titles, to show what the tab held instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_title);
            if (tv.getText().toString().equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + rowTitles(inbox));
    }

    @Test
    public void inboxFiltersOpensReadsAndDeletes() throws Exception {
        logIn();
        // Following one brand adds its news to the welcome message: two clothing messages and one
        // discount, four in all, with four unread.
        follow("102");
        ActivityController<MessageActivity> controller = openInbox();
        MessageActivity inbox = controller.get();
        waitFor("the welcome message", () -> rowTitles(inbox).equals(List.of("欢迎加入BetterOne")));
        View welcome = row(inbox, "欢迎加入BetterOne");
        // tv_new is visible, which marks the welcome message as unread.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_new).getVisibility());

        segment(inbox, 1);
        assertEquals(List.of("ZARA 针织系列", "ZARA 连衣裙新品"), rowTitles(inbox));
        segment(inbox, 2);
        assertEquals(List.of("ZARA"), rowTitles(inbox));
        assertTrue(texts(root(inbox)).contains("换季款式低至5折。"));

        segment(inbox, 0);
        row(inbox, "欢迎加入BetterOne").findViewById(R.id.container).performClick();
        Intent web = shadowOf(inbox).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/instruction.html", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("is_message", false));
        // Opening the welcome message marks it read on the server, so the unread count falls from
        // 4 to 3.
        waitFor("read on the server", () -> counts().un_read == 3);

        segment(inbox, 1);
        row(inbox, "ZARA 针织系列").findViewById(R.id.btn_delete).performClick();
        waitFor("the row deleted", () -> rowTitles(inbox).equals(List.of("ZARA 连衣裙新品")));
        // Deleting one of the 4 messages leaves a total of 3.
        assertEquals(3, counts().total);

        controller.pause().stop();
        // Stopping the inbox marks all remaining messages as read.
        waitFor("all read on leaving", () -> counts().un_read == 0);
    }

    @Test
    public void pagesKeepTheChosenTabAndEndAfterTheLastPage() throws Exception {
        logIn();
        // Four brands bring 12 brand messages; with the welcome message that makes 13 in total,
        // which is 10 on page 1 and 3 on page 2.
        follow("101", "102", "103", "104");
        MessageActivity inbox = openInbox().get();
        // page 1 holds the 10 newest: brand news only, so the system tab starts empty
        waitFor("page 1", () -> Associator.allMessages.size() == 10);
        assertTrue(texts(root(inbox)).contains("没有消息"));

        segment(inbox, 2);
        // The discount tab holds one message for each of the four followed brands.
        assertEquals(List.of("森马", "李宁", "ZARA", "优衣库"), rowTitles(inbox));
        segment(inbox, 1);
        ListView list = (ListView) inbox.findViewById(R.id.asset_grid1);
        // Selecting the last row of the clothing tab asks for the next page.
        list.setSelection(list.getCount() - 1);
        waitFor("page 2", () -> Associator.allMessages.size() == 13);
        // 13 messages minus 4 discounts and 1 welcome message leave 8 clothing rows, and the
        // clothing tab must stay chosen once page 2 is in.
        waitFor("the clothing tab kept", () -> rowTitles(inbox).size() == 8);
        int port = server.port();
        server.stop(); // all 13 are in: scrolling to the end asks for no page (none fails)
        try {
            // Switching tabs and scrolling to the end again must start no request; any call would
            // fail against the stopped server, and finishPendingCalls lets such a call finish.
            segment(inbox, 0);
            segment(inbox, 1);
            list.setSelection(list.getCount() - 1);
            finishPendingCalls();
        } finally {
            // The server restarts on the same port, so the app's client reaches it again in later
            // tests.
            server.start(port);
        }
        assertEquals(8, rowTitles(inbox).size());
        segment(inbox, 0);
        assertEquals(List.of("欢迎加入BetterOne"), rowTitles(inbox));
        // Both the set and the list have size 13, so no page was loaded twice and no message was
        // added twice.
        assertEquals(13, new HashSet<>(Associator.allMessages).size());
        assertEquals(13, Associator.allMessages.size());
    }

    @Test
    public void emptyInboxAfterDeletingTheOnlyMessage() throws Exception {
        logIn();
        MessageActivity inbox = openInbox().get();
        waitFor("the welcome message", () -> rowTitles(inbox).size() == 1);
        row(inbox, "欢迎加入BetterOne").findViewById(R.id.btn_delete).performClick();
        waitFor("deleted", () -> rowTitles(inbox).isEmpty());

        MessageActivity again = openInbox().get();
        waitFor("the empty inbox", () -> texts(root(again)).contains("没有消息"));
        // The server's total drops to 0, not just the list on screen.
        assertEquals(0, counts().total);
    }

    @Test
    public void clothingMessageShowsItemsAndFollowsBrand() throws Exception {
        Intent next = openBrandNews("102", 1, "ZARA 连衣裙新品", MessageClothingActivity.class);
        MessageClothingActivity screen = Robolectric.buildActivity(MessageClothingActivity.class, next).setup().get();
        waitFor("the items", () -> texts(root(screen)).containsAll(List.of("ZARA 连衣裙新品", "ZARA", "已关注",
                "法式方领碎花连衣裙", "桔梗复古连衣裙", "吊带印花连衣裙")));
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.asset_grid);
        // Tapping the first item's guanzhu favourites item 3001 on the server.
        grid.getChildAt(0).findViewById(R.id.guanzhu).performClick();
        waitFor("favourite stored", () -> favourites().equals(List.of("3001")));
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://detail.tmall.com/item.htm?id=3001", page.getStringExtra("url"));

        // The brand header's button unfollows the brand; the label changes and the server's brand
        // list becomes empty.
        screen.findViewById(R.id.btn_follow).performClick();
        waitFor("brand unfollowed", () -> texts(root(screen)).contains("未关注"));
        assertTrue(brands().isEmpty());
    }

    @Test
    public void discountMessageShowsDatesScopeAndItems() throws Exception {
        Intent next = openBrandNews("104", 2, "森马", MessageDiscountActivity.class);
        MessageDiscountActivity screen = Robolectric.buildActivity(MessageDiscountActivity.class, next).setup().get();
        waitFor("the discount", () -> texts(root(screen)).containsAll(List.of("中秋:40%", "森马", "开始:2016-07-01",
                "结束:2016-07-10", "已关注", "针织背心裙")));
        // The discount screen shows the brand as followed, and the not-followed label is absent.
        assertFalse(texts(root(screen)).contains("未关注"));
    }

    /** A new user follows the brand, and taps its news in the inbox tab; returns the intent of the screen that opens. */
    private Intent openBrandNews(String brandId, int tab, String rowText, Class<?> screen) throws Exception {
        logIn();
        follow(brandId);
        MessageActivity inbox = openInbox().get();
        // One followed brand brings 4 messages, and the test waits for all of them before choosing
        // the tab.
        waitFor("the inbox", () -> Associator.allMessages.size() == 4);
        segment(inbox, tab);
        row(inbox, rowText).findViewById(R.id.container).performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
