/*
 * Stands in for the media provider. install registers it under the "media" authority, and insert
 * adds an in-memory row with a new id. Every id maps to a file in the cache directory, which
 * openFile and delete act on. insert does not create the file; it appears only when something
 * writes through openFile or to the path from file().
 */
package ph.talrolor.birthdayvideomaker.act;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The device's MediaStore for tests (authority "media"): rows in memory, each with a file. */
public class TestMediaStore extends ContentProvider {
    /**
     * Rows are kept in insertion order and keyed by row id; tests read this map to see deletes.
     */
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    /**
     * Ids start at 1 and are never reused within one instance.
     */
    private long nextId = 1;

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    public File file(Uri uri) {
        return new File(getContext().getCacheDir(), "media_" + ContentUris.parseId(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        // A copy is stored, so later changes to the caller's values do not alter the row.
        rows.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The file is removed even when no row exists; the returned count only says whether a row
        // did.
        file(uri).delete();
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only ids with a row can be opened, so a caller must insert first.
        if (!rows.containsKey(ContentUris.parseId(uri))) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Always returns an empty cursor with just an _id column.
        return new MatrixCursor(new String[]{"_id"});
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }
}
