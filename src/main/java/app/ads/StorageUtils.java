/*
 * Builds the app's folders, seeds them with bundled files, and resolves and copies picked media.
 * The constructor sets the static directory fields, creates the folders and points
 * AdMediaHelper.exportDir at mediaDir. Each only when missing, it writes a no-watermark PNG
 * decoded from a drawable, copies watermark_white.gif from the assets gif folder and copies
 * default.mp3 into tempMediaDir. getFileFromUri turns a picked Uri into a File through
 * getDataColumn, copyMusicToTemp fills tempMediaDir and sets AdMediaHelper.musicSource, and
 * deleteRecursively removes a folder tree.
 */
package app.ads;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

/**
 * All fields are static and stay null until a StorageUtils is constructed. Each construction
 * overwrites them, so the constructor must run before tempMediaDir or any other field is read.
 */
public final class StorageUtils {
    public static File appDir;
    public static File mediaDir;
    public static File tempEditDir;
    public static File tempMediaDir;
    public static File tempDir;
    public static File imageCreatedDir;
    /**
     * A DCIM path built apart from imageCreatedDir. At API 28 and below both name DCIM/<app
     * name>/ImageCreated; above it, imageCreatedDir lies under the app's external files folder
     * instead.
     */
    public static String imageCreatedPath;
    public static File watermarkDir;
    public static String filesDirPath;
    /**
     * Holds the context from the latest construction.
     */
    public static Context appContext;

    static {
        new File(appDir, ".frames.png");
        tempDir = null;
    }

