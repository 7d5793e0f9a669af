/*
 * Runnable that marks a play request as pending on the owner's activity. It clicks play at once
 * only when the slideshow is ready and has not started.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.util.Log;

public final class PlayAutoClickTask implements Runnable {
   public final ActivityCallback owner;

   public PlayAutoClickTask(ActivityCallback callback) {
      this.owner = callback;
   }

   @Override
   public final void run() {
      ActivityCallback callback = this.owner;
      // playPending is set before the check, so it stays set even when no click happens.
      callback.activity.playPending = true;
      if (callback.activity.slideshowReady && !callback.activity.playStarted) {
         Log.d("PlayVid", "current running 1");
         this.owner.activity.playButton.performClick();
      }

   }
}
