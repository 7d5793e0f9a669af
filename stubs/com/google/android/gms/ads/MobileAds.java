// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which no registry here
// serves. No ad ever fills: a load never calls back, unless a test calls setTestFill(true), after
// which each load fills (delivered on the main thread) until the test calls setTestFill(false).
// Nothing in the app calls setTestFill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static boolean testFill;

    private MobileAds() {
    }

    /**
     * The library starts the SDK before reporting; here completion is only posted to the main
     * looper, with an empty status.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    /** For tests only: while set, every ad load fills. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /**
     * Used by the other stand-in classes: runs a filled load's delivery on the main thread; an
     * unfilled load never calls back.
     */
    public static void deliverIfFilled(Runnable delivery) {
        if (testFill) {
            post(delivery);
        }
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
