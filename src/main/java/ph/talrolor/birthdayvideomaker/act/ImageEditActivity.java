/*
 * Lets the user edit one photo on an Android screen: crop it, shift brightness, contrast or
 * saturation, draw with undo and redo, and add text layers and stickers, then save the composed
 * finalImagesLayout as a PNG. Two intent extras pick the mode, which decides where the PNG goes
 * and whether the screen returns a result or opens PreviewActivity. Views, the drawing view, the
 * motion view and the slide-up popup sit in static fields, and lists, paths and picked images sit
 * in AdMediaHelper, so other classes share them. onCreate must bind every view before any tap
 * handler runs, and the Done item runs SaveImageTask, which captures the layout off the UI thread
 * and finishes.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FilterAdapter;
import app.adapters.FontAdapter;
import app.adapters.StickerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import drawing.DrawingView;


import entity.MotionEntity;
import entity.TextEntity;

import app.filter.FilterSession;

import layer.Font;
import layer.TextLayer;

import model.AssetItem;
import model.PathStroke;

import themes.BlackAndWhiteTheme;
import themes.SepiaTheme;
import themes.WarmTheme;
import themes.CoolTheme;
import themes.VividTheme;
import themes.FadedTheme;
import themes.NegativeTheme;
import themes.NoirTheme;
import themes.BrightTheme;
import themes.MoodyTheme;
import themes.HueShiftTheme;
import themes.RoseTheme;
import themes.GoldenTheme;

import app.birthday.ui.ImageEditThumbTask;
import app.birthday.ui.NoOpDialogButtonListener;
import app.birthday.ui.PopupElevationHelper;
import app.birthday.ui.ScrollResetAnimatorListener;

import app.ads.AdMediaHelper;
import app.ads.BitmapUtils;
import app.ads.FontManager;
import app.ads.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.frames.PreviewActivity;
import ph.talrolor.birthdayvideomaker.imageedit.cropview.CropImage;
import ph.talrolor.birthdayvideomaker.imageedit.cropview.CropImageActivity;
import ph.talrolor.birthdayvideomaker.imageedit.cropview.CropImageOptions;
import ph.talrolor.birthdayvideomaker.imageedit.cropview.CropImageView;
import ph.talrolor.birthdayvideomaker.view.widget.MotionView;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate, as is instance below. Being static, both keep pointing at
     * the most recently created screen until another one replaces them.
     */
    public static ImageEditActivity activeInstance;
    /**
     * The sub panels and the main button strip are swapped by setting one VISIBLE and the others
     * GONE. onBackPressed checks which one is open to decide whether back closes a panel or leaves
     * the screen.
     */
    public static RelativeLayout subFilterLayout;
    public static RelativeLayout subDrawingLayout;
    public static RelativeLayout subColorLayout;
    public static RelativeLayout subTextLayout;
    public static RelativeLayout subDeleteStickerLayout;
    public static HorizontalScrollView mainButtonScroll;
    /**
     * showAddTextDialog takes its LayoutInflater from this instance rather than from this, so it
     * must be set before the dialog can open.
     */
    public static ImageEditActivity instance;
    public static ImageView overlayImage;
    /**
     * Holds the text entities added by addText and the current selection read by
     * getSelectedTextEntity. addText sizes each new entity from this view's current width and
     * height.
     */
    public static MotionView motionView;
    public static FontManager fontManager;
    public static FrameLayout drawLayout;
    /**
     * Built in code in onCreate and added to drawLayout, which is the view saveDrawing captures.
     * Every static helper that touches it checks for null first.
     */
    public static DrawingView drawingView;
    /**
     * The bottom popup that shows the sticker grid. A back press while it is visible only hides it
     * and does nothing else.
     */
    public static SlideUp popupController;
    /**
     * Set TRUE when the drawing panel opens. saveDrawing writes a layer only while it is TRUE and
     * clears it again afterwards, so each opening of the panel yields at most one saved layer.
     */
    public static Boolean savingDrawing = Boolean.FALSE;
    /**
     * Read from the intent in onCreate. With isImageEdit below it selects one of three modes; when
     * both are false the screen edits the picked slide at AdMediaHelper.editedSlidePosition.
     */
    public boolean isFrameEdit;
    /**
     * Becomes true once a crop result arrives. From then on colour adjustments start from
     * originalBitmap instead of decoding sourceUri again.
     */
    public boolean cropApplied;
    /**
     * The file the last save wrote to. Its location depends on the mode chosen in saveLayoutImage.
     */
    public File outputFile;
    public FrameLayout popupContainer;
    /**
     * Built once in onCreate with a transparent background and no cancel. SaveImageTask shows it
     * before saving.
     */
    public Dialog progressDialog;
    public PopupWindow addTextPopup;
    public SeekBar sizeSeekBar;
    /**
     * The last adjustment strength, progress / 128: progress 0 gives 0.0, 64 gives 0.5 and 128
     * gives 1.0.
     */
    public float contrastValue;
    public SeekBar contrastSeekBar;
    /**
     * A fresh bitmap is allocated on each seek bar release and only shown in quickStartImage.
     * originalBitmap is left as it was.
     */
    public Bitmap filteredBitmap;
    public ImageView cropButton;
    public Paint filterPaint;
    public ImageView filterButton;
    public Canvas filterCanvas;
    public ImageView textButton;
    /**
     * The starting image of the current adjustment. It is decoded from sourceUri again on every
     * release unless a crop was applied.
     */
    public Bitmap sourceBitmap;
    public ImageView stickerButton;
    public String addedText;
    public ImageView drawButton;
    public ActionBar actionBar;
    public ImageView colorButton;
    public RecyclerView frameRecycler;
    public RecyclerView textStyleRecycler;
    public RecyclerView stickerRecycler;
    public FontAdapter adapter;
    public FrameLayout editOptionLayout;
    public LinearLayout textContainer;
    /**
     * The sorted asset names from the last loadFonts call; stickerAssets below does the same for
     * loadStickers.
     */
    public String[] fontAssets;
    public String[] stickerAssets;
    public ImageView brightnessButton;
    public ImageView contrastButton;
    public ImageView saturationButton;
    public ImageView penButton;
    public ImageView eraserButton;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView addTextButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView textStyleButton;
    public ImageView textColorButton;
    public RelativeLayout mainLayout;
    public ImageView quickStartImage;
    public ImageView coloursButton;
    /**
     * The picture being edited. In the default mode it is a file URI built from the picked slide's
     * path; in the other two modes it is AdMediaHelper.chosenPhotoUri. The crop button and colour
     * adjustments read it.
     */
    public Uri sourceUri;
    public int adjustMode;
    public RelativeLayout finalImagesLayout;
    public ImageView hideFrameButton;
    public FrameLayout photosFolderCard;
    public FilterAdapter frameAdapter;
    public FilterSession filterSession;
    /**
     * Set by ImageLoadTarget once Glide finishes loading, and replaced by the combined bitmap
     * after a crop. It is the fallback source when sourceUri cannot be decoded.
     */
    public Bitmap originalBitmap;
    public boolean isImageEdit;
    /**
     * Mirror of the drawing view's stroke list. Undo, redo and saveDrawing copy the view's list
     * into a new ArrayList here, edit it, and hand it back through refreshDrawing.
     */
    public ArrayList<PathStroke> undoPaths = new ArrayList<>();
    /**
     * Strokes taken off by undo, used as a stack: the last element is the next one redo restores.
     */
    public ArrayList<PathStroke> redoPaths = new ArrayList<>();
    /**
     * The brush colour chosen in the colour picker. The pen button restores it after the eraser
     * sets the paint colour to 0.
     */
    public int penColor;
    /**
     * Created in the constructor. SaveImageTask uses it to post the dismissal of the progress
     * dialog.
     */
    public Handler handler;
    /**
     * An empty callback, given to motionView in onCreate.
     */
    public final MotionView.MotionViewCallback callback;
    /**
     * Starting colour of both colour pickers. It is set only by the brush picker's "ok" button, so
     * reopening that picker starts at the last accepted colour.
     */
    public int selectedColor;
    /**
     * Attached to contrastSeekBar in onCreate. It does its work only when a drag ends, so one
     * gesture gives one filtered bitmap.
     */
    public SeekBar.OnSeekBarChangeListener adjustSeekBarListener;

    /**
     * The text starts black, at font size 0.075 and with typeface "font1". motionView must already
     * be laid out, because its width and height size the new entity.
     */
    public final void addText(String text) {
        TextLayer textLayer = new TextLayer();
        Font font = new Font();
        font.color = Color.BLACK;
        font.size = 0.075F;
        font.typeface = "font1";
        textLayer.font = font;
        textLayer.text = text;
        MotionEntity entity = new TextEntity(textLayer, ImageEditActivity.motionView.getWidth(),
                ImageEditActivity.motionView.getHeight(), fontManager);
        ImageEditActivity.motionView.addEntity(entity);
        // Place the new text in the upper half of the view
        PointF center = entity.absoluteCenter();
        // Only y is halved. For example, a view whose centre is at (540, 900) places the entity's
        // centre at (540, 450).
        center.y *= 0.5F;
        entity.moveCenterTo(center);
        // invalidate redraws the motion view so the new entity appears at once.
        ImageEditActivity.motionView.invalidate();
    }

    // Both loaders are synchronized: LoadAssetsTask and the text and sticker taps fill the same lists.
    @SuppressLint("LongLogTag")
    public final synchronized void loadFonts() {
        // Any IOException from listing the folder ends the load quietly; the caller gets no error.
        try {
            // Names sort as strings, so "font10" comes before "font2". Items are appended to
            // AdMediaHelper.fontList after clearing it. An IOException keeps whatever was added
            // so far.
            AdMediaHelper.fontList.clear();
            // The sorted array is also kept in fontAssets. With an empty "Font" folder the list
            // ends up empty, and the text button will call this method again on its next tap.
            Arrays.sort(fontAssets = getAssets().list("Font"));
            for (int i = 0; i < fontAssets.length; i++) {
                AssetItem item = new AssetItem();
                item.name = fontAssets[i];
                // available and selected are kept as the strings "true" and "false", not as
                // booleans, and every font starts in that state.
                item.available = "true";
                item.selected = "false";
                AdMediaHelper.fontList.add(item);
            }
        } catch (IOException e) {}
    }

    /**
     * Decodes each file in the db/st asset folder and stores it re-encoded as PNG bytes in
     * AssetItem.imageData, appended to AdMediaHelper.photoStickers after the list is cleared. Like
     * loadFonts, it may run on LoadAssetsTask's thread or on a UI tap.
     */
    @SuppressLint("LongLogTag")
    public final synchronized void loadStickers() {
        try {
            AdMediaHelper.photoStickers.clear();
            // Names sort as strings, so the grid order follows that order: "s10" before "s2".
            Arrays.sort(stickerAssets = getAssets().list("db/st"));
            // Each decoded drawable is stored at its index in this array as well as being turned
            // into an AssetItem.
            Drawable[] drawables = new Drawable[stickerAssets.length];
            int i = 0;
            while (i < stickerAssets.length) {
                // The stream is opened per file and closed once the bitmap is taken. An
                // IOException on any file ends the loop, and the stickers added before it stay in
                // the list.
                InputStream in = getAssets().open("db/st/" + stickerAssets[i]);
                // The drawable made from the stream is cast to BitmapDrawable to reach its bitmap.
                Bitmap bitmap = ((BitmapDrawable) (drawables[i] = Drawable.createFromStream(in, null))).getBitmap();
                in.close();
                AssetItem item = new AssetItem();
                // The index moves forward here, after the bitmap for this file has already been
                // taken, so the rest of the body still works on the current sticker.
                i++;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality argument, so 0 loses nothing. The bytes
                // become the item's imageData.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                item.imageData = stream.toByteArray();
                item.available = "true";
                item.selected = "false";
                AdMediaHelper.photoStickers.add(item);
            }
        } catch (IOException e) {}
    }

    /**
     * Builds the view's drawing cache on the UI thread, which owns the view, and returns a copy of
     * it; a caller on another thread waits for it. Null when the capture fails.
     */
    public final Bitmap captureDrawingCache(View layout) {
        // The Callable runs on the UI thread. It enables the cache, builds it, copies it, and
        // destroys the cache in finally.
        FutureTask<Bitmap> capture = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public final Bitmap call() {
                layout.setDrawingCacheEnabled(true);
                layout.buildDrawingCache();
                Bitmap drawingCache = layout.getDrawingCache();
                try {
                    // The copy is taken before finally destroys the cache, so the returned bitmap
                    // outlives destroyDrawingCache. If getDrawingCache gives null, copy throws,
                    // FutureTask stores the exception, and get turns it into ExecutionException,
                    // so the method returns null.
                    return drawingCache.copy(drawingCache.getConfig(), false);
                } finally {
                    layout.destroyDrawingCache();
                }
            }
        });
        // From the UI thread runOnUiThread runs the task at once, so get below returns straight
        // away. From a background thread, as in saveDrawing and SaveImageTask, the task is posted
        // and get blocks until the UI thread has run it.
        runOnUiThread(capture);
        try {
            // get returns the copied bitmap, or rethrows what the Callable threw, wrapped as
            // ExecutionException.
            return capture.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    /**
     * Captures the given layout and writes it as a PNG to a place chosen by the mode.
     * SaveImageTask calls it from its background thread, which waits inside captureDrawingCache
     * for the UI thread.
     */
    public final void saveLayoutImage(RelativeLayout layout) {
        // Null when the capture failed. The compress call below then throws NullPointerException,
        // which the catch handles, and no image data is written.
        Bitmap drawingCache = captureDrawingCache(layout);
        OutputStream stream = null;
        try {
            if (isImageEdit) {
                // Image-edit mode uses a timestamped name in imageCreatedPath, e.g.
                // BirthdayVideoMaker_<millis>.png. Above SDK 28 (Android 10 and later) the bytes
                // go through the content resolver to the URI from getImageUri; below that they go
                // straight to the file. Above SDK 28 outputPath ends up holding the URI string;
                // below it stays the file path that PreviewActivity shares through FileProvider.
                AdMediaHelper.outputPath = StorageUtils.imageCreatedPath + "/BirthdayVideoMaker_" + System.currentTimeMillis()
                        + ".png";
                // outputPath is set again to the absolute path of the same file, and outputFile
                // keeps that File.
                AdMediaHelper.outputPath = (outputFile = new File(AdMediaHelper.outputPath)).getAbsolutePath();
                if (Build.VERSION.SDK_INT > 28) {
                    Uri uri = AdMediaHelper.insertMediaToStore(this, new File(AdMediaHelper.outputPath), "image/png");
                    stream = getContentResolver().openOutputStream(uri);
                    AdMediaHelper.outputPath = uri.toString();
                } else {
                    stream = new FileOutputStream(outputFile);
                    // Here the stream writes straight to the file, and insertMediaToStore is
                    // called after it has been opened but before any bytes are written.
                    AdMediaHelper.insertMediaToStore(this, new File(AdMediaHelper.outputPath), "image/png");
                }
            } else if (isFrameEdit) {
                // Frame edit writes to tempEditDir under a timestamped name. outputPath keeps this
                // path, and SaveImageTask.onPostExecute turns it into chosenPhotoUri.
                AdMediaHelper.outputPath = StorageUtils.tempEditDir + "/BirthdayVideoMaker_" + System.currentTimeMillis()
                        + ".png";
                outputFile = new File(AdMediaHelper.outputPath);
                stream = new FileOutputStream(outputFile);
            } else {
                // The default mode writes into tempMediaDir under the selected slide's own name, so
                // editing the same picture again replaces the earlier file.
                Image image = AdMediaHelper.pickedImages.get(AdMediaHelper.editedSlidePosition);
                outputFile = new File(StorageUtils.tempMediaDir.getAbsolutePath(), image.name);
                stream = new FileOutputStream(outputFile);
            }
            // Quality 100 is ignored for PNG, which is lossless. Whatever the mode, the bytes go
            // to the stream opened above.
            drawingCache.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (FileNotFoundException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run even after a failed compress, and only when a stream was opened.
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the drawing view and hands it the current undoPaths. Undo, redo and saveDrawing call
     * it after changing undoPaths.
     */
    public final void refreshDrawing() {
        DrawingView view = ImageEditActivity.drawingView;
        if (view != null) {
            view.destroyDrawingCache();
            // A fresh Path and a null pendingStroke drop any stroke that was still being drawn.
            view.currentPath = new Path();
            view.pendingStroke = null;
            // The canvas bitmap is rebuilt blank at width x height, dropping
            // everything painted on it. Only the list passed to setPathArr below is handed back.
            // At 1080 x 2340 this allocates 10,108,800 bytes per refresh.
            view.bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888);
            view.canvas = new Canvas(view.bitmap);
            view.invalidate();
            // The undoPaths list itself is passed, not a copy. Undo and redo always assign a new
            // list to undoPaths before editing it.
            ImageEditActivity.drawingView.setPathArr(undoPaths);
        }
    }

    /**
     * Handles the crop screen's answer only. The 203 checked here is the request code used when
     * the crop button launches CropImageActivity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 203) {
            String path = null;
            // The crop result travels as the parcelable extra "CROP_IMAGE_EXTRA_RESULT", and
            // result stays null when no intent came back.
            CropImageView.CropResult result = intent != null
                    ? (CropImage.ActivityResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == RESULT_OK) {
                Uri uri = result.uri;
                if (uri != null) {
                    // The file path is read from the "_data" column of the result URI. When the
                    // query returns no cursor, the URI's own path is used.
                    String[] projection = {"_data"};
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null) {
                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        path = cursor.getString(columnIndexOrThrow);
                        cursor.close();
                    } else {
                        path = uri.getPath();
                    }
                }
                // loadRotatedBitmap reads the cropped file, centerCropBitmap makes a screen-sized
                // version, and blurBackground combines the two at screen size. Both inputs are
                // recycled once the combined bitmap is on screen.
                Bitmap bitmap = BitmapUtils.loadRotatedBitmap(path);
                Bitmap background = BitmapUtils.centerCropBitmap(bitmap, Application.screenWidth,
                        Application.screenHeight);
                Bitmap combined = BitmapUtils.blurBackground(bitmap, background, Application.screenWidth,
                        Application.screenHeight);
                quickStartImage.setImageBitmap(combined);
                background.recycle();
                bitmap.recycle();
                System.gc();
                // The combined bitmap also becomes originalBitmap, so colour adjustments made
                // after a crop start from it.
                cropApplied = true;
                originalBitmap = combined;
            }
        }
    }

    /**
     * Handles the hardware back key and is also called by the toolbar's home button.
     */
    @Override
    public final void onBackPressed() {
        // The posted task stops any scroll in the frame and sticker lists. It runs at once if this
        // is already the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    RecyclerView frames = ImageEditActivity.this.frameRecycler;
                    if (frames != null) {
                        frames.stopScroll();
                    }
                    RecyclerView stickers = ImageEditActivity.this.stickerRecycler;
                    if (stickers != null) {
                        stickers.stopScroll();
                    }
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // An open sticker popup is only hidden. Otherwise image edit opens HomeActivity and
        // finishes, frame edit sets RESULT_CANCELED and finishes, and the default mode first
        // closes any open sub panel.
        if (popupController.isVisible()) {
            popupController.hide();
        } else {
            if (isImageEdit) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                // The default mode always ends in one of the returns below and never reaches the
                // finish call at the end.
                if (!isFrameEdit) {
                    // Close the open sub menu first, otherwise leave the screen
                    View view;
                    if (subDrawingLayout.getVisibility() == View.VISIBLE) {
                        setDrawingState(0);
                        view = subDrawingLayout;
                    } else if (subColorLayout.getVisibility() == View.VISIBLE) {
                        setDrawingState(0);
                        view = subColorLayout;
                    } else {
                        if (subFilterLayout.getVisibility() != View.VISIBLE) {
                            super.onBackPressed();
                            return;
                        }
                        setDrawingState(0);
                        view = subFilterLayout;
                    }
                    view.setVisibility(View.GONE);
                    mainButtonScroll.setVisibility(View.VISIBLE);
                    return;
                }
                // Frame edit reports a cancel so the caller can tell it from the RESULT_OK that
                // SaveImageTask sets.
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onClick(View view) {
        int id = view.getId();
        // Closes the filter panel and shows the main button strip again.
        if (id == R.id.hideFrame) {
            mainButtonScroll.setVisibility(View.VISIBLE);
            subFilterLayout.setVisibility(View.GONE);
            return;
        }
        // Collapses every sub panel, resets the text tool icons, clears the entity selection, and
        // then saves the drawing layer, but only when the storage permission is granted.
        if (id == R.id.rel_collalpse_expand) {
            subDeleteStickerLayout.setVisibility(View.GONE);
            mainButtonScroll.setVisibility(View.VISIBLE);
            subFilterLayout.setVisibility(View.GONE);
            subColorLayout.setVisibility(View.GONE);
            subDrawingLayout.setVisibility(View.GONE);
            subTextLayout.setVisibility(View.GONE);
            textStyleRecycler.setVisibility(View.GONE);
            zoomInButton.setImageResource(R.drawable.icon_increase);
            zoomOutButton.setImageResource(R.drawable.icon_decrease);
            textStyleButton.setImageResource(R.drawable.icon_texttype);
            textColorButton.setImageResource(R.drawable.icon_colorpicker);
            MotionView motion = ImageEditActivity.motionView;
            if (motion != null) {
                if (motionView.selectedEntity != null) {
                    motion.selectEntity(null, true);
                }
                subFilterLayout.setVisibility(View.GONE);
                subDeleteStickerLayout.setVisibility(View.GONE);
                mainButtonScroll.setVisibility(View.VISIBLE);
            }
            // When the check returns anything but 0 the permission is requested and this tap saves
            // nothing; a later tap after the grant will save.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                return;
            }
            saveDrawing();
            return;
        }
        switch (id) {
            // Highlights the add text icon (code 21) and opens the text entry popup.
            case R.id.bottom_add_txt:
                updateButtonIcons(21);
                showAddTextDialog();
                return;
            case R.id.bottom_color_brightness_txt:
                updateButtonIcons(10);
                // adjustMode picks the matrix that adjustSeekBarListener builds when the seek bar is released:
                // 0 shifts brightness, 1 scales contrast around the mid tone, 2 sets saturation. It
                // starts at 0.
                adjustMode = 0;
                return;
            case R.id.bottom_color_contrast_txt:
                updateButtonIcons(11);
                adjustMode = 1;
                return;
            case R.id.bottom_color_saturation_txt:
                updateButtonIcons(12);
                adjustMode = 2;
                return;
            // Opens the colour panel with brightness highlighted, without resetting adjustMode.
            case R.id.bottom_color_txt:
                subFilterLayout.setVisibility(View.GONE);
                subColorLayout.setVisibility(View.VISIBLE);
                subDrawingLayout.setVisibility(View.GONE);
                mainButtonScroll.setVisibility(View.GONE);
                brightnessButton.setImageResource(R.drawable.brightness_selected);
                updateButtonIcons(5);
                return;
            // Opens CropImageActivity on sourceUri with guidelines on. The source and options go
            // inside a Bundle under "CROP_IMAGE_EXTRA_BUNDLE", and the answer comes back to
            // onActivityResult with request code 203.
            case R.id.bottom_crop_txt: {
                Uri uri = this.sourceUri;
                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON;
                options.validate();
                options.validate();
                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, 203);
                mainButtonScroll.setVisibility(View.VISIBLE);
                return;
            }
            // Shows the drawing panel and drawLayout, turns drawing on with state 1 and hides
            // overlayImage. It also sets savingDrawing, so the next saveDrawing writes this layer.
            case R.id.bottom_drawing_txt:
                subFilterLayout.setVisibility(View.GONE);
                subColorLayout.setVisibility(View.GONE);
                mainButtonScroll.setVisibility(View.GONE);
                subDrawingLayout.setVisibility(View.VISIBLE);
                ImageEditActivity.drawLayout.setVisibility(View.VISIBLE);
                savingDrawing = Boolean.TRUE;
                setDrawingState(1);
                ImageEditActivity.overlayImage.setVisibility(View.GONE);
                updateButtonIcons(4);
                return;
            // Shows the filter panel and attaches frameAdapter to the frame list again after
            // clearing its child views.
            case R.id.bottom_filter_txt:
                subFilterLayout.setVisibility(View.VISIBLE);
                subColorLayout.setVisibility(View.GONE);
                subDrawingLayout.setVisibility(View.GONE);
                mainButtonScroll.setVisibility(View.GONE);
                // removeAllViews drops the list's old child views before the adapter is set again.
                frameRecycler.removeAllViews();
                frameRecycler.setAdapter(frameAdapter);
                updateButtonIcons(1);
                return;
            case R.id.bottom_horizontal_txt:
                updateButtonIcons(8);
                return;
            case R.id.bottom_redo_txt:
                updateButtonIcons(16);
                undoButton.setImageResource(R.drawable.icon_undo);
                redoButton.setImageResource(R.drawable.icon_redo_selected);
                // Copies the drawing view's current strokes first, so strokes drawn since the last
                // sync are counted. For example, drawing [A, B, C] with redo [D] gives undo [A, B,
                // C, D] and an empty redo list.
                if (ImageEditActivity.drawingView.getPathArr() != null) {
                    (undoPaths = new ArrayList<>()).addAll(ImageEditActivity.drawingView.getPathArr());
                }
                // Move the last undone stroke back to the drawing
                if (redoPaths.size() > 0) {
                    undoPaths.add(redoPaths.get(redoPaths.size() - 1));
                    redoPaths.remove(redoPaths.size() - 1);
                    refreshDrawing();
                }
                return;
            case R.id.bottom_rotateleft_txt:
                updateButtonIcons(6);
                return;
            case R.id.bottom_rotateright_txt:
                updateButtonIcons(7);
                return;
            // Shows the sticker popup. When no stickers are loaded yet, this tap only loads them
            // and the grid gets its adapter on a later tap. It then calls saveDrawing, which
            // writes a layer only if savingDrawing is set.
            case R.id.bottom_sticker_txt:
                popupController.show();
                subColorLayout.setVisibility(View.GONE);
                if (AdMediaHelper.photoStickers.size() == 0) {
                    loadStickers();
                } else if (AdMediaHelper.photoStickers.size() > 0) {
                    StickerAdapter stickerAdapter = new StickerAdapter(AdMediaHelper.photoStickers, false);
                    stickerRecycler.setAdapter(stickerAdapter);
                }
                updateButtonIcons(3);
                // Runs on every sticker tap. It syncs undoPaths and turns drawing off even when
                // there is nothing to save.
                saveDrawing();
                return;
            // Shows the text panel and the motion view and opens the entry popup. As with
            // stickers, an empty font list is only loaded here, and FontAdapter is attached on a
            // later tap.
            case R.id.bottom_text_txt:
                textContainer.setVisibility(View.VISIBLE);
                subTextLayout.setVisibility(View.VISIBLE);
                subFilterLayout.setVisibility(View.GONE);
                subColorLayout.setVisibility(View.GONE);
                mainButtonScroll.setVisibility(View.GONE);
                addTextButton.setImageResource(R.drawable.picon_text_selected);
                if (AdMediaHelper.fontList.size() == 0) {
                    loadFonts();
                } else if (AdMediaHelper.fontList.size() > 0) {
                    adapter = new FontAdapter(this, AdMediaHelper.fontList);
                    textStyleRecycler.removeAllViews();
                    textStyleRecycler.setAdapter(adapter);
                }
                ImageEditActivity.motionView.setVisibility(View.VISIBLE);
                showAddTextDialog();
                updateButtonIcons(2);
                return;
            // The icon highlight changes even when no text entity is selected, and then the tap
            // stops there.
            case R.id.bottom_txt_color: {
                updateButtonIcons(20);
                if (getSelectedTextEntity() == null) {
                    return;
                }
                // The picker opens at selectedColor. Only its "ok" button changes the selected
                // entity; cancel uses a listener that does nothing.
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
                builder.setTitle(R.string.color_dialog_title);
                builder.initialColor(selectedColor);
                ColorPickerView.WHEEL_TYPE renderer = ColorPickerView.WHEEL_TYPE.FLOWER;
                builder.wheelType(renderer);
                builder.density(12);
                builder.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int color, Integer[] colors) {
                        // "ok" recolours the selected text layer.
                        TextEntity entity = getSelectedTextEntity();
                        if (entity != null) {
                            ((TextLayer) entity.layer).font.color = color;
                            entity.updateEntity(false);
                            ImageEditActivity.motionView.invalidate();
                        }
                    }
                });
                NoOpDialogButtonListener cancelListener = new NoOpDialogButtonListener();
                builder.setNegativeButton("cancel", cancelListener);
                builder.showColorEdit(true);
                int editTextColor = ContextCompat.getColor(this, android.R.color.holo_blue_bright);
                builder.setColorEditTextColor(editTextColor);
                builder.build().show();
                return;
            }
            case R.id.bottom_txt_style:
                updateButtonIcons(19);
                textStyleRecycler.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.GONE);
                return;
            // Shrinks the selected text by 0.008 unless that would go below 0.01. For example
            // 0.075 becomes 0.067, but 0.017 stays 0.017 because 0.009 would be too small.
            // updateEntity still runs either way.
            case R.id.bottom_txt_zoomminus: {
                updateButtonIcons(18);
                TextEntity entity = getSelectedTextEntity();
                if (entity != null) {
                    Font font = ((TextLayer) entity.layer).font;
                    float size = font.size - 0.008F;
                    if (size >= 0.01F) {
                        font.size = size;
                    }
                    entity.updateEntity(true);
                    ImageEditActivity.motionView.invalidate();
                }
                return;
            }
            // Grows the selected text by 0.008 with no upper limit: 0.075 becomes 0.083 after one
            // tap and 0.091 after two.
            case R.id.bottom_txt_zoompluse: {
                updateButtonIcons(17);
                TextEntity entity = getSelectedTextEntity();
                if (entity != null) {
                    ((TextLayer) entity.layer).font.size += 0.008F;
                    entity.updateEntity(true);
                    ImageEditActivity.motionView.invalidate();
                }
                return;
            }
            case R.id.bottom_undo_txt:
                updateButtonIcons(15);
                undoButton.setImageResource(R.drawable.icon_undo_selected);
                redoButton.setImageResource(R.drawable.icon_redo);
                // Undo takes the same first step as redo. For example, drawing [A, B, C] leaves
                // undo [A, B] and pushes C onto redo. With no strokes nothing moves and no refresh
                // happens.
                if (ImageEditActivity.drawingView.getPathArr() != null) {
                    (undoPaths = new ArrayList<>()).addAll(ImageEditActivity.drawingView.getPathArr());
                }
                // Move the last stroke to the redo list
                if (undoPaths.size() > 0) {
                    redoPaths.add(undoPaths.get(undoPaths.size() - 1));
                    undoPaths.remove(undoPaths.size() - 1);
                    refreshDrawing();
                }
                return;
            case R.id.bottom_vertical_txt:
                updateButtonIcons(9);
                return;
            // Brush colour picker. Each colour picked while the dialog is open is applied to
            // penColor and the drawing paint at once, and "ok" also stores it in selectedColor.
            case R.id.btn_colours_txt: {
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
                builder.setTitle(R.string.color_dialog_title);
                builder.initialColor(selectedColor);
                ColorPickerView.WHEEL_TYPE renderer = ColorPickerView.WHEEL_TYPE.FLOWER;
                builder.wheelType(renderer);
                builder.density(12);
                OnColorChangedListener changeListener = new OnColorChangedListener() {
                    @Override
                    public final void onColorChanged(int color) {}
                };
                builder.setOnColorChangedListener(changeListener);
                OnColorSelectedListener selectListener = new OnColorSelectedListener() {
                    @Override
                    public final void onColorSelected(int color) {
                        // penColor is updated here so that choosing the pen after the eraser
                        // brings back this colour.
                        ImageEditActivity.this.penColor = color;
                        DrawingView view = ImageEditActivity.drawingView;
                        if (view != null) {
                            view.setPaintColor(color);
                        }
                    }
                };
                builder.setOnColorSelectedListener(selectListener);
                builder.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int color, Integer[] colors) {
                        // Storing the accepted colour makes the next brush or text picker open on
                        // it.
                        ImageEditActivity.this.selectedColor = color;
                        if (colors != null) {
                            StringBuilder colorList = null;
                            for (Integer item : colors) {
                                if (item != null) {
                                    if (colorList == null) {
                                        colorList = new StringBuilder("Color List:");
                                    }
                                    colorList.append(new StringBuilder("\r\n#")
                                            .append(Integer.toHexString(item.intValue())
                                            .toUpperCase()).toString());
                                }
                            }
                        }
                    }
                });
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {}
                };
                builder.setNegativeButton("cancel", cancelListener);
                builder.showColorEdit(true);
                int editTextColor = ContextCompat.getColor(this, android.R.color.holo_blue_bright);
                builder.setColorEditTextColor(editTextColor);
                builder.build().show();
                return;
            }
            // Closes the text and sticker panels and removes the selected entity. Release and
            // clearing happen only when the entity really was in the list, and with no selection
            // only the redraw runs.
            case R.id.btn_delete_sticker: {
                textContainer.setVisibility(View.GONE);
                subTextLayout.setVisibility(View.GONE);
                subDeleteStickerLayout.setVisibility(View.GONE);
                subFilterLayout.setVisibility(View.GONE);
                mainButtonScroll.setVisibility(View.VISIBLE);
                MotionEntity selected = motionView.selectedEntity;
                if (selected != null && motionView.entities.remove(selected)) {
                    motionView.selectedEntity.release();
                    motionView.selectedEntity = null;
                }
                ImageEditActivity.motionView.invalidate();
                return;
            }
            // The eraser paints with colour 0 and leaves penColor as it is, so the pen can restore
            // it.
            case R.id.btn_eraser_txt: {
                updateButtonIcons(14);
                DrawingView drawing = ImageEditActivity.drawingView;
                if (drawing != null) {
                    drawing.setPaintColor(0);
                }
                return;
            }
            // Turns drawing back on and restores penColor. Before the drawing view exists, only
            // the icons change.
            case R.id.btn_pen_txt:
                updateButtonIcons(13);
                if (ImageEditActivity.drawingView != null) {
                    setDrawingState(1);
                    ImageEditActivity.drawingView.setPaintColor(penColor);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Setup order matters: the layout is set before any findViewById, the mode is read before
     * sourceUri is chosen, the Glide load starts before the views are bound, and the static views
     * and drawingView exist before any tap can reach them. The background tasks start last.
     */
    @Override
    @SuppressLint({"LongLogTag", "WrongThread"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imageedit);
        // isEdited is cleared each time this screen is created.
        AdMediaHelper.isEdited = false;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        actionBar = bar;
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setTitle("Photo Editor");
        // These two extras choose the mode: image edit, frame edit, or the default, which edits
        // AdMediaHelper.pickedImages at editedSlidePosition.
        isImageEdit = getIntent().getBooleanExtra("isImageEdit", false);
        isFrameEdit = getIntent().getBooleanExtra("isFrameEdit", false);
        (progressDialog = new Dialog(this)).requestWindowFeature(1);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        ((TextView) progressDialog.findViewById(R.id.txtMsg)).setText("Saving Your Photo...");
        ImageView gifView = (ImageView) progressDialog.findViewById(R.id.gif);
        // Glide plays the gif from the app's assets in the dialog's image view.
        Glide.with(this).load(Uri.parse("file:///android_asset/gif/animation.gif")).into(gifView);
        FrameLayout layout = popupContainer = (FrameLayout) findViewById(R.id.popup);
        SlideUpBuilder popupBuilder = new SlideUpBuilder(layout);
        // PopupSlideListener is registered for both slide and visibility events; both of its
        // methods are empty.
        SlideUp.Listener[] listeners = {new PopupSlideListener()};
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, listeners);
        popupBuilder.withListeners(list);
        popupBuilder.withStartGravity(Gravity.BOTTOM);
        popupBuilder.withLoggingEnabled(true);
        popupBuilder.withGesturesEnabled(true);
        popupBuilder.withAutoSlideDuration(200);
        popupBuilder.withStartState(SlideUp.State.HIDDEN);
        // The popup starts HIDDEN at the bottom, with gestures enabled and a 200 ms auto slide.
        popupController = popupBuilder.build();
        // instance and activeInstance are set before any view is bound, and FilterSession is
        // created with this activity.
        instance = this;
        filterSession = new FilterSession(this);
        activeInstance = this;
        hideFrameButton = (ImageView) findViewById(R.id.hideFrame);
        sizeSeekBar = (SeekBar) findViewById(R.id.size_seek_bar);
        coloursButton = (ImageView) findViewById(R.id.btn_colours_txt);
        finalImagesLayout = (RelativeLayout) findViewById(R.id.final_images);
        ((ImageView) findViewById(R.id.btn_delete_sticker)).setOnClickListener(this);
        hideFrameButton.setOnClickListener(this);
        (sizeSeekBar = (SeekBar) findViewById(R.id.size_seek_bar)).setMax(100);
        // Stroke width follows the bar from 0 to 100, and only for user drags, so progress set
        // from code leaves the stroke alone.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    ImageEditActivity.drawingView.setStroke(progress);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public final void onStopTrackingTouch(SeekBar bar) {}
        });
        cropButton = (ImageView) findViewById(R.id.bottom_crop_txt);
        filterButton = (ImageView) findViewById(R.id.bottom_filter_txt);
        textButton = (ImageView) findViewById(R.id.bottom_text_txt);
        stickerButton = (ImageView) findViewById(R.id.bottom_sticker_txt);
        drawButton = (ImageView) findViewById(R.id.bottom_drawing_txt);
        colorButton = (ImageView) findViewById(R.id.bottom_color_txt);
        photosFolderCard = (FrameLayout) findViewById(R.id.photos_folder_card2);
        mainLayout = (RelativeLayout) findViewById(R.id.rel_layout_main);
        quickStartImage = (ImageView) findViewById(R.id.quick_start_cropped_image);
        if (!isImageEdit && !isFrameEdit) {
            // A missing path closes the screen (the back logic's sub menus are not set up yet), but
            // onCreate still runs to the end with sourceUri left null.
            if (AdMediaHelper.pickedImages.get(AdMediaHelper.editedSlidePosition).path == null) {
                finish();
            } else {
                sourceUri = Uri.fromFile(new File(AdMediaHelper.pickedImages.get(AdMediaHelper.editedSlidePosition).path));
            }
        } else {
            // Both edit modes read the image from AdMediaHelper.chosenPhotoUri.
            sourceUri = AdMediaHelper.chosenPhotoUri;
        }
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_imageplaceholder)
                .error(R.drawable.icon_imageplaceholder);
        // The load is asynchronous. originalBitmap stays null until
        // ImageLoadTarget.onResourceReady runs, and the placeholder shows meanwhile and also on
        // error.
        RequestBuilder<Bitmap> request = Glide.with(this).asBitmap().load(sourceUri).apply(options);
        request.into(new ImageLoadTarget());
        overlayImage = (ImageView) findViewById(R.id.overlay_image);
        textContainer = (LinearLayout) findViewById(R.id.txt_main_containter);
        penButton = (ImageView) findViewById(R.id.btn_pen_txt);
        eraserButton = (ImageView) findViewById(R.id.btn_eraser_txt);
        undoButton = (ImageView) findViewById(R.id.bottom_undo_txt);
        redoButton = (ImageView) findViewById(R.id.bottom_redo_txt);
        addTextButton = (ImageView) findViewById(R.id.bottom_add_txt);
        zoomInButton = (ImageView) findViewById(R.id.bottom_txt_zoompluse);
        zoomOutButton = (ImageView) findViewById(R.id.bottom_txt_zoomminus);
        textStyleButton = (ImageView) findViewById(R.id.bottom_txt_style);
        textColorButton = (ImageView) findViewById(R.id.bottom_txt_color);
        brightnessButton = (ImageView) findViewById(R.id.bottom_color_brightness_txt);
        contrastButton = (ImageView) findViewById(R.id.bottom_color_contrast_txt);
        saturationButton = (ImageView) findViewById(R.id.bottom_color_saturation_txt);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        coloursButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        saturationButton.setOnClickListener(this);
        editOptionLayout = (FrameLayout) findViewById(R.id.edit_option);
        drawLayout = (FrameLayout) findViewById(R.id.llDraw);
        subFilterLayout = (RelativeLayout) findViewById(R.id.sub_filter);
        subDrawingLayout = (RelativeLayout) findViewById(R.id.sub_drawing);
        subColorLayout = (RelativeLayout) findViewById(R.id.sub_color);
        subTextLayout = (RelativeLayout) findViewById(R.id.sub_text);
        subDeleteStickerLayout = (RelativeLayout) findViewById(R.id.sub_delsticker);
        mainButtonScroll = (HorizontalScrollView) findViewById(R.id.main_btn_scroll);
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_horizontal_recycler_view);
        frameRecycler = (RecyclerView) findViewById(R.id.frame_horizontal_recycler_view);
        // The sticker grid has 4 columns. The frame and text style lists scroll horizontally.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(frameLayoutManager);
        frameRecycler.setItemAnimator(null);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        textStyleRecycler = (RecyclerView) findViewById(R.id.txt_style_horizontal_recycler_view);
        LinearLayoutManager textLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textStyleRecycler.setLayoutManager(textLayoutManager);
        textStyleRecycler.setItemAnimator(null);
        textStyleRecycler.setItemAnimator(new DefaultItemAnimator());
        cropButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        getSharedPreferences("Pref", 0).edit();
        // fontManager is static and is handed to every TextEntity built in addText.
        fontManager = new FontManager(getResources());
        (ImageEditActivity.motionView = (MotionView) findViewById(R.id.main_motion_view))
                .setMotionViewCallback(callback);
        (contrastSeekBar = (SeekBar) findViewById(R.id.sb_contrast)).setOnSeekBarChangeListener(adjustSeekBarListener);
        // finalImagesLayout, the view that saving captures, is made a square as wide as the
        // screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AdMediaHelper.getScreenWidth(this),
                AdMediaHelper.getScreenWidth(this));
        params.gravity = 17;
        finalImagesLayout.setLayoutParams(params);
        int screenWidth = AdMediaHelper.getScreenWidth(this);
        // The DrawingView gets the screen width and the full display height, while its layout
        // params make it a square as wide as the screen.
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        (drawingView = new DrawingView(this, screenWidth, heightPixels))
                .setLayoutParams(new RelativeLayout.LayoutParams(AdMediaHelper.getScreenWidth(this),
                        AdMediaHelper.getScreenWidth(this)));
        // The red paint matches penColor's starting value set in the constructor.
        drawingView.setPaintColor(Color.RED);
        drawingView.setDrawingCacheEnabled(true);
        // Inside drawLayout the drawing view is part of what saveDrawing captures.
        drawLayout.addView(drawingView);
        // Drawing starts off (state 0) until the drawing panel sets state 1.
        setDrawingState(0);
        // The list is cleared before the 13 themes are added, so creating the screen again does
        // not duplicate them.
        AdMediaHelper.themeItems.clear();
        AdMediaHelper.themeItems.add(new BlackAndWhiteTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new SepiaTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new WarmTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new CoolTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new VividTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new FadedTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new NegativeTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new NoirTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new BrightTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new MoodyTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new HueShiftTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new RoseTheme(getApplicationContext()));
        AdMediaHelper.themeItems.add(new GoldenTheme(getApplicationContext()));
        // ImageEditThumbTask is given this activity and started with no arguments.
        new ImageEditThumbTask(this).execute(new Void[0]);
        // Fonts and stickers load in the background so the text and sticker lists are usually
        // ready by the first tap.
        new LoadAssetsTask().execute();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With a single value, ObjectAnimator animates from the strip's current scrollX to 500
        // over one second each time the screen resumes, and ScrollResetAnimatorListener is
        // attached to it.
        ObjectAnimator animator = ObjectAnimator.ofInt(mainButtonScroll, "scrollX", new int[]{500});
        animator.setDuration(1000L);
        animator.addListener(new ScrollResetAnimatorListener());
        animator.start();
    }

    /**
     * Sets the starting values of the fields that are not assigned at their declaration: red pen,
     * white picker colour, an empty motion callback and the adjustment listener.
     */
    public ImageEditActivity() {
        new ArrayList<>();
        penColor = Color.RED;
        // The Handler is bound to the thread that constructs the activity, the one whose looper
        // the delayed dismissal is posted to.
        handler = new Handler();
        callback = new MotionView.MotionViewCallback() {};
        selectedColor = Color.WHITE;
        adjustSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {}

            @Override
            public final void onStartTrackingTouch(SeekBar bar) {}

            @Override
            @SuppressLint("LongLogTag")
            public final void onStopTrackingTouch(SeekBar bar) {
                ImageEditActivity activity = ImageEditActivity.this;
                // contrastValue is progress / 128, so progress 0 gives 0 and progress 128 gives
                // 1.0. In mode 1, scale = value + 1 and translate = (0.5 - scale / 2) * 255, which
                // keeps 127.5 fixed. At progress 64: scale 1.5, translate -63.75, 127.5 becomes
                // 127.5 and 200 becomes 236.25.
                activity.contrastValue = activity.contrastSeekBar.getProgress() / 128.0F;
                // Modes 0 and 1 fill this 4x5 array; mode 2 uses the ColorMatrix instead.
                float[] values = new float[0];
                float value = activity.contrastValue;
                float scale = value + 1.0F;
                float translate = (-0.5F * scale + 0.5F) * 255.0F;
                int mode = activity.adjustMode;
                ColorMatrix matrix;
                if (mode == 0) {
                    // Brightness adds the same offset to red, green and blue: value * 127.5, so at
                    // progress 64 200 becomes 255 (clamped) and 30 becomes 93.75.
                    values = new float[]{1.0F, 0.0F, 0.0F, 0.0F, value * 127.5F, 0.0F, 1.0F, 0.0F, 0.0F,
                            value * 127.5F, 0.0F, 0.0F, 1.0F, 0.0F, value * 127.5F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
                    matrix = new ColorMatrix();
                    matrix.set(values);
                } else if (mode == 1) {
                    // Contrast scales around the mid tone
                    values = new float[]{scale, 0.0F, 0.0F, 0.0F, translate, 0.0F, scale, 0.0F, 0.0F, translate,
                            0.0F, 0.0F, scale, 0.0F, translate, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
                    matrix = null;
                } else if (mode == 2) {
                    matrix = new ColorMatrix();
                    // setSaturation(0) gives greyscale and 1 leaves colours unchanged, so progress
                    // 64 (0.5) halves the saturation.
                    matrix.setSaturation(activity.contrastValue);
                } else {
                    matrix = null;
                }
                // Without a crop, sourceUri is decoded again through MediaStore on every release.
                // After a crop, the cropped originalBitmap is used.
                if (!activity.cropApplied) {
                    try {
                        activity.sourceBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),
                                activity.sourceUri);
                    } catch (NullPointerException | IOException e) {
                        // A failed decode falls back to originalBitmap, which is still null if
                        // Glide has not delivered the image yet.
                        activity.sourceBitmap = activity.originalBitmap;
                    }
                } else {
                    activity.sourceBitmap = activity.originalBitmap;
                }
                // The output matches the source's width, height and config, so drawing with an
                // identity Matrix covers it exactly.
                activity.filteredBitmap = Bitmap.createBitmap(activity.sourceBitmap.getWidth(),
                        activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());
                activity.filterCanvas = new Canvas(activity.filteredBitmap);
                activity.filterPaint = new Paint();
                // Saturation passes the ColorMatrix; brightness and contrast pass the raw array.
                if (activity.adjustMode == 2) {
                    activity.filterPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
                } else {
                    activity.filterPaint.setColorFilter(new ColorMatrixColorFilter(values));
                }
                activity.filterCanvas.drawBitmap(activity.sourceBitmap, new Matrix(), activity.filterPaint);
                // Only the display changes. originalBitmap and the file behind sourceUri stay as
                // they were.
                activity.quickStartImage.setImageBitmap(activity.filteredBitmap);
                System.gc();
            }
        };
    }

    /**
     * Returns null when the motion view does not exist, nothing is selected, or the selection is
     * not a TextEntity. The text size, style and colour actions all rely on this null check.
     */
    public static TextEntity getSelectedTextEntity() {
        MotionView view = ImageEditActivity.motionView;
        if (view != null && view.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) ImageEditActivity.motionView.getSelectedEntity();
        }
        return null;
    }

    /**
     * Does nothing before drawingView exists. State 1 is set when the drawing panel or pen is
     * active, and 0 when leaving or saving.
     */
    public static void setDrawingState(int state) {
        DrawingView view = ImageEditActivity.drawingView;
        if (view != null) {
            view.setViewState(state);
        }
    }

    /**
     * Builds a new popup on each call, so addTextPopup always refers to the last one opened. It is
     * shown at the top of mainLayout and made focusable so the EditText can take typed text.
     */
    public final void showAddTextDialog() {
        View view = ((LayoutInflater) instance.getSystemService("layout_inflater"))
                .inflate(R.layout.add_text_layout_dialog, null);
        addTextPopup = new PopupWindow(view, -1, -2);
        new LinearLayout.LayoutParams(-1, -2).setMargins(20, 0, 20, 0);
        // PopupElevationHelper is applied only from SDK 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            PopupElevationHelper.applyElevation(addTextPopup);
        }
        EditText editText = (EditText) view.findViewById(R.id.txt_edittext);
        View addButton = (Button) view.findViewById(R.id.btnaddtxtsticker);
        View cancelButton = (Button) view.findViewById(R.id.btncanceltxtsticker);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ImageEditActivity activity = ImageEditActivity.this;
                // The typed text is stored in addedText before the popup closes.
                activity.addedText = editText.getText().toString();
                Toast.makeText(activity,
                        new StringBuilder("Text is Empty!!!::").append(activity.addedText).toString(),
                        Toast.LENGTH_SHORT);
                // Only an exactly empty string counts as empty, so text made only of spaces is
                // added as it is. Empty input still adds a layer reading "Double Tap To Edit!" and
                // shows a toast.
                if (!activity.addedText.equalsIgnoreCase("")) {
                    if (!activity.isFinishing()) {
                        activity.addTextPopup.dismiss();
                    }
                    activity.addText(activity.addedText);
                } else {
                    activity.addedText = "Double Tap To Edit!";
                    if (!activity.isFinishing()) {
                        activity.addTextPopup.dismiss();
                    }
                    activity.addText(activity.addedText);
                    Toast.makeText(activity, "Text is Empty!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                if (!ImageEditActivity.this.isFinishing()) {
                    ImageEditActivity.this.addTextPopup.dismiss();
                }
            }
        });
        editText.requestFocus();
        // The popup is made focusable and updated before it is shown.
        addTextPopup.setFocusable(true);
        addTextPopup.update();
        addTextPopup.showAtLocation(mainLayout, 48, 0, 0);
    }

    /**
     * Highlights one icon within a group and resets the others. Codes 0 to 5 cover the main tools,
     * 10 to 12 the adjustments, 13 to 16 the drawing tools, and 17 to 21 the text tools. Icons of
     * other groups are left unchanged.
     */
    public final void updateButtonIcons(int selected) {
        switch (selected) {
            // Code 0 highlights crop, though the crop tap does not pass it.
            case 0:
                cropButton.setImageResource(R.drawable.icon_crop_selected);
                filterButton.setImageResource(R.drawable.picon_filter);
                textButton.setImageResource(R.drawable.picon_text);
                stickerButton.setImageResource(R.drawable.picon_sticker);
                drawButton.setImageResource(R.drawable.icon_draw);
                colorButton.setImageResource(R.drawable.icon_adjust);
                return;
            case 1:
                cropButton.setImageResource(R.drawable.icon_crop);
                filterButton.setImageResource(R.drawable.picon_filter_selected);
                textButton.setImageResource(R.drawable.picon_text);
                stickerButton.setImageResource(R.drawable.picon_sticker);
                drawButton.setImageResource(R.drawable.icon_draw);
                colorButton.setImageResource(R.drawable.icon_adjust);
                return;
            case 2:
                cropButton.setImageResource(R.drawable.icon_crop);
                filterButton.setImageResource(R.drawable.picon_filter);
                textButton.setImageResource(R.drawable.picon_text_selected);
                stickerButton.setImageResource(R.drawable.picon_sticker);
                drawButton.setImageResource(R.drawable.icon_draw);
                colorButton.setImageResource(R.drawable.icon_adjust);
                return;
            case 3:
                cropButton.setImageResource(R.drawable.icon_crop);
                filterButton.setImageResource(R.drawable.picon_filter);
                textButton.setImageResource(R.drawable.picon_text);
                stickerButton.setImageResource(R.drawable.picon_sticker_selected);
                drawButton.setImageResource(R.drawable.icon_draw);
                colorButton.setImageResource(R.drawable.icon_adjust);
                return;
            case 4:
                cropButton.setImageResource(R.drawable.icon_crop);
                filterButton.setImageResource(R.drawable.picon_filter);
                textButton.setImageResource(R.drawable.picon_text);
                stickerButton.setImageResource(R.drawable.picon_sticker);
                drawButton.setImageResource(R.drawable.icon_draw_selected);
                colorButton.setImageResource(R.drawable.icon_adjust);
                return;
            case 5:
                cropButton.setImageResource(R.drawable.icon_crop);
                filterButton.setImageResource(R.drawable.picon_filter);
                textButton.setImageResource(R.drawable.picon_text);
                stickerButton.setImageResource(R.drawable.picon_sticker);
                drawButton.setImageResource(R.drawable.icon_draw);
                colorButton.setImageResource(R.drawable.icon_adjust_selected);
                return;
            // Codes 10 to 12 match adjustMode 0 to 2 set in the same taps.
            case 10:
                brightnessButton.setImageResource(R.drawable.brightness_selected);
                contrastButton.setImageResource(R.drawable.contrast);
                saturationButton.setImageResource(R.drawable.saturation);
                return;
            case 11:
                brightnessButton.setImageResource(R.drawable.brightness);
                contrastButton.setImageResource(R.drawable.contrast_selected);
                saturationButton.setImageResource(R.drawable.saturation);
                return;
            case 12:
                brightnessButton.setImageResource(R.drawable.brightness);
                contrastButton.setImageResource(R.drawable.contrast);
                saturationButton.setImageResource(R.drawable.saturation_selected);
                return;
            // Code 13 highlights the pen, 14 the eraser, 15 undo and 16 redo.
            case 13:
                penButton.setImageResource(R.drawable.icon_pen_selected);
                eraserButton.setImageResource(R.drawable.icon_eraser);
                undoButton.setImageResource(R.drawable.icon_undo);
                redoButton.setImageResource(R.drawable.icon_redo);
                return;
            case 14:
                penButton.setImageResource(R.drawable.icon_pen);
                eraserButton.setImageResource(R.drawable.icon_eraser_selected);
                undoButton.setImageResource(R.drawable.icon_undo);
                redoButton.setImageResource(R.drawable.icon_redo);
                return;
            case 15:
                penButton.setImageResource(R.drawable.icon_pen);
                eraserButton.setImageResource(R.drawable.icon_eraser);
                undoButton.setImageResource(R.drawable.icon_undo_selected);
                redoButton.setImageResource(R.drawable.icon_redo);
                return;
            case 16:
                penButton.setImageResource(R.drawable.icon_pen);
                eraserButton.setImageResource(R.drawable.icon_eraser);
                undoButton.setImageResource(R.drawable.icon_undo);
                redoButton.setImageResource(R.drawable.icon_redo_selected);
                return;
            // In codes 17 to 21 the add text icon is reset too, unless it is the one chosen (21).
            case 17:
                zoomInButton.setImageResource(R.drawable.icon_increase_selected);
                zoomOutButton.setImageResource(R.drawable.icon_decrease);
                textStyleButton.setImageResource(R.drawable.icon_texttype);
                textColorButton.setImageResource(R.drawable.icon_colorpicker);
                addTextButton.setImageResource(R.drawable.picon_text);
                return;
            case 18:
                zoomInButton.setImageResource(R.drawable.icon_increase);
                zoomOutButton.setImageResource(R.drawable.icon_decrease_selected);
                textStyleButton.setImageResource(R.drawable.icon_texttype);
                textColorButton.setImageResource(R.drawable.icon_colorpicker);
                addTextButton.setImageResource(R.drawable.picon_text);
                return;
            case 19:
                zoomInButton.setImageResource(R.drawable.icon_increase);
                zoomOutButton.setImageResource(R.drawable.icon_decrease);
                textStyleButton.setImageResource(R.drawable.icon_texttype_selected);
                textColorButton.setImageResource(R.drawable.icon_colorpicker);
                addTextButton.setImageResource(R.drawable.picon_text);
                return;
            case 20:
                zoomInButton.setImageResource(R.drawable.icon_increase);
                zoomOutButton.setImageResource(R.drawable.icon_decrease);
                textStyleButton.setImageResource(R.drawable.icon_texttype);
                textColorButton.setImageResource(R.drawable.icon_colorpicker_selected);
                addTextButton.setImageResource(R.drawable.picon_text);
                return;
            case 21:
                zoomInButton.setImageResource(R.drawable.icon_increase);
                zoomOutButton.setImageResource(R.drawable.icon_decrease);
                textStyleButton.setImageResource(R.drawable.icon_texttype);
                textColorButton.setImageResource(R.drawable.icon_colorpicker);
                addTextButton.setImageResource(R.drawable.picon_text_selected);
                return;
            // The rotate-left, rotate-right, horizontal and vertical taps pass 6 to 9, which land
            // here and change no icon.
            default:
                return;
        }
    }

    /**
     * Runs on AsyncTask: onPreExecute on the UI thread syncs undoPaths, turns drawing off and
     * refreshes the view; then the background step captures drawLayout into a new PNG; then
     * onPostExecute hides drawLayout.
     */
    public final void saveDrawing() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public final Void doInBackground(Void... params) {
                // Without a preceding drawing-panel tap the flag is FALSE, and only the UI steps
                // around this run.
                if (ImageEditActivity.savingDrawing) {
                    File folder = StorageUtils.tempEditDir;
                    folder.mkdirs();
                    // Each capture gets a random UUID name in tempEditDir, so earlier layers are
                    // not overwritten. mkdirs creates the folder when it is missing. SaveImageTask
                    // deletes tempEditDir in the default mode.
                    File file = new File(folder, UUID.randomUUID() + ".png");
                    View layout = ImageEditActivity.drawLayout;
                    String absolutePath = file.getAbsolutePath();
                    // The capture blocks this background thread until the UI thread has built
                    // drawLayout's cache, and it is null if that fails.
                    Bitmap drawingCache = captureDrawingCache(layout);
                    try {
                        FileOutputStream stream = new FileOutputStream(absolutePath);
                        drawingCache.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {} finally {
                        // The flag is cleared even after a failed write, so a later call writes
                        // nothing until the drawing panel is opened again.
                        ImageEditActivity.savingDrawing = Boolean.FALSE;
                    }
                }
                return null;
            }

            @Override
            public final void onPostExecute(Void result) {
                super.onPostExecute(result);
                // drawLayout is hidden whether or not a layer was written.
                ImageEditActivity.drawLayout.setVisibility(View.GONE);
                ImageEditActivity.savingDrawing = Boolean.FALSE;
            }

            // Runs on the UI thread before the background step.
            @Override
            public final void onPreExecute() {
                super.onPreExecute();
                // The view's strokes are copied into a new undoPaths before refreshDrawing, which
                // hands that list back to the view.
                if (ImageEditActivity.drawingView.getPathArr() != null) {
                    ImageEditActivity.this.undoPaths = new ArrayList<>();
                    ImageEditActivity.this.undoPaths.addAll(ImageEditActivity.drawingView.getPathArr());
                }
                ImageEditActivity.setDrawingState(0);
                ImageEditActivity.this.refreshDrawing();
            }
        }.execute();
    }

    /**
     * The menu file is shared with the image picker. onPrepareOptionsMenu hides the items that do
     * not belong on this screen.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu_main, menu);
        return true;
    }

    /**
     * System.gc is requested before the base class tears down.
     */
    @Override
    public final void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home arrow follows the same path as the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Done starts SaveImageTask, which saves and finishes according to the mode.
        if (itemId == R.id.menu_done) {
            new SaveImageTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The camera and delete items from the shared menu are hidden whenever the menu is
        // prepared, and each is checked for null first.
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

    /**
     * Receives slide progress and visibility changes from the sticker popup; both methods are left
     * empty.
     */
    public static final class PopupSlideListener implements SlideUp.Listener.Slide, SlideUp.Listener.Visibility {
        @Override
        public final void onSlide(float percent) {}

        @Override
        public final void onVisibilityChanged(int visibility) {}
    }

    /**
     * Shows the progress dialog and closes the panels on the UI thread, saves finalImagesLayout in
     * the background, and then opens PreviewActivity or sets a result before finishing.
     */
    public final class SaveImageTask extends AsyncTask<String, Void, String> {
        /**
         * Refers to the enclosing activity.
         */
        public final ImageEditActivity activity = ImageEditActivity.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // show is skipped while finishing, and a BadTokenException from a window that is
            // already gone is swallowed so the save still runs.
            try {
                if (!ImageEditActivity.this.isFinishing()) {
                    ImageEditActivity.this.progressDialog.show();
                }
            } catch (WindowManager.BadTokenException e) {}
            ImageEditActivity.this.textContainer.setVisibility(View.GONE);
            ImageEditActivity.subTextLayout.setVisibility(View.GONE);
            ImageEditActivity.subDeleteStickerLayout.setVisibility(View.GONE);
            ImageEditActivity.subFilterLayout.setVisibility(View.GONE);
            ImageEditActivity.mainButtonScroll.setVisibility(View.VISIBLE);
            MotionView view = ImageEditActivity.motionView;
            // The selection is cleared before the capture, with the same steps as the collapse tap
            // in onClick.
            if (motionView.selectedEntity != null) {
                view.selectEntity(null, true);
            }
            ImageEditActivity.subFilterLayout.setVisibility(View.GONE);
            ImageEditActivity.subDeleteStickerLayout.setVisibility(View.GONE);
            ImageEditActivity.mainButtonScroll.setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... params) {
            // Runs off the UI thread; saveLayoutImage waits in captureDrawingCache until the UI
            // thread has built the cache.
            ImageEditActivity activity = ImageEditActivity.this;
            if (!activity.isImageEdit && !activity.isFrameEdit) {
                activity.saveLayoutImage(activity.finalImagesLayout);
                // The default mode also deletes tempEditDir, which holds the drawing layers written
                // by saveDrawing.
                StorageUtils.deleteRecursively(StorageUtils.tempEditDir);
            } else {
                activity.saveLayoutImage(activity.finalImagesLayout);
            }
            return null;
        }

        /**
         * Runs on the UI thread after the save, whether or not the PNG was written.
         */
        @Override
        @SuppressLint("LongLogTag")
        public final void onPostExecute(String result) {
            if (!ImageEditActivity.this.isFinishing()) {
                // The dialog is closed 100 ms later by a posted DismissProgressRunnable, and only
                // if the activity is not already finishing.
                ImageEditActivity.this.handler.postDelayed(new DismissProgressRunnable(this), 100L);
            }
            ImageEditActivity activity = ImageEditActivity.this;
            // Image edit opens PreviewActivity. Frame edit hands the saved file back through
            // AdMediaHelper.chosenPhotoUri with RESULT_OK, and the default mode returns RESULT_OK. The
            // activity finishes in every case.
            if (activity.isImageEdit || activity.isFrameEdit) {
                // Image edit opens PreviewActivity without setting a result.
                if (!activity.isFrameEdit) {
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    activity.startActivity(intent);
                } else {
                    // In frame edit outputPath is the tempEditDir path set in saveLayoutImage,
                    // turned here into a file URI for the caller.
                    AdMediaHelper.chosenPhotoUri = Uri.fromFile(new File(AdMediaHelper.outputPath));
                    activity.setResult(RESULT_OK);
                }
            } else {
                activity.setResult(RESULT_OK);
            }
            activity.finish();
        }
    }

    /**
     * Glide hands the loaded bitmap to onResourceReady. It becomes originalBitmap and is shown in
     * quickStartImage, and it stays there until a crop replaces it.
     */
    public final class ImageLoadTarget extends CustomTarget<Bitmap> {
        @Override
        public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            Bitmap bitmap = (Bitmap) resource;
            ImageEditActivity activity = ImageEditActivity.this;
            // From here on the adjustment listener can fall back to this bitmap when sourceUri
            // fails to decode.
            activity.originalBitmap = bitmap;
            activity.quickStartImage.setImageBitmap(bitmap);
        }

        /**
         * Nothing is cleared here, so quickStartImage and originalBitmap keep the bitmap.
         */
        @Override
        public final void onLoadCleared(Drawable drawable) {}
    }

    /**
     * Loads fonts first and then stickers on AsyncTask's background thread. There is no
     * onPostExecute, so no list adapter is attached when loading ends.
     */
    public final class LoadAssetsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public final Boolean doInBackground(Void... params) {
            // Both calls clear their list and fill it again, even when an earlier tap already
            // loaded it.
            ImageEditActivity.this.loadFonts();
            ImageEditActivity.this.loadStickers();
            return Boolean.TRUE;
        }
    }
}
