/*
 * Abstract callback with one method for each outcome; only onDenied is handed a Context.
 */
package callbacks;

import android.content.Context;

/**
 * Result of PermissionChecker.check: all permissions granted, or some refused.
 */
public abstract class PermissionHandler {

    public abstract void onGranted();

    public abstract void onDenied(Context context);
}
