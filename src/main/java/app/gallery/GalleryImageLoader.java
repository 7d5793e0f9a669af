/*
 * Loads device images from MediaStore, optionally grouped into albums, and reports the outcome
 * through a callback. The constructor keeps the activity's application context, and ImageQueryTask
 * uses it together with the outer projection to query for four image MIME types sorted by
 * DATE_ADDED. The task walks the cursor from the last row back to the first. It drops rows with
 * empty paths, excluded files and, if asked, GIFs. Kept images are collected, and buckets are
 * collected too when grouping. A failed query posts an ErrorResult, and a finished walk posts an
 * ImagesLoaded, each to the callback dispatcher's handler.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import albums.Album;

import loader.LoaderListener;

import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

import picker.CallbackDispatcher;
import picker.ErrorResult;
import picker.ImagesLoaded;
import picker.LoaderCallback;
import picker.ResultRunnable;

import app.ads.StorageUtils;

public final class GalleryImageLoader {

  /**
   * Column order matters: run reads these by index, with 0 as id, 1 as display name, 2 as file
   * path and 3 as bucket name.
   */
  public final String[] projection = new String[]{
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.DISPLAY_NAME,
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.BUCKET_DISPLAY_NAME
  };
  public Context context;
  public ExecutorService executor;

  /**
   * Only the application context is kept, and the query task uses it for its content resolver.
   */
  public GalleryImageLoader(FragmentActivity activity) {
    this.context = activity.getApplicationContext();
  }

  public final class ImageQueryTask
      implements Runnable {

    public boolean groupByBucket;
    public boolean includeGifs;
    public ArrayList<File> excludedFiles;
    public LoaderListener callback;

    public ImageQueryTask(boolean groupByBucket,
                          boolean includeGifs,
                          ArrayList<File> excludedFiles,
                          LoaderCallback callback) {

      this.groupByBucket = groupByBucket;
      this.includeGifs = includeGifs;
      this.excludedFiles = excludedFiles;
      this.callback = callback;
    }

    @Override
    public final void run() {

      // These four values fill the four placeholders of the selection in order, so their count
      // must match the number of "=?" terms.
      String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg",
          "image/*"};

      Cursor cursor = context.getContentResolver()
          .query(StorageUtils.getImageUri(),
              projection,
              MediaStore.Images.Media.MIME_TYPE + "=? or " +
                  MediaStore.Images.Media.MIME_TYPE + "=? or " +
                  MediaStore.Images.Media.MIME_TYPE +
                  "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
              selectionArgs,
              MediaStore.Images.Media.DATE_ADDED);

      // The query may return null; then a NullPointerException is wrapped in an ErrorResult and
      // posted, and no image list is delivered.
      if (cursor == null) {
        // report the failure on the dispatcher's handler
        NullPointerException error = new NullPointerException();
        LoaderCallback loaderCallback = (LoaderCallback) this.callback;
        CallbackDispatcher dispatcher = loaderCallback.dispatcher;
        ErrorResult errorResult = new ErrorResult(loaderCallback, error);
        dispatcher.handler.post(new ResultRunnable(dispatcher, errorResult));

        return;
      }

      ArrayList<Image> allImages = new ArrayList<>();
      // The map exists only when grouping; a null map leaves albums null in the result.
      Map<String, Album> map = null;

      if (this.groupByBucket) {
        map = new HashMap<>();
      }

      // The sort is DATE_ADDED ascending, so walking from the last row backwards yields the newest
      // images first.
      if (cursor.moveToLast()) {
        do {
          String path =
              cursor.getString(cursor.getColumnIndex(projection[2]));
          File file = null;
          if (path != null && !path.isEmpty()) {
            try {
              file = new File(path);
            } catch (Exception ex) {
              // the entry is skipped
            }
          }
          // Exclusion uses File.equals, so a file is skipped only if an entry in the list has the
          // same path.
          if (file != null && (this.excludedFiles ==
              null || !this.excludedFiles.contains(file))) {
            // check if GIF
            if (!this.includeGifs) {

              // If MimeTypeMap gives no extension, the text after the last dot is used, so a path
              // ending "a.GIF" gives "GIF", which the case-insensitive check below rejects.
              String extension = MimeTypeMap.getFileExtensionFromUrl(path);
              if (TextUtils.isEmpty(extension)) {
                if (path.contains(".")) {
                  extension = path.substring(path.lastIndexOf(".") + 1,
                      path.length());
                } else {
                  extension = "";
                }
              }

              if (extension.equalsIgnoreCase("gif")) {
                // Inside a do-while, continue jumps to the moveToPrevious condition, so a skipped
                // GIF still advances the cursor.
                continue;
              }
            }

            long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
            String name = cursor.getString(cursor.getColumnIndex(projection[1]));
            String bucket = cursor.getString(cursor.getColumnIndex(projection[3]));
            Image image = new Image(id, name, path);
            allImages.add(image);

            if (map != null) {
              // A null bucket name is a valid HashMap key, so all such images share one album.
              Album album = map.get(bucket);

              if (album == null) {
                album = new Album(bucket);
                map.put(bucket, album);
              }

              album.images.add(image);
            }
          }

        } while (cursor.moveToPrevious());
      }

      cursor.close();

      ArrayList<Album> albums = null;

      // Albums are built only when grouping kept at least one image. For example, three images in
      // two buckets give three albums, with "All Photos" first holding all three and the others in
      // HashMap order.
      if (map != null && map.size() > 0) {
        albums = new ArrayList<>(map.values());

        Album allImagesAlbum = new Album("All Photos");
        map.put("All Photos", allImagesAlbum);
        allImagesAlbum.images.addAll(allImages);
        albums.add(0, allImagesAlbum);
      }

      // deliver the result on the dispatcher's handler
      LoaderCallback loaderCallback = (LoaderCallback) this.callback;
      CallbackDispatcher dispatcher = loaderCallback.dispatcher;
      ImagesLoaded imagesLoaded = new ImagesLoaded(loaderCallback, allImages, albums);
      // The result is posted to the handler instead of being delivered directly, so the callback
      // runs on that handler's thread.
      dispatcher.handler.post(new ResultRunnable(dispatcher, imagesLoaded));
    }
  }
}
