/*
 * Handles the click that closes the song player. It pauses playback if a player exists, dismisses
 * the player dialog, and finishes the host activity with RESULT_OK.
 */
package app.media;

import android.app.Activity;
import android.view.View;

public final class CloseSongClickListener implements View.OnClickListener {
    public final OfflineMusicFragment fragment;


    @Override
    public final void onClick(View view) {
        if (fragment.mediaPlayer != null)
            fragment.mediaPlayer.pause();
        fragment.playerDialog.dismiss();
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }

    public CloseSongClickListener(OfflineMusicFragment fragment) {
        this.fragment = fragment;
    }
}
