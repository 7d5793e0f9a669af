// Stand-in for the QuadFlask colour picker (com.flask.colorpicker.OnColorSelectedListener, not
// served here).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
