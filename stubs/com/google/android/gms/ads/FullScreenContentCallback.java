// Stand-in for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback, not served
// here): the events of a shown full-screen ad (rewarded, app open).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
