/*
 * Carries one query's results from the loader to ResultRunnable: the listener that asked, the
 * image list, and the album list, which ResultRunnable passes straight to the picker's showImages.
 */
package picker;

import java.util.ArrayList;

import albums.Album;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/**
 * A finished gallery query: all images newest first, and the albums (null unless grouped).
 */
public class ImagesLoaded {
    public LoaderCallback callback;
    public ArrayList<Image> images;
    public ArrayList<Album> albums;

    public ImagesLoaded(LoaderCallback callback, ArrayList<Image> images, ArrayList<Album> albums) {
        this.callback = callback;
        this.images = images;
        this.albums = albums;
    }
}
