/*
 * Shows the user's picked images in a three-column grid that can be reordered by dragging, and
 * leads on to the next screen. Most state is shared through static fields of AdMediaHelper: the
 * picked images, the two title slides, the selected album images and the position of an edited
 * slide. SetupTask first puts the title slides around the picked list on a background thread, then
 * builds the adapter and drag helper on the main thread, so the grid only exists after it
 * finishes. onCreate also fills a native ad and an adaptive banner, and shows a looping tutorial
 * overlay on first use.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.nativead.NativeAd;
import ph.talrolor.birthdayvideomaker.imagepicker.features.DefaultImageLoader;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerComponentHolder;

import app.birthday.ui.AdHelper;
import app.birthday.ui.DelayedRestartAnimationListener;
import app.birthday.ui.DismissImportPanelListener;
import app.birthday.ui.ImageLoopAnimationListener;
import app.birthday.ui.ImageRestartAnimationListener;
import app.birthday.ui.PairedImagesAnimationListener;

import app.ads.AdMediaHelper;

import app.pickers.ImageDragAdapter;

import dialog.ExitDialog;
import dialog.ExitDialogListener;

import dragdrop.DragCallback;
import drag.ImageDragCallback;

import picker.ImagePicker;

import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.utils.WrapContentGridLayoutManager;

public class DragActivity extends AppCompatActivity implements View.OnClickListener, DragCallback {
    /**
     * Set in onCreate before SetupTask starts, because onPostExecute passes it to the adapter as
     * both arguments; it always points at the most recently created DragActivity.
     */
    public static DragActivity instance;
    public RecyclerView recyclerView;
    public ImageDragAdapter adapter;
    public ItemTouchHelper touchHelper;
    public boolean isFromMain;
    /**
     * Set when the screen is re-created (e.g. after rotation); the covers are then already in the
     * picked list.
     */
    public boolean restored;
    public AdLoader adLoader;
    public View adContainer;
    public LinearLayout addPhotoLayout;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Only results arriving with this code refresh a slide in onActivityResult; the image picker
     * is started with 553, which does not match.
     */
    public int requestCode = 101;

    @Override
    @SuppressLint("CommitPrefEdits")
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drags);

        // Defaults to false when the extra is absent. When true it stops the title slides from
        // being inserted and sends Next to BirthdayActivity instead of TitleActivity.
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        restored = savedInstanceState != null;
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        prefsEditor = prefs.edit();

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        recyclerView = findViewById(R.id.dynamic_rview);
        addPhotoLayout = (LinearLayout) findViewById(R.id.lladdPhoto);
        addPhotoLayout.setOnClickListener(this);
        addPhotoLayout.setVisibility(View.GONE);

        // The adapter and touchHelper fields stay null until this task's onPostExecute runs, which
        // is why onActivityResult checks the adapter for null.
        SetupTask setupTask = new SetupTask();
        setupTask.execute();

        adContainer = findViewById(R.id.ntv);
        NativeAdView adView = (NativeAdView) adContainer;
        // Without a network the native ad container is hidden. With one, a cached
        // AdMediaHelper.nativeAd is shown at once; otherwise an AdLoader for the R.string.nid unit
        // reveals the container when an ad arrives. loadNativeAd is called in both branches.
        if (AdMediaHelper.isNetworkAvailable(DragActivity.this)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, adView);
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adLoader = new AdLoader.Builder(DragActivity.this, getResources().getString(R.string.nid))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                adContainer.setVisibility(View.VISIBLE);
                                AdMediaHelper.populateNativeAdView(nativeAd, adView);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                // Clicking the ad makes the same loader request another ad.
                                AdHelper.loadAd(adLoader);
                            }
                        }).build();
                AdHelper.loadAd(adLoader);
            }
            AdMediaHelper.loadNativeAd(DragActivity.this);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        LinearLayout adaptiveAdView = (LinearLayout) findViewById(R.id.adaptiveBanner);
        AdView mAdView = new AdView(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner width follows the screen width in dp, so the size is worked out before the
        // view is loaded.
        AdSize adSize = getAdSize(adaptiveAdView);
        mAdView.setAdUnitId(getResources().getString(R.string.bid));
        adaptiveAdView.addView(mAdView);

        // The AdView needs its unit id and size set before loadAd is called.
        mAdView.setAdSize(adSize);

        mAdView.loadAd(adRequest);


        // Show the drag tutorial overlay until it has been dismissed once
        int showcaseCount = prefs.getInt("showcasecount", 0);
        // The counter defaults to 0, so a fresh install inflates the tutorial stub; any other
        // stored value skips the overlay.
        if (showcaseCount == 0) {
            ViewStub tutorialStub = (ViewStub) findViewById(R.id.stub_import);
            tutorialStub.inflate();
            ImageView ivHandImage = (ImageView) findViewById(R.id.ivHandImage);
            ImageView ivCenter = (ImageView) findViewById(R.id.ivCenter);
            ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
            ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
            ImageView ivTop = (ImageView) findViewById(R.id.ivTop);
            ImageView ivBottom = (ImageView) findViewById(R.id.ivBottom);

            Animation animZoomOut = AnimationUtils.loadAnimation(this, R.anim.scale_zoom_out);
            Animation animZoomIn = AnimationUtils.loadAnimation(this, R.anim.scale_zoom);

            Animation animShakeLeft = AnimationUtils.loadAnimation(this, R.anim.shake_left);
            Animation animShakeTop = AnimationUtils.loadAnimation(this, R.anim.shake_top);

            // This is a separate instance of the zoom-out animation, so shortening it to 500 ms
            // leaves animZoomOut's own duration untouched.
            Animation animShakeRestart = AnimationUtils.loadAnimation(this, R.anim.scale_zoom_out);

            animShakeRestart.setDuration(500);
            ivHandImage.startAnimation(animZoomOut);

            // Each listener is handed the next animation and the views it drives, and
            // animShakeRestart's listener is handed animZoomOut, so the hand animation runs as a
            // closed loop until the overlay is dismissed.
            animZoomOut.setAnimationListener(new ImageLoopAnimationListener(animZoomIn, ivCenter));

            animZoomIn.setAnimationListener(new PairedImagesAnimationListener(ivLeft, animShakeLeft, ivRight, ivTop, animShakeTop, ivBottom));

            animShakeLeft.setAnimationListener(new ImageRestartAnimationListener(animShakeRestart, ivCenter));

            animShakeRestart.setAnimationListener(new DelayedRestartAnimationListener(animZoomOut, ivHandImage));


            Button btnOk = (Button) findViewById(R.id.ivBtnOk);
            btnOk.setOnClickListener(new DismissImportPanelListener(this));
        }
    }

    private AdSize getAdSize(LinearLayout adaptiveAdView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411.43, which the
        // cast truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // Return the optimal size depending on the orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Does the list change in doInBackground and the view setup in onPostExecute, which runs on
     * the main thread after the background step.
     */
    @SuppressLint("StaticFieldLeak")
    public final class SetupTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            // The two temp images bracket the picked list only when exactly two exist and this
            // screen was not opened from main. For example, picked [A, B] with temp [S, E] becomes
            // [S, A, B, E]. This runs off the main thread on shared static lists.
            // A re-created screen finds them there already.
            if (AdMediaHelper.titleSlides.size() == 2) {
                if (!isFromMain && !restored) {
                    AdMediaHelper.pickedImages.add(0,AdMediaHelper.titleSlides.get(0));
                    AdMediaHelper.pickedImages.add(AdMediaHelper.titleSlides.get(1));
                }
            }
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The activity is passed twice: once as the context and once as the drag callback.
            adapter = new ImageDragAdapter(DragActivity.instance, DragActivity.instance);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // Three columns; the layout manager is set after the adapter, and both are in place
            // before the drag helper attaches.
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(DragActivity.this, 3));
            ImageDragCallback callback = new ImageDragCallback(adapter);
            // ImageDragCallback wraps the adapter, so drag gestures on the RecyclerView are
            // reported to the adapter.
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public final void onBackPressed() {
        // Set before the dialog is built, so the dialog can read which screen opened it.
        AdMediaHelper.exitDialogScreen = 2;
        ExitDialog.Builder dialog = new ExitDialog.Builder(this);

        dialog.listener = new ExitDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                // Clearing the title slides means a later SetupTask sees a size other than 2 and
                // inserts nothing, and the flag is reset along with them. Cancelling leaves the
                // screen unchanged.
                AdMediaHelper.titleSlides.clear();
                AdMediaHelper.titleSlidesAdded = false;
                startActivity(new Intent(DragActivity.this, HomeActivity.class));
                finish();
            }
        };
        ExitDialog d = new ExitDialog(dialog);
        d.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;

            case R.id.lladdPhoto:
                startImagePicking();
                break;

            case R.id.next:
                // The flag is cleared before leaving, so this instance no longer takes the
                // from-main path.
                if (isFromMain) {
                    isFromMain = false;
                    Intent i = new Intent(this, BirthdayActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    // When SetupTask has bracketed the list, it holds at least the two title
                    // slides, so this check passes. With no title slides and no picks, the user
                    // gets a toast and then the exit dialog.
                    if (AdMediaHelper.pickedImages.size() > 0) {
                        // Records this screen as the caller for TitleActivity to read.
                        AdMediaHelper.callerScreen = "DragActivity";
                        Intent k = new Intent(this, TitleActivity.class);
                        startActivity(k);
                        finish();
                    } else {
                        Toast.makeText(instance, "You need at least one image to create video!", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
                break;
        }
    }

    /**
     * Opens the album picker in folder mode with a limit of 100 images, no camera, and the shared
     * selectedImages list set as the picker's selection.
     */
    private void startImagePicking() {
        ImagePicker.Builder builder = new ImagePicker.Builder(this);
        builder.config.folderMode = true;
        builder.config.folderTitle = "Albums";
        builder.config.mode = 2;
        builder.config.limit = 100;
        builder.config.showCamera = false;
        builder.prepare();

        ArrayList<Image> selectedAlbumImages = AdMediaHelper.selectedImages;
        builder.config.selectedImages = selectedAlbumImages;
        builder.start(553);
        // The image loader is assigned on the picker's shared component holder after start is
        // called.
        ImagePickerComponentHolder.getInstance().imageLoader = new DefaultImageLoader();

        // This screen closes as soon as the picker is launched, so it does not stay on the back
        // stack beneath the picker.
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; other results only reach the
        // superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (adapter != null) {

                // Only the single item at the shared editedSlidePosition is redrawn, not the whole
                // grid.
                adapter.notifyItemChanged(AdMediaHelper.editedSlidePosition);
            }
        }
    }

}
