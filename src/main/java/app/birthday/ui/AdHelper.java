/*
 * Sends a new, empty AdRequest to the given loader, so each call starts one more load on it.
 */
package app.birthday.ui;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Starts (again) the load of a screen's native ad.
 */
public final class AdHelper {
    public static void loadAd(AdLoader adLoader) {
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
