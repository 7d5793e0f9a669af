/*
 * Turns the server's music catalogue response into list rows and shows them. For each returned
 * track it looks up the local download table by file name and skips tracks already recorded there.
 * Each remaining track has its "mm:ss" duration converted to milliseconds and is appended as a
 * MusicInfo to the fragment's shared musicList. Afterwards it builds a fresh adapter over that
 * list, registers the fragment as the adapter's static selection listener, and swaps the spinner
 * for the list. A failed request shows the no-internet layout instead.
 */
package app.media;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.pickers.OnlineMusicAdapter;
import ph.talrolor.birthdayvideomaker.model.Music;
import ph.talrolor.birthdayvideomaker.model.MusicInfo;
import ph.talrolor.birthdayvideomaker.model.MusicMaster;

public final class MusicsCallback implements Callback<MusicMaster> {
    public final OnlineMusicFragment owner;

    @Override
    public void onResponse(Call<MusicMaster> call, Response<MusicMaster> response) {
        // A null body, as with an error status, skips the loop but still installs an adapter over
        // whatever musicList holds.
        MusicMaster model = response.body();
        if (model != null) {
            for (Music music : model.getMusics()) {
                SQLiteOpenHelper helper = owner.dbHelper;
                String fileName = music.getMusicname() + ".mp3";
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                // Only the row count matters here; the ORDER BY does not change it.
                Cursor cursor = readableDatabase.rawQuery("SELECT * FROM musicdownloaded WHERE mname = ? ORDER BY id DESC",
                        new String[]{fileName});
                int count = cursor.getCount();
                cursor.close();
                // only songs that were not downloaded yet are listed
                boolean downloaded = count > 0;
                if (!downloaded) {
                    try {
                        String musicDuration = music.getMusicDuration();
                        // duration comes as "mm:ss"
                        long seconds = Integer.parseInt(musicDuration.substring(0, 2)) * 60L
                                + Integer.parseInt(musicDuration.substring(3));
                        // Example: "03:25" gives 3*60+25 = 205 seconds, which is 205000 ms. A
                        // string shorter than four characters or with non-digits throws, and the
                        // catch below drops that track.
                        long totalDuration = TimeUnit.SECONDS.toMillis(seconds);
                        // A leading minus, as in "-1:00", parses to -60 seconds; such a track gets
                        // a 5000 ms fallback.
                        if (totalDuration < 0L) {
                            totalDuration = 5000L;
                        }
                        owner.musicList.add(new MusicInfo(Long.parseLong("878"), "" + music.getMusicname(), music.getMusicUrl(), "", totalDuration, true, false, false));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        owner.musicAdapter = new OnlineMusicAdapter(owner.getActivity(), owner.musicList);
        OnlineMusicAdapter.selectionListener = owner;
        owner.recyclerView.setAdapter(owner.musicAdapter);
        owner.progressWheel.setVisibility(View.GONE);
        owner.noInternetLayout.setVisibility(View.GONE);
        owner.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Any failure, whether network or response conversion, shows the no-internet layout and hides
     * the list.
     */
    @Override
    public void onFailure(Call<MusicMaster> call, Throwable t) {
        owner.progressWheel.setVisibility(View.GONE);
        owner.noInternetLayout.setVisibility(View.VISIBLE);
        owner.recyclerView.setVisibility(View.GONE);

    }

    public MusicsCallback(OnlineMusicFragment owner) {
        this.owner = owner;
    }
}
