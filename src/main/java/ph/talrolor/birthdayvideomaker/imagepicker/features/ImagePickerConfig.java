/*
 * Carries the picker's settings between screens as a Parcelable. The Parcel constructor must read
 * the fields in exactly the order and with the same types that writeToParcel writes them. If a
 * field is added at one end only, every value after it is misread.
 */
package ph.talrolor.birthdayvideomaker.imagepicker.features;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/**
 * What the picker shows and how it picks; filled through picker.ImagePicker.Builder.config.
 */
public class ImagePickerConfig implements Parcelable {
    /** 1 = one image, 2 = several up to limit. */
    public int mode = 2;
    public int limit = 999;
    /** Shows the albums first. */
    public boolean folderMode;
    public String folderTitle = "Folder";
    public String imageTitle = "Tap to select";
    /** In mode 1, anything but 0 returns at the first tap; 0 waits for Done. */
    public int returnMode;
    public boolean showCamera = true;
    /** Numbers the picks in selection order instead of ticking them. */
    public boolean showNumberIndicator;
    /** Images shown as already picked. */
    public ArrayList<Image> selectedImages = new ArrayList<>();

    public ImagePickerConfig() {
    }

    /**
     * Mirrors writeToParcel step by step. A new field must go at the same position in both
     * methods.
     */
    protected ImagePickerConfig(Parcel in) {
        mode = in.readInt();
        limit = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false. Any non-zero value reads back as
        // true.
        folderMode = in.readInt() != 0;
        folderTitle = in.readString();
        imageTitle = in.readString();
        returnMode = in.readInt();
        showCamera = in.readInt() != 0;
        showNumberIndicator = in.readInt() != 0;
        // Rebuilds each Image through Image.CREATOR. A null list written by writeTypedList comes
        // back as null, not as an empty list.
        selectedImages = in.createTypedArrayList(Image.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(limit);
        dest.writeInt(folderMode ? 1 : 0);
        dest.writeString(folderTitle);
        dest.writeString(imageTitle);
        dest.writeInt(returnMode);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(showNumberIndicator ? 1 : 0);
        dest.writeTypedList(selectedImages);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The framework uses this to rebuild the config when it is read from an Intent extra or a
     * Bundle.
     */
    public static final Creator<ImagePickerConfig> CREATOR = new Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel in) {
            return new ImagePickerConfig(in);
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
