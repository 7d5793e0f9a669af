/*
 * When playback completes, seeks back to the seek bar's current position, marks that position as
 * secondary progress, shows the play icon and pauses the fragment's player. The next play
 * therefore starts from the chosen start point instead of the end.
 */
package app.media;

import android.media.MediaPlayer;

import ph.talrolor.birthdayvideomaker.R;

public final class SongCompletionListener implements MediaPlayer.OnCompletionListener {
    public final OfflineMusicFragment fragment;

    public SongCompletionListener(OfflineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        mediaPlayer.seekTo(fragment.seekBar.getProgress());
        fragment.seekBar.setSecondaryProgress(fragment.seekBar.getProgress());
        fragment.playButton.setImageResource(R.drawable.icon_play_song);
        if(fragment.mediaPlayer != null)
            fragment.mediaPlayer.pause();

    }
}
