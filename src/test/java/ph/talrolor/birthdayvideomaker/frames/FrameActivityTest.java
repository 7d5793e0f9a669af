/*
 * Checks the photo-frame editor in each of its modes, chosen by the "is" extra: frame,
 * photooncake, wish and nameoncake. Each test places a solid-colour photo in the test media store
 * and points AdMediaHelper.chosenPhotoUri at it. It then opens the editor with open(), which waits
 * for the frame bitmap, and acts through touch events, buttons or activity results. save() presses
 * Done and decodes the image whose uri is left in AdMediaHelper.outputPath, so pixel assertions
 * read the final composite from the store. Pixel checks rely on the 320 px size the saved images
 * have under the default configuration.
 */
package ph.talrolor.birthdayvideomaker.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.drag;
import static ph.talrolor.birthdayvideomaker.act.SlideshowPhotosTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.util.ArrayList;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.TestMediaStore;
import ph.talrolor.birthdayvideomaker.act.HomeActivity;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivityTest;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

import layer.TextLayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestMediaStore.Bitmaps.class)
public class FrameActivityTest {
    /**
     * All inserts and reads go through one resolver, so rows written by photo() are visible to the
     * activity and to save().
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        TestMediaStore.install();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** A picked photo: a solid PNG in the gallery, as the picker hands it to Home. */
    private Uri photo(int color) throws Exception {
        // The display name includes the colour value, so a blue photo and a red photo in one test
        // get separate rows.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo" + color + ".png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A 400 px square is larger than the 320 px output, so the photo covers the whole photo
        // area before any drag.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /**
     * The kind string is passed unchanged as the "is" extra that selects the editor mode.
     */
    private FrameActivity open(String kind) {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra("is", kind)).setup().get();
        waitForFrame(activity.frameImageView);
        return activity;
    }

    /**
     * Polls up to 200 times with 20 ms sleeps (about 4 s) until the view shows a bitmap wider than
     * 100 px; a bitmap 100 px wide or less does not count as loaded. It returns quietly on
     * timeout, so a missing frame shows up as a later failed assertion.
     */
    static void waitForFrame(ImageView view) {
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 100); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    /**
     * Done must start PreviewActivity; the saved image is then read back through the content uri
     * stored in outputPath, not from a file path.
     */
    private Bitmap save(FrameActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        return BitmapFactory.decodeStream(resolver.openInputStream(Uri.parse(AdMediaHelper.outputPath)));
    }

