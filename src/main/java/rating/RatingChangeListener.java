/*
 * Copies ratings the user makes on the bar into rateDialog.rating, which RateClickListener reads
 * on submit.
 */
package rating;

import android.widget.RatingBar;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
	public final RateDialogConfig.RateDialog rateDialog;

	public RatingChangeListener(final RateDialogConfig.RateDialog rateDialog)
	{
		this.rateDialog = rateDialog;
	}

	@Override
	public final void onRatingChanged(final RatingBar r, final float rating, final boolean byUser)
	{
		// Changes made from code are ignored, so only a user's touch alters the stored rating.
		if (byUser)
		{
			rateDialog.rating = rating;
		}
	}

}
