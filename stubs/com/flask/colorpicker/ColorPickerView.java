// Stand-in for the QuadFlask colour picker (com.flask.colorpicker.ColorPickerView, not served
// here): instead of a colour wheel, a grid of swatches: the initial colour, `density` hues around
// the colour circle at full saturation, then white, grey and black. Tapping a swatch selects its
// colour and tells the listeners. The wheel type is kept but draws the same grid.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int COLUMNS = 6;
    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private int selectedColor;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Builds the swatches: the initial colour first, then the hues, white, grey and black. */
    public void setColors(int initialColor, int density) {
        selectedColor = initialColor;
        List<Integer> colors = new ArrayList<>();
        colors.add(initialColor);
        for (int i = 0; i < density; i++) {
            colors.add(Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}));
        }
        colors.add(Color.WHITE);
        colors.add(Color.GRAY);
        colors.add(Color.BLACK);
        removeAllViews();
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            int color = colors.get(i);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setContentDescription("#" + Integer.toHexString(color).toUpperCase());
            swatch.setOnClickListener(v -> setSelectedColor(color, true));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
    }

    public void setSelectedColor(int color, boolean notify) {
        selectedColor = color;
        if (notify) {
            for (OnColorChangedListener listener : changedListeners) {
                listener.onColorChanged(color);
            }
            for (OnColorSelectedListener listener : selectedListeners) {
                listener.onColorSelected(color);
            }
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * The library returns its whole array of colour slots; this stub returns a one-element array
     * with only the selected colour.
     */
    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }
}
