/*
 * onCreate binds the views and opens the camera, and the picture comes back in onActivityResult.
 * decode turns it into text, PersonSelectorFragment asks for a person, and only then does search
 * create a new ComparisonHandler and choose withUrl or withBarCode. Each step stops on its own
 * failure: a cancelled camera does nothing, an unreadable picture shows a toast, and a dismissed
 * selector drops the code.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.fragment.PersonSelectorFragment;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.tsengvn.typekit.TypekitContextWrapper;

import java.util.EnumMap;
import java.util.Map;

/**
 * "扫一扫": takes a picture with the system camera, reads the bar code or QR code in it, lets the
 * user pick a person and starts the comparison: a web address goes to withUrl, any other text is
 * a bar code. A picture without a readable code is reported and can be taken again. A tag that
 * can't be scanned can be looked up by its item number (货号) instead.
 */
public class CaptureScannerActivity extends BaseScannerActivity {
    /**
     * Marks the camera's answer in onActivityResult; results for other request codes still reach
     * BaseActivity through the super call.
     */
    private static final int REQUEST_CAPTURE = 7500;

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_capture)
    Button btnCapture;
    @Bind(R.id.btn_item_no)
    Button btnItemNo;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Typekit wraps the base context so this screen's views get the fonts configured through
        // it.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_scanner);
        ButterKnife.bind(this);
        tvTitle.setText("扫一扫");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        btnItemNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchByItemNoScannerActivity.start(activity, null);
            }
        });
        // The camera opens straight away on the first start, not again after a recreation.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    private void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns without a toast; the user can tap capture to try again.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        // Without EXTRA_OUTPUT the camera returns a small preview bitmap under "data".
        final String code = decode((Bitmap) data.getExtras().get("data"));
        if (code == null) {
            ToastHelper.toastMe("没有识别到条形码或二维码，请对准后重新拍照", activity, false);
            return;
        }
        // The listener captures the code, so it survives until a person is chosen; onDismiss does
        // nothing, so closing the selector discards it.
        PersonSelectorFragment.showDialog(activity, new PersonSelectorListener() {
            @Override
            public void setPerson(Person p) {
                search(p, code);
            }

            @Override
            public void onDismiss() { }
        });
    }

    private void search(Person p, String code) {
        // A new handler is created for every scan with the chosen person and replaces the previous
        // one in comparisonHandler.
        comparisonHandler = ComparisonHandler.createNewComparisonHandler(p, null);
        comparisonHandler.setSource(ComparisonHandler.ActivitySource.CAPTURE);
        if (URLUtil.isNetworkUrl(code)) {
            comparisonHandler.withUrl(code);
        } else {
            comparisonHandler.withBarCode(code);
        }
    }

    /**
     * Returns the text of the first bar code or QR code found in the picture, or null.
     */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, read row by row with the bitmap width as the stride; a 160 by
        // 120 preview gives 19,200 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching the picture for a code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // MultiFormatReader tries every format it supports on the black-and-white image made
            // by HybridBinarizer; getText returns only the payload, not the format.
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the views bound in onCreate so the destroyed screen no longer refers to them.
        ButterKnife.unbind(this);
    }
}
