/*
 * Shows the fragment's progress dialog while the MediaPlayer buffers streamed audio, and hides it
 * when buffering ends.
 */
package app.media;

import android.media.MediaPlayer;

public final class InfoListener implements MediaPlayer.OnInfoListener {
    public final OnlineMusicFragment owner;

    public InfoListener(OnlineMusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
            // buffering started
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                owner.progressDialog.show();
                break;
            // buffering ended
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                owner.progressDialog.dismiss();
        }

        // Returning true marks every info event as handled, including the codes the switch
        // ignores.
        return true;
    }
}
