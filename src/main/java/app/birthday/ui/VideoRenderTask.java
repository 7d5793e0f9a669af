/*
 * Callback for a video rendering step. onProgress shows the percent in BirthdayActivity's
 * progressText. renderVideo takes the rendered file and builds an FFmpeg command that can add an
 * overlay frame, a looping watermark GIF and a music track, then runs it through RxFFmpegInvoke.
 * One of twelve command shapes is picked by three checks: whether AdMediaHelper.musicSource is
 * set, whether the watermark is on, and whether overlayPath is set. When music is set, a fourth
 * check compares its remaining length with totalDuration. State is shared through static fields on
 * AdMediaHelper and fields on the activity.
 */
package app.birthday.ui;

import android.content.Intent;
import android.widget.Toast;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import video.CommandProgressCallback;
import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;
import ph.talrolor.birthdayvideomaker.act.ExportProgressSubscriber;
import ph.talrolor.birthdayvideomaker.act.HomeActivity;

public final class VideoRenderTask extends CommandProgressCallback {
    /**
     * Every callback reads and writes this activity's fields.
     */
    public final BirthdayActivity activity;

    @Override
    public final void onProgress(float progress) {
        BirthdayActivity birthdayActivity = this.activity;
        // The 0..1 progress becomes a percent; 0.375 gives 37 because the cast truncates.
        birthdayActivity.exportPercent = (int) (100.0f * progress);
        // Percents from 1 to 100 show the number. 0 and negative values leave the previous text
        // unchanged.
        if (birthdayActivity.exportPercent <= 100 && birthdayActivity.exportPercent > 0) {
            birthdayActivity.progressText.setText("Creating Video " + birthdayActivity.exportPercent + "%");
        }
        // At exactly 100 both checks run and this one writes last, so 100 and above all show the
        // same fixed label.
        if (birthdayActivity.exportPercent >= 100) {
            birthdayActivity.progressText.setText("Creating Video 100 %");
        }
    }

