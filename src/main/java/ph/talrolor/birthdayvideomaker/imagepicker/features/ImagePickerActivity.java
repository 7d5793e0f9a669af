/*
 * Picks images for the caller in one of two set-ups chosen in onCreate. With the camera-only extra
 * it skips the layout and goes straight to captureImage. Otherwise it reads an ImagePickerConfig,
 * starts a gallery query on a single-thread executor whose outcome showImages or showError
 * receives, and shows either an album grid or an image grid in one RecyclerView by swapping
 * adapters. Taps edit selectedImages, which both the adapters and the title read, and every
 * successful path ends in finishPicking.
 */
package ph.talrolor.birthdayvideomaker.imagepicker.features;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import albums.Album;
import app.ads.AdMediaHelper;
import app.ads.SlideExportTask;
import app.ads.StorageUtils;
import app.gallery.GalleryImageLoader;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import picker.CallbackDispatcher;
import picker.LoaderCallback;

/**
 * Lists the device's images (by albums in folder mode) and returns the picks in the
 * "selectedImages" extra. A multi-pick of more than one image (the slideshow flow) also turns the
 * picks into slides with SlideExportTask, which then opens DragActivity. With the
 * "CameraOnlyConfig" extra it only takes a photo with the camera and returns it.
 */
public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_CONFIG = "ImagePickerConfig";
    public static final String EXTRA_CAMERA_ONLY = "CameraOnlyConfig";
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    /**
     * Lets onActivityResult recognise the camera's answer.
     */
    public static final int REQUEST_CAPTURE = 4321;

    /**
     * Shown during the slide export; onDestroy dismisses it if it is still up.
     */
    public Dialog progressDialog;
    public ImagePickerConfig config;
    public CallbackDispatcher dispatcher;
    public GalleryImageLoader imageLoader;
    /**
     * Current picks, compared by file path; seeded from config.selectedImages so a reopened picker
     * shows the earlier picks.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * images and albums keep the last query result, so Back from an album can show the album list
     * again.
     */
    public ArrayList<Image> images;
    public ArrayList<Album> albums;
    public boolean showingFolders;
    public boolean cameraOnly;
    /**
     * MediaStore row the camera writes into; it is saved in onSaveInstanceState and restored in
     * onCreate because the activity can be recreated while the camera app is in front.
     */
    public Uri captureUri;
    public TextView titleView;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher = new CallbackDispatcher(this);
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("captureUri");
        }
        if (getIntent().hasExtra(EXTRA_CAMERA_ONLY)) {
            cameraOnly = true;
            config = new ImagePickerConfig();
            // Mode 1 with limit 1: one pick at most.
            config.mode = 1;
            config.limit = 1;
            // Only on first start; after recreation the camera's answer arrives through
            // onActivityResult with the restored captureUri.
            if (savedInstanceState == null) {
                captureImage();
            }
            // Camera-only mode sets no content view, so the view fields stay null.
            return;
        }
        config = getIntent().getParcelableExtra(EXTRA_CONFIG);
        if (config == null) {
            // A missing config falls back to the defaults of a new ImagePickerConfig.
            config = new ImagePickerConfig();
        }
        if (config.selectedImages != null) {
            selectedImages.addAll(config.selectedImages);
        }
        setContentView(R.layout.activity_image_picker);
        titleView = findViewById(R.id.pickerTitle);
        emptyView = findViewById(R.id.pickerEmpty);
        recyclerView = findViewById(R.id.pickerRecycler);
        View doneView = findViewById(R.id.pickerDone);
        View cameraView = findViewById(R.id.pickerCamera);
        doneView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        // In mode 1 with a non-zero returnMode a tap returns at once, so the done button is
        // hidden.
        doneView.setVisibility(config.mode == 1 && config.returnMode != 0 ? View.GONE : View.VISIBLE);
        cameraView.setVisibility(config.showCamera ? View.VISIBLE : View.GONE);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // In folder mode the title shows folderTitle until results arrive.
        showingFolders = config.folderMode;
        updateTitle();

        imageLoader = new GalleryImageLoader(this);
        // onDestroy calls shutdownNow on this executor to interrupt a query that is still running.
        imageLoader.executor = Executors.newSingleThreadExecutor();
        imageLoader.executor.execute(imageLoader.new ImageQueryTask(config.folderMode, false, null,
                new LoaderCallback(dispatcher)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    protected void onDestroy() {
        if (imageLoader != null) {
            imageLoader.executor.shutdownNow();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The gallery query's result (albums is null unless grouped and not empty).
     */
    public void showImages(ArrayList<Image> images, ArrayList<Album> albums) {
        this.images = images;
        this.albums = albums;
        // Falls back to a flat grid when folder mode is off or albums is null.
        if (config.folderMode && albums != null) {
            showFolders();
        } else {
            showImageGrid(images);
        }
    }

    public void showError(Throwable error) {
        Toast.makeText(this, "Could not load the images", Toast.LENGTH_SHORT).show();
        // An empty grid with the empty view replaces the content; the error itself is not shown.
        showImageGrid(new ArrayList<>());
    }

    public void showFolders() {
        showingFolders = true;
        // Two columns for albums and three for images; one layout manager serves both.
        layoutManager.setSpanCount(2);
        recyclerView.setAdapter(new AlbumAdapter(albums));
        emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        updateTitle();
    }

    public void showImageGrid(List<Image> list) {
        showingFolders = false;
        layoutManager.setSpanCount(3);
        recyclerView.setAdapter(new ImageAdapter(list));
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        updateTitle();
    }

    public void updateTitle() {
        if (showingFolders) {
            titleView.setText(config.folderTitle);
        } else if (config.mode == 2 && !selectedImages.isEmpty()) {
            titleView.setText(selectedImages.size() + "/" + config.limit);
        } else {
            titleView.setText(config.imageTitle);
        }
    }

    /**
     * Position of the image in the selection (same file path), or -1.
     */
    public int selectedIndex(Image image) {
        for (int i = 0; i < selectedImages.size(); i++) {
            // Identity is the path, so two Image objects for the same file count as one, and picks
            // with a null path never match.
            if (selectedImages.get(i).path != null && selectedImages.get(i).path.equals(image.path)) {
                return i;
            }
        }
        return -1;
    }

    public void onImageClick(Image image) {
        int index = selectedIndex(image);
        // Mode 1 keeps at most one pick: tapping the picked image clears it, and tapping another
        // replaces it.
        if (config.mode == 1) {
            // A non-zero returnMode finishes with the tapped image alone and leaves selectedImages
            // untouched.
            if (config.returnMode != 0) {
                ArrayList<Image> picks = new ArrayList<>();
                picks.add(image);
                finishPicking(picks);
                return;
            }
            selectedImages.clear();
            if (index < 0) {
                selectedImages.add(image);
            }
        } else if (index >= 0) {
            selectedImages.remove(index);
        } else if (selectedImages.size() >= config.limit) {
            Toast.makeText(this, "You can select up to " + config.limit + " images",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedImages.add(image);
        }
        // Every cell is rebound, because the order numbers of later picks shift when one is
        // removed.
        recyclerView.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pickerDone) {
            // A copy, so the result does not share the live selectedImages list.
            finishPicking(new ArrayList<>(selectedImages));
        } else if (view.getId() == R.id.pickerCamera) {
            captureImage();
        }
    }

    /**
     * Returns the picks with RESULT_OK; in the slideshow flow (several images allowed) they also
     * become AdMediaHelper.selectedImages and are exported to slides first.
     */
    public void finishPicking(ArrayList<Image> picks) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, picks);
        setResult(RESULT_OK, data);
        // Only mode 2 with a limit above 1 exports, and finish is not called on this path; the
        // result set above stays in place for when the activity ends.
        if (config.mode == 2 && config.limit > 1) {
            // The shared static list is replaced, not appended to, so it holds exactly these
            // picks.
            AdMediaHelper.selectedImages.clear();
            AdMediaHelper.selectedImages.addAll(picks);
            // Not cancelable, so the user cannot dismiss it while the export runs.
            progressDialog = ProgressDialog.show(this, null, "Please wait...", true, false);
            SlideExportTask exportTask = new SlideExportTask(this);
            // The listener gets the same dispatcher that the gallery query's callback uses.
            exportTask.listener = new ImagePickerExportListener(dispatcher);
            exportTask.execute();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back inside an album returns to the album list instead of leaving.
        if (config.folderMode && albums != null && !showingFolders) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the camera to write a new MediaStore image.
     */
    public void captureImage() {
        ContentValues values = new ContentValues();
        // The row is inserted first so the camera has a target Uri; the timestamp keeps names
        // distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        captureUri = getContentResolver().insert(StorageUtils.getImageUri(), values);
        if (captureUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // Lets the camera app write to that Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CAPTURE);
                return;
            } catch (ActivityNotFoundException e) {
                // Removes the empty row when no camera app can handle the intent.
                getContentResolver().delete(captureUri, null, null);
                captureUri = null;
            }
        }
        Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        // Camera-only mode has no other screen, so it ends on failure.
        if (cameraOnly) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, and capture results when no capture is pending.
        if (requestCode != REQUEST_CAPTURE || captureUri == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Reads back id, name and file path of the new row so the photo is returned as the
            // same Image type the gallery grid uses.
            Cursor cursor = getContentResolver().query(captureUri, new String[]{
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                Image image = cursor.moveToFirst()
                        ? new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2)) : null;
                cursor.close();
                if (image != null) {
                    ArrayList<Image> picks = new ArrayList<>();
                    picks.add(image);
                    finishPicking(picks);
                    return;
                }
            }
        } else {
            // A cancelled capture deletes the row inserted in captureImage, so no empty entry
            // stays in MediaStore.
            getContentResolver().delete(captureUri, null, null);
        }
        // Reached on cancel or when the row cannot be read; only camera-only mode closes, and the
        // grid stays open otherwise.
        if (cameraOnly) {
            finish();
        }
    }

    public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        public final List<Image> list;

        public ImageAdapter(List<Image> list) {
            this.list = list;
        }

        public final class Holder extends RecyclerView.ViewHolder {
            public final ImageView thumb;
            public final TextView mark;

            public Holder(View view) {
                super(view);
                thumb = view.findViewById(R.id.pickerThumb);
                mark = view.findViewById(R.id.pickerMark);
                // getAdapterPosition is read at tap time, so the click follows the item the holder
                // is currently bound to.
                view.setOnClickListener(v -> onImageClick(list.get(getAdapterPosition())));
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.picker_image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Image image = list.get(position);
            // Loading goes through whatever loader the ImagePickerComponentHolder instance holds.
            ImagePickerComponentHolder.getInstance().imageLoader.loadImage(image.getUri(), holder.thumb);
            int index = selectedIndex(image);
            // Picked cells are faded and marked; with showNumberIndicator the mark is the 1-based
            // pick order, so the third pick shows 3, otherwise a check mark.
            holder.thumb.setAlpha(index >= 0 ? 0.6f : 1f);
            holder.mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            holder.mark.setText(config.showNumberIndicator ? String.valueOf(index + 1) : "\u2713");
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
        public final List<Album> list;

        public AlbumAdapter(List<Album> list) {
            this.list = list;
        }

        public final class Holder extends RecyclerView.ViewHolder {
            public final ImageView thumb;
            public final TextView name;
            public final TextView count;

            public Holder(View view) {
                super(view);
                thumb = view.findViewById(R.id.pickerFolderThumb);
                name = view.findViewById(R.id.pickerFolderName);
                count = view.findViewById(R.id.pickerFolderCount);
                // Opening an album shows its images in the grid; onBackPressed returns to the
                // album list.
                view.setOnClickListener(v -> showImageGrid(list.get(getAdapterPosition()).images));
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.picker_folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Album album = list.get(position);
            holder.name.setText(album.name);
            holder.count.setText(String.valueOf(album.images.size()));
            // Only albums with images get a thumbnail, taken from their first image.
            if (!album.images.isEmpty()) {
                ImagePickerComponentHolder.getInstance().imageLoader.loadImage(album.images.get(0).getUri(), holder.thumb);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
