/*
 * Handles the player dialog's download button. It cancels any preparation still running, pauses
 * playback and closes the dialog. It then downloads AdMediaHelper.musicSource if the network is
 * up, and otherwise shows a toast.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import app.ads.AdMediaHelper;

public final class DownloadClickListener implements View.OnClickListener {
    public final OnlineMusicFragment owner;

    @Override
    public void onClick(View v) {
        if (owner.prepareTask != null)
            owner.prepareTask.cancel(true);
        if (owner.mediaPlayer != null)
            owner.mediaPlayer.pause();
        owner.playerDialog.dismiss();
        if (AdMediaHelper.isNetworkAvailable(owner.getActivity())) {
            // Creating the inner task needs the enclosing fragment instance, hence owner.new.
            owner.new DownloadTask().execute(AdMediaHelper.musicSource);
        } else
            Toast.makeText(owner.getActivity(), "Internet Connect Required!", Toast.LENGTH_SHORT).show();

    }

    public DownloadClickListener(OnlineMusicFragment owner) {
        this.owner = owner;
    }
}
