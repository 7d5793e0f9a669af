/*
 * Robolectric tests drive ImageEditActivity through what a user does, with native graphics, so
 * real bitmaps are decoded, drawn and compared pixel by pixel. A generated two-colour PNG reaches
 * the editor in one of two ways: through AdMediaHelper.chosenPhotoUri, served by the shadow
 * content resolver, or as the edited slide in AdMediaHelper.pickedImages. The activity is then
 * built, and each test waits until originalBitmap is loaded. Helpers tap views through the window,
 * swipe the tool strip, stroke the drawing view and answer the colour picker. Done is then
 * pressed, and the result is read back from the registered MediaStore stream, the returned file
 * Uri or the temp folders. Static state in AdMediaHelper and ImageEditActivity carries over
 * between steps and between tests, so each test sets the fields it depends on.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import layer.TextLayer;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.frames.PreviewActivity;
import ph.talrolor.birthdayvideomaker.imageedit.cropview.CropImageActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/**
 * NATIVE graphics mode makes createBitmap, setPixel, getPixel and compress work on real pixels.
 * The qualifiers fix the screen at 360x640dp xhdpi, which is 720x1280 pixels, so layout sizes are
 * the same on every run. The DecodingMedia shadow is installed for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ImageEditActivityTest.DecodingMedia.class)
public class ImageEditActivityTest {
    /** Robolectric's own MediaStore.Images.Media.getBitmap gives a blank 100x100 bitmap: decode the real bytes. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Opens the Uri through the given resolver, which reaches the supplier registered in
         * pick(), and decodes those bytes. This way the 200x200 red and blue content is what the
         * editor loads. The stream is closed even when decoding throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Tests compare saved pixels to this value exactly, which only works because the photo and the
     * saves go through lossless PNG.
     */
    static final int RED = Color.rgb(200, 30, 30);

    /** A 200x200 photo, red on the left half and blue on the right, as a PNG file. */
    static File makePhoto(String name) throws Exception {
        // eraseColor fills the whole bitmap with RED first, then the loops repaint columns 100 to
        // 199 of every row blue, leaving columns 0 to 99 red.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // Files go in the test application's cache directory, and calling this again with the same
        // name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs up to 300 rounds. Each round advances the paused main looper by 20ms and also sleeps
     * 20ms of real time, so about 6 seconds of each can pass. Both are needed because the editor's
     * work is split between background threads and posts to the main looper. The final assert
     * fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Home's and the frame screen's way in: the picked image's MediaStore Uri in AdMediaHelper.chosenPhotoUri. */
    static ImageEditActivity openFromHome() throws Exception {
        pick();
        return open(new Intent().putExtra("isImageEdit", true));
    }

    static void pick() throws Exception {
        File photo = makePhoto("picked.png");
        // The Uri comes from the Image model for id 7. The supplier opens a fresh FileInputStream
        // on each call, so the editor can read the Uri more than once. The IOException is wrapped
        // because the supplier lambda cannot throw a checked exception.
        Uri picked = new Image(7, "picked.png", photo.getPath()).getUri();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(photo);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        // The editor reads this static field when it opens. Each call overwrites it, and later
        // opens in the same test, such as a frame edit, still see it.
        AdMediaHelper.chosenPhotoUri = picked;
    }

    static ImageEditActivity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume. The bitmap loads asynchronously, so the helper
        // waits for originalBitmap before returning the activity.
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class,
                intent.setClass(app, ImageEditActivity.class)).setup().get();
        waitFor(() -> activity.originalBitmap != null);
        return activity;
    }

    /** Done in image-edit mode: the PNG that went to the MediaStore entry it inserted. */
    static Bitmap saveFromHome(ImageEditActivity activity) throws Exception {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The test expects the editor's insert to return row id 1 under EXTERNAL_CONTENT_URI.
        // Registering an output stream for that Uri captures the PNG bytes in memory instead of on
        // disk.
        Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        resolver.registerOutputStream(entry, saved);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_done));
        waitFor(activity::isFinishing);
        assertEquals(entry.toString(), AdMediaHelper.outputPath);
        assertEquals(PreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        byte[] bytes = saved.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void homeEditSavesThePhotoAndOpensPreview() throws Exception {
        ImageEditActivity activity = openFromHome();
        // The saved image must be a square as wide as finalImagesLayout, with the photo filling
        // it. For a side of 720, the pixel at (180,360) must be RED and the pixel at (540,360)
        // must be blue.
        int side = activity.finalImagesLayout.getWidth();
        Bitmap saved = saveFromHome(activity);
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
        assertEquals(RED, saved.getPixel(side / 4, side / 2));
        assertEquals(Color.BLUE, saved.getPixel(side * 3 / 4, side / 2));
    }

    /**
     * Done from a test that runs AsyncTasks inline: the save runs on a worker thread, as on a device,
     * since it waits for the UI thread to capture the layout.
     */
    public static void doneOnAWorkerThread(ImageEditActivity editor) throws Exception {
        // The AsyncTask executor is switched to the real thread pool, so the save's background
        // step can block while waitFor keeps idling the main looper that does the capture.
        // Afterwards the inline executor is put back for the calling test.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_done));
        waitFor(editor::isFinishing);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** The frame screen's Done result: RESULT_OK and the saved PNG in AdMediaHelper.chosenPhotoUri. */
    static Bitmap saveForFrame(ImageEditActivity activity) throws Exception {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_done));
        waitFor(activity::isFinishing);
        // In frame mode the editor returns RESULT_OK and replaces chosenPhotoUri with a file Uri.
        // Its path is then decoded directly.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("file", AdMediaHelper.chosenPhotoUri.getScheme());
        return BitmapFactory.decodeFile(AdMediaHelper.chosenPhotoUri.getPath());
    }

    static Bitmap shown(ImageEditActivity activity) {
        // The cast expects the preview to hold a BitmapDrawable. The result is the bitmap
        // currently shown, which includes live colour adjustments before any save.
        return ((BitmapDrawable) activity.quickStartImage.getDrawable()).getBitmap();
    }

    static View row(RecyclerView recycler, int position) throws Exception {
        // Waits because the RecyclerView only has a holder for a position after a layout pass has
        // bound it.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts exact ARGB matches over every pixel, so a pixel that is blended or anti-aliased does
     * not count.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /** Types the colour into the picker's hex field and presses its OK. */
    static void pickColour(String hex) {
        // Finds the hex field as the first view in the dialog whose text contains "#". It sets the
        // text, presses OK and idles the looper so the colour callback runs before the caller
        // asserts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> fields = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(fields, "#", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) fields.get(0)).setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backGoesHomeFromImageEditAndCancelsAFrameEdit() throws Exception {
        ImageEditActivity home = openFromHome();
        home.onBackPressed();
        // In image-edit mode, Back starts HomeActivity and finishes. The frame editor opened next
        // still loads the photo left in chosenPhotoUri, and its Back returns RESULT_CANCELED.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        ImageEditActivity frame = open(new Intent().putExtra("isFrameEdit", true));
        frame.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frame).getResultCode());
        assertTrue(frame.isFinishing());
    }

    @Test
    public void frameEditCropsThePhoto() throws Exception {
        pick();
        ImageEditActivity activity = open(new Intent().putExtra("isFrameEdit", true).putExtra("isEditImage", false));
        strip(activity, R.id.bottom_crop_txt);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // 203 is the request code the editor is expected to use when it starts the crop screen.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        RectF image = cropScreen.cropImageView.imageRect;
        // The crop rectangle is set from the image's left edge to 2 pixels short of its centre
        // line, which keeps only red columns, with a margin for scaling. The result intent is then
        // handed back to the editor as if the crop screen had returned it.
        cropScreen.cropImageView.cropRect.set(image.left, image.top, image.centerX() - 2, image.bottom);
        cropScreen.findViewById(R.id.cropDone).performClick();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        assertTrue(activity.cropApplied);
        Bitmap saved = saveForFrame(activity);
        assertEquals(0, count(saved, Color.BLUE));
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The crop must remove every blue pixel. The centre is checked loosely because scaling the
        // half-width crop can blend neighbouring red pixels.
        assertTrue(Color.red(middle) > 150 && Color.blue(middle) < 80);
    }

    @Test
    public void reopeningTheEditorListsEachLookFontAndStickerOnce() throws Exception {
        openFromHome();
        openFromHome();
        // The editor is opened twice, and the lists filled on each opening must not grow past 25
        // fonts, 3 stickers and 13 looks, so nothing is added twice.
        waitFor(() -> AdMediaHelper.fontList.size() == 25 && AdMediaHelper.photoStickers.size() == 3);
        assertEquals(13, AdMediaHelper.themeItems.size());
    }

    @Test
    public void filterStripPreviewsTheLooksAndATapAppliesOne() throws Exception {
        ImageEditActivity activity = openFromHome();
        strip(activity, R.id.bottom_filter_txt);
        // The filter adapter is attached asynchronously, so the test waits until frameRecycler
        // actually holds it. The first row's thumbnail must have a drawable, and tapping it
        // applies that look. In the saved image, the left-quarter pixel must be grey, with equal
        // channels, and no longer RED.
        waitFor(() -> activity.frameAdapter != null && activity.frameRecycler.getAdapter() == activity.frameAdapter);
        assertEquals(13, activity.frameAdapter.getItemCount());
        View first = row(activity.frameRecycler, 0);
        assertNotNull(((ImageView) first.findViewById(R.id.imguserlist_border)).getDrawable());
        tap(first.findViewById(R.id.flGridRowCell), 0.5F);
        Bitmap saved = saveFromHome(activity);
        int side = saved.getWidth();
        int grey = saved.getPixel(side / 4, side / 2);
        assertTrue(grey != RED && Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
    }

    @Test
    public void slideAdjustsBrightnessContrastAndSaturation() throws Exception {
        File photo = makePhoto("slide.png");
        // An empty intent opens the editor on slide editedSlidePosition of pickedImages. Here the
        // list is reduced to one generated photo at position 0.
        AdMediaHelper.pickedImages.clear();
        AdMediaHelper.pickedImages.add(new Image(3, "slide.png", photo.getPath()));
        AdMediaHelper.editedSlidePosition = 0;
        ImageEditActivity activity = open(new Intent());
        strip(activity, R.id.bottom_drawing_txt);
        // Opens and closes the drawing panel with hideFrame, then opens filters and checks that
        // Back closes only the filter sub menu and not the editor.
        tap(activity, R.id.hideFrame);
        strip(activity, R.id.bottom_filter_txt);
        activity.onBackPressed();
        assertEquals(View.GONE, ImageEditActivity.subFilterLayout.getVisibility());
        strip(activity, R.id.bottom_color_txt);
        tap(activity, R.id.bottom_color_brightness_txt);
        // All three adjustments share contrastSeekBar. Tapping a quarter of the way along its
        // track sets the value for the selected adjustment, and the shown pixel at (10,10), in the
        // red half, must match exactly. Saturation at 0 must leave the saved slide grey.
        tap(activity.contrastSeekBar, 0.25F);
        assertEquals(Color.rgb(255, 94, 94), shown(activity).getPixel(10, 10));
        tap(activity, R.id.bottom_color_contrast_txt);
        tap(activity.contrastSeekBar, 0.25F);
        assertEquals(Color.rgb(236, 0, 0), shown(activity).getPixel(10, 10));
        tap(activity, R.id.bottom_color_saturation_txt);
        tap(activity.contrastSeekBar, 0F);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_done));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Slide edits are written to tempMediaDir under the slide's own file name.
        Bitmap saved = BitmapFactory.decodeFile(new File(StorageUtils.tempMediaDir, "slide.png").getPath());
        int grey = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
        assertTrue(grey != RED && Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
    }

    /** A first opening (no sub menus set up by an earlier one) for a slide whose path is gone. */
    @Test
    public void aSlideWithoutAPathClosesTheEditor() throws Exception {
        AdMediaHelper.pickedImages.clear();
        // A slide whose path is null, with subDrawingLayout cleared so the editor behaves as on a
        // first opening. The activity must already be finishing once setup() has run.
        AdMediaHelper.pickedImages.add(new Image(3, "gone.png", null));
        AdMediaHelper.editedSlidePosition = 0;
        ImageEditActivity.subDrawingLayout = null;
        assertTrue(Robolectric.buildActivity(ImageEditActivity.class).setup().get().isFinishing());
    }

    @Test
    public void textIsAddedSizedStyledColouredAndDeleted() throws Exception {
        ImageEditActivity activity = openFromHome();
        // Fonts load asynchronously, and adding text needs them.
        waitFor(() -> AdMediaHelper.fontList.size() > 0);
        addText(activity, "Gone");
        tap(activity, R.id.btn_delete_sticker);
        assertEquals(0, ImageEditActivity.motionView.entities.size());
        addText(activity, "HAPPY");
        // After two zoom-plus taps the selected layer's font size must be 0.091. Style row 1 must
        // set the "font10" typeface, and the picked colour must set the font colour to pure green,
        // which must then cover more than 20 pixels of the save.
        TextLayer layer = (TextLayer) ImageEditActivity.getSelectedTextEntity().layer;
        tap(activity, R.id.bottom_txt_zoompluse);
        tap(activity, R.id.bottom_txt_zoompluse);
        assertEquals(0.091F, layer.font.size, 0.0001F);
        tap(activity, R.id.bottom_txt_style);
        tap(row(activity.textStyleRecycler, 1).findViewById(R.id.rel_layout), 0.5F);
        assertEquals("font10", layer.font.typeface);
        tap(activity, R.id.bottom_txt_color);
        pickColour("#FF00FF00");
        assertEquals(Color.GREEN, layer.font.color);
        Bitmap saved = saveFromHome(activity);
        assertTrue(count(saved, Color.GREEN) > 20);
    }

    @Test
    public void stickerPanelAddsAStickerLayer() throws Exception {
        ImageEditActivity activity = openFromHome();
        waitFor(() -> AdMediaHelper.photoStickers.size() > 0);
        strip(activity, R.id.bottom_sticker_txt);
        // Tapping sticker row 2 adds exactly one entity. The saved image must then hold more than
        // 100 pixels of that sticker's colour.
        tap(row(activity.stickerRecycler, 2).findViewById(R.id.sticker_img), 0.5F);
        waitFor(() -> ImageEditActivity.motionView.entities.size() == 1);
        Bitmap saved = saveFromHome(activity);
        assertTrue(count(saved, Color.rgb(67, 160, 71)) > 100);
    }

    @Test
    public void drawingWithPenEraserUndoAndRedoIsSavedAsALayer() throws Exception {
        ImageEditActivity activity = openFromHome();
        strip(activity, R.id.bottom_drawing_txt);
        tap(activity, R.id.btn_colours_txt);
        pickColour("#FF00FF00");
        tap(activity, R.id.btn_pen_txt);
        tap(activity.sizeSeekBar, 0.3F);
        // A green pen stroke runs across y=150 from x=20 to x=280, and an eraser stroke crosses it
        // at x=150. Undo followed by redo keeps both paths; the second undo drops the eraser, so
        // (150,150) stays green. (150,50), which no stroke touched, must stay transparent (0).
        stroke(ImageEditActivity.drawingView, 20, 150, 280, 150);
        tap(activity, R.id.btn_eraser_txt);
        stroke(ImageEditActivity.drawingView, 150, 100, 150, 200);
        tap(activity, R.id.bottom_undo_txt);
        tap(activity, R.id.bottom_redo_txt);
        assertEquals(2, ImageEditActivity.drawingView.getPathArr().size());
        tap(activity, R.id.bottom_undo_txt);
        assertEquals(1, ImageEditActivity.drawingView.getPathArr().size());
        // Writing the drawing layer needs the storage permission, so it is granted before the
        // panel is closed. Collapsing then writes exactly one layer file into tempEditDir.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        tap(activity, R.id.hideFrame);
        strip(activity, R.id.rel_collalpse_expand);
        waitFor(() -> ImageEditActivity.drawLayout.getVisibility() == View.GONE);
        File[] layers = StorageUtils.tempEditDir.listFiles();
        assertEquals(1, layers.length);
        Bitmap layer = BitmapFactory.decodeFile(layers[0].getPath());
        assertEquals(Color.GREEN, layer.getPixel(150, 150));
        assertEquals(0, layer.getPixel(150, 50));
    }

    /** The text tool's dialog is cancelled, then the text panel's Add opens it again for the text. */
    static void addText(ImageEditActivity activity, String text) {
        // Opening the text tool shows the add-text popup right away. Cancelling it and pressing
        // the panel's Add must bring the same popup back for the text.
        strip(activity, R.id.bottom_text_txt);
        tap(activity.addTextPopup.getContentView().findViewById(R.id.btncanceltxtsticker), 0.5F);
        tap(activity, R.id.bottom_add_txt);
        View popup = activity.addTextPopup.getContentView();
        ((EditText) popup.findViewById(R.id.txt_edittext)).setText(text);
        tap(popup.findViewById(R.id.btnaddtxtsticker), 0.5F);
    }

    /**
     * A finger's tap through the view's window, at the fraction across of its width inside its
     * padding (a seek bar's track); the view must show in the window and be the one it reaches.
     */
    static void tap(View view, float across) {
        // A temporary listener records whether the touch reached this view. It returns false, so
        // the view still handles the touch, and the assert fails if another view covered it. For a
        // 300-pixel seek bar with 20 pixels of padding on each side, across 0.25 gives x = 20 +
        // 0.25 × 260 = 85.
        boolean[] reached = {false};
        view.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return false;
        });
        SlideshowPhotosTest.drag(view, view.getPaddingLeft() + across * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()),
                view.getHeight() / 2F, 0);
        view.setOnTouchListener(null);
        assertTrue(reached[0]);
    }

    static void tap(ImageEditActivity activity, int id) {
        tap(activity.findViewById(id), 0.5F);
    }

    /** A swipe along the main strip brings the tool to its left edge, then a tap. */
    static void strip(ImageEditActivity activity, int id) {
        View tool = activity.findViewById(id);
        // Scrolling puts the tool at the strip's left edge so it is on screen for a window-level
        // tap. scrollTo is clamped at the scroll range, so tools near the end may stop short of
        // the edge.
        ImageEditActivity.mainButtonScroll.scrollTo(tool.getLeft(), 0);
        tap(tool, 0.5F);
    }

    static void stroke(View view, float x0, float y0, float x1, float y1) {
        // Sends a DOWN, ten evenly spaced MOVEs and an UP straight to the view, with event times
        // from t to t+11. From x 20 to 280, each move advances 26 pixels.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
