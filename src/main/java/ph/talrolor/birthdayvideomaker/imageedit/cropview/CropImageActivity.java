/*
 * Runs the crop step. onCreate reads the source Uri and optional guidelines from the request
 * bundle, decodes the image upright with loadBitmap and hands it to CropImageView. When done is
 * tapped, onClick takes the view's cropped bitmap, writes it as a JPEG in the cache directory and
 * returns it as a CropImage.ActivityResult. Cancel returns RESULT_CANCELED, and a failed decode
 * cancels the screen straight away.
 */
package ph.talrolor.birthdayvideomaker.imageedit.cropview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ph.talrolor.birthdayvideomaker.R;

/**
 * Crop screen (request 203): reads the image Uri and options from the "CROP_IMAGE_EXTRA_BUNDLE"
 * extra, lets the user set the crop rectangle, writes the cropped part to a JPEG in the cache
 * folder and returns its file Uri as a CropImage.ActivityResult in "CROP_IMAGE_EXTRA_RESULT".
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Source and options are entries inside the bundle extra, not top-level Intent extras.
     */
    public static final String EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.cropCancel).setOnClickListener(this);
        findViewById(R.id.cropDone).setOnClickListener(this);
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        Uri source = bundle == null ? null : bundle.getParcelable(EXTRA_SOURCE);
        CropImageOptions options = bundle == null ? null : bundle.getParcelable(EXTRA_OPTIONS);
        // Without options the guidelines stay unset and none are drawn.
        if (options != null) {
            cropImageView.setGuidelines(options.guidelines);
        }
        try {
            cropImageView.setImageBitmap(loadBitmap(source));
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Decodes the image upright (EXIF orientation applied).
     */
    public Bitmap loadBitmap(Uri uri) throws IOException {
        Bitmap bitmap;
        // The stream is opened twice, once for the pixels and again for the EXIF tags, because
        // decoding consumes the first stream.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data it cannot decode; throwing here sends that case to
        // the cancel path in onCreate.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        int orientation;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
        // Only the three plain rotations are handled; any other orientation value leaves the
        // bitmap as decoded.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // A 90-degree rotation swaps the sides, so 4000x3000 becomes 3000x4000; filter true
        // smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cropDone) {
            // The timestamp gives each crop its own file name.
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                Toast.makeText(this, "Could not save the cropped image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The caller receives a file-scheme Uri pointing at the cache file.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file))));
        } else {
            setResult(RESULT_CANCELED);
        }
        // Done and cancel both end here; a failed save returns earlier and leaves the screen open.
        finish();
    }
}
