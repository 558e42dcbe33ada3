/*
 * Base for the size lookup tests. Before each test it clears the static fields the scanner screens
 * share, empties the comparison history, resets the person request helper and logs in. The helpers
 * then post to the stub server as that user, draw code pictures and keep their own stack of
 * activity controllers. With that stack, open, next, recreate and back act like starting,
 * following, rotating and leaving screens. Because next reads started intents only from the front
 * screen, screens must be opened through these helpers for it to work.
 */
package com.zennovan.betterone.lookup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerActivityHandler;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Size comparison tests: a fresh scanner state, a logged-in user, and ways to follow the screens the app opens. */
abstract class LookupTestBase extends AppTestBase {

    @Before
    public void freshScannerState() throws IOException {
        // These fields are static, so a value left by an earlier test would otherwise steer this
        // one.
        App.captureSelection = -1;
        App.blurredPolicyResponseCached = null;
        ScannerActivityHandler.baseScannerResultActivity = null;
        BaseScannerResultActivity.openCallback = null;
        BlurredSelectionActivity.openCallback = null;
        ComparisonHandler.clearHistory();
        PersonRequestHelper.getInstance().reset();
        // Logs in last, after the person helper has been reset.
        logIn();
    }

    /** A form POST to the stub server as the logged-in user ("k=v&k=v" fields); returns the answer (errNum, errMsg, result). */
    static JsonObject post(String path, String fields) throws IOException {
        // The token goes first, followed by the caller's fields, joined as one form body.
        return request(server, path, "token=" + LoginManager.getRequestToken() + "&" + fields);
    }

    /** Adds a person to the logged-in user on the server, as the person editor would; returns its id. */
    static int addPerson(String fields) throws IOException {
        // An id of -1 asks for a new person, and the new id is read from result.person_id.
        return post("person/update", "person_id=-1&" + fields).getAsJsonObject("result").get("person_id").getAsInt();
    }

    /** A camera picture holding the text as a code of this format, drawn by zxing's writer. */
    static Bitmap codePicture(String text, BarcodeFormat format) throws WriterException {
        // QR codes are drawn square at 400 by 400, other formats 400 wide by 200 high. Each module
        // of the matrix becomes one black or white pixel.
        BitMatrix m = new MultiFormatWriter().encode(text, format, 400, format == BarcodeFormat.QR_CODE ? 400 : 200);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /** The screens open in this test, the front one last. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Opens a screen as the app's start would, pausing the one in front. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Only the front screen is paused, because the screens below were paused when they were
        // covered.
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Opens the next screen the app started (passing over implicit intents such as the camera's), which must be of this class. */
    <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        // On each attempt, intents without a component, such as the camera's, are taken off the
        // queue and skipped. The wait retries until an explicit intent is found.
        waitFor(expected.getSimpleName() + " started", () -> {
            do started[0] = shadowOf(screens.get(screens.size() - 1).get()).getNextStartedActivity();
            while (started[0] != null && started[0].getComponent() == null);
            return started[0] != null;
        });
        // Fails if the started screen is of a different class than expected.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return open(expected, started[0]);
    }

    /** Recreates the front screen from its saved state, as the system does on a rotation. */
    Activity recreate() {
        // The controller stays the same, so the stack needs no change.
        return screens.get(screens.size() - 1).recreate().get();
    }

    /** Closes the front screen, as the back key does, and resumes the one below. */
    Activity back() {
        // The front controller is removed before resuming, so the new last entry is the screen
        // below. Calling this with only one screen open fails at the lookup.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        return screens.get(screens.size() - 1).resume().get();
    }

    /** Picks the person with this id in the person selector that `activity` shows, then confirms. */
    static void choosePerson(FragmentActivity activity, int personId) {
        // The selector is the fragment tagged with an empty string, and its view exists only once
        // it is attached.
        waitFor("person selector", () -> activity.getSupportFragmentManager().findFragmentByTag("") != null
                && activity.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        View v = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        GridView grid = (GridView) v.findViewById(R.id.listView);
        // The persons count as loaded once there is more than one entry and the progress bar is
        // gone.
        waitFor("persons listed", () -> grid.getAdapter().getCount() > 1 && v.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Every entry with the id is clicked. If no entry has the id, the confirm is pressed
        // without any item click.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((com.zennovan.betterone.Models.retrofitresponse.person.Person) grid.getAdapter().getItem(i)).person_id == personId) {
                grid.performItemClick(null, i, 0);
            }
        }
        v.findViewById(R.id.lin_ok).performClick();
    }
}
