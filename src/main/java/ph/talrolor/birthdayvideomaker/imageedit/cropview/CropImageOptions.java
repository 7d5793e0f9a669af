/*
 * Carries the crop screen's settings across an Intent. The only setting, guidelines, is written to
 * the Parcel as its enum ordinal, with -1 for null, and the protected constructor that CREATOR
 * calls reads it back.
 */
package ph.talrolor.birthdayvideomaker.imageedit.cropview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of the crop screen, sent in the "CROP_IMAGE_EXTRA_OPTIONS" entry of the request bundle.
 */
public class CropImageOptions implements Parcelable {
    /** Guidelines drawn across the crop rectangle; null draws none. */
    public CropImageView.Guidelines guidelines;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        int ordinal = in.readInt();
        // Indexing values() by ordinal only works while the writer and reader share the same order
        // of enum constants.
        guidelines = ordinal < 0 ? null : CropImageView.Guidelines.values()[ordinal];
    }

    /**
     * Called before the options are sent; any guidelines value (or none) is valid.
     */
    public void validate() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines == null ? -1 : guidelines.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
