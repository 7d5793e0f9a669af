/*
 * Posts one notification per showNotification call by ensuring the channel, wrapping the caller's
 * Intent, and using the parsed message time as the timestamp. It then tries the image download
 * before picking the big-picture or big-text style. The download blocks the calling thread; on
 * Android's main thread the network call throws, and the text style is used.
 */
package helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ph.talrolor.birthdayvideomaker.R;

/**
 * Shows the push messages that MyFirebaseMessagingService receives as notifications on the app's
 * own channel. A tap opens the given Intent; with an image URL the notification shows that picture
 * expanded, and it falls back to plain text when the image cannot be read.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "birthday_messages";
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; older versions ignore the channel id passed to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_IMMUTABLE needs API 23. Every call uses request code 0, so FLAG_UPDATE_CURRENT
        // gives a matching earlier PendingIntent this intent's extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A null or empty URL skips the download; any failure leaves bitmap null.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        // Current time modulo Integer.MAX_VALUE always fits a non-negative int; two posts in the
        // same millisecond share an id, and the second replaces the first.
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }

    /**
     * The message time comes as "yyyy-MM-dd HH:mm:ss"; anything else counts as now.
     */
    public static long getTimeMilliSec(String timeStamp) {
        try {
            // The stamp is read in the device's default time zone, and trailing text after a valid
            // stamp is ignored; a null or malformed stamp throws and falls to the current time.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp);
            return date.getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public static Bitmap getBitmapFromURL(String imageUrl) {
        // Try-with-resources closes the stream on every path; a null or malformed URL, an I/O
        // error, or undecodable data all end in null.
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        }
    }
}
