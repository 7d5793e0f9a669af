/*
 * Drives MyFirebaseMessagingService directly under Robolectric. A new token must land in the
 * BirthdayPref preferences with the update flag set, and each data message must post a
 * notification whose tap intent depends on isUrlAvailable. message builds the JSON payload, and
 * tapOf finds the posted notification by title and pulls out the intent saved in its
 * PendingIntent.
 */
package ph.talrolor.birthdayvideomaker.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.talrolor.birthdayvideomaker.act.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private static RemoteMessage message(String title, boolean withUrl) {
        // The title is spliced into the JSON unescaped, so it must hold no quotes; withUrl fills
        // isUrlAvailable, while the url field is always present.
        String data = "{\"title\":\"" + title + "\",\"message\":\"Make a video\",\"is_background\":false,\"isUrlAvailable\":" + withUrl
                + ",\"image\":\"\",\"url\":\"https://example.com/party\",\"timestamp\":\"2026-12-15 10:00:00\"}";
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data", data).build();
    }

    private static Intent tapOf(Context context, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getContentTitle gives a CharSequence, hence contentEquals; the first notification with a
        // matching title wins, and none at all ends in an AssertionError.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.contentEquals(shadowOf(notification).getContentTitle())) {
                return shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    // J44: a new token is stored for registration; a data message becomes a notification whose tap opens the URL or the app
    @Test
    public void tokenIsStoredAndMessagesBecomeNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).get();
        service.onNewToken("token-2");
        SharedPreferences prefs = context.getSharedPreferences("BirthdayPref", Context.MODE_PRIVATE);
        assertEquals("token-2", prefs.getString("token_id", ""));
        assertTrue(prefs.getBoolean("isUpdateKey", false));

        // With a URL the tap must be ACTION_VIEW on that URL.
        service.onMessageReceived(message("Link", true));
        Intent link = tapOf(context, "Link");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/party", link.getDataString());
        // Without one, the same url field is present, but the tap must open SplashActivity
        // carrying the message text.
        service.onMessageReceived(message("Open", false));
        Intent open = tapOf(context, "Open");
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Make a video", open.getStringExtra("message"));
    }
}
