/*
 * Runs the export loop. It pauses the preview and makes an off-screen EGL surface current on the
 * worker. Then, for each frame, it renders, waits for GL to finish, reads the pixels into one
 * reused direct buffer and encodes them. A cancel flag seen between frames, or any exception,
 * cancels the writer, and the finally block releases the surface in every case.
 */
package effects;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import engine.EffectManager;
import engine.EffectWorker;

/**
 * Runs on the GL worker: draws every frame of the timeline at VideoWriter.FRAME_RATE into an
 * off-screen surface of the writer's size, reads it back and hands it to the writer, reporting
 * progress; at the end the writer gives its file to the callback. stop() on the manager cancels.
 */
public final class ExportJob implements Runnable {
    public final EffectManager manager;

    public ExportJob(EffectManager manager) {
        this.manager = manager;
        // Constructing the job clears an earlier stop(), so a new export does not end at its first
        // frame.
        manager.cancelled = false;
    }

    @Override
    public void run() {
        EffectManager m = this.manager;
        VideoWriter writer = m.writer;
        EffectWorker worker = m.worker;
        if (writer == null || worker == null) {
            return;
        }
        // Pausing stops the preview clock, so its task stops re-posting itself and leaves the
        // surface and timeline to the export.
        m.pause();
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        try {
            worker.prepareGl();
            surface = worker.createOffscreenSurface(writer.width, writer.height);
            worker.makeCurrent(surface);
            writer.start();
            int frames = EffectManager.frameCount(writer.totalDuration, VideoWriter.FRAME_RATE);
            ByteBuffer pixels = ByteBuffer.allocateDirect(writer.getFrameSize()).order(ByteOrder.nativeOrder());
            for (int frame = 0; frame < frames; frame++) {
                if (m.cancelled) {
                    writer.cancel();
                    return;
                }
                long time = EffectManager.frameTime(frame, VideoWriter.FRAME_RATE);
                m.renderFrame(time, writer.width, writer.height);
                // glFinish blocks until the frame has been drawn, so the readback that follows
                // sees the complete image.
                GLES20.glFinish();
                pixels.clear();
                GLES20.glReadPixels(0, 0, writer.width, writer.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                // Frame times are in ms and the encoder takes µs: frame 3 at 30 fps is 100 ms,
                // which becomes 100000 µs.
                writer.writeFrame(pixels, time * 1000L);
                writer.reportProgress((frame + 1) / (float) frames);
            }
            writer.finish();
        } catch (Exception e) {
            Log.e("IEManager", "Export failed", e);
            writer.cancel();
        } finally {
            worker.releaseSurface(surface);
        }
    }
}
