/*
 * Defines the crop result type, which carries the cropped image's Uri across an Intent. It writes
 * the Uri alone to the Parcel, and CREATOR reads it back into a new ActivityResult.
 */
package ph.talrolor.birthdayvideomaker.imageedit.cropview;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The crop screen's result, returned by CropImageActivity in the "CROP_IMAGE_EXTRA_RESULT" extra.
 */
public final class CropImage {

    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public ActivityResult(Uri uri) {
            super(uri);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only uri is written; createFromParcel must read the same single value.
            dest.writeParcelable(uri, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
