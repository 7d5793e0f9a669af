package ph.talrolor.birthdayvideomaker.frames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.TestMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestMediaStore.Bitmaps.class)
public class FrameActivityTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        TestMediaStore.install();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** A picked photo: a solid PNG in the gallery, as the picker hands it to Home. */
    private Uri photo(int color) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo" + color + ".png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private FrameActivity open(String kind) {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra("is", kind)).setup().get();
        waitForFrame(activity.frameImageView);
        return activity;
    }

    static void waitForFrame(ImageView view) {
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    private Bitmap save(FrameActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        return BitmapFactory.decodeStream(resolver.openInputStream(Uri.parse(AdMediaHelper.outputPath)));
    }

    @Test
    public void photoFrameSavesThePhotoUnderTheFrame() throws Exception {
        AdMediaHelper.outputUri = photo(Color.BLUE);
        FrameActivity fa = open("frame");
        System.out.println("DBG photo " + BitmapFactory.decodeStream(resolver.openInputStream(AdMediaHelper.outputUri)) + " drawable " + fa.imageView.getDrawable() + " w " + fa.imageView.getWidth() + "x" + fa.imageView.getHeight() + " vis " + fa.imageView.isShown() + " bmp " + fa.bitmap + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Bitmap b1 = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888); fa.imageView.draw(new android.graphics.Canvas(b1));
        System.out.println("DBG px " + Integer.toHexString(fa.bitmap.getPixel(10,10)) + " img " + Integer.toHexString(b1.getPixel(160,160)) + " cfg " + fa.bitmap.getConfig() + " " + fa.bitmap.getWidth() + " mat " + fa.imageView.getImageMatrix() + " " + fa.imageView.getScaleType() + " bounds " + fa.imageView.getDrawable().getBounds() + " left " + fa.imageView.getLeft() + "," + fa.imageView.getTop());
        Bitmap saved = save(fa);
        System.out.println("DBG saved " + Integer.toHexString(saved.getPixel(10,160)) + " " + Integer.toHexString(saved.getPixel(60,60)) + " " + Integer.toHexString(saved.getPixel(300,300)));
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        assertEquals(Color.rgb(216, 27, 96), saved.getPixel(5, 160));
        assertEquals(Color.BLUE, saved.getPixel(160, 160));
    }
}
