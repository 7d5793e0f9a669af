/*
 * Process-wide static holder for a Context; it stays null until something assigns it.
 */
package core;

import android.content.Context;

/**
 * The application context, set by RateDialogConfig.init, for the rating dialogs' preferences,
 * package info and strings.
 */
public final class AppContext {
    public static Context context;
}
