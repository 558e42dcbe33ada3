/*
 * checkUpdatesManually is both the public entry point and the body of the scheduled check. It
 * cancels any pending scheduled run, then makes the blocking server call and reads the installed
 * version on a new thread. A newer version is handed to the UI thread, where the observers are
 * notified before the dialog is built. Whatever the outcome, the thread then posts the next run on
 * a main-looper handler, but only when setUpdateInterval has set a positive interval.
 */
package com.zennovan.betterone.utils.autoupdateapk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zennovan.betterone.Models.retrofitresponse.GetAPkUpdateResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.views.dialog.YesNoDialog;

import java.util.Observable;

/**
 * Checks the app's server (/app/android/version) for a newer version than the installed one
 * (versionName, compared number by number: 1.10 is newer than 1.9). When there is one, the
 * observers get "autoupdate_have_update" and the activity offers it (version and changelog);
 * accepting opens its link. Observers are called on the activity's UI thread. After a check the
 * next one follows after the update interval.
 */
public class AutoUpdateApk extends Observable {

    private static final String AUTOUPDATE_HAVE_UPDATE = "autoupdate_have_update";

    private final Context context;
    private final Activity activity;
    /**
     * Bound to the main looper, so the background thread can post the next check and
     * removeCallbacks finds it from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In milliseconds; it stays 0 until set, and 0 or less means the check does not repeat.
     */
    private long updateInterval;

    /**
     * The one scheduled task; removeCallbacks cancels a pending run by this same object.
     */
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkUpdatesManually();
        }
    };

    /**
     * apiKey and checkUrl name an auto-update-apk.com account; the app asks its own server
     * instead, so they are not used.
     */
    public AutoUpdateApk(Context context, String apiKey, String checkUrl, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setUpdateInterval(int intervalMs) {
        updateInterval = intervalMs;
    }

    /** Checks now, on a background thread (the version request blocks). */
    public void checkUpdatesManually() {
        // A manual check drops the pending scheduled run, so only one chain of repeats exists once
        // this run reposts.
        handler.removeCallbacks(check);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final TypeResult<GetAPkUpdateResponse> result = App.getApiClient().getService().updateApk();
                    // A failure of the server call or of this lookup ends in the catch below, with
                    // no offer.
                    String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    // isSuccessAndHasData is tested before result.result is read; a server version
                    // that is equal or older offers nothing.
                    if (result.isSuccessAndHasData() && isNewer(result.result.version, installed)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Observable notifies only after setChanged; without it the
                                // observers would hear nothing.
                                setChanged();
                                notifyObservers(AUTOUPDATE_HAVE_UPDATE);
                                offer(result.result);
                            }
                        });
                    }
                } catch (Exception e) {
                    // no answer: the next check tries again
                    e.printStackTrace();
                }
                // It sits after the try block, so the next check is scheduled whether this one
                // found an update, found none or failed.
                if (updateInterval > 0) {
                    handler.postDelayed(check, updateInterval);
                }
            }
        }).start();
    }

    /**
     * Compares part by part, and a missing part counts as 0: for 1.10 against 1.9 the second part
     * decides, 10 > 9; 1.2 against 1.2.0 is equal, so the result is false. A non-numeric part
     * throws NumberFormatException, and the caller's catch turns that into no offer.
     */
    private static boolean isNewer(String version, String installed) {
        String[] versionParts = version.split("\\.");
        String[] installedParts = installed.split("\\.");
        for (int i = 0; i < Math.max(versionParts.length, installedParts.length); i++) {
            int versionPart = i < versionParts.length ? Integer.parseInt(versionParts[i]) : 0;
            int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
            if (versionPart != installedPart) {
                return versionPart > installedPart;
            }
        }
        return false;
    }

    private void offer(final GetAPkUpdateResponse update) {
        // No dialog is shown over an activity that is closing.
        if (activity.isFinishing()) {
            return;
        }
        final YesNoDialog dialog = new YesNoDialog(activity, R.style.SimpleDialog);
        dialog.show();
        // The text is the version line, then each changelog entry on its own line; a null
        // changelog leaves only the version line.
        dialog.txtDesc.setText("发现新版本 " + update.version
                + (update.changelog == null ? "" : "\n" + TextUtils.join("\n", update.changelog)));
        dialog.btnOK.setText("更新");
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the link opens, so the dialog does not stay open behind it.
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.link)));
            }
        });
    }
}
