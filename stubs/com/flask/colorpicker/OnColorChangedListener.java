// Stand-in for the QuadFlask colour picker (com.flask.colorpicker.OnColorChangedListener, not
// served here).
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
