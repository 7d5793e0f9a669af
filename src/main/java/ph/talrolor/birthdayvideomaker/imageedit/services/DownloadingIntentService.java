/*
 * Downloads the file at a URL passed in the start intent into a temp folder on external storage,
 * using a background task that the service starts. onStartCommand saves the URL to the default
 * shared preferences under "uu", reads it back into storedUrl, and starts DownloadTask only when
 * that value is non-empty. The task shows a progress dialog over ImageEditActivity.activeInstance
 * and streams the bytes, broadcasting a "MY_ACTION" percentage after each chunk. When the download
 * succeeds it records the path in SavedFile.path, asks the media scanner to index the file and
 * dismisses the dialog.
 */
package ph.talrolor.birthdayvideomaker.imageedit.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

import sd.SavedFile;

public class DownloadingIntentService extends Service {

    /**
     * Used both as the base added to each percentage and as the value sent when the total length
     * is unknown.
     */
    public static final int ZERO_VALUE = 0;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public String storedUrl;
    /**
     * Written by doInBackground and read by onPostExecute to rebuild the saved file's path.
     */
    public String fileName;
    public ProgressDialog progressDialog;
    public String itemDataUrl;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        // A null intent leaves itemDataUrl holding whatever value the field already had.
        if(intent != null) {
            itemDataUrl = (String) intent.getExtras().get("item_data_url");
        }
        // commit writes synchronously, so the read below sees this value. Putting a null string
        // removes the key, so getString then returns "" and no download starts.
        preferencesEditor.putString("uu", itemDataUrl).commit();
        storedUrl = preferences.getString("uu", "");
        if(!storedUrl.isEmpty()) {
            try {
                new ph.talrolor.birthdayvideomaker.imageedit.services.DownloadingIntentService.DownloadTask().execute();
            }catch (Exception ignore){
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed, which can call
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    public final class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... urls) {
            Log.w("downloadfile--------", ""+storedUrl);
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                Log.w("------download_file", "" + storedUrl);
                URL url = new URL(storedUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();
                String absolutePath = url.getPath();
                fileName = absolutePath.substring(absolutePath.lastIndexOf('/') + 1);
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.temp));
                if (!dir.exists()) {
                    // The mkdirs result is only logged. If the folder can't be made, the
                    // FileOutputStream below throws and the task returns null.
                    Log.w("------dire", "" + dir.mkdirs());
                }
                String outFilePath = dir + "/" + fileName;
                fos = new FileOutputStream(outFilePath);
                // This is -1 when the server sends no Content-Length.
                int fullLength = urlConnection.getContentLength();
                long total = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    total += bufferLength;
                    fos.write(buffer, 0, bufferLength);
                    Intent i = new Intent();
                    // Bytes so far over Content-Length, e.g. 512 of 2048 bytes gives 25. total is
                    // a long, so total * 100 cannot overflow int.
                    // Without a Content-Length (-1, as in a chunked reply) it stays 0.
                    int percentage = fullLength > 0 ? (ZERO_VALUE + (int) ((total * 100) / fullLength)) : ZERO_VALUE;
                    i.setAction("MY_ACTION");
                    i.putExtra("DATAPASSED", percentage);
                    // Receivers registered for "MY_ACTION" read the percentage from the
                    // "DATAPASSED" extra.
                    sendBroadcast(i);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String NOTIFICATION_CHANNEL_ID = "Status Downloader";
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.enableLights(true);
                    }
                }

                fos.flush();
                return outFilePath;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on both success and failure, after the return value is
                // computed, so the streams and connection are released either way.
                try {
                    if (fos != null) fos.close();
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) urlConnection.disconnect();
            }
            // A failed download gives null, so onPostExecute does not announce a saved file.
            return null;
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onPostExecute(String savedPath) {
            // A null path means doInBackground caught an exception, so only the failure toast is
            // shown.
            if (savedPath == null) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(ImageEditActivity.activeInstance, "Download failed", Toast.LENGTH_SHORT).show();
                } catch (Exception ignore) {
                    Log.w("Downloadservice_Error----", ""+ignore.getMessage());
                }
                return;
            }
            // Builds the same path as outFilePath in doInBackground, from the same storage root,
            // string resources and fileName field.
            SavedFile.path=new StringBuilder().append(Environment.getExternalStorageDirectory().toString()).append("/").append(getResources().getString(R.string.app_name)).append("/").append(getResources().getString(R.string.temp)).append("/").append(fileName).toString();
            Intent scanIntent=new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");

            scanIntent.setData(Uri.fromFile(new File(SavedFile.path)));
            // The scan broadcast lets the saved file appear in media listings.
            sendBroadcast(scanIntent);
            // The activity may no longer exist, so dismissing the dialog and showing the toast are
            // guarded.
            try {
                progressDialog.dismiss();
                Toast.makeText(ImageEditActivity.activeInstance, "File Saved...", Toast.LENGTH_SHORT).show();
            } catch (Exception ignore) {
                Log.w("Downloadservice_Error----", ""+ignore.getMessage());
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, with the current ImageEditActivity as
            // the dialog's context.
            progressDialog = new ProgressDialog(ImageEditActivity.activeInstance);
            progressDialog.setMessage("Downloading file. Please wait...");
            progressDialog.setIndeterminate(false);
            // A maximum of 100 matches the 0–100 percentage scale that the loop broadcasts.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Without cancelable and outside-touch dismissal, the dialog stays up until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

}
