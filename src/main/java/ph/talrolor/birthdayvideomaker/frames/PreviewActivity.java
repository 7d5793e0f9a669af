/*
 * Shows the saved image whose location is in the static AdMediaHelper.outputPath inside a square
 * box, and lets the user share it, delete it or leave. onCreate loads the image with Glide and
 * fills the native ad slot when a network is available. After 1500 ms it shows a rating dialog.
 * onClick builds an ACTION_SEND chooser, and three of the four buttons restrict it to a single app
 * package. The delete menu item asks for confirmation, deleteImage removes the image, and
 * onActivityResult retries after the user grants access. Leaving always goes through onBackPressed
 * to HomeActivity, and onDestroy clears outputPath.
 */
package ph.talrolor.birthdayvideomaker.frames;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.RecoverableSecurityException;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.ads.AdMediaHelper;
import app.birthday.ui.AdHelper;
import ph.talrolor.birthdayvideomaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;

import common.DeleteErrorListener;
import common.DeleteImageListener;
import app.birthday.ui.DismissDialogListener;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;

import rating.RateDialogConfig;

import ph.talrolor.birthdayvideomaker.act.HomeActivity;

/**
 * Registered in onCreate as the click listener for the four share views, and onClick dispatches on
 * their view ids.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout frameContainer;
    public ActionBar actionBar;
    public ImageView photoView;
    /**
     * Built once in onCreate from outputPath. It is the shared stream from API 29 up and below API
     * 23, and it is what onActivityResult passes back to deleteImage.
     */
    public Uri imageUri;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Held in a field so that the ad click listener can request another ad through the same
     * loader.
     */
    public AdLoader adLoader;
    /**
     * Rebuilt at the start of every onClick from the app name and the package name.
     */
    public String shareText;
    @SuppressLint("NewApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getPreferences(Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setTitle("SHARE TO..");
        final View adView = findViewById(R.id.ntv);
        final NativeAdView nativeAdView = (NativeAdView) adView;
        // With no network the ad view is hidden. Otherwise a native ad already cached in
        // AdMediaHelper is shown at once. If none is cached, a request is made with the ad unit id
        // from R.string.nid, and the view becomes visible when that ad arrives.
        if (AdMediaHelper.isNetworkAvailable(this))
        {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, nativeAdView);
                adView.setVisibility(View.VISIBLE);
            } else {
                adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nid))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                adView.setVisibility(View.VISIBLE);
                                AdMediaHelper.populateNativeAdView(nativeAd, nativeAdView);

                            }

                        }).withAdListener(new com.google.android.gms.ads.AdListener()
                {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // A click on the shown ad starts loading another ad through the same
                        // loader.
                        AdHelper.loadAd(adLoader);
                    } }).build();
                AdHelper.loadAd(adLoader);
            }
            // AdMediaHelper.loadNativeAd is called in both network branches. The else here belongs
            // to the network check, so everything from the next line on runs whether or not an ad
            // is shown.
            AdMediaHelper.loadNativeAd(this);}else    adView.setVisibility(View.GONE);
            // Width and height both take the screen width, so the preview box is a square as wide
            // as the screen.
            frameContainer = (LinearLayout) findViewById(R.id.frameContent);
            ViewGroup.LayoutParams frameParams = frameContainer.getLayoutParams();
            frameParams.width = AdMediaHelper.getScreenWidth(this);
            frameParams.height = AdMediaHelper.getScreenWidth(this);
            frameContainer.setLayoutParams(frameParams);
            photoView = (ImageView) findViewById(R.id.ivPhoto);
            findViewById(R.id.rvShare).setOnClickListener(this);
            findViewById(R.id.fb).setOnClickListener(this);
            findViewById(R.id.ig).setOnClickListener(this);
            findViewById(R.id.whatsapp).setOnClickListener(this);

            // A string that carries a scheme, such as a content Uri, keeps the Uri produced by
            // this parse unchanged.
            imageUri = Uri.parse(AdMediaHelper.outputPath);
            // A plain file path parses without a scheme, so it becomes a file Uri that receiving
            // apps can open.
            if (imageUri.getScheme() == null) {
                imageUri = Uri.fromFile(new File(AdMediaHelper.outputPath));
            }
            RequestManager requestManager = Glide.with(getApplicationContext());

            RequestBuilder<Drawable> requestBuilder;

            // From API 29 Glide is given the parsed Uri, and below that the raw path string.
            // Either way the result goes into photoView.
            if (Build.VERSION.SDK_INT > 28) {

                requestBuilder = requestManager.load(Uri.parse(AdMediaHelper.outputPath));
            } else {
                requestBuilder = requestManager.load(AdMediaHelper.outputPath);
            }
            requestBuilder.into(this.photoView);
            // 1500 ms after onCreate posts it, this runs on the main thread and builds a rating
            // dialog in the app's primary colours, then hands it to RateDialogConfig to decide
            // whether to show it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Skipping when the activity is finishing avoids attaching a dialog to a
                    // window that is going away.
                    if (!PreviewActivity.this.isFinishing()) {
                        int primaryColor = getResources().getColor(R.color.colorPrimary);
                        int primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);
                        RateDialogConfig config = new RateDialogConfig();
                        config.textColor = primaryDarkColor;
                        config.titleColor = primaryColor;
                        config.starColor = primaryDarkColor;
                        config.headerColor = primaryColor;
                        config.appName = PreviewActivity.this.getResources().getString(R.string.app_name);
                        config.buttonColor = primaryDarkColor;
                        config.feedbackEmail = "support@mail.example";
                        // Inner-class creation bound to this config instance, with the activity as
                        // its context.
                        config.new RateDialog(PreviewActivity.this);
                        RateDialogConfig.setLaunchCount(0);
                        RateDialogConfig.checkAndShow(RateDialogConfig.getInstance());
                    }
                }
            }, 1500);

        }
        @Override
        public final void onDestroy() {
            super.onDestroy();
            // outputPath is shared static state. Once it is cleared, a later PreviewActivity needs
            // it set again before its onCreate reads it.
            AdMediaHelper.outputPath=null;
            // Release Glide's memory caches
            Glide.get(this).clearMemory();

        }
        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();


            //noinspection SimplifiableIfStatement
            if (id == R.id.menu_delete) {
                // Delete only asks for confirmation here. The positive button is handled by
                // DeleteImageListener, which receives this activity, and the negative button
                // dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("Image")
                        .setMessage("Are You Sure To Delete This Image?")
                        .setPositiveButton("DELETE", new DeleteImageListener(this))
                        .setNegativeButton("CANCEL", new DismissDialogListener())
                        .setCancelable(true)
                        .show();
                return true;
            }
            // The up arrow takes the same path as the system back key, so it also ends on the home
            // screen.
            if (id == android.R.id.home) {
                onBackPressed();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 221 is the request code that deleteImage passes to startIntentSenderForResult.
            // RESULT_OK means the user approved the system prompt, so the delete is tried again
            // with imageUri.
            if (resultCode == RESULT_OK && requestCode == 221) {
                deleteImage(imageUri);
            }
        }

        /**
         * From API 29 the image is deleted through the content resolver by targetUri. Below that,
         * the file at outputPath is deleted directly and then passed to
         * AdMediaHelper.removeMediaFromStore. On success, either way, a toast is shown and the
         * screen is left through onBackPressed.
         */
        public final void deleteImage(Uri targetUri) {
            if (Build.VERSION.SDK_INT > 28) {
                try {
                    getContentResolver().delete(targetUri, null, null);
                    Toast.makeText(this, "Image Deleted!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } catch (SecurityException e) {
                    // A RecoverableSecurityException carries a system prompt asking the user to
                    // allow the delete. It is launched with request code 221, and onActivityResult
                    // calls this method again once the user approves. Any other SecurityException
                    // is rethrown as a RuntimeException.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (e instanceof RecoverableSecurityException) {
                            RecoverableSecurityException ex = (RecoverableSecurityException) e;
                            IntentSender intentSender = ex.getUserAction().getActionIntent().getIntentSender();
                            try {
                                startIntentSenderForResult(intentSender, 221, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException sendError) {
                                sendError.printStackTrace();
                            }
                        } else {
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    } else {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                } catch (NullPointerException e) {
                    onBackPressed();
                }
            } else {
                // Below API 29 the targetUri argument is not used, and the path comes from
                // outputPath instead.
                File imageFile = null;

                try {
                    imageFile = new File(AdMediaHelper.outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isDeleted = imageFile.delete();
                // On failure an error dialog that cannot be cancelled is shown, and the method
                // returns before onBackPressed. The screen stays open until DeleteErrorListener
                // handles the OK button.
                if (!isDeleted) {
                    new AlertDialog.Builder(this)
                            .setTitle("Error")
                            .setMessage("Error in deleting file")
                            .setPositiveButton("OK", new DeleteErrorListener(this))
                            .setCancelable(false)
                            .show();
                    return;
                } else {
                    Toast.makeText(this, "Image Deleted!", Toast.LENGTH_SHORT).show();
                    AdMediaHelper.removeMediaFromStore(this, imageFile, "image/*");
                }
                onBackPressed();
            }
        }

        @Override
        public final void onBackPressed() {
            super.onBackPressed();
            finish();
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }

        @Override
        public final boolean onCreateOptionsMenu(Menu menu) {

            // The menu resource is shared with other screens. onPrepareOptionsMenu picks which of
            // its items are visible here.
            getMenuInflater().inflate(R.menu.image_picker_menu_main, menu);
            return true;
        }

        /**
         * Camera and done from the shared menu resource are hidden; delete stays for the saved
         * image. Each lookup is null-checked, so a missing item is simply skipped.
         */
        @Override
        public final boolean onPrepareOptionsMenu(Menu menu) {
            MenuItem camera = menu.findItem(R.id.menu_camera);
            MenuItem done = menu.findItem(R.id.menu_done);
            MenuItem delete = menu.findItem(R.id.menu_delete);
            if (delete != null) {
                delete.setVisible(true);
            }
            if (camera != null) {
                camera.setVisible(false);
            }
            if (done != null) {
                done.setVisible(false);
            }
            return super.onPrepareOptionsMenu(menu);
        }

        @Override
        public void onClick(View v) {
            // The three app-specific shares attach this text, one as EXTRA_TITLE and two as
            // EXTRA_TEXT. The general rvShare share sends the image alone.
            shareText = "Install " + getString(R.string.app_name) + "\n" +
                    "And Make your Birthday DP Photos & Videos with our  " + getString(R.string.app_name) + " App! from https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
            // Each case sends the image with ACTION_SEND and a JPEG MIME type, wrapped in a
            // chooser. The fb, whatsapp and ig cases call setPackage, and rvShare leaves the
            // choice to the user.
            switch (v.getId()) {
                case R.id.fb:
                    // There are three cases. From API 29 the media Uri is shared. From API 23 to
                    // 28 a Uri is built through FileProvider from the file at outputPath. Below
                    // API 23 imageUri is shared, as a file Uri when outputPath is a plain path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        share.setType("image/jpg");
                        if (Build.VERSION.SDK_INT > 28) {
                            share.putExtra(Intent.EXTRA_STREAM, imageUri);

                        } else {
                            // FileProvider.getUriForFile throws IllegalArgumentException when the
                            // file lies outside the paths configured for this authority. Here
                            // outputPath must therefore be a plain file path.
                            Uri photoURI = FileProvider.getUriForFile(this, "ph.talrolor.birthdayvideomaker.provider", new File(AdMediaHelper.outputPath));
                            share.putExtra(Intent.EXTRA_STREAM, photoURI);

                        }
                        share.putExtra(Intent.EXTRA_TITLE, shareText);
                        share.setPackage("com.facebook.katana");
                        // An ActivityNotFoundException is caught and ignored, so the click then
                        // does nothing visible.
                        try {
                            startActivity(Intent.createChooser(share, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    } else {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        share.setType("image/jpg");
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share.putExtra(Intent.EXTRA_TITLE, shareText);
                        share.setPackage("com.facebook.katana");
                        try {
                            startActivity(Intent.createChooser(share, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                    break;
                case R.id.whatsapp:

                    // Same three-way Uri choice as the fb case, but the text goes in EXTRA_TEXT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent whatsappShare = new Intent(Intent.ACTION_SEND);
                        whatsappShare.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        whatsappShare.setType("image/jpg");
                        if (Build.VERSION.SDK_INT > 28) {
                            whatsappShare.putExtra(Intent.EXTRA_STREAM, imageUri);

                        } else {
                            Uri photoURI = FileProvider.getUriForFile(this, "ph.talrolor.birthdayvideomaker.provider", new File(AdMediaHelper.outputPath));
                            whatsappShare.putExtra(Intent.EXTRA_STREAM, photoURI);

                        }
                        // EXTRA_TEXT carries the install message next to the image stream.
                        whatsappShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        whatsappShare.setPackage("com.whatsapp");
                        try {
                            startActivity(Intent.createChooser(whatsappShare, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    } else {

                        Intent whatsappShare = new Intent(Intent.ACTION_SEND);
                        whatsappShare.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        whatsappShare.setType("image/jpg");
                        whatsappShare.putExtra(Intent.EXTRA_STREAM, imageUri);
                        whatsappShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        whatsappShare.setPackage("com.whatsapp");
                        try {
                            startActivity(Intent.createChooser(whatsappShare, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                case R.id.ig:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent instagramShare = new Intent(Intent.ACTION_SEND);
                        instagramShare.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        instagramShare.setType("image/jpg");
                        if (Build.VERSION.SDK_INT > 28) {
                            instagramShare.putExtra(Intent.EXTRA_STREAM, imageUri);

                        } else {
                            Uri photoURI = FileProvider.getUriForFile(this, "ph.talrolor.birthdayvideomaker.provider", new File(AdMediaHelper.outputPath));
                            instagramShare.putExtra(Intent.EXTRA_STREAM, photoURI);

                        }
                        instagramShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        instagramShare.setPackage("com.instagram.android");
                        try {
                            startActivity(Intent.createChooser(instagramShare, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    } else {

                        Intent instagramShare = new Intent(Intent.ACTION_SEND);
                        instagramShare.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        instagramShare.setType("image/jpg");
                        instagramShare.putExtra(Intent.EXTRA_STREAM, imageUri);
                        instagramShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        instagramShare.setPackage("com.instagram.android");
                        try {
                            startActivity(Intent.createChooser(instagramShare, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                    break;
                // No package and no text are set here, so any app that accepts a JPEG stream can
                // be picked in the chooser.
                case R.id.rvShare:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent anyAppShare = new Intent(Intent.ACTION_SEND);
                        anyAppShare.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        anyAppShare.setType("image/jpg");
                        if (Build.VERSION.SDK_INT > 28) {
                            anyAppShare.putExtra(Intent.EXTRA_STREAM, imageUri);

                        } else {
                            Uri photoURI = FileProvider.getUriForFile(this, "ph.talrolor.birthdayvideomaker.provider", new File(AdMediaHelper.outputPath));
                            anyAppShare.putExtra(Intent.EXTRA_STREAM, photoURI);

                        }

                        try {
                            startActivity(Intent.createChooser(anyAppShare, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    } else {

                        Intent anyAppShare = new Intent(Intent.ACTION_SEND);
                        anyAppShare.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        anyAppShare.setType("image/jpg");
                        anyAppShare.putExtra(Intent.EXTRA_STREAM, imageUri);

                        try {
                            startActivity(Intent.createChooser(anyAppShare, "Upload Image via:"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                    break;
            }
        }
    }
