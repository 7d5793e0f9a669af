/*
 * Callbacks for touch down, move and up on a sticker, each given the sticker view and the raw
 * motion event.
 */
package app.sticker;

import android.view.MotionEvent;

import ph.talrolor.birthdayvideomaker.sitcker.StickerView;

public interface StickerListener {

    void onTouchDown(StickerView view, MotionEvent event);

    void onTouchMove(StickerView view, MotionEvent event);

    void onTouchUp(StickerView view, MotionEvent event);
}
