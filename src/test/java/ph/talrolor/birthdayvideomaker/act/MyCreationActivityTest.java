/*
 * Robolectric tests for MyCreationActivity, whose Video and Photo tabs list the media the app
 * saved. TestMediaStore is installed before each test, and rows with small PNG content are
 * inserted both in the app's DCIM folders and in other folders. The activity is then built and the
 * main looper idled so the fragments fill their lists. Rows are clicked through the static
 * VideoFragment and ImageFragment instances to check ordering, sharing, deleting, opening and the
 * empty state. One test also checks how StorageUtils.getFileFromUri resolves a Downloads document
 * id that holds a path.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import app.media.ImageFragment;
import app.media.VideoFragment;
import app.pickers.CreationPhotoAdapter;
import app.pickers.CreationVideoAdapter;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.TestMediaStore;
import ph.talrolor.birthdayvideomaker.frames.PreviewActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The app name is the folder under DCIM where the activity looks for creations.
     */
    private final String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);

    @Before
    public void setUp() {
        TestMediaStore.install();
    }

    /** A file the app made, put where it saves them, with its MediaStore row. */
    private Uri add(Uri collection, String folder, String name, long modified) throws Exception {
        // RELATIVE_PATH decides whether the activity lists a row, and DATE_MODIFIED decides its
        // place in the list. Every row, images included, gets a duration. An 8x8 PNG is written
        // through the returned Uri so the row has real content.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        values.put("duration", 3000);
        Uri uri = resolver.insert(collection, values);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition is null until a layout pass has bound that row, so
        // callers idle the main looper before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsOpensSharesAndDeletesTheCreations() throws Exception {
        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI, image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Each kind gets two rows in the app's folder, at times 1000 and 2000, and one newer row
        // elsewhere. Only the two app rows may be listed, newest first.
        add(video, "DCIM/" + app, "old.mp4", 1000);
        Uri newVideo = add(video, "DCIM/" + app, "new.mp4", 2000);
        add(video, "Movies", "other.mp4", 3000);
        Uri oldPhoto = add(image, "DCIM/" + app + "/ImageCreated", "a.png", 1000);
        Uri newPhoto = add(image, "DCIM/" + app + "/ImageCreated", "b.png", 2000);
        add(image, "Pictures", "other.png", 3000);

        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIDEO", activity.mTabLayout.getTabAt(0).getText());
        assertEquals("PHOTO", activity.mTabLayout.getTabAt(1).getText());
        RecyclerView videos = VideoFragment.instance.recyclerView;
        assertEquals(2, ((GridLayoutManager) videos.getLayoutManager()).getSpanCount());
        assertEquals(2, CreationVideoAdapter.items.size());
        assertEquals(ContentUris.parseId(newVideo), CreationVideoAdapter.items.get(0).id);

        activity.mTabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mViewPager.getCurrentItem());
        RecyclerView photos = ImageFragment.instance.recyclerView;
        assertEquals(2, CreationPhotoAdapter.images.size());
        assertEquals(newPhoto, CreationPhotoAdapter.images.get(0).getUri());
        row(photos, 0, R.id.imgShare).performClick();
        // Share starts a chooser. The ACTION_SEND intent sits in its EXTRA_INTENT, with the
        // photo's Uri as the stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(newPhoto, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete asks for confirmation with delete_msg_photo. After Yes, the newest photo's
        // MediaStore row is gone and one item is left. b.png's file path is built from the
        // remaining a.png path, which shares its folder.
        row(photos, 0, R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_msg_photo), ((TextView) dialog.findViewById(R.id.deleteMsg)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CreationPhotoAdapter.images.size());
        try (Cursor c = resolver.query(newPhoto, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertFalse(new java.io.File(CreationPhotoAdapter.images.get(0).path.replace("a.png", "b.png")).exists());

        // Opening the remaining photo sets outputPath to its Uri string before PreviewActivity
        // starts, while a video row passes its Uri string as "vpath".
        row(photos, 0, R.id.flGridRowCell1).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(oldPhoto.toString(), AdMediaHelper.outputPath);

        row(videos, 0, R.id.flGridRowCell1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newVideo.toString(), play.getStringExtra("vpath"));
    }

    /** A file picked from Downloads has a document id that holds its path, not a number. */
    @Test
    public void aDownloadsDocumentWithAPathIdGivesThatFile() {
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = "com.android.providers.downloads.documents";
        // The package manager is told about a provider with the Downloads documents authority, so
        // the platform treats the built Uri as a document Uri. The path after "raw:" is expected
        // back unchanged.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        Uri uri = DocumentsContract.buildDocumentUri(info.providerInfo.authority, "raw:/storage/emulated/0/Download/song.mp3");
        assertEquals("/storage/emulated/0/Download/song.mp3", StorageUtils.getFileFromUri(activity, uri).getPath());
    }

    @Test
    public void onAndroid9DeletingCreationsWhoseFilesAreGoneShowsAnError() throws Exception {
        // Selecting the photo tab makes both fragments exist. Both rows are then deleted behind
        // the lists' backs, so the listed items no longer exist. SDK_INT is forced to 28, and each
        // confirmed delete must show an error dialog with a visible OK button while the row stays
        // listed. The finally block sets SDK_INT to 35 so later tests do not run at 28.
        Uri video = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/" + app, "v.mp4", 1000);
        Uri photo = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/" + app + "/ImageCreated", "p.png", 1000);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        activity.mTabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        resolver.delete(video, null, null);
        resolver.delete(photo, null, null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            for (RecyclerView list : new RecyclerView[]{VideoFragment.instance.recyclerView, ImageFragment.instance.recyclerView}) {
                row(list, 0, R.id.imgDelete).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
                AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
                assertTrue(error.isShowing());
                assertEquals(View.VISIBLE, error.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
                assertEquals(1, list.getAdapter().getItemCount());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void withNoVideosCreateStoryOpensThePickerAndBackGoesHome() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no videos saved, the add-story layout shows. Its button must open
        // ImagePickerActivity, and Back must start HomeActivity and finish.
        assertEquals(View.VISIBLE, VideoFragment.instance.addStoryLayout.getVisibility());
        VideoFragment.instance.createStoryButton.performClick();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
