/*
 * Stand-in for the Crop entry point of android-crop, which the build takes from Maven Central (0.9.10). The app
 * calls a variant that also crops a Bitmap (new Crop(Bitmap, Context)), which no released version has, so this
 * class replaces the library's Crop (build-res.sh drops that one) with the members the app calls. The crop
 * screen itself is still the library's CropImageActivity.
 */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Crop {
    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;
    public static final int RESULT_ERROR = 404;

    private final Intent intent = new Intent();

    public Crop(Uri source) {
        intent.setData(source);
    }

    /** Crops a bitmap (e.g. a camera thumbnail): it is written to the cache directory and cropped from there. */
    public Crop(Bitmap source, Context context) {
        File file = new File(context.getCacheDir(), "crop_source.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.setData(Uri.fromFile(file));
    }

    public Crop output(Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public Crop asSquare() {
        intent.putExtra("aspect_x", 1);
        intent.putExtra("aspect_y", 1);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra("error");
    }

    /**
     * Unlike the library's pickImage, which catches ActivityNotFoundException and shows a toast
     * when no app can pick an image, this one lets that exception reach the caller.
     */
    public static void pickImage(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(pick, REQUEST_PICK);
    }
}
