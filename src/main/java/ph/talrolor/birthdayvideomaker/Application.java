package ph.talrolor.birthdayvideomaker;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import app.ads.AdMediaHelper;

import com.google.firebase.FirebaseApp;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import effects.EffectManager;

import helper.ConnectivityReceiver;

import com.google.firebase.messaging.FirebaseMessaging;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import na.f_2;

import oa.i_2;
import oa.j_2;

import rating.RateDialogConfig;

import org.json.JSONException;

import ph.talrolor.birthdayvideomaker.model.Check;
import ph.talrolor.birthdayvideomaker.model.FirebaseModel;
import ph.talrolor.birthdayvideomaker.utils.AppOpenManager;

import z6.b_2;

/**
 * Process-wide state lives in static fields shared by activities and services. The class also
 * listens for connectivity changes and copies them into AdMediaHelper.isRunning, which gates
 * fetchConfig.
 */
public class Application extends android.app.Application implements ConnectivityReceiver.ConnectivityListener {
    public static int screenWidth = 720;
    /**
     * Both sizes stay 720 until onCreate replaces them.
     */
    public static int screenHeight = 720;
    public static boolean hasPendingUpdate = false;
    public static na.a_2 remoteConfig;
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
        EffectManager.getInstance().init(this);
        // prefs is null until this line, and saveUpdateFlag and
        // MyFirebaseMessagingService.onNewToken use it without a null check.
        prefs = getSharedPreferences("BirthdayPref", 0);
        MobileAds.initialize(this, new AdsInitListener());
        new AppOpenManager(this);
        instance = this;
        screenWidth = AdMediaHelper.getScreenWidth(getApplicationContext());
        screenHeight = AdMediaHelper.getScreenWidth(getApplicationContext());
        remoteConfig = na.a_2.b();
        f_2.a_2 firebaseRemoteConfigSettings = new f_2.a_2();
        firebaseRemoteConfigSettings.b();
        remoteConfig.c(firebaseRemoteConfigSettings.a());
        remoteConfig.d();
        connectivityReceiver = new ConnectivityReceiver();
        // The listener is attached before registration, so no broadcast is handled without it.
        connectivityReceiver.setListener(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public final void onNetworkAvailable() {
        AdMediaHelper.isRunning = true;
    }

    @Override
    public final void onNetworkUnavailable() {
        AdMediaHelper.isRunning = false;
    }

    /**
     * Runs only while the network is flagged available and isFirstLaunch is still true. A
     * successful task clears isFirstLaunch, so later calls do nothing. An unsuccessful one leaves
     * it set, and a later call tries again. The result goes to AdMediaHelper.selectedTheme.
     */
    public static void fetchConfig(Activity activity) {
        if (AdMediaHelper.isRunning && AdMediaHelper.isFirstLaunch) {
            remoteConfig.a().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public final void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        AdMediaHelper.isFirstLaunch = false;
                        // Reads "b_bl" from the activated configs, falling back to the defaults.
                        j_2 handler = Application.remoteConfig.h;
                        oa.e_2 activatedConfigs = j_2.a(handler.c);
                        String defaultValue = null;
                        String string;
                        if (activatedConfigs != null) {
                            try {
                                string = activatedConfigs.b.getString("b_bl");
                            } catch (JSONException e) {
                                string = null;
                            }
                        } else {
                            string = null;
                        }
                        // A value found in the activated configs is used as is. Every registered
                        // listener is also handed those configs on the handler's executor.
                        if (string != null) {
                            oa.e_2 configs = j_2.a(handler.c);
                            if (configs != null) {
                                synchronized (handler.a) {
                                    for (b_2 listener : (HashSet<b_2>) handler.a) {
                                        handler.b.execute(new i_2(listener, configs));
                                    }
                                }
                            }
                        } else {
                            oa.e_2 defaultConfigs = j_2.a(handler.d);
                            if (defaultConfigs != null) {
                                try {
                                    defaultValue = defaultConfigs.b.getString("b_bl");
                                } catch (JSONException e) {}
                            }
                            if (defaultValue != null) {
                                string = defaultValue;
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        String.format("No value of type '%s' exists for parameter key '%s'.", "String",
                                        "b_bl"));
                                // With no value in either set, the theme becomes an empty string,
                                // never null.
                                string = "";
                            }
                        }
                        AdMediaHelper.selectedTheme = string;
                    }
                }
            });
        }
    }

    public static void saveUpdateFlag(boolean z) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isUpdateKey", z);
        // commit writes synchronously and blocks the caller until the write finishes.
        edit.commit();
    }
}
