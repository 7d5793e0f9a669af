/*
 * Builds a birthday picture from a user photo with a frame image over it, or in name-on-cake mode
 * from a cake background with movable text layers, then saves the composed container as a PNG.
 * onCreate reads the mode from the launching intent, sizes the photo and frame views, loads the
 * photo held in AdMediaHelper.chosenPhotoUri and a default frame from assets. Button clicks open
 * the picker, the editor or the frame store, and onActivityResult applies what each returns under
 * the matching request code. One-finger drags and two-finger pinches move, scale and rotate the
 * photo through drawMatrix. The done menu item runs SaveFrameTask on the container.
 */
package ph.talrolor.birthdayvideomaker.frames;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import camera.CameraRequest;

import dialog.ExitDialogListener;
import dialog.ExitDialog;

import entity.TextEntity;
import entity.MotionEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.HomeActivity;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.view.widget.MotionView;

import picker.ImagePicker;

import layer.TextLayer;
import layer.Font;

import textpanel.ColorChangeListener;
import textpanel.FontChangeListener;
import textpanel.FontSizeDecreaseListener;
import textpanel.FontSizeIncreaseListener;
import textpanel.TextEditListener;

import app.ads.AdMediaHelper;
import app.ads.BitmapUtils;
import app.ads.FontManager;
import app.ads.StorageUtils;

/**
 * The activity is its own touch listener for the photo view and its own click listener for the
 * four toolbar buttons, so onTouch and onClick receive events from those views.
 */
public class FrameActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {
    public ActionBar actionBar;
    public Bitmap bitmap;
    /**
     * onCreate fills both from AdMediaHelper.getScreenWidth, and they feed viewWidth, viewHeight
     * and the container size.
     */
    public int screenWidth, screenHeight;
    public FrameLayout frameContainer;
    public ImageView addImageButton, addTextButton;
    public ImageView editImgButton, framesButton;
    /**
     * imageView holds the user photo or the cake background, and frameImageView shows the frame
     * image that Glide loads.
     */
    public ImageView imageView, frameImageView;
    /**
     * imageMatrix bakes a photo's EXIF rotation into the bitmap when it is rebuilt. drawMatrix is
     * the live pan, zoom and rotate transform that is set on imageView after every touch event.
     */
    public Matrix imageMatrix, drawMatrix;
    /**
     * Mode string from the intent's "is" extra. onCreate compares it with "frame", "photooncake",
     * "nameoncake" and "wish", and it is passed on to the frame store.
     */
    public String frameType;


    // for zoom and translate
    public int touchMode, viewWidth, viewHeight;
    /**
     * Finger spacing and angle captured when a second finger lands. Later moves compare against
     * them to get the scale factor and the extra rotation.
     */
    public float oldDistance, oldAngle;
    /**
     * Non-null only after a second finger has landed and before the gesture ends. onTouch checks
     * only whether it is null, which allows rotation; the stored coordinates are not read back.
     */
    public float[] touchPoints;
    public PointF startPoint, midPoint;
    /**
     * Copy of drawMatrix taken when a gesture starts, so each move recomputes from that base
     * instead of stacking deltas.
     */
    public Matrix savedMatrix;


    public FrameActivity() {
        imageMatrix = new Matrix();
        viewWidth = 0;
        viewHeight = 0;
        screenWidth = 0;
        screenHeight = 0;
        drawMatrix = new Matrix();
        savedMatrix = new Matrix();
        // touchMode 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch, as onTouch
        // sets and reads them.
        touchMode = 0;
        startPoint = new PointF();
        midPoint = new PointF();
        oldDistance = 1.0f;
        oldAngle = 0.0f;
        touchPoints = null;
    }

    /**
     * Turns the EXIF orientation tag of the image behind a URI into degrees, or -1 when the file
     * can't be read or the tag is not a plain rotation. Callers rotate the bitmap only when the
     * result is not -1.
     */
    public final int getImageRotation(Uri uri) {
        String path = null;
        try {
            if (uri != null) {
                // The file path column is read from the content resolver. When the resolver gives
                // no cursor, the URI's own path is used instead.
                String[] projection = {"_data"};
                Cursor query = getContentResolver().query(uri, projection, null, null, null);
                if (query != null) {
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                    query.moveToFirst();
                    path = query.getString(columnIndexOrThrow);
                    query.close();
                } else {
                    path = uri.getPath();
                }
            }
            int exifOrientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
            // Orientation values 1, 3, 6 and 8 map to 0, 180, 90 and 270 degrees. Any other value,
            // such as the mirrored ones, gives -1. Example: a photo tagged 6 returns 90.
            return exifOrientation != 1 ? exifOrientation != 3 ? exifOrientation != 6 ? exifOrientation != 8 ? -1 : 270 : 90 : 180 : 0;
        } catch (IOException e) {
            return -1;
        }
    }


