/*
 * Static helpers that share no state: they convert units and read screen sizes from display
 * metrics, blend colours, show a pick list, hide the keyboard or vibrate, shrink picked images and
 * look up their file paths, and open links in an app or the browser. The methods that take an
 * Activity or Context need a live one. dipToPixels, pxToDp and checkIfTaobaoPackageExists need no
 * Context from the caller. getImageStream blocks on the network, and the caller must close the
 * stream it returns.
 */
package com.zennovan.betterone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

public class Utils {

    /** Colour resources of the pull-to-refresh spinners. */
    public static int[] colors = {R.color.theme_main, R.color.peter_river, R.color.green, R.color.red};

    /** The longest side, in pixels, a picked image is shown with. */
    private static final int MAX_IMAGE_SIDE = 800;

    /**
     * Package name that checkIfTaobaoPackageExists looks up in the package manager.
     */
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /** A "k=v&k=v" text, sent as it is, as a request body or as one part's value. */
    public static TypedInput getTypedInput(String s) {
        return new TypedString(s);
    }

    /** Uses the system display metrics, so it works before any Context exists (static fields). */
    public static int dipToPixels(float dip) {
        // The cast cuts the float toward zero: 10 dip at density 1.5 gives 15, and 3 dip at
        // density 1.5 gives 4 (4.5 cut).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    public static int pxToDp(int px) {
        // Divides by the float density, then truncates: 100 px at density 3 gives 33.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The colour a fraction (0..1) of the way from colorFrom to colorTo, channel by channel. */
    public static int interpolateColor(int colorFrom, int colorTo, float fraction) {
        // Each channel is start plus difference times fraction, truncated: from opaque black to
        // opaque white at 0.5, alpha stays 255 and red, green and blue each become 127.
        return Color.argb(
                (int) (Color.alpha(colorFrom) + (Color.alpha(colorTo) - Color.alpha(colorFrom)) * fraction),
                (int) (Color.red(colorFrom) + (Color.red(colorTo) - Color.red(colorFrom)) * fraction),
                (int) (Color.green(colorFrom) + (Color.green(colorTo) - Color.green(colorFrom)) * fraction),
                (int) (Color.blue(colorFrom) + (Color.blue(colorTo) - Color.blue(colorFrom)) * fraction));
    }

    /** A list to pick one item from; the listener gets the index of the item tapped. */
    public static void buildPicker(Context context, ArrayList<String> items, DialogInterface.OnClickListener listener) {
        // toArray keeps the list order, so the index passed to the listener is the item's position
        // in items.
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[items.size()]), listener)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        // Only a focused view supplies a window token, so with no focus nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up when the user explicitly forced it open.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    }

    /**
     * A camera thumbnail is already small and is returned as it is; a picked image is scaled down
     * so that its longest side is at most MAX_IMAGE_SIDE pixels.
     */
    public static Bitmap compressionBigBitmap(Bitmap bitmap, boolean fromCamera) {
        // Example: 1600 by 1200 has longest side 1600, so the scale is 0.5 and the copy is 800 by
        // 600; 640 by 480 is returned unchanged.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (fromCamera || longest <= MAX_IMAGE_SIDE) {
            return bitmap;
        }
        float scale = MAX_IMAGE_SIDE / (float) longest;
        // Both sides use the same scale, so the aspect ratio holds up to rounding; the true flag
        // filters the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /** The body of a GET of the url; the caller reads and closes it. */
    public static InputStream getImageStream(String url) throws IOException {
        // openStream connects and blocks, so this belongs off the UI thread, where Android refuses
        // network calls.
        return new URL(url).openStream();
    }

    /** The file path of a content:// image, read from the media store. */
    public static String getRealPathFromURL(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            // A null cursor falls back to the uri's own path component.
            return uri.getPath();
        }
        // Only the first row is read, and the cursor is closed before the path is returned.
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    public static boolean checkIfTaobaoPackageExists() {
        try {
            // Flag 0 asks for no extra details, because only whether the package is found matters;
            // a missing package throws NameNotFoundException.
            App.getContext().getPackageManager().getPackageInfo(TAOBAO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens url in the shop's app when the site has one: appName is also the app's URL scheme, and
     * it replaces the site's web scheme, plain or secure (http(s)://item.taobao.com/… becomes
     * taobao://item.taobao.com/…). Without an app, or when it is not installed, the browser opens url.
     */
    public static void openUrl(String url, String appName, Activity activity, String scheme) {
        if (appName != null && url.startsWith(scheme) && url.contains("://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appName + url.substring(url.indexOf("://")))));
                return;
            } catch (ActivityNotFoundException e) {
                // no app for the scheme: use the browser
            }
        }
        // Reached when the app route is not taken or throws; if no activity handles the url, this
        // throws ActivityNotFoundException to the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** True when the pattern occurs anywhere in s. */
    public static boolean testRegex(String regex, String s) {
        // find matches any part of s, unlike matches, so the pattern [0-9] is found in ab3. The
        // pattern is compiled anew on every call.
        return Pattern.compile(regex).matcher(s).find();
    }
}
