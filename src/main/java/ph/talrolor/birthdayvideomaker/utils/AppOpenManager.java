/*
 * Keeps at most one loaded app open ad and shows it each time the number of started activities
 * goes from zero to one, which is when the app comes to the foreground. The constructor registers
 * for lifecycle callbacks and starts the first load. The callbacks keep currentActivity pointing
 * at the screen an ad would cover. A shown ad is given an AppOpenAdCallback wired to this manager,
 * and a new load only begins once appOpenAd is null again.
 */
package ph.talrolor.birthdayvideomaker.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppOpenAdCallback;
import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;

/**
 * App open ads: keeps one loaded and shows it when the app comes to the foreground (its first
 * activity starts); after a dismiss AppOpenAdCallback clears it and a new one is fetched. Without
 * a loaded ad nothing shows.
 */
public class AppOpenManager implements android.app.Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;
    public final Application application;
    public AppOpenAd appOpenAd = null;
    public boolean adDismissed = false;
    public Activity currentActivity;
    public int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        // Only one ad is held, so a call while one is loaded does nothing and repeated foreground
        // checks never stack up requests.
        if (appOpenAd != null)
            return;
        AppOpenAd.load(application, application.getString(R.string.oid), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // No failure callback is given, so a failed load leaves appOpenAd null and
                        // the next showAdIfAvailable call asks again.
                        appOpenAd = ad;
                    }
                });
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && appOpenAd != null && currentActivity != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The post-increment compares the old count. With one screen started the count is 1, so
        // opening a second screen shows no ad; once every screen has stopped it is 0 again, and
        // the next start shows one.
        if (startedActivities++ == 0)
            showAdIfAvailable();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the matching activity clears the reference, so destroying a background screen
        // leaves the foreground one in place.
        if (currentActivity == activity)
            currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
