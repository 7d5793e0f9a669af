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
        m.worker.prepareGl();
        synchronized (m) {
            for (EffectItem item : m.items) {
                item.bindTexture();
            }
        }
        m.drawPreview();
    }
}
