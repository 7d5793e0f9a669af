/*
 * Pairs the image picker screen with a Handler on the main looper, so results of a background
 * gallery query can be posted to run on the UI thread, where the picker's views may be touched.
 */
package picker;

import android.os.Handler;
import android.os.Looper;

import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;

/**
 * Delivers gallery results and the slide export's end to the picker on the main thread.
 */
public class CallbackDispatcher {
    public Handler handler = new Handler(Looper.getMainLooper());
    public ImagePickerActivity picker;

    public CallbackDispatcher(ImagePickerActivity picker) {
        this.picker = picker;
    }
}
