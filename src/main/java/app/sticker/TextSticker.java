/*
 * A sticker that draws a background drawable and then a laid-out block of text over it, both under
 * the sticker's matrix. Its size comes from the background's intrinsic size, and the background is
 * set from a transparent drawable resource at construction. textLayout is drawn directly, so it
 * must be assigned before draw is called. Padding and text size are derived from screen density.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import ph.talrolor.birthdayvideomaker.R;

public final class TextSticker extends Sticker {

    public final Rect backgroundBounds;
    public final Rect textBounds;
    public StaticLayout textLayout;
    public Drawable background;
    public final TextPaint textPaint;
    public float textScale;
    public float padding;
    public float textSize;
    public Layout.Alignment alignment;
    public String text;

    @Override
    public final void draw(Canvas canvas) {
        Matrix matrix = this.matrix;
        canvas.save();
        canvas.concat(matrix);
        Drawable drawable = this.background;
        // A null background is skipped here, but the text is still drawn.
        if (drawable != null) {
            drawable.setBounds(this.backgroundBounds);
            drawable.draw(canvas);
        }
        canvas.restore();

        // Draw text.
        canvas.save();
        canvas.concat(matrix);
        float translateX = 0f;
        float translateY = 0f;
        // When the text bounds span the full width, the text is only centered vertically: with
        // height 200 and layout height 80, translateY is 100 - 40 = 60. Otherwise it is placed at
        // textBounds.left and centered in textBounds: with top 20, height 100 and layout height
        // 40, translateY is 50 + 20 - 20 = 50. Halves use integer division before the cast.
        if (this.textBounds.width() == this.getWidth()) {
            translateY = (float) (this.getHeight() / 2 - this.textLayout.getHeight() / 2);
        } else {
            translateX = (float) this.textBounds.left;
            translateY = (float) (this.textBounds.height() / 2 + this.textBounds.top - this.textLayout.getHeight() / 2);
        }
        canvas.translate(translateX, translateY);
        this.textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable getDrawable() {
        return this.background;
    }

    @Override
    public final int getHeight() {
        return this.background.getIntrinsicHeight();
    }

    @Override
    public final int getWidth() {
        return this.background.getIntrinsicWidth();
    }

    public TextSticker(Context context) {
        this.textScale = 1f;
        this.background = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Both rectangles start equal to the background size, so draw takes the full-width branch
        // until textBounds is changed.
        this.backgroundBounds = new Rect(0, 0, this.getWidth(), this.getHeight());
        this.textBounds = new Rect(0, 0, this.getWidth(), this.getHeight());
        // Padding of 6 and a text size of 32 are scaled by scaledDensity, so a density of 2 gives
        // 12 px and 64 px.
        this.padding = context.getResources().getDisplayMetrics().scaledDensity * 6f;
        this.textSize = context.getResources().getDisplayMetrics().scaledDensity * 32f;
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        this.textPaint.setTextSize(this.textSize);
    }
}
