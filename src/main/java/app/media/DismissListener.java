/*
 * Resets the fragment's MediaPlayer to idle and zeroes its seek bar when the player dialog closes,
 * so another song can be loaded.
 */
package app.media;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final OnlineMusicFragment owner;

    public DismissListener(OnlineMusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
       owner.mediaPlayer.reset();
       owner.seekBar.setProgress(0);
    }
}
