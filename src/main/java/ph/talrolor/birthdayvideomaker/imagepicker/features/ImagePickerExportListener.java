/*
 * Keeps the CallbackDispatcher it is built with in the public owner field. That field is the only
 * state this listener adds.
 */
package ph.talrolor.birthdayvideomaker.imagepicker.features;

import app.ads.SlideExportTask;
import picker.CallbackDispatcher;

/**
 * Set as SlideExportTask.listener by the picker; at the end the task closes owner.picker's
 * progress dialog, opens DragActivity and finishes the picker.
 */
public class ImagePickerExportListener implements SlideExportTask.ExportListener {
    public CallbackDispatcher owner;

    /**
     * Stored exactly as given, null included.
     */
    public ImagePickerExportListener(CallbackDispatcher owner) {
        this.owner = owner;
    }
}
