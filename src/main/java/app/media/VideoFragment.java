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

import e7.g30;
import e7.hf2;

import app.pickers.VideoAdapter2;
import app.birthday.ui.AdHelper;
import picker.ImagePickerLauncher;
import app.ads.AdMediaHelper;
import app.ads.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.MyCreationActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.model.VideoItem;

public class VideoFragment extends Fragment implements View.OnClickListener {
    public static VideoFragment instance;
    public static FragmentActivity activity;
    public static int selectedPosition;
    public static VideoItem selectedVideo;
    public static VideoAdapter2 adapter;
    public AdLoader adLoader;
    public View adView;
    public ImageView createStoryButton;
    public ArrayList<VideoItem> videoItems;
    public RecyclerView recyclerView;
    public LinearLayout addStoryLayout;

    @Override
    public final void onClick(View view) {
        if (view == this.createStoryButton) {
            ImagePickerLauncher.ImagePickerBuilder imagePickerBuilder = new ImagePickerLauncher.ImagePickerBuilder(this);
            ImagePickerConfig imagePickerConfig = imagePickerBuilder.config;
            imagePickerConfig.folderMode = true;
            imagePickerConfig.folderTitle = "Albums";
            imagePickerConfig.selectionMode = 2;
            imagePickerConfig.limit = 100;
            imagePickerConfig.showCamera = false;
            imagePickerBuilder.applyConfig();
            imagePickerBuilder.config.selectedImages = AdMediaHelper.selectedImages;
            imagePickerBuilder.start(553);
            hf2.a().s = new g9.a_2();
            z().finish();
        }
    }

    @Override
    public final void P(int requestCode, int resultCode, Intent intent) {
        super.P(requestCode, resultCode, intent);
        // The user granted the delete permission, retry the pending delete
        if (resultCode == -1 && requestCode == 221) {
            deleteVideo(selectedVideo, selectedPosition);
        }
    }

    @Override
    public final void R(Bundle bundle) {
        super.R(bundle);
        s0();
        ((MyCreationActivity) z()).U().p();
        ((MyCreationActivity) z()).U().m(true);
        ((MyCreationActivity) z()).U().n();
    }

    @Override
    public final boolean X(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        z().onBackPressed();
        return true;
    }

    @Override
    public final View S(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.video_fragment, viewGroup, false);
        activity = z();
        instance = this;
        NativeAdView nativeAdView = (NativeAdView) inflate.findViewById(R.id.ntv);
        this.adView = nativeAdView;
        if (AdMediaHelper.isNetworkAvailable(activity)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, nativeAdView);
                this.adView.setVisibility(View.VISIBLE);
            } else {
                this.adLoader = new AdLoader.Builder(activity, H().getString(R.string.nid)).forNativeAd(new j6.b_2.c_2() {
                    @Override
                    public final void a(g30 nativeAd) {
                        VideoFragment.this.adView.setVisibility(View.VISIBLE);
                        VideoFragment instance = VideoFragment.instance;
                        AdMediaHelper.populateNativeAdView(nativeAd, nativeAdView);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public final void onAdClicked() {
                        super.onAdClicked();
                        AdHelper.loadAd(VideoFragment.this.adLoader);
                    }
                }).build();
                AdHelper.loadAd(this.adLoader);
            }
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
        recyclerView.setHasFixedSize(true);
        z();
        this.recyclerView.setLayoutManager(new GridLayoutManager(2));
        String[] selectionArgs = {H().getString(R.string.app_name)};
        ContentResolver contentResolver = z().getContentResolver();
        String createdPath = StorageUtils.imageCreatedPath;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (Build.VERSION.SDK_INT >= 29) {
            uri = MediaStore.Video.Media.getContentUri("external");
        }
        Cursor query = contentResolver.query(uri, null, "bucket_display_name = ? ", selectionArgs, "date_modified DESC");
        if (query != null) {
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    this.videoItems.add(new VideoItem(query.getLong(query.getColumnIndexOrThrow("")), query.getString(query.getColumnIndexOrThrow("_data")), query.getLong(query.getColumnIndexOrThrow("duration"))));
                }
                query.close();
            } else {
                this.recyclerView.setVisibility(View.GONE);
                this.addStoryLayout.setVisibility(View.VISIBLE);
            }
        }
        adapter = new VideoAdapter2(activity, this.videoItems);
        this.recyclerView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public final String toString() {
        return "VIDEO";
    }

    public static void deleteVideo(VideoItem videoItem, int position) {
        selectedPosition = position;
        selectedVideo = videoItem;
        if (Build.VERSION.SDK_INT <= 28) {
            File file = null;
            try {
                file = StorageUtils.getFileFromUri(activity, videoItem.getUri());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file.delete()) {
                Toast.makeText(activity, "Video Deleted!", Toast.LENGTH_SHORT).show();
                AdMediaHelper.scanMediaFile(activity, file, "video/*");
                VideoAdapter2 videoAdapter = adapter;
                int removedPosition = selectedPosition;
                VideoAdapter2.items.remove(removedPosition);
                videoAdapter.p(removedPosition);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Error");
            builder.a.f = "Error in deleting file";
            builder.a("", new DismissClickListener());
            builder.a.k = false;
            builder.b();
            return;
        }
        try {
            activity.getContentResolver().delete(videoItem.getUri(), null, null);
            Toast.makeText(activity, "Video Deleted!", Toast.LENGTH_SHORT).show();
            VideoAdapter2 videoAdapter = adapter;
            int removedPosition = selectedPosition;
            VideoAdapter2.items.remove(removedPosition);
            videoAdapter.p(removedPosition);
        } catch (SecurityException e) {
            if (Build.VERSION.SDK_INT >= 29) {
                if (e instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    // Ask the user to allow deleting a file this app does not own
                    try {
                        instance.v0(recoverableSecurityException.getUserAction().getActionIntent().getIntentSender(), 221, null, 0, 0, 0, null);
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
        }
    }
}
