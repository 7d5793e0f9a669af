package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

@RunWith(RobolectricTestRunner.class)
public class SlideshowPhotosTest {

    @Before
    public void setUp() {
        AdMediaHelper.pickedImages.clear();
        AdMediaHelper.selectedImages.clear();
        AdMediaHelper.tempImages.clear();
        AdMediaHelper.isExporting = false;
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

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

    static void clickRow(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        (viewId == 0 ? row.itemView : row.itemView.findViewById(viewId)).performClick();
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
        Intent toPicker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(home.isFinishing());
        ImagePickerConfig config = toPicker.getParcelableExtra(ImagePickerActivity.EXTRA_CONFIG);
        assertEquals(2, config.mode);
        assertEquals(100, config.limit);
        assertEquals("Albums", config.folderTitle);

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        for (int i = 0; i < 100 && picker.albums == null; i++) {
            Thread.sleep(20);
            idle();
        }
        clickRow(picker.recyclerView, 0, 0);          // the "Party" album
        clickRow(picker.recyclerView, 0, 0);          // newest first: blue
        clickRow(picker.recyclerView, 1, 0);          // then red
        picker.findViewById(R.id.pickerDone).performClick();
        idle();

        assertEquals(2, AdMediaHelper.pickedImages.size());
        for (int i = 0; i < 2; i++) {
            File slide = new File(StorageUtils.tempMusicDir, "slide_0000" + (i + 1) + ".jpg");
            assertEquals(slide.getAbsolutePath(), AdMediaHelper.pickedImages.get(i).path);
            Bitmap bitmap = BitmapFactory.decodeFile(slide.getPath());
            assertNotNull(bitmap);
            assertEquals(bitmap.getWidth(), bitmap.getHeight());
        }
        assertEquals(DragActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }
}
