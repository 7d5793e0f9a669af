/*
 * Acts on the rating that RatingChangeListener stored in rateDialog. A rating of 2.0 or more marks
 * rating done in two preference stores and opens the app's store page. A lower rating, such as
 * 1.5, opens the feedback dialog instead.
 */
package rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import core.AppContext;

public final class RateClickListener implements android.view.View.OnClickListener
{
	public final AlertDialog dialog;

	public final RateDialogConfig.RateDialog rateDialog;

	public RateClickListener(final RateDialogConfig.RateDialog rateDialog, final AlertDialog dialog)
	{
		this.rateDialog = rateDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view)
	{
		if (rateDialog.rating >= 2.0f)
		{
			rateDialog.outer.rateDone = true;
			final SharedPreferences.Editor edit = AppContext.context.getSharedPreferences("stolen_preferences", Context.MODE_PRIVATE).edit();
			edit.putBoolean("PREFERENCE_RATE_DONE", true);
			edit.commit();

			// A second flag, "DoneRated", goes into the preferences held by RateDialogConfig,
			// separate from the file above.
			SharedPreferences.Editor e = RateDialogConfig.preferences.edit();
			e.putBoolean("DoneRated", true);
			e.commit();

			final String packageName = rateDialog.activity.getPackageName();
			try
			{
				// Opens the store page through the market scheme. If no app handles it, the https
				// page is opened instead.
				rateDialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			} catch (final ActivityNotFoundException ex)
			{
				rateDialog.activity
						.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			}
		} else
		{
			rateDialog.outer.new FeedbackDialog(rateDialog.activity); // Showing Feedback dialog
			dialog.dismiss();
		}
		dialog.dismiss();
	}

}
