/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is stored in Application.prefs
 * under "token_id" and the update flag is set. A data message is turned into JSON and passed to
 * showNotification. showNotification builds a tap intent and shows it through NotificationHelper:
 * a VIEW intent when the message has a url, otherwise SplashActivity carrying the message text.
 * The image is attached when one is given. Both paths use Application.prefs, which
 * Application.onCreate sets before any service of the app is created.
 */
package ph.talrolor.birthdayvideomaker.Service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import helper.NotificationHelper;

import org.json.JSONObject;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.act.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    public NotificationHelper notificationHelper;

    @Override
    public final void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        SharedPreferences.Editor edit = Application.prefs.edit();
        edit.putString("token_id", token);
        // commit writes synchronously, so the token is on disk before saveUpdateFlag commits its
        // own edit.
        edit.commit();
        // Stores true under "isUpdateKey" to mark that a token update is pending.
        Application.saveUpdateFlag(true);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages that carry a data payload are turned into notifications.
        if (remoteMessage.getData().size() > 0) {
            try {
                // The payload map's toString text is parsed as JSON. A parse failure lands in the
                // catch below and is only logged.
                showNotification(new JSONObject(remoteMessage.getData().toString()));
            } catch (Exception e) {
                Log.e(TAG, new StringBuilder("Exception: ").append(e.getMessage()).toString());
            }
        }
        // A notification payload is only logged here and is never displayed by this service.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, new StringBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody()).toString());
        }
    }

    /**
     * Needs a "data" object holding title, message, is_background, isUrlAvailable, image and
     * timestamp, plus url when isUrlAvailable is true. Any missing or mistyped key throws and is
     * logged, so nothing is shown.
     */
    public final void showNotification(JSONObject messageJson) {
        try {
            JSONObject dataJson = messageJson.getJSONObject("data");
            String title = dataJson.getString("title");
            String messageText = dataJson.getString("message");
            // The value must be present and boolean, or the method stops in the catch block.
            dataJson.getBoolean("is_background");
            boolean isUrlAvailable = dataJson.getBoolean("isUrlAvailable");
            String imageUrl = dataJson.getString("image");
            // This stays null unless isUrlAvailable is true, and only that branch reads it.
            String linkUrl = null;
            if (isUrlAvailable) {
                linkUrl = dataJson.getString("url");
            }
            String timestampText = dataJson.getString("timestamp");
            Intent intent;
            Context applicationContext;
            if (isUrlAvailable) {
                // Tapping the notification opens the url in whichever app handles VIEW for that
                // URI.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(linkUrl));
            } else {
                intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.putExtra("message", messageText);
            }
            // TextUtils.isEmpty is true for null or "". The two branches differ only in passing
            // null or imageUrl as the image.
            if (TextUtils.isEmpty(imageUrl)) {
                applicationContext = getApplicationContext();
                this.notificationHelper = new NotificationHelper(applicationContext);
                // NEW_TASK lets the intent start from a non-activity context. CLEAR_TASK replaces
                // any existing task of the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.notificationHelper.showNotification(title, messageText, timestampText, intent, null);
                return;
            }
            applicationContext = getApplicationContext();
            this.notificationHelper = new NotificationHelper(applicationContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.notificationHelper.showNotification(title, messageText, timestampText, intent, imageUrl);
        } catch (Exception e) {
            Log.e(TAG, new StringBuilder("Exception: ").append(e.getMessage()).toString());
        }
    }
}
