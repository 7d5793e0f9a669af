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
    public final void onNewToken(String str) {
        Log.d(TAG, "Refreshed token");
        // Application.prefs is assigned in Application.onCreate, and this write needs it to be
        // set.
        SharedPreferences.Editor edit = Application.prefs.edit();
        edit.putString("token_id", str);
        edit.commit();
        // Every new token also sets the "isUpdateKey" flag to true.
        Application.saveUpdateFlag(true);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages that carry a data payload are turned into notifications.
        if (remoteMessage.getData().size() > 0) {
            try {
                // The data map's string form is parsed as JSON. If parsing fails, the error is
                // logged and no notification is shown.
                showNotification(new JSONObject(remoteMessage.getData().toString()));
            } catch (Exception e) {
                Log.e(TAG, new StringBuilder("Exception: ").append(e.getMessage()).toString());
            }
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, new StringBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody()).toString());
        }
    }

    /**
     * Needs a "data" object holding title, message, is_background, isUrlAvailable, image and
     * timestamp, plus url when isUrlAvailable is true. Any missing or mistyped key throws and is
     * logged, so nothing is shown.
     */
    public final void showNotification(JSONObject jSONObject) {
        String str = "isUrlAvailable";
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            String string = jSONObject2.getString("title");
            String string2 = jSONObject2.getString("message");
            // The value is unused, but the call still requires the key to be present as a boolean.
            jSONObject2.getBoolean("is_background");
            boolean z = jSONObject2.getBoolean(str);
            String string3 = jSONObject2.getString("image");
            String string4 = null;
            if (z) {
                string4 = jSONObject2.getString("url");
            }
            String string5 = jSONObject2.getString("timestamp");
            Intent intent;
            Context applicationContext;
            if (z) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(string4));
            } else {
                intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.putExtra("message", string2);
            }
            // An empty or null image passes null, so the notification is built without an image.
            if (TextUtils.isEmpty(string3)) {
                applicationContext = getApplicationContext();
                this.notificationHelper = new NotificationHelper(applicationContext);
                intent.setFlags(268468224);
                this.notificationHelper.showNotification(string, string2, string5, intent, null);
                return;
            }
            applicationContext = getApplicationContext();
            this.notificationHelper = new NotificationHelper(applicationContext);
            intent.setFlags(268468224);
            this.notificationHelper.showNotification(string, string2, string5, intent, string3);
        } catch (Exception e) {
            Log.e(TAG, new StringBuilder("Exception: ").append(e.getMessage()).toString());
        }
    }
}
