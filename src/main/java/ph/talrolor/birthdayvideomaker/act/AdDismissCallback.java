/*
 * Handles the full-screen callbacks of the unlock rewarded ad shown by BirthdayActivity. When the
 * ad closes while adShown is set, it picks the transition duration and applies transitions to
 * every picked image through the EffectManager singleton. It uses either one mixed transition per
 * image or a single chosen transition for all of them, then refreshes the theme list and
 * thumbnails and restarts playback by clicking play. Whether the ad closes or fails to show, the
 * held ad is cleared and a new one is requested. State is shared through static AdMediaHelper
 * fields and fields of the owning activity.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdMediaHelper;
import engine.EffectManager;
import ph.talrolor.birthdayvideomaker.model.Transition;

public final class AdDismissCallback extends FullScreenContentCallback {
   /**
    * Host that gives access to the activity whose transition, ad and view fields are updated here.
    */
   public final BirthdayActivity.UnlockAdHost owner;

   public AdDismissCallback(BirthdayActivity.UnlockAdHost host) {
      this.owner = host;
   }

   @Override
   public final void onAdDismissedFullScreenContent() {
      BirthdayActivity current = BirthdayActivity.current;
      Log.d("BirthdayActivity", "Ad was dismissed.");
      Log.d("BirthdayActivity", "Ad was dismissed11.");
      // adShown gates all transition work, so a dismissal without it only reloads the ad. It is
      // cleared at the end, so a second dismissal does not reapply transitions unless it is set
      // again.
      if (this.owner.activity.adShown) {
         BirthdayActivity activity = this.owner.activity;
         long duration;
         // secondsPerSlide above 1 gives 1300 ms per transition, otherwise 800 ms.
         if (AdMediaHelper.secondsPerSlide > 1) {
            duration = 1300L;
         } else {
            duration = 800L;
         }

         activity.transitionDuration = duration;
         // Playback is stopped before the transitions are replaced and is restarted below through
         // the play button.
         this.owner.activity.stopPlaybackKeepMusic();
         // Index 0 gives each image its own transition through mixTransitionIndices. This needs at
         // least pickedImages.size() entries in mixTransitionIndices.
         if (this.owner.activity.transitionIndex == 0) {
            for(int i = 0; i < AdMediaHelper.pickedImages.size(); ++i) {
               EffectManager manager = EffectManager.SingletonHolder.INSTANCE;
               // Slide i takes the transition stored at allTransitions[mixTransitionIndices[i]]
               // and builds its effect from that transition's mId.
               int transitionId = ((Transition)AdMediaHelper.allTransitions.get(AdMediaHelper.mixTransitionIndices.get(i).intValue())).mId;
               long transitionDuration = this.owner.activity.transitionDuration;
               manager.setTransition(i, BirthdayActivity.createTransition(transitionId), transitionDuration);
            }
         } else {
            // A nonzero index is 1-based into allTransitions. For example, index 3 uses
            // allTransitions[2], which is then marked non-premium.
            AdMediaHelper.currentTransition = (Transition)AdMediaHelper.allTransitions.get(this.owner.activity.transitionIndex - 1);
            ((Transition)AdMediaHelper.allTransitions.get(this.owner.activity.transitionIndex - 1)).setIsPremium(0);
            int previousMode = AdMediaHelper.selectedTransitionRow;
            activity = this.owner.activity;
            AdMediaHelper.selectedTransitionRow = activity.transitionIndex;
            // Notifies both the old and new selectedTransitionRow positions so both theme items redraw.
            activity.themeAdapter.notifyItemChanged(previousMode);
            this.owner.activity.themeAdapter.notifyItemChanged(AdMediaHelper.selectedTransitionRow);

            for(int i = 0; i < AdMediaHelper.pickedImages.size(); ++i) {
               EffectManager manager = EffectManager.SingletonHolder.INSTANCE;
               int transitionId = AdMediaHelper.currentTransition.mId;
               long transitionDuration = this.owner.activity.transitionDuration;
               manager.setTransition(i, BirthdayActivity.createTransition(transitionId), transitionDuration);
            }
         }

         // Thumbnails are reset and play is clicked only after every slide has its new transition,
         // so the restarted preview uses them.
         this.owner.activity.resetThumbnails();
         this.owner.activity.playButton.performClick();
         this.owner.activity.adShown = false;
      }

      // Runs whether or not adShown was set. The used ad is dropped and a fresh one requested,
      // since a rewarded ad object is shown only once.
      BirthdayActivity activity = this.owner.activity;
      activity.unlockRewardedAd = null;
      activity.loadUnlockRewardedAd();
   }

   @Override
   public final void onAdFailedToShowFullScreenContent(AdError error) {
      super.onAdFailedToShowFullScreenContent(error);
      // A failed show also drops the ad and requests a new one, but leaves transitions and
      // playback untouched.
      BirthdayActivity activity = this.owner.activity;
      activity.unlockRewardedAd = null;
      activity.loadUnlockRewardedAd();
   }

   @Override
   public final void onAdShowedFullScreenContent() {
      BirthdayActivity current = BirthdayActivity.current;
      Log.d("BirthdayActivity", "Ad was shown.");
   }
}
