/*
 * Builds and drives the slideshow editor. onCreate fills the shared EffectManager singleton with
 * one timed EffectItem per picked image, draws a square thumbnail strip and calls loadTransitions
 * to attach the transitions. Most choices (images, seconds per slide, music, frame and transition
 * rows) live in AdMediaHelper statics that other screens also read and write. Playback is the play
 * button toggling EffectManager, a MediaPlayer for the chosen music and a Timer that runs
 * TimerSyncTask every 100 ms, and stopPlayback undoes all three. Music, sticker and text screens
 * report back through onActivityResult with request codes 10, 11 and 12, and leaving by Back or by
 * the image tools stops and releases the EffectManager before finish().
 */
package ph.talrolor.birthdayvideomaker.act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import com.google.android.gms.ads.nativead.NativeAd;
import ph.talrolor.birthdayvideomaker.sitcker.FlipListener;

import app.birthday.ui.AdHelper;
import app.birthday.ui.FrameOverlayLoadTask;
import app.birthday.ui.BirthdayDismissListener;
import app.birthday.ui.BirthdayInputClickListener;
import app.birthday.ui.BirthdayRewardedAdListener;
import app.birthday.ui.BirthdayRewardListener;
import app.birthday.ui.InputDialogCancelListener;
import app.birthday.ui.NoOpCallbacks;
import app.birthday.ui.NoOpStickerListener;
import app.birthday.ui.TitleLengthCounterWatcher;
import app.birthday.ui.VideoExportClickListener;

import app.adapters.StickerAdapter;
import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import app.effects.AbstractTransition;
import app.effects.AmplitudeSpeedTransition;
import app.effects.BgColorTransition;
import app.effects.BlurPassesTransition;
import app.effects.BlurTransition;
import app.effects.BounceTransition;
import app.effects.CircleTransition;
import app.effects.ColorFadeTransition;
import app.effects.ColorPhase;
import app.effects.ColorSeparationTransition;
import app.effects.Checkers;
import app.effects.CrossTransition;
import app.effects.DelayedTransition;
import app.effects.DirectionTransition;
import app.effects.Direction;
import app.effects.Dots;
import app.effects.EndPointTransition;
import app.effects.FadeTransition;
import app.effects.FlipTransition;
import app.effects.GridTransition;
import app.effects.Identity;
import app.effects.IntensityTransition;
import app.effects.InverseTransition;
import app.effects.Kaleidoscope;
import app.effects.NoiseDistortion;
import app.effects.NoiseTransition;
import app.effects.NoOp;
import app.effects.OpacityTransition;
import app.effects.Passthrough;
import app.effects.PixelSizeTransition;
import app.effects.PixelTransition;
import app.effects.PlainTransition;
import app.effects.Perspective;
import app.effects.PowerTransition;
import app.effects.RadialTransition;
import app.effects.ParamsTransition;
import app.effects.ReflectionTransition;
import app.effects.Reflection;
import app.effects.Rotation;
import app.effects.RotationTransition;
import app.effects.SimpleTransition;
import app.effects.SizeTransition;
import app.effects.Slide;
import app.effects.SlideSmooth;
import app.effects.SmoothOpeningTransition;
import app.effects.Smoothness;
import app.effects.Speed;
import app.effects.SquareTransition;
import app.effects.Squares;
import app.effects.Segments;
import app.effects.Size;
import app.effects.StepsTransition;
import app.effects.StepTransition;
import app.effects.Strength;
import app.effects.StrengthTransition;
import app.effects.SwirlTransition;
import app.effects.Bars;
import app.effects.Vignette;
import app.effects.VignetteTransition;
import app.effects.Wave;
import app.effects.WaveDistortion;
import app.effects.WavesTransition;
import app.effects.WipeTransition;
import app.effects.ZoomCornerTransition;
import app.effects.ZoomTransition;
import app.effects.Zoom;

import app.pickers.BirthdayThumbAdapter;
import app.pickers.TransitionAdapter;

import app.sticker.DrawableSticker;
import app.sticker.ListenedDrawableSticker;
import app.sticker.TextSticker;

import engine.EffectItem;
import engine.EffectManager;
import engine.EffectRefreshTask;
import engine.EffectSurfaceListener;
import engine.EffectWorker;

import model.AssetItem;
import callbacks.TransitionListener;
import picker.ImagePicker;
import app.ads.BitmapUtils;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.SliderLib.HorizontalThumbnailListView;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.imgmaster.IEPreviewView;
import ph.talrolor.birthdayvideomaker.model.Transition;
import ph.talrolor.birthdayvideomaker.sitcker.DeleteListener;
import ph.talrolor.birthdayvideomaker.sitcker.ScaleListener;
import ph.talrolor.birthdayvideomaker.sitcker.StickerView;
import ph.talrolor.birthdayvideomaker.utils.WrapContentLinearLayoutManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;

/**
 * The slideshow editor screen. It turns AdMediaHelper.pickedImages into timed EffectManager items with one
 * transition per image, and adds music, frames, stickers and text on top. Done leads to the
 * watermark dialog, the storage check or the title input. The activity also receives
 * durationSeekBar's seek events.
 */
public class BirthdayActivity extends AppCompatActivity implements View.OnClickListener, OnSeekChangeListener, MediaPlayer.OnPreparedListener {

    /**
     * The transition list's listener; TransitionClickListener reaches this activity through it.
     */
    public static final class TransitionHandler implements TransitionListener {
        public final BirthdayActivity activity;

        public TransitionHandler(BirthdayActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Hands the work on to the export. onPreExecute stops and releases the EffectManager on the UI
     * thread, doInBackground deletes StorageUtils.tempMediaDir and StorageUtils.tempDir, and
     * onPostExecute starts SaveVideoTask with this task. A NullPointerException in the background
     * step is swallowed and skips whatever comes after it, so doInBackground still returns true
     * and SaveVideoTask still starts.
     */
    public final class CleanupTask extends AsyncTask<Void, Void, Boolean> {
        public final BirthdayActivity activity = BirthdayActivity.this;

        @Override
        public final Boolean doInBackground(Void... params) {
            try {
                StorageUtils.deleteRecursively(StorageUtils.tempMediaDir);
                StorageUtils.deleteRecursively(StorageUtils.tempDir);

                // Android 10 and above (API 29+): the file at AdMediaHelper.outputPath is copied into
                // AdMediaHelper.lastInsertedUri, and the local file is deleted.
                if (Build.VERSION.SDK_INT > 28) {
                    copyMusicToUri(BirthdayActivity.this, AdMediaHelper.lastInsertedUri);
                }
            } catch (NullPointerException e) {
            }

            return true;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            // This runs on the UI thread before doInBackground, so the shared manager is already
            // stopped and released when the temp directories are deleted.
            EffectManager effectManager = EffectManager.SingletonHolder.INSTANCE;
            effectManager.stop();
            effectManager.release();
        }

        @Override
        @SuppressLint({"StaticFieldLeak"})
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The export goes on in SaveVideoTask whatever doInBackground returned; the empty Void
            // array is the argument list for execute.
            new SaveVideoTask(this).execute(new Void[0]);
        }
    }

    /**
     * Loads the frame thumbnail list off the UI thread and, when a frame was applied earlier,
     * restores its overlay once the list is shown. frameList is read from the db/frames assets
     * only while it is null, so a second run reuses it. onCreate runs this task on
     * AsyncTask.THREAD_POOL_EXECUTOR, so it does not queue behind other AsyncTasks on the default
     * serial executor.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final class FrameLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public final Boolean doInBackground(Void... params) {
            if (frameList == null) {
                frameList = AdMediaHelper.listAssetFiles(instanceRef, "db/frames");
            }
            return true;

        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The adapter is built here on the UI thread from the list the background step
            // produced; instanceRef is this activity.
            frameAdapter = new BirthdayThumbAdapter(instanceRef, frameList);
            frameRecycler.setAdapter(frameAdapter);

            // Restores an earlier frame choice: index 0 clears the overlay image and turns
            // frameOverlayApplied off, and any other index reloads the overlay through
            // FrameOverlayLoadTask.
            if (AdMediaHelper.frameOverlayApplied) {
                int framePosition = AdMediaHelper.frameIndex;
                AdMediaHelper.frameIndex = framePosition;

                if (framePosition == 0) {
                    AdMediaHelper.frameOverlayApplied = false;
                    frameImage.setImageBitmap(null);
                    return;
                }
                AdMediaHelper.frameOverlayApplied = true;
                new FrameOverlayLoadTask(instanceRef).execute(new Void[0]);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * The most recently created instance, set in onCreate; being static, it keeps pointing at that
     * activity until another onCreate replaces it.
     */
    public static BirthdayActivity current;

    /**
     * This screen, as the dismiss callback of the transition-unlock rewarded ad sees it.
     */
    public static final class UnlockAdHost {
        public final BirthdayActivity activity;

