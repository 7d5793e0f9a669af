// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd, not served here):
// a native ad, made only when a test has set MobileAds.setTestFill. It carries a headline and no
// other assets (they read null, as an ad without them does).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    /**
     * Frees nothing and leaves the getters working; the library releases the ad, after which it is
     * not to be used.
     */
    public void destroy() {
    }

    @Override
    public String toString() {
        return "NativeAd{" + adUnitId + "}";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
