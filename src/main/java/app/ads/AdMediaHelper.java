/*
 * Keeps the state that the slideshow and photo screens share in static fields, with the helpers
 * they share. The helpers cover pixel conversion, a connectivity check, asset listing, native ad
 * loading and binding, and MediaStore bookkeeping. Every value lives for the whole process, so a
 * screen reads what an earlier screen wrote, and nothing here resets a value on its own. The ad
 * helpers run in order: loadNativeAd parks an ad in nativeAd, and populateNativeAdView later binds
 * an ad to a layout. The MediaStore helpers all pick their collection through the same MIME prefix
 * test.
 */
package app.ads;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filter.ThemeItem;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.model.Transition;

/**
 * Process-wide state shared by the screens of the slideshow and photo flows, with the helpers they
 * have in common. All members are static; the class is never instantiated. A value written by one
 * screen is read by the next, so each value has exactly one field here.
 */
public final class AdMediaHelper {
    /**
     * The slides in play order (slide_00001.jpg ... in StorageUtils.tempMediaDir, plus the two
     * title slides when they were made).
     */
    public static ArrayList<Image> pickedImages = new ArrayList<>();
    /**
     * The user's raw picker selection, handed back to the picker as its preselection.
     */
    public static ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * The start and end title slides captured by TitleActivity (start at index 0, end at index 1).
     */
    public static ArrayList<Image> titleSlides = new ArrayList<>();

    /**
     * Every Transition parsed from transitions/transition_list.json; null until the editor loads it
     * and again after the session ends.
     */
    public static List allTransitions;
    /**
     * One random index into allTransitions per slide, used in "Mix" mode.
     */
    public static ArrayList<Integer> mixTransitionIndices = new ArrayList<>();
    /**
     * The selected row of the transition list: 0 is "Mix", row n is allTransitions[n - 1].
     */
    public static int selectedTransitionRow = 0;
    public static Transition currentTransition;
    /**
     * Seconds each slide stays on screen.
     */
    public static int secondsPerSlide = 2;

    /**
     * Path or content Uri of the chosen music, and its display name.
     */
    public static String musicSource;
    public static String musicTitle;
    /**
     * Music start offset and music duration, both in milliseconds.
     */
    public static int musicStartMs;
    public static int musicDurationMs;
    public static boolean musicSelected;

    /**
     * True while a frame overlay is applied to the slideshow; frameIndex is its row in the frame
     * list (0 is no frame) and selectedThumbRow the highlighted row of the thumb lists.
     */
    public static boolean frameOverlayApplied;
    public static int frameIndex;
    public static int selectedThumbRow;

    /**
     * The exported video or image: a file path, or a content Uri string from API 29.
     */
    public static String outputPath;
    /**
     * MediaStore Uri of the last insertMediaToStore call.
     */
    public static Uri lastInsertedUri;
    /**
     * The single image chosen on Home for the frame and editor flows, and the one the editor hands
     * back.
     */
    public static Uri chosenPhotoUri;
    /**
     * Output folder of the exports (StorageUtils.mediaDir).
     */
    public static String exportDir;
    /**
     * The sticker and frame overlay PNG for ffmpeg, or null when there is none.
     */
    public static String overlayPath;
    /**
     * The ffmpeg argument list of the export.
     */
    public static String[] ffmpegCommand;
    /**
     * Total length of the slideshow in seconds (slides times seconds per slide); the export
     * progress is measured against it.
     */
    public static int movieLengthSeconds;

    /**
     * Base URL of the REST API from Remote Config; null until fetched.
     */
    public static String apiBaseUrl;
    /**
     * Network availability as reported by the connectivity receivers.
     */
    public static boolean networkAvailable;
    /**
     * True until Remote Config has been fetched once.
     */
    public static boolean remoteConfigPending = true;
    /**
     * Set when the picker returned a camera shot, so the image is read from its file path rather
     * than a MediaStore Uri; each reader clears it after one pick.
     */
    public static boolean pickedFromCamera;
    public static int adShowCount;
    /**
     * A preloaded native ad shown by the next screen that has a native ad slot.
     */
    public static NativeAd nativeAd;

    /**
     * The screen that started the picker or the title screen ("HomeActivity", "EditImage",
     * "PhotoFrame", "DragActivity", "TitleActivity").
     */
    public static String callerScreen = "";
    /**
     * Which screen shows the exit dialog: 1 Home, 2 photo arrange, 3 frame editor.
     */
    public static int exitDialogScreen;
    /**
     * True once the title slides are in pickedImages.
     */
    public static boolean titleSlidesAdded;
    /**
     * Index of the title template shown in TitleActivity.
     */
    public static int titleTemplateIndex;
    /**
     * Position in pickedImages of the slide opened in the editor.
     */
    public static int editedSlidePosition;
    public static boolean skipTitleDialog;
    public static boolean isEdited;
    public static ArrayList<Integer> indexList = new ArrayList<>();

    /**
     * Sticker lists of the title screen, the slideshow editor and the photo editor, and the font
     * list of the photo editor. Each screen fills its own list from the assets.
     */
    public static ArrayList stickers = new ArrayList();
    public static ArrayList slideshowStickers = new ArrayList();
    public static ArrayList photoStickers = new ArrayList();
    public static ArrayList fontList = new ArrayList();
    /**
     * The photo editor's colour filters, in the order of its filter list.
     */
    public static ArrayList<ThemeItem> themeItems = new ArrayList<>();

