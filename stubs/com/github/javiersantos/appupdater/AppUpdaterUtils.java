// Stand-in for AppUpdater (com.github.javiersantos.appupdater.AppUpdaterUtils, not served here):
// the library asks a store page for the newest version; here there is no host to ask, so start()
// does nothing and calls no callback.
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdaterUtils {
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
    }

    /** The update result callback; it is never called, so it declares none of its methods. */
    public interface UpdateListener {
    }
}
