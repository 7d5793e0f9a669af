/*
 * Keeps a SQLite database, musics_data at version 1, with a single table musicdownloaded of
 * auto-increment ids and non-null mname values. saveMusicName appends one row per call, so the
 * same name can be stored many times.
 */
package app.ads;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.content.Context;

public final class MusicDbHelper extends SQLiteOpenHelper {
    public MusicDbHelper(Context context) {
        super(context, "musics_data", null, 1);
    }

    public final void saveMusicName(String musicName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("mname", musicName);
            writableDatabase.insert("musicdownloaded", null, contentValues);
        } catch (SQLException e) {
            // After an SQLException, a non-null database falls through to the close below.
            if (writableDatabase == null)
                return;
        } catch (Throwable t) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw t;
        }
        writableDatabase.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table musicdownloaded (id INTEGER PRIMARY KEY AUTOINCREMENT,mname TEXT NOT NULL )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase writableDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table, with every saved name, and recreates it empty with
        // the same schema as onCreate.
        writableDatabase.execSQL("DROP TABLE IF EXISTS musicdownloaded");
        writableDatabase.execSQL("create table musicdownloaded (id INTEGER PRIMARY KEY AUTOINCREMENT,mname TEXT NOT NULL )");
    }
}