    /**
     * OnTouch Action For Zoom and Move Image
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking drops the pointer index bits, so second-finger events match ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A drag snapshots the current transform and touch point, and each move translates
                // from this snapshot.
                savedMatrix.set(drawMatrix);
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                touchMode = 1;
                touchPoints = null;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                touchPoints = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    drawMatrix.set(savedMatrix);
                    // Example: a touch that started at (100,200) and is now at (130,180) shifts
                    // the saved transform by (30,-20).
                    drawMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                } else if (touchMode == 2) {
                    float pointerDistance = getPointerDistance(motionEvent);
                    // A spacing of 10 pixels or less is skipped, so fingers almost on one spot do
                    // not give a jumpy scale. Example: fingers that started 200 apart and are now
                    // 300 apart give a scale of 1.5 around the first midpoint.
                    if (pointerDistance > 10.0f) {
                        drawMatrix.set(savedMatrix);
                        float scale = pointerDistance / oldDistance;
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // Rotation runs only while exactly two pointers are down and touchPoints is
                    // set. The angle change since the second finger landed is applied on top of
                    // the scaled transform.
                    if (!(touchPoints == null || motionEvent.getPointerCount() != 2)) {
                        float rotationAngle = getRotationAngle(motionEvent) - oldAngle;
                        float[] matrixValues = new float[9];
                        drawMatrix.getValues(matrixValues);
                        float translateX = matrixValues[2];
                        float translateY = matrixValues[5];
                        float scaleX = matrixValues[0];
                        // The pivot is the image centre mapped through the matrix translation and
                        // x scale. Example: translation (10,20), scale 2 and a 500x400 view give a
                        // pivot of (510,420).
                        drawMatrix.postRotate(rotationAngle, translateX + (((float) (imageView.getWidth() / 2)) * scaleX), translateY + (scaleX * ((float) (imageView.getHeight() / 2))));
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // oldDistance, oldAngle and midPoint set the base for the pinch. Pinch mode starts
                // only when the fingers are more than 10 pixels apart; otherwise the gesture keeps
                // its current mode.
                oldDistance = getPointerDistance(motionEvent);
                if (oldDistance > 10.0f) {
                    savedMatrix.set(drawMatrix);
                    midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                    touchMode = 2;
                }
                touchPoints = new float[4];
                touchPoints[0] = motionEvent.getX(0);
                touchPoints[1] = motionEvent.getX(1);
                touchPoints[2] = motionEvent.getY(0);
                touchPoints[3] = motionEvent.getY(1);
                oldAngle = getRotationAngle(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch ends the gesture. The remaining finger does not
                // drag again until a new down event.
                touchMode = 0;
                touchPoints = null;
                break;
        }
        // The matrix is applied after every event, even one that changes nothing. Returning true
        // keeps the later events of the gesture coming to this listener.
        imageView.setImageMatrix(drawMatrix);
        return true;
    }

    /**
     * Angle of the line from the second pointer to the first, in degrees from atan2, so within
     * -180 to 180. It needs two pointers in the event. Example: pointer 0 at (100,100) and pointer
     * 1 at (0,0) give 45.
     */
    public static float getRotationAngle(MotionEvent motionEvent) {
        double dx = motionEvent.getX(0) - motionEvent.getX(1);
        double dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Straight-line spacing of the first two pointers. Example: offsets of 30 and 40 give 50.
     */
    public static float getPointerDistance(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Options Menu For Edit Image
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The image picker's menu is reused, and onPrepareOptionsMenu then hides the items this
        // screen does not use.
        getMenuInflater().inflate(R.menu.image_picker_menu_main, menu);
        return true;
    }

    /*
    Used For Disable Delete and
    Camera Menu Option
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each item is hidden only if the menu has it, so a menu without either entry passes
        // through unchanged.
        MenuItem cameraItem = menu.findItem(R.id.menu_camera);
        if (cameraItem != null) {
            cameraItem.setVisible(false);
        }
        MenuItem deleteItem = menu.findItem(R.id.menu_delete);
        if (deleteItem != null) {
            deleteItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar up arrow takes the same path as the back key, including the exit dialog.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == R.id.menu_done) {
            // The selection is cleared before the save task runs, so the container is captured
            // with no entity selected.
            if (editMotionView.selectedEntity != null) {
                editMotionView.selectEntity(null, true);
            }

            new SaveFrameTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


     /*
     Async Task For Save Frames Image
      */

    @SuppressLint("StaticFieldLeak")
    public final class SaveFrameTask extends AsyncTask<String, Void, String> {
        /**
         * Handle to the enclosing activity. The methods below also reach its fields directly.
         */
        public final FrameActivity frameActivity = FrameActivity.this;

        SaveFrameTask() {
        }

//Convert Layout to Bitmap
        public Bitmap generateBitmapFromLayout(FrameLayout frameLayout) {
            // The bitmap takes the layout's current size, so the layout must already be measured;
            // a zero width or height makes createBitmap throw. ARGB_8888 keeps any transparent
            // areas.
            Bitmap createBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
            frameLayout.draw(new Canvas(createBitmap));
            return createBitmap;
        }
        @Override
        public String doInBackground(String... params) {
            OutputStream fos = null;

            try {
                frameContainer.setDrawingCacheEnabled(true);
                // The composed image replaces the activity's bitmap field, which until now held
                // the loaded photo.
                bitmap = generateBitmapFromLayout(frameContainer);
                File root = new File(StorageUtils.imageCreatedPath);
                if (!root.exists()) {
                    root.mkdirs();
                }

                // Each save gets a name unique to the millisecond, for example BirthdayVideoMaker_
                // followed by the current time and .png, inside StorageUtils.imageCreatedPath.
                AdMediaHelper.outputPath = StorageUtils.imageCreatedPath + "/" + "BirthdayVideoMaker" + "_" + System.currentTimeMillis() + ".png";
                File outputFile = new File(AdMediaHelper.outputPath);

                // Above Android 9 the image is first inserted into the MediaStore and written
                // through the returned content URI, and outputPath then holds that URI string
                // instead of a file path. Older versions write the file directly and register it
                // afterwards.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                    Uri uri = AdMediaHelper.insertMediaToStore(FrameActivity.this,new File(AdMediaHelper.outputPath),"image/png");
                    fos = getContentResolver().openOutputStream(uri);
                    AdMediaHelper.outputPath = uri.toString();
                } else {
                    fos = new FileOutputStream(outputFile);
                    AdMediaHelper.insertMediaToStore(FrameActivity.this,new File(AdMediaHelper.outputPath),"image/png");
                }
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed on every path where it was opened.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result is always null, and onPostExecute only passes it to super.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @SuppressLint("WrongThread")
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // After the save, a second task runs the cleanup and is given this SaveFrameTask.
            new CacheCleanupTask(SaveFrameTask.this).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The picked images are read before the switch. The list is null when the result carries
        // no intent.
        List pickedImageList = intent == null ? null : intent.getParcelableArrayListExtra("selectedImages");
        switch (requestCode) {
            // 2525 is the request code that onClick uses for the image editor.
            case 2525:
                if (resultCode == RESULT_OK) {
                    try {
                        // Each result starts from no rotation, so returning again does not turn
                        // the photo once more.
                        imageMatrix.reset();
                        // The photo comes from the shared AdMediaHelper.chosenPhotoUri, not from
                        // the result intent.
                        int imageRotation = getImageRotation(AdMediaHelper.chosenPhotoUri);
                        if (imageRotation == -1) {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AdMediaHelper.chosenPhotoUri);
                        } else {
                            imageMatrix.postRotate((float) imageRotation);
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AdMediaHelper.chosenPhotoUri);
                        }
                        // createBitmap with imageMatrix writes the rotation into the pixels. With
                        // an identity matrix the picture comes out unrotated.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), imageMatrix, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If loading failed, the view gets whatever bitmap the field already held.
                    imageView.setImageBitmap(bitmap);
                    // Handled results return here, so super.onActivityResult runs only for other
                    // codes or for results that are not RESULT_OK.
                    return;
                }
                break;
            // 553 comes from the image picker, opened either by the add-image button or after the
            // camera permission is granted.
            case 553:
                if (resultCode == RESULT_OK && intent != null) {
                    if (pickedImageList != null && !pickedImageList.isEmpty()) {
                        try {
                            // Camera captures are reached by their file path and gallery picks by
                            // their own URI. Only the first image is read, because the picker
                            // limit is 1.
                            if (AdMediaHelper.pickedFromCamera) {
                                AdMediaHelper.chosenPhotoUri = Uri.fromFile(new File(((Image) pickedImageList.get(0)).path));
                            } else {
                                AdMediaHelper.chosenPhotoUri = ((Image) pickedImageList.get(0)).getUri();
                            }
                            if (AdMediaHelper.chosenPhotoUri != null) {
                                int pickedRotation = getImageRotation(AdMediaHelper.chosenPhotoUri);
                                if (pickedRotation == -1) {
                                    this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AdMediaHelper.chosenPhotoUri);
                                } else {
                                    imageMatrix.postRotate((float) pickedRotation);
                                    this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AdMediaHelper.chosenPhotoUri);
                                }
                                this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), imageMatrix, true);
                                this.imageMatrix = imageView.getMatrix();
                                // The photo takes touch gestures only once it has been picked here
                                // or loaded in onCreate.
                                imageView.setOnTouchListener(this);
                                imageView.setImageBitmap(this.bitmap);
                                // The existing drawMatrix is applied again, not reset.
                                imageView.setImageMatrix(this.drawMatrix);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The camera flag is cleared whether or not loading worked, so the
                            // next pick is not treated as a camera capture.
                            AdMediaHelper.pickedFromCamera = false;
                        }
                    }
                    return;
                }
                break;
            // 5545 is the frame store's result. Its "frms" extra is the chosen frame as a URI
            // string, and the extras must be present.
            case 5545:
                if (resultCode == RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    Uri parse = Uri.parse(extras.getString("frms"));
                    Glide.with(getApplicationContext()).load(parse).apply(new RequestOptions().placeholder(R.drawable.icon_imageplaceholder)).into(frameImageView);
                    // In name-on-cake mode the chosen image is also loaded as a bitmap into
                    // BitmapTarget, which puts a cropped and blurred version on imageView.
                    if (frameType.equals("nameoncake")) {
                        RequestBuilder<Bitmap> bitmapRequest = Glide.with(getApplicationContext()).asBitmap().load(Uri.parse(extras.getString("frms"))).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
                        bitmapRequest.into(new BitmapTarget());
                    }
                    return;
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.frame_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The "is" extra selects the mode. The branches below call methods on it, so the activity
        // must be launched with it.
        frameType = getIntent().getStringExtra("is");

        final LinearLayout layoutAdaptive = findViewById(R.id.adaptiveBanner);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.bid));
        layoutAdaptive.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The banner width in dp is the screen width in pixels divided by density. Example: 1080
        // px at density 3 gives 360 dp for the adaptive banner size.
        int adWidth = (int) (widthPixels / density);

        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        adView.loadAd(adRequest);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);

            actionBar.setDisplayShowHomeEnabled(true);
        }
        ((RecyclerView) findViewById(R.id.recyclerview)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        frameContainer = (FrameLayout) findViewById(R.id.framContent);
        // initViews must run before the mode branches, because the name-on-cake branch shows
        // editMotionView, which initViews assigns.
        initViews();

        imageView = (ImageView) findViewById(R.id.img);
        addImageButton = (ImageView) findViewById(R.id.addImage);
        addTextButton = (ImageView) findViewById(R.id.addText);
        editImgButton = (ImageView) findViewById(R.id.editImg);
        framesButton = (ImageView) findViewById(R.id.frames);

        addTextButton.setOnClickListener(this);
        editImgButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        framesButton.setOnClickListener(this);

        frameImageView = (ImageView) findViewById(R.id.ivFrame);

        screenWidth = AdMediaHelper.getScreenWidth(this);
        screenHeight = AdMediaHelper.getScreenWidth(this);

        // For "frame", multiplying and dividing by 768 leaves viewWidth equal to screenHeight and
        // viewHeight equal to screenWidth.
        if (frameType.toString().equals("frame")) {

            //1:1 Ratio Image Crop
            viewWidth = (768 * screenHeight) / 768;
            viewHeight = (768 * screenWidth) / 768;

        } else if (frameType.toString().equals("photooncake")) {
            //720:788 Ratio Image Crop
            int ratioHeight = 788;
            // Worked numbers: a width of 720 gives 657x720. A width of 1080 takes the else branch
            // and gives 986x1080.
            if (ratioHeight >= AdMediaHelper.getScreenWidth(this)) {
                // Both branches set the height to the screen width and the width to 720/788 of it.
                // 1.0944444 is 788/720, so the two differ only in float rounding.
                viewHeight = AdMediaHelper.getScreenWidth(this);
                viewWidth =
                        (int) (AdMediaHelper.getScreenWidth(this) / 1.0944444f);

            } else {
                viewWidth =
                        (int) (AdMediaHelper.getScreenWidth(this) / 788f * 720f);
                viewHeight = AdMediaHelper.getScreenWidth(this);
            }


        } else if (frameType.toString().equals("nameoncake")) {

            // Name-on-cake hides the photo edit row, shows the text tools and the motion view, and
            // uses a square view.
            findViewById(R.id.lay_edit).setVisibility(View.GONE);
            findViewById(R.id.lay_text).setVisibility(View.VISIBLE);
            editMotionView.setVisibility(View.VISIBLE);
            viewHeight = screenWidth;
            viewWidth = screenWidth;
        } else if (frameType.toString().equals("wish")) {
            //720:1280 Ratio Image Crop
            int ratioWidth = 720;
            int ratioHeight = 1280;

            // Multiplying before dividing keeps integer precision. 1080*720/1280 = 607 and
            // the height fills the square container, so 1080 gives 607x1080.
            viewWidth = (screenHeight * ratioWidth) / ratioHeight;
            viewHeight = screenHeight;

        }

        // One LayoutParams object is given to both the photo view and the frame view, so both get
        // the same width and height.
        ViewGroup.LayoutParams resizeImageLayoutParam = imageView.getLayoutParams();
        resizeImageLayoutParam.width = viewWidth;
        resizeImageLayoutParam.height = viewHeight;
        imageView.setLayoutParams(resizeImageLayoutParam);
        frameImageView.setLayoutParams(resizeImageLayoutParam);
        ViewGroup.LayoutParams containerParams = frameContainer.getLayoutParams();
        // The container is a square as wide as the stored screen width, and SaveFrameTask's output
        // has this size.
        containerParams.width = screenWidth;
        containerParams.height = containerParams.width;
        frameContainer.setLayoutParams(containerParams);
        frameContainer.setForegroundGravity(Gravity.CENTER);

        try {
            // A photo chosen on an earlier screen is loaded here. With no URI set, the view stays
            // empty until the user picks one.
            if (AdMediaHelper.chosenPhotoUri != null) {
                int imageRotation = getImageRotation(AdMediaHelper.chosenPhotoUri);
                if (imageRotation == -1) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AdMediaHelper.chosenPhotoUri);
                } else {
                    imageMatrix.postRotate((float) imageRotation);
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AdMediaHelper.chosenPhotoUri);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), imageMatrix, true);
                imageMatrix = imageView.getMatrix();
                imageView.setOnTouchListener(this);
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.d("Null_Exp:", "img inside call");
            Toast.makeText(FrameActivity.this, "You have selected Invalid Image. Please select proper image again!", Toast.LENGTH_LONG).show();
            onBackPressed();
        }


        // Each mode starts with its first bundled frame from assets, and the frame store can
        // replace it through request 5545.
        if (frameType.equals("frame")) {
            setTitle("Birthday Photo Frames");

            Glide.with(getApplicationContext()).load("file:///android_asset/db/bframes/f1.png").apply(new RequestOptions().placeholder(R.drawable.icon_imageplaceholder)).into(frameImageView);
        } else if (frameType.equals("photooncake")) {
            setTitle("Photo On Cake");

            Glide.with(getApplicationContext()).load("file:///android_asset/db/photooncake/1.png").apply(new RequestOptions().placeholder(R.drawable.icon_imageplaceholder)).into(frameImageView);
        } else if (frameType.equals("nameoncake")) {
            setTitle("Name On Cake");

            Glide.with(getApplicationContext()).load("file:///android_asset/db/nameoncake/1.png").apply(new RequestOptions().placeholder(R.drawable.icon_imageplaceholder)).into(frameImageView);
            // The cake background fills the view by centre cropping.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            InputStream assetStream = null;
            Bitmap cakeBitmap = null;
            AssetManager assetManager = getAssets();

            try {
                // The asset that Glide shows on frameImageView is also decoded directly, to build
                // the background for imageView.
                assetStream = assetManager.open("db/nameoncake/1.png");
                cakeBitmap = BitmapFactory.decodeStream(assetStream);
            } catch (IOException e) {
            } finally {
                if (assetStream != null) {
                    try {
                        assetStream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // These locals shadow the fields and take Application's height and width in that
            // order. BitmapTarget uses the same pairing.
            final int screenWidth = Application.screenHeight;
            final int screenHeight = Application.screenWidth;
            // The crop is made first and is then passed with the original to blurBackground, whose
            // result is what imageView shows.
            Bitmap bitmap = BitmapUtils.centerCropBitmap(cakeBitmap, screenWidth, screenHeight);
            bitmap = BitmapUtils.blurBackground(cakeBitmap, bitmap, screenWidth, screenHeight);
            // Free memory because we no longer need bitmap
            System.gc();
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addText:
                TextLayer element = new TextLayer();
                Font options = new Font();
                options.color = Color.BLACK;
                options.size = 0.075f;
                options.typeface = "font1";
                element.font = options;
                // The entity is sized to the motion view and is given fontmap, so initViews must
                // have run before this click.
                MotionEntity layer = new TextEntity(element, editMotionView.getWidth(), editMotionView.getHeight(), this.fontmap);
                editMotionView.addEntity(layer);
                PointF center = layer.absoluteCenter();
                // Halving y moves the new text up. Example: a centre of (540,540) becomes
                // (540,270).
                center.y *= 0.5f;
                layer.moveCenterTo(center);
                editMotionView.invalidate();
                // The dialog reads the selected entity and casts its layer, so a selected
                // TextEntity must exist at this point.
                showTextDialog();
                return;
            case R.id.addImage:
                ImagePicker.Builder builder = new ImagePicker.Builder(this);
                ImagePickerConfig config = builder.config;
                // With a limit of 1, onActivityResult only ever needs the first picked image, and
                // the result comes back under 553.
                config.limit = 1;
                config.folderMode = true;
                config.mode = 2;
                config.folderTitle = "Albums";
                config.imageTitle = "Tap to select";
                config.showCamera = true;
                builder.prepare();
                builder.start(553);
                return;
            case R.id.editImg:
                // ImageEditActivity gets isFrameEdit true and isEditImage false, and its result
                // arrives under 2525.
                startActivityForResult(new Intent(this, ImageEditActivity.class).putExtra("isFrameEdit", true).putExtra("isEditImage", false), 2525);
                return;
            case R.id.frames:

                // The mode is passed on as "is", and the store answers under 5545 with the chosen
                // frame.
                startActivityForResult(new Intent(this, StoreActivity.class).putExtra("is", frameType), 5545);
                return;
            default:
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a granted result for request 3000 opens the camera-only picker; a denial or an
        // empty result does nothing more. The picker's result reuses 553, the same branch as a
        // normal pick.
        if (requestCode == 3000 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraRequest cameraRequest = new CameraRequest();
            Intent intent = new Intent(this, ImagePickerActivity.class);
            intent.putExtra("CameraOnlyConfig", cameraRequest.config);
            startActivityForResult(intent, 553);

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
      Method Used For On Back Pressed
       */
    @Override
    public void onBackPressed() {
        // exitDialogScreen is set to 3 first, even when this press only closes the text panel.
        AdMediaHelper.exitDialogScreen = 3;
        // Back first closes the text edit panel if it is open. Only a later press shows the exit
        // dialog.
        if (textEntityEditPanel.getVisibility() == View.VISIBLE) {
            textEntityEditPanel.setVisibility(View.GONE);
        } else {

            ExitDialogListener callback = new ExitDialogListener() {
                @Override
                public void onFinish() {
                    // Confirming the exit starts HomeActivity and finishes this screen. Cancelling
                    // changes nothing.
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    finish();

                }

                @Override
                public void onCancel() {
                }
            };


            ExitDialog.Builder dialogBuilder = new ExitDialog.Builder(FrameActivity.this);
            dialogBuilder.listener = callback;
            new ExitDialog(dialogBuilder).show();
        }
    }

    /**
     * Text Panel Method
     */

    private void initViews() {
        // editMotionView is static, so all FrameActivity instances share one reference, and each
        // run of onCreate assigns it again.
        editMotionView = (MotionView) findViewById(R.id.main_motion_view);
        textEntityEditPanel = findViewById(R.id.main_motion_text_entity_edit_panel);
        editMotionView.setMotionViewCallback(this.motionCallback);
        findViewById(R.id.text_entity_font_size_increase).setOnClickListener(new FontSizeIncreaseListener(this));
        findViewById(R.id.text_entity_font_size_decrease).setOnClickListener(new FontSizeDecreaseListener(this));
        findViewById(R.id.text_entity_color_change).setOnClickListener(new ColorChangeListener(this));
        findViewById(R.id.text_entity_font_change).setOnClickListener(new FontChangeListener(this));
        findViewById(R.id.text_entity_edit).setOnClickListener(new TextEditListener(this));
        // fontmap is built here, before any click can create a TextEntity that needs it.
        fontmap = new FontManager(getResources());
    }


    public final TextEntity getSelectedTextEntity() {
        // Returns null when there is no motion view or the selection is not a text entity,
        // including when nothing is selected.
        if (editMotionView == null || !(editMotionView.getSelectedEntity() instanceof TextEntity)) {
            return null;
        }
        return (TextEntity) editMotionView.getSelectedEntity();
    }

    public FontManager fontmap;

    public static MotionView editMotionView;
    public View textEntityEditPanel;

    public final MotionView.MotionViewCallback motionCallback = new MotionView.MotionViewCallback() {
        @Override
        public final void onEntitySelected(MotionEntity entity) {
            if (entity instanceof TextEntity) {
                // The panel shows only while a text layer is selected.
                textEntityEditPanel.setVisibility(View.VISIBLE);
            } else {
                textEntityEditPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onDoubleTap() {
            // A double tap opens the same dialog, which needs a selected text entity.
            showTextDialog();
        }
    };

    public final void showTextDialog() {
        // The entity is read once to fill the field. The apply button looks up the selection again
        // when it is pressed.
        final MotionEntity entity = getSelectedTextEntity();
        final Dialog dialog = new Dialog(FrameActivity.this);
        dialog.setContentView(R.layout.add_text_layout_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        final EditText editText = dialog.findViewById(R.id.txt_edittext);
        Button button = dialog.findViewById(R.id.btncanceltxtsticker);
        Button applyButton = dialog.findViewById(R.id.btnaddtxtsticker);
        // A null text is shown as an empty field. A null entity or a non-TextLayer layer
        // fails here.
        String str = ((TextLayer) entity.layer).text;
        if (str == null) {
            str = "";
        }
        editText.setText(str);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog closes first, even if no text entity is selected any more. Otherwise
                // the text is written into the layer, updateEntity(true) is called and the view is
                // redrawn.
                dialog.dismiss();
                TextEntity textEntity = getSelectedTextEntity();
                if (!(textEntity == null || editText == null)) {
                    ((TextLayer) textEntity.layer).text = editText.getText().toString();
                    textEntity.updateEntity(true);
                    editMotionView.invalidate();
                }
            }
        });
        // Cancel only closes the dialog and leaves the text unchanged.
        button.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }


    /**
     * Glide target for a name-on-cake frame chosen in the store. It turns the loaded bitmap into
     * the background on imageView, not on frameImageView.
     */
    public final class BitmapTarget extends CustomTarget<Bitmap> {

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Bitmap bitmap = (Bitmap) resource;
            // Crops to Application.screenHeight by Application.screenWidth, the same pairing
            // onCreate uses for the bundled cake.
            Bitmap bitmap2 = BitmapUtils.centerCropBitmap(bitmap, Application.screenHeight, Application.screenWidth);
            Bitmap background = BitmapUtils.blurBackground(bitmap, bitmap2, Application.screenHeight, Application.screenWidth);
            // Free memory because we no longer need bitmap
            System.gc();
            FrameActivity.this.imageView.setImageBitmap(background);


        }

        @Override
        public void onLoadCleared(Drawable drawable) {

        }
    }
}
