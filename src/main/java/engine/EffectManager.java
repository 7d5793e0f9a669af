/*
 * Serves one shared instance whose items list is guarded by its own lock; GL objects and the
 * preview surface are touched only from worker tasks. The preview clock is a task that re-posts
 * itself on the worker. play() records a start uptime and position, and each run works out the
 * position from the elapsed time, draws, and posts itself again 33 ms later until paused or at the
 * end. renderFrame serves both the preview and ExportJob. release() empties the list at once and
 * leaves the GL cleanup and the worker's end to a task.
 */
package engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

import app.effects.AbstractTransition;
import effects.VideoWriter;
import gl.render.TextureRenderer;
import gl.target.RenderTarget;
import ph.talrolor.birthdayvideomaker.imgmaster.IEPreviewView;

/**
 * The slideshow engine: the slides (items) with their transitions on one timeline, the GL worker
 * that draws them, the preview on a TextureView and the export writer. GL work runs only on the
 * worker; the timeline arithmetic runs anywhere.
 */
public final class EffectManager {

    public static final class SingletonHolder {
        /**
         * Under Java's class-initialization rules the instance is created on first access to the
         * holder, once.
         */
        public static final EffectManager INSTANCE = new EffectManager();
    }

    /**
     * Told on the main thread once the preview surface can show frames.
     */
    public interface Callback {
        void onPreviewReady();
    }

    /**
     * Frames per second of the preview and the export.
     */
    public static final int FRAME_RATE = 30;

    /**
     * The application context; the shaders read their sources from its assets.
     */
    public Context context;
    /**
     * Guarded by the manager's lock; the synchronized methods and renderFrame's lookup read it
     * while holding that lock.
     */
    public final ArrayList<EffectItem> items = new ArrayList<>();
    public EffectWorker worker;
    public IEPreviewView previewView;
    public VideoWriter writer;

    // GL thread state
    public TextureRenderer textureRenderer;
    /**
     * EGL_NO_SURFACE means there is no preview to draw on, and drawPreview then does nothing.
     */
    public EGLSurface previewSurface = EGL14.EGL_NO_SURFACE;
    public SurfaceTexture previewTexture;
    public int previewWidth;
    public int previewHeight;

    // preview clock, in ms of the timeline
    public volatile boolean playing;
    /**
     * The preview position in timeline ms, written by the clock task and by seekTo; volatile
     * because other threads read it.
     */
    public volatile long position;
    /**
     * Together with playStartPosition this anchors the clock: position = playStartPosition +
     * (uptime now - playStartUptime).
     */
    private long playStartUptime;
    private long playStartPosition;
    /**
     * Set by stop() to end a running export.
     */
    public volatile boolean cancelled;

