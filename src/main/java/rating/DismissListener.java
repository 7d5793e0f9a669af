/*
 * Closes the dialog it was given when the clicked view is tapped.
 */
package rating;

import android.app.AlertDialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener
{
	public final AlertDialog dialog;

	public DismissListener(final AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view)
	{
		dialog.dismiss();
	}
}
