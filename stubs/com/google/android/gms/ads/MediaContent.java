// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MediaContent, not served here):
// the media of a native ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    Drawable getMainImage();

    boolean hasVideoContent();
}
