// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdLoadCallback, not served here): the
// load callback of full-screen ads. With the stand-in's fill switch off it is never called.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
