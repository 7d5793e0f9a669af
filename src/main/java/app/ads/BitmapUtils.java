/*
 * Static bitmap helpers for building slides and stickers. They load a photo from a file path or a
 * content Uri and turn it upright by its EXIF orientation, center-crop to a fixed size, and blur
 * that crop with the whole photo fitted and centered on top. They also decode a downsampled asset
 * at an exact size and shrink stickers. The methods share no state; blurBackground needs
 * Application.instance to be set, because its RenderScript context comes from it.
 */
package app.ads;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class BitmapUtils {
    /**
     * Returns a new bitmap the size of ogBitmap: ogBitmap blurred at radius 25, with bitmap drawn
     * over it, fitted inside widthResult by heightResult without cropping and centered on the axis
     * that has room left. The drawing assumes ogBitmap already has that size, as the
     * centerCropBitmap result passed in by the slide export does.
     */
    public static Bitmap blurBackground(Bitmap bitmap, Bitmap ogBitmap, int widthResult, int heightResult) {
        Application application = Application.instance;
        Bitmap blurBitmap = Bitmap.createBitmap(ogBitmap.getWidth(), ogBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(application);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation in = Allocation.createFromBitmap(renderScript, ogBitmap);
        Allocation out = Allocation.createFromBitmap(renderScript, blurBitmap);
        intrinsicBlur.setRadius(25);
        intrinsicBlur.setInput(in);
        intrinsicBlur.forEach(out);
        out.copyTo(blurBitmap);
        // The blurred pixels are already copied into blurBitmap, so the RenderScript context is
        // released before drawing starts.
        renderScript.destroy();

        Canvas canvas = new Canvas(blurBitmap);
        Paint paint = new Paint();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float fitScale = (float) widthResult / bitmapWidth;
        float heightFitScale = (float) heightResult / bitmapHeight;
        float dx = 0;
        float dy = (heightResult-bitmapHeight*fitScale)/2;
        // A negative dy means the width-fitted image would be taller than the target, so it is
        // fitted to the height and centered horizontally instead. For a 1920 by 1080 target and a
        // 1000 by 1000 photo, fitScale 1.92 gives dy -420, so the scale becomes 1.08 and dx
        // becomes (1920 - 1080) / 2 = 420.
        if (dy < 0) {
            dx = (widthResult-bitmapWidth*heightFitScale)/2;
            dy = 0;
            fitScale = heightFitScale;
        }
        Matrix m = new Matrix();
        m.postTranslate(dx, dy);
        // preScale after postTranslate scales the bitmap before moving it, so dx and dy stay in
        // target pixels and are not scaled themselves.
        m.preScale(fitScale, fitScale);
        canvas.drawBitmap(bitmap, m, paint);

        return blurBitmap;
    }

    /**
     * reqHeight serves as the output width and reqWidth as the output height, both in the
     * sample-size checks and in the final createScaledBitmap. An IOException is logged and the
     * method returns null.
     */
    public static Bitmap decodeSampledAsset(int reqHeight, int reqWidth, BirthdayActivity activity, String src) {
        AssetManager assetManager = activity.getAssets();
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream assetStream = assetManager.open(src);
            // The bounds pass reads the stream to its end, so the pixels come from a fresh one.
            BitmapFactory.decodeStream(assetStream, null, options);
            assetStream.close();
            assetStream = assetManager.open(src);
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            if (height > reqWidth || width > reqHeight) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // inSampleSize doubles only while both halved sides, divided by it, still exceed
                // the targets. A 4000 by 3000 asset asked for at 1000 by 750 stops at 2, decodes
                // at 2000 by 1500, and is then scaled to exactly 1000 by 750.
                while ((halfHeight / inSampleSize) > reqWidth && (halfWidth / inSampleSize) > reqHeight) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap res = BitmapFactory.decodeStream(assetStream, null, options);
            assetStream.close();
            return Bitmap.createScaledBitmap(res, reqHeight, reqWidth, true);
        } catch (IOException e) {
            Log.e("hello", "Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads the bounds from the file descriptor, the EXIF orientation from a second stream and the
     * pixels through MediaStore.Images.Media.getBitmap, then returns a copy turned upright. The
     * finally block closes both streams and the descriptor whether it returns or throws, and I/O
     * failures reach the caller as IOException.
     */
    public static Bitmap loadRotatedBitmapFromUri(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor image = context.getContentResolver().openFileDescriptor(uri, "r");
        FileInputStream is = new FileInputStream(image.getFileDescriptor());
        InputStream exifStream = null;
        try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        exifStream = context.getContentResolver().openInputStream(uri);
        ExifInterface reader = new ExifInterface(exifStream);
        Bitmap rotBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        int orientation = reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // EXIF orientation codes: 6 = 90, 3 = 180, 8 = 270 degrees
        int rotationAngle = 0;
        if (orientation == 6) rotationAngle = 90;
        if (orientation == 3) rotationAngle = 180;
        if (orientation == 8) rotationAngle = 270;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, (float) rotBitmap.getWidth() / 2, (float) rotBitmap.getHeight() / 2);
        // The crop rectangle is the stored size from the bounds pass, and a 90 or 270 degree turn
        // swaps the sides, so a 4000 by 3000 photo tagged 6 comes back 3000 by 4000. Any other
        // orientation value, mirrored ones included, leaves the image unrotated.
        return Bitmap.createBitmap(rotBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
        } finally {
            if (exifStream != null) {
                exifStream.close();
            }
            is.close();
            image.close();
        }
    }

    /**
     * Follows the same steps as loadRotatedBitmapFromUri, for a file path. If the EXIF block can't
     * be read, it prints the stack trace and returns null. A file that BitmapFactory can't decode
     * leaves rotBitmap null, so the NullPointerException at getWidth reaches the caller.
     */
    public static Bitmap loadRotatedBitmap(String images) {
        String imagez = images;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(images, options);

        Bitmap rotBitmap = BitmapFactory.decodeFile(images, new BitmapFactory.Options());
        try {
            ExifInterface reader = new ExifInterface(imagez);
            int orientation = reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // EXIF orientation codes: 6 = 90, 3 = 180, 8 = 270 degrees
            int rotationAngle = 0;
            if (orientation == 6) rotationAngle = 90;
            if (orientation == 3) rotationAngle = 180;
            if (orientation == 8) rotationAngle = 270;

            Matrix matrix = new Matrix();
            matrix.setRotate(rotationAngle, (float) rotBitmap
                    .getWidth() / 2, (float) rotBitmap.getHeight() / 2);
            return Bitmap.createBitmap(rotBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sizes a sticker for the sticker view, which is one screen width square: a bitmap whose longer
     * side exceeds half the screen width is scaled down to it, keeping its aspect ratio. Smaller
     * bitmaps are returned as they are.
     */
    public static Bitmap scale(Bitmap bitmap) {
        int maxSide = Application.screenWidth / 2;
        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longerSide <= maxSide) {
            return bitmap;
        }
        float factor = (float) maxSide / longerSide;
        // With screenWidth 1080 the limit is 540, so a 2000 by 500 bitmap gets factor 0.27 and
        // becomes 540 by 135. Math.max keeps each side at least one pixel wide for very thin
        // bitmaps.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    /**
     * Returns the input itself, not a copy, when it already has the target size. Otherwise it
     * scales by the larger of the two ratios so the image covers the whole target, centers it, and
     * lets the canvas clip the overflow.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        final int sourceWidth = bitmap.getWidth();
        final int sourceHeight = bitmap.getHeight();
        if (sourceWidth == width && sourceHeight == height) {
            return bitmap;
        }
        float xScale = (float) width / sourceWidth;
        float yScale = (float) height / sourceHeight;
        float scale = Math.max(xScale, yScale);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (width - scaledWidth) / 2;
        // For a 4000 by 3000 source and a 1920 by 1080 target, scale is max(0.48, 0.36) = 0.48,
        // giving 1920 by 1440 with left 0 and top -180, so 180 rows are cut from the top and from
        // the bottom.
        float top = (height - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(bitmap, null, targetRect, null);
        return dest;
    }
}
