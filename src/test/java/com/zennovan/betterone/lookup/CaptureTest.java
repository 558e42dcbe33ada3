/*
 * Follows the size lookup from the Home tab. Its scan button opens the entry screen with three
 * choices, and the scan choice opens the scanner, which at once asks the camera for a picture. The
 * other tests answer that camera request with a bitmap. A QR code of a shop link leads, after a
 * person is chosen, to the item's fit, and an unknown EAN-13 number leads to the no-code
 * selection. A blank picture is reported without any person selector.
 */
package com.zennovan.betterone.lookup;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureScannerActivity;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the entry from the Home tab, and scanning a picture from the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CaptureTest extends LookupTestBase {

    @Test
    public void homeTabOpensTheEntryWithScanAndNoCodeChoices() {
        // Marks the first load as done so MainActivity starts on its usual screens.
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = open(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // The Home tab's header may be laid out after setup, so the button is waited for rather
        // than looked up once.
        waitFor("Home tab header", () -> root.findViewById(R.id.imageBtn_scanit) != null);
        root.findViewById(R.id.imageBtn_scanit).performClick();
        CaptureComparisonActivity entry = next(CaptureComparisonActivity.class);
        assertTrue(texts(entry.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("智能选码", "扫描条码", "无码选择")));

        entry.findViewById(R.id.imageBtn_sao).performClick();
        CaptureScannerActivity scanner = next(CaptureScannerActivity.class);
        // The scanner starts an image capture for a result as soon as it is created.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(scanner).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aScannedShopUrlGivesTheItemsResultAndAnUnknownBarCodeTheNoCodeSelection() throws Exception {
        // Creates a male person with upper-body sizes, so the item's fit can be judged.
        int id = addPerson("person_name=小明&person_gender=m&person_chest=104&person_shoulder_breadth=46&person_arm_length=61");
        CaptureScannerActivity scanner = open(CaptureScannerActivity.class, null);
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // The picture arrives as the "data" extra, the way a capture intent returns its thumbnail.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", codePicture("https://detail.tmall.com/item.htm?id=2001", BarcodeFormat.QR_CODE)));
        choosePerson(scanner, id);
        BaseScannerResultActivity result = next(BaseScannerResultActivity.class);
        View root = result.getWindow().getDecorView();
        waitFor("the fit of item 2001", () -> texts(root).contains("推荐 L 码，臂长偏松") && texts(root).contains("收藏"));

        // Back closes the result and resumes the scanner, which then takes a second result for the
        // same camera request.
        back();
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", codePicture("6900000000007", BarcodeFormat.EAN_13)));
        choosePerson(scanner, id);
        BlurredSelectionActivity selection = next(BlurredSelectionActivity.class);
        waitFor("the no-code pickers", () -> texts(selection.getWindow().getDecorView()).contains("依依推荐尺码"));
    }

    @Test
    public void aPictureWithoutACodeIsReported() {
        CaptureScannerActivity scanner = open(CaptureScannerActivity.class, null);
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // A plain white picture holds no code.
        android.graphics.Bitmap blank = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        blank.eraseColor(android.graphics.Color.WHITE);
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));
        waitFor("the message", () -> texts(scanner.getWindow().getDecorView()).contains("没有识别到条形码或二维码，请对准后重新拍照"));
        // No person selector, the fragment tagged with the empty string, is shown when nothing was
        // read.
        assertEquals(null, scanner.getSupportFragmentManager().findFragmentByTag(""));
    }
}
