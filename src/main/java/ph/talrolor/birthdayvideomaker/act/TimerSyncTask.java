/*
 * Timer task that drives the playback preview of BirthdayActivity. Each run posts its work to the
 * UI thread, because the timer runs on its own thread and views may only be changed from the UI
 * thread. There it either resets the thumbnail strip, stops playback and seeks the music back to
 * musicStartMs, or shows the pause icon and advances the strip. The number of steps depends on
 * groupThumbnails and secondsPerSlide and is added to thumbnailPosition. The caller that schedules
 * the task sets the tick rate, so the steps per tick set the preview speed.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.TimerTask;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;

public final class TimerSyncTask extends TimerTask {
   public final BirthdayActivity activity;

   public TimerSyncTask(BirthdayActivity birthdayActivity) {
      this.activity = birthdayActivity;
   }

   @Override
   public final void run() {
      this.activity.runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            StringBuilder builder = new StringBuilder("times task : ");
            long currentTime = System.currentTimeMillis();
            long logTime = currentTime;
            if (AdMediaHelper.mixTransitionIndices == null) {
               logTime = currentTime;
            }

            // Logs the tick time as hh:mm:ss:SSS, a 12-hour clock with milliseconds.
            Log.e("AAA", builder.append((new SimpleDateFormat("hh:mm:ss:SSS")).format(logTime)).toString());
            int speed;
            // When playback has stopped or the thumbnail strip has reached its end, the strip is
            // reset and the music is seeked back to musicStartMs. Otherwise the strip advances
            // for this tick.
            if (!TimerSyncTask.this.activity.playStarted || TimerSyncTask.this.activity.thumbnailList.scrollFinished) {
               Log.e("AAA", new StringBuilder("start scroll init").append(TimerSyncTask.this.activity.thumbnailPosition).toString());
               // The condition is checked again on each tick, so while playback is stopped the
               // reset and seek repeat on every run, not only once.
               TimerSyncTask.this.activity.resetThumbnails();
               TimerSyncTask.this.activity.stopPlaybackKeepMusic();
               // The music is seeked back so it restarts from musicStartMs instead of where it
               // stopped.
               TimerSyncTask.this.activity.mediaPlayer.seekTo(AdMediaHelper.musicStartMs);
            } else {
               // The pause icon is set on every advancing tick, so the button shows pause for as
               // long as playback runs.
               TimerSyncTask.this.activity.playButton.setImageResource(R.drawable.icon_pause);
               TimerSyncTask.this.activity.thumbnailList.autoScroll = true;
               // Ungrouped thumbnails step seven times per tick and add 9 to thumbnailPosition.
               if (!TimerSyncTask.this.activity.groupThumbnails) {
                  TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                  TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                  TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                  TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                  TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                  TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                  TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                  BirthdayActivity host = TimerSyncTask.this.activity;
                  host.thumbnailPosition += 9;
               } else {
                  // A larger secondsPerSlide means fewer steps per tick. Values of 2 or less give 3
                  // steps (+4 offset), 3 and 4 give 2 steps (+3 and +2), and 5 or more gives 1
                  // step (+1). Every int falls into one branch.
                  speed = AdMediaHelper.secondsPerSlide;
                  // For example, secondsPerSlide 2 takes three steps per tick and secondsPerSlide
                  // 5 takes one, so with 5 the strip moves about a third as fast.
                  if (speed <= 2) {
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     BirthdayActivity host = TimerSyncTask.this.activity;
                     host.thumbnailPosition += 4;
                  } else if (speed == 3) {
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     BirthdayActivity host = TimerSyncTask.this.activity;
                     host.thumbnailPosition += 3;
                  } else if (speed == 4) {
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     BirthdayActivity host = TimerSyncTask.this.activity;
                     host.thumbnailPosition += 2;
                  } else if (speed >= 5) {
                     TimerSyncTask.this.activity.thumbnailList.scrollToNext(true);
                     BirthdayActivity host = TimerSyncTask.this.activity;
                     host.thumbnailPosition += 1;
                  }
               }
            }

         }
      });
   }
}
