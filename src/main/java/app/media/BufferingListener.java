/*
 * Ignores buffering progress reports from a MediaPlayer; the callback body is empty.
 */
package app.media;

import android.media.MediaPlayer;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
