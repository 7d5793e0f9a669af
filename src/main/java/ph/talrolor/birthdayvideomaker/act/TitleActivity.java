/*
 * Lets the user design a start title and an end title. Each title has its own MotionView of
 * entities over a background ImageView, and the static isStartMode flag picks which pair is
 * active. onCreate wires the views and builds AdMediaHelper.stickers from the db/st assets. It
 * then starts a background task that lists the db/starttitle and db/endtitle assets; fontManager
 * and the two title adapters are set, and the first templates loaded through Glide, only when that
 * task posts back. The edit buttons, the add-text popup, the picker result and the sticker grid
 * all act on whichever view isStartMode selects, and static fields let the nested Glide targets
 * and the sticker adapter reach those views without an instance.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;


import app.ads.AdMediaHelper;
import app.ads.BitmapUtils;
import app.ads.FontManager;

import app.birthday.ui.ColorSelectionCallback;
import app.birthday.ui.EndStickerDecodeRunnable;
import app.birthday.ui.TitleDialogToastListener;
import app.birthday.ui.TitleStartBirthdayListener;
import app.birthday.ui.SlideStartTitleTask;
import app.birthday.ui.IncreaseTextSizeClickListener;
import app.birthday.ui.DecreaseTextSizeClickListener;
import app.birthday.ui.ColorDialogClickListener;
import app.birthday.ui.FontDialogClickListener;
import app.birthday.ui.TextDialogClickListener;
import app.birthday.ui.IncreaseTextSizeAltClickListener;
import app.birthday.ui.DecreaseTextSizeAltClickListener;
import app.birthday.ui.ColorDialogAltClickListener;
import app.birthday.ui.FontDialogAltClickListener;
import app.birthday.ui.TextDialogAltClickListener;
import app.birthday.ui.PopupElevationHelper;
import app.birthday.ui.NoOpDialogListener;
import app.birthday.ui.FontChoiceDialogListener;
import app.birthday.ui.StartStickerDecodeRunnable;

import app.pickers.FontNameAdapter;
import app.pickers.TitleThumbAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.AssetItem;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.imagepicker.features.cameraonly.CameraOnlyConfig;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.view.widget.MotionView;

import entity.TextEntity;
import entity.MotionEntity;

import layer.TextLayer;
import layer.Font;

import picker.ImagePicker;

import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;





/**
 * Handles the toolbar buttons registered in onCreate (addTitle, addCameraImg, addText, addSt,
 * start, end) through onClick.
 */
