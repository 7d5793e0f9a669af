/*
 * A mutable record for one chooser row. All fields are public and are set in a single constructor
 * call.
 */
package ph.talrolor.birthdayvideomaker.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One song of the music chooser: a track on the device (MediaStore or the app's musics folder) or
 * an online song not downloaded yet. Durations are in milliseconds.
 */
public class MusicInfo {
    public Long id;
    public String trackName;
    /**
     * For MediaStore tracks, the file path sits alongside the id that getUri uses.
     */
    public String Path;
    public String albumArt;
    public long duration;
    public boolean isOnline;
    public boolean isSelected;
    /**
     * True for MediaStore tracks, which are read through their content Uri above API 28.
     */
    public boolean isUri;

    public MusicInfo(Long id, String name, String path, String albumArt, long duration, boolean isOnline, boolean isSelected, boolean isUri) {
        this.id = id;
        // The name parameter is stored as trackName.
        this.trackName = name;
        this.Path = path;
        this.albumArt = albumArt;
        this.duration = duration;
        this.isOnline = isOnline;
        this.isSelected = isSelected;
        this.isUri = isUri;
    }

    public Uri getUri() {
        // Builds the MediaStore audio content Uri from id, for example id 7 gives that collection
        // Uri with "/7" appended. id is unboxed here, so it must not be null.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }
}
