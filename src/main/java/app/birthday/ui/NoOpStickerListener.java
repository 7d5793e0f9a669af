/*
 * Implements StickerView.StickerListener without declaring any methods of its own.
 */
package app.birthday.ui;

import ph.talrolor.birthdayvideomaker.sitcker.StickerView;

public final class NoOpStickerListener implements StickerView.StickerListener {
}
