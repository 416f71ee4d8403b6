/*
 * Application class that stores a default root_url the first time the app runs. It also holds
 * static helpers for the other screens: the app font from assets, the ANDROID_ID of the device, a
 * connectivity check and the shared preferences file.
 */
package and.zealtech.ntcb.epubtest;

import and.zealtech.ntcb.R;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class MyApplication extends Application {

    /** The file MySharedPreferences reads as "my_user_prefs". */
    public static final String PREFS_NAME = "my_user_prefs";

    /** Saves the default server address, which the news covers and audio tracks are built on. */
    @Override
    public void onCreate() {
        super.onCreate();
        // Only a missing key is filled, so a root_url saved earlier is kept on every later start.
        if (!prefs(this).contains("root_url")) {
            prefs(this).edit().putString("root_url", getString(R.string.root_url)).apply();
        }
    }

    public static Typeface font(Context context) {
        // A new Typeface is loaded from the asset file named by app_font on every call.
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.app_font));
    }

    public static String findDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network both count as offline.
        return info != null && info.isConnected();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
