/*
 * A click listener that dismisses the dialog passed to its constructor whenever the view is
 * clicked.
 */
package rating;

import android.app.AlertDialog;
import android.view.View;

public final class DismissOnClickListener implements android.view.View.OnClickListener
{
	public final AlertDialog dialog;

	public DismissOnClickListener(final AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		dialog.dismiss();

	}
}
