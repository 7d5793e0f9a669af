/*
 * Reports every MediaPlayer info event as handled by returning true, without acting on it.
 */
package app.media;

import android.media.MediaPlayer;

public final class SongInfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }
}
