/*
 * Builds the slides for the video on a background thread. onPreExecute empties
 * AdMediaHelper.pickedImages; doInBackground then walks AdMediaHelper.selectedImages, turning each
 * into a JPEG in StorageUtils.tempMediaDir plus one entry in pickedImages. An image that fails
 * with a NullPointerException gets one retry. onPostExecute dismisses the picker's progress
 * dialog, opens DragActivity and finishes the picker. Slide sizes come from
 * Application.screenHeight and screenWidth.
 */
package app.ads;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.act.DragActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerExportListener;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/**
 * Turns each selected image into a slide JPEG in tempMediaDir and records it in pickedImages, then
 * opens DragActivity.
 */
public final class SlideExportTask extends AsyncTask<Void,
        Void,
        Void> {
    public androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Must hold an ImagePickerExportListener by the time onPostExecute runs, which casts it and
     * reaches the picker through its owner.
     */
    public ExportListener listener;

    public interface ExportListener {
    }
    @Override
    public final Void doInBackground(Void[] voidArr) {
        // Needs StorageUtils to have been constructed, or tempMediaDir is null.
        String absolutePath = StorageUtils.tempMediaDir.getAbsolutePath();
        // The size is read on every pass because a failed image is removed from the list inside
        // the loop.
        for (int i = 0; i < AdMediaHelper.selectedImages.size(); i++) {
            // Entries from this index on belong to image i.
            int made = AdMediaHelper.pickedImages.size();
            try {
                Bitmap bitmap;
                // Above API 28 the image is read through its content Uri; older levels read its
                // file path directly.
                if(Build.VERSION.SDK_INT >28) {
                    Uri uri = AdMediaHelper.selectedImages.get(i).getUri();
                    bitmap = BitmapUtils.loadRotatedBitmapFromUri(activity, uri);
                }else{
                    bitmap = BitmapUtils.loadRotatedBitmap(AdMediaHelper.selectedImages.get(i).path);
                }

                // The target is screenHeight wide and screenWidth tall. On a 1080 by 2340 portrait
                // screen each slide is 2340 by 1080: the blurred crop fills it as background and
                // the whole photo is fitted on top.
                Bitmap centeredBitmap = BitmapUtils.centerCropBitmap(bitmap, Application.screenHeight, Application.screenWidth);
                Bitmap bitmapBlurred = BitmapUtils.blurBackground(bitmap, centeredBitmap, Application.screenHeight, Application.screenWidth);

                // Names follow the loop index in five digits, counting from 1, so index 0 gives
                // slide_00001.jpg. An image removed at the bottom of the loop hands its index and
                // name to the next image.
                File file = new File(absolutePath, "slide_" + String.format(Locale.US, "%05d", i + 1) + ".jpg");
                AdMediaHelper.pickedImages.add(new Image("" + i, file.getAbsolutePath(), file.getName()));
                FileOutputStream out = new FileOutputStream(file);
                bitmapBlurred.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                centeredBitmap.recycle();
                bitmap.recycle();
                System.gc();
                continue;
            } catch (FileNotFoundException ignored) {
                continue;
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            } catch (NullPointerException e) {
                // try this image once more below, without the entry this attempt may have added
                if (AdMediaHelper.pickedImages.size() > made) {
                    AdMediaHelper.pickedImages.remove(made);
                }
            }
            // Second and last attempt, with the same steps as above. Here a FileNotFoundException
            // lands in the IOException handler and is printed.
            try {
                Bitmap bitmap;
                if(Build.VERSION.SDK_INT >28) {
                    Uri uri = AdMediaHelper.selectedImages.get(i).getUri();
                    bitmap = BitmapUtils.loadRotatedBitmapFromUri(activity, uri);
                }else{
                    bitmap = BitmapUtils.loadRotatedBitmap(AdMediaHelper.selectedImages.get(i).path);
                }

                Bitmap centeredBitmap = BitmapUtils.centerCropBitmap(bitmap, Application.screenHeight, Application.screenWidth);
                Bitmap bitmapBlurred = BitmapUtils.blurBackground(bitmap, centeredBitmap, Application.screenHeight, Application.screenWidth);

                File file = new File(absolutePath, "slide_" + String.format(Locale.US, "%05d", i + 1) + ".jpg");
                AdMediaHelper.pickedImages.add(new Image("" + i, file.getAbsolutePath(), file.getName()));
                FileOutputStream out = new FileOutputStream(file);
                bitmapBlurred.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                centeredBitmap.recycle();
                bitmap.recycle();
                System.gc();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                // The image leaves the selection, and its entry, if added, the slides; the next
                // image moves up to index i.
                if(AdMediaHelper.pickedImages.size() > made){
                    AdMediaHelper.pickedImages.remove(made);
                }
                AdMediaHelper.selectedImages.remove(i);
                // Cancels the loop's i++, so the image now at index i is processed next.
                i--;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void noResult) {
        ImagePickerExportListener exportListener = (ImagePickerExportListener) this.listener;
        // The dialog is dismissed only while the picker isn't finishing, but DragActivity is
        // started in either case, even when no slide was written.
        if (!exportListener.owner.picker.isFinishing()) {
            Dialog dialog = exportListener.owner.picker.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        exportListener.owner.picker.startActivity(new Intent(exportListener.owner.picker, DragActivity.class));
        exportListener.owner.picker.finish();
        super.onPostExecute(noResult);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so each run starts with an empty slide list
        // and the made counts line up with this run's entries.
        AdMediaHelper.pickedImages.clear();
    }

    public SlideExportTask(ImagePickerActivity imagePickerActivity) {
        this.activity = imagePickerActivity;
    }
}
