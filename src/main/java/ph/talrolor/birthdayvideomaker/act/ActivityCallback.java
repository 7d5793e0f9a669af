package ph.talrolor.birthdayvideomaker.act;

import engine.EffectManager;

/**
 * EffectManager callback given to EffectSurfaceListener; it keeps its activity.
 */
public final class ActivityCallback implements EffectManager.Callback {
    public final BirthdayActivity activity;

    public ActivityCallback(BirthdayActivity activity) {
        this.activity = activity;
    }

    /**
     * The preview can show frames: Play is clicked as soon as the slideshow is ready.
     */
    @Override
    public void onPreviewReady() {
        activity.runOnUiThread(new PlayAutoClickTask(this));
    }
}
