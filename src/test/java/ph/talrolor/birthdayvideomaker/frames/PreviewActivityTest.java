/*
 * Checks that the preview screen shows the saved picture read from the media store uri in
 * AdMediaHelper.outputPath. It also checks that each share button wraps a send intent in a
 * chooser, and that back returns to HomeActivity. The test writes the picture itself, so it needs
 * the test media store installed before the insert.
 */
package ph.talrolor.birthdayvideomaker.frames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.TestMediaStore;
import ph.talrolor.birthdayvideomaker.act.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    @Test
    public void showsTheSavedPictureSharesItAndGoesHome() throws Exception {
        TestMediaStore.install();
        ContentValues values = new ContentValues();
        // The row goes to the same folder and name pattern the frame editor uses when saving, so
        // the preview reads the kind of uri that save leaves behind.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Birthday Video Maker/ImageCreated");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "BirthdayVideoMaker_1.png");
        Uri saved = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(saved)) {
            Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GREEN);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The preview reads this static uri string on creation, so it must be set before the
        // activity is built.
        AdMediaHelper.outputPath = saved.toString();

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // The picture decodes asynchronously, so the frame editor's wait helper polls until the
        // view holds a bitmap.
        FrameActivityTest.waitForFrame(activity.photoView);
        assertEquals(Color.GREEN, ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap().getPixel(10, 10));
        int[] buttons = {R.id.fb, R.id.ig, R.id.whatsapp, R.id.rvShare};
        // Each share button targets one package; the last entry is null because the general share
        // button targets no package.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/jpg", share.getType());
            assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
            // Every button reuses the same saved uri and image type, so only the target package
            // differs between the four intents.
            assertEquals(packages[i], share.getPackage());
        }
        activity.onBackPressed();
        // Back from the preview starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
