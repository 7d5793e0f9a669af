/*
 * Keeps one shared instance whose imageLoader draws an image Uri into an ImageView for the picker.
 * Callers reach it only through getInstance().
 */
package ph.talrolor.birthdayvideomaker.imagepicker.features;

import android.net.Uri;
import android.widget.ImageView;

/**
 * The picker's shared parts: the loader that draws each image and album cover in the picker's
 * grid. The screens that open the picker set it just after start().
 */
public final class ImagePickerComponentHolder {
    /**
     * Created once when the class loads. Every caller gets this same object, so a loader assigned
     * to imageLoader applies to every later load.
     */
    private static final ImagePickerComponentHolder INSTANCE = new ImagePickerComponentHolder();

    public ImageLoader imageLoader = new DefaultImageLoader();

    public static ImagePickerComponentHolder getInstance() {
        return INSTANCE;
    }

    public interface ImageLoader {
        void loadImage(Uri uri, ImageView imageView);
    }
}