    @Override
    public final void renderVideo(File file) {
        BirthdayActivity birthdayActivity = this.activity;
        // Scales 142 pixels against a 720-pixel screen height, multiplying before the integer
        // division. For a screen height of 1080: 142 * 1080 / 720 = 213. For 1920: 272640 / 720 =
        // 378.67, cut to 378.
        int watermarkWidth = (142 * Application.screenHeight) / 720;
        // watermarkPath is set either way, but only the watermark branches put it into the
        // command.
        if (birthdayActivity.watermarkEnabled) {
            birthdayActivity.watermarkPath = StorageUtils.watermarkDir + "/watermark_white.gif";
        } else {
            birthdayActivity.watermarkPath = StorageUtils.watermarkDir + "/" + birthdayActivity.getString(R.string.nowatermark_image);
        }
        // With no music source, no audio input and no -map options are added, so FFmpeg picks the
        // streams itself. Every command uses -y, which overwrites outputPath without asking.
        if (AdMediaHelper.musicSource == null) {
            if (birthdayActivity.watermarkEnabled) {
                if (AdMediaHelper.overlayPath != null) {
                    // The order of the -i inputs fixes their indices. [0] is the rendered file and
                    // [1] is the overlay frame placed at 0:0. [2] is the GIF, looped by
                    // -ignore_loop 0, scaled to watermarkWidth keeping its ratio, and placed at
                    // 50:30. shortest=1 stops the endless GIF from lengthening the video.
                    AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-i", AdMediaHelper.overlayPath, "-ignore_loop", "0", "-i", birthdayActivity.watermarkPath, "-filter_complex", "[2]scale=" + watermarkWidth + ":-1[0_scalled];[0][1]overlay=0:0[o1];[o1][0_scalled]overlay=50:30:shortest=1", "-preset", "ultrafast", AdMediaHelper.outputPath};
                } else {
                    // Without the overlay the GIF is input [1], so the scale and overlay labels
                    // use [1] instead of [2].
                    AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-ignore_loop", "0", "-i", birthdayActivity.watermarkPath, "-filter_complex", "[1]scale=" + watermarkWidth + ":-1[0_scalled];[0][0_scalled]overlay=50:30:shortest=1", "-preset", "ultrafast", AdMediaHelper.outputPath};
                }
            } else if (AdMediaHelper.overlayPath != null) {
                // No watermark: only the overlay frame is drawn at the top-left corner of input
                // [0].
                AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-i", AdMediaHelper.overlayPath, "-filter_complex", "[0][1]overlay=0:0", "-preset", "ultrafast", AdMediaHelper.outputPath};
            } else {
                // Neither watermark nor overlay: the rendered file is only re-encoded with the
                // ultrafast preset.
                AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-preset", "ultrafast", AdMediaHelper.outputPath};
            }
        } else if (AdMediaHelper.musicDurationMs - AdMediaHelper.musicStartMs > birthdayActivity.totalDuration) {
            if (birthdayActivity.watermarkEnabled) {
                if (AdMediaHelper.overlayPath != null) {
                    // -ss before the audio input seeks only that input. musicStartMs is divided
                    // by 1000, so 12500 becomes 12 and fractions are dropped. Audio is the last
                    // input, which is why it is mapped as 3:0. Adding or reordering an input
                    // shifts this index.
                    AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-i", AdMediaHelper.overlayPath, "-ignore_loop", "0", "-i", birthdayActivity.watermarkPath, "-filter_complex", "[2]scale=" + watermarkWidth + ":-1[0_scalled];[0][1]overlay=0:0[o1];[o1][0_scalled]overlay=50:30:shortest=1", "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:0", "-map", "1:0", "-map", "2:0", "-map", "3:0", "-c:a", "copy", "-shortest", "-preset", "ultrafast", AdMediaHelper.outputPath};
                } else {
                    // With no overlay, the audio is input [2], so three maps are given instead of
                    // four.
                    AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-ignore_loop", "0", "-i", birthdayActivity.watermarkPath, "-filter_complex", "[1]scale=" + watermarkWidth + ":-1[0_scalled];[0][0_scalled]overlay=50:30:shortest=1", "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:0", "-map", "1:0", "-map", "2:0", "-c:a", "copy", "-shortest", "-preset", "ultrafast", AdMediaHelper.outputPath};
                }
            } else if (AdMediaHelper.overlayPath != null) {
                // No watermark but an overlay: the frame is placed at 0:0 and the audio becomes
                // input [2].
                AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-i", AdMediaHelper.overlayPath, "-filter_complex", "[0][1]overlay=0:0", "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:0", "-map", "1:0", "-map", "2:0", "-c:a", "copy", "-shortest", "-preset", "ultrafast", AdMediaHelper.outputPath};
            } else {
                // No filter here. The video stream is copied with -c:v copy, and the 0:v and 1:a
                // maps take video from the file and audio from the music.
                AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-shortest", "-preset", "ultrafast", AdMediaHelper.outputPath};
            }
        } else if (birthdayActivity.watermarkEnabled) {
            if (AdMediaHelper.overlayPath != null) {
                AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-i", AdMediaHelper.overlayPath, "-ignore_loop", "0", "-i", birthdayActivity.watermarkPath, "-filter_complex", "[2]scale=" + watermarkWidth + ":-1[0_scalled];[0][1]overlay=0:0[o1];[o1][0_scalled]overlay=50:30:shortest=1", "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:0", "-map", "1:0", "-map", "2:0", "-map", "3:0", "-c:a", "copy", "-preset", "ultrafast", AdMediaHelper.outputPath};
            } else {
                AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-ignore_loop", "0", "-i", birthdayActivity.watermarkPath, "-filter_complex", "[1]scale=" + watermarkWidth + ":-1[0_scalled];[0][0_scalled]overlay=50:30:shortest=1", "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:0", "-map", "1:0", "-map", "2:0", "-c:a", "copy", "-preset", "ultrafast", AdMediaHelper.outputPath};
            }
        } else if (AdMediaHelper.overlayPath != null) {
            AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-i", AdMediaHelper.overlayPath, "-filter_complex", "[0][1]overlay=0:0", "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:0", "-map", "1:0", "-map", "2:0", "-c:a", "copy", "-preset", "ultrafast", AdMediaHelper.outputPath};
        } else {
            // Same as the copy-video command above, minus -shortest.
            AdMediaHelper.ffmpegCommand = new String[]{"ffmpeg", "-y", "-i", file.getAbsolutePath(), "-ss", "" + (AdMediaHelper.musicStartMs / 1000), "-i", AdMediaHelper.musicSource, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-preset", "ultrafast", AdMediaHelper.outputPath};
        }
        try {
            // The command stays in AdMediaHelper.ffmpegCommand. ExportProgressSubscriber is
            // given the rendered file.
            RxFFmpegInvoke.getInstance().runCommandRxJava(AdMediaHelper.ffmpegCommand).subscribe(new ExportProgressSubscriber(birthdayActivity, file));
        } catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e) {
            // The native FFmpeg library could not be loaded or run on this device
            Toast.makeText(birthdayActivity, "Your Device Not Supported Internal Library!\nWe apologize this incontinence!", Toast.LENGTH_LONG).show();
            // After the failure the user is sent to HomeActivity and this activity is finished, so
            // the export screen is not left waiting.
            birthdayActivity.startActivity(new Intent(birthdayActivity, HomeActivity.class));
            birthdayActivity.finish();
        }
    }

    /**
     * Cancellation does no work here. The progress text keeps its last value.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * The activity supplies the watermark state, the durations and the views that every callback
     * uses.
     */
    public VideoRenderTask(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }
}
