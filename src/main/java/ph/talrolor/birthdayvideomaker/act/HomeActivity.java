/*
 * Home screen that sends each button to a feature and, for most feature buttons, first runs a
 * storage/camera permission check. Picker-based flows start the image picker with a request code;
 * onActivityResult matches that code, stores the first picked image in the shared AdMediaHelper
 * state and opens the next screen. A connectivity receiver drives the config path: each connect
 * event fetches config and starts configChecker, which polls once a second until a base URL
 * exists, then builds the API client, checks for updates and sends device info. A native ad is
 * shown from the shared cache or loaded fresh, and onResume clears the shared picker state.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import ads.AdDialog;
import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import callbacks.PermissionHandler;
import dialog.ExitDialog;
import dialog.ExitDialogListener;
import com.google.android.gms.ads.nativead.NativeAd;
import ph.talrolor.birthdayvideomaker.imagepicker.features.DefaultImageLoader;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerComponentHolder;
import app.birthday.ui.AdHelper;
import network.ConnectivityReceiver;
import picker.ImagePicker;
import update.dialog.UpdateCheckCallback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.List;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.frames.FrameActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.model.Api;
import ph.talrolor.birthdayvideomaker.permissions.PermissionChecker;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Chosen by SDK level in onCreate and passed to every PermissionChecker.check call, so all
     * gated buttons ask for the same set.
     */
    public String[] permissions;
    /**
     * Used both as the permission rationale and as the toast text when permissions are denied.
     */
    public String permissionMessage = "We Need Storage & Camera Permissions to access your photos to make Slideshow Video!";
    public PermissionChecker.Options permissionHandler;
    /**
     * Static and assigned in onCreate; configChecker reads it, so onCreate must run before the
     * first connect event posts that runnable.
     */
    public static SharedPreferences prefs;
    /**
     * Static client replaced on each successful configChecker run and read by insertDeviceInfo.
     */
    public static Api api;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so configChecker and the Retrofit callbacks posted through it run there.
     */
    public android.os.Handler handler = new android.os.Handler();
    /**
     * The ad slot, cast to NativeAdView in onCreate and hidden when the device is offline.
     */
    public View adContainer;
    /**
     * Kept as a field so the click listener can reload an ad through the same loader.
     */
    public AdLoader adLoader;
    /**
     * Registered in onCreate and in onResume and unregistered in onStop; its connect events start
     * the config polling.
     */
    public ConnectivityReceiver connectivityReceiver;


    // Waits for the base URL, then builds the API client, checks for updates and sends the device info.
    public Runnable configChecker = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 1000 ms with no retry limit, so it keeps polling for as long
            // as apiBaseUrl stays null.
            // onDestroy takes it off the queue.
            if (AdMediaHelper.apiBaseUrl == null) {
                handler.postDelayed(this, 1000);
            } else {
                // Clears any other pending copy of this runnable, such as a second chain posted by
                // a later connect event, so the client is built once for that round.
                handler.removeCallbacks(this);
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(AdMediaHelper.apiBaseUrl);
                // UpdateCheckCallback shows a dialog, so it runs on the main thread on any VM.
                builder.callbackExecutor(handler::post);
                Gson serializer = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(serializer);
                builder.addConverterFactory(converterFactory);
                // A fresh client is made on every successful run, replacing any earlier static
                // instance.
                api = builder.build().create(Api.class);
                // The update check is skipped while Application.hasPendingUpdate is set.
                if (!Application.hasPendingUpdate) {
                    Api currentApi = api;
                    if (AdMediaHelper.apiBaseUrl != null && currentApi != null) {
                        currentApi.updateCheck(getPackageName()).enqueue(new UpdateCheckCallback(HomeActivity.this));
                    }
                }
                // The token defaults to an empty string, so device info is sent only when a token
                // was stored and the isUpdateKey flag is true.
                String tokenId = prefs.getString("token_id", "");
                if (!tokenId.equalsIgnoreCase("") && (prefs.getBoolean("isUpdateKey", false))) {
                    // Any RuntimeException from sending is swallowed so it cannot escape this
                    // main-thread runnable.
                    try {
                        insertDeviceInfo(HomeActivity.this, tokenId);
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // SDK above P means API 29 or higher. For example, API 29 asks for read storage and
        // camera, while API 28 also asks for write storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        permissionHandler = new PermissionChecker.Options();
        permissionHandler.infoTitle = "Info";
        permissionHandler.warningTitle = "Warning";
        // Must be assigned before configChecker can run, because that runnable reads token_id and
        // isUpdateKey from it.
        prefs = getSharedPreferences("BirthdayPref", MODE_PRIVATE);
        // Clears a photo left over from an earlier flow, so a new result has to set it again.
        AdMediaHelper.chosenPhotoUri = null;

        adContainer = findViewById(R.id.ntv);
        connectivityReceiver = new ConnectivityReceiver();
        this.connectivityReceiver.setListener(this);
        // Registering here makes connect events call onNetworkConnected, which starts the config
        // polling.
        this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        NativeAdView adView = (NativeAdView) (adContainer);
        // Offline hides the slot. Online shows the shared cached ad if there is one and otherwise
        // loads one into this view.
        if (AdMediaHelper.isNetworkAvailable(this)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, adView);
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adLoader = new AdLoader.Builder(HomeActivity.this, getString(R.string.nid))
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
                                // A click on the ad starts another load into the same view through
                                // the stored loader.
                                AdHelper.loadAd(HomeActivity.this.adLoader);

                            }

                        })
                        .build();
                AdHelper.loadAd(adLoader);
            }
            // Runs in both online branches, whether or not a cached ad was just shown.
            AdMediaHelper.loadNativeAd(this);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.rate_us).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.video_maker).setOnClickListener(this);
        findViewById(R.id.my_create_video).setOnClickListener(this);
        findViewById(R.id.photo_frame).setOnClickListener(this);
        findViewById(R.id.edit_image).setOnClickListener(this);
        findViewById(R.id.photo_on_cake).setOnClickListener(this);
        findViewById(R.id.name_on_cake).setOnClickListener(this);
        // Starts the background lookup task
        AppUpdaterUtils onlineConfig = new AppUpdaterUtils(this);
        onlineConfig.withListener(new AppUpdaterUtils.UpdateListener() {
        });
        onlineConfig.start();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Most cases start their own activity and return. privacy_policy breaks out to the shared
        // startActivity after the switch, and an unknown id returns without launching anything.
        switch (v.getId()) {
            case R.id.rate_us:
                // Tries the store app scheme first. If no app can handle it,
                // ActivityNotFoundException falls back to the web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                }
                return;

            case R.id.btnMoreApps:
                try {
                    // Same store-app-then-web fallback as rate_us, for the developer page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample Developer")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample Developer&hl=en")));
                }
                return;

            case R.id.btnShare:
                String appPackageName = getPackageName();
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share Application");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Download " + getResources().getString(R.string.app_name)
                                + " from https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en");
                startActivity(Intent.createChooser(intent, "Share Application"));
                return;
            case R.id.photo_frame:
                // Opens the picker only after permissions are granted. The result returns under
                // request code 7566 and leads to FrameActivity with "frame".
                PermissionChecker.check(HomeActivity.this, permissions, permissionMessage, permissionHandler,
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                showDialog();
                                AdMediaHelper.callerScreen = "PhotoFrame";
                                ImagePicker.Builder builder = new ImagePicker.Builder(HomeActivity.this);
                                ImagePickerConfig config = builder.config;
                                // Same picker settings as the edit_image and photo_on_cake flows;
                                // only callerScreen and the request code differ.
                                config.mode = 1;
                                config.folderMode = true;
                                config.returnMode = 2;
                                config.folderTitle = "Albums";
                                config.imageTitle = "Tap to select";
                                config.showNumberIndicator = true;
                                builder.prepare();
                                builder.start(7566);
                            }

                            @Override
                            public void onDenied(Context context) {
                                Toast.makeText(context, permissionMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                return;
            case R.id.my_create_video:
                PermissionChecker.check(HomeActivity.this, permissions, permissionMessage, permissionHandler,
                        new PermissionHandler() {
                            @Override
                            public void onDenied(Context context) {
                                Toast.makeText(context, permissionMessage, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onGranted() {
                                showDialog();
                                startActivity(new Intent(HomeActivity.this, MyCreationActivity.class));
                                // Home is finished after launching, and MyCreationActivity's back
                                // handling starts a new HomeActivity.
                                finish();
                            }
                        });

                return;
            case R.id.edit_image:
                PermissionChecker.check(HomeActivity.this, permissions, permissionMessage, permissionHandler,
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                showDialog();
                                AdMediaHelper.callerScreen = "EditImage";
                                ImagePicker.Builder builder = new ImagePicker.Builder(HomeActivity.this);
                                ImagePickerConfig config = builder.config;
                                config.mode = 1;
                                config.folderMode = true;
                                config.returnMode = 2;
                                config.folderTitle = "Albums";
                                config.imageTitle = "Tap to select";
                                config.showNumberIndicator = true;
                                builder.prepare();
                                // Request code 553 sends the result to ImageEditActivity in
                                // onActivityResult.
                                builder.start(553);
                            }

                            @Override
                            public void onDenied(Context context) {
                                Toast.makeText(context, permissionMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                return;
            case R.id.name_on_cake:
                PermissionChecker.check(HomeActivity.this, permissions, permissionMessage, permissionHandler,
                        new PermissionHandler() {
                            @Override
                            public void onDenied(Context context) {
                                Toast.makeText(context, permissionMessage, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onGranted() {
                                showDialog();
                                // Needs no photo, so it goes straight to FrameActivity with
                                // "nameoncake".
                                startActivity(new Intent(HomeActivity.this, FrameActivity.class).putExtra("is", "nameoncake"));
                                finish();
                            }
                        });
                return;
            case R.id.photo_on_cake:
                PermissionChecker.check(HomeActivity.this, permissions, permissionMessage, permissionHandler,
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                showDialog();

                                // Uses the same callerScreen as photo_frame. Only request code
                                // 7785 separates the two results, leading to "photooncake".
                                AdMediaHelper.callerScreen = "PhotoFrame";
                                ImagePicker.Builder builder = new ImagePicker.Builder(HomeActivity.this);
                                ImagePickerConfig config = builder.config;
                                config.mode = 1;
                                config.folderMode = true;
                                config.returnMode = 2;
                                config.folderTitle = "Albums";
                                config.imageTitle = "Tap to select";
                                config.showNumberIndicator = true;
                                builder.prepare();
                                builder.start(7785);
                            }

                            @Override
                            public void onDenied(Context context) {
                                Toast.makeText(context, permissionMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                return;
            case R.id.video_maker:
                PermissionChecker.check(HomeActivity.this, permissions, permissionMessage, permissionHandler,
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                showDialog();
                                // Unlike the single-image flows, this one allows up to 100 images
                                // and seeds the picker with the shared selectedImages list, which
                                // onResume empties, so it normally starts empty.
                                AdMediaHelper.callerScreen = "HomeActivity";
                                ImagePicker.Builder builder = new ImagePicker.Builder(HomeActivity.this);
                                ImagePickerConfig config = builder.config;
                                config.folderMode = true;
                                config.folderTitle = "Albums";
                                config.mode = 2;
                                config.limit = 100;
                                config.showNumberIndicator = false;
                                builder.prepare();
                                builder.config.selectedImages = AdMediaHelper.selectedImages;
                                builder.start(553);
                                ImagePickerComponentHolder.getInstance().imageLoader = new DefaultImageLoader();
                                HomeActivity.this.finish();

                            }

                            @Override
                            public void onDenied(Context context) {
                                Toast.makeText(context, permissionMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                return;
            case R.id.privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://policy.example/p/birthday-video-maker-privacy-policy.html");
                intent.setData(uri);
                // break rather than return, so the shared startActivity below opens the browser
                // intent.
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Reads the picked list once, or null when no Intent came back. Each branch also needs
        // RESULT_OK and non-null data.
        final List<Image> images = data == null ? null : data.getParcelableArrayListExtra("selectedImages");
        // Only the first image is used. 7785 opens FrameActivity with "photooncake", 7566 opens it
        // with "frame", and 553 opens ImageEditActivity.
        if (requestCode == 7785 && resultCode == RESULT_OK && data != null) {
            if (images != null && !images.isEmpty()) {
                // With pickedFromCamera set, the image path is wrapped in a file Uri. Otherwise the
                // image's own Uri is used. The flag is then cleared, so it affects a single
                // result.
                AdMediaHelper.chosenPhotoUri = AdMediaHelper.pickedFromCamera ? Uri.fromFile(new File(images.get(0).path)) : images.get(0).getUri();
                AdMediaHelper.pickedFromCamera = false;
                startActivity(new Intent(HomeActivity.this, FrameActivity.class).putExtra("is", "photooncake"));
                finish();
            }
            // A matched code with an empty or missing list returns without calling super; only
            // unmatched codes reach super.
            return;
        } else if (requestCode == 7566 && resultCode == RESULT_OK && data != null) {
            if (images != null && !images.isEmpty()) {
                AdMediaHelper.chosenPhotoUri = AdMediaHelper.pickedFromCamera ? Uri.fromFile(new File(images.get(0).path)) : images.get(0).getUri();
                AdMediaHelper.pickedFromCamera = false;
                startActivity(new Intent(HomeActivity.this, FrameActivity.class).putExtra("is", "frame"));
                finish();
            }
            return;
        } else if (requestCode == 553 && resultCode == RESULT_OK && data != null) {
            if (images != null && !images.isEmpty()) {
                AdMediaHelper.chosenPhotoUri = AdMediaHelper.pickedFromCamera ? Uri.fromFile(new File(images.get(0).path)) : images.get(0).getUri();
                Log.d("Camera Img2:", AdMediaHelper.chosenPhotoUri.toString());
                AdMediaHelper.pickedFromCamera = false;
                startActivity(new Intent(HomeActivity.this, ImageEditActivity.class).putExtra("isImageEdit", true));
                finish();
            }
            return;
        }
        // Other codes, 5458 among them, have no branch here and go to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissionNames, final int[] grantResults) {
        // Only the first grant result is checked. When it is granted, a single-image picker opens
        // without folder mode, under request code 5458.
        if (requestCode == 5458) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.Builder builder = new ImagePicker.Builder(HomeActivity.this);
                ImagePickerConfig config = builder.config;
                config.mode = 1;
                config.folderMode = false;
                config.returnMode = 2;
                config.folderTitle = "Albums";
                config.imageTitle = "Tap to select";
                config.showNumberIndicator = true;
                builder.prepare();
                builder.start(5458);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Set before the dialog is built. onCancel leaves home open and onFinish closes it.
        AdMediaHelper.exitDialogScreen = 1;
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.listener = new ExitDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        new ExitDialog(builder).show();
    }

    @Override
    public void onResume() {
        // Registered again on every resume, since onStop unregisters it.
        registerReceiver(this.connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
        // Shared picker selections are reset every time home becomes visible, so each flow starts
        // from an empty selection and set-up temp folders.
        AdMediaHelper.selectedImages.clear();
        AdMediaHelper.pickedImages.clear();
        AdMediaHelper.titleSlides.clear();
        AdMediaHelper.titleSlidesAdded = false;
        // Created only for its constructor's side effects; the instance is not kept.
        new StorageUtils(getApplicationContext());

    }

    @Override
    public void onStop() {
        try {
            // unregisterReceiver throws when the receiver is not registered, and that exception is
            // ignored here.
            unregisterReceiver(this.connectivityReceiver);
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A finished screen stops waiting for the config.
        handler.removeCallbacks(configChecker);
        super.onDestroy();
    }

    @Override
    public void onNetworkConnected() {
        // Each connect event requests config and starts another polling chain one second later.
        Application.fetchConfig(this);
        handler.postDelayed(configChecker, 1000);
    }

    @Override
    public void onNetworkDisconnected() {
    }

    /**
     * Does nothing until apiBaseUrl is set. It uses the static api built in configChecker, so
     * it must run after that client exists.
     */
    public static void insertDeviceInfo(HomeActivity homeActivity,
                                        String tokenId) {
        if (AdMediaHelper.apiBaseUrl != null) {
            String androidID = Settings.Secure.getString(
                    homeActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            int sdkLevel = Build.VERSION.SDK_INT;
            // For example, model "M", product "P" and SDK 33 give "M : P : API 33".
            String deviceName = Build.MODEL + " : " + Build.PRODUCT + " : "
                    + "API" + " " + sdkLevel;
            // The response goes to DeviceRegisteredCallback.
            api.insertId(tokenId, androidID, deviceName).enqueue(new DeviceRegisteredCallback());
        }
    }

    public void showDialog() {
        // The dialog is built for its constructor's effects; the instance is not kept.
        new AdDialog(this);
    }

    /**
     * This screen, for the button that opens the app's store page (StoreLinkClickListener).
     */
    public static final class StoreHost {
        /**
         * Fixed at construction, so the holder always refers to one screen.
         */
        public final HomeActivity activity;

        public StoreHost(HomeActivity activity) {
            this.activity = activity;
        }
    }


}
