/*
 * Rewinds a MediaPlayer to its start each time playback reaches the end.
 */
package app.media;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
