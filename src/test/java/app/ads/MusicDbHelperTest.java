/*
 * Checks that names saved through MusicDbHelper.saveMusicName land in the musicdownloaded table
 * and come back in the order they were saved.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicDbHelperTest {
    @Test
    public void savedSongNamesAreKeptInOrder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MusicDbHelper helper = new MusicDbHelper(activity);
        helper.saveMusicName("song_one.mp3");
        helper.saveMusicName("song_two.mp3");

        // A second helper reads the data, which shows the rows live in the database itself and not
        // in the first instance.
        SQLiteDatabase db = new MusicDbHelper(activity).getReadableDatabase();
        // Ordering by id gives insertion order; mname is the only selected column, so getString(0)
        // reads it.
        try (Cursor cursor = db.rawQuery("select mname from musicdownloaded order by id", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("song_one.mp3", cursor.getString(0));
            cursor.moveToNext();
            assertEquals("song_two.mp3", cursor.getString(0));
        }
    }
}
