/*
 * Drives the video player screen under Robolectric. One test makes a real one-second MP4 with
 * ffmpeg inside the in-memory media provider, then checks playback, sharing and deletion through
 * it. One checks that the rate dialog appears once over two launches, and one that a launch
 * without a video goes home. The first test needs an ffmpeg executable on the path, and
 * TestMediaStore must be installed before any insert, because both the activity and the assertions
 * go through the "media" authority.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import rating.RateDialogConfig;

import ph.talrolor.birthdayvideomaker.R;

/** J36: watch, share and delete a created video. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void playsSharesAndDeletesTheSavedVideo() throws Exception {
        // Installing first makes the insert below land in TestMediaStore, whose row id names the
        // backing file.
        TestMediaStore mediaStore = TestMediaStore.install();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "party.mp4");
        Uri video = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        File file = mediaStore.file(video);
        // ffmpeg writes one second of a 64x64 test pattern at 10 fps (10 frames) straight into
        // that file, so the player gets a decodable MP4; a nonzero exit code fails the test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10",
                "-t", "1", "-f", "mp4", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());

        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("vpath", video.toString())).setup().get();
        // Runs queued main-looper work so the player is attached and set up before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.player, activity.playerView.getPlayer());
        assertEquals(video, activity.player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(activity.player.getPlayWhenReady());

        activity.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser that wraps the ACTION_SEND intent, so the send intent
        // is read from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btnDelete).performClick();
        // Confirming in the dialog deletes through the provider, which removes both the row and
        // its file.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(mediaStore.rows.isEmpty());
        assertFalse(file.exists());
        assertEquals("Video Deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // J38: the rate dialog waits for its days and launches, then shows once
    @Test
    public void rateDialogShowsOnceWhenItsTimeHasCome() {
        RateDialogConfig.setLaunchCount(5);
        RateDialogConfig.saveRateDay(20000101L);
        for (int i = 0; i < 2; i++) {
            Robolectric.buildActivity(PlayVideoActivity.class,
                    new Intent().putExtra("vpath", "content://media/external/video/media/1")).setup();
            // Advancing 1.5 s of looper time lets a delayed dialog show; the count is still 1 on
            // the second pass, so the second launch adds none.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void missingVideoGoesHome() {
        // The system stops at onCreate for an activity that finishes there.
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, new Intent()).create().get();
        // With no "vpath" extra the activity shows this toast, opens home and finishes from
        // onCreate.
        assertEquals("Try Again to select video!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
