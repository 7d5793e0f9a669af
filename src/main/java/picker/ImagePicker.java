/*
 * Builds an ImagePickerConfig and launches ImagePickerActivity with the config as an intent extra,
 * from either an activity or a fragment. The constructor chooses the host, prepare adjusts the
 * config, and start launches the screen.
 */
package picker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;

/**
 * Opens the gallery picker (ImagePickerActivity) for a result; set builder.config, then prepare()
 * and start(requestCode).
 */
public final class ImagePicker {

    public static final class Builder {
        public ImagePickerConfig config = new ImagePickerConfig();
        public Activity activity;
        public Fragment fragment;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Applies the config: one pick in mode 1.
         */
        public void prepare() {
            // Mode 1 caps the selection at one image; any other mode leaves limit as it was set.
            if (config.mode == 1) {
                config.limit = 1;
            }
        }

        public void start(int requestCode) {
            // A fragment host launches through the fragment, so the result returns to the
            // fragment's onActivityResult; requireActivity throws if the fragment is not attached.
            if (fragment != null) {
                Intent intent = new Intent(fragment.requireActivity(), ImagePickerActivity.class);
                intent.putExtra(ImagePickerActivity.EXTRA_CONFIG, config);
                fragment.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(activity, ImagePickerActivity.class);
                intent.putExtra(ImagePickerActivity.EXTRA_CONFIG, config);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
