/*
 * A drawable sticker carrying an id that forwards touch down, move and up events to an optional
 * listener and ignores them when no listener is set.
 */
package app.sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import ph.talrolor.birthdayvideomaker.sitcker.StickerView;

public final class ListenedDrawableSticker extends DrawableSticker implements StickerListener {

    public int stickerId;
    public StickerListener listener;
    public float defaultSize = 30f;
    public float lastTouchX;
    public float lastTouchY;

    public ListenedDrawableSticker(Drawable drawable, int stickerId) {
        super(drawable);
        this.stickerId = stickerId;
    }

    @Override
    public final void onTouchDown(StickerView view, MotionEvent event) {
        // Reading the field once means the null check and the call use the same reference.
        StickerListener listener = this.listener;
        if (listener != null) {
            listener.onTouchDown(view, event);
        }
    }

    @Override
    public final void onTouchMove(StickerView view, MotionEvent event) {
        StickerListener listener = this.listener;
        if (listener != null) {
            listener.onTouchMove(view, event);
        }
    }

    @Override
    public final void onTouchUp(StickerView view, MotionEvent event) {
        StickerListener listener = this.listener;
        if (listener != null) {
            listener.onTouchUp(view, event);
        }
    }
}
