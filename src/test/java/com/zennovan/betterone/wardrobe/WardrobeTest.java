/*
 * Robolectric tests that drive the wardrobe screens by clicking their views, then check the
 * outcome twice: in the texts the screens show and by querying the app's API service directly for
 * the stored items. Each test logs in, seeds items through save, opens a screen, and follows the
 * chain of started activities with next and start. Those take each intent from the shadow queue
 * and build the next activity from it, so its extras carry over. Views are found by walking the
 * live tree for exact shown text, after strip lays the tree out. Checks on server answers go
 * through waitFor.
 */
package com.zennovan.betterone.wardrobe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeClothing;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeClothingDetail;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.Weather;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.wardrobe.AddingWardrobeActivity;
import com.zennovan.betterone.activity.wardrobe.FullScreenImageGalleryActivity;
import com.zennovan.betterone.activity.wardrobe.MyWardrobeActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.utils.ImageGalleryUtils;
import com.zennovan.betterone.views.stillteaser.DataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.mime.TypedFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wardrobe: the list with its filters and the weather, adding an item, and the gallery with edit and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class WardrobeTest extends AppTestBase {

    @Test
    public void homeButtonOpensWardrobeFilteredByOccasionAndTemperature() throws Exception {
        // Logging in comes first because every API helper here sends LoginManager's request token,
        // so seeded items and queries belong to that session.
        logIn();
        save(101, "201", "302");
        save(103, "203", "302");
        save(101, "204", "304");
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home header", () -> main.findViewById(R.id.imageBtn_wardrobe) != null);
        main.findViewById(R.id.imageBtn_wardrobe).performClick();
        MyWardrobeActivity wardrobe = start(main, MyWardrobeActivity.class);
        View root = wardrobe.getWindow().getDecorView();
        // Both style labels must appear before the strip is counted, since the rows fill in
        // asynchronously.
        waitFor("style rows", () -> texts(root).containsAll(Arrays.asList("休闲", "运动")));
        // Row 0's strip holds one image per item of that style, so 2 matches the two items saved
        // with style 101.
        assertEquals(2, strip(root, 0).getAdapter().getItemCount());

        // pick idles the main looper for 2 s after the choice, so the delayed reload has run
        // before the waitFor below polls.
        pick(wardrobe, "根据场合选衣服", "健身");
        // Choosing an occasion keeps one style row and drops the other, and the tab label becomes
        // the chosen occasion.
        waitFor("occasion filter", () -> texts(root).contains("运动") && !texts(root).contains("休闲"));
        assertTrue(texts(root).contains("健身"));

        // The temperature filter combines with the occasion chosen above, and no saved item
        // carries both.
        pick(wardrobe, "根据温度选衣服", "10℃以下");
        waitFor("nothing fits both", () -> texts(root).contains("没有找到你的照片哦"));
        assertEquals(View.VISIBLE, wardrobe.findViewById(R.id.ra_wardr).getVisibility());

        // The occasion tab now shows 健身, so it is found by that label; choosing the 场合 entry drops
        // the occasion filter while the cold filter stays.
        pick(wardrobe, "健身", "场合");
        waitFor("any occasion, cold", () -> texts(root).contains("休闲") && !texts(root).contains("运动"));
        assertTrue(texts(root).contains("根据场合选衣服"));
        // With only the cold filter left, the first row keeps 1 of its 2 items.
        assertEquals(1, strip(root, 0).getAdapter().getItemCount());
    }

    @Test
    public void weatherOfTheDefaultCityWithoutLocationFix() throws Exception {
        logIn();
        MyWardrobeActivity wardrobe = Robolectric.buildActivity(MyWardrobeActivity.class).setup().get();
        TextView temperature = (TextView) wardrobe.findViewById(R.id.tv_temperature);
        // No location fix arrives under Robolectric, so the expected texts are the default city's
        // weather.
        waitFor("weather", () -> temperature.getText().length() > 0);
        assertEquals("23℃~29℃", temperature.getText().toString());
        assertEquals("多云", ((TextView) wardrobe.findViewById(R.id.tv_weather)).getText().toString());
        assertEquals("深圳", ((TextView) wardrobe.findViewById(R.id.tv_wardrobe_area)).getText().toString());

        // The service is also asked directly for a city the test expects no weather data for.
        TypeResult<Weather> unknown = reply(cb -> App.getApiClient().getService().weatherDetail("拉萨市", cb));
        assertFalse(unknown.isSuccessAndHasData());
    }

    @Test
    public void addItemWithCameraPhotoOneStyleAndTags() throws Exception {
        logIn();
        MyWardrobeActivity wardrobe = Robolectric.buildActivity(MyWardrobeActivity.class).setup().get();
        wardrobe.findViewById(R.id.ra_photo).performClick();
        AddingWardrobeActivity adding = start(wardrobe, AddingWardrobeActivity.class);
        View root = adding.getWindow().getDecorView();
        waitFor("tags", () -> texts(root).contains("休闲"));
        // The headings mark style as single choice and occasion and temperature as multiple
        // choice, which the clicks below rely on.
        assertTrue(texts(root).containsAll(Arrays.asList("风格 (单选)", "场合 (多选)", "温度 (多选)", "取消")));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        adding.findViewById(R.id.image_add_wardrobe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_camera).performClick();
        // getNextStartedActivity removes the camera intent from the queue, so the later start call
        // sees only the intent that follows the save.
        Intent camera = shadowOf(adding).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // With no output URI an image-capture result carries its picture as a Bitmap in the data
        // extra, which is the form delivered here, 40×40.
        shadowOf(adding).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));

        View casual = tag(root, "休闲"), sport = tag(root, "运动");
        casual.performClick();
        sport.performClick();
        // Style is single choice: selecting sport deselects casual.
        assertFalse(casual.isSelected());
        assertTrue(sport.isSelected());
        // Occasion and temperature tags toggle independently, leaving two occasions and one
        // temperature selected.
        tag(root, "上班").performClick();
        tag(root, "约会").performClick();
        tag(root, "18~28℃").performClick();
        adding.findViewById(R.id.btn_add_wardrobe).performClick();
        MyWardrobeActivity shown = start(adding, MyWardrobeActivity.class);
        assertTrue(adding.isFinishing());
        View list = shown.getWindow().getDecorView();
        waitFor("saved item", () -> texts(list).contains("运动"));
        assertFalse(texts(list).contains("休闲"));
        // The id queries confirm the stored tags: one group matches occasion 202 with temperature
        // 302, none matches occasion 203.
        assertEquals(1, list(202, 302).size());
        assertEquals(0, list(203, 0).size());
    }

    @Test
    public void saveNeedsAPhotoAndAStyle() throws Exception {
        logIn();
        // The boolean extra is false for a new item here and true in the edit test below, where
        // the item's id and tag groups are added.
        Intent add = new Intent(App.getContext(), AddingWardrobeActivity.class).putExtra("boolean", false);
        AddingWardrobeActivity adding = Robolectric.buildActivity(AddingWardrobeActivity.class, add).setup().get();
        View root = adding.getWindow().getDecorView();
        waitFor("tags", () -> texts(root).contains("休闲"));
        tag(root, "上班").performClick();
        adding.findViewById(R.id.btn_add_wardrobe).performClick();
        // Without a photo the form shows the message and starts no activity.
        waitFor("photo check", () -> texts(root).contains("图片必须上传"));
        assertNull(shadowOf(adding).getNextStartedActivity());

        adding.findViewById(R.id.image_add_wardrobe).performClick();
        // camera_phone opens a content picker; its result is answered with the URI of a temp PNG
        // from picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
        Intent chooser = shadowOf(adding).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(adding).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick"))));
        adding.findViewById(R.id.btn_add_wardrobe).performClick();
        next(adding); // the app ignores errNum and returns to the wardrobe
        // With a photo but no style the save still goes out and the app navigates, so the check is
        // that the server stored nothing.
        assertEquals(0, list(0, 0).size());
    }

    @Test
    public void galleryOpensEditorThatChangesTagsAndDeletes() throws Exception {
        logIn();
        save(101, "204", "304");
        save(101, "201,202", "302");
        // Only the second item carries occasion 201, so the filtered group holds just that item's
        // id.
        String id = list(201, 0).get(0).styleMap.get(0).wardrebe_clothing_id;
        // Kept to compare its bytes with the picture stored after editing.
        String oldPicture = detail(id).pictureUrl;
        MyWardrobeActivity wardrobe = Robolectric.buildActivity(MyWardrobeActivity.class).setup().get();
        View root = wardrobe.getWindow().getDecorView();
        waitFor("row", () -> texts(root).contains("休闲"));
        // Position 1 is the second image of the style row; the gallery must open on that index of
        // its two pages.
        strip(root, 0).findViewHolderForAdapterPosition(1).itemView.performClick();

        FullScreenImageGalleryActivity gallery = start(wardrobe, FullScreenImageGalleryActivity.class);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.vp)).getAdapter().getCount());
        gallery.findViewById(R.id.tv_right).performClick();
        AddingWardrobeActivity editor = start(gallery, AddingWardrobeActivity.class);
        View form = editor.getWindow().getDecorView();
        waitFor("tags", () -> texts(form).contains("休闲"));
        // Edit mode shows 删除 and preselects the stored tags; 居家 was never stored and must stay
        // off.
        assertTrue(texts(form).contains("删除"));
        for (String t : new String[]{"休闲", "上班", "约会", "18~28℃"}) assertTrue(t, tag(form, t).isSelected());
        assertFalse(tag(form, "居家").isSelected());
        // The editor fills saveFile with the old photo after it starts; saving earlier would hit
        // the photo check, so the test waits on the field through reflection.
        waitFor("old photo copied", () -> ReflectionHelpers.getField(editor, "saveFile") != null);

        // Clicking a selected tag deselects it, leaving one occasion, and a second temperature is
        // added: 1 and 2 in the asserts below.
        tag(form, "约会").performClick();
        tag(form, "10~18℃").performClick();
        editor.findViewById(R.id.btn_add_wardrobe).performClick();
        assertEquals(MyWardrobeActivity.class.getName(), next(editor).getComponent().getClassName());
        WardrobeClothingDetail changed = detail(id);
        assertEquals(1, changed.occasion.properties.size());
        assertEquals("上班", changed.occasion.properties.get(0).propertitesName);
        assertEquals(2, changed.temperature.properties.size());
        // Equal arrays show the resent file is byte for byte the old photo.
        assertArrayEquals(bytes(oldPicture), bytes(changed.pictureUrl)); // the old photo, downloaded and sent again

        // The gallery is still alive and opens a fresh editor from the next queued intent.
        gallery.findViewById(R.id.tv_right).performClick();
        AddingWardrobeActivity again = start(gallery, AddingWardrobeActivity.class);
        waitFor("tags", () -> texts(again.getWindow().getDecorView()).contains("删除"));
        // In the editor tv_right is the delete action; afterwards the list holds one item and the
        // detail result for the deleted id is null.
        again.findViewById(R.id.tv_right).performClick();
        assertEquals(MyWardrobeActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals(1, list(0, 0).get(0).styleMap.size());
        assertNull(detail(id));
    }

    @Test
    public void editWithoutAPictureAsksForOneAndSavesAClearedGroup() throws Exception {
        logIn();
        save(101, "201,202", "302");
        WardrobeClothingDetail item = detail(list(0, 0).get(0).styleMap.get(0).wardrebe_clothing_id);
        // The edit intent is built by hand with the three tag groups but no picture, so the editor
        // starts without a photo.
        Intent edit = new Intent(App.getContext(), AddingWardrobeActivity.class).putExtra("boolean", true)
                .putExtra("wardrobeClothingId", item.wardrobeClothingId).putExtra("style", item.style)
                .putExtra("occasion", item.occasion).putExtra("temperature", item.temperature);
        AddingWardrobeActivity editor = Robolectric.buildActivity(AddingWardrobeActivity.class, edit).setup().get();
        View root = editor.getWindow().getDecorView();
        waitFor("tags", () -> texts(root).contains("休闲"));
        // Both stored occasions start selected; clicking them clears the whole occasion group.
        tag(root, "上班").performClick();
        tag(root, "约会").performClick();
        editor.findViewById(R.id.btn_add_wardrobe).performClick();
        waitFor("photo check", () -> texts(root).contains("图片必须上传"));
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.image_add_wardrobe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("pick"))));
        editor.findViewById(R.id.btn_add_wardrobe).performClick();
        next(editor);
        WardrobeClothingDetail changed = detail(item.wardrobeClothingId);
        // The occasion group is stored empty, while the single temperature tag is kept.
        assertEquals(0, changed.occasion.properties.size());
        assertEquals(1, changed.temperature.properties.size());
    }

    @Test
    public void answersAfterLeavingAreDroppedAndRecycledRowsKeepTheirSpacing() throws Exception {
        logIn();
        save(101, "201", "302");
        // The destroyed screen leaves its requests in flight; finishPendingCalls then delivers
        // their answers, which must not fail the test.
        Robolectric.buildActivity(MyWardrobeActivity.class).create().destroy();
        finishPendingCalls(); // the list, filter and weather answers reach the closed screen

        MyWardrobeActivity wardrobe = Robolectric.buildActivity(MyWardrobeActivity.class).setup().get();
        View root = wardrobe.getWindow().getDecorView();
        waitFor("row", () -> texts(root).contains("休闲"));
        ListView rows = (ListView) wardrobe.findViewById(R.id.listview_wardobe);
        // Called only for its layout pass, so the ListView has children before one is reused.
        strip(root, 0);
        // Passing child 0 as convertView rebinds that row in place, as the list does with recycled
        // rows.
        rows.getAdapter().getView(0, rows.getChildAt(0), rows); // the list binds a recycled row again
        RecyclerView strip = strip(root, 0);
        // The first image must sit exactly 1 dp right of the strip's padding, so a second bind
        // does not add its spacing again.
        assertEquals(strip.getPaddingLeft() + ImageGalleryUtils.dp2px(wardrobe, 1), strip.getChildAt(0).getLeft());
    }

    @Test
    public void chartPointsFollowThePathAndLabelsSitUnderThem() {
        DataView chart = new DataView(App.getContext(), new double[]{20, 60, 40}, new String[]{"一", "二", "三"});
        chart.layout(0, 0, 1000, 400);
        List<Float> x = new ArrayList<>(), y = new ArrayList<>(), labels = new ArrayList<>();
        // The Canvas subclass records each circle centre and each label x instead of drawing them;
        // other draw calls still reach the bitmap.
        chart.draw(new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888)) {
            @Override public void drawCircle(float cx, float cy, float r, Paint p) { x.add(cx); y.add(cy); }
            @Override public void drawText(String s, float tx, float ty, Paint p) { labels.add(tx); }
        });
        // the baseline lies at y 200 (half the height), the points from x 100 to x 800
        assertEquals(Arrays.asList(100f, 450f, 800f), x);
        // Each y is 200 minus the value at this size: 20 gives 180, 60 gives 140, 40 gives 160.
        assertEquals(Arrays.asList(180f, 140f, 160f), y);
        // Labels share their point's x: 100, 450 and 800, a step of 350.
        assertEquals(x, labels);
    }

    /** Saves an item through the app's API service: one style tag, occasion and temperature tag ids (JSON numbers). */
    private static void save(int style, String occasions, String temperatures) throws Exception {
        // For save(101, "201,202", "302") this gives
        // {"1":{"id":1,"propertie":[{"propertieId":101}]},"2":{"id":2,"propertie":[{"propertieId":201},
        // {"propertieId":202}]},"3":{"id":3,"propertie":[{"propertieId":302}]}}; ids go in
        // unquoted, so they must be numeric text.
        String json = "{\"1\":{\"id\":1,\"propertie\":[{\"propertieId\":" + style + "}]},"
                + "\"2\":{\"id\":2,\"propertie\":" + ids(occasions) + "},\"3\":{\"id\":3,\"propertie\":" + ids(temperatures) + "}}";
        TypedFile file = new TypedFile("image/png", picture("item"));
        TypeResult<EmptyResponse> r = reply(cb -> App.getApiClient().getService().wardrobeSave(file, LoginManager.getRequestToken(), json, cb));
        // errMsg becomes the assertion message, so a rejected seed shows the server's reason.
        assertTrue(r.errMsg, r.isSuccess());
    }

    private static String ids(String list) {
        List<String> out = new ArrayList<>();
        // List.toString joins with ", " inside brackets, so "201,202" becomes a valid JSON array
        // of two objects.
        for (String id : list.split(",")) out.add("{\"propertieId\":" + id + "}");
        return out.toString();
    }

    /**
     * The tests pass 0 for occasion or temperature where they want no filter.
     */
    private static ArrayList<WardrobeClothing> list(int occasion, int temperature) {
        return WardrobeTest.<ArrayList<WardrobeClothing>>reply(cb -> App.getApiClient().getService().wardrobeClothing(
                LoginManager.getRequestToken(), occasion, temperature, cb)).result;
    }

    private static WardrobeClothingDetail detail(String id) {
        return WardrobeTest.<WardrobeClothingDetail>reply(cb -> App.getApiClient().getService().wardrobeClothingDetail(LoginManager.getRequestToken(), id, cb)).result;
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static File picture(String name) throws Exception {
        // createTempFile adds a unique part to the name, so repeated calls never overwrite an
        // earlier picture.
        File f = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A new ARGB_8888 bitmap is fully transparent; PNG is lossless, so quality 100 has no
            // effect.
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The intent of the next activity that `from` starts (waiting for server answers). */
    private static Intent next(Activity from) {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // The condition both takes and tests the intent; each call consumes one, so successive
        // calls yield successive starts.
        waitFor("an activity started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The activity that `from` starts next, created from its intent. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = next(from);
        // Fails fast when something else was launched; building from this intent keeps its extras
        // for the new activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the drop-down tab showing `tab` and picks `choice` from its list; the list reloads 2 s later. */
    private static void pick(MyWardrobeActivity wardrobe, String tab, String choice) {
        View root = wardrobe.getWindow().getDecorView();
        tag(root, tab).performClick();
        // The drop-down is told apart from the wardrobe rows by being shown, holding String items
        // and containing the choice.
        ListView list = find(root, ListView.class, l -> l.getVisibility() == View.VISIBLE && l.isShown()
                && l.getAdapter() != null && l.getAdapter().getItem(0) instanceof String
                && indexOf(l, choice) >= 0);
        int i = indexOf(list, choice);
        // Runs the item listener with a freshly built row view, using the index as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int indexOf(ListView l, String text) {
        // Returns -1 when no adapter item equals the text.
        for (int i = 0; i < l.getAdapter().getCount(); i++) if (text.equals(l.getAdapter().getItem(i))) return i;
        return -1;
    }

    /** The visible TextView showing exactly `text`. */
    private static TextView tag(View root, String text) {
        // contentEquals compares characters, so a styled CharSequence from getText also matches;
        // isShown skips hidden views with the same text.
        return find(root, TextView.class, t -> t.isShown() && text.contentEquals(t.getText()));
    }

    /** The image strip of wardrobe row `row`, laid out. */
    private static RecyclerView strip(View root, int row) {
        // An exact 720×2400 measure and layout makes the ListView create its visible rows and each
        // RecyclerView place its images, so getChildAt has children to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        ListView rows = root.findViewById(R.id.listview_wardobe);
        // row indexes the ListView's current children, not adapter positions.
        return rows.getChildAt(row).findViewById(R.id.recy_list);
    }

    private interface Match<V> { boolean test(V v); }

    private static <V extends View> V find(View view, Class<V> type, Match<V> match) {
        // Depth-first, parent before children, starting view included; the first match in that
        // order wins.
        if (type.isInstance(view) && match.test(type.cast(view))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        // null when nothing in the subtree matches.
        return null;
    }
}
