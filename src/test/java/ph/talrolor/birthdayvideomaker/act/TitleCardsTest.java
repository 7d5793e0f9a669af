/*
 * Drives the title-card screen through its start-card and end-card flows and checks what reaches
 * the slide list and the temp media folder. Each test seeds two slides in setUp, opens the
 * activity with open(), and then answers or dismisses the dialog that appears at launch.
 * startPixel and title read results that only appear after background loading or inside AppCompat
 * dialogs. The tests share static state on AdMediaHelper and TitleActivity, so setUp must reset
 * every field they read before any activity is built.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.clickRow;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.idle;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.names;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.slides;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import entity.TextEntity;
import layer.TextLayer;
import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.TestMediaStore;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TitleCardsTest {

    @Before
    public void setUp() throws Exception {
        // These static lists, flags and indexes outlive a single activity, and every assertion on
        // slide names or template index assumes they start empty or zero.
        AdMediaHelper.pickedImages.clear();
        AdMediaHelper.selectedImages.clear();
        AdMediaHelper.titleSlides.clear();
        AdMediaHelper.titleSlidesAdded = false;
        AdMediaHelper.titleTemplateIndex = 0;
        AdMediaHelper.selectedThumbRow = 0;
        // With the caller set to DragActivity, finishing the screen is expected to start
        // BirthdayActivity; the second pass in the first test switches it to check the other entry
        // path.
        AdMediaHelper.callerScreen = "DragActivity";
        TitleActivity.isStartMode = true;
        // The inline executor runs AsyncTask background work on the calling thread, so saving and
        // loading finish before the next assertion instead of racing it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        slides("slide_00001.jpg", "slide_00002.jpg");
    }

    /**
     * Builds the activity through its full create/start/resume setup and then drains pending work,
     * so the launch dialog is already showing when a test looks for it.
     */
    static TitleActivity open() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Polls up to 500 times, sleeping 20 ms each time (about 10 s), until the start image holds a
     * bitmap and the second template (index 1) is selected. It then returns the ARGB value at (5,
     * 5). On timeout it returns 0, which can never equal an opaque expected colour, so a slow load
     * fails the assertion instead of hanging.
     */
    static int startPixel() throws Exception {
        for (int i = 0; i < 500; i++) {
            if (TitleActivity.startImageView.getDrawable() instanceof BitmapDrawable
                    && AdMediaHelper.titleTemplateIndex == 1) {
                return ((BitmapDrawable) TitleActivity.startImageView.getDrawable()).getBitmap().getPixel(5, 5);
            }
            // The template decode runs off the main thread, so the loop sleeps for real time and
            // then drains the looper to deliver the result.
            Thread.sleep(20);
            idle();
        }
        return 0;
    }

    @Test
    public void j7_titleCardsBecomeTheFirstAndLastSlides() throws Exception {
        TitleActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yesiwant).performClick();
        assertFalse(dialog.isShowing());
        // Only the yes button produces this toast; the skip path in the next test leaves the
        // screen at once.
        assertEquals("Customize Your Video Title!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.addTitle).performClick();
        clickRow(activity.titleRecyclerView, 1, R.id.flGridRowCell);   // db/starttitle/title2.png
        // A pixel near the corner identifies which template was drawn, so this checks that tapping
        // row 1 loaded that template and not the default one.
        assertEquals(0xFFB3E5FC, startPixel());

        activity.findViewById(R.id.addSt).performClick();
        clickRow(activity.stickerRecyclerView, 0, R.id.sticker_img);
        assertEquals(1, TitleActivity.startMotionView.entities.size());

        activity.findViewById(R.id.end).performClick();
        assertEquals("END TITLE", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.endFrame.getVisibility());
        activity.findViewById(R.id.addText).performClick();
        ((EditText) activity.textPopup.getContentView().findViewById(R.id.txt_edittext)).setText("");
        activity.textPopup.getContentView().findViewById(R.id.btnaddtxtsticker).performClick();
        TextEntity text = (TextEntity) TitleActivity.endMotionView.entities.get(0);
        assertEquals("Double Tap To Edit!", ((TextLayer) text.layer).text);
        // Switching back to the start card before Done checks that both cards are rendered,
        // whichever one is on screen.
        activity.findViewById(R.id.start).performClick();

        shadowOf(activity).clickMenuItem(R.id.menu_done);
        idle();
        // The start card is placed before the two seeded slides and the end card after them, so
        // the list has 2 + 2 = 4 names.
        assertEquals("slide_title_start.jpg slide_00001.jpg slide_00002.jpg slide_title_end.jpg", names());
        for (String name : new String[]{"slide_title_start.jpg", "slide_title_end.jpg"}) {
            Bitmap card = BitmapFactory.decodeFile(new File(StorageUtils.tempMediaDir, name).getPath());
            // Each card is a square whose side equals the screen width, e.g. 720 px for the 360dp
            // xhdpi qualifier, whatever the on-screen frame size.
            assertEquals(AdMediaHelper.getScreenWidth(activity), card.getWidth());
            assertEquals(card.getWidth(), card.getHeight());
        }
        assertEquals(BirthdayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Running Done again against the same four-slide list must still give four names and not
        // six, so the existing covers are replaced, not added a second time.
        AdMediaHelper.callerScreen = "MainActivity";   // a second pass replaces the old covers
        TitleActivity again = open();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(again).clickMenuItem(R.id.menu_done);
        idle();
        assertEquals("slide_title_start.jpg slide_00001.jpg slide_00002.jpg slide_title_end.jpg", names());
    }

    @Test
    public void j8_skippingTitlesAddsNoCovers() {
        TitleActivity activity = open();
        // Skipping goes straight on to BirthdayActivity and writes no cover file, so the list
        // keeps only the seeded slides.
        ShadowDialog.getLatestDialog().findViewById(R.id.noskip).performClick();
        assertEquals(BirthdayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("slide_00001.jpg slide_00002.jpg", names());
        assertFalse(new File(StorageUtils.tempMediaDir, "slide_title_start.jpg").exists());
    }

    /**
     * AlertDialog keeps its title in an AppCompat-internal TextView, so it is looked up by that
     * library's id.
     */
    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void j7_textPanelResizesAndRestylesTheSelectedText() {
        TitleActivity activity = open();
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.addText).performClick();
        ((EditText) activity.textPopup.getContentView().findViewById(R.id.txt_edittext)).setText("Happy Birthday");
        activity.textPopup.getContentView().findViewById(R.id.btnaddtxtsticker).performClick();
        assertEquals(View.VISIBLE, activity.startEditPanel.getVisibility());
        TextLayer layer = (TextLayer) activity.getSelectedTextEntity().layer;
        assertEquals("Happy Birthday", layer.text);
        // Two increases followed by one decrease is a net single step, which lands on 0.083; the
        // frame test reaches the same value with one increase.
        tap(activity.findViewById(R.id.text_entity_font_size_increase));
        tap(activity.findViewById(R.id.text_entity_font_size_increase));
        tap(activity.findViewById(R.id.text_entity_font_size_decrease));
        assertEquals(0.083f, layer.font.size, 0.0001f);

        tap(activity.findViewById(R.id.text_entity_font_change));
        idle();
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select Font", title(fonts));
        // Clicking list position 1 must copy that font manager entry into the selected layer's
        // typeface.
        fonts.getListView().performItemClick(null, 1, 1);
        assertEquals(activity.fontManager.fontNames.get(1), layer.font.typeface);

        tap(activity.findViewById(R.id.text_entity_color_change));
        idle();
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select Color", title(colors));
        ArrayList<View> red = new ArrayList<>();
        // Colour swatches carry their hex code as content description, so the red swatch is found
        // by that text, not by its position in the grid.
        colors.getWindow().getDecorView().findViewsWithText(red, "#FFFF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        red.get(0).performClick();
        // Picking a swatch alone does not change the text; the colour is applied only when the
        // positive button confirms it.
        colors.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, layer.font.color);
    }

    @Test
    public void j7_pickedPhotoGoesBehindTheCard() throws Exception {
        // The test media store has to be in place before the photo is added, so the picker result
        // can resolve cake.jpg to a green image.
        TestMediaStore.install();
        SlideshowPhotosTest.addPhoto("cake.jpg", Color.GREEN);
        TitleActivity activity = open();
        ShadowDialog.getLatestDialog().dismiss();
        // The first template loads in the background, so this polls until the start image has a
        // drawable; otherwise the picked photo could be overwritten when the late template
        // arrives.
        for (int i = 0; i < 500 && TitleActivity.startImageView.getDrawable() == null; i++) {
            Thread.sleep(20);   // the first template loads first
            idle();
        }
        activity.findViewById(R.id.addCameraImg).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(553, toPicker.requestCode);
        ImagePickerConfig config = toPicker.intent.getParcelableExtra(ImagePickerActivity.EXTRA_CONFIG);
        // Only one photo may be chosen, and the picker may offer the camera, because the photo
        // fills a single card.
        assertEquals(1, config.limit);
        assertTrue(config.showCamera);

        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(1, "cake.jpg", null));
        shadowOf(activity).receiveResult(toPicker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ImagePickerActivity.EXTRA_SELECTED_IMAGES, picked));
        Bitmap shown = ((BitmapDrawable) TitleActivity.startImageView.getDrawable()).getBitmap();
        // The photo is scaled to a screen-width square, so its size differs from the smaller
        // template that was loaded first.
        assertEquals(Application.screenWidth, shown.getWidth());
        assertEquals(Application.screenWidth, shown.getHeight());   // not the 360 px template

        // A photo from the camera-only picker, opened once the camera is allowed, goes there too.
        activity.onRequestPermissionsResult(5458, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // Granting the camera permission (result 0 is PERMISSION_GRANTED) launches a second picker
        // whose request code matches the permission request.
        ShadowActivity.IntentForResult toCamera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5458, toCamera.requestCode);
        shadowOf(activity).receiveResult(toCamera.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ImagePickerActivity.EXTRA_SELECTED_IMAGES, picked));
        // assertNotSame compares object identity, so this shows the second result decoded a fresh
        // bitmap and did not leave the first one in place.
        assertNotSame(shown, ((BitmapDrawable) TitleActivity.startImageView.getDrawable()).getBitmap());
    }
}