    public StorageUtils(Context context) {
        appContext = context;
        filesDirPath = appContext.getFilesDir().getPath();
        appDir = new File(appContext.getExternalFilesDir(null),
                context.getResources().getString(R.string.app_name));
        // Above API 28 mediaDir is <app name> under the app's external files folder, the same
        // folder as appDir. At API 28 and below it is DCIM/<app name> on external storage.
        if(Build.VERSION.SDK_INT > 28){
            mediaDir = new File(appContext.getExternalFilesDir(null),
                    context.getResources().getString(R.string.app_name));
        }
        else{
            mediaDir = new File(Environment.getExternalStorageDirectory() +
                "/" + Environment.DIRECTORY_DCIM, context.getResources().getString(R.string.app_name));
        }
        imageCreatedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/" + context
                .getResources().getString(R.string.app_name)
                + "/" + "ImageCreated";
        File s = new File(imageCreatedPath);
        if (!s.exists()) {
            // mkdirs also creates DCIM and the app folder when they are missing, unlike the mkdir
            // calls below.
            s.mkdirs();
        }
        watermarkDir = new File(context.getFilesDir() + File.separator + "watermark");

        tempDir = new File(appDir, ".temp");
        imageCreatedDir = new File(mediaDir, "ImageCreated");
        tempMediaDir = new File(appDir, ".tempM");
        tempEditDir = new File(appDir, ".temp_editimg");
        // mkdir creates only the last level, so appDir must exist before tempDir and tempMediaDir
        // are made. On API 28 and below, mediaDir's parent must already exist.
        if (!mediaDir.exists()) {
            // Above API 28 this also creates appDir, since both fields name the same folder.
            mediaDir.mkdir();
        }
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        if (!imageCreatedDir.exists()) {
            imageCreatedDir.mkdir();
        }
        if (!tempMediaDir.exists()) {
            tempMediaDir.mkdir();
        }
        if (!tempEditDir.exists()) {
            tempEditDir.mkdirs();
        }
        if (!watermarkDir.exists()) {
            watermarkDir.mkdir();
        }
        AdMediaHelper.exportDir = mediaDir.getPath();

        Bitmap noWatermarkBitmap = null;
        File noWatermarkFile = new File(watermarkDir, context.getString(R.string.nowatermark_image));


        // The PNG is written only when the file is missing. A drawable that doesn't decode leaves
        // it unwritten, so the next construction tries again.
        if (!noWatermarkFile.exists()) {
            InputStream imgNoWatermarkStream = context.getResources().openRawResource(R.drawable.no_watermark);
            noWatermarkBitmap = BitmapFactory.decodeStream(imgNoWatermarkStream);
            try {
                imgNoWatermarkStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (noWatermarkBitmap != null) {
                if (noWatermarkFile.exists()) {
                    noWatermarkFile.delete();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(noWatermarkFile);
                    // Quality 100 has no effect for PNG, which is lossless.
                    noWatermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                noWatermarkFile.getAbsolutePath();
            }
        }

        File watermarkFileWhite = new File(watermarkDir, "watermark_white.gif");

        // Copies the GIF from assets byte for byte in 1024-byte chunks; read returns -1 at the
        // end, which stops the loop. An IOException is printed and not rethrown.
        if (!watermarkFileWhite.exists()) {
            String targetPath = watermarkFileWhite.getAbsolutePath();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open("gif/" + "watermark_white.gif");
                out = new FileOutputStream(targetPath);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This copy depends on tempMediaDir having been created above.
        File defaultMusicFile = new File(tempMediaDir.getAbsolutePath(), "default.mp3");
        if (!defaultMusicFile.exists()) {
            String targetPath = defaultMusicFile.getAbsolutePath();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open("default.mp3");
                out = new FileOutputStream(targetPath);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves a Uri to a File case by case. On the primary volume, external-storage documents map
     * to a path under the external storage root; other volumes resolve to nothing. Download
     * documents go by the id prefix below. Media documents query the image, video or audio
     * collection by row ID. Other content Uris read their own _data column, and file Uris give
     * their own path.
     */
    public static File getFileFromUri(FragmentActivity activity, Uri audioUri){
        String paths = null;
        if (DocumentsContract.isDocumentUri(activity, audioUri)) {
            if ("com.android.externalstorage.documents".equals(audioUri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(audioUri);
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    // For primary:Music/song.mp3 the path is the external storage root followed by
                    // /Music/song.mp3.
                    paths = Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            } else if ("com.android.providers.downloads.documents".equals(audioUri.getAuthority())) {

                String id = DocumentsContract.getDocumentId(audioUri);
                // Besides plain numbers, the provider gives "raw:" ids holding the path and
                // "msf:" ids holding a MediaStore row ID.
                if (id.startsWith("raw:")) {
                    paths = id.substring(4);
                } else if (id.startsWith("msf:")) {
                    paths = getDataColumn(activity, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{id.substring(4)});
                } else {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                paths = getDataColumn(activity, contentUri, null, null);
                }

            } else if ("com.android.providers.media.documents".equals(audioUri.getAuthority())) {

                String docId = DocumentsContract.getDocumentId(audioUri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                // A type other than image, video or audio leaves contentUri null.
                if ("image".equals(type)) {
                    contentUri = getImageUri();
                } else if ("video".equals(type)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                    }
                    else {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    }
                } else if ("audio".equals(type)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                    }
                    else {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                }

                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };

                paths = getDataColumn(activity, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(audioUri.getScheme())) {
            paths = getDataColumn(activity, audioUri, null, null);
        }
        else if ("file".equalsIgnoreCase(audioUri.getScheme())) {
            paths = audioUri.getPath();
        }
        // When no case produced a path, paths is null and the File constructor throws a
        // NullPointerException.
        File fileSrc = new File(paths);

        return fileSrc;
    }

    /**
     * Always writes tempMediaDir/mymusic.mp3, replacing any earlier copy. A null input stream
     * copies nothing.
     */
    public static final void copyMusicToTemp(BirthdayActivity activity, Uri uri) {
        File file = tempMediaDir;
        try {
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);

            if (inputStream != null && file != null) {
                OutputStream fileOutputStream = new BufferedOutputStream(
                        new FileOutputStream(file.getAbsoluteFile() + "/mymusic.mp3"));
                BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
                BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
                byte[] buf = new byte[1024];
                int len;
                while ((len = bufferedInput.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                    outputStream.flush();
                }
                // Closing outputStream flushes it and also closes the buffered stream it wraps and
                // the file stream under that.
                outputStream.close();
                fileOutputStream.close();
                bufferedInput.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // Set in finally, so musicSource names mymusic.mp3 even when the copy failed or was
            // skipped.
            AdMediaHelper.musicSource = file.getAbsoluteFile() + "/mymusic.mp3";
        }
    }

    /**
     * Deletes depth first, children before their folder, because File.delete fails on a folder
     * that still has entries. A null file or a missing path does nothing, and failed deletes are
     * not reported.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles gives null when the folder can't be listed; then only the folder's own
                // delete is tried.
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        f.length();
                        deleteRecursively(f);
                    }
                }
            }
            file.length();
            file.delete();
        }
    }

    /**
     * Queries only the _data column and returns its value from the first row. It returns null when
     * the query gives no cursor or no rows. The finally block closes the cursor on every path, the
     * early return included.
     */
    public static String getDataColumn(FragmentActivity activity, Uri audioUri,
                                        String selection,
                                        String[] selectionArgs) {

        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };
        try {
            cursor = activity.getContentResolver().query(audioUri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the result has no _data
                // column.
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * From API 29 the images collection of the external volume is built with getContentUri;
     * earlier levels use EXTERNAL_CONTENT_URI.
     */
    public static Uri getImageUri() {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }
        else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return uri;
    }

}
