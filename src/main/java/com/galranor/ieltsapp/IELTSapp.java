/*
 * Runs once per process before any screen. onCreate opens Paper's store, records the display's
 * pixel size and its diagonal in inches, and builds four system typefaces into static fields that
 * screens read directly, so these fields hold 0 or null until onCreate has run. The two static
 * helpers show a toast through ToastUtils and report whether an active network is connected.
 */
package com.galranor.ieltsapp;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.galranor.ieltsapp.util.ToastUtils;

import io.paperdb.Paper;

/**
 * Application class: opens Paper storage and keeps the screen size and the typefaces that the
 * screens share.
 */
public class IELTSapp extends Application {
    public static int width, height;
    public static double screenInches;
    public static Typeface robotoMono, robotoLight, robotoBold, robotoCondensed;

    @Override
    public void onCreate() {
        super.onCreate();
        // Paper must be initialised before any Paper.book() call anywhere in the app.
        Paper.init(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Each pixel count is divided by the float dpi, so the division is not integer division.
        // For example, 1080x1920 pixels at 420 dpi gives 2.57 and 4.57 inches, whose hypotenuse is
        // about 5.24.
        screenInches = Math.hypot(width / metrics.xdpi, height / metrics.ydpi);

        robotoMono = Typeface.create("monospace", Typeface.NORMAL);
        robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        robotoBold = Typeface.create("sans-serif", Typeface.BOLD);
        robotoCondensed = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static void createToast(Context context, String message) {
        ToastUtils.setToast(context, message);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, and the method returns false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
