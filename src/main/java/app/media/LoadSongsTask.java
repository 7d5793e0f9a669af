/*
 * Background task that fills the owning fragment's allMusic list with MP3 audio from external
 * storage and then refreshes its adapter. onPreExecute first copies any entries already in
 * loadedMusic. doInBackground appends one MusicInfo per matching song, newest added first.
 * onPostExecute, on the main thread, notifies the adapter if the list is non-empty. The background
 * step writes into allMusic directly, and the adapter learns of the new entries only at that final
 * notification.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import ph.talrolor.birthdayvideomaker.model.MusicInfo;

public final class LoadSongsTask extends AsyncTask<Void, Void, Void> {

    public final OfflineMusicFragment.LoadMusicTask owner;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (owner.fragment.loadedMusic.size() > 0)
            owner.fragment.allMusic.addAll(owner.fragment.loadedMusic);
    }

    @Override
    @SuppressLint("WrongThread")
    public final Void doInBackground(Void... voids) {

        final OfflineMusicFragment fragment = owner.fragment;
        final Context context = fragment.getActivity();
// A NullPointerException, ArrayIndexOutOfBoundsException or IllegalArgumentException ends the scan
// silently; songs added before it stay in allMusic.
try {
    // Matches rows whose _data path ends in .mp3 and whose duration is over 3000 ms, so a 2500 ms
    // clip is skipped and a 3500 ms one is kept.
    Cursor songCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            "_data LIKE ? AND duration > ? ",
            new String[]{
                    "%.mp3",
                    "3000"
            },
            MediaStore.Audio.Media.DATE_ADDED + " DESC");

    if (songCursor != null && songCursor.moveToFirst()) {

        if (songCursor.moveToFirst()) {

            do {
                Long albumId = Long.valueOf(songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)));
                Uri albumArtBaseUri = Uri.parse("content://media/external/audio/albumart");
                String albumArt = "";
                Cursor albumCursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART}, "_id=" + albumId, null, null);
                String data = songCursor.getString(songCursor.getColumnIndex("_data"));
                Long id = Long.valueOf(songCursor.getLong(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                String name = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                long duration = songCursor.getLong(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));


                if (albumCursor != null && albumCursor.moveToFirst()) {
                    albumArt = ContentUris.withAppendedId(albumArtBaseUri, albumId).toString();
                }


                albumCursor.close();
                fragment.allMusic.add(new MusicInfo(id, name, data, albumArt, duration, false, false, true));
            }
            while (songCursor.moveToNext());
            songCursor.close();
        }
    }
    else if (songCursor != null)
        songCursor.close();
} catch (NullPointerException | ArrayIndexOutOfBoundsException | IllegalArgumentException unused) {
}

        return null;
    }

    public LoadSongsTask(OfflineMusicFragment.LoadMusicTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        // With zero songs the adapter is not notified; otherwise it redraws the whole list once.
        if (owner.fragment.allMusic.size() > 0)
            owner.fragment.adapter.notifyDataSetChanged();
    }
}
