/*
 * A corner icon action that deletes the selected sticker when the icon is released.
 */
package ph.talrolor.birthdayvideomaker.sitcker;

import android.view.MotionEvent;

import app.sticker.StickerListener;

/**
 * Corner icon action: releasing the icon removes the current sticker.
 */
public class DeleteListener implements StickerListener {

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {
    }

    /**
     * StickerView signals release on both ACTION_UP and ACTION_CANCEL, wherever the finger is. The
     * sticker is removed even if the finger slid off the icon.
     */
    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
