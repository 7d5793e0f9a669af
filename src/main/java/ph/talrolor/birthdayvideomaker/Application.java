package ph.talrolor.birthdayvideomaker;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import engine.EffectManager;

import network.ConnectivityReceiver;

import com.google.firebase.messaging.FirebaseMessaging;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;

import rating.RateDialogConfig;

import ph.talrolor.birthdayvideomaker.model.Check;
import ph.talrolor.birthdayvideomaker.model.FirebaseModel;
import ph.talrolor.birthdayvideomaker.utils.AppOpenManager;

/**
 * Process-wide state lives in static fields shared by activities and services. The class also
 * listens for connectivity changes and copies them into AdMediaHelper.networkAvailable, which gates
 * fetchConfig.
 */
public class Application extends android.app.Application implements ConnectivityReceiver.ConnectivityListener {
    public static int screenWidth = 720;
    /**
     * Both sizes stay 720 until onCreate replaces them.
     */
    public static int screenHeight = 720;
    public static boolean hasPendingUpdate = false;
    public static FirebaseRemoteConfig remoteConfig;
    public static FirebaseModel firebaseModel;
    public static Check checkModel;
    public static SharedPreferences prefs;
    public static Application instance;
    public ConnectivityReceiver connectivityReceiver;

    public Application() {
        new ArrayList<>();
    }

    // Installs the secondary dex files when the VM has no native multidex support.
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        RateDialogConfig.init(getApplicationContext());
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().getToken();
        RxFFmpegInvoke.getInstance().setDebug(false);
        EffectManager.SingletonHolder.INSTANCE.init(this);
        // prefs is null until this line, and saveUpdateFlag and
        // MyFirebaseMessagingService.onNewToken use it without a null check.
        prefs = getSharedPreferences("BirthdayPref", Context.MODE_PRIVATE);
        MobileAds.initialize(this, new AdsInitListener());
        new AppOpenManager(this);
        instance = this;
        new StorageUtils(this);
        screenWidth = AdMediaHelper.getScreenWidth(getApplicationContext());
        screenHeight = AdMediaHelper.getScreenWidth(getApplicationContext());
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
        firebaseRemoteConfigSettings.setMinimumFetchIntervalInSeconds(3600);
        remoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        connectivityReceiver = new ConnectivityReceiver();
        // The listener is attached before registration, so no broadcast is handled without it.
        connectivityReceiver.setListener(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public final void onNetworkConnected() {
        AdMediaHelper.networkAvailable = true;
    }

    @Override
    public final void onNetworkDisconnected() {
        AdMediaHelper.networkAvailable = false;
    }

    /**
     * Runs only while the network is flagged available and remoteConfigPending is still true. A
     * successful task clears remoteConfigPending, so later calls do nothing. An unsuccessful one leaves
     * it set, and a later call tries again. The result goes to AdMediaHelper.apiBaseUrl.
     */
    public static void fetchConfig(Activity activity) {
        if (AdMediaHelper.networkAvailable && AdMediaHelper.remoteConfigPending) {
            remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public final void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        AdMediaHelper.remoteConfigPending = false;
                        // Reads "b_bl" from the activated configs, falling back to the defaults.
                        // With no value in either set, the API base URL becomes an empty string, never
                        // null.
                        AdMediaHelper.apiBaseUrl = Application.remoteConfig.getString("b_bl");
                    }
                }
            });
        }
    }

    public static void saveUpdateFlag(boolean isUpdate) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isUpdateKey", isUpdate);
        // commit writes synchronously and blocks the caller until the write finishes.
        edit.commit();
    }
}
