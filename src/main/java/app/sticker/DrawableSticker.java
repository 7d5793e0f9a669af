/*
 * A sticker that draws a drawable at its intrinsic size, placed and transformed by the sticker's
 * matrix.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    public Drawable drawable;
    /**
     * Taken from the intrinsic size at construction and not recomputed if the drawable field is
     * later replaced.
     */
    public Rect bounds;

    @Override
    public final void draw(Canvas canvas) {
        // Saving and restoring keep this sticker's matrix from affecting anything drawn
        // afterwards.
        canvas.save();
        canvas.concat(this.matrix);
        Drawable drawable = this.drawable;
        drawable.setBounds(this.bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    public DrawableSticker(Drawable drawable) {
        super();
        this.drawable = drawable;
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public final Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public final int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public final int getWidth() {
        return this.drawable.getIntrinsicWidth();
    }
}
