/*
 * Wraps a single showSticker call on a view with a fixed action value, so the call can be deferred
 * as a Runnable, for example by posting it.
 */
package app.sticker;

import ph.talrolor.birthdayvideomaker.sitcker.StickerView;

public final class StickerRefreshTask implements Runnable {

    public final StickerView view;
    public final Sticker sticker;
    public final int action;

    @Override
    public final void run() {
        this.view.showSticker(this.sticker, this.action);
    }

    public StickerRefreshTask(StickerView view, Sticker sticker) {
        super();
        this.view = view;
        this.sticker = sticker;
        // The action is always 1 for tasks built by this constructor.
        this.action = 1;
    }

}
