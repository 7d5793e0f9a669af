/*
 * Toggles the owning fragment's MediaPlayer on each click and swaps the button image so it offers
 * the opposite action: a playing player is paused and shows the play icon, while a paused or
 * stopped one is started and shows the pause icon.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;

import ph.talrolor.birthdayvideomaker.R;

public final class OnlinePlayPauseClickListener implements View.OnClickListener {
    public final OnlineMusicFragment owner;
    public final ImageView playButton;

    @Override
    public void onClick(View v) {
        // With no player yet, the click changes neither playback nor the icon.
        if (owner.mediaPlayer != null) {
            if (owner.mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.icon_play_song);
                if (owner.mediaPlayer != null) {
                    owner.mediaPlayer.pause();
                }
            } else {
                if (owner.mediaPlayer != null) {
                    owner.mediaPlayer.start();
                }
                playButton.setImageResource(R.drawable.icon_pause_song);
            }
        }
    }

    public OnlinePlayPauseClickListener(OnlineMusicFragment owner, ImageView playButton) {
        this.owner = owner;
        this.playButton = playButton;
    }
}
