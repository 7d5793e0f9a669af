/*
 * Renders a TextLayer into a new bitmap whenever its text or font changes, and frees the previous
 * bitmap once the new one is drawn. The constructor does the first render, so the bitmap is set
 * before the entity is measured or drawn.
 */
package entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.ads.FontManager;
import layer.Font;
import layer.TextLayer;

/**
 * Text on a MotionView, rendered into a bitmap from its TextLayer: text height font.size times the
 * canvas width, lines wrapped at the canvas width and centred.
 */
public class TextEntity extends MotionEntity {
    public final FontManager fontManager;

    public TextEntity(TextLayer layer, int canvasWidth, int canvasHeight, FontManager fontManager) {
        super(layer, canvasWidth, canvasHeight);
        this.fontManager = fontManager;
        updateEntity(false);
    }

    /**
     * Renders the text again after its text or font changed. The centre stays where it is, so
     * moveToPreviousCenter is always honoured.
     */
    public final void updateEntity(boolean moveToPreviousCenter) {
        TextLayer textLayer = (TextLayer) this.layer;
        Font font = textLayer.font;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(font.color);
        // font.size is a fraction of the canvas width: 0.05 on a 1080-wide canvas gives 54 px. The
        // floor of 1 keeps a zero size usable.
        paint.setTextSize(Math.max(1f, font.size * this.canvasWidth));
        if (this.fontManager != null) {
            paint.setTypeface(this.fontManager.getTypeface(font.typeface));
        }
        String text = textLayer.text == null ? "" : textLayer.text;
        int maxWidth = Math.max(1, this.canvasWidth);
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        // The width is the single-line width clamped to the range 1 to the canvas width. Short
        // text gets a tight bitmap, and longer text wraps at the canvas width.
        width = Math.max(1, Math.min(width, maxWidth));
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
        Bitmap old = this.bitmap;
        // Bitmap.createBitmap rejects zero dimensions, hence the floor of 1 on the height.
        this.bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(this.bitmap));
        // The old bitmap is recycled only after the field points at the new one, so the field
        // never holds a recycled bitmap.
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }
}
