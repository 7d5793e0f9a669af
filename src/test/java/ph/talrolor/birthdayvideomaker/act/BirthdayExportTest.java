/*
 * Drives BirthdayActivity through export under Robolectric. Each test starts from three picked
 * JPEG slides and reset shared state in AdMediaHelper and EffectManager, because those statics
 * outlive a single test. The full export runs the video/avc encoder installed here, which writes
 * raw YUV4MPEG2 frames, and checks the ffmpeg command the app builds; ffmpeg and ffprobe, run as
 * outside processes, make the test tone and read the finished file. idle and waitFor pump the
 * paused main looper so work handed back from background threads runs. Other tests cover the
 * storage check, the watermark reward and leaving the editor.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import app.birthday.ui.VideoRenderTask;
import engine.EffectManager;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/** J20 to J22: the watermark gate, the export and leaving the slideshow editor. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayExportTest {
    /**
     * Slides and the test tone are written to the app's cache folder.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void pickSlides() throws Exception {
        // A fresh editor: no slides, music or frame left from earlier tests in this process.
        EffectManager.SingletonHolder.INSTANCE.release();
        AdMediaHelper.musicSource = null;
        AdMediaHelper.musicTitle = null;
        AdMediaHelper.frameOverlayApplied = false;
        // Two seconds per slide with three slides gives the six-second movie that the full export
        // checks.
        AdMediaHelper.secondsPerSlide = 2;
        AdMediaHelper.ffmpegCommand = null;
        AdMediaHelper.pickedImages.clear();
        // Slide 1 is blue and the others red, so consecutive slides differ.
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "slide" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 1 ? Color.BLUE : Color.RED);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AdMediaHelper.pickedImages.add(new Image(i, file.getName(), file.getPath()));
        }
        // 1,000,000 blocks of 4 KB free on /data.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
    }

    @After
    public void releaseEngine() {
        // Ad fill is switched off again so later tests start without ads.
        MobileAds.setTestFill(false);
        EffectManager.SingletonHolder.INSTANCE.release();
    }

    private static BirthdayActivity openEditor() {
        BirthdayActivity activity = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        // idle runs what setup posted to the main looper, so the editor is ready before the test
        // touches it.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Polls every 20 ms, idling the main looper each time so results posted back from
        // background threads are delivered; the final assert fails the test if the deadline passes
        // first.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String ffmpeg(String... args) throws Exception {
        // Runs the command as an outside process, so ffmpeg and ffprobe must be on the PATH;
        // stderr is merged into the collected output.
        Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        // The collected output is the failure message, so a non-zero exit shows what the tool
        // printed.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /**
     * A device encoder for the shadow codec: writes the frames it is given as a YUV4MPEG2 stream
     * (I420 at 30 fps), which the muxer stand-in stores as they come, so ffmpeg can read the
     * intermediate file.
     */
    private static void installEncoder(int size) {
        // One flag per installed encoder: only the first non-empty input buffer gets the stream
        // header.
        AtomicBoolean header = new AtomicBoolean(true);
        // Input and output buffers are 1 << 21 = 2,097,152 bytes; a 320 by 320 I420 frame is 320 ×
        // 320 × 1.5 = 153,600 bytes, so one frame fits easily.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21, (in, out) -> {
            // Empty buffers, such as the end-of-stream one, add nothing, so no empty FRAME record
            // is written.
            if (!in.hasRemaining()) {
                return;
            }
            if (header.getAndSet(false)) {
                out.put(("YUV4MPEG2 W" + size + " H" + size + " F30:1 Ip A1:1 C420jpeg\n").getBytes(StandardCharsets.US_ASCII));
            }
            out.put("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            out.put(in);
        }));
    }

    @Test
    public void exportWithStickerWatermarkAndMusicOpensThePlayer() throws Exception {
        TestMediaStore mediaStore = TestMediaStore.install();
        installEncoder(320);
        File tone = new File(dir, "tone.mp3");
        ffmpeg("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=20", tone.getPath());
        // The 20-second tone outlasts the 6-second movie; the player shadow reports 20,000 ms for
        // any source, which musicDurationMs must reach.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        BirthdayActivity activity = openEditor();
        // A new editor shows the watermark by default.
        assertEquals(View.VISIBLE, activity.watermarkLogo.getVisibility());

        // Music chosen with its start at 2 s, as the music screen leaves it.
        activity.findViewById(R.id.btnAddMusic).performClick();
        // The request is kept so the result can be sent back to it; the music fields are set
        // before that, as the picker would leave them.
        Intent musicRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        AdMediaHelper.musicSource = tone.getPath();
        AdMediaHelper.musicTitle = "tone.mp3";
        AdMediaHelper.musicStartMs = 2000;
        shadowOf(activity).receiveResult(musicRequest, Activity.RESULT_OK, null);
        // The duration may only arrive later, so the test waits up to 10 s for 20,000 ms.
        waitFor(() -> AdMediaHelper.musicDurationMs == 20000, 10);

        // A text sticker, as the text sticker screen returns it.
        activity.findViewById(R.id.lbtnText).performClick();
        Intent textRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sticker screen's result carries the text and its colour as extras.
        shadowOf(activity).receiveResult(textRequest, Activity.RESULT_OK,
                new Intent().putExtra("text", "Happy").putExtra("color", Color.WHITE));
        idle();
        assertEquals(1, activity.stickerView.getStickerCount());

        // Done first opens the watermark dialog; Continue then moves on to the name dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        idle();
        assertTrue(activity.watermarkDialog.isShowing());
        activity.watermarkDialog.findViewById(R.id.btnContinue).performClick();
        idle();
        assertTrue(activity.inputDialog.isShowing());
        EditText name = activity.inputDialog.findViewById(R.id.edtInput);
        TextView counter = activity.inputDialog.findViewById(R.id.txtCharCount);
        // OK with an empty name keeps the dialog open and turns the hint red.
        activity.inputDialog.findViewById(R.id.btnOk).performClick();
        assertTrue(activity.inputDialog.isShowing());
        assertEquals(Color.RED, name.getCurrentHintTextColor());
        name.setText("party");
        // The counter shows typed characters over the limit: party is 5 of 30.
        assertEquals("05/30", counter.getText().toString());
        activity.inputDialog.findViewById(R.id.btnOk).performClick();
        assertFalse(activity.inputDialog.isShowing());
        // A valid name closes the dialog, shows the ad layout, writes the overlay image and
        // inserts the media store row as pending.
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        File overlay = new File(AdMediaHelper.exportDir, "overlay.png");
        assertTrue(overlay.exists());
        Uri entry = AdMediaHelper.lastInsertedUri;
        assertEquals(1, (int) mediaStore.rows.get(Long.parseLong(entry.getLastPathSegment())).getAsInteger("is_pending"));
        // The ffmpeg command appears only when frame encoding ends, so this waits up to 60 s.
        waitFor(() -> AdMediaHelper.ffmpegCommand != null, 60);
        List<String> command = Arrays.asList(AdMediaHelper.ffmpegCommand);
        String output = command.get(command.size() - 1);
        // The output is the typed name plus digits in the media folder; the encoder's intermediate
        // file has the same name with a tmp_ prefix.
        assertTrue(output, output.matches(StorageUtils.mediaDir.getPath() + "/party_\\d+\\.mp4"));
        // Inputs are the intermediate (0), the overlay (1), the looping watermark GIF (2) and the
        // music (3); the GIF is scaled to 63 px wide and placed at 50,30, -ss 2 matches the 2,000
        // ms music start, and -shortest cuts the copied 20 s audio to the movie.
        assertEquals(Arrays.asList("ffmpeg", "-y",
                "-i", new File(StorageUtils.mediaDir, "tmp_" + new File(output).getName()).getPath(),
                "-i", overlay.getPath(),
                "-ignore_loop", "0", "-i", StorageUtils.watermarkDir + "/watermark_white.gif",
                "-filter_complex", "[2]scale=63:-1[0_scalled];[0][1]overlay=0:0[o1];[o1][0_scalled]overlay=50:30:shortest=1",
                "-ss", "2", "-i", tone.getPath(),
                "-map", "0:0", "-map", "1:0", "-map", "2:0", "-map", "3:0", "-c:a", "copy", "-shortest",
                "-preset", "ultrafast", output), command);
        // Progress reads like Creating Video 40 %, with or without the space.
        assertTrue(activity.progressText.getText().toString().matches("Creating Video \\d+ ?%"));

        // Clears earlier starts so only an activity started from here on ends the wait.
        shadowOf(activity).clearNextStartedActivities();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 120);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(entry.toString(), player.getStringExtra("vpath"));
        assertTrue(activity.isFinishing());
        // Once the player opens, the overlay, output, intermediate and temp folder must all be
        // gone and the media store row no longer pending.
        assertFalse(overlay.exists());
        assertFalse(new File(output).exists());
        assertFalse(new File(StorageUtils.mediaDir, "tmp_" + new File(output).getName()).exists());
        assertFalse(StorageUtils.tempDir.exists());
        assertEquals(0, (int) mediaStore.rows.get(Long.parseLong(entry.getLastPathSegment())).getAsInteger("is_pending"));
        String probe = ffmpeg("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration", "-of", "csv=p=0",
                mediaStore.file(entry).getPath());
        assertTrue(probe, probe.contains("video\naudio\n"));
        double duration = Double.parseDouble(probe.trim().split("\n")[2]);
        // Three slides at 2 s give 6 s, allowed to be off by 0.2 s.
        assertEquals(probe, 6.0, duration, 0.2);
    }

    /** Music no longer than the movie, with no watermark or overlay, also starts where it was set. */
    @Test
    public void plainExportSeeksTheMusicToItsStart() {
        BirthdayActivity activity = openEditor();
        // No watermark and no overlay leave only the intermediate before the music in the command.
        activity.watermarkEnabled = false;
        activity.totalDuration = 9000;
        AdMediaHelper.overlayPath = null;
        AdMediaHelper.musicSource = new File(dir, "song.mp3").getPath();
        AdMediaHelper.musicStartMs = 2000;
        AdMediaHelper.musicDurationMs = 8000;
        AdMediaHelper.outputPath = new File(dir, "plain.mp4").getPath();
        // renderVideo is called directly with the intermediate file, with no frame encoding before
        // it.
        new VideoRenderTask(activity).renderVideo(new File(dir, "tmp_plain.mp4"));
        List<String> command = Arrays.asList(AdMediaHelper.ffmpegCommand);
        // Positions 0 to 3 hold ffmpeg, -y, -i and the intermediate, so the music's -ss and -i
        // fill 4 to 7; 2,000 ms becomes 2.
        assertEquals(Arrays.asList("-ss", "2", "-i", AdMediaHelper.musicSource), command.subList(4, 8));
    }

    @Test
    public void tooLittleSpaceShowsTheStorageDialog() {
        // 100 MB free is not enough.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 25600, 25600);
        BirthdayActivity activity = openEditor();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // Continue runs the space check: 25,600 blocks of 4,096 bytes is 104,857,600 bytes, which
        // falls short.
        activity.watermarkDialog.findViewById(R.id.btnContinue).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("This device does not have enough space"));
        // The name dialog never opens when space is short.
        assertFalse(activity.inputDialog.isShowing());
    }

    @Test
    public void watermarkStaysWithoutAnAdAndGoesWithTheReward() {
        BirthdayActivity activity = openEditor();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // Without ad fill, Watch changes nothing: the watermark stays and the dialog remains open.
        activity.watermarkDialog.findViewById(R.id.btnWatch).performClick();
        idle();
        assertTrue(activity.watermarkEnabled);
        assertEquals(View.VISIBLE, activity.watermarkLogo.getVisibility());
        assertTrue(activity.watermarkDialog.isShowing());

        // With ads filling, a new editor loads its rewarded ad; watching it removes the watermark
        // there only.
        MobileAds.setTestFill(true);
        BirthdayActivity rewarded = openEditor();
        // With fill, the new editor has its rewarded ad loaded by the end of setup.
        assertNotNull(rewarded.watermarkRewardedAd);
        shadowOf(rewarded).clickMenuItem(R.id.menu_done);
        rewarded.watermarkDialog.findViewById(R.id.btnWatch).performClick();
        idle();
        // Watching the reward turns the watermark off, hides the logo and closes the dialog.
        assertFalse(rewarded.watermarkEnabled);
        assertEquals(View.GONE, rewarded.watermarkLogo.getVisibility());
        assertFalse(rewarded.watermarkDialog.isShowing());
        // With the watermark off, Done goes straight to the name dialog.
        shadowOf(rewarded).clickMenuItem(R.id.menu_done);
        assertTrue(rewarded.inputDialog.isShowing());
        // The flag belongs to each editor, so the first one keeps its watermark.
        assertTrue(activity.watermarkEnabled);
    }

    @Test
    public void backAsksBeforeLeavingTheEditor() {
        BirthdayActivity activity = openEditor();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No on the exit dialog closes it and keeps the editor open.
        dialog.findViewById(R.id.oppsNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Shared selections are set so the exit path has something to reset.
        AdMediaHelper.musicSelected = true;
        AdMediaHelper.frameOverlayApplied = true;
        AdMediaHelper.selectedThumbRow = 2;
        AdMediaHelper.selectedTransitionRow = 3;
        activity.onBackPressed();
        // Yes resets the shared editor state, empties the engine's items, starts HomeActivity and
        // finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesExit).performClick();
        assertFalse(AdMediaHelper.musicSelected);
        assertFalse(AdMediaHelper.frameOverlayApplied);
        assertEquals(0, AdMediaHelper.selectedThumbRow);
        assertEquals(0, AdMediaHelper.selectedTransitionRow);
        assertNull(AdMediaHelper.allTransitions);
        assertTrue(EffectManager.SingletonHolder.INSTANCE.items.isEmpty());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
