/*
 * Holds a camera-only picker configuration, created fresh for each request instance.
 */
package camera;

import ph.talrolor.birthdayvideomaker.imagepicker.features.cameraonly.CameraOnlyConfig;

/**
 * Request for the camera-only picker: its config goes into the "CameraOnlyConfig" extra.
 */
public class CameraRequest {
    public CameraOnlyConfig config = new CameraOnlyConfig();
}
