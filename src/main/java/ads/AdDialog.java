/*
 * Loads one native ad as soon as an AdDialog is constructed, and shows it only when the load
 * succeeds. The constructor returns before the ad arrives. When it does arrive, the callback
 * builds a dialog without a title bar from ad_dialog, fills its NativeAdView through
 * AdMediaHelper.populateNativeAdView and wires the Close button to dismiss.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;

/**
 * The ad shown as the user opens a Home feature: a native ad in a dialog with a Close button. It
 * shows only once an ad has loaded and the screen is still open; without an ad nothing shows and
 * the feature goes on.
 */
public class AdDialog {
    /**
     * The screen the dialog is built on, and whose finishing state the load callback checks.
     */
    public final Activity activity;

    public AdDialog(Activity activity) {
        this.activity = activity;
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.nid))
                .forNativeAd(nativeAd -> {
                    // The ad may come back after the user has left the screen; in that case it is
                    // dropped rather than shown over a closing activity.
                    if (activity.isFinishing())
                        return;
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ad_dialog);
                    AdMediaHelper.populateNativeAdView(nativeAd, (NativeAdView) dialog.findViewById(R.id.adDialogNative));
                    dialog.findViewById(R.id.btnAdClose).setOnClickListener(v -> dialog.dismiss());
                    dialog.show();
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
