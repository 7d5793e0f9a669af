/*
 * Worker-thread job that creates the GL context if needed, binds a texture for each of the
 * manager's items, and then redraws the preview. It does nothing when the manager has no worker.
 */
package engine;

/**
 * Runs on the GL worker after slides were loaded or the position moved: uploads the new bitmaps
 * and redraws the preview at the current position.
 */
public final class EffectRefreshTask implements Runnable {
    public final EffectManager manager;

    public EffectRefreshTask(EffectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        EffectManager m = this.manager;
        if (m.worker == null) {
            return;
        }
        // This runs first so that a context is current before the items bind their textures. After
        // the first call it returns at once.
        m.worker.prepareGl();
        synchronized (m) {
            // The editor adds slides on the main thread while earlier refreshes run here, so the
            // list is walked by index: an iterator would fail on such an add.
            for (int i = 0; i < m.items.size(); i++) {
                m.items.get(i).bindTexture();
            }
        }
        // The redraw runs outside the lock on the manager, so the main thread can add slides while
        // it draws.
        m.drawPreview();
    }
}