public class TitleActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to the newest instance in onCreate and used as the context of the title choice dialog.
     */
    public static TitleActivity instance;
    /**
     * Holds the entities of the start title; endMotionView holds those of the end title. Both are
     * static, so StickerAdapter and the image targets reach them directly.
     */
    public static MotionView startMotionView;
    public static MotionView endMotionView;
    /**
     * Filled by the background task from db/starttitle; onPostExecute may push a captured frame
     * path in front of the asset entries.
     */
    public static ArrayList<String> startTitles;
    public static ArrayList<String> endTitles;
    public static ImageView startImageView;
    public static ImageView endImageView;
    /**
     * Also set in onCreate; passed to AdMediaHelper.getScreenWidth to size both frames.
     */
    public static TitleActivity currentActivity;
    /**
     * True while the start title is shown. switchMode changes it, and nearly every edit method
     * reads it to choose between the start and end views. It is static, so its value carries over
     * between instances.
     */
    public static boolean isStartMode = true;
    /**
     * Slide-up sticker panel built in onCreate; onClick shows it, and onBackPressed hides it
     * before doing anything else.
     */
    public static SlideUp popupController;

    /**
     * Text edit toolbars, one per title. motionViewCallback shows the current mode's panel only
     * while a TextEntity is selected.
     */
    public View startEditPanel;
    public View endEditPanel;
    public Button startButton;
    public Button endButton;
    public FrameLayout popupFrame;
    /**
     * Asset names under db/st, sorted, in the same order as the items added to
     * AdMediaHelper.stickers.
     */
    public String[] stickerFiles;
    public RecyclerView stickerRecyclerView;
    public TitleThumbAdapter startTitleAdapter;
    public TitleThumbAdapter endTitleAdapter;
    public RecyclerView titleRecyclerView;
    public LinearLayout imageLayout;
    public RelativeLayout titleFrame;
    public RelativeLayout mainLayout;
    public ViewGroup contentView;
    public FrameLayout startFrame;
    public FrameLayout endFrame;
    /**
     * Replaced each time showAddTextDialog runs; the button handlers dismiss whichever popup is
     * current.
     */
    public PopupWindow textPopup;
    /**
     * Last text confirmed in the popup, or the placeholder text when the field was empty.
     */
    public String enteredText;
    public ActionBar actionBar;
    /**
     * Null until the title-loading task posts back; addTextEntity and showFontDialog both read it.
     */
    public FontManager fontManager;

    /**
     * Shared by both MotionViews. A double tap opens the add-text popup. A selection shows the
     * current mode's panel for a TextEntity and hides it for anything else, a null selection
     * included, since instanceof is false for null. The panel is chosen from isStartMode, not from
     * the view that fired.
     */
    public final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {
        @Override
        public final void onDoubleTap() {
            TitleActivity.this.showAddTextDialog();
        }

        @Override
        public final void onEntitySelected(MotionEntity motionEntity) {
            View view = null;
            if (motionEntity instanceof TextEntity) {
                if (!TitleActivity.isStartMode) {
                    view = TitleActivity.this.endEditPanel;
                } else {
                    view = TitleActivity.this.startEditPanel;
                }
                view.setVisibility(View.VISIBLE);
            } else {
                if (!TitleActivity.isStartMode) {
                    view = TitleActivity.this.endEditPanel;
                } else {
                    view = TitleActivity.this.startEditPanel;
                }
                view.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Opens a flower-wheel color picker seeded with the selected text's current color;
     * ColorSelectionCallback receives the choice and Cancel does nothing. When no TextEntity is
     * selected, no dialog opens.
     */
    public static void showColorDialog(TitleActivity titleActivity) {
        TextEntity selectedTextEntity = titleActivity.getSelectedTextEntity();
        if (selectedTextEntity != null) {
            int color = ((TextLayer) selectedTextEntity.layer).font.color;
            ColorPickerDialogBuilder dialogBuilder = ColorPickerDialogBuilder.with(titleActivity);
            dialogBuilder.setTitle("Select Color");
            dialogBuilder.initialColor(color);
            ColorPickerView.WHEEL_TYPE renderer = ColorPickerView.WHEEL_TYPE.FLOWER;
            dialogBuilder.wheelType(renderer);
            dialogBuilder.density(8);
            dialogBuilder.setPositiveButton("Ok", new ColorSelectionCallback(titleActivity));
            dialogBuilder.setNegativeButton(R.string.cancel, new NoOpDialogListener());
            dialogBuilder.build().show();
        }
    }

    /**
     * Lowers the font size by 0.008 but keeps it at 0.01 or more. From 0.075 it goes to 0.067; at
     * 0.015 the new value 0.007 is refused and the size stays. The entity is updated and the view
     * redrawn even when the size did not change.
     */
    public static void decreaseTextSize(TitleActivity titleActivity) {
        TextEntity selectedTextEntity = titleActivity.getSelectedTextEntity();
        if (selectedTextEntity != null) {
            Font textStyle = ((TextLayer) selectedTextEntity.layer).font;
            float f = textStyle.size - 0.008f;
            // The bound is checked on the new value, so a size already at 0.01 stays at 0.01.
            if (f >= 0.01f) {
                textStyle.size = f;
            }
            selectedTextEntity.updateEntity(true);
            (isStartMode ? startMotionView : endMotionView).invalidate();
        }
    }

    /**
     * Raises the font size by 0.008 with no upper bound, then updates and redraws the entity of
     * the current mode's view the same way as decreaseTextSize.
     */
    public static void increaseTextSize(TitleActivity titleActivity) {
        TextEntity selectedTextEntity = titleActivity.getSelectedTextEntity();
        if (selectedTextEntity != null) {
            ((TextLayer) selectedTextEntity.layer).font.size += 0.008f;
            selectedTextEntity.updateEntity(true);
            (isStartMode ? startMotionView : endMotionView).invalidate();
        }
    }

    /**
     * Requires fontManager, which is only assigned once the title-loading task finishes.
     */
    public static void showFontDialog(final TitleActivity titleActivity) {
        // The same list goes to the adapter and to the listener, so a clicked position indexes
        // both alike.
        ArrayList fonts = titleActivity.fontManager.fontNames;
        FontNameAdapter fontNameAdapter = new FontNameAdapter(titleActivity, fonts, titleActivity.fontManager);
        AlertDialog.Builder builder = new AlertDialog.Builder(titleActivity).setTitle("Select Font");
        FontChoiceDialogListener listener = new FontChoiceDialogListener(titleActivity, fonts);
        builder.setAdapter(fontNameAdapter, listener);
        builder.show();
    }

    /**
     * Adds a black text entity of size 0.075 with typeface "font1" to the current mode's view,
     * then redraws it. The view's width and height size the entity, so the view must be laid out.
     * fontManager is passed as is and is null until titles load.
     */
    public final void addTextEntity(String str) {
        MotionView motionView;
        TextLayer editSettings = new TextLayer();
        Font textStyle = new Font();
        textStyle.color = Color.BLACK;
        textStyle.size = 0.075f;
        textStyle.typeface = "font1";
        editSettings.font = textStyle;
        editSettings.text = str;
        if (isStartMode) {
            TextEntity startEntity = new TextEntity(editSettings, startMotionView.getWidth(), startMotionView.getHeight(), this.fontManager);
            startMotionView.addEntity(startEntity);
            PointF center = startEntity.absoluteCenter();
            // Only y is halved, so the text keeps its horizontal center and moves up. For example,
            // a center at (300, 400) becomes (300, 200).
            center.y *= 0.5f;
            startEntity.moveCenterTo(center);
            motionView = startMotionView;
        } else {
            TextEntity endEntity = new TextEntity(editSettings, endMotionView.getWidth(), endMotionView.getHeight(), this.fontManager);
            endMotionView.addEntity(endEntity);
            PointF endCenter = endEntity.absoluteCenter();
            endCenter.y *= 0.5f;
            endEntity.moveCenterTo(endCenter);
            motionView = endMotionView;
        }
        motionView.invalidate();
    }

    // Saves the frame as JPEG and retries after a delay until the file is larger than 5 KB
    public static void captureFrame(final FrameLayout frame, final File file, final int index) {
        try {
            // Enabling and building the drawing cache lets getDrawingCache return the frame's
            // current pixels; the finally block destroys the cache after every attempt, whether it
            // succeeded or not.
            frame.setDrawingCacheEnabled(true);
            frame.buildDrawingCache();
            Bitmap drawingCache = frame.getDrawingCache();
            // The same file is overwritten on each retry.
            FileOutputStream out = new FileOutputStream(file);
            try {
                drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // Integer division: a 5.9 KB file gives 5 and is retried, while 6144 bytes gives 6 and
            // passes. The retry reschedules this whole method on a Handler one second later.
            if (file.length() / 1024 <= 5) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        TitleActivity.captureFrame(frame, file, index);
                    }
                }, 1000L);
                return;
            }
            // Index 0 is inserted at the front and any other index is appended. Starting from an
            // empty list, the start frame therefore ends at position 0 and the end frame at 1,
            // whichever capture finishes first.
            if (index == 0) {
                AdMediaHelper.titleSlides.add(0, new Image("7845", file.getAbsolutePath(), file.getName()));
            } else {
                AdMediaHelper.titleSlides.add(new Image("7545", file.getAbsolutePath(), file.getName()));
            }
        } catch (FileNotFoundException e) {
        } catch (IOException writeError) {
        } catch (NullPointerException nullError) {
            Handler retryHandler = new Handler();
            Runnable retryCapture = new Runnable() {
                @Override
                public final void run() {
                    TitleActivity.captureFrame(frame, file, index);
                }
            };
            retryHandler.postDelayed(retryCapture, 1000);
        } catch (ArrayIndexOutOfBoundsException indexError) {
            Handler retryHandler = new Handler();
            Runnable retryCapture = new Runnable() {
                @Override
                public final void run() {
                    TitleActivity.captureFrame(frame, file, index);
                }
            };
            retryHandler.postDelayed(retryCapture, 1000);
        } finally {
            frame.destroyDrawingCache();
        }
    }

    /**
     * Returns null when the current mode's view is not set yet or its selection is not a
     * TextEntity, a null selection included. Callers treat null as "nothing to edit".
     */
    public final TextEntity getSelectedTextEntity() {
        MotionView motionView;
        if (isStartMode) {
            if (startMotionView == null || !(startMotionView.getSelectedEntity() instanceof TextEntity)) {
                return null;
            }
            motionView = startMotionView;
        } else {
            if (endMotionView == null || !(endMotionView.getSelectedEntity() instanceof TextEntity)) {
                return null;
            }
            motionView = endMotionView;
        }
        return (TextEntity) motionView.getSelectedEntity();
    }

    /**
     * 0 selects the start title and 1 the end title; other values are ignored.
     * The adapters are null until titles load, and setAdapter(null) then just leaves the
     * list empty.
     */
    public final void switchMode(int i) {
        TextView textView;
        if (i != 0) {
            if (i != 1) {
                return;
            }
            isStartMode = false;
            // mainframe and mainframe1 are startFrame and endFrame, and only the selected one
            // stays visible.
            findViewById(R.id.mainframe).setVisibility(View.GONE);
            findViewById(R.id.mainframe1).setVisibility(View.VISIBLE);
            this.titleRecyclerView.setAdapter(this.endTitleAdapter);
            setTitle("END TITLE");
            // The selected button gets the rounded background and the primary text color; the
            // other button gets a transparent background here and white text after the branch.
            this.endButton.setBackgroundResource(R.drawable.btn_rounded);
            this.endButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            this.startButton.setBackgroundResource(R.color.transparent);
            textView = this.startButton;
        } else {
            isStartMode = true;
            findViewById(R.id.mainframe).setVisibility(View.VISIBLE);
            findViewById(R.id.mainframe1).setVisibility(View.GONE);
            this.titleRecyclerView.setAdapter(this.startTitleAdapter);
            setTitle("START TITLE");
            this.startButton.setBackgroundResource(R.drawable.btn_rounded);
            this.startButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            this.endButton.setBackgroundResource(R.color.transparent);
            textView = this.endButton;
        }
        // The last step is shared by both branches: the button not selected gets white text.
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Shows a focusable popup with a text field at the top of mainLayout. Add passes the text, or
     * a placeholder when the field is empty, to addTextEntity, and Cancel only dismisses. A
     * NullPointerException while building it dismisses textPopup unless the activity is finishing.
     */
    public final void showAddTextDialog() {
        try {
            View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.add_text_layout_dialog, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the popup is full width and as tall as
            // its content.
            this.textPopup = new PopupWindow(inflate, -1, -2);
            new LinearLayout.LayoutParams(-1, -2).setMargins(20, 0, 20, 0);
            // The elevation helper runs only on API 21 and up.
            if (Build.VERSION.SDK_INT >= 21) {
                PopupElevationHelper.applyElevation(this.textPopup);
            }
            final EditText editText = (EditText) inflate.findViewById(R.id.txt_edittext);
            Button button = (Button) inflate.findViewById(R.id.btnaddtxtsticker);
            Button button2 = (Button) inflate.findViewById(R.id.btncanceltxtsticker);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TitleActivity activity = TitleActivity.this;
                    activity.enteredText = editText.getText().toString();
                    Toast.makeText(TitleActivity.this, new StringBuilder("Text is Empty!!!::").append(TitleActivity.this.enteredText).toString(), Toast.LENGTH_SHORT);
                    String str = TitleActivity.this.enteredText;
                    // equalsIgnoreCase("") is true only for an empty string, so text made only of
                    // spaces counts as text and is added as typed.
                    if (!str.equalsIgnoreCase("")) {
                        // dismiss is skipped while the activity is finishing, but the entity is
                        // still added.
                        if (!TitleActivity.this.isFinishing()) {
                            TitleActivity.this.textPopup.dismiss();
                        }
                        TitleActivity.this.addTextEntity(TitleActivity.this.enteredText);
                        return;
                    }
                    // An empty field still adds an entity, with this placeholder text, and a toast
                    // then reports the empty input.
                    TitleActivity.this.enteredText = "Double Tap To Edit!";
                    if (!TitleActivity.this.isFinishing()) {
                        TitleActivity.this.textPopup.dismiss();
                    }
                    TitleActivity.this.addTextEntity(TitleActivity.this.enteredText);
                    Toast.makeText(TitleActivity.this, "Text is Empty!!!", Toast.LENGTH_SHORT).show();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!TitleActivity.this.isFinishing()) {
                        TitleActivity.this.textPopup.dismiss();
                    }
                }
            });
            // The popup is made focusable so the EditText can take typing, and update applies that
            // change before it is shown.
            editText.requestFocus();
            this.textPopup.setFocusable(true);
            this.textPopup.update();
            // 48 is Gravity.TOP; with offsets 0 and 0 the popup sits at the top edge of the
            // window.
            this.textPopup.showAtLocation(this.mainLayout, 48, 0, 0);
        } catch (NullPointerException e) {
            if (!isFinishing()) {
                this.textPopup.dismiss();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        List arrayList = null;
        Bitmap bitmap;
        if (intent != null) {
            arrayList = intent.getParcelableArrayListExtra("selectedImages");
        }
        // 553 is the request code passed to the picker in onClick, and -1 is RESULT_OK. Only the
        // first selected image is used, which matches the picker limit of 1.
        // 5458 is the camera-only picker opened once the camera permission is granted.
        if ((requestCode == 553 || requestCode == 5458) && resultCode == RESULT_OK && intent != null) {
            try {
                if (arrayList != null) {
                    if (!arrayList.isEmpty()) {
                        // On API 29 and up the image is read through its content Uri unless
                        // pickedFromCamera is set. Below 29, or with the flag set, it is read from the
                        // file path.
                        if (!AdMediaHelper.pickedFromCamera) {
                            if (Build.VERSION.SDK_INT < 29) {
                                bitmap = BitmapUtils.loadRotatedBitmap(((Image) arrayList.get(0)).path);
                            } else {
                                bitmap = BitmapUtils.loadRotatedBitmapFromUri(this, ((Image) arrayList.get(0)).getUri());
                            }
                        } else {
                            bitmap = BitmapUtils.loadRotatedBitmap(((Image) arrayList.get(0)).path);
                        }
                        // Both helpers get screen height first and width second. The bitmap
                        // blurBackground returns replaces the background of the current mode.
                        Bitmap centerCropBitmap = BitmapUtils.centerCropBitmap(bitmap, Application.screenHeight, Application.screenWidth);
                        Bitmap blurBackground = BitmapUtils.blurBackground(bitmap, centerCropBitmap, Application.screenHeight, Application.screenWidth);

                        // The crop and the decoded source are recycled once blurBackground has
                        // returned; only its result is shown.
                        centerCropBitmap.recycle();
                        bitmap.recycle();
                        System.gc();
                        if (!isStartMode) {
                            ImageView imageView = endImageView;
                            imageView.setImageBitmap(blurBackground);

                        } else {
                            startImageView.setImageBitmap(blurBackground);
                        }
                    }
                }
            } catch (IOException readError) {
                readError.printStackTrace();
            }
            // Cleared after every handled result, including a failed read, so the next pick on API
            // 29 and up goes through the Uri again.
            AdMediaHelper.pickedFromCamera = false;
            return;
        }
        // Results with other codes, a non-OK result or a null intent go to the default handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.addTitle) {
            // Toggles the title thumbnail strip between shown and hidden.
            this.titleFrame.setVisibility(this.titleFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.addCameraImg) {
            // Also toggles the strip, records this screen as the caller, and opens the picker for
            // a single image with folders and a camera option. The result returns through
            // onActivityResult.
            this.titleFrame.setVisibility(this.titleFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            AdMediaHelper.callerScreen = "TitleActivity";
            ImagePicker.Builder pickerBuilder = new ImagePicker.Builder(this);
            ImagePickerConfig imagePickerConfig = pickerBuilder.config;
            imagePickerConfig.limit = 1;
            imagePickerConfig.folderMode = true;
            imagePickerConfig.mode = 2;
            imagePickerConfig.folderTitle = "Albums";
            imagePickerConfig.imageTitle = "Tap to select";
            imagePickerConfig.showCamera = true;
            pickerBuilder.prepare();
            pickerBuilder.start(553);
        } else if (id == R.id.addText) {
            showAddTextDialog();
        } else if (id == R.id.addSt) {
            // Each open builds a new StickerAdapter over the shared AdMediaHelper.stickers list.
            popupController.show();
            StickerAdapter stickerAdapter = new StickerAdapter(AdMediaHelper.stickers);
            this.stickerRecyclerView.setAdapter(stickerAdapter);
        } else if (id == R.id.start) {
            // Both edit panels are hidden before the switch so no panel of the other mode stays
            // visible.
            this.startEditPanel.setVisibility(View.GONE);
            this.endEditPanel.setVisibility(View.GONE);
            switchMode(0);
        } else if (id == R.id.end) {
            this.startEditPanel.setVisibility(View.GONE);
            this.endEditPanel.setVisibility(View.GONE);
            switchMode(1);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_title);
        ViewGroup bannerLayout = (LinearLayout) findViewById(R.id.adaptiveBanner);
        // The adaptive banner width is the screen width in dp, pixels divided by density. For
        // example, 1080 px at density 2.75 gives 392.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.bid));
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density)));
        adView.loadAd(adRequest);

        // Both static references point at this instance before any dialog or helper uses them.
        instance = this;
        currentActivity = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        TitleActivity.this.actionBar = getSupportActionBar();
        ActionBar supportActionBar = TitleActivity.this.actionBar;
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            TitleActivity.this.actionBar.setDisplayShowTitleEnabled(true);
            TitleActivity.this.actionBar.setDisplayShowHomeEnabled(true);
        }
        try {
            // Sticker names are sorted so the list is in name order. Each asset is decoded,
            // re-encoded as PNG into imageData, and marked available and not selected. The shared
            // list is cleared first so a second onCreate does not add the stickers twice.
            TitleActivity.this.stickerFiles = TitleActivity.this.getAssets().list("db/st");
            Arrays.sort(TitleActivity.this.stickerFiles);
            AdMediaHelper.stickers.clear();
            Drawable[] stickerDrawables = new Drawable[TitleActivity.this.stickerFiles.length];
            for (int i = 0; i < TitleActivity.this.stickerFiles.length; i++) {
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append("db/st/");
                pathBuilder.append(TitleActivity.this.stickerFiles[i]);
                InputStream in = TitleActivity.this.getAssets().open(pathBuilder.toString());
                stickerDrawables[i] = Drawable.createFromStream(in, null);
                in.close();
                AssetItem stickerItem = new AssetItem();
                // The cast expects every sticker asset to decode to a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) stickerDrawables[i]).getBitmap();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value, so 0 does not degrade the image.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                stickerItem.imageData = byteArrayOutputStream.toByteArray();
                stickerItem.available = "true";
                stickerItem.selected = "false";
                AdMediaHelper.stickers.add(stickerItem);
            }
        } catch (IOException unused) {
        }
        TitleActivity.this.mainLayout = (RelativeLayout) findViewById(R.id.main);
        FrameLayout popupContainer = (FrameLayout) findViewById(R.id.popup);
        TitleActivity.this.popupFrame = popupContainer;
        SlideUpBuilder builder = new SlideUpBuilder(popupContainer);


        SlideUp.Listener[] popupListeners = new SlideUp.Listener[1];
        popupListeners[0] = new PopupDismissListener();


        builder.withListeners(new ArrayList<>(Arrays.asList(popupListeners)));
        // The show and hide animation lasts 200 ms.
        builder.withStartGravity(Gravity.BOTTOM);
        builder.withLoggingEnabled(true);
        builder.withGesturesEnabled(true);
        builder.withAutoSlideDuration(200);
        // The panel starts hidden at the bottom edge, and gestures let the user drag it.
        builder.withStartState(SlideUp.State.HIDDEN);
        popupController = builder.build();

        startMotionView = findViewById(R.id.main_motion_view);
        endMotionView = findViewById(R.id.main_motion_view1);
        // Both views share one callback, which picks its panel by isStartMode.
        startMotionView.setMotionViewCallback(this.motionViewCallback);
        endMotionView.setMotionViewCallback(this.motionViewCallback);
        this.startFrame = (FrameLayout) findViewById(R.id.mainframe);
        this.endFrame = (FrameLayout) findViewById(R.id.mainframe1);
        this.startEditPanel = findViewById(R.id.main_motion_text_entity_edit_panel);


        this.endEditPanel = findViewById(R.id.main_motion_text_entity_edit_panel1);

        this.startButton = (Button) findViewById(R.id.start);
        this.endButton = (Button) findViewById(R.id.end);


        findViewById(R.id.text_entity_font_size_increase).setOnClickListener(new IncreaseTextSizeClickListener(this));

        findViewById(R.id.text_entity_font_size_decrease).setOnClickListener(new DecreaseTextSizeClickListener(this));

        findViewById(R.id.text_entity_color_change).setOnClickListener(new ColorDialogClickListener(this));

        findViewById(R.id.text_entity_font_change).setOnClickListener(new FontDialogClickListener(this));

        findViewById(R.id.text_entity_edit).setOnClickListener(new TextDialogClickListener(this));

        findViewById(R.id.text_entity_font_size_increase1).setOnClickListener(new IncreaseTextSizeAltClickListener(this));

        findViewById(R.id.text_entity_font_size_decrease1).setOnClickListener(new DecreaseTextSizeAltClickListener(this));

        findViewById(R.id.text_entity_color_change1).setOnClickListener(new ColorDialogAltClickListener(this));

        findViewById(R.id.text_entity_font_change1).setOnClickListener(new FontDialogAltClickListener(this));

        findViewById(R.id.text_entity_edit1).setOnClickListener(new TextDialogAltClickListener(this));

        // Both frames are made square: screen width by screen width.
        this.startFrame.setLayoutParams(new RelativeLayout.LayoutParams(AdMediaHelper.getScreenWidth(currentActivity), AdMediaHelper.getScreenWidth(currentActivity)));
        this.endFrame.setLayoutParams(new RelativeLayout.LayoutParams(AdMediaHelper.getScreenWidth(currentActivity), AdMediaHelper.getScreenWidth(currentActivity)));

        TitleActivity.startImageView = (ImageView) findViewById(R.id.mainImg);
        TitleActivity.endImageView = (ImageView) findViewById(R.id.mainImg1);
        this.imageLayout = (LinearLayout) findViewById(R.id.imgLay);
        this.titleRecyclerView = (RecyclerView) findViewById(R.id.rcTitle);
        this.stickerRecyclerView = (RecyclerView) findViewById(R.id.sticker_horizontal_recycler_view);
        this.contentView = (ViewGroup) findViewById(android.R.id.content);
        // The sticker panel is a 4-column grid, and the title strip is one horizontal row.
        this.stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        this.titleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((View) findViewById(R.id.addCameraImg)).setOnClickListener(this);
        findViewById(R.id.addSt).setOnClickListener(this);
        findViewById(R.id.addTitle).setOnClickListener(this);
        findViewById(R.id.addText).setOnClickListener(this);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.end).setOnClickListener(this);
        this.titleFrame = (RelativeLayout) findViewById(R.id.frmRc);
        // Lists the title assets off the main thread; onPostExecute then runs on the main thread.
        // Until it does, fontManager and both title adapters stay null.
        new AsyncTask() {
            @Override
            public final Object doInBackground(Object[] taskParams) {
                try {
                    startTitles = AdMediaHelper.listAssetFiles(TitleActivity.this, "db/starttitle");
                    endTitles = AdMediaHelper.listAssetFiles(TitleActivity.this, "db/endtitle");
                    return null;
                } catch (IndexOutOfBoundsException unused) {
                    return null;
                }
            }

            @Override
            public final void onPostExecute(Object obj) {
                super.onPostExecute((Void) obj);
                // fontManager is created only here, after the assets are listed, which is why
                // showFontDialog depends on this task.
                TitleActivity.this.fontManager = new FontManager(TitleActivity.this.getResources());
                TitleActivity.this.startTitleAdapter = new TitleThumbAdapter(TitleActivity.this, TitleActivity.startTitles);
                TitleActivity.this.endTitleAdapter = new TitleThumbAdapter(TitleActivity.this, TitleActivity.endTitles);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_imageplaceholder).error(R.drawable.no_image_found).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                // Exactly two captured frames means they are put ahead of the asset titles, and
                // titleTemplateIndex is reset so index 0 loads them. Any other count loads the asset entry
                // at the current titleTemplateIndex through Uri.parse.
                if (AdMediaHelper.titleSlides.size() == 2) {
                    TitleActivity.startTitles.add(0, ((Image) AdMediaHelper.titleSlides.get(0)).path);
                    TitleActivity.endTitles.add(0, ((Image) AdMediaHelper.titleSlides.get(1)).path);
                    AdMediaHelper.titleTemplateIndex = 0;
                    // Each target puts the loaded bitmap into the matching static ImageView; the
                    // placeholder and error images come from options.
                    RequestBuilder<Bitmap> startRequest = Glide.with(TitleActivity.this.getApplicationContext()).asBitmap().load(TitleActivity.startTitles.get(AdMediaHelper.titleTemplateIndex)).apply(options);
                    TitleActivity.StartImageTarget startImageTarget = new TitleActivity.StartImageTarget();
                    startRequest.into(startImageTarget);
                    RequestBuilder<Bitmap> endRequest = Glide.with(TitleActivity.this.getApplicationContext()).asBitmap().load(TitleActivity.endTitles.get(AdMediaHelper.titleTemplateIndex)).apply(options);
                    TitleActivity.EndImageTarget endImageTarget = new TitleActivity.EndImageTarget();
                    endRequest.into(endImageTarget);
                } else {
                    // Here the listed asset entry is parsed as a Uri before loading; the branch
                    // above loads the captured path string directly.
                    RequestBuilder<Bitmap> startUriRequest = Glide.with(TitleActivity.this.getApplicationContext()).asBitmap().load(Uri.parse(TitleActivity.startTitles.get(AdMediaHelper.titleTemplateIndex))).apply(options);
                    TitleActivity.StartImageTarget startUriTarget = new TitleActivity.StartImageTarget();
                    startUriRequest.into(startUriTarget);
                    RequestBuilder<Bitmap> endUriRequest = Glide.with(TitleActivity.this.getApplicationContext()).asBitmap().load(Uri.parse(TitleActivity.endTitles.get(AdMediaHelper.titleTemplateIndex))).apply(options);
                    TitleActivity.EndImageTarget endUriTarget = new TitleActivity.EndImageTarget();
                    endUriRequest.into(endUriTarget);
                }
                // imgLay is shown once the templates are requested. The strip gets the adapter of
                // the current mode, since the user may have switched while the lists loaded.
                TitleActivity.this.imageLayout.setVisibility(View.VISIBLE);
                if (!TitleActivity.isStartMode) {
                    TitleActivity.this.titleRecyclerView.setAdapter(TitleActivity.this.endTitleAdapter);
                } else {
                    TitleActivity.this.titleRecyclerView.setAdapter(TitleActivity.this.startTitleAdapter);
                }
            }
        }.execute(new Void[0]);
        // Title choice dialog without a title bar (feature 1), not cancellable, on a transparent
        // window. It is shown unless skipTitleDialog is set or the activity is finishing.
        final Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_title_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.yesiwant);
        ((ImageView) dialog.findViewById(R.id.noskip)).setOnClickListener(new TitleStartBirthdayListener(this, dialog));

        if (!AdMediaHelper.skipTitleDialog && !isFinishing()) {
            dialog.show();
        }

        // The listener is attached after show, which works because the user cannot tap before this
        // method returns.
        imageView.setOnClickListener(new TitleDialogToastListener(this, dialog));
        setTitle("START TITLE");
        // One-shot listener: it removes itself on the first layout pass and then reads
        // startFrame's measured size.
        TitleActivity.this.startFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TitleActivity.this.startFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TitleActivity titleActivity = TitleActivity.this;
                titleActivity.startFrame.getMeasuredWidth();
                TitleActivity.this.startFrame.getMeasuredHeight();
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Reuses the image picker's menu; onPrepareOptionsMenu hides the items this screen does
        // not use.
        getMenuInflater().inflate(R.menu.image_picker_menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId != R.id.menu_done) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // Done first clears any selection in both views, then runs SlideStartTitleTask with
            // this activity.
            if (TitleActivity.startMotionView.selectedEntity != null) {
                TitleActivity.startMotionView.selectEntity(null, true);
            }
            if (TitleActivity.endMotionView.selectedEntity != null) {
                TitleActivity.endMotionView.selectEntity(null, true);
            }
            new SlideStartTitleTask(this).execute(new Void[0]);
            return true;
        }
    }

    @Override
    public final void onBackPressed() {
        // Queues a step on the main thread that stops any sticker list scroll and then sleeps 200
        // ms.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (TitleActivity.this.stickerRecyclerView != null) {
                        TitleActivity.this.stickerRecyclerView.stopScroll();
                    }
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // An open sticker panel is only closed. Otherwise callerScreen picks the screen to return
        // to: BirthdayActivity for MainActivity, DragActivity with isFromMain for DragActivity,
        // and normal back for anything else.
        if (popupController.isVisible()) {
            popupController.hide();
        } else if (AdMediaHelper.callerScreen.equals("MainActivity")) {
            startActivity(new Intent(this, BirthdayActivity.class));
            finish();
        } else if (AdMediaHelper.callerScreen.equals("DragActivity")) {
            startActivity(new Intent(this, DragActivity.class).putExtra("isFromMain", true));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The camera and delete items are hidden when the menu has them.
        MenuItem findItem = menu.findItem(R.id.menu_camera);
        if (findItem != null) {
            findItem.setVisible(false);
        }
        MenuItem findItem2 = menu.findItem(R.id.menu_delete);
        if (findItem2 != null) {
            findItem2.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, does nothing. A grant opens
        // the picker in camera-only mode under the same code 5458, and onActivityResult handles
        // its result like a gallery pick.
        if (requestCode == 5458 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraRequest cameraRequest = new CameraRequest();
            Intent intent = new Intent(this, ImagePickerActivity.class);
            intent.putExtra("CameraOnlyConfig", (CameraOnlyConfig) cameraRequest.config);
            startActivityForResult(intent, 5458);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Glide target that puts a loaded bitmap into endImageView; onLoadCleared does nothing, so the
     * view keeps its last bitmap.
     */
    public static final class EndImageTarget extends CustomTarget<Bitmap> {
        @Override
        public final void onLoadCleared(Drawable drawable) {
        }

        @Override
        public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transitionEffect) {
            TitleActivity.endImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Glide target that puts a loaded bitmap into startImageView, with the same empty
     * onLoadCleared.
     */
    public static final class StartImageTarget extends CustomTarget<Bitmap> {
        @Override
        public final void onLoadCleared(Drawable drawable) {
        }

        @Override
        public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transitionEffect) {
            TitleActivity.startImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Grid adapter over sticker AssetItems. Tapping a sticker posts a decode runnable with its PNG
     * bytes to the current mode's MotionView.
     */
    public final class StickerAdapter extends RecyclerView.Adapter {
        /**
         * -1 means no position is selected; it is only read in onBindViewHolder and is not changed
         * in this class.
         */
        public int selectedPosition = -1;
        public ArrayList<AssetItem> items = null;


        public final class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView sticker_img = null;

            public StickerViewHolder(View view) {
                super(view);
                ImageView imageView = (ImageView) view.findViewById(R.id.sticker_img);
                this.sticker_img = imageView;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // startMotionView is made visible even when the end title is active.
                        TitleActivity.startMotionView.setVisibility(View.VISIBLE);
                        // getAdapterPosition gives the holder's current item; its bytes are the
                        // PNG encoded in onCreate.
                        byte[] bytes = (StickerAdapter.this.items.get(StickerViewHolder.this.getAdapterPosition())).imageData;
                        if (!TitleActivity.isStartMode) {
                            TitleActivity.endMotionView.post(new EndStickerDecodeRunnable(bytes));
                        } else {
                            TitleActivity.startMotionView.post(new StartStickerDecodeRunnable(bytes));
                        }
                    }
                });
            }
        }

        public StickerAdapter(ArrayList<AssetItem> arrayList) {
            this.items = arrayList;
        }

        @Override
        @SuppressLint("LongLogTag")
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            try {
                if (this.items.get(i).available.equalsIgnoreCase("true") || i == this.selectedPosition) {
                    stickerViewHolder.sticker_img.setClickable(true);
                }
            } catch (Exception e) {
            }
            ImageView imageView2 = stickerViewHolder.sticker_img;
            byte[] bytes = this.items.get(i).imageData;
            imageView2.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            // The row is inflated with the grid as parent but not attached, which RecyclerView
            // requires.
            return new StickerViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.horizontal_sticker_row, recyclerView, false));
        }

        @Override
        public final int getItemCount() {
            // Counts the list passed in, which is the shared stickers list.
            return this.items.size();
        }
    }
}
