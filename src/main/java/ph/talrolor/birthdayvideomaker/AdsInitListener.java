package ph.talrolor.birthdayvideomaker;

import a6.b_2;

/**
 * Completion callback handed to MobileAds.initialize in Application.onCreate.
 */
public final class AdsInitListener implements b_2 {

    @Override
    public final void a() {
        // Nothing to do once the ads SDK is initialized.
    }
}
