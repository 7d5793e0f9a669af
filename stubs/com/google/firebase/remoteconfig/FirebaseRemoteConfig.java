// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig, not
// served here). Its values come from a setting that points at this machine, read afresh on each
// fetch: the Java properties file named by the system property "remoteconfig.file", and any
// system property "remoteconfig.<key>" (e.g. remoteconfig.b_bl=http://127.0.0.1:PORT/), which
// wins over the file. Without the setting a fetch fails, as one with no server does, and the
// values are the defaults given by setDefaultsAsync (getString gives "" for an unknown key).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static final String PREFIX = "remoteconfig.";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    /**
     * This needs no FirebaseApp to create the instance, unlike the SDK, which takes the default
     * FirebaseApp and throws IllegalStateException when it is not initialized; here only
     * setDefaultsAsync needs one.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are only stored and the fetch never reads them, so the minimum fetch interval
     * does not throttle fetches as it does in the SDK.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads a defaults XML resource (defaultsMap of entry/key/value) through the FirebaseApp's context. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        defaults.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Could not read the defaults resource.", e);
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /** Fetches the values from the setting and activates them; true when they changed. */
    public Task<Boolean> fetchAndActivate() {
        // The fetch runs synchronously on the calling thread and returns a task that is already
        // complete, whereas the SDK fetches asynchronously from its server.
        Properties fetched = new Properties();
        String file = System.getProperty(PREFIX + "file");
        boolean found = false;
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                fetched.load(in);
                found = true;
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX) && !name.equals(PREFIX + "file")) {
                fetched.setProperty(name.substring(PREFIX.length()), System.getProperty(name));
                found = true;
            }
        }
        if (!found) {
            return Tasks.forException(new IOException("No remote config source is set (remoteconfig.file or remoteconfig.<key>)."));
        }
        Map<String, String> values = new HashMap<>();
        for (String name : fetched.stringPropertyNames()) {
            values.put(name, fetched.getProperty(name));
        }
        boolean changed = !values.equals(activated);
        activated = values;
        return Tasks.forResult(changed);
    }

    /** The activated value, else the default, else "" (with the real SDK's warning). */
    public String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        if (value == null) {
            Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", "String", key));
            return DEFAULT_VALUE_FOR_STRING;
        }
        return value;
    }
}
