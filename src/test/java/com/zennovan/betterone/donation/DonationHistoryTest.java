/*
 * Checks the donation history against the local database. Two children are written through
 * DBHelper before the screen opens, so the activity lists them from the same database. The test
 * then long-presses the first row and confirms the dialog, and checks that the row is gone from
 * both the list and the database.
 */
package com.zennovan.betterone.donation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donation.DonationChildHistoryActivity;
import com.zennovan.betterone.utils.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the donation history lists the children saved in the local database; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DonationHistoryTest extends AppTestBase {

    @Test
    public void listsSavedChildrenAndLongPressDeletes() {
        ArrayList<DonationChild> saved = new ArrayList<>();
        for (String[] c : new String[][]{{"1001", "和小明", "男"}, {"1004", "禄小丽", "女"}}) {
            DonationChild child = new DonationChild();
            child.child_id = c[0];
            child.name = c[1];
            child.gender = c[2];
            saved.add(child);
        }
        // Opened on the application context, so it reaches the same database the activity reads.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insert(saved);

        DonationChildHistoryActivity history = Robolectric.buildActivity(DonationChildHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.list_history);
        assertTrue(texts(list).containsAll(Arrays.asList("和小明", "男", "禄小丽", "女")));

        // The listener is called directly with position 0 and the first row's view, as a long
        // press would call it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button deletes the row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the row removed", () -> !texts(list).contains("和小明"));
        // query returns the rows that are left, so one row remains: the second child that was
        // saved.
        assertEquals(1, db.query().size());
        assertEquals("禄小丽", db.query().get(0).name);
    }
}
