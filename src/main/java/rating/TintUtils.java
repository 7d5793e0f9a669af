package rating;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * A helper class for tinting drawables at runtime
 */
public final class TintUtils {

	/**
	 * Tint a drawable with the given color.
	 * 
	 * @param d
	 *            The drawable instance
	 * @param tint
	 *            The tint color
	 */
	public static void setTint(Drawable d, int tint) {
		try {
			// mutate gives this drawable its own state, so the filter does not tint other
			// drawables loaded from the same resource.
			d.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
		} catch (Throwable e) {
			// Fall back to tinting the drawable itself
			d.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
		}

	}

}
