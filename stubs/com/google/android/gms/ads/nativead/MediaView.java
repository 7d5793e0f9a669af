// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.MediaView, not served here):
// a plain FrameLayout that shows a media content's main image, if any.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the main image is shown; video content, which the library plays, is ignored.
     */
    public void setMediaContent(MediaContent mediaContent) {
        removeAllViews();
        if (mediaContent != null && mediaContent.getMainImage() != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            image.setImageDrawable(mediaContent.getMainImage());
            addView(image);
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
