/*
 * A Parcelable value for one MediaStore image, written and read as id, name, path. getUri turns
 * the id into that image's content Uri.
 */
package ph.talrolor.birthdayvideomaker.imagepicker.model;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.ads.StorageUtils;

/**
 * One picked image: its MediaStore id, display name and file path. Returned by the picker in the
 * "selectedImages" extra.
 */
public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;

    /**
     * Gallery rows: MediaStore id, display name, file path.
     */
    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    /**
     * Slides and MediaStore rows read as text: id, file path, display name (note the order).
     */
    public Image(String id, String path, String name) {
        // Swaps the last two arguments into the other constructor's order. Long.parseLong throws
        // NumberFormatException on a null or non-numeric id. Example: ("42", "/x/a.jpg", "a.jpg")
        // gives id 42, name "a.jpg", path "/x/a.jpg".
        this(Long.parseLong(id), name, path);
    }

    protected Image(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen as id, name, path, the same
        // order writeToParcel writes.
        this(in.readLong(), in.readString(), in.readString());
    }

    /**
     * Content Uri of the MediaStore row with this id.
     */
    public Uri getUri() {
        // Appends the id to the collection Uri that StorageUtils.getImageUri returns. For example,
        // id 42 adds "/42" to that Uri.
        return ContentUris.withAppendedId(StorageUtils.getImageUri(), id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
