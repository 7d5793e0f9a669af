/*
 * A corner icon action that acts only while the finger moves; touching down and lifting do
 * nothing.
 */
package ph.talrolor.birthdayvideomaker.sitcker;

import android.view.MotionEvent;

import app.sticker.StickerListener;

/**
 * Corner icon action: dragging the icon scales and rotates the current sticker about its centre.
 */
public class ScaleListener implements StickerListener {

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {
    }

    /**
     * Uses the centre, distance and angle that StickerView.startGesture stored when the icon was
     * touched. If the finger starts 100 px from the centre and moves to 200 px, the sticker
     * doubles in size.
     */
    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
    }
}
