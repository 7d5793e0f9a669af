/*
 * Handles the full-screen events of an app-open ad for the given AppOpenManager. Showing sets the
 * shared static isShowingAd flag. Dismissal drops the used ad, clears that flag, sets adDismissed
 * and requests the next ad with fetchAd.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ph.talrolor.birthdayvideomaker.utils.AppOpenManager;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager appManager;

    public AppOpenAdCallback(AppOpenManager manager) {
        appManager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        appManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appManager.adDismissed = true;
        appManager.fetchAd();
    }
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }
    @Override
    public final void onAdShowedFullScreenContent() { AppOpenManager.isShowingAd = true; }
}
