/*
 * Tests persons and their body measurements through the app's screens against the stub server: the
 * person list, the new-person dialog, the editor with its checks and its photo crop, deletion, the
 * Me tab avatar, the first-run offer, measurement help, the profile screen, and Person's own
 * parsing and copying. freshApp clears the first-load flag before each test, and leaveNoState
 * resets the process-wide singletons afterwards. Tests put persons on the server with raw requests
 * and then compare the screens, and PersonRequestHelper's cached list, with serverPersons. Because
 * the app often starts a screen only after a server answer, openRow and awaitStart wait for that
 * start instead of reading it at once.
 */
package com.zennovan.betterone.persons;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.UpdatePersonResponse;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.Models.retrofitresponse.person.PersonMeasurement;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.activity.userperson.MeasurementHelpActivity;
import com.zennovan.betterone.activity.userperson.PersonActivity;
import com.zennovan.betterone.activity.userperson.PersonListActivity;
import com.zennovan.betterone.helper.ApiHelper;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.views.dialog.EntryDialog;
import com.zennovan.betterone.views.dialog.YesNoDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Persons and body measurements (issue 7), through the app's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PersonsTest extends AppTestBase {

    @Before
    public void freshApp() {
        // Most tests start MainActivity or the list directly; the first-run test sets the flag
        // back to true itself.
        SharedPreferenceHelpers.saveIsFirstLoad(false);
    }

    @After
    public void leaveNoState() { // process-wide singletons outlive the test
        // Network downloads were denied by the measurement-help test, and the image loader
        // outlives the test, so the setting is switched back here.
        ImageLoader.getInstance().denyNetworkDownloads(false);
        // The helper's list of persons would otherwise carry over into the next test's counts.
        PersonRequestHelper.getInstance().reset();
    }

    @Test
    public void meTabListsPersonsAndTapOpensEditor() throws Exception {
        String phone = logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // Lets the tab's pending work run so that its rows can take the next tap.
        idle();
        main.findViewById(R.id.lin_person).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), next.getComponent().getClassName());

        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class, next).setup().get();
        // The own person's name is the phone number that logIn returned, so the row shows that
        // number.
        waitFor("own person row", () -> texts(list.getWindow().getDecorView()).contains(phone));
        EditPersonActivity editor = openRow(list, 0);
        assertEquals(phone, ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void newPersonDialogChecksThenCreatesPerson() throws Exception {
        logIn();
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor("list", () -> ((ListView) list.findViewById(R.id.listView)).getCount() == 1);
        list.findViewById(R.id.btn_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks run in order: with nothing filled in, the birth-date message shows first, and the
        // name check shows only once a date is set.
        dialog.findViewById(R.id.btn_save).performClick();
        waitFor("birth date check", () -> texts(root).contains("请选择生日"));
        // DatePicker months count from zero, so a month of 4 shows as 5, giving 2010/5/6.
        pickDate(dialog.findViewById(R.id.tv_dob), 2010, 4, 6);
        assertEquals("2010/5/6", ((TextView) dialog.findViewById(R.id.tv_dob)).getText().toString());
        dialog.findViewById(R.id.btn_save).performClick();
        waitFor("name check", () -> texts(root).contains("用户名不能为空"));
        // A failed check leaves the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("小明");
        dialog.findViewById(R.id.tv_female).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());

        ListView lv = (ListView) list.findViewById(R.id.listView);
        ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        // Runs main-looper tasks one at a time until the helper holds 2 persons, for up to 10 s,
        // sleeping 5 ms when the looper is idle so the server's answer can come in.
        for (long end = System.currentTimeMillis() + 10000; PersonRequestHelper.getInstance().getPersons().size() < 2 && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask(); // one answer at a time: the new person's details are not in yet
        }
        // Moving top and bottom by one pixel makes the bounds differ, so layout runs again over
        // the new data.
        lv.layout(lv.getLeft(), lv.getTop() + 1, lv.getRight(), lv.getBottom() + 1); // and the list is laid out again
        waitFor("new row", () -> texts(root).contains("小明"));
        JsonObject stored = serverPersons().get(1).getAsJsonObject();
        assertEquals("小明", stored.get("person_name").getAsString());
        assertEquals("f", stored.get("person_gender").getAsString());
        assertEquals("2010/5/6", stored.get("person_dob").getAsString());
    }

    @Test
    public void editorSavesFieldsMeasurementsAndCroppedPhoto() throws Exception {
        logIn();
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        waitFor("list", () -> ((ListView) list.findViewById(R.id.listView)).getCount() == 1);
        EditPersonActivity editor = openRow(list, 0);
        View root = editor.getWindow().getDecorView();

        // Saving is refused while the usual sizes are unset, and the editor stays open.
        editor.findViewById(R.id.tv_right).performClick(); // usual sizes not chosen yet
        waitFor("check", () -> texts(root).contains("常穿码数必填才可以保存哦"));
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.et_name)).setText("张三");
        editor.findViewById(R.id.tv_female).performClick();
        // Item 3 of the top sizes and item 2 of the bottom sizes are stored as M and S.
        pick(editor.findViewById(R.id.tv_up), 3);
        pick(editor.findViewById(R.id.tv_down), 2);
        // Month 0 is January, so the date is stored as 1990/1/15.
        pickDate(editor.findViewById(R.id.tv_dob), 1990, 0, 15);
        ViewGroup rows = (ViewGroup) editor.findViewById(R.id.lin_measurement_container);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_data)).setText("172");

        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888); // a camera answers with a thumbnail
        // A camera answer with only a thumbnail in data still leads to a crop request. The crop's
        // error answer then shows its exception message as a toast.
        ShadowActivity.IntentForResult crop = pickPhoto(editor, new Intent().putExtra("data", thumbnail));
        shadowOf(editor).receiveResult(crop.intent, Crop.RESULT_ERROR, new Intent().putExtra("error", new IOException("裁剪失败")));
        assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
        File picked = new File(editor.getCacheDir(), "picked.png");
        writeBitmap(picked, Bitmap.CompressFormat.PNG);
        crop = pickPhoto(editor, new Intent().setData(Uri.fromFile(picked)));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a JPEG where the crop would have written it, then answers the crop with -1 and
        // the same output URI.
        writeBitmap(new File(out.getPath()), Bitmap.CompressFormat.JPEG);
        shadowOf(editor).receiveResult(crop.intent, -1, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));

        editor.findViewById(R.id.tv_right).performClick();
        waitFor("saved", editor::isFinishing);
        // A saved editor finishes with result code 7000.
        assertEquals(7000, shadowOf(editor).getResultCode());

        JsonObject stored = serverPersons().get(0).getAsJsonObject();
        assertEquals("张三", stored.get("person_name").getAsString());
        assertEquals("f", stored.get("person_gender").getAsString());
        assertEquals("M", stored.get("person_up_lazy").getAsString());
        assertEquals("S", stored.get("person_down_lazy").getAsString());
        assertEquals("1990/1/15", stored.get("person_dob").getAsString());
        assertEquals(172.0, stored.get("person_height").getAsDouble(), 0);
        // Weight was left empty and is stored as -1.0.
        assertEquals(-1.0, stored.get("person_weight").getAsDouble(), 0);
        String url = stored.get("person_image").getAsString();
        // The image URL is the server's base up to /app, followed by /files/, and its bytes must
        // equal the cropped file's bytes.
        assertTrue(url, url.startsWith(server.baseUrl().substring(0, server.baseUrl().indexOf("/app")) + "/files/"));
        assertArrayEquals(Files.readAllBytes(new File(out.getPath()).toPath()), get(url));
        // The helper's cached person gets the new URL as well.
        assertEquals(url, PersonRequestHelper.getInstance().getPersons().get(0).person_image);

        // Giving the list a 7000 result makes it show the edited name.
        shadowOf(list).receiveResult(new Intent(list, EditPersonActivity.class), 7000, null);
        waitFor("list shows new name", () -> texts(list.getWindow().getDecorView()).contains("张三"));
    }

    @Test
    public void deletesOtherPersonButNotOwnOne() throws Exception {
        logIn();
        // A person_id of -1 makes the server add a second person for the user.
        request(server, "person/update", "token=" + LoginManager.getRequestToken() + "&person_id=-1&person_name=小红&person_gender=f&person_dob=2015/1/2");
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        waitFor("list", () -> ((ListView) list.findViewById(R.id.listView)).getCount() == 2);

        EditPersonActivity own = openRow(list, 0);
        assertEquals(View.GONE, own.findViewById(R.id.tv_delete).getVisibility());
        int ownId = serverPersons().get(0).getAsJsonObject().get("person_id").getAsInt();
        // The server refuses to delete the own person and answers with a non-zero errNum.
        JsonObject refused = request(server, "person/delete", "token=" + LoginManager.getRequestToken() + "&person_id=" + ownId);
        assertTrue(refused.get("errNum").getAsInt() != 0);

        EditPersonActivity other = openRow(list, 1);
        other.findViewById(R.id.tv_delete).performClick();
        YesNoDialog confirm = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除用户吗？", confirm.txtDesc.getText().toString());
        confirm.btnOK.performClick();
        waitFor("deleted", other::isFinishing);
        // A deletion also finishes with 7000, and both the server and the helper's cache drop to
        // one person.
        assertEquals(7000, shadowOf(other).getResultCode());
        assertEquals(1, serverPersons().size());
        assertEquals(1, PersonRequestHelper.getInstance().getPersons().size());
    }

    @Test
    public void meTabAvatarOpensOwnPerson() throws Exception {
        String phone = logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        idle();
        main.findViewById(R.id.image_person).performClick();
        ShadowActivity.IntentForResult edit = awaitStart(main, EditPersonActivity.class);
        // The avatar opens the editor with request code 7400, the same code a list row uses.
        assertEquals(7400, edit.requestCode);
        Person p = (Person) edit.intent.getSerializableExtra("person");
        assertTrue(p.person_isme);
        assertEquals(phone, p.person_name);
    }

    @Test
    public void firstRunOfferAsksForLoginThenOpensOwnPerson() throws Exception {
        SharedPreferenceHelpers.saveIsFirstLoad(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Finishing the intro starts a screen for a result; answering it with -1 brings up the
        // EntryDialog offer.
        main.onIntroFinishClicked();
        ShadowActivity.IntentForResult usage = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(usage.intent, -1, null);
        EntryDialog offer = (EntryDialog) ShadowDialog.getLatestDialog();
        offer.btnTop.performClick();

        // The login dialog is a different dialog from the offer, so the wait looks for a new one
        // that is showing.
        waitFor("login dialog", () -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, login.requestCode);
        // Logging in while the login screen is open, and then answering with -1, makes the app
        // open the own person's editor.
        String phone = logIn();
        shadowOf(main).receiveResult(login.intent, -1, null);
        Person p = (Person) awaitStart(main, EditPersonActivity.class).intent.getSerializableExtra("person");
        assertEquals(phone, p.person_name);
    }

    @Test
    public void measurementHelpShowsTextPictureAndRangeByGender() throws Exception {
        ImageLoader.getInstance().denyNetworkDownloads(true); // the pictures live on the app's own file host
        logIn();
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        waitFor("list", () -> ((ListView) list.findViewById(R.id.listView)).getCount() == 1);
        EditPersonActivity editor = openRow(list, 0);
        ViewGroup rows = (ViewGroup) editor.findViewById(R.id.lin_measurement_container);
        // There are 11 measurement rows, and the height row at index 0 hides its help icon.
        assertEquals(11, rows.getChildCount());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_help).getVisibility()); // height: no help

        // Row index 4 asks for picture number 5, in a male or a female version.
        MeasurementHelpActivity help = openHelp(editor, rows.getChildAt(4)); // chest
        List<String> shown = texts(help.getWindow().getDecorView());
        assertEquals("胸围", shown.get(1));
        assertTrue(shown.get(2).startsWith("身体直立，自然呼吸"));
        assertEquals("男 - 胸围 - 平均尺寸 : 80cm - 130cm", shown.get(3));
        assertTrue(lastPictureUrl().endsWith("/measure_5_male.jpg"));
        editor.findViewById(R.id.tv_female).performClick();
        // After the gender changes to female, the same row shows the female range and picture.
        help = openHelp(editor, rows.getChildAt(4));
        assertTrue(texts(help.getWindow().getDecorView()).contains("女 - 胸围 - 平均尺寸 : 75cm - 120cm"));
        assertTrue(lastPictureUrl().endsWith("/measure_5_female.jpg"));
    }

    /** The picture URL the help screen asked for (it logs it under "wawa"; downloads are denied, its host is not the stub). */
    private static String lastPictureUrl() {
        // Takes the last entry under the tag; if nothing was logged, get throws
        // IndexOutOfBoundsException.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("wawa");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void personProfileShowsDetailsWithAndWithoutPhoto() throws Exception {
        String phone = logIn();
        request(server, "person/update", "token=" + LoginManager.getRequestToken() + "&person_id=-1&person_name=小红&person_gender=f&person_dob=2015/1/2&person_height=120&person_up_lazy=S");
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        waitFor("list", () -> ((ListView) list.findViewById(R.id.listView)).getCount() == 2);

        PersonActivity profile = openProfile(list, PersonRequestHelper.getInstance().getPersons().get(1));
        List<String> shown = texts(profile.getWindow().getDecorView());
        // The header comes first, with an unset weight shown as -kg; after the top and bottom
        // sizes, the measurement rows start again with height.
        assertEquals(Arrays.asList("小红", "生日", "2015/1/2", "身高", "120.0cm", "体重", "-kg", "上装", "S", "下装", "身高", "120.0cm"), shown.subList(0, 12));
        assertEquals(Arrays.asList("无名指指围", " - cm"), shown.subList(shown.size() - 2, shown.size()));
        // With no photo, the background is not a bitmap.
        assertFalse(profile.findViewById(R.id.rea_background).getBackground() instanceof BitmapDrawable);

        Person me = PersonRequestHelper.getInstance().getPersons().get(0);
        File photo = new File(profile.getCacheDir(), "me.jpg");
        writeBitmap(photo, Bitmap.CompressFormat.JPEG);
        boolean[] sent = {false};
        ApiHelper.updatePersonMeasurements(me, photo.getPath(), new retrofit.Callback<TypeResult<UpdatePersonResponse>>() {
            // sent becomes true only on a successful answer; a failure leaves it false, and the
            // wait below then times out.
            public void success(TypeResult<UpdatePersonResponse> result, retrofit.client.Response response) { sent[0] = result.isSuccess(); }
            public void failure(retrofit.RetrofitError error) { }
        });
        waitFor("photo stored", () -> sent[0]);
        PersonActivity withPhoto = openProfile(list, me);
        assertEquals(phone, texts(withPhoto.getWindow().getDecorView()).get(0));
        // Once the stored photo loads, it becomes the background as a BitmapDrawable.
        waitFor("the blurred photo", () -> withPhoto.findViewById(R.id.rea_background).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void personReadsUnsetValuesAgeAndCopies() throws Exception {
        JSONObject answer = new JSONObject().put("person_id", 7).put("person_name", "小红").put("person_dob", "")
                .put("can_delete", true).put("person_gender", "f").put("person_image", "");
        Person template = new Person();
        // hasDetails on the template yields the full measurement list, so every measurement name
        // goes into the answer as an empty string.
        template.hasDetails = true;
        for (PersonMeasurement m : template.getPerson_measurements()) answer.put(m.measurement_var_name, "");
        answer.put("person_weight", "21.5");
        Person read = new Person(answer); // unset measurements come back as "", as serializePerson sends them
        read.hasDetails = true;
        // An empty value reads back as -1, while a numeric string such as 21.5 is parsed.
        assertEquals(-1, read.getPerson_measurements().getMeasurementByVarName("person_height").measurement_value, 0);
        assertEquals(21.5, read.getPerson_measurements().getMeasurementByVarName("person_weight").measurement_value, 0);
        // With an empty birth date, the age is read as 25.
        assertEquals(25, read.getAge()); // no birth date

        read.getPerson_measurements().parsePersonMeasurementListJSON(new JSONArray("[{\"person_shoe\":\"40\"},{\"person_height\":\"\"},{\"person_height\":\"120\"}]"));
        // Height comes first as an empty string and then as 120; the value read back is 120.
        assertEquals(120, read.getPerson_measurements().getMeasurementByVarName("person_height").measurement_value, 0);

        Person copy = new Person(read); // a copy to edit
        copy.getPerson_measurements().getMeasurementByVarName("person_height").measurement_value = 125;
        // Changing the copy's height to 125 leaves the original at 120, so the copy does not share
        // its measurements.
        assertEquals(125, copy.getPerson_measurements().getMeasurementByVarName("person_height").measurement_value, 0);
        assertEquals(120, read.getPerson_measurements().getMeasurementByVarName("person_height").measurement_value, 0);
    }

    /** PersonActivity through its own starter (nothing in the app calls it). */
    private static PersonActivity openProfile(PersonListActivity from, Person person) {
        PersonActivity.startWithPerson(person, from);
        PersonActivity profile = Robolectric.buildActivity(PersonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The name is filled in only after the details arrive, so an empty tv_name means the
        // screen is not ready.
        waitFor("details", () -> !((TextView) profile.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        return profile;
    }

    private static EditPersonActivity openRow(PersonListActivity list, int row) {
        ListView lv = (ListView) list.findViewById(R.id.listView);
        // The row's position is passed, and the id is 0. The list starts the editor only after a
        // server answer, so awaitStart waits for it.
        lv.performItemClick(lv.getChildAt(row), row, 0);
        ShadowActivity.IntentForResult edit = awaitStart(list, EditPersonActivity.class);
        assertEquals(7400, edit.requestCode);
        return Robolectric.buildActivity(EditPersonActivity.class, edit.intent).setup().get();
    }

    /** Waits until `from` starts the screen (the app opens it after a server answer) and takes its request. */
    private static ShadowActivity.IntentForResult awaitStart(Activity from, Class<?> screen) {
        waitFor(screen.getSimpleName(), () -> {
            // Peeking leaves the queue unchanged. The match must be the oldest start not yet
            // taken, because peek sees only that one.
            ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Taps the photo and answers the picker; returns the crop request it leads to. */
    private static ShadowActivity.IntentForResult pickPhoto(EditPersonActivity editor, Intent picked) {
        // The photo tap starts the crop library's pick request. Answering it with -1 makes the
        // editor ask for a crop, which is returned unanswered so the caller can answer it.
        editor.findViewById(R.id.head_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, -1, picked);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        return crop;
    }

    private static MeasurementHelpActivity openHelp(EditPersonActivity editor, View row) {
        row.findViewById(R.id.iv_help).performClick();
        // The help screen is built from the intent the editor recorded.
        return Robolectric.buildActivity(MeasurementHelpActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        // Runs every main-looper task that is due now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void pick(View field, int item) {
        field.performClick();
        // The field's tap shows a list AlertDialog, and item is the index of the entry to choose.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // Idling before lets the picker show; idling after lets its callback write the date into
        // the field.
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void writeBitmap(File file, Bitmap.CompressFormat format) throws IOException {
        // A 40 by 40 bitmap filled with one colour, so the file is a valid image of either format.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality of 90; try-with-resources closes the file
            // even if compress fails.
            bitmap.compress(format, 90, out);
        }
    }

    /** The logged-in user's persons as the server holds them. */
    private static JsonArray serverPersons() throws IOException {
        // The persons come in the server's order, and the tests take index 0 as the own person.
        JsonObject answer = request(server, "person/list", "token=" + LoginManager.getRequestToken());
        return answer.getAsJsonArray("result");
    }


    private static byte[] get(String url) throws IOException {
        try (java.io.InputStream in = new URL(url).openStream()) {
            // Reads the whole response body from the file host that image URLs point to.
            return in.readAllBytes();
        }
    }
}
