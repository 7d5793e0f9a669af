/*
 * Requests only the permissions that are still missing and reports through the PermissionHandler
 * once per call, as either onGranted or onDenied. It registers a one-off launcher in the
 * activity's ActivityResultRegistry and may show the rationale dialog before launching. Every path
 * that ends the request unregisters the launcher. The result callback sorts each denial as
 * ordinary or permanent.
 */
package ph.talrolor.birthdayvideomaker.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

import callbacks.PermissionHandler;

/**
 * Checks runtime permissions and asks for the missing ones. The rationale is shown first (titled
 * Options.infoTitle) when the user has refused before; a permanent refusal gets a dialog titled
 * Options.warningTitle that offers the app's settings.
 */
public final class PermissionChecker {

    /**
     * Titles of the rationale and warning dialogs.
     */
    public static class Options {
        public String infoTitle = "Info";
        public String warningTitle = "Warning";
    }

    /**
     * Grows with each request so every registration gets its own key. Two registrations under one
     * key would clash in the registry.
     */
    private static int requestCount;

    public static void check(final Context context, String[] permissions, final String rationale,
                             final Options options, final PermissionHandler handler) {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are requested. If the array is empty or everything is
            // already granted, onGranted is called at once with no dialog.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // Without a ComponentActivity there is no result registry to ask through, so a denial is
        // reported straight away.
        if (!(context instanceof ComponentActivity)) {
            handler.onDenied(context);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) context;
        final Options texts = options != null ? options : new Options();
        // A one-element array lets the result lambda capture the array even though its element is
        // assigned only after register returns.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registered without a LifecycleOwner, so nothing removes it automatically. The callback's
        // first step is to unregister it.
        launcher[0] = activity.getActivityResultRegistry().register("PermissionChecker" + (requestCount++),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    boolean permanent = false;
                    boolean granted = true;
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (!entry.getValue()) {
                            granted = false;
                            // After a refusal, a false answer from
                            // shouldShowRequestPermissionRationale means the system will not
                            // prompt again. One such permission makes the whole denial permanent.
                            permanent |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.getKey());
                        }
                    }
                    if (granted) {
                        handler.onGranted();
                    } else if (permanent && !activity.isFinishing()) {
                        // onDenied is called from the dismiss listener, so it runs once whichever
                        // button closes the dialog, including after Settings is opened.
                        new AlertDialog.Builder(activity)
                                .setTitle(texts.warningTitle)
                                .setMessage("Permissions were denied permanently. Allow them in the app's settings.")
                                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(
                                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", activity.getPackageName(), null))))
                                .setNegativeButton("Cancel", null)
                                .setOnDismissListener(dialog -> handler.onDenied(activity))
                                .show();
                    } else {
                        handler.onDenied(activity);
                    }
                });
        final String[] request = missing.toArray(new String[0]);
        boolean explain = false;
        for (String permission : request) {
            // The rationale is shown if any missing permission calls for one. On a first request
            // this is normally false, so the system prompt appears directly.
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        // A null rationale skips the dialog even when one is called for.
        if (rationale != null && explain) {
            // The dialog cannot be cancelled, so only its two buttons close it and one of them
            // always ends the request.
            new AlertDialog.Builder(activity)
                    .setTitle(texts.infoTitle)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> launcher[0].launch(request))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        // The launcher was never launched on this path, so it is unregistered here
                        // before the denial is reported.
                        launcher[0].unregister();
                        handler.onDenied(activity);
                    })
                    .setCancelable(false)
                    .show();
        } else {
            launcher[0].launch(request);
        }
    }
}
