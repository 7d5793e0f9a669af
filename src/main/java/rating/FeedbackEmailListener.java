/*
 * When tapped, starts a feedback email to the owner's feedbackEmail address. Its body carries the
 * device manufacturer and model, API level and app version. The mail app is chosen through a
 * system chooser. Afterwards the rating is marked done both in memory and in shared preferences,
 * and the dialog closes. This happens even when no mail app is found.
 */
package rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import core.AppContext;

import ph.talrolor.birthdayvideomaker.R;

public final class FeedbackEmailListener implements View.OnClickListener
{
	public final AlertDialog dialog;
	public final RateDialogConfig.FeedbackDialog owner;

	public FeedbackEmailListener(final RateDialogConfig.FeedbackDialog owner, final AlertDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view)
	{
		// Get device details
		String manufacturer, model;

		try
		{
			// If reading MANUFACTURER throws a NullPointerException, the product name is used
			// instead.
			manufacturer = Build.MANUFACTURER;
		} catch (final NullPointerException e)
		{
			manufacturer = Build.PRODUCT;
		}
		model = Build.MODEL;
		// Get app version
		String appVersion;
		try
		{
			// The app's versionName from its package info. It falls back to an empty string if the
			// package is not found.
			appVersion = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			appVersion = "";
		}

		final int apiLevel = Build.VERSION.SDK_INT;

		// Feedback recipient
		final String mail = owner.outer.feedbackEmail;

		final String subject = "Feedback from (" + AppContext.context.getResources().getString(R.string.app_name) + ")";
		final StringBuilder message = new StringBuilder();

		// Device details
		message.append("\nManufacture : " + model + " : " + manufacturer + "\nAPI Level : " + apiLevel + "\nApp Version : " + appVersion);

		message.append("\n\nGive you feedback here....\n>>>");

		// Recipient, subject and body are each Uri.encode'd, so spaces, newlines or '&' cannot
		// break the mailto query.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
				"mailto:" + Uri.encode(mail) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message.toString())));
		// The recipient is also put in EXTRA_EMAIL for apps that read extras instead of the URI.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]
		{ mail });
		try
		{
			// A missing handler shows a toast instead of crashing.
			owner.activity.startActivity(Intent.createChooser(intent, AppContext.context.getResources().getString(R.string.send_via)));
		} catch (final ActivityNotFoundException e)
		{
			Toast.makeText(owner.activity, "No Mail Apps Found!", Toast.LENGTH_SHORT).show();
		}
		// Set preference and dismiss
		owner.outer.rateDone = true;
		// commit writes the flag at once, while the chooser is open, without waiting for the email
		// to be sent.
		final SharedPreferences.Editor edit = AppContext.context.getSharedPreferences("stolen_preferences", Context.MODE_PRIVATE).edit();
		edit.putBoolean("PREFERENCE_RATE_DONE", true);
		edit.commit();
		dialog.dismiss();
	}

}
