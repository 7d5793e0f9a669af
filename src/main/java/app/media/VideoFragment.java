/*
 * Shows the user's saved videos from the media store in a two-column grid, with a native ad above
 * them and a button that opens the image picker to start a new creation. onCreateView queries
 * videos whose bucket is named after the app, newest first, and hands them to a
 * CreationVideoAdapter kept in a static field. deleteVideo is static and works through the static
 * activity, instance, adapter and selection fields, so onCreateView must have run before it is
 * called. On API 29 and up, a delete the system refuses can be repeated from onActivityResult once
 * the user allows it.
 */
package app.media;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.nativead.NativeAd;
import ph.talrolor.birthdayvideomaker.imagepicker.features.DefaultImageLoader;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerComponentHolder;

import app.pickers.CreationVideoAdapter;
import app.birthday.ui.AdHelper;
import picker.ImagePicker;
import app.ads.AdMediaHelper;
import app.ads.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.MyCreationActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.model.VideoItem;

public class VideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView; deleteVideo uses it to launch the permission prompt, so the result
     * comes back to this fragment's onActivityResult.
     */
    public static VideoFragment instance;
    public static FragmentActivity activity;
    /**
     * Stored with selectedVideo by deleteVideo, so a delete interrupted by a permission prompt can
     * be repeated with the same item and grid position.
     */
    public static int selectedPosition;
    public static VideoItem selectedVideo;
    /**
     * Shared with deleteVideo, which removes the row from the adapter's static item list and
     * notifies this adapter of that removal.
     */
    public static CreationVideoAdapter adapter;
    /**
     * Kept in a field so the ad listener can ask the same loader for another ad after a click.
     */
    public AdLoader adLoader;
    public View adView;
    public ImageView createStoryButton;
    public ArrayList<VideoItem> videoItems;
    public RecyclerView recyclerView;
    public LinearLayout addStoryLayout;

    @Override
    public final void onClick(View view) {
        // In onCreateView only the create-story button is given this listener, and any other view
        // does nothing here.
        if (view == this.createStoryButton) {
            ImagePicker.Builder imagePickerBuilder = new ImagePicker.Builder(this);
            ImagePickerConfig imagePickerConfig = imagePickerBuilder.config;
            imagePickerConfig.folderMode = true;
            imagePickerConfig.folderTitle = "Albums";
            imagePickerConfig.mode = 2;
            imagePickerConfig.limit = 100;
            imagePickerConfig.showCamera = false;
            imagePickerBuilder.prepare();
            // This is assigned after prepare(), so the config ends up with AdMediaHelper's shared
            // list whatever prepare() put there.
            imagePickerBuilder.config.selectedImages = AdMediaHelper.selectedImages;
            imagePickerBuilder.start(553);
            // The image loader is set on the shared holder after start(). The hosting activity is
            // then finished, so it is not left on the back stack behind the picker.
            ImagePickerComponentHolder.getInstance().imageLoader = new DefaultImageLoader();
            getActivity().finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The user granted the delete permission, retry the pending delete
        if (resultCode == -1 && requestCode == 221) {
            // Request code 221 is the one deleteVideo passes with the permission prompt, and -1 is
            // Activity.RESULT_OK. The retry uses the item and position that the first attempt
            // saved.
            deleteVideo(selectedVideo, selectedPosition);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // This is needed for onOptionsItemSelected to receive the home button. The casts below
        // assume the host is a MyCreationActivity and throw ClassCastException otherwise.
        setHasOptionsMenu(true);
        ((MyCreationActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((MyCreationActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MyCreationActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled. Returning false leaves any other item to other
        // handlers.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.video_fragment, viewGroup, false);
        // The static references are set first because the static deleteVideo depends on them.
        activity = getActivity();
        instance = this;
        NativeAdView nativeAdView = (NativeAdView) inflate.findViewById(R.id.ntv);
        this.adView = nativeAdView;
        // Without a network the ad view is hidden and no load starts. With one, a native ad
        // already held by AdMediaHelper is shown right away. Otherwise a loader is built for the
        // ad unit id in R.string.nid and shows the ad when it arrives.
        if (AdMediaHelper.isNetworkAvailable(activity)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, nativeAdView);
                this.adView.setVisibility(View.VISIBLE);
            } else {
                this.adLoader = new AdLoader.Builder(activity, getResources().getString(R.string.nid)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public final void onNativeAdLoaded(NativeAd nativeAd) {
                        VideoFragment.this.adView.setVisibility(View.VISIBLE);
                        VideoFragment instance = VideoFragment.instance;
                        AdMediaHelper.populateNativeAdView(nativeAd, nativeAdView);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public final void onAdClicked() {
                        super.onAdClicked();
                        // After a click, the same loader requests a fresh ad.
                        AdHelper.loadAd(VideoFragment.this.adLoader);
                    }
                }).build();
                AdHelper.loadAd(this.adLoader);
            }
            // This runs whether the cached ad was shown or a new loader was started.
            AdMediaHelper.loadNativeAd(activity);
        } else {
            this.adView.setVisibility(View.GONE);
        }
        this.videoItems = new ArrayList<>();
        ImageView imageView = (ImageView) inflate.findViewById(R.id.btnCreateStory);
        this.createStoryButton = imageView;
        imageView.setOnClickListener(this);
        this.addStoryLayout = (LinearLayout) inflate.findViewById(R.id.addStoryLayout);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.list);
        this.recyclerView = recyclerView;
        // The grid's own size does not depend on its content, so removals such as deleteVideo's do
        // not force the RecyclerView itself to be measured again.
        recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Videos are matched by bucket_display_name equal to the app name, that is, by the media
        // store folder name.
        String[] selectionArgs = {getResources().getString(R.string.app_name)};
        ContentResolver contentResolver = getActivity().getContentResolver();
        String createdPath = StorageUtils.imageCreatedPath;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // From API 29 the external volume's content URI is fetched by name. Earlier versions keep
        // EXTERNAL_CONTENT_URI.
        if (Build.VERSION.SDK_INT >= 29) {
            uri = MediaStore.Video.Media.getContentUri("external");
        }
        // Sorting by date_modified descending puts the most recently modified video at grid
        // position 0.
        Cursor query = contentResolver.query(uri, null, "bucket_display_name = ? ", selectionArgs, "date_modified DESC");
        if (query != null) {
            // Each row becomes a VideoItem from _id, _data and duration, and getColumnIndexOrThrow
            // throws if a column is missing. With zero rows the grid is hidden and the add-story
            // layout is shown. A null cursor leaves the grid visible and empty.
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    this.videoItems.add(new VideoItem(query.getLong(query.getColumnIndexOrThrow("_id")), query.getString(query.getColumnIndexOrThrow("_data")), query.getLong(query.getColumnIndexOrThrow("duration"))));
                }
                query.close();
            } else {
                query.close();
                this.recyclerView.setVisibility(View.GONE);
                this.addStoryLayout.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is created even when the list is empty, so deleteVideo finds a non-null
        // adapter once this view exists.
        adapter = new CreationVideoAdapter(activity, this.videoItems);
        this.recyclerView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public final String toString() {
        // Returns a constant label instead of the default class-and-hash string.
        return "VIDEO";
    }

    /**
     * Deletes the video at the given grid position and removes its row when the delete succeeds.
     * The item and position are saved first so onActivityResult can repeat the call. Up to API 28
     * the file is resolved from the URI and deleted directly, then scanned so the media store
     * updates; any failure shows a non-cancelable error dialog. From API 29 the delete goes
     * through the ContentResolver.
     */
    public static void deleteVideo(VideoItem videoItem, int position) {
        selectedPosition = position;
        selectedVideo = videoItem;
        if (Build.VERSION.SDK_INT <= 28) {
            File file = null;
            try {
                // Any exception while resolving the file is printed and leaves file null, which
                // leads to the error dialog below.
                file = StorageUtils.getFileFromUri(activity, videoItem.getUri());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null && file.delete()) {
                Toast.makeText(activity, "Video Deleted!", Toast.LENGTH_SHORT).show();
                AdMediaHelper.scanMediaFile(activity, file, "video/*");
                CreationVideoAdapter videoAdapter = adapter;
                int removedPosition = selectedPosition;
                // Removal uses the saved position. For example, deleting the third tile removes
                // index 2 from the adapter's static list, and only that row is animated away.
                CreationVideoAdapter.items.remove(removedPosition);
                videoAdapter.notifyItemRemoved(removedPosition);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Error");
            builder.setMessage("Error in deleting file");
            builder.setPositiveButton("OK", new DismissClickListener());
            builder.setCancelable(false);
            builder.show();
            return;
        }
        try {
            // If the system refuses, SecurityException is thrown before the list is touched, so
            // the grid keeps the row until a later call succeeds.
            activity.getContentResolver().delete(videoItem.getUri(), null, null);
            Toast.makeText(activity, "Video Deleted!", Toast.LENGTH_SHORT).show();
            CreationVideoAdapter videoAdapter = adapter;
            int removedPosition = selectedPosition;
            CreationVideoAdapter.items.remove(removedPosition);
            videoAdapter.notifyItemRemoved(removedPosition);
        } catch (SecurityException e) {
            if (Build.VERSION.SDK_INT >= 29) {
                // Only a RecoverableSecurityException carries a user action that can grant access.
                // Any other SecurityException is rethrown unchecked.
                if (e instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    // Ask the user to allow deleting a file this app does not own
                    try {
                        // The prompt is started through instance, the fragment saved in
                        // onCreateView, so its result reaches onActivityResult with request code
                        // 221.
                        instance.startIntentSenderForResult(recoverableSecurityException.getUserAction().getActionIntent().getIntentSender(), 221, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException sendException) {
                        sendException.printStackTrace();
                    }
                } else {
                    throw new RuntimeException(e.getMessage(), e);
                }
            } else {
                throw new RuntimeException(e.getMessage(), e);
            }
        } catch (NullPointerException ignored) {
            // A NullPointerException raised anywhere in the try block ends in this short toast
            // instead of propagating.
            Toast.makeText(activity, "Error in deleting file", Toast.LENGTH_SHORT).show();
        }
    }
}
