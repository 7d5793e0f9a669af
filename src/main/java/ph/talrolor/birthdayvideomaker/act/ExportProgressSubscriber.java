/*
 * Receives progress and completion events from an RxFFmpeg export run for BirthdayActivity.
 * Progress is turned into a percentage of movieLengthSeconds and written to progressText. On
 * finish it resets the static project state in AdMediaHelper, deletes the given file and the
 * overlay file, and clears both image lists. Only then does it start the activity's CleanupTask,
 * so that task runs after the shared state has been reset.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.util.Log;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import app.ads.AdMediaHelper;

public final class ExportProgressSubscriber extends RxFFmpegSubscriber {
   public final BirthdayActivity activity;
   public final File outputFile;

   public ExportProgressSubscriber(BirthdayActivity birthdayActivity, File file) {
      this.activity = birthdayActivity;
      this.outputFile = file;
   }

   /**
    * Cancellation and errors are ignored here, so the static state and files stay as they were.
    */
   @Override
   public final void onCancel() {
   }

   @Override
   public final void onError(String message) {
   }

   @Override
   public final void onFinish() {
      // Restores the defaults of zero movie length and 2 seconds per slide.
      AdMediaHelper.movieLengthSeconds = 0;
      AdMediaHelper.secondsPerSlide = 2;
      File file = this.outputFile;
      // The file passed in is deleted only when it is non-null and exists.
      if (file != null && file.exists()) {
         this.outputFile.delete();
      }

      // Clearing the music fields means the next project starts with no track and zero start and
      // duration.
      AdMediaHelper.musicSource = null;
      AdMediaHelper.musicTitle = null;
      AdMediaHelper.musicStartMs = 0;
      AdMediaHelper.musicDurationMs = 0;
      // overlayPath is nulled only when its file existed and was deleted.
      if (AdMediaHelper.overlayPath != null && (new File(AdMediaHelper.overlayPath)).exists()) {
         (new File(AdMediaHelper.overlayPath)).delete();
         AdMediaHelper.overlayPath = null;
      }

      if (AdMediaHelper.pickedImages.size() > 0) {
         AdMediaHelper.pickedImages.clear();
      }

      if (AdMediaHelper.selectedImages.size() > 0) {
         AdMediaHelper.selectedImages.clear();
      }

      // CleanupTask is an inner class, so it is created with the activity instance as its outer
      // object.
      this.activity.new CleanupTask().execute(new Void[0]);
   }

   @Override
   public final void onProgress(int progress, long progressTime) {
      double time = (double)progressTime;
      // The cast happens before the multiply. For example, progressTime 4,500,000 gives 4500 * 100
      // = 450,000. With movieLengthSeconds 60 that is 450,000 / 60,000 = 7 %.
      int scaled = (int)(time / 1000.0D) * 100;

      try {
         // When movieLengthSeconds is 0 this division throws, and the catch leaves the text unchanged.
         progress = scaled / (AdMediaHelper.movieLengthSeconds * 1000);
         this.activity.progressText.setText("Creating Video " + progress + " %");
         String tag = String.valueOf(BirthdayActivity.class.getName());
         Log.d(tag, "txtCreating Video " + progress + " %");
      } catch (Exception e) {
      }

   }
}
