/*
 * Gives a view an outline covering its whole bounds, with a corner radius of 16 dp worked out at
 * call time: 42 px at density 2.625.
 */
package app.birthday.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view (the video player) to a rectangle with rounded corners of 16 dp.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {
        float radius = 16 * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
