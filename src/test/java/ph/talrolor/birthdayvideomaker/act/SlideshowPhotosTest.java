/*
 * Tests the photo path of slideshow making: picking photos from the media store, turning them into
 * square slide files, arranging, deleting and editing slides on DragActivity, and keeping title
 * covers in place. The screens share state through the static AdMediaHelper lists pickedImages,
 * selectedImages and titleSlides, which setUp clears before each test. Static helpers build that
 * state directly. addPhoto puts a JPEG in the media store, slides writes slide files as the export
 * leaves them, and drag opens the arrange screen. tap, drag, tapRow and clickRow send real touches
 * or clicks and then idle the main looper.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.TestMediaStore;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;

/**
 * A fixed 360x640 dp xhdpi screen gives each window a real size, and drag checks its touch points
 * against that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SlideshowPhotosTest {

    @Before
    public void setUp() {
        AdMediaHelper.pickedImages.clear();
        AdMediaHelper.selectedImages.clear();
        AdMediaHelper.titleSlides.clear();
        AdMediaHelper.titleSlidesAdded = false;
        // AsyncTasks run inline on the calling thread, so background slide work is done before the
        // next line runs.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // These permissions let the picker read the stored photos and allow camera use.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Inserts a photo row under Pictures/Party, which the picker shows as the "Party" album, and
     * writes a solid 64x48 JPEG into it through the resolver.
     */
    static void addPhoto(String name, int color) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Party");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(StorageUtils.getImageUri(), values);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger taps the centre of the view where it shows in its window (an activity's or a dialog's). */
    public static void tap(View view) {
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, 0);
    }

    /** A finger goes down at (x, y) of the view where it shows in its window, moves dy px down and lifts. */
    public static void drag(View view, float x, float y, float dy) {
        // Idles first so any pending layout has run and the view's position and size are current.
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Converts view coordinates to window coordinates; the root view then receives the events
        // and routes them through normal hit testing.
        x += at[0];
        y += at[1];
        View window = view.getRootView();
        // Fails at once if the view is not laid out or the point falls outside its window, where
        // the event would miss it.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dy set, four moves 10 ms apart each add a quarter of dy: dy = 100 gives y + 25, 50,
        // 75 and 100. With dy 0 the gesture is a plain tap.
        for (int i = 1; i <= 4 && dy != 0; i++)
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        // The finger lifts 50 ms after going down, at the end point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /**
     * The row must already be laid out, because the holder is only looked up, not created.
     */
    static void tapRow(RecyclerView list, int position, int viewId) {
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    /**
     * Lays the list out at 1000x4000 px so every row here gets a holder. viewId -1 only lays out,
     * 0 clicks the whole row, and any other id clicks that child.
     */
    static void clickRow(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (viewId != -1) (viewId == 0 ? row.itemView : row.itemView.findViewById(viewId)).performClick();
        idle();
    }

    @Test
    public void j3_pickedPhotosBecomeSlidesOnTheArrangeScreen() throws Exception {
        TestMediaStore.install();
        addPhoto("red.jpg", Color.RED);
        addPhoto("blue.jpg", Color.BLUE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.video_maker).performClick();
        idle();
        // Opening the picker starts it for a result and finishes the home screen.
        Intent toPicker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(home.isFinishing());
        ImagePickerConfig config = toPicker.getParcelableExtra(ImagePickerActivity.EXTRA_CONFIG);
        assertEquals(2, config.mode);
        assertEquals(100, config.limit);
        assertEquals("Albums", config.folderTitle);

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        // Albums load off the main thread, so this polls every 20 ms for up to 500 rounds (about
        // 10 s) until they appear.
        for (int i = 0; i < 500 && picker.albums == null; i++) {
            Thread.sleep(20);
            idle();
        }
        clickRow(picker.recyclerView, 0, 0);          // the "Party" album
        clickRow(picker.recyclerView, 0, 0);          // newest first: blue
        clickRow(picker.recyclerView, 1, 0);          // then red
        picker.findViewById(R.id.pickerDone).performClick();
        idle();

        // Done exports each pick, in pick order, to a slide_0000N.jpg in tempMediaDir and lists
        // those paths.
        assertEquals(2, AdMediaHelper.pickedImages.size());
        for (int i = 0; i < 2; i++) {
            File slide = new File(StorageUtils.tempMediaDir, "slide_0000" + (i + 1) + ".jpg");
            assertEquals(slide.getAbsolutePath(), AdMediaHelper.pickedImages.get(i).path);
            Bitmap bitmap = BitmapFactory.decodeFile(slide.getPath());
            assertNotNull(bitmap);
            // Slides come out square even though the photos were 64x48.
            assertEquals(bitmap.getWidth(), bitmap.getHeight());
        }
        assertEquals(DragActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    /** The cleanup after an export (BirthdayActivity.CleanupTask) or a saved frame (CacheCleanupTask) deletes .tempM. */
    @Test
    public void aNewSlideshowAfterTheCleanupHasItsSlides() throws Exception {
        // Starting without tempMediaDir shows that the pick flow recreates it, with the slides and
        // default.mp3 included.
        StorageUtils.deleteRecursively(StorageUtils.tempMediaDir);
        j3_pickedPhotosBecomeSlidesOnTheArrangeScreen();
        assertTrue(new File(StorageUtils.tempMediaDir, "default.mp3").exists());
    }

    /** What SlideExportTask leaves behind: slide files in .tempM, listed in pickedImages. */
    static void slides(String... names) throws Exception {
        StorageUtils.tempMediaDir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(StorageUtils.tempMediaDir, names[i]);
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            try (OutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // A fixed old timestamp lets j6 tell that the editor rewrote the file.
            file.setLastModified(1000);
            // Each picked image points at its slide file, while selectedImages gets a matching
            // source entry under /sdcard/Pictures.
            AdMediaHelper.pickedImages.add(new Image("" + i, file.getAbsolutePath(), file.getName()));
            AdMediaHelper.selectedImages.add(new Image(i + 1, names[i], "/sdcard/Pictures/" + names[i]));
        }
    }

    /**
     * Opens the arrange screen and idles so its list is built before the caller reads it.
     */
    static DragActivity drag(boolean fromMain) {
        DragActivity activity = Robolectric.buildActivity(DragActivity.class,
                new Intent().putExtra("isFromMain", fromMain)).setup().get();
        idle();
        return activity;
    }

    static String names() {
        StringBuilder names = new StringBuilder();
        for (Image image : AdMediaHelper.pickedImages) names.append(image.name).append(' ');
        return names.toString().trim();
    }

    /**
     * Returns the number label shown in a row, after laying the list out so that the row's holder
     * exists.
     */
    static String row(DragActivity activity, int position) {
        clickRow(activity.recyclerView, position, -1);
        return ((TextView) activity.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.number)).getText().toString();
    }

    @Test
    public void j4_dragMovesASlideInTheListTheNextScreensRead() throws Exception {
        slides("a.jpg", "b.jpg", "c.jpg");
        DragActivity activity = drag(false);
        assertEquals("1", row(activity, 0));
        assertEquals("3", row(activity, 2));
        assertNotNull(activity.findViewById(R.id.panel_import));
        tap(activity.findViewById(R.id.ivBtnOk));

        // A plain tap on a thumbnail only shows a hint; moving a slide needs a long press.
        clickRow(activity.recyclerView, 0, R.id.thumbnail);
        assertEquals("Long press to change position", ShadowToast.getTextOfLatestToast());
        RecyclerView.ViewHolder first = activity.recyclerView.findViewHolderForAdapterPosition(0);
        first.itemView.findViewById(R.id.thumbnail).performLongClick();
        // The long press marks the picked row with a light grey background.
        assertEquals(0xFFCCCCCC, ((ColorDrawable) first.itemView.getBackground()).getColor());
        // Reflection gets the touch helper's callback so the move can be driven without a finger
        // drag: the onMove calls step slide a to position 1 and then 2, and clearView ends the
        // drag so the new order is saved.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(activity.touchHelper);
        callback.onMove(activity.recyclerView, first, activity.recyclerView.findViewHolderForAdapterPosition(1));
        callback.onMove(activity.recyclerView, first, activity.recyclerView.findViewHolderForAdapterPosition(2));
        callback.clearView(activity.recyclerView, first);
        idle();
        // Slide a moved from first to last, and selectedImages follows the same order; row 2 is
        // still labelled 3.
        assertEquals("b.jpg c.jpg a.jpg", names());
        assertEquals("a.jpg", AdMediaHelper.selectedImages.get(2).name);
        assertEquals("3", row(activity, 2));

        activity.findViewById(R.id.next).performClick();
        assertEquals(TitleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(drag(false).findViewById(R.id.panel_import));   // the tutorial shows once
    }

    @Test
    public void j5_removingTheLastSlideOffersThePickerAgain() throws Exception {
        slides("a.jpg");
        DragActivity activity = drag(false);
        // Deleting the only slide empties both lists and swaps the list for the add-photo layout.
        tapRow(activity.recyclerView, 0, R.id.imgedelete);
        assertTrue(AdMediaHelper.pickedImages.isEmpty() && AdMediaHelper.selectedImages.isEmpty());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.addPhotoLayout.getVisibility());
        tap(activity.addPhotoLayout);
        ShadowActivity.IntentForResult toPicker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(553, toPicker.requestCode);
        // The picker reopens with the same mode 2 and limit 100 as when it is opened from home.
        ImagePickerConfig config = toPicker.intent.getParcelableExtra(ImagePickerActivity.EXTRA_CONFIG);
        assertEquals(2, config.mode);
        assertEquals(100, config.limit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j5_coversStayWhileExporting() throws Exception {
        // Four slides with a cover at each end. selectedImages drops the start cover, so it lists
        // only a, b and the end cover, while titleSlides holds both covers.
        slides("slide_title_start.jpg", "a.jpg", "b.jpg", "slide_title_end.jpg");
        AdMediaHelper.selectedImages.remove(0);
        AdMediaHelper.titleSlides.add(AdMediaHelper.pickedImages.get(0));
        AdMediaHelper.titleSlides.add(AdMediaHelper.pickedImages.get(3));
        AdMediaHelper.titleSlidesAdded = true;
        DragActivity activity = drag(true);
        tapRow(activity.recyclerView, 0, R.id.imgedelete);
        assertEquals("You Can't Delete Front Cover Image Or Back Cover Image!", ShadowToast.getTextOfLatestToast());
        // Row 3, the back cover, is refused the same way and stays; row 1, slide a, is removed
        // from both lists.
        tapRow(activity.recyclerView, 3, R.id.imgedelete);
        tapRow(activity.recyclerView, 1, R.id.imgedelete);
        assertEquals("slide_title_start.jpg b.jpg slide_title_end.jpg", names());
        assertEquals("b.jpg", AdMediaHelper.selectedImages.get(0).name);
        // Labels renumber after the delete: b is now row 1 with number 2.
        assertEquals("2", row(activity, 1));
    }

    @Test
    public void j4_turningTheArrangeScreenKeepsOneOfEachCover() throws Exception {
        slides("slide_title_start.jpg", "a.jpg", "slide_title_end.jpg");
        // After the first remove, the end cover sits at index 1, so pickedImages is left with only
        // a and titleSlides holds the start cover, then the end cover.
        AdMediaHelper.titleSlides.add(AdMediaHelper.pickedImages.remove(0));
        AdMediaHelper.titleSlides.add(AdMediaHelper.pickedImages.remove(1));
        // recreate runs onCreate a second time, yet each cover is put back only once.
        Robolectric.buildActivity(DragActivity.class).setup().recreate();
        idle();
        assertEquals("slide_title_start.jpg a.jpg slide_title_end.jpg", names());
    }

    @Test
    public void j6_editedSlideComesBackToItsRow() throws Exception {
        slides("slide_00001.jpg", "slide_00002.jpg");
        DragActivity activity = drag(false);
        // Edit on row 1 stores that index in editedSlidePosition and starts the editor for a
        // result.
        tapRow(activity.recyclerView, 1, R.id.imgedit);
        ShadowActivity.IntentForResult toEditor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, toEditor.requestCode);
        assertEquals(1, AdMediaHelper.editedSlidePosition);

        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, toEditor.intent).setup().get();
        idle();
        // The editor saves over the slide file on a worker thread and returns OK.
        ImageEditActivityTest.doneOnAWorkerThread(editor);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File edited = new File(AdMediaHelper.pickedImages.get(1).path);
        assertTrue(edited.lastModified() > 1000);   // a new Glide key: the row loads the new file
        assertTrue(edited.length() > 0);

        // Feeding the result back rebinds row 1, which still shows number 2.
        shadowOf(activity).receiveResult(toEditor.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("2", row(activity, 1));
    }
}