    @Test
    public void photoFrameSavesThePhotoUnderTheFrame() throws Exception {
        AdMediaHelper.chosenPhotoUri = photo(Color.BLUE);
        FrameActivity activity = open("frame");
        // one finger drags the photo 100 px to the right
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving from x = 100 to x = 200 with one pointer is a 100 px pan to the right.
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 100, 0));
        Bitmap saved = save(activity);
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // At x = 5 the frame border covers the photo, and at the centre (160, 160) the blue photo
        // shows through.
        assertEquals(Color.rgb(216, 27, 96), saved.getPixel(5, 160));
        assertEquals(Color.BLUE, saved.getPixel(160, 160));
        // After the 100 px pan the photo no longer reaches x = 70, so that pixel inside the frame
        // opening stays fully transparent (ARGB 0).
        assertEquals(0, saved.getPixel(70, 160));
        try (Cursor row = resolver.query(Uri.parse(AdMediaHelper.outputPath), null, null, null, null)) {
            row.moveToFirst();
            // Saved images go to a fixed DCIM subfolder, with a numbered display name that must
            // match the pattern below.
            assertEquals("DCIM/Birthday Video Maker/ImageCreated", row.getString(row.getColumnIndexOrThrow("relative_path")));
            assertTrue(row.getString(row.getColumnIndexOrThrow("_display_name")).matches("BirthdayVideoMaker_\\d+\\.png"));
        }
    }

    @Test
    public void addImageSwapsThePhotoForThePickedOne() throws Exception {
        AdMediaHelper.chosenPhotoUri = photo(Color.BLUE);
        FrameActivity activity = open("frame");
        activity.addImageButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(553, request.requestCode);
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(ContentUris.parseId(photo(Color.RED)), "red.png", ""));
        // The picker returns its selection under the "selectedImages" key; the red photo's id
        // comes from its own media store uri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", picked));
        assertEquals(Color.RED, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getPixel(160, 160));
    }

    /**
     * Builds a two-pointer event; pointer 1 gets id 1, and pointer 0 keeps the default id 0.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersPinchAndRotateThePhoto() throws Exception {
        AdMediaHelper.chosenPhotoUri = photo(Color.BLUE);
        FrameActivity activity = open("frame");
        float[] values = new float[9];
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 160, 0));
        // The second finger goes down 100 px from the first, which sets the starting span at 100.
        activity.imageView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 160, 200, 160));
        // The span grows from 100 px (100 to 200) to 200 px (50 to 250), so the matrix scale
        // becomes 200 / 100 = 2.
        activity.imageView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 50, 160, 250, 160));
        activity.drawMatrix.getValues(values);
        assertEquals(2f, values[0], 1e-3f);
        // The fingers now stand vertically 200 px apart, so the span stays 200 while the angle
        // turns 90 degrees. The matrix then has cos 90 × 2 = 0 in its first cell and a magnitude
        // of sin 90 × 2 = 2 in its second.
        activity.imageView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 150, 60, 150, 260));
        activity.drawMatrix.getValues(values);
        assertEquals(0f, values[0], 1e-3f);
        assertEquals(2f, Math.abs(values[1]), 1e-3f);
    }

    @Test
    public void photoOnCakeKeepsThe720To788PhotoArea() throws Exception {
        AdMediaHelper.chosenPhotoUri = photo(Color.BLUE);
        Bitmap saved = save(open("photooncake"));
        assertEquals(320, saved.getWidth());
        // At (160, 222) the cake image covers the photo, near the top at y = 37 the blue photo
        // shows, and at x = 300 nothing is drawn.
        assertEquals(Color.rgb(141, 110, 99), saved.getPixel(160, 222));
        assertEquals(Color.BLUE, saved.getPixel(160, 37));
        assertEquals(0, saved.getPixel(300, 160));
    }

    @Test
    public void wishShowsThePhotoAt720To1280InsideTheSquare() throws Exception {
        AdMediaHelper.chosenPhotoUri = photo(Color.BLUE);
        // Built without open(): the assertions read the photo view, so there is no need to wait
        // for a frame bitmap.
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra("is", "wish")).setup().get();
        // In wish mode the photo view is sized 180 by 320 px.
        assertEquals(180, activity.imageView.getLayoutParams().width);
        assertEquals(320, activity.imageView.getLayoutParams().height);
        assertEquals(Color.BLUE, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getPixel(10, 10));
        assertNotEquals("Name On Cake", activity.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void nameOnCakeSavesTheNameOverTheCake() throws Exception {
        // Name On Cake needs no photo, so a null uri must not stop the editor from opening.
        AdMediaHelper.chosenPhotoUri = null;
        FrameActivity activity = open("nameoncake");
        activity.addTextButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_edittext)).setText("ANA");
        dialog.findViewById(R.id.btnaddtxtsticker).performClick();
        TextLayer layer = (TextLayer) activity.getSelectedTextEntity().layer;
        assertEquals("ANA", layer.text);
        assertEquals(View.VISIBLE, activity.textEntityEditPanel.getVisibility());
        tap(activity.findViewById(R.id.text_entity_font_size_increase));
        // One increase raises the text size from its default to 0.083.
        assertEquals(0.083f, layer.font.size, 1e-4f);
        tap(activity.findViewById(R.id.text_entity_color_change));
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> red = new ArrayList<>();
        colours.getWindow().getDecorView().findViewsWithText(red, "#FFFF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        red.get(0).performClick();
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, layer.font.color);
        tap(activity.findViewById(R.id.text_entity_font_change));
        // This font list is a platform AlertDialog, unlike the AppCompat colour dialog above; the
        // click passes a real row view from its adapter.
        android.widget.ListView fonts = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        assertEquals(activity.fontmap.fontNames.get(1), layer.font.typeface);
        Bitmap saved = save(activity);
        // The corner pixel comes from the cake background; red text somewhere in the image shows
        // the renamed, recoloured name reached the output.
        assertEquals(Color.rgb(252, 228, 236), saved.getPixel(2, 2));
        assertTrue(contains(saved, Color.RED));
    }

    /** Name On Cake with the default name added. */
    private FrameActivity withName() {
        AdMediaHelper.chosenPhotoUri = null;
        FrameActivity activity = open("nameoncake");
        activity.addTextButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaddtxtsticker).performClick();
        return activity;
    }

    @Test
    public void backClosesTheTextPanelThenAsksAndGoesHome() {
        FrameActivity activity = withName();
        // The first back press only hides the open text panel; the second one asks whether to
        // leave.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.textEntityEditPanel.getVisibility());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitYes).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVerticalDragInTheScrollingPageMovesTheName() {
        FrameActivity activity = withName();
        PointF name = activity.getSelectedTextEntity().absoluteCenter();
        drag(FrameActivity.editMotionView, name.x, name.y, -60);
        // A 60 px upward drag moves the entity centre by the same amount, with a 1 px tolerance
        // for rounding.
        assertEquals(name.y - 60, activity.getSelectedTextEntity().absoluteCenter().y, 1);
    }

    /**
     * Scans row by row and returns at the first exact ARGB match; a 320 × 320 image costs at most
     * 102,400 reads.
     */
    private static boolean contains(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color) return true;
        return false;
    }

    @Test
    public void editImgReplacesThePhotoWithTheEditorsResult() throws Exception {
        AdMediaHelper.chosenPhotoUri = photo(Color.BLUE);
        FrameActivity activity = open("frame");
        // The edit button starts ImageEditActivity for a result with isFrameEdit set, and the
        // editor is then built from that same intent.
        activity.editImgButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2525, request.requestCode);
        assertTrue(request.intent.getBooleanExtra("isFrameEdit", false));
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, request.intent).setup().get();
        // The editor's preview loads asynchronously, so the test waits for it before finishing on
        // a worker thread.
        waitForFrame(editor.quickStartImage);
        ImageEditActivityTest.doneOnAWorkerThread(editor);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's own result intent is passed back unchanged, as the framework would deliver
        // it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        // The edited photo comes back 320 px wide and still blue at its centre.
        assertEquals(Color.BLUE, shown.getPixel(160, 160));
    }

    @Test
    public void storeReturnsTheTappedCake() throws Exception {
        AdMediaHelper.chosenPhotoUri = photo(Color.BLUE);
        FrameActivity activity = open("photooncake");
        tap(activity.framesButton);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5545, request.requestCode);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, request.intent).setup().get();
        assertEquals("FRAMES", store.viewPager.getAdapter().getPageTitle(0));
        assertEquals("CAKES", store.viewPager.getAdapter().getPageTitle(1));
        store.viewPager.setCurrentItem(1);
        // Draining the looper after the page change lets the cakes fragment create its view before
        // its grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cakes = ((StoreActivity.TabPagerAdapter) store.viewPager.getAdapter()).getItem(1);
        RecyclerView grid = cakes.requireView().findViewById(R.id.rvFrames);
        // The cakes page lists two items; tapping position 1 selects the second cake.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(store.isFinishing());
        Intent result = shadowOf(store).getResultIntent();
        // The store returns the chosen asset path under "frms" and closes itself.
        assertEquals("file:///android_asset/db/photooncake/2.png", result.getStringExtra("frms"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitForFrame(activity.frameImageView);
        // This brown differs from the pixel at the same spot in the default photooncake test, so
        // the saved image uses the newly chosen cake.
        assertEquals(Color.rgb(109, 76, 65), save(activity).getPixel(160, 222));
    }
}
