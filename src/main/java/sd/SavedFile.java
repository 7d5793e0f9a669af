/*
 * One static field shared across the app; it stays null until a path is stored.
 */
package sd;

/**
 * Path of the file DownloadingIntentService saved last.
 */
public final class SavedFile {
    public static String path;
}
