/*
 * Loads each picker image by Uri with Glide, scaled to fill its cell and cropped, with the request
 * bound to that ImageView.
 */
package ph.talrolor.birthdayvideomaker.imagepicker.features;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Draws a picker cell with Glide, centre-cropped.
 */
public final class DefaultImageLoader implements ImagePickerComponentHolder.ImageLoader {
    @Override
    public void loadImage(Uri uri, ImageView imageView) {
        Glide.with(imageView).load(uri).centerCrop().into(imageView);
    }
}
