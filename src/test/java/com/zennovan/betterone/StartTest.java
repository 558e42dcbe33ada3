/*
 * Runs the launcher path end to end. With the first-run flag cleared, StartActivity is built and
 * must start MainActivity and finish. The intent it fired is then used to build MainActivity, and
 * the window is polled until every platform title from the stub server's seed list is shown. The
 * test finally prints the visible texts and writes a PNG of the screen; native graphics mode lets
 * that drawing produce real pixels.
 */
package com.zennovan.betterone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher start: StartActivity opens MainActivity, whose Home tab lists the platforms the server serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesHomeTabWithPlatforms() throws Exception {
        // Cleared first so StartActivity takes the path that goes straight on to MainActivity.
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Built from the captured intent, so MainActivity receives whatever StartActivity put into
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        List<String> platforms = seed("platforms", "platform_tittle");
        // The platforms arrive from the server asynchronously, so this polls; containsAll ignores
        // their order and any other texts on screen.
        waitFor("platforms on the Home tab", () -> texts(root).containsAll(platforms));

        List<String> shown = texts(root);
        System.out.println("Home tab texts: " + shown);
        saveScreenshot(root, new File("target/start-screen.png"));
    }

    static void saveScreenshot(View root, File file) throws Exception {
        // Measured and laid out by hand at a fixed 720 by 2400 pixels because draw needs a
        // laid-out view; the target directory must exist or FileOutputStream throws.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        Bitmap bitmap = Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
