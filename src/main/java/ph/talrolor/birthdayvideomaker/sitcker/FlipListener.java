/*
 * A corner icon action that flips the selected sticker when the icon is released.
 */
package ph.talrolor.birthdayvideomaker.sitcker;

import android.view.MotionEvent;

import app.sticker.StickerListener;

/**
 * Corner icon action: releasing the icon mirrors the current sticker left to right.
 */
public class FlipListener implements StickerListener {

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {
    }

    /**
     * Release is signalled on both ACTION_UP and ACTION_CANCEL, so a cancelled touch on the icon
     * still flips. Two releases restore the sticker's original orientation.
     */
    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
