/*
 * Static helpers for the account tests that stand in for a real activity stack by replaying what
 * Robolectric records. openForResult and open take the next recorded start, check its target class
 * (and request code), then build and set up that activity from the same intent. returnResult gives
 * a finished child's result to its caller. The other helpers look views up by id to read, type
 * into and click them.
 */
package com.zennovan.betterone.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moves between the account screens as Android would: opens what a screen started, hands results back. */
class Screens {

    /** Launches the activity that `from` started last for a result, with `from` as its caller. */
    static <T extends Activity> ActivityController<T> openForResult(Activity from, Class<T> cls, int requestCode) {
        // This consumes the recorded start, so a second call sees the next start or null.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(cls.getSimpleName() + " started for a result", started);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        ActivityController<T> c = Robolectric.buildActivity(cls, started.intent);
        // The caller is set before setup, so the child can see it through getCallingActivity while
        // it is being created.
        shadowOf(c.get()).setCallingActivity(from.getComponentName());
        return c.setup();
    }

    /** Launches the activity that `from` started last (plainly). */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " started", started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup();
    }

    /** The finished child's result goes back to the activity that started it. */
    static void returnResult(Activity child, Activity to) {
        // A child that has not finished has no final result to hand back.
        assertEquals(true, child.isFinishing());
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A request to the stub server from outside the app (another device); a form POST when form is given. Returns errNum. */
    static int call(StubServer server, String path, String form) throws IOException {
        // Reads errNum from the JSON reply; a reply without errNum makes get return null and the
        // call throw.
        return AppTestBase.request(server, path, form).get("errNum").getAsInt();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
