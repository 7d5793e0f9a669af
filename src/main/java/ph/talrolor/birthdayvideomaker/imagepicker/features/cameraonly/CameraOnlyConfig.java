/*
 * A Parcelable with no fields: sending it carries the meaning, not its contents.
 */
package ph.talrolor.birthdayvideomaker.imagepicker.features.cameraonly;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent as the "CameraOnlyConfig" extra: the picker then only takes a photo with the camera and
 * returns it.
 */
public class CameraOnlyConfig implements Parcelable {

    public CameraOnlyConfig() {
    }

    /**
     * Writes nothing, so createFromParcel must read nothing, which keeps the Parcel aligned for
     * any values that follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraOnlyConfig> CREATOR = new Creator<CameraOnlyConfig>() {
        @Override
        public CameraOnlyConfig createFromParcel(Parcel in) {
            // There is no state to read, so a new instance is equal in effect to the one written.
            return new CameraOnlyConfig();
        }

        @Override
        public CameraOnlyConfig[] newArray(int size) {
            return new CameraOnlyConfig[size];
        }
    };
}
