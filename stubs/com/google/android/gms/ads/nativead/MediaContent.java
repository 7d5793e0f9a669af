// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MediaContent, not served here; the
// real one is in com.google.android.gms.ads): the media of a native ad.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    Drawable getMainImage();

    boolean hasVideoContent();
}
