/*
 * Runs once the shared MediaPlayer is prepared. It records the duration on the fragment and shows
 * it, then sizes the seek bar to that duration in milliseconds. It starts the PlaybackHandler tick
 * loop unless a tick is already queued. It also wires the seek bar so the labels follow its
 * position, and a released drag seeks the player and stores the new start in AdMediaHelper.
 */
package app.media;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import java.util.ArrayList;

import app.ads.AdMediaHelper;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final OnlineMusicFragment.PrepareTask prepareTask;

    @Override
    public void onPrepared(MediaPlayer player) {
        prepareTask.owner.duration = player.getDuration();
        prepareTask.owner.songDurationText.setText(prepareTask.owner.formatTime(prepareTask.owner.duration) + " MIN");
        prepareTask.owner.seekBar.setMax(player.getDuration());

        OnlineMusicFragment.PlaybackHandler playbackHandler = prepareTask.owner.playbackHandler;

        // Same guard as tickRunnable, so only one tick message is ever queued.
        if (!playbackHandler.scheduled) {
            playbackHandler.scheduled = true;
            playbackHandler.sendEmptyMessage(0);
        }

        // Begins the preview 100 ms into the track rather than at zero.
        player.seekTo(100);
        prepareTask.owner.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                OnlineMusicFragment fragment = prepareTask.owner;
                // Labels follow the bar in milliseconds: progress 65000 shows 1:05.
                fragment.currentDurationText.setText(fragment.formatTime(progress));
                fragment = prepareTask.owner;
                fragment.totalDurationText.setText(fragment.formatTime(player.getDuration()));

                int maxDuration = prepareTask.owner.seekBar.getMax();
                int durationMillis = player.getDuration();
                fragment = prepareTask.owner;
                fragment.songDurationText.setText(fragment.formatTime(durationMillis));
                durationMillis = player.getDuration();
                ArrayList<Integer> mixTransitionIndices = AdMediaHelper.mixTransitionIndices;

                MediaPlayer mediaPlayer = prepareTask.owner.mediaPlayer;
                // Moving the bar keeps a playing song going; a paused song waits for the play button.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not on every progress change, so one gesture
                // causes one seek.
                int progress = seekBar.getProgress();
                player.seekTo(progress);
                // Stores the position read back from the player after the seek, which becomes the
                // music start used elsewhere.
                AdMediaHelper.musicStartMs = player.getCurrentPosition();
            }
        });
    }

    public PreparedListener(OnlineMusicFragment.PrepareTask prepareTask) {
        this.prepareTask = prepareTask;
    }
}