        public UnlockAdHost(BirthdayActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * This screen, as the dismiss callback of the watermark rewarded ad sees it.
     */
    public static final class WatermarkAdHost {
        public final BirthdayActivity activity;

        public WatermarkAdHost(BirthdayActivity activity) {
            this.activity = activity;
        }
    }
    /**
     * Rebuilt by each onCreate; onBackPressed hides it first whenever it is visible, before any
     * exit dialog.
     */
    public static SlideUp stickerPopup;

    /**
     * Set to this in onCreate and used as the Context or host passed to listeners, adapters, tasks
     * and intents.
     */
    public BirthdayActivity instanceRef;

    public LinearLayout musicPanel;
    public LinearLayout addMusicPanel;
    public LinearLayout musicPlayerPanel;
    public RelativeLayout timerPanel;
    public MediaPlayer mediaPlayer;
    public File outputFile = null;
    /**
     * Dimension ratio that onCreate applies to videoLayout through a ConstraintSet; onCreate
     * always sets it to "1:1".
     */
    public String aspectRatio;
    /**
     * Asset file names under db/frames, filled lazily by FrameLoadTask and kept for the life of
     * the activity.
     */
    public ArrayList<String> frameList;

    public BirthdayThumbAdapter frameAdapter;

    public RecyclerView themeRecycler;
    public RecyclerView frameRecycler;
    public TransitionAdapter themeAdapter;

    public View adView, adView1;
    /**
     * Request code for the image picker started by the add-images tool; onActivityResult takes no
     * action for it, and this activity finishes right after starting the picker.
     */
    private final int IMG_REQ = 2000;
    public StickerView stickerView;

    public FrameLayout popupLayout;
    public RecyclerView stickerRecycler;
    public LinearLayout framePanel, adLayout;
    public ListenedDrawableSticker closeIconSticker;
    public ListenedDrawableSticker scaleIconSticker;
    public ListenedDrawableSticker flipIconSticker;
    public ActionBar actionBar;

    public ImageView watermarkLogo;
    /**
     * File names under db/st, sorted by name in onCreate; that order is the order of
     * AdMediaHelper.slideshowStickers.
     */
    public String[] stickerAssets;
    public ImageView gifView;
    public RewardedAd unlockRewardedAd;
    public ImageView unlockImage;
    /**
     * Path of the watermark GIF in StorageUtils.watermarkDir, set in onCreate while
     * watermarkEnabled is true and loaded into watermarkLogo by Glide.
     */
    public String watermarkPath = "";

    /**
     * True while the slideshow plays; each play-button press flips it, and stopPlayback and
     * stopPlaybackKeepMusic clear it.
     */
    public boolean playStarted = false;
    /**
     * While true, Done opens the watermark dialog instead of checking free storage or asking for
     * the title.
     */
    public boolean watermarkEnabled = true;
    public Dialog watermarkDialog;
    public Dialog unlockDialog;
    public Dialog inputDialog;
    public RewardedAd watermarkRewardedAd;
    public AdLoader nativeAdLoader;
    public boolean adShown = false;

    public TextView progressText;
    public TextView musicNameText;
    public TextView slideDurationText;
    public TextView movieLengthText;

    public ConstraintLayout constraintLayout;
    public RelativeLayout videoLayout;
    public IEPreviewView previewView;
    public HorizontalThumbnailListView thumbnailList;

    public ImageView playButton;
    public ImageView frameImage;
    public ImageView musicPlayButton;
    public ImageView musicDeleteButton;

    public String name;
    public Bitmap bitmap;
    /**
     * The applied frame saved as a PNG (FramesSaveRunnable).
     */
    public String outputPath;
    /**
     * Export progress in percent (VideoRenderTask).
     */
    public int exportPercent;
    public IndicatorSeekBar durationSeekBar;
    public Timer playTimer;

    /**
     * Set at the end of loadTransitions, once every image has a transition; a pending play is
     * started there.
     */
    public boolean slideshowReady = false;
    public boolean playPending = false;
    /**
     * Set only by onPrepared while music is selected; the music play button does nothing until it
     * is true.
     */
    public boolean mediaPrepared;
    /**
     * True gives each image a single thumbnail in the strip; false repeats the thumbnail once per
     * second of slide time, e.g. three copies at 3 s per slide.
     */
    public boolean groupThumbnails = true;

    /**
     * Milliseconds each transition lasts: 800 when a slide lasts 1 s or less, otherwise 1300, as
     * set by loadTransitions and onStopTrackingTouch.
     */
    public long transitionDuration = 1300L;
    /**
     * Gap between thumbnail groups in dp; onCreate converts it to pixels and also subtracts it
     * from the strip's end padding.
     */
    public int groupPaddingDp = 1;
    public int totalDuration = 0;
    public int thumbnailPosition = 0;
    /**
     * Asset GIF that Glide loads into the unlock dialog's image in onCreate.
     */
    public String transitionThumbUrl = "file:///android_asset/TransitionThumbs/E0.gif";
    public int transitionIndex = 0;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and hidePlayButtonTask runs there.
     */
    public Handler uiHandler = new Handler();
    /**
     * Thumbnail side in dp; onCreate converts it once to pixels and uses that size for every
     * thumbnail bitmap.
     */
    public float thumbnailDp = 50.0F;
    public int count = 1;

    public final HorizontalThumbnailListView.ImageGroupListener thumbnailGroupListener = new HorizontalThumbnailListView.ImageGroupListener() {};

    /**
     * Hides the play button. It is posted with a 3000 ms delay at start-up and on
     * each tap on the preview while playing.
     */
    public Runnable hidePlayButtonTask = new Runnable() {
        @Override
        public final void run() {
            BirthdayActivity.this.playButton.setVisibility(View.GONE);
        }
    };

    /**
     * Tells the user the device is short of space and offers system Settings or Cancel. Above API
     * 21 the builder uses R.style.MyAlertDialogStyle and this package's DialogDismissListener;
     * otherwise it uses the default style and DismissOnClickListener, and both only dismiss.
     * Settings is started with request code 0, which onActivityResult takes no action for.
     */
    public final void showInsufficientStorageDialog() {
        AlertDialog.Builder builder;

        DialogInterface.OnClickListener closeListener;
        if (Build.VERSION.SDK_INT > 21) {
            builder = new AlertDialog.Builder(BirthdayActivity.this, R.style.MyAlertDialogStyle);
            builder.setTitle("Insufficient Storage !");
            builder.setMessage("This device does not have enough space to create this video. Consider deleting apps or content you no longer need and try again.");
            
            builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                }
            });
            // This is the same-package DialogDismissListener, a DialogInterface listener, not the
            // app.birthday.ui class with the same name used on the unlock dialog.
            closeListener = new DialogDismissListener();
            
        } else {
            builder = new AlertDialog.Builder(BirthdayActivity.this);
            builder.setTitle("Insufficient Storage !");
            builder.setMessage("This device does not have enough space to create this video. Consider deleting apps or content you no longer need and try again.");
            builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                }
            });
            closeListener = new DismissOnClickListener();
        }
        builder.setNegativeButton(R.string.cancel, closeListener);
        builder.show();
    }
    
    
    /**
     * Parses transitions/transition_list.json once into AdMediaHelper.allTransitions, which is kept until
     * the exit dialog clears it. It then gives the effect manager one transition per image. Theme
     * position 0 means a random transition per image; position n uses entry n - 1 of
     * AdMediaHelper.allTransitions.
     */
    public final void loadTransitions() {
        // The JSON is parsed only while AdMediaHelper.allTransitions is null, so later calls in
        // the same session, for example after a theme change, reuse the parsed list.
        if (AdMediaHelper.allTransitions == null) {
            String str = null;
            InputStream open = null;
            try {
                open = getAssets().open("transitions/transition_list.json");
                // The asset is read into one buffer sized by available() and decoded as UTF-8
                // before it is parsed.
                byte[] bArr = new byte[open.available()];
                open.read(bArr);
                str = new String(bArr, Charset.forName("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    open.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            ArrayList arrayList = new ArrayList();
            try {
                Gson gson = new Gson();
                // Each element of the top-level JSON array becomes one Transition; if parsing
                // fails part way, the list keeps the entries added before the failure.
                for (JsonElement transitionJson : JsonParser.parseString(str).getAsJsonArray()) {
                    arrayList.add(gson.fromJson(transitionJson, Transition.class));
                }
            } catch (Exception parseError) {
                parseError.printStackTrace();
            }
            AdMediaHelper.allTransitions = arrayList;
        }
        int size = AdMediaHelper.allTransitions.size();
        // Short slides get shorter transitions: 1 s per slide gives 800 ms, and 2 s or more gives
        // 1300 ms.
        if (AdMediaHelper.secondsPerSlide <= 1) {
            this.transitionDuration = 800;
        } else this.transitionDuration = 1300;
        
        // Fresh random indices are drawn for every image on each call, even when a fixed theme row
        // is chosen; e.g. 4 images and 30 transitions give four values in 0..29, and repeats are
        // allowed.
        AdMediaHelper.mixTransitionIndices.clear();
        for (int imageIndex = 0; imageIndex < AdMediaHelper.pickedImages.size(); imageIndex++) {
            int randomIndex = new Random().nextInt(size);
            AdMediaHelper.mixTransitionIndices.add(randomIndex);
        }
        // In the random mix, image i gets createTransition of the mId stored in the entry whose
        // index is mixTransitionIndices[i].
        if (AdMediaHelper.selectedTransitionRow == 0) {
            for (int imageIndex = 0; imageIndex < AdMediaHelper.pickedImages.size(); imageIndex++) {
                EffectManager.SingletonHolder.INSTANCE.setTransition(imageIndex, createTransition(((Transition) AdMediaHelper.allTransitions.get(AdMediaHelper.mixTransitionIndices.get(imageIndex).intValue())).mId), this.transitionDuration);
            }
        } else {
            // E.g. row 3 applies allTransitions[2] to every image, and that entry is remembered in
            // AdMediaHelper.currentTransition.
            AdMediaHelper.currentTransition = (Transition) AdMediaHelper.allTransitions.get(AdMediaHelper.selectedTransitionRow - 1);
            for (int imageIndex = 0; imageIndex < AdMediaHelper.pickedImages.size(); imageIndex++) {
                // Each image gets its own instance from createTransition, even though all of them
                // share one mId.
                EffectManager.SingletonHolder.INSTANCE.setTransition(imageIndex, createTransition(AdMediaHelper.currentTransition.mId), this.transitionDuration);
            }
        }
        // The theme list adapter is rebuilt on each call over the same shared transition list,
        // with TransitionHandler as its listener.
        this.themeAdapter = new TransitionAdapter(instanceRef, AdMediaHelper.allTransitions, new TransitionHandler(this));
        themeRecycler.setAdapter(themeAdapter);
        // From this point playback may start: a play asked for earlier (playPending) that is not
        // running yet is started by clicking the play button, which goes through onClick.
        slideshowReady = true;
        if (playPending && !playStarted) {
            Log.d("PlayVid", "current running");
            playButton.performClick();
        }
    }

    /**
     * Handles three results. Request 10 (music chosen) shows the player panel and prepares the new
     * music in a background task; 11 adds an asset image as a DrawableSticker; 12 builds a
     * TextSticker from the returned text, color and font and shrinks it to fit its box. Any other
     * code, or a result that is not RESULT_OK, changes nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 10 || resultCode != RESULT_OK) {
            TextSticker textSticker;
            String fontPath;
            String textData;
            Typeface typeface;
            int textColor;
            
            if (requestCode == 11 && resultCode == RESULT_OK) {
                Bitmap decodeStream = null;
                // The stickerpath extra is opened from the app's assets, not from the file system.
                String stickerPath = intent.getStringExtra("stickerpath");
                try {
                    decodeStream = BitmapFactory.decodeStream(instanceRef.getAssets().open(stickerPath));
                } catch (IOException openError) {
                    Log.e("", "");
                }
                DrawableSticker drawableSticker = new DrawableSticker(new BitmapDrawable(getResources(), BitmapUtils.scale(decodeStream)));
                stickerView.addSticker(drawableSticker);
            }
            else if (requestCode == 12 && resultCode == RESULT_OK) {
                textData = intent.getStringExtra("text");
                // Without a color extra the text is opaque black, 0xff000000.
                textColor = intent.getIntExtra("color", 0xff000000);
                fontPath = intent.getStringExtra("font");
                typeface = null;
                // With no font extra the typeface stays null, which setTypeface treats as the
                // default typeface.
                if(fontPath != null)
                {
                    typeface= Typeface.createFromAsset(getAssets(), fontPath);
                }
                textSticker = new TextSticker(this);
                textSticker.background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
                // The background and text bounds both take the sticker's full width and height, so
                // the text box is the whole sticker.
                textSticker.backgroundBounds.set(0,0,textSticker.getWidth(), textSticker.getHeight());
                textSticker.textBounds.set(0,0,textSticker.getWidth(), textSticker.getHeight());
                textSticker.text = textData;
                textSticker.textPaint.setColor(textColor);
                textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                textSticker.textPaint.setTypeface(typeface);
                int maxStickerHeight = textSticker.textBounds.height();
                int maxStickerWidth = textSticker.textBounds.width();
                // Shrink the text until it fits, then ellipsize the last visible line
                if (!(textSticker.text == null || textSticker.text.length() <= 0 || maxStickerHeight <= 0 || maxStickerWidth <= 0 || textSticker.textSize <= 0.0f)) {
                    float desiredTextSize = textSticker.textSize;
                    float currentDesiredTextSize = desiredTextSize;
                    textSticker.textPaint.setTextSize(desiredTextSize);
                    // The first layout uses the full desired size and wraps at the box width.
                    StaticLayout textLayout = new StaticLayout(textSticker.text, textSticker.textPaint, maxStickerWidth, Layout.Alignment.ALIGN_NORMAL, textSticker.textScale, 0.0f, true);
                    int height = textLayout.getHeight();
                    int bestWidth = maxStickerWidth;
                    int realHeight = height;
                    // Shrinks by 2 px a pass and never below textSticker.padding, which serves as
                    // the minimum size here; e.g. size 40, minimum 30 and text that fits only at
                    // 34 gives 38, 36, then 34.
                    while (realHeight > maxStickerHeight && currentDesiredTextSize > textSticker.padding) {
                        currentDesiredTextSize = Math.max(currentDesiredTextSize - 2.0f, textSticker.padding);
                        textSticker.textPaint.setTextSize(currentDesiredTextSize);
                        textLayout = new StaticLayout(textSticker.text, textSticker.textPaint, bestWidth, Layout.Alignment.ALIGN_NORMAL, textSticker.textScale, 0.0f, true);
                        realHeight = textLayout.getHeight();
                    }
                    // Reaching the minimum size with the text still too tall leads to ellipsizing,
                    // measured on a copy of the paint with includepad false.
                    if (currentDesiredTextSize == textSticker.padding && realHeight > maxStickerHeight) {
                        TextPaint textPaint = new TextPaint(textSticker.textPaint);
                        textPaint.setTextSize(currentDesiredTextSize);
                        StaticLayout staticLayout = new StaticLayout(textSticker.text, textPaint, bestWidth, Layout.Alignment.ALIGN_NORMAL, textSticker.textScale, 0.0f, false);
                        if (staticLayout.getLineCount() > 0) {
                            // getLineForVertical gives the line at the box's bottom edge; the line
                            // before it ends at or above that edge, and -1 means not even the
                            // first line fits.
                            int lastLine = staticLayout.getLineForVertical(maxStickerHeight) - 1;
                            if (lastLine >= 0) {
                                int start = staticLayout.getLineStart(lastLine);
                                int end = staticLayout.getLineEnd(lastLine);
                                float lineWidth = staticLayout.getLineWidth(lastLine);
                                float ellipseWidth = textPaint.measureText("…");
                                // Drops one character from the end per pass until the measured
                                // span plus the ellipsis fits bestWidth; the span measured runs
                                // from start to end + 1, so the text kept is one character shorter
                                // than the span last measured.
                                while (((float) bestWidth) < ellipseWidth + lineWidth) {
                                    lineWidth = textPaint.measureText(textSticker.text.subSequence(start, (end = end - 1) + 1).toString());
                                }
                                // Everything after end is cut and "…" is appended, so any lines
                                // below the last visible one are dropped as well.
                                textSticker.text = textSticker.text.subSequence(0, end) + "…";
                            }
                        }
                    }
                    // The final layout uses the chosen size and the sticker's centred alignment,
                    // replacing the left-aligned layouts used only for measuring.
                    textSticker.textPaint.setTextSize(currentDesiredTextSize);
                    textSticker.textLayout = new StaticLayout(textSticker.text, textSticker.textPaint, textSticker.textBounds.width(), textSticker.alignment, textSticker.textScale, 0.0f, true);
                }
                stickerView.addSticker(textSticker);
            }
           
           
            return;
        }
        // The player panel is shown at once, before the background copy has finished.
        musicPlayerPanel.setVisibility(View.VISIBLE);
        addMusicPanel.setVisibility(View.GONE);
        new AsyncTask<Void, Void, Void>() {
            
            @Override
            public final Void doInBackground(Void... voidArr) {
                    
                try {
                    if (Build.VERSION.SDK_INT > 28 && AdMediaHelper.musicSource.contains("content://")) {
                            StorageUtils.copyMusicToTemp(BirthdayActivity.this, Uri.parse(AdMediaHelper.musicSource));
                        
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return null;
            }
            
            @Override
            public final void onPostExecute(Void r) {
                super.onPostExecute(r);
                // An empty source counts as none: the user is asked to pick another file and
                // nothing else changes.
                if (AdMediaHelper.musicSource.length() <= 0) {
                    AdMediaHelper.musicSource = null;
                }
                if (AdMediaHelper.musicSource == null) {
                    Toast.makeText(BirthdayActivity.this, "Please Select Another File", Toast.LENGTH_SHORT).show();
                    return;
                }
               
                // The old player is reset and released so that the next play press builds a new
                // MediaPlayer from the new source.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                AdMediaHelper.musicSelected = true;
                musicNameText.setText(AdMediaHelper.musicTitle);
                View view2;
                // With a source set, the player panel and the title view end up visible and the
                // add-music panel hidden.
                if (AdMediaHelper.musicSource != null) {
                    addMusicPanel.setVisibility(View.GONE);
                    musicPlayerPanel.setVisibility(View.VISIBLE);
                    view2 = musicNameText;
                } else {
                    musicPlayerPanel.setVisibility(View.GONE);
                    view2 = addMusicPanel;
                }
                view2.setVisibility(View.VISIBLE);
                // Playback restarts from 0 ms: the thumbnails and the effect manager are rewound,
                // then the play button is clicked.
                BirthdayActivity.this.resetThumbnails();

                playButton.performClick();

                }

        }.execute(new Void[0]);
    }
    
    

    
    /**
     * Sets up the screen in order: music defaults, rewarded ads and dialogs, sticker icons, the
     * EffectManager worker and one EffectItem per picked image, stickers from assets, views and
     * listeners, the thumbnail strip, transitions, the title dialog, frames and native ads. The
     * worker is started before the items are added, because each item with a loaded bitmap posts
     * an EffectRefreshTask to it.
     */
    @Override
    public final void onCreate(Bundle bundle) {

        // Always use the light (non-night) theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the display stays on while
        // this screen is shown.
        getWindow().addFlags(128);
        super.onCreate(bundle);
        instanceRef = this;
        current=this;

        setContentView(R.layout.main_activity);

            watermarkLogo = (ImageView) findViewById(R.id.watermarklogo);

            // A missing temp media directory is created and any remembered music is dropped; if
            // the directory exists but the title or source is missing, a default.mp3 there is used
            // with the title "Default.mp3", and otherwise both are cleared.
            if (!StorageUtils.tempMediaDir.exists()) {
                StorageUtils.tempMediaDir.mkdirs();
                AdMediaHelper.musicSource = null;
                AdMediaHelper.musicTitle = null;
            }
            else if (AdMediaHelper.musicTitle == null || AdMediaHelper.musicSource == null) {
                if (new File(StorageUtils.tempMediaDir.getAbsolutePath() + "/default.mp3").exists()) {
                    AdMediaHelper.musicSource = StorageUtils.tempMediaDir.getAbsolutePath() + "/default.mp3";
                    AdMediaHelper.musicTitle = "Default.mp3";
                } else {
                    AdMediaHelper.musicSource = null;
                    AdMediaHelper.musicTitle = null;
                }
            }
        if (this.watermarkEnabled) {
            this.watermarkPath = StorageUtils.watermarkDir.getAbsolutePath() + "/watermark_white.gif";
        }
        // Both rewarded ads start loading here; each load callback retries at once on failure and
        // attaches a dismiss callback on success.
        loadWatermarkRewardedAd();
        loadUnlockRewardedAd();
        this.watermarkDialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE; the params copy the activity window's attributes
        // and set width to MATCH_PARENT (-1) and height to WRAP_CONTENT (-2). Because the dialog
        // cannot be cancelled by Back or an outside tap, it closes only through code such as its
        // buttons' listeners.
        this.watermarkDialog.requestWindowFeature(1);
        this.watermarkDialog.setContentView(R.layout.watermark_remove_dialog);
        this.watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        this.watermarkDialog.getWindow().setAttributes(layoutParams);
        this.watermarkDialog.setCanceledOnTouchOutside(false);
        this.watermarkDialog.setCancelable(false);
        this.watermarkDialog.findViewById(R.id.btnWatch).setOnClickListener(new BirthdayDismissListener(this));
        ((ImageView) this.watermarkDialog.findViewById(R.id.btnContinue)).setOnClickListener(new BirthdayInputClickListener(this));
        ((ImageView) this.watermarkDialog.findViewById(R.id.btnWatch)).setOnClickListener(new BirthdayRewardedAdListener(this));
        // Built the same way as the watermark dialog, with the same full-width, non-cancelable
        // window.
        this.unlockDialog = new Dialog(this);
        this.unlockDialog.requestWindowFeature(1);
        this.unlockDialog.setContentView(R.layout.unlock_transtion_dialog);
        this.unlockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams unlockDialogParams = new WindowManager.LayoutParams();
        unlockDialogParams.copyFrom(getWindow().getAttributes());
        unlockDialogParams.width = -1;
        unlockDialogParams.height = -2;
        this.unlockDialog.getWindow().setAttributes(unlockDialogParams);
        this.unlockDialog.setCanceledOnTouchOutside(false);
        this.unlockDialog.setCancelable(false);
        this.unlockImage = (ImageView) this.unlockDialog.findViewById(R.id.udgWatermark);
        Glide.with(getApplicationContext()).load(this.transitionThumbUrl).into(this.unlockImage);
        // Fully qualified because this package has its own DialogDismissListener, which is a
        // DialogInterface listener, while a view click here needs a View.OnClickListener.
        this.unlockDialog.findViewById(R.id.btnTClose).setOnClickListener(new app.birthday.ui.DialogDismissListener(this));
        ((ImageView) this.unlockDialog.findViewById(R.id.btnTWatch)).setOnClickListener(new BirthdayRewardListener(this));
        Glide.with(getApplicationContext()).load(this.watermarkPath).into(this.watermarkLogo);
        this.aspectRatio = "1:1";
        // Corner icons for a selected sticker, each paired with its listener: close with
        // DeleteListener, scale with ScaleListener and flip with FlipListener; stickerView
        // receives them later in onCreate.
        this.closeIconSticker = new ListenedDrawableSticker(ContextCompat.getDrawable(this,R.drawable.sticker_ic_close_white_18dp), 0);
        this.closeIconSticker.listener = new DeleteListener();
        this.scaleIconSticker = new ListenedDrawableSticker(ContextCompat.getDrawable(this,R.drawable.sticker_ic_scale_white_18dp), 3);
        this.scaleIconSticker.listener = new ScaleListener();
        this.flipIconSticker = new ListenedDrawableSticker(ContextCompat.getDrawable(this,R.drawable.sticker_ic_flip_white_18dp),1);
        this.flipIconSticker.listener = new FlipListener();
        
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.actionBar = getSupportActionBar();

        ActionBar supportBar = this.actionBar;
        if (supportBar != null) {
            supportBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setDisplayShowTitleEnabled(true);
            this.actionBar.setDisplayShowHomeEnabled(true);
        }
        
        EffectManager effectManager = EffectManager.SingletonHolder.INSTANCE;
        effectManager.worker = new EffectWorker();
        effectManager.worker.start();

        
        // totalDuration restarts at 0 and gains secondsPerSlide * 1000 ms per picked image, e.g. 5
        // images at 3 s give 15000.
        totalDuration = 0;

        for (int imageIndex = 0; imageIndex < AdMediaHelper.pickedImages.size(); imageIndex++) {
            EffectManager slideshowManager = EffectManager.SingletonHolder.INSTANCE;
            String str = AdMediaHelper.pickedImages.get(imageIndex).path;
            long slideDuration = AdMediaHelper.secondsPerSlide * 1000;


            String errorMessage;

            // An empty path is logged and no item is added; a negative duration is handled the
            // same way.
            if (TextUtils.isEmpty(str)) {
                errorMessage = "Image path can not be null or empty!";
                Log.e("IEManager", errorMessage);
            } else if (slideDuration >= 0) {
                // The new item starts where the durations of the items already in the manager add
                // up, so slides follow each other; e.g. at 3 s per slide the third item spans 6000
                // to 9000 ms.
                long slideStart = 0;
                Iterator<EffectItem> itemIterator = slideshowManager.items.iterator();
                while (itemIterator.hasNext()) {
                    slideStart += itemIterator.next().duration;
                }
                EffectItem effectItem = new EffectItem(str, slideStart, slideStart + slideDuration);
                slideshowManager.items.add(effectItem);
                // The bitmap is loaded now, and the worker is asked to refresh only when that load
                // produced a bitmap.
                effectItem.load(true);
                if (effectItem.bitmap != null) {
                    slideshowManager.worker.post(new EffectRefreshTask(slideshowManager));
                }
            } else {
                errorMessage = "Duration can not < 0!";
                Log.e("IEManager", errorMessage);
            }
            this.totalDuration += AdMediaHelper.secondsPerSlide * 1000;
        }
        try {
            // Sticker assets are sorted by file name, so the picker shows them in name order.
            this.stickerAssets = getAssets().list("db/st");
            Arrays.sort(this.stickerAssets);

            Drawable[] sticker = new Drawable[this.stickerAssets.length];
            AdMediaHelper.slideshowStickers.clear();

            for (int i = 0; i < this.stickerAssets.length; i++) {
                String str = "db/st/" + stickerAssets[i];
                InputStream in = getAssets().open(str);
                sticker[i] = Drawable.createFromStream(in, null);
                in.close();
                
                final Bitmap bitmap2 = ((BitmapDrawable) sticker[i]).getBitmap();
                AssetItem stickerItem = new AssetItem();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Each sticker is decoded and then stored as PNG bytes in an AssetItem; PNG
                // ignores the quality argument 0. An IOException ends the loop with no message,
                // and the stickers added before it stay.
                bitmap2.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                stickerItem.imageData = byteArrayOutputStream.toByteArray();
                stickerItem.available = "true";
                stickerItem.selected = "false";
                AdMediaHelper.slideshowStickers.add(stickerItem);

            }

        } catch (IOException e2) {

        }
        popupLayout = (FrameLayout) findViewById(R.id.popup);

        // Sticker picker popup anchored at the bottom, with
        // logging and touch gestures enabled.
        SlideUpBuilder popupBuilder = new SlideUpBuilder(popupLayout);
        SlideUp.Listener[] popupListeners = new SlideUp.Listener[1];
        popupListeners[0] = new NoOpCallbacks();
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, popupListeners);
        popupBuilder.withListeners(arrayList);
        popupBuilder.withStartGravity(Gravity.BOTTOM);
        popupBuilder.withLoggingEnabled(true);
        popupBuilder.withGesturesEnabled(true);
        // The popup slides in or out over 200 ms and starts hidden until the sticker tool shows
        // it.
        popupBuilder.withAutoSlideDuration(200);
        popupBuilder.withStartState(SlideUp.State.HIDDEN);
        stickerPopup = popupBuilder.build();

        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_horizontal_recycler_view);
        // The sticker picker shows four stickers per row.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        StickerAdapter stickerAdapter = new StickerAdapter(AdMediaHelper.slideshowStickers, true);
        stickerRecycler.setAdapter(stickerAdapter);

        adLayout = (LinearLayout) findViewById(R.id.llAd);

        progressText = (TextView) findViewById(R.id.txtProgress);
        this.gifView = (ImageView) findViewById(R.id.gif);

        musicPlayerPanel = (LinearLayout) findViewById(R.id.llMusicPlayerLayout);
        addMusicPanel = (LinearLayout) findViewById(R.id.llAddmusic);

        this.durationSeekBar = (IndicatorSeekBar) findViewById(R.id.indiTimer);
        this.durationSeekBar.setOnSeekChangeListener(this);
        // The seek bar starts at the current seconds per slide; changes are applied when the
        // finger lifts, in onStopTrackingTouch.
        this.durationSeekBar.setProgress(AdMediaHelper.secondsPerSlide);


        stickerView = (StickerView) findViewById(R.id.sticker_view);
        
        stickerView.setIcons(Arrays.asList(closeIconSticker, scaleIconSticker, flipIconSticker));
        stickerView.onStickerOperationListener = new NoOpStickerListener();
        ((LinearLayout) findViewById(R.id.lbtnAddImgs)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lbtnEditImg)).setOnClickListener(this);
        framePanel = (LinearLayout) findViewById(R.id.frameLayout);
        ((LinearLayout) findViewById(R.id.lbtnFrame)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lbtnTheme)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lbtnText)).setOnClickListener(this);
        frameImage = (ImageView) findViewById(R.id.imgFrame);

        ((LinearLayout) findViewById(R.id.lbtnSticker)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lbtnMusic)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lbtnTimer)).setOnClickListener(this);
        this.constraintLayout = (ConstraintLayout) findViewById(R.id.layconstraint);
        this.videoLayout = (RelativeLayout) findViewById(R.id.layvideo);
        this.previewView = (IEPreviewView) findViewById(R.id.setvideo);

        this.thumbnailList = (HorizontalThumbnailListView) findViewById(R.id.vw_thumbnail_list);
        
        
        playButton = (ImageView) findViewById(R.id.btnplay);
        playButton.setOnClickListener(this);
        this.frameRecycler = (RecyclerView) findViewById(R.id.rcFrame);
        this.frameRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.themeRecycler = (RecyclerView) findViewById(R.id.rctheme);
        this.themeRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.musicPanel = (LinearLayout) findViewById(R.id.musicLayout);
        this.timerPanel = (RelativeLayout) findViewById(R.id.timerLayout);
        musicDeleteButton = (ImageView) findViewById(R.id.musicDelete);
        musicPlayButton = (ImageView) findViewById(R.id.musicPlay);
        musicPlayButton.setOnClickListener(this);
        musicDeleteButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btnAddMusic)).setOnClickListener(this);
        ((Button) findViewById(R.id.changeMusic)).setOnClickListener(this);
        this.musicNameText = (TextView) findViewById(R.id.txtMName);
        this.slideDurationText = (TextView) findViewById(R.id.txtSlideDuration);
        this.movieLengthText = (TextView) findViewById(R.id.txtMovieLength);
        ((RelativeLayout) findViewById(R.id.layplay)).setOnClickListener(this);
        HorizontalScrollView bottom = (HorizontalScrollView)findViewById(R.id.bottom);
        timerPanel.setVisibility(View.GONE);

        if (AdMediaHelper.musicSource != null) {
            musicPanel.setVisibility(View.VISIBLE);
            musicPlayerPanel.setVisibility(View.VISIBLE);
            musicNameText.setText(AdMediaHelper.musicTitle);
            addMusicPanel.setVisibility(View.GONE);
        } else {
            musicPanel.setVisibility(View.VISIBLE);
            musicPlayerPanel.setVisibility(View.GONE);
            addMusicPanel.setVisibility(View.VISIBLE);
            
        }
        // A horizontal list. This replaces the layout manager set on
        // themeRecycler above.
        themeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        
        // The play button hides 3 s after start-up unless stopPlayback removes this pending task
        // first.
        uiHandler.postDelayed(hidePlayButtonTask, 3000);
        // The video area's ratio is set on a clone of the layout's constraints and applied back,
        // which makes it square for "1:1".
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.constraintLayout);
        int videoLayoutId = this.videoLayout.getId();
        String dimensionRatio = this.aspectRatio;
        constraintSet.setDimensionRatio(videoLayoutId, dimensionRatio);
        constraintSet.applyTo(this.constraintLayout);
        EffectManager previewManager = EffectManager.SingletonHolder.INSTANCE;
        ActivityCallback surfaceCallback = new ActivityCallback(this);
        // The manager holds the preview view, and the view's surface events go to
        // EffectSurfaceListener with ActivityCallback as its callback.
        previewManager.previewView = this.previewView;
        previewManager.previewView.setSurfaceTextureListener(new EffectSurfaceListener(previewManager, surfaceCallback));

        int dimensionPixelSize = AdMediaHelper.dpToPx(this, this.thumbnailDp);
        
        // Both ends of the strip are padded by half the screen width minus one group gap; e.g. a
        // 1080 px wide screen and a 3 px gap give 537 px.
        int halfScreenWidth = getResources().getDisplayMetrics().widthPixels / 2;
        int groupPadding = AdMediaHelper.dpToPx(this, this.groupPaddingDp);
        int paddingVerticalHeight = AdMediaHelper.dpToPx(this, 0.0f);
        
        
        this.thumbnailList.setImageHeight(dimensionPixelSize);
        this.thumbnailList.setImageWidth(dimensionPixelSize);
        this.thumbnailList.setStartPaddingWidth(halfScreenWidth - groupPadding);
        this.thumbnailList.setEndPaddingWidth(halfScreenWidth - groupPadding);
        this.thumbnailList.setGroupPaddingWidth(groupPadding);
        this.thumbnailList.setPaddingVerticalHeight(paddingVerticalHeight);

        this.thumbnailList.setSelectedGroupBg(getResources().getDrawable(R.color.transparent));

        this.thumbnailList.setImageGroupListener(this.thumbnailGroupListener);
        Log.d("imageSize", AdMediaHelper.pickedImages.size() + "");
        for (Image image : AdMediaHelper.pickedImages) {
            Bitmap decodeFile = BitmapFactory.decodeFile(image.path);
            int width = decodeFile.getWidth(), height = decodeFile.getHeight();
            // Center-crops each image into a square: the larger scale factor covers the square and
            // the overflow is split evenly on both sides. E.g. a 150 px side and a 300x600 image
            // give max(0.5, 0.25) = 0.5, a 150x300 drawing placed at top -75, so 75 px are cut
            // above and below.
            float max = Math.max(((float) dimensionPixelSize) / ((float) width), ((float) dimensionPixelSize) / ((float) height));
            float scaledWidth = width * max;
            float scaledHeight = max * height;
            float left = (dimensionPixelSize - scaledWidth) / 2.0f;
            float top = (dimensionPixelSize - scaledHeight) / 2.0f;
            RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, decodeFile.getConfig());
            new Canvas(createBitmap).drawBitmap(decodeFile, null, rectF, null);
            ArrayList thumbnailItems = new ArrayList();
            if (this.groupThumbnails) {
                thumbnailItems.add(new HorizontalThumbnailListView.ThumbnailItem(createBitmap, dimensionPixelSize, dimensionPixelSize));
            } else {
                for (int secondIndex = 0; secondIndex < AdMediaHelper.secondsPerSlide; secondIndex++) {
                    thumbnailItems.add(new HorizontalThumbnailListView.ThumbnailItem(createBitmap, dimensionPixelSize, dimensionPixelSize));
                }
            }
            this.thumbnailList.addGroup(thumbnailItems);
        }
        // Transitions are attached only after the items exist, as loadTransitions assigns them by
        // image index; any Throwable from it is only logged, and slideshowReady then stays false.
        try {
            loadTransitions();
        } catch (Throwable loadError) {
            Log.d("xxxx|", loadError.getMessage());
        }
        this.slideDurationText.setText(new StringBuilder("Speed : ").append(AdMediaHelper.secondsPerSlide).append(" Sec/ Pic").toString());
        // Shown in whole seconds, e.g. 8 images at 2 s per slide give 16 Sec.
        AdMediaHelper.movieLengthSeconds = AdMediaHelper.pickedImages.size() * AdMediaHelper.secondsPerSlide;
        this.movieLengthText.setText("Movie Length : " + AdMediaHelper.movieLengthSeconds + " Sec.");
        // Both tool panels start hidden, overriding the music panel visibility chosen earlier in
        // onCreate.
        this.musicPanel.setVisibility(View.GONE);
        this.timerPanel.setVisibility(View.GONE);
        this.inputDialog = new Dialog(this);
        this.inputDialog.setContentView(R.layout.input_dialog);
        this.inputDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        EditText editText = (EditText) this.inputDialog.findViewById(R.id.edtInput);
        TextView charCountText = (TextView) this.inputDialog.findViewById(R.id.txtCharCount);
        editText.addTextChangedListener(new TitleLengthCounterWatcher(editText, charCountText));
        Button button = (Button) this.inputDialog.findViewById(R.id.btnOk);
        Button button2 = (Button) this.inputDialog.findViewById(R.id.btnCancle);
        button.setOnClickListener(new VideoExportClickListener(this, editText));
        button2.setOnClickListener(new InputDialogCancelListener(this));

        new FrameLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        this.adView = findViewById(R.id.ntv);
        NativeAdView nativeAdView = (NativeAdView) this.adView;
        // A cached AdMediaHelper.nativeAd is shown at once and another one is preloaded. Otherwise a new
        // ad is loaded for this slot.
        if (AdMediaHelper.isNetworkAvailable(this)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, nativeAdView);
                this.adView.setVisibility(View.VISIBLE);
                AdMediaHelper.loadNativeAd(this);
                Log.d("NtAd", "loaded");
            } else {
                Log.d("NtAd", "not loaded");
                // A new AdLoader fills this slot when its ad arrives; a click on that ad passes
                // nativeAdLoader to AdHelper.loadAd.
                this.nativeAdLoader = new AdLoader.Builder(this, getResources().getString(R.string.nid)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        adView.setVisibility(View.VISIBLE);
                        AdMediaHelper.populateNativeAdView(nativeAd, nativeAdView);
                        Log.d("NtAd", "loaded");
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdHelper.loadAd(nativeAdLoader);
                    }
                }).build();
                // This slot requests its own ad here, and AdMediaHelper.loadNativeAd(this) is also
                // called in both branches of this slot.
                this.nativeAdLoader.loadAd(new AdRequest.Builder().build());
                AdMediaHelper.loadNativeAd(this);
            }
        } else {
            this.adView.setVisibility(View.GONE);
        }
        // The second slot follows the same steps with adView1, except that AdHelper.loadAd starts
        // its request and AdMediaHelper.loadNativeAd runs whichever branch was taken.
        this.adView1 = findViewById(R.id.ntv1);
        NativeAdView nativeAdView1 = (NativeAdView) this.adView1;
        if (AdMediaHelper.isNetworkAvailable(this)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, nativeAdView1);
                this.adView1.setVisibility(View.VISIBLE);
            } else {
                this.nativeAdLoader = new AdLoader.Builder(this, getResources().getString(R.string.nid)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        adView1.setVisibility(View.VISIBLE);
                        AdMediaHelper.populateNativeAdView(nativeAd, nativeAdView1);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdHelper.loadAd(nativeAdLoader);
                    }
                }).build();
                AdHelper.loadAd(this.nativeAdLoader);
            }
            AdMediaHelper.loadNativeAd(this);
        } else {
            this.adView1.setVisibility(View.GONE);
        }
    }

    // Copies the exported file to the given uri, then deletes the local copy
    public static void copyMusicToUri(BirthdayActivity context, Uri uri) {
        // Copies in 8 KB chunks. The file at AdMediaHelper.outputPath is deleted in finally, even when
        // opening or copying fails, and errors are only logged.
        FileInputStream fileInputStream = null;
        ParcelFileDescriptor openFileDescriptor = null;
        try {
            File exportedFile = new File(AdMediaHelper.outputPath);
            fileInputStream = new FileInputStream(exportedFile);
            // The target uri is opened in write mode through the ContentResolver, and the exported
            // file is streamed into its file descriptor.
            openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(openFileDescriptor.getFileDescriptor());
            byte[] bArr = new byte[8192];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.close();
            fileInputStream.close();
            openFileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // Closing again after a full copy does nothing.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (openFileDescriptor != null) {
                    openFileDescriptor.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            StorageUtils.deleteRecursively(new File(AdMediaHelper.outputPath));
        }
    }

    /**
     * Free space on the data partition in whole megabytes: available blocks times block size,
     * divided by 1048576 bytes. E.g. 25600 free blocks of 4096 bytes is 104857600 bytes, or 100
     * MB, which Done still treats as too little because it needs more than 100.
     */
    public static long getAvailableSpaceMb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return ((((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize())) / 1048576);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu_main, menu);
        return true;
    }

    /**
     * Home behaves like Back and leads to the exit dialog. Done deselects stickers, stops playback
     * and then shows the first of three dialogs that applies: the watermark dialog, the
     * low-storage dialog at 100 MB or less, or the title dialog with the keyboard opened.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.menu_done) {
            stickerView.deselect();
            stopPlayback();
            if (this.watermarkEnabled) {
                this.watermarkDialog.show();


            } else if (getAvailableSpaceMb() <= 100) {
                showInsufficientStorageDialog();



            } else {
                inputDialog.show();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard comes up for the
                    // title field.
                    inputMethodManager.toggleSoftInput(2, 0);
                }


            }
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * The menu inflated from image_picker_menu_main keeps its camera and delete items hidden on
     * this screen.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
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
    
    /**
     * Maps a transition id from the JSON list to a new transition object. Ids 0 to 75 each have a
     * case, ids 73, 74 and 75 build the same class as 0, and any other id returns null. A new
     * instance is made on every call, so no two images share one.
     */
    public static AbstractTransition createTransition(int transitionId) {
        AbstractTransition newTransition;
        

        switch (transitionId) {
            case 0:
                newTransition = new ParamsTransition();
                break;
            case 1:
                newTransition = new InverseTransition();
                break;
            case 2:
                newTransition = new RotationTransition();
                break;
            case 3:
                newTransition = new BounceTransition();
                break;
            case 4:
                newTransition = new WipeTransition();
                break;
            case 5:
                newTransition = new BlurTransition();
                break;
            case 6:
                newTransition = new ColorFadeTransition();
                break;
            case 7:
                newTransition = new WavesTransition();
                break;
            case 8:
                newTransition = new FadeTransition();
                break;
            case 9:
                newTransition = new VignetteTransition();
                break;
            case 10:
                newTransition = new BgColorTransition();
                break;
            case 11:
                newTransition = new SmoothOpeningTransition();
                break;
            case 12:
                newTransition = new StepTransition();
                break;
            case 13:
                newTransition = new PowerTransition();
                break;
            case 14:
                newTransition = new WaveDistortion();
                break;
            case 15:
                newTransition = new Vignette();
                break;
            case 16:
                newTransition = new Identity();
                break;
            case 17:
                newTransition = new Strength();
                break;
            case 18:
                newTransition = new Perspective();
                break;
            case 19:
                // Direction appears four times (19, 65, 71, 72) and SlideSmooth six times (21 and
                // 66 to 70), each with its own pair of float arguments.
                newTransition = new Direction(0.0f, 1.0f);
                break;
            case 20:
                newTransition = new Slide();
                break;
            case 21:
                newTransition = new SlideSmooth(1.0f, -1.0f);
                break;
            case 22:
                newTransition = new Bars();
                break;
            case 23:
                newTransition = new Reflection();
                break;
            case 24:
                newTransition = new NoOp();
                break;
            case 25:
                newTransition = new Rotation();
                break;
            case 26:
                newTransition = new SimpleTransition();
                break;
            case 27:
                newTransition = new ColorPhase();
                break;
            case 28:
                newTransition = new IntensityTransition();
                break;
            case 29:
                newTransition = new PixelSizeTransition();
                break;
            case 30:
                newTransition = new DelayedTransition();
                break;
            case 31:
                newTransition = new OpacityTransition();
                break;
            case 32:
                newTransition = new GridTransition();
                break;
            case 33:
                newTransition = new NoiseTransition();
                break;
            case 34:
                newTransition = new StepsTransition();
                break;
            case 35:
                newTransition = new SwirlTransition();
                break;
            case 36:
                newTransition = new BlurPassesTransition();
                break;
            case 37:
                newTransition = new DirectionTransition();
                break;
            case 38:
                newTransition = new StrengthTransition();
                break;
            case 39:
                newTransition = new EndPointTransition();
                break;
            case 40:
                newTransition = new Passthrough();
                break;
            case 41:
                newTransition = new NoiseDistortion();
                break;
            case 42:
                newTransition = new Speed();
                break;
            case 43:
                newTransition = new Squares();
                break;
            case 44:
                newTransition = new Segments();
                break;
            case 45:
                newTransition = new Dots();
                break;
            case 46:
                newTransition = new Smoothness();
                break;
            case 47:
                newTransition = new Size();
                break;
            case 48:
                newTransition = new Wave();
                break;
            case 49:
                newTransition = new Kaleidoscope();
                break;
            case 50:
                newTransition = new Zoom();
                break;
            case 51:
                newTransition = new Checkers();
                break;
            case 52:
                newTransition = new ColorSeparationTransition();
                break;
            case 53:
                newTransition = new ZoomCornerTransition();
                break;
            case 54:
                newTransition = new ReflectionTransition();
                break;
            case 55:
                newTransition = new PlainTransition();
                break;
            case 56:
                newTransition = new CircleTransition();
                break;
            case 57:
                newTransition = new AmplitudeSpeedTransition();
                break;
            case 58:
                newTransition = new SizeTransition();
                break;
            case 59:
                newTransition = new FlipTransition();
                break;
            case 60:
                newTransition = new CrossTransition();
                break;
            case 61:
                newTransition = new PixelTransition();
                break;
            case 62:
                newTransition = new ZoomTransition();
                break;
            case 63:
                newTransition = new SquareTransition();
                break;
            case 64:
                newTransition = new RadialTransition();
                break;
            case 65:
                newTransition = new Direction(1.0f, 0.0f);
                break;
            case 66:
                newTransition = new SlideSmooth(-1.0f, 1.0f);
                break;
            case 67:
                newTransition = new SlideSmooth(0.0f, 1.0f);
                break;
            case 68:
                newTransition = new SlideSmooth(1.0f, 0.0f);
                break;
            case 69:
                newTransition = new SlideSmooth(-1.0f, 0.0f);
                break;
            case 70:
                newTransition = new SlideSmooth(0.0f, -1.0f);
                break;
            case 71:
                newTransition = new Direction(0.0f, -1.0f);
                break;
            case 72:
                newTransition = new Direction(-1.0f, 0.0f);
                break;
            case 73:
                newTransition = new ParamsTransition();
                break;
            case 74:
                newTransition = new ParamsTransition();
                break;
            case 75:
                newTransition = new ParamsTransition();
                break;
            default:
                newTransition = null;
                break;
        }
        return newTransition;
    }
    
    
    
    /**
     * Dispatches every click registered in onCreate. Play toggles playback, the tool buttons show
     * one panel and hide the rest, and adding or editing images opens another screen and then
     * finishes this one. Only the music-delete case leaves the outer switch by break, so that
     * addMusicPanel is made visible at the end.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Starts as the play icon and becomes the pause icon only when an existing player resumes.
        int musicIcon = R.drawable.icon_play_song;
        View view2;
        switch (id) {
            case R.id.btnAddMusic:
            case R.id.changeMusic:
                this.stickerView.deselect();
                stopPlayback();
                // Request code 10 is the music result that onActivityResult handles.
                startActivityForResult(new Intent(instanceRef, Musics_Activity_new.class), 10);
                return;
            case R.id.btnplay:
                this.stickerView.deselect();
                // Each press flips the state: the first press after stopPlayback starts playback
                // and the next one stops it.
                playStarted = !playStarted;
                if (playStarted) {
                    playButton.setVisibility(View.GONE);
                }
                if (AdMediaHelper.musicSource != null) {
                    // The first play with music builds the player synchronously: data source,
                    // prepare(), duration into AdMediaHelper.musicDurationMs, seek to
                    // musicStartMs, then start.
                    if (this.mediaPlayer == null) {
                        this.mediaPlayer = new MediaPlayer();

                        try {
                            // On API 29+ the source is passed as a Uri together with this Context;
                            // below that it is passed as a path string.
                            if (Build.VERSION.SDK_INT > 28) {
                                this.mediaPlayer.setDataSource(instanceRef, Uri.parse(AdMediaHelper.musicSource));
                            } else {
                                this.mediaPlayer.setDataSource(AdMediaHelper.musicSource);
                            }
                            this.mediaPlayer.prepare();
                            AdMediaHelper.musicDurationMs = this.mediaPlayer.getDuration();
                            this.mediaPlayer.seekTo(AdMediaHelper.musicStartMs);
                            this.mediaPlayer.setOnPreparedListener(this);

                            this.mediaPlayer.start();
                        } catch (IOException e2) {
                            // A failed setup is only logged, and the slideshow still plays without
                            // music.
                            e2.printStackTrace();
                        }
                    } else {
                        ImageView imageView;
                        if (playStarted) {
                            this.mediaPlayer.start();
                            imageView = this.musicPlayButton;
                            musicIcon = R.drawable.icon_pause_song;
                        } else {
                            this.mediaPlayer.pause();
                            imageView = this.musicPlayButton;
                        }
                        imageView.setImageResource(musicIcon);
                    }
                }
                // The second press stops through stopPlayback, which also cancels the timer and
                // resets the icons.
                if (!playStarted) {
                    stopPlayback();
                    return;
                }
                // A new Timer is made on each start; it runs TimerSyncTask at once and then every
                // 100 ms until stopPlayback cancels it.
                Timer timer = new Timer();
                this.playTimer = timer;
                timer.schedule(new TimerSyncTask(this), 0, 100);
                EffectManager.SingletonHolder.INSTANCE.play();
                return;
            // A tap on the preview while playing shows the play button again and restarts its 3 s
            // hide delay; while stopped, a tap does nothing.
            case R.id.layplay:
                this.stickerView.deselect();

                if (this.uiHandler != null && playStarted) {
                    playButton.setVisibility(View.VISIBLE);
                    this.uiHandler.removeCallbacks(this.hidePlayButtonTask);
                    this.uiHandler.postDelayed(this.hidePlayButtonTask, (long) 3000);
                    return;
                }
                return;
            // Clears the chosen music and its start offset; the player is paused if it was playing
            // and then reset, but not released.
            case R.id.musicDelete:
                AdMediaHelper.musicStartMs = 0;
                this.stickerView.deselect();
                MediaPlayer mediaPlayer2 = this.mediaPlayer;
                if (mediaPlayer2 != null) {
                    if (mediaPlayer2.isPlaying()) {
                        this.mediaPlayer.pause();
                        this.musicPlayButton.setImageResource(R.drawable.icon_play_song);
                    }
                    this.mediaPlayer.reset();
                }
                AdMediaHelper.musicSource = null;
                AdMediaHelper.musicTitle = null;
                this.musicPlayerPanel.setVisibility(View.GONE);
                view2 = this.addMusicPanel;
                break;
            case R.id.musicPlay:
                // Does nothing unless music is selected, onPrepared has run and a player exists;
                // otherwise it toggles the music alone and leaves the slideshow as it is.
                if (!AdMediaHelper.musicSelected || !mediaPrepared || this.mediaPlayer == null) {
                    return;
                }
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                    this.musicPlayButton.setImageResource(R.drawable.icon_play_song);
                    return;
                }
                this.mediaPlayer.start();
                this.musicPlayButton.setImageResource(R.drawable.icon_pause_song);
                return;
            default:
                switch (id) {
                    // Opens the picker with folders titled Albums, no camera and the current
                    // selection preselected; the break then reaches the code after this switch,
                    // which releases the manager and finishes this activity.
                    case R.id.lbtnAddImgs:
                        stopPlayback();
                        ImagePicker.Builder builder = new ImagePicker.Builder(this);
                        ImagePickerConfig imagePickerConfig = builder.config;
                        imagePickerConfig.folderMode = true;
                        imagePickerConfig.folderTitle = "Albums";
                        // Mode 2, up to 100 images, with the current AdMediaHelper.selectedImages
                        // preselected.
                        imagePickerConfig.mode = 2;
                        imagePickerConfig.limit = 100;
                        imagePickerConfig.showCamera = false;
                        builder.prepare();
                        builder.config.selectedImages = AdMediaHelper.selectedImages;
                        builder.start(IMG_REQ);
                        break;
                    case R.id.lbtnEditImg:
                        stopPlayback();
                        // The drag screen learns through the isFromMain extra that it was opened
                        // from here; this activity then finishes as well.
                        startActivity(new Intent(instanceRef, DragActivity.class).putExtra("isFromMain", true));
                        break;
                    case R.id.lbtnFrame:
                        // The frame and music buttons toggle their own panel and close the other
                        // three panels.
                        if (this.framePanel.getVisibility() == View.VISIBLE) {
                            this.framePanel.setVisibility(View.GONE);
                        } else {
                            this.framePanel.setVisibility(View.VISIBLE);
                        }
                        this.stickerView.deselect();

                        this.timerPanel.setVisibility(View.GONE);
                        this.musicPanel.setVisibility(View.GONE);
                        this.themeRecycler.setVisibility(View.GONE);
                        return;
                    case R.id.lbtnMusic:
                        if (this.musicPanel.getVisibility() == View.VISIBLE) {
                            this.musicPanel.setVisibility(View.GONE);
                        } else {
                            this.musicPanel.setVisibility(View.VISIBLE);
                        }
                        this.stickerView.deselect();

                        this.timerPanel.setVisibility(View.GONE);
                        this.framePanel.setVisibility(View.GONE);
                        this.themeRecycler.setVisibility(View.GONE);
                        return;
                    case R.id.lbtnSticker:
                        this.stickerView.deselect();

                        this.framePanel.setVisibility(View.GONE);
                        stopPlayback();
                        // The sticker tool stops playback and slides the popup in; Back hides it
                        // again.
                        stickerPopup.show();
                        return;
                    case R.id.lbtnText:
                        this.stickerView.deselect();

                        this.framePanel.setVisibility(View.GONE);
                        stopPlayback();
                        // The text result comes back with request code 12.
                        startActivityForResult(new Intent(this, TextStickerPickerActivity.class), 12);
                        return;
                    case R.id.lbtnTheme:
                        this.stickerView.deselect();

                        this.timerPanel.setVisibility(View.GONE);
                        this.framePanel.setVisibility(View.GONE);
                        this.musicPanel.setVisibility(View.GONE);
                        // Theme always shows the transition list and does not toggle it like the
                        // frame or music buttons do.
                        view2 = this.themeRecycler;
                        view2.setVisibility(View.VISIBLE);
                        return;
                    case R.id.lbtnTimer:
                        this.stickerView.deselect();

                        // Timer shows the seek-bar panel and closes the other panels.
                        this.timerPanel.setVisibility(View.VISIBLE);
                        this.framePanel.setVisibility(View.GONE);
                        this.musicPanel.setVisibility(View.GONE);
                        this.themeRecycler.setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
                // Reached only from the add-images and edit-image cases: the shared manager is
                // stopped and released before this screen closes.
                EffectManager effectManager = EffectManager.SingletonHolder.INSTANCE;
                effectManager.stop();
                effectManager.release();
                finish();
                return;
        }
        view2.setVisibility(View.VISIBLE);
    }

    
    /**
     * Stops everything playback started: clears playStarted, pauses the manager, cancels the sync
     * timer, pauses the music and sets its icon to play, drops any pending hide of the play button
     * and shows that button with the play icon. Called while nothing plays, it changes only the
     * buttons.
     */
    public final void stopPlayback() {
        playStarted = false;
        EffectManager.SingletonHolder.INSTANCE.pause();
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            musicPlayButton.setImageResource(R.drawable.icon_play_song);
        }
        if (uiHandler != null) {
            playButton.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(hidePlayButtonTask);
        }
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.icon_play);


    }

    /**
     * Does the same as stopPlayback except that the music button's icon is left as it is.
     */
    public final void stopPlaybackKeepMusic() {
        playStarted = false;
        EffectManager.SingletonHolder.INSTANCE.pause();
        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        if (this.uiHandler != null) {
            playButton.setVisibility(View.VISIBLE);
            this.uiHandler.removeCallbacks(this.hidePlayButtonTask);
        }
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.icon_play);


    }

    /**
     * Back closes the sticker popup first; otherwise it stops playback and asks whether to leave
     * the slideshow.
     */
    @Override
    public final void onBackPressed() {
        if (stickerPopup.isVisible()) {

            // Called on the UI thread, runOnUiThread runs this at once: the sticker list stops
            // scrolling and the thread sleeps 200 ms before hide() is called.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (stickerRecycler != null) {
                            stickerRecycler.stopScroll();
                        }
                        Thread.sleep(200);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
                stickerPopup.hide();
            }


        else {
            stopPlayback();

            // A new exit dialog is built on each Back press that reaches this branch.
            final Dialog exitDialog = new Dialog(instanceRef);
            exitDialog.setContentView(R.layout.cancel_slideshow_dialog);
            exitDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            ImageView yesExit =  exitDialog.findViewById(R.id.yesExit);
            ImageView oppsNo = (ImageView) exitDialog.findViewById(R.id.oppsNo);
            yesExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving resets the shared selections, releases the effect manager and clears
                    // AdMediaHelper.allTransitions, so the next session parses the list again.
                    exitDialog.dismiss();
                    AdMediaHelper.musicSelected = false;
                    AdMediaHelper.frameOverlayApplied = false;
                    AdMediaHelper.selectedThumbRow = 0;
                    AdMediaHelper.selectedTransitionRow = 0;
                    EffectManager slideshowManager = EffectManager.SingletonHolder.INSTANCE;

                    slideshowManager.stop();
                    slideshowManager.release();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    AdMediaHelper.allTransitions = null;
                    startActivity(new Intent(instanceRef, HomeActivity.class));
                    finish();
                
                }});
            // No closes only the dialog, and the slideshow stays paused.
            oppsNo.setOnClickListener(new DialogCloseListener(exitDialog));

            exitDialog.show();
            
            return;
        }
    }
    
    /**
     * Marks the player ready for the music button, but only while music is selected.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("isPrepared", "True");
        if (AdMediaHelper.musicSelected) {
            mediaPrepared = true;
        }
    }

    /**
     * Rewinds to the start: the thumbnail position goes to 0, the strip is reset and the manager
     * seeks to 0 ms.
     */
    public final void resetThumbnails() {
        this.thumbnailPosition = 0;
        this.thumbnailList.reset(false);
        EffectManager.SingletonHolder.INSTANCE.seekTo(0L);
    }

    /**
     * Intermediate seek positions are ignored; only the value at release counts.
     */
    @Override
    public void onSeeking(SeekParams seekParams) {
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    /**
     * Takes the timer's seconds per slide: every slide is re-timed from the start, and the labels
     * and the movie length follow.
     */
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        AdMediaHelper.secondsPerSlide = seekBar.getProgress();
        this.transitionDuration = AdMediaHelper.secondsPerSlide <= 1 ? 800 : 1300;
        ArrayList<EffectItem> items = EffectManager.SingletonHolder.INSTANCE.items;
        long start = 0;
        // Items are rebuilt back to back with the new length and keep their bitmap and transition;
        // e.g. 3 items at 2 s become 0-2000, 2000-4000 and 4000-6000 ms, each with a 1300 ms
        // transition.
        for (int i = 0; i < items.size(); i++) {
            EffectItem old = items.get(i);
            EffectItem item = new EffectItem(old.path, start, start + AdMediaHelper.secondsPerSlide * 1000L);
            item.bitmap = old.bitmap;
            item.transition = old.transition;
            item.transitionDuration = this.transitionDuration;
            items.set(i, item);
            start = item.end;
        }
        // Recomputed from the number of picked images, e.g. 3 images at 2 s give 6000 ms.
        this.totalDuration = AdMediaHelper.pickedImages.size() * AdMediaHelper.secondsPerSlide * 1000;
        this.slideDurationText.setText(new StringBuilder("Speed : ").append(AdMediaHelper.secondsPerSlide).append(" Sec/ Pic").toString());
        AdMediaHelper.movieLengthSeconds = AdMediaHelper.pickedImages.size() * AdMediaHelper.secondsPerSlide;
        this.movieLengthText.setText("Movie Length : " + AdMediaHelper.movieLengthSeconds + " Sec.");
        resetThumbnails();
    }


    /**
     * Loads the rewarded ad for removing the watermark. Failure clears the field and starts a new
     * load at once; success attaches InterstitialDismissCallback, with this activity wrapped in
     * WatermarkAdHost.
     */
    public final void loadWatermarkRewardedAd() {
        RewardedAd.load(this, getResources().getString(R.string.rwd), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                BirthdayActivity birthdayActivity = current;
                Log.d("BirthdayActivity", loadAdError.getMessage());
                BirthdayActivity.this.watermarkRewardedAd = null;
                BirthdayActivity.this.loadWatermarkRewardedAd();
            }

            @Override
            public void onAdLoaded(RewardedAd obj) {
                BirthdayActivity.this.watermarkRewardedAd = (RewardedAd) obj;
                BirthdayActivity.this.watermarkRewardedAd.setFullScreenContentCallback(new InterstitialDismissCallback(new WatermarkAdHost(BirthdayActivity.this)));
            }
        });
    }


    /**
     * Follows the same pattern for the transition-unlock ad, which gets AdDismissCallback with
     * this activity wrapped in UnlockAdHost.
     */
    public final void loadUnlockRewardedAd() {
        RewardedAd.load(this, getResources().getString(R.string.rwd), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                unlockRewardedAd = null;
                loadUnlockRewardedAd();
            }

            @Override
            public void onAdLoaded(RewardedAd obj) {
                RewardedAd b2Var = (RewardedAd) obj;
                super.onAdLoaded(b2Var);
                unlockRewardedAd = b2Var;
                BirthdayActivity birthdayActivity = current;
                Log.d("BirthdayActivity", "Ad was loaded.");
                unlockRewardedAd.setFullScreenContentCallback(new AdDismissCallback(new UnlockAdHost(BirthdayActivity.this)));
            }
        });
    }

}
