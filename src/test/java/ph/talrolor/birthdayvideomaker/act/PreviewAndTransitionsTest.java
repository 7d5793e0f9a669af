/*
 * Exercises the slideshow editor against the shared EffectManager singleton and the static picks
 * in AdMediaHelper. Setup writes three coloured JPEGs, lists them as picked images and opens the
 * activity, which builds one EffectItem per slide. The tests then inspect the preview strip, the
 * timer labels, play and pause, how the thumbnail strip ends with the movie, applying a single
 * transition or a mix from the theme list, and unlocking a premium transition through a rewarded
 * ad. Because the singleton and AdMediaHelper are static, setup resets them and teardown stops
 * playback and releases the singleton, so each test starts from the same state.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdMediaHelper;
import app.effects.AbstractTransition;
import engine.EffectItem;
import engine.EffectManager;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.model.Transition;

/**
 * J9 preview, J10 choosing a transition, J11 unlocking a premium one: BirthdayActivity opened with
 * three picked slides, as the previous screen leaves them in AdMediaHelper.pickedImages.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndTransitionsTest {
    private BirthdayActivity activity;
    /**
     * The singleton's per-slide items, read by the tests for start times, transition lengths and
     * transitions.
     */
    private final List<EffectItem> items = EffectManager.SingletonHolder.INSTANCE.items;

    @Before
    public void openEditorWithThreeSlides() throws IOException {
        // Static state outlives a single test, so every field the editor reads is reset before it
        // opens.
        EffectManager.SingletonHolder.INSTANCE.release();
        AdMediaHelper.pickedImages.clear();
        AdMediaHelper.allTransitions = null;
        AdMediaHelper.selectedTransitionRow = 0;
        AdMediaHelper.secondsPerSlide = 2;
        AdMediaHelper.musicSource = null;
        AdMediaHelper.musicTitle = null;
        AdMediaHelper.musicStartMs = 1500;
        // Three solid 120x90 JPEGs in red, green and blue; the ids passed to Image run from 1 to
        // 3.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slide" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AdMediaHelper.pickedImages.add(new Image(i + 1, file.getName(), file.getPath()));
        }
        // Any music source reports 60 s of length and no preparation delay, so the media player
        // can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        idle();
    }

    @After
    public void leave() {
        activity.stopPlayback();
        EffectManager.SingletonHolder.INSTANCE.release();
        // Ads go back to not filling, so the next test sees the unfilled case first.
        MobileAds.setTestFill(false);
    }

    @Test
    public void previewShowsStripAndLabelsAndPlaysAndPauses() throws InterruptedException {
        assertTrue(activity.previewView.isShown());
        assertSame(activity.previewView, EffectManager.SingletonHolder.INSTANCE.previewView);
        assertEquals(3, items.size());
        // At 2 s a slide the starts are 0, 2000 and 4000 ms, and the total is 3 x 2000 = 6000 ms.
        assertEquals(4000L, items.get(2).start);
        assertEquals(6000L, EffectManager.SingletonHolder.INSTANCE.getDuration());
        assertTrue(activity.thumbnailList.isShown());
        assertEquals(3, activity.thumbnailList.imageGroups.size());

        activity.findViewById(R.id.lbtnTimer).performClick();
        assertTrue(activity.slideDurationText.isShown());
        assertEquals("Speed : 2 Sec/ Pic", activity.slideDurationText.getText().toString());
        assertEquals("Movie Length : 6 Sec.", activity.movieLengthText.getText().toString());

        activity.playButton.performClick();
        idle();
        assertTrue(activity.playStarted);
        assertTrue(EffectManager.SingletonHolder.INSTANCE.playing);
        assertTrue(activity.mediaPlayer.isPlaying());
        // Music plays from musicStartMs, which setup set to 1500.
        assertTrue(activity.mediaPlayer.getCurrentPosition() >= 1500);
        // Real time has to pass for the timer that moves the strip; idling the looper alone does
        // not advance it.
        Thread.sleep(350);
        idle();
        assertTrue(activity.thumbnailPosition > 0);
        assertTrue(activity.thumbnailList.scrollOffset > 0);

        activity.playButton.performClick();
        idle();
        assertFalse(activity.playStarted);
        assertFalse(EffectManager.SingletonHolder.INSTANCE.playing);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
    }

    @Test
    public void stripEndsWhenTheMovieDoes() {
        // 1, 4 and 10 s a slide: the timer's 3, 2 and 1 steps a tick
        for (int seconds : new int[]{1, 4, 10}) {
            // Setting the bar and then calling the stop-tracking callback applies the new seconds
            // per slide, as the end of a drag would.
            activity.durationSeekBar.setProgress(seconds);
            activity.onStopTrackingTouch(activity.durationSeekBar);
            // Transitions last 800 ms at 1 s a slide and 1300 ms at the longer settings.
            assertEquals(seconds <= 1 ? 800L : 1300L, items.get(0).transitionDuration);
            activity.playStarted = true;
            // Ticks are run by hand, each one standing for 100 ms of movie, and the 1000-tick cap
            // ends the loop if the strip never finishes. At 4 s a slide the movie is 12000 ms, so
            // 120 ticks are expected.
            TimerSyncTask tick = new TimerSyncTask(activity);
            long ticks = 0;
            for (; !activity.thumbnailList.scrollFinished && ticks < 1000; ticks++) tick.run();
            // ticks come at 0, 100, 200 ms ...; the one after the strip's end stops playback
            assertEquals(EffectManager.SingletonHolder.INSTANCE.getDuration(), ticks * 100);
        }
    }

    @Test
    public void themeListAppliesAFreeTransitionOrAMix() throws IOException {
        activity.findViewById(R.id.lbtnTheme).performClick();
        assertTrue(activity.themeRecycler.isShown());
        // One Mix row is followed by 76 transitions, E1 to E76; opening the last thumbnail asset
        // checks that it exists.
        assertEquals(77, activity.themeRecycler.getAdapter().getItemCount());
        assertEquals("Mix", rowName(0));
        assertEquals("E1", rowName(1));
        activity.getAssets().open("TransitionThumbs/E76.gif").close();

        // Row 3 is entry 2 (mId 2), a free one: every slide gets it, and the preview plays again.
        tapRow(3);
        for (EffectItem item : items) {
            assertEquals(2, item.transition.mType);
            assertEquals(1300L, item.transitionDuration);
        }
        assertTrue(activity.playStarted);
        assertTrue(EffectManager.SingletonHolder.INSTANCE.playing);

        // Row 0 is Mix: each slide gets the transition at its own index in mixTransitionIndices.
        tapRow(0);
        for (int i = 0; i < items.size(); i++) {
            Transition chosen = (Transition) AdMediaHelper.allTransitions.get(AdMediaHelper.mixTransitionIndices.get(i));
            // Several ids share one transition class (with other arguments): compare what the id makes.
            assertEquals(BirthdayActivity.createTransition(chosen.mId).mType, items.get(i).transition.mType);
        }
        assertTrue(activity.playStarted);
    }

    @Test
    public void premiumTransitionUnlocksOnlyThroughTheRewardedAd() {
        activity.findViewById(R.id.lbtnTheme).performClick();
        List<AbstractTransition> before = transitions();
        // Row n holds entry n - 1, so row 21 shows entry 20, the premium one checked here.
        Transition locked = (Transition) AdMediaHelper.allTransitions.get(20);
        assertEquals(1, locked.getIsPremium());

        tapRow(21);
        assertTrue(activity.unlockDialog.isShowing());
        // A locked row only opens the unlock dialog; no slide's transition changes.
        assertEquals(before, transitions());

        // No ad has filled: Watch does nothing.
        View watch = activity.unlockDialog.findViewById(R.id.btnTWatch);
        watch.performClick();
        idle();
        assertTrue(activity.unlockDialog.isShowing());
        assertEquals(1, locked.getIsPremium());
        assertEquals(before, transitions());

        MobileAds.setTestFill(true);
        // With test fill on, loading the rewarded ad succeeds, so Watch now has an ad to show.
        activity.loadUnlockRewardedAd();
        idle();
        assertNotNull(activity.unlockRewardedAd);
        watch.performClick();
        idle();
        assertFalse(activity.unlockDialog.isShowing());
        assertEquals(0, locked.getIsPremium());
        // Unlocking clears the premium flag of that one entry only; the next entry stays locked.
        assertEquals(1, ((Transition) AdMediaHelper.allTransitions.get(21)).getIsPremium());
        for (EffectItem item : items) {
            assertEquals(20, item.transition.mType);
        }
        assertTrue(activity.playStarted);

        // Unlocked for this session: the row now applies at once.
        activity.stopPlayback();
        tapRow(21);
        assertFalse(activity.unlockDialog.isShowing());
        assertTrue(activity.playStarted);
    }

    private List<AbstractTransition> transitions() {
        List<AbstractTransition> list = new ArrayList<>();
        for (EffectItem item : items) {
            list.add(item.transition);
        }
        return list;
    }

    /**
     * scrollToPosition followed by a fixed 480x200 measure and layout binds a holder for that row,
     * which findViewHolderForAdapterPosition can then return.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.themeRecycler;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String rowName(int position) {
        return ((TextView) row(position).itemView.findViewById(R.id.setname)).getText().toString();
    }

    /**
     * Clicks laymain1 in the row and then runs the posted main-looper work, so the click's effects
     * are visible.
     */
    private void tapRow(int position) {
        row(position).itemView.findViewById(R.id.laymain1).performClick();
        idle();
    }

    /**
     * Runs every task queued on the main looper up to the current paused clock time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
