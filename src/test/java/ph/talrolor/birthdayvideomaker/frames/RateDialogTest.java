/*
 * Checks the rating dialog that the preview screen opens 1.5 s after it starts. previewAndWait
 * writes a small JPEG, opens the preview, advances the main looper clock and returns the newest
 * alert dialog. rate then presses the rating bar and taps the rate button. A high rating opens the
 * store listing and stores a flag, so later previews show no dialog; a low rating leads to a
 * feedback dialog that sends a mail intent.
 */
package ph.talrolor.birthdayvideomaker.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.tap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RateDialogTest {
    // The preview of a saved image asks for a rating after 1.5 s
    private static AlertDialog previewAndWait() throws Exception {
        // Unlike the preview test, outputPath here is a plain file path, so this writes a real
        // file in the app's files directory.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AdMediaHelper.outputPath = image.getPath();
        Robolectric.buildActivity(PreviewActivity.class).setup();
        // idleFor moves the looper clock forward by 1.5 s, which runs the delayed task that shows
        // the dialog without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses DPAD_RIGHT once for each requested star, then taps the rate button.
     */
    private static void rate(AlertDialog dialog, int stars) {
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        for (int i = 0; i < stars; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        tap(dialog.findViewById(R.id.btnRate));
    }

    // J38: two stars or more open the store listing, and the app never asks again
    @Test
    public void goodRatingOpensTheStoreOnce() throws Exception {
        AlertDialog dialog = previewAndWait();
        rate(dialog, 2);
        // The store is opened from the application context, so the started intent is read from the
        // application shadow, not from an activity.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=ph.talrolor.birthdayvideomaker", store.getDataString());
        assertFalse(dialog.isShowing());
        // The flag "PREFERENCE_RATE_DONE" in "stolen_preferences" records that the rating is done;
        // later previews read it and skip the dialog.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("stolen_preferences", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCE_RATE_DONE", false));
        // A second preview shows no new dialog, so the latest alert dialog is still the one from
        // the first preview.
        assertEquals(dialog, previewAndWait());
    }

    // J38: a low rating offers a feedback mail to the developer
    @Test
    public void lowRatingOffersFeedbackMail() throws Exception {
        rate(previewAndWait(), 1);
        // A one-star rating replaces the rating dialog with a feedback dialog, now the latest
        // alert dialog.
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        feedback.findViewById(R.id.btnFeedbackSend).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes out as a SENDTO intent inside a chooser; its mailto data carries a
        // percent-encoded address and subject.
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:support%40mail.example?subject=Feedback%20from%20(Birthday%20Video%20Maker)"));
    }
}
