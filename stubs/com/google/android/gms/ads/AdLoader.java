// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdLoader, not served here): loads
// native ads. A load fills only while a test has set MobileAds.setTestFill; otherwise it never
// calls back.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        MobileAds.deliverIfFilled(() -> {
            loading = false;
            if (builder.nativeListener != null) {
                builder.nativeListener.onNativeAdLoaded(new NativeAd(builder.adUnitId));
            }
            if (builder.adListener != null) {
                builder.adListener.onAdLoaded();
            }
        });
    }

    /**
     * Without a test fill the delivery never runs, so this stays true after any load; the library
     * clears it when a load ends.
     */
    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
