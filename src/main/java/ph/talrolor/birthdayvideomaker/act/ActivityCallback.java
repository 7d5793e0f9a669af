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
}
