/*
 * When the player dialog is dismissed, resets the fragment's MediaPlayer to its idle state and
 * moves the seek bar back to 0.
 */
package app.media;

import android.content.DialogInterface;

public final class SongDismissListener implements DialogInterface.OnDismissListener {
    public final OfflineMusicFragment fragment;

    public SongDismissListener(OfflineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        fragment.mediaPlayer.reset();
        fragment.seekBar.setProgress(0);
    }
}
