package ph.talrolor.birthdayvideomaker.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One of the user's exported videos, as MediaStore lists it. Duration in milliseconds.
 */
public class VideoItem {
    public long id;
    public String path;
    public long duration;

    public VideoItem(long id, String path, long duration) {
        this.id = id;
        this.path = path;
        this.duration = duration;
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }
}
