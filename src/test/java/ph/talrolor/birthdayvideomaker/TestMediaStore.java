/*
 * Stands in for the media store in tests: install registers it under the media authority, and
 * every insert, query, update, delete and file open goes through one in-memory files table. Rows
 * are told apart by a kind column taken from the URI, and where builds the matching filter for
 * each call. delete and openFile look up the _data path first, so removal and streaming act on
 * real files; Bitmaps decodes through openInputStream, which reaches openFile.
 */
package ph.talrolor.birthdayvideomaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test helper: the device's media store ("media" authority) as a table of files in external
 * storage, so the app's MediaStore inserts, queries, streams and deletes reach real files.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate and held only by this provider instance, so each install starts with an
     * empty table.
     */
    private SQLiteDatabase db;

    /** Robolectric's own MediaStore shadow makes a blank bitmap; this one decodes the stored file. */
    @Implements(MediaStore.Images.Media.class)
    public static class Bitmaps {
        @Implementation
        protected static Bitmap getBitmap(android.content.ContentResolver resolver, Uri uri) throws IOException {
            // decodeStream yields null for data it cannot decode, and that null is returned as is.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    public static void install() {
        // create runs onCreate, so the table exists before any resolver call reaches the provider.
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, relative_path TEXT, bucket_display_name TEXT,"
                + " date_modified INTEGER, date_added INTEGER, duration INTEGER, is_pending INTEGER)");
        return true;
    }

    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static String where(Uri uri, String selection) {
        String where = "kind = '" + kind(uri) + "'";
        // More than three segments means an item URI such as …/images/media/42, which adds _id =
        // 42; the caller's selection is wrapped in parentheses so an OR in it cannot escape the
        // kind filter.
        if (uri.getPathSegments().size() > 3) where += " AND _id = " + ContentUris.parseId(uri);
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the values so the caller's set is left unchanged.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_data")) {
            // Without _data, the path is built under external storage: relative_path Movies/App
            // and _display_name a.mp4 give <external>/Movies/App/a.mp4.
            row.put("_data", new File(Environment.getExternalStorageDirectory(),
                    row.getAsString("relative_path") + "/" + row.getAsString("_display_name")).getPath());
        }
        File file = new File(row.getAsString("_data"));
        row.put("kind", kind(uri));
        // The bucket is the name of the file's folder, App in the example above.
        row.put("bucket_display_name", file.getParentFile().getName());
        // Dates are seconds since the epoch; values the caller gave are kept.
        if (!row.containsKey("date_modified")) row.put("date_modified", System.currentTimeMillis() / 1000);
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000);
        // A failed insert returns −1, which then becomes the URI's id.
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only URIs whose third segment is media reach the table; others, such as an albums URI,
        // get an empty cursor with a single _data column.
        if (!"media".equals(uri.getPathSegments().get(2))) return new MatrixCursor(new String[]{"_data"});
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Files go before their rows, because the paths can no longer be read once the rows are
        // deleted.
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            // An unknown URI fails here; a collection URI opens the first row of that kind.
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(c.getString(0));
            // Creates missing folders so a write to a freshly inserted path can open.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