    /**
     * The private constructor stops other classes from making instances, so every member is
     * reached through the class name.
     */
    private AdMediaHelper() {
    }

    /**
     * Width of the display in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Reads the current display metrics, so the value follows rotation. FrameOverlayLoadTask
        // uses it for both sides of its square frame request.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Multiplies dp by the display density and truncates toward zero. For example, 16 dp at
     * density 2.75 gives 44, and 10.5 dp at density 1.5 gives 15.75, which becomes 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network the info is null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Every file of an asset folder as a file:///android_asset/ URL, in name order. An unreadable
     * folder gives an empty list.
     */
    public static ArrayList<String> listAssetFiles(Context context, String dir) {
        ArrayList<String> urls = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(dir);
            // Sorting makes the order stable no matter how the asset manager returns the names. It
            // is plain string order, so frame_10 comes before frame_2.
            Arrays.sort(names);
            for (String name : names) {
                urls.add("file:///android_asset/" + dir + "/" + name);
            }
        } catch (IOException e) {
            // A failure to list the folder is only printed, and the empty list built above is
            // returned instead of an exception.
            e.printStackTrace();
        }
        return urls;
    }

    /**
     * Loads a native ad into nativeAd for the next screen that shows one.
     */
    public static void loadNativeAd(Activity activity) {
        // Uses the same ad unit string, R.string.nid, as AdDialog, so both draw from one unit.
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.nid))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // Each successful load replaces whatever nativeAd held before, and the
                        // callback fires whenever the network answers. A screen that reads
                        // nativeAd early can still see null or the older ad.
                        nativeAd = ad;
                    }
                })
                .build();
        // The request is asynchronous and returns at once. A failed load calls nothing here, so
        // nativeAd keeps its previous value.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts the ad's texts into the asset views the ad view holds (ad_headline, ad_body,
     * ad_call_to_action) and registers the ad with the view.
     */
    public static void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        // A lookup gives null when the layout has no view with that id. The instanceof checks
        // below are false for null, so that asset is simply skipped.
        View headline = adView.findViewById(R.id.ad_headline);
        View body = adView.findViewById(R.id.ad_body);
        View callToAction = adView.findViewById(R.id.ad_call_to_action);
        // A view is registered as the headline, body or call-to-action asset only after its text
        // is set. A view of any other type is neither filled nor registered.
        if (headline instanceof TextView) {
            ((TextView) headline).setText(ad.getHeadline());
            adView.setHeadlineView(headline);
        }
        if (body instanceof TextView) {
            ((TextView) body).setText(ad.getBody());
            adView.setBodyView(body);
        }
        if (callToAction instanceof TextView) {
            ((TextView) callToAction).setText(ad.getCallToAction());
            adView.setCallToActionView(callToAction);
        }
        // setNativeAd comes after every asset view is registered, so the ad view already knows all
        // of them when the ad is attached.
        adView.setNativeAd(ad);
    }

    /**
     * Adds a MediaStore row for file and remembers its Uri in lastInsertedUri. From API 29 the row
     * is placed under DCIM/<app_name> (keeping the file's own sub-folder, such as ImageCreated) and
     * the caller writes the bytes through the returned Uri; a video row stays pending until the
     * export has finished. Below API 29 the row points at the file itself.
     */
    public static Uri insertMediaToStore(Context context, File file, String mimeType) {
        // Any MIME type starting with video, such as video/mp4, counts as video; anything else,
        // such as image/jpeg, is treated as an image.
        boolean video = mimeType.startsWith("video");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // SDK_INT above 28 means API 29 or later, where RELATIVE_PATH and IS_PENDING are used;
        // older versions record the absolute path in DATA instead.
        if (Build.VERSION.SDK_INT > 28) {
            String appName = context.getString(R.string.app_name);
            String folder = Environment.DIRECTORY_DCIM + "/" + appName;
            // Take app_name App. A file at .../App/ImageCreated/pic.jpg gives
            // DCIM/App/ImageCreated, while a file directly in .../App/ gives DCIM/App, so the app
            // folder name is never doubled.
            String parentName = file.getParentFile().getName();
            if (!parentName.equals(appName)) {
                folder = folder + "/" + parentName;
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            if (video) {
                // Only the video row is marked pending, and the flag is only set here; the row
                // stays hidden from other apps until a later update sets IS_PENDING back to 0.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }
        } else {
            // Below API 29 the row is tied to the file by its absolute path, which is the same
            // column removeMediaFromStore matches on.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        // The content resolver may return null when it refuses the row, and that null is then kept
        // in lastInsertedUri as well.
        lastInsertedUri = context.getContentResolver().insert(collection(mimeType), values);
        return lastInsertedUri;
    }

    /**
     * Removes the MediaStore row of a deleted file.
     */
    public static void removeMediaFromStore(Context context, File file, String mimeType) {
        // Deletes every row in the chosen collection whose DATA equals the absolute path. The path
        // is bound to the ? placeholder, so quotes in it need no escaping, and when no row
        // matches, nothing is deleted.
        context.getContentResolver().delete(collection(mimeType),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    /**
     * Asks the media scanner to bring the MediaStore in line with file (added, changed or gone).
     */
    public static void scanMediaFile(Context context, File file, String mimeType) {
        // The scan runs asynchronously. The null callback means the caller gets no signal when it
        // finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{mimeType}, null);
    }

    /**
     * For example, video/mp4 gives the external video collection, while image/png or any other
     * non-video type gives the external images collection.
     */
    private static Uri collection(String mimeType) {
        if (mimeType.startsWith("video")) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