    private final Runnable previewFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long duration = getDuration();
            // Example: played from 2000 ms at uptime 50000 and run at uptime 50500, this gives
            // 2500.
            long time = playStartPosition + (SystemClock.uptimeMillis() - playStartUptime);
            // At the end the clock parks on the last ms and stops: a duration of 6000 gives 5999,
            // which indexAt still maps to the last slide.
            if (time >= duration) {
                time = Math.max(0L, duration - 1);
                playing = false;
            }
            position = time;
            drawPreview();
            if (playing) {
                // 1000/30 = 33 ms. Each position comes from the uptime, not from counting runs, so
                // late runs do not add up into drift.
                worker.postDelayed(this, 1000L / FRAME_RATE);
            }
        }
    };

    public void init(Context context) {
        // Keeps the application context where there is one, so the shared instance holds no
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Gives slide index the transition into the next slide, running over its last duration ms.
     * The previous transition's program is freed on the GL thread.
     */
    public synchronized void setTransition(int index, AbstractTransition transition, long duration) {
        if (index < 0 || index >= items.size()) {
            Log.e("IEManager", "No item at index " + index);
            return;
        }
        EffectItem item = items.get(index);
        final AbstractTransition previous = item.transition;
        item.transition = transition;
        item.transitionDuration = duration;
        // The old program is released only when a different transition replaces it, and the
        // release goes to the worker because GL objects belong to its context.
        if (previous != null && previous != transition && previous.program != null && worker != null) {
            worker.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the worker, since releaseGl may have released the program
                    // and set it to null in between.
                    if (previous.program != null) {
                        previous.program.release();
                        previous.program = null;
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- timeline

    /**
     * Length of the timeline in ms: the end of the last slide.
     */
    public synchronized long getDuration() {
        long duration = 0L;
        for (EffectItem item : items) {
            // Taking the largest end makes the slide order irrelevant; an empty list gives 0.
            duration = Math.max(duration, item.end);
        }
        return duration;
    }

    /**
     * Index of the slide shown at time ms (the last one past the end), or -1 when there is none.
     */
    public synchronized int indexAt(long time) {
        if (time < 0 || items.isEmpty()) {
            return -1;
        }
        // Slides are half-open [start, end) and the first match wins. A gap between slides gives
        // -1, and a time at or past the duration gives the last slide.
        for (int i = 0; i < items.size(); i++) {
            EffectItem item = items.get(i);
            if (time >= item.start && time < item.end) {
                return i;
            }
        }
        // Past the end the last slide stays.
        return time >= getDuration() ? items.size() - 1 : -1;
    }

    /**
     * Progress (0..1) of the transition out of slide index at time ms, or -1 outside its window.
     * The last slide has no next slide, so it never transitions.
     */
    public synchronized float transitionProgress(int index, long time) {
        // The last index is excluded: with 3 slides, only 0 and 1 can transition.
        if (index < 0 || index >= items.size() - 1) {
            return -1.0f;
        }
        EffectItem item = items.get(index);
        long windowStart = item.getTransitionStart();
        if (time < windowStart || time >= item.end) {
            return -1.0f;
        }
        // Example: a slide from 0 to 3000 with a 1000 ms transition, at 2500, has a window
        // starting at 2000 and progress 500/1000 = 0.5; at 3000 the next slide is the current one.
        return (float) (time - windowStart) / (float) (item.end - windowStart);
    }

    /**
     * Number of frames that cover durationMs at fps; a started frame counts.
     */
    public static int frameCount(long durationMs, int fps) {
        // This is the ceiling of duration*fps/1000: 10,000 ms at 30 fps gives 300, and 10,010 ms
        // gives 300.3, rounded up to 301.
        return (int) ((durationMs * fps + 999L) / 1000L);
    }

    /**
     * Timeline time (ms) of frame n at fps.
     */
    public static long frameTime(int frame, int fps) {
        // Integer ms: frame 1 at 30 fps is 33, frame 2 is 66 and frame 3 is 100.
        return frame * 1000L / fps;
    }

    // ---------------------------------------------------------------- preview clock

    /**
     * Starts the preview from the current position (from the start when it is at the end).
     */
    public void play() {
        if (worker == null) {
            return;
        }
        // A position within the last ms counts as ended, so playback restarts from 0; an empty
        // timeline also starts at 0.
        if (position >= getDuration() - 1) {
            position = 0L;
        }
        playStartPosition = position;
        playStartUptime = SystemClock.uptimeMillis();
        playing = true;
        // Removing the task before posting it keeps a single clock task even when play() is called
        // twice.
        worker.remove(previewFrame);
        worker.post(previewFrame);
    }

    public void pause() {
        playing = false;
        if (worker != null) {
            worker.remove(previewFrame);
        }
    }

    /**
     * Moves the preview to time ms and draws that frame.
     */
    public void seekTo(long time) {
        // Negative times become 0. Resetting the anchor lets a running playback carry on from the
        // new position.
        position = Math.max(0L, time);
        playStartPosition = position;
        playStartUptime = SystemClock.uptimeMillis();
        if (worker != null) {
            // The frame is drawn by a task queued on the worker, the only thread that uses GL.
            worker.post(new EffectRefreshTask(this));
        }
    }

    /**
     * Stops the preview and any running export.
     */
    public void stop() {
        pause();
        // ExportJob reads the flag between frames; a new ExportJob clears it.
        cancelled = true;
    }

    /**
     * Frees the slides, their textures and programs, the preview surface and the GL context, and
     * ends the worker. The manager can be filled again afterwards.
     */
    public void release() {
        pause();
        final EffectWorker w = worker;
        final ArrayList<EffectItem> old;
        // The list is copied and emptied under the lock, so renderFrame sees an empty timeline
        // while the old slides are freed later.
        synchronized (this) {
            old = new ArrayList<>(items);
            items.clear();
        }
        writer = null;
        previewView = null;
        position = 0L;
        // With worker cleared, play() and drawPreview do nothing, while the old worker stays in w
        // for the cleanup task.
        worker = null;
        if (w == null) {
            return;
        }
        w.post(new Runnable() {
            @Override
            public void run() {
                // GL objects are deleted only while an EGL context exists; the bitmaps are
                // recycled in either case.
                if (w.eglContext != EGL14.EGL_NO_CONTEXT) {
                    for (EffectItem item : old) {
                        item.releaseGl();
                    }
                    w.releaseSurface(previewSurface);
                    w.releaseGl();
                }
                previewSurface = EGL14.EGL_NO_SURFACE;
                textureRenderer = null;
                for (EffectItem item : old) {
                    if (item.bitmap != null) {
                        item.bitmap.recycle();
                        item.bitmap = null;
                    }
                }
                // The worker is ended last, after the GL objects and bitmaps are freed.
                w.quitSafely();
            }
        });
    }

    // ---------------------------------------------------------------- GL thread

    /**
     * GL thread: shows frames on the preview's SurfaceTexture.
     */
    public void attachPreview(SurfaceTexture surfaceTexture, int width, int height) {
        worker.prepareGl();
        // An earlier preview surface is released before it is replaced by one for the new
        // SurfaceTexture.
        if (previewSurface != EGL14.EGL_NO_SURFACE) {
            worker.releaseSurface(previewSurface);
        }
        previewTexture = surfaceTexture;
        previewSurface = worker.createWindowSurface(surfaceTexture);
        previewWidth = width;
        previewHeight = height;
        // The current position is drawn at once, so the new surface shows a frame without waiting
        // for playback.
        drawPreview();
    }

    /**
     * GL thread: stops drawing on the preview surface and releases its SurfaceTexture.
     */
    public void detachPreview(SurfaceTexture surfaceTexture) {
        if (worker != null && previewSurface != EGL14.EGL_NO_SURFACE) {
            worker.releaseSurface(previewSurface);
        }
        previewSurface = EGL14.EGL_NO_SURFACE;
        // The stored texture is forgotten only if it is the one being detached.
        if (previewTexture == surfaceTexture) {
            previewTexture = null;
        }
        surfaceTexture.release();
    }

    /**
     * GL thread: draws the frame at the current position on the preview surface, if there is one.
     */
    public void drawPreview() {
        EffectWorker w = worker;
        // Nothing is drawn without a worker or a preview surface.
        if (w == null || previewSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        w.makeCurrent(previewSurface);
        renderFrame(position, previewWidth, previewHeight);
        w.swapBuffers(previewSurface);
    }

    /**
     * GL thread: draws the timeline at time ms into the current surface: the slide alone, or inside
     * a transition window the slide blended into the next one by the transition's program.
     */
    public void renderFrame(long time, int width, int height) {
        worker.prepareGl();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        EffectItem item;
        EffectItem next = null;
        float progress;
        // The lookup runs under the lock, so index and index+1 come from the same list state; the
        // GL calls after it run without the lock.
        synchronized (this) {
            int index = indexAt(time);
            if (index < 0) {
                return;
            }
            item = items.get(index);
            progress = transitionProgress(index, time);
            // A progress of 0 or more means transitionProgress found a window, and it never does
            // so for the last slide, so index+1 exists.
            if (progress >= 0.0f) {
                next = items.get(index + 1);
            }
        }
        int from = item.bindTexture();
        AbstractTransition transition = item.transition;
        // A window exists only when the slide has a transition, so next is normally set only with
        // one, and ordinary slide time goes to the else branch.
        if (next != null && transition != null) {
            int to = next.bindTexture();
            if (transition.program == null) {
                // The program is built on the GL thread at first use, and built again after
                // releaseGl or setTransition has freed it.
                transition.createProgram();
            }
            RenderTarget target = transition.renderTarget;
            // A render target of the output size is made again whenever the size changes, as
            // between the preview and an export.
            if (target == null || target.width != width || target.height != height) {
                transition.renderTarget = new RenderTarget(width, height);
            }
            transition.progress = progress;
            // Both textures, the progress and each slide's width/height ratio go to the program
            // before the transition sets its own uniforms.
            transition.program.prepare(from, to, progress, item.getRatio(), next.getRatio());
            transition.applyUniforms();
            transition.program.draw();
        } else {
            if (textureRenderer == null) {
                textureRenderer = new TextureRenderer();
            }
            // Bitmaps are uploaded top row first, so the flipped coordinates show them upright.
            textureRenderer.draw(from, 0, 0, width, height, true, 1.0f, 1.0f);
        }
    }
}
