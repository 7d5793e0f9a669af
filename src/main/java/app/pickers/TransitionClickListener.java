/*
 * Turns a tapped transition row into engine settings on the BirthdayActivity reached through the
 * adapter's TransitionHandler. The position is written to the activity's transitionIndex first. A
 * premium row only stops playback and opens the unlock dialog with its thumbnail, leaving the
 * engine unchanged. Both applying paths pick the duration from AdMediaHelper.secondsPerSlide and
 * stop playback while keeping the music. They then set each picked image's transition on the
 * EffectManager singleton, reset the thumbnails and click play to restart the preview.
 */
package app.pickers;

import android.view.View;

import com.bumptech.glide.Glide;

import app.ads.AdMediaHelper;
import callbacks.TransitionListener;
import engine.EffectManager;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity.TransitionHandler;
import ph.talrolor.birthdayvideomaker.model.Transition;

/**
 * Applies the tapped transition to every picked image and restarts the preview. Row 0 mixes
 * transitions; any other row maps to allTransitions.get(position - 1).
 */
public final class TransitionClickListener implements View.OnClickListener {
    public final TransitionAdapter adapter;
    public final TransitionAdapter.TransitionViewHolder holder;

    public TransitionClickListener(TransitionAdapter transitionAdapter, TransitionAdapter.TransitionViewHolder transitionViewHolder) {
        this.adapter = transitionAdapter;
        this.holder = transitionViewHolder;
    }

    @Override
    public final void onClick(View view) {
        TransitionAdapter transitionAdapter = this.adapter;
        TransitionListener transitionListener = transitionAdapter.listener;
        // Read at click time, so it reflects any moves since the row was bound.
        int position = this.holder.getAdapterPosition();
        TransitionHandler transitionHandler = (TransitionHandler) transitionListener;
        transitionHandler.activity.transitionIndex = position;
        // Mix gives image i the transition at allTransitions[mixTransitionIndices[i]], so mixTransitionIndices
        // needs an entry for every picked image.
        if (position == 0) {
            int previous = AdMediaHelper.selectedTransitionRow;
            AdMediaHelper.selectedTransitionRow = position;
            // The previous row is redrawn first and then the new one, so the highlight moves
            // across.
            transitionHandler.activity.themeAdapter.notifyItemChanged(previous);
            transitionHandler.activity.themeAdapter.notifyItemChanged(AdMediaHelper.selectedTransitionRow);
            // One second per slide or less gets a duration of 800, and longer slides get 1300. So
            // secondsPerSlide 1 gives 800 and 2 gives 1300.
            if (AdMediaHelper.secondsPerSlide <= 1) {
                transitionHandler.activity.transitionDuration = 800L;
            } else {
                transitionHandler.activity.transitionDuration = 1300L;
            }
            // Playback stops before the engine's transitions are replaced, but the music keeps
            // going.
            transitionHandler.activity.stopPlaybackKeepMusic();
            for (int i = 0; i < AdMediaHelper.pickedImages.size(); i++) {
                // With two images and mixTransitionIndices [4, 0], image 0 gets allTransitions[4]
                // and image 1 gets allTransitions[0].
                EffectManager.SingletonHolder.INSTANCE.setTransition(i,
                        BirthdayActivity.createTransition(((Transition) AdMediaHelper.allTransitions.get(AdMediaHelper.mixTransitionIndices.get(i).intValue())).mId),
                        transitionHandler.activity.transitionDuration);
            }
            // The thumbnails are reset and play is clicked, so the preview restarts with the new
            // transitions.
            transitionHandler.activity.resetThumbnails();
            transitionHandler.activity.playButton.performClick();
        } else if (((Transition) AdMediaHelper.allTransitions.get(position - 1)).getIsPremium() != 0) {
            ((Transition) AdMediaHelper.allTransitions.get(position - 1)).mName.toLowerCase().replaceAll(" ", "_").replaceAll(",",
                    "_");
            // The path uses the row number, matching the E-numbered thumbnails that
            // TransitionAdapter shows.
            transitionHandler.activity.transitionThumbUrl = "file:///android_asset/TransitionThumbs/E" + position + ".gif";
            // This calls stopPlayback() instead of stopPlaybackKeepMusic(), and the engine's
            // transitions stay as they were.
            transitionHandler.activity.stopPlayback();
            transitionHandler.activity.unlockDialog.show();
            Glide.with(transitionHandler.activity.getApplicationContext())
                    .load(transitionHandler.activity.transitionThumbUrl)
                    .into(transitionHandler.activity.unlockImage);
        } else {
            int previous = AdMediaHelper.selectedTransitionRow;
            AdMediaHelper.selectedTransitionRow = position;
            transitionHandler.activity.themeAdapter.notifyItemChanged(previous);
            transitionHandler.activity.themeAdapter.notifyItemChanged(AdMediaHelper.selectedTransitionRow);
            // selectedTransitionRow is one above the allTransitions index because row 0 is Mix.
            AdMediaHelper.currentTransition = (Transition) AdMediaHelper.allTransitions.get(AdMediaHelper.selectedTransitionRow - 1);
            if (AdMediaHelper.secondsPerSlide <= 1) {
                transitionHandler.activity.transitionDuration = 800L;
            } else {
                transitionHandler.activity.transitionDuration = 1300L;
            }
            transitionHandler.activity.stopPlaybackKeepMusic();
            // Every picked image gets the same transition id, each with the duration chosen above.
            for (int i = 0; i < AdMediaHelper.pickedImages.size(); i++) {
                EffectManager.SingletonHolder.INSTANCE.setTransition(i,
                        BirthdayActivity.createTransition(AdMediaHelper.currentTransition.mId),
                        transitionHandler.activity.transitionDuration);
            }
            transitionHandler.activity.resetThumbnails();
            transitionHandler.activity.playButton.performClick();
        }
        // Runs after every branch, so selectedTransitionRow ends at the tapped row even when the premium
        // dialog was shown.
        AdMediaHelper.selectedTransitionRow = this.holder.getAdapterPosition();
    }
}
