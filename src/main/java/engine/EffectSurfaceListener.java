/*
 * Forwards the TextureView's surface events to the manager's worker. Each event is posted as a
 * Runnable, so attaching, detaching and resizing the preview, and the writes to previewWidth and
 * previewHeight, all happen on the worker thread. When the manager has no worker, events are
 * dropped and a destroyed texture is left for the TextureView to release.
 */
package engine;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Connects the preview TextureView to the engine: its SurfaceTexture becomes the worker's window
 * surface, and the callback hears when the preview is ready.
 */
public final class EffectSurfaceListener implements TextureView.SurfaceTextureListener {
    public final EffectManager manager;
    public final EffectManager.Callback callback;

    public EffectSurfaceListener(EffectManager manager, EffectManager.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        final EffectManager m = this.manager;
        if (m.worker != null) {
            m.worker.post(new Runnable() {
                @Override
                public void run() {
                    m.attachPreview(surface, width, height);
                }
            });
        }
        // The callback runs at once on the calling thread, so the posted attachPreview may not
        // have run yet when it fires.
        if (callback != null) {
            callback.onPreviewReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        final EffectManager m = this.manager;
        if (m.worker != null) {
            m.worker.post(new Runnable() {
                @Override
                public void run() {
                    // The new size is stored on the worker before drawPreview, so this redraw
                    // already uses it.
                    m.previewWidth = width;
                    m.previewHeight = height;
                    m.drawPreview();
                }
            });
        }
    }

    /**
     * The worker releases the SurfaceTexture after its EGL surface is gone, so this returns false.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        final EffectManager m = this.manager;
        if (m.worker == null) {
            // Returning true lets the TextureView release the SurfaceTexture itself, because no
            // worker exists to do it.
            return true;
        }
        m.worker.post(new Runnable() {
            @Override
            public void run() {
                m.detachPreview(surface);
            }
        });
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
