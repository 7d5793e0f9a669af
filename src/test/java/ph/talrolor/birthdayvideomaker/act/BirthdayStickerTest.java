/*
 * Drives BirthdayActivity under Robolectric to check four things: text and image stickers reach
 * its StickerView, touches on a sticker's body and corner icons move, flip, scale and delete it,
 * and picking a frame draws and saves an overlay while the first entry removes it. Every test
 * starts from the same setup. It clears the shared EffectManager and the static picked-image list
 * before writing two small slides, so no test sees another's images. Most steps click a view and
 * then idle the main looper, so that work queued by the click has run before the asserts read the
 * result.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;

import engine.EffectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import app.sticker.DrawableSticker;
import app.sticker.Sticker;
import app.sticker.TextSticker;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.sitcker.StickerView;

/** J16 to J19: text, image stickers, sticker gestures and frames over the slideshow. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayStickerTest {
    /**
     * Built fresh by the setup for every test; the image-sticker test replaces it with a second
     * instance of the editor.
     */
    private BirthdayActivity activity;

    @Before
    public void openEditorWithSlides() throws Exception {
        // The effect singleton and pickedImages are both static and outlive each activity, so they
        // are reset first or a slide list from an earlier test would leak into this one.
        EffectManager.SingletonHolder.INSTANCE.release();
        AdMediaHelper.pickedImages.clear();
        // Two slides of 64 by 48 pixels, the first solid red and the second solid blue, saved as
        // JPEG in the cache dir; their Image entries carry ids 0 and 1, the file name and the full
        // path, and must exist before the activity is built below.
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slide" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AdMediaHelper.pickedImages.add(new Image(i, file.getName(), file.getPath()));
        }
        // setup() runs create, start and resume; the idle that follows runs whatever those steps
        // queued, so the editor is ready before any click.
        activity = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textStickerFromPickerIsAdded() {
        activity.findViewById(R.id.lbtnText).performClick();
        // The text button must start the picker for a result with request code 12; the same Intent
        // is handed back later along with the result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        // The picker is built from the Intent the editor sent, so it sees the same extras it would
        // get on a device.
        TextStickerPickerActivity picker = Robolectric.buildActivity(TextStickerPickerActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the text field still empty, Next must leave the picker open.
        picker.findViewById(R.id.btnNext).performClick();
        assertFalse(picker.isFinishing());

        ((EditText) picker.findViewById(R.id.edttext)).setText("Happy");
        // First colour dialog: a swatch found through the hex string in its content description is
        // clicked, then the dialog is cancelled, so the picker's colour must stay at its starting
        // white.
        picker.findViewById(R.id.btncolor).performClick();
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> black = new ArrayList<>();
        cancelled.getWindow().getDecorView().findViewsWithText(black, "#FF000000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        black.get(0).performClick();
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Color.WHITE, picker.selectedColor);   // cancel keeps the old colour
        picker.findViewById(R.id.btncolor).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Second colour dialog: the hex field is found by its current text, the starting white,
        // and overwritten; confirming must make the sticker red, as checked at the end.
        ArrayList<View> hex = new ArrayList<>();
        colours.getWindow().getDecorView().findViewsWithText(hex, "#FFFFFFFF", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) hex.get(0)).setText("#FFFF0000");
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog hands its buttons' clicks over through the looper
        // The font list must hold 26 entries; tapping the row at position 1 picks the font whose
        // asset path returns in the "font" extra.
        RecyclerView fonts = picker.findViewById(R.id.fontRecyclerview);
        assertEquals(26, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.laymain).performClick();
        picker.findViewById(R.id.btnNext).performClick();
        assertTrue(picker.isFinishing());
        // Only once Next finishes the picker does its result Intent carry the chosen font.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Font/font1.ttf", result.getStringExtra("font"));

        // The two activities are built separately, so the test hands the picker's result code and
        // Intent to the editor itself, then idles so the editor can add the sticker.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one TextSticker must result, holding the typed text, the colour confirmed in the
        // second dialog and a loaded typeface.
        assertEquals(1, activity.stickerView.getStickerCount());
        TextSticker sticker = (TextSticker) activity.stickerView.stickers.get(0);
        assertEquals("Happy", sticker.text);
        assertEquals(Color.RED, sticker.textPaint.getColor());
        assertNotNull(sticker.textPaint.getTypeface());
    }

    @Test
    public void imageStickerFromPanelIsAdded() {
        // Opened again (as from the image editor): the panel still lists each db/st sticker once.
        activity = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        // stickerPopup is static and read from the class. Back must hide it without finishing the
        // editor, and a second tap opens the panel again.
        activity.findViewById(R.id.lbtnSticker).performClick();
        idle(300);
        assertTrue(BirthdayActivity.stickerPopup.isVisible());
        activity.onBackPressed();
        idle(300);
        assertFalse(BirthdayActivity.stickerPopup.isVisible());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.lbtnSticker).performClick();
        idle(300);
        RecyclerView stickers = activity.findViewById(R.id.sticker_horizontal_recycler_view);
        // Three entries, each listed once even though a second editor was opened; tapping the
        // third must close the panel and add one DrawableSticker.
        assertEquals(3, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sticker_img).performClick();
        idle(300);
        assertFalse(BirthdayActivity.stickerPopup.isVisible());
        assertEquals(1, activity.stickerView.getStickerCount());
        assertTrue(activity.stickerView.stickers.get(0) instanceof DrawableSticker);
    }

    @Test
    public void cornerIconsMoveFlipScaleAndDelete() {
        // The first panel entry supplies the DrawableSticker that every gesture below aims at.
        activity.findViewById(R.id.lbtnSticker).performClick();
        idle(300);
        RecyclerView stickers = activity.findViewById(R.id.sticker_horizontal_recycler_view);
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_img).performClick();
        idle(300);
        StickerView view = activity.stickerView;
        Sticker sticker = view.stickers.get(0);
        // The eight values are read as x,y pairs: [0,1] top-left, [2,3] top-right, [6,7]
        // bottom-right, the corners where the delete, flip and scale icons are touched. Cloning
        // keeps this snapshot fixed while the sticker changes.
        float[] c = view.mappedCorners(sticker).clone();

        // A drag from the middle moves the sticker by as much.
        float midX = (c[0] + c[6]) / 2f, midY = (c[1] + c[7]) / 2f;
        // The midpoint of the top-left to bottom-right diagonal puts the touch on the sticker's
        // body rather than on a corner icon.
        touch(view, MotionEvent.ACTION_DOWN, midX, midY);
        touch(view, MotionEvent.ACTION_MOVE, midX + 30, midY + 20);
        touch(view, MotionEvent.ACTION_UP, midX + 30, midY + 20);
        float[] moved = view.mappedCorners(sticker).clone();
        // Each corner must shift by the drag, 30 right and 20 down, within half a pixel.
        assertEquals(c[0] + 30, moved[0], 0.5f);
        assertEquals(c[1] + 20, moved[1], 0.5f);

        // The top-right icon flips it.
        touch(view, MotionEvent.ACTION_DOWN, moved[2], moved[3]);
        touch(view, MotionEvent.ACTION_UP, moved[2], moved[3]);
        // A flip shows both as the flag and as a negative horizontal scale in the sticker's
        // matrix.
        assertTrue(sticker.flipped);
        float[] values = new float[9];
        sticker.matrix.getValues(values);
        assertTrue(values[Matrix.MSCALE_X] < 0);

        // Dragging the bottom-right icon twice as far from the centre doubles the size.
        float width = StickerView.distance(moved[0], moved[1], moved[2], moved[3]);
        float cx = (moved[0] + moved[6]) / 2f, cy = (moved[1] + moved[7]) / 2f;
        touch(view, MotionEvent.ACTION_DOWN, moved[6], moved[7]);
        touch(view, MotionEvent.ACTION_MOVE, cx + 2 * (moved[6] - cx), cy + 2 * (moved[7] - cy));
        touch(view, MotionEvent.ACTION_UP, cx + 2 * (moved[6] - cx), cy + 2 * (moved[7] - cy));
        float[] scaled = view.mappedCorners(sticker).clone();
        assertEquals(2 * width, StickerView.distance(scaled[0], scaled[1], scaled[2], scaled[3]), 1f);

        // The top-left icon deletes it.
        touch(view, MotionEvent.ACTION_DOWN, scaled[0], scaled[1]);
        touch(view, MotionEvent.ACTION_UP, scaled[0], scaled[1]);
        assertEquals(0, view.getStickerCount());
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which the colour and alpha checks on the
     * saved PNG need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameIsShownAndSavedAndNoneRemovesIt() throws Exception {
        // The overlay PNG is expected in the shared temp media dir; deleting it first means the
        // decode below reads only what this test's pick wrote.
        File saved = new File(StorageUtils.tempMediaDir, "frames.png");
        saved.delete();
        activity.findViewById(R.id.lbtnFrame).performClick();
        RecyclerView frames = activity.findViewById(R.id.rcFrame);
        // One idle does not fill the frame list, so the loop alternates advancing the looper with
        // real sleeps, for at most 250 rounds, until row 1 has a view holder.
        for (int i = 0; i < 250 && (frames.getAdapter() == null || frames.findViewHolderForAdapterPosition(1) == null); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // Three rows; row 1 is picked now and row 0 is the entry that removes the frame at the
        // end.
        assertEquals(3, frames.getAdapter().getItemCount());
        frames.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImageView frame = activity.findViewById(R.id.imgFrame);
        // The same bounded wait, this time until the picked frame has been drawn into imgFrame.
        for (int i = 0; i < 250 && frame.getDrawable() == null; i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertNotNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
        // The saved PNG must be as wide as the screen, hold the asserted colour near its top-left
        // corner and be fully transparent at its centre; the frame panel must be hidden after the
        // pick.
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(AdMediaHelper.getScreenWidth(activity), png.getWidth());
        assertEquals(0xFF8E24AA, png.getPixel(2, 2));
        assertEquals(0, Color.alpha(png.getPixel(png.getWidth() / 2, png.getHeight() / 2)));
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout).getVisibility());

        // Reopening the panel and picking row 0 must leave imgFrame with a drawable that has no
        // bitmap and reset the shared frameOverlayApplied flag.
        activity.findViewById(R.id.lbtnFrame).performClick();
        idle(100);
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
        assertFalse(AdMediaHelper.frameOverlayApplied);
    }

    /**
     * idleFor moves the looper's clock forward, so work posted with a delay up to that many
     * milliseconds also runs, which plain idle() would leave queued.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A single-pointer event in view coordinates with down time 0 and meta state 0, sent through
     * dispatchTouchEvent so StickerView handles it like a real touch; it is recycled once
     * dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
