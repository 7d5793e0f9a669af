/*
 * Runs once the fragment's MediaPlayer is prepared. It sets the seek bar's range to the song
 * duration, starts the handler's periodic message if it is not already running, and installs a
 * seek bar listener bound to this player.
 */
package app.media;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import app.ads.AdMediaHelper;

import java.util.ArrayList;

public final class SongPreparedListener implements MediaPlayer.OnPreparedListener {
    public final OfflineMusicFragment fragment;

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {

        // Seek bar units are therefore the player's milliseconds: a 180000 duration gives a 0 to
        // 180000 range, so progress passes straight to seekTo.
        fragment.seekBar.setMax(mediaPlayer.getDuration());

        // The scheduled flag keeps a single message 0 in flight; OfflinePlayPauseClickListener uses the
        // same guard.
        if (!fragment.playerHandler.scheduled) {
            fragment.playerHandler.scheduled = true;
            fragment.playerHandler.sendEmptyMessage(0);
        }

        // The anonymous listener captures this mediaPlayer, so a later prepare replaces it with
        // one bound to the newly prepared player.
        fragment.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Runs on every change, from the user or from code, refreshing both the
                // start-position text and the duration label.
                fragment.startAtText.setText("Song start position : " + fragment.formatTime(progress));
                fragment.seekBar.getMax();

                fragment.songDuration.setText(fragment.formatTime(mediaPlayer.getDuration()));
                mediaPlayer.getDuration();

                ArrayList<Integer> mixTransitionIndices = AdMediaHelper.mixTransitionIndices;
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb. The actual resulting position is
                // then stored in musicStartMs.
                mediaPlayer.seekTo(seekBar.getProgress());
                AdMediaHelper.musicStartMs = mediaPlayer.getCurrentPosition();
            }
        });
    }

    public SongPreparedListener(OfflineMusicFragment fragment) {
        this.fragment = fragment;
    }
}
