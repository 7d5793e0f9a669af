package app.birthday.ui;

import events.EventDispatcher;

/**
 * Empty start and finish callbacks, for places that need a listener but no reaction.
 */
public final class NoOpCallbacks implements EventDispatcher.Callbacks.StartCallback, EventDispatcher.Callbacks.FinishCallback {
    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
    }
}
