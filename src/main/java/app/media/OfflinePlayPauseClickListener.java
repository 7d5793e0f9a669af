/*
 * The play/pause toggle for OfflineMusicFragment. It reads the fragment's mediaPlayer, playButton
 * and playerHandler, pauses a playing track or starts a stopped one, and swaps the button icon to
 * match.
 */
package app.media;

import android.view.View;

import ph.talrolor.birthdayvideomaker.R;

public final class OfflinePlayPauseClickListener implements View.OnClickListener {
    /**
     * The fragment whose player, button and handler this listener drives, fixed at construction.
     */
    public final OfflineMusicFragment fragment;


    @Override
    public final void onClick(View view) {

        // Does nothing when there is no player.
        if(fragment.mediaPlayer != null) {
            if (fragment.mediaPlayer.isPlaying()) {
                fragment.playButton.setImageResource(R.drawable.icon_play_song);
                if(fragment.mediaPlayer != null)
                    fragment.mediaPlayer.pause();
            } else {

                // Queues message 0 before playback starts, unless one is already scheduled.
                if (!fragment.playerHandler.scheduled) {
                    // scheduled is set before the message is sent, so a second tap while it is
                    // still true sends no further message.
                    fragment.playerHandler.scheduled = true;
                    fragment.playerHandler.sendEmptyMessage(0);
                }

                if(fragment.mediaPlayer != null)
                    fragment.mediaPlayer.start();
                // The icon shows the action a next tap would take: pause while playing, play while
                // paused.
                fragment.playButton.setImageResource(R.drawable.icon_pause_song);
            }
        }

    }

    public OfflinePlayPauseClickListener(OfflineMusicFragment fragment) {
        this.fragment = fragment;
    }
}
