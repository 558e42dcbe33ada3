package com.zennovan.betterone.utils.autoupdateapk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennovan.betterone.Models.retrofitresponse.GetAPkUpdateResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.app.App;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Observable;

/**
 * Checks the app's server (/app/android/version) for a newer version than the installed one
 * (versionName, compared number by number: 1.10 is newer than 1.9). When there is one, the
 * observers get "autoupdate_have_update", the APK at its link is saved to App.apkSavePath, and the
 * observers get "autoupdate_got_update". Observers are called on the activity's UI thread. After a
 * check the next one follows after the update interval.
 */
public class AutoUpdateApk extends Observable {

    private static final String AUTOUPDATE_HAVE_UPDATE = "autoupdate_have_update";
    private static final String AUTOUPDATE_GOT_UPDATE = "autoupdate_got_update";

    private final Context context;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long updateInterval;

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
        handler.removeCallbacks(check);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TypeResult<GetAPkUpdateResponse> result = App.getApiClient().getService().updateApk();
                    String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    if (result.isSuccessAndHasData() && isNewer(result.result.version, installed)) {
                        notifyOnUiThread(AUTOUPDATE_HAVE_UPDATE);
                        download(result.result.link);
                        notifyOnUiThread(AUTOUPDATE_GOT_UPDATE);
                    }
                } catch (Exception e) {
                    // no answer, or no APK: the next check tries again
                    e.printStackTrace();
                }
                if (updateInterval > 0) {
                    handler.postDelayed(check, updateInterval);
                }
            }
        }).start();
    }

    private static boolean isNewer(String version, String installed) {
        String[] v = version.split("\\.");
        String[] i = installed.split("\\.");
        for (int k = 0; k < Math.max(v.length, i.length); k++) {
            int a = k < v.length ? Integer.parseInt(v[k]) : 0;
            int b = k < i.length ? Integer.parseInt(i[k]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static void download(String link) throws Exception {
        InputStream in = new URL(link).openStream();
        OutputStream out = new FileOutputStream(App.apkSavePath);
        byte[] buffer = new byte[8 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }

    private void notifyOnUiThread(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(message);
            }
        });
    }
}
