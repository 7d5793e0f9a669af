/*
 * A Looper thread that holds the single EGL display, config and context and hands out window and
 * pbuffer surfaces made with them. Callers start the thread, send GL work through post so it runs
 * here, and call prepareGl there before any other surface method. releaseSurface falls back to the
 * idle surface, and releaseGl undoes the whole setup so prepareGl can run again.
 */
package engine;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * The GL thread of the effect engine. It owns one EGL context (OpenGL ES 2) that the preview
 * surface and the export share, so textures and programs live as long as the worker.
 */
public final class EffectWorker extends HandlerThread {
    public Handler handler;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLConfig eglConfig;
    /**
     * A 1x1 surface that keeps the context current while no other surface is.
     */
    public EGLSurface idleSurface = EGL14.EGL_NO_SURFACE;

    public EffectWorker() {
        super("EffectWorker");
    }

    /**
     * Runs r on this thread; start() must have been called.
     */
    public void post(Runnable r) {
        getHandler().post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public void remove(Runnable r) {
        getHandler().removeCallbacks(r);
    }

    /**
     * The Handler is made on first use and synchronized because post may be called from any
     * thread. getLooper waits until the started thread has its Looper.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    /**
     * GL thread: creates the EGL context once and makes it current on the idle surface.
     */
    public void prepareGl() {
        // A set context doubles as the "already prepared" flag, so repeated calls return at once.
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            return;
        }
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version[0] and version[1] receive the EGL major and minor version.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // This asks for at most one config with 8-bit RGBA and ES 2 rendering that can back both
        // window and pbuffer surfaces.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
            throw new IllegalStateException("No EGL config for OpenGL ES 2");
        }
        eglConfig = configs[0];
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A failed create leaves the field at EGL_NO_CONTEXT, so a later prepareGl tries again.
        // The display stays initialized.
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            eglContext = EGL14.EGL_NO_CONTEXT;
            throw new IllegalStateException("eglCreateContext failed");
        }
        idleSurface = createOffscreenSurface(1, 1);
        // The context is made current here so that GL calls work before any preview or export
        // surface exists.
        makeCurrent(idleSurface);
    }

    /**
     * GL thread: a window surface on a SurfaceTexture or Surface.
     */
    public EGLSurface createWindowSurface(Object surface) {
        prepareGl();
        return EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    /**
     * GL thread: an off-screen surface of the given size.
     */
    public EGLSurface createOffscreenSurface(int width, int height) {
        // This needs prepareGl to have run first; until then the display is EGL_NO_DISPLAY and the
        // config is null.
        return EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent(EGLSurface surface) {
        if (!EGL14.eglMakeCurrent(eglDisplay, surface, surface, eglContext)) {
            // A failure is only logged with the EGL error code, not thrown, so the caller carries
            // on.
            Log.e("EffectWorker", "eglMakeCurrent failed: " + EGL14.eglGetError());
        }
    }

    public boolean swapBuffers(EGLSurface surface) {
        // Returns false when EGL reports an error.
        return EGL14.eglSwapBuffers(eglDisplay, surface);
    }

    /**
     * GL thread: destroys a surface; the idle surface becomes current.
     */
    public void releaseSurface(EGLSurface surface) {
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        // The context is switched away first, so the surface being destroyed is no longer the one
        // bound to it.
        makeCurrent(idleSurface);
        EGL14.eglDestroySurface(eglDisplay, surface);
    }

    /**
     * GL thread: destroys the context; textures and programs made in it are gone.
     */
    public void releaseGl() {
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            return;
        }
        // Everything is unbound first, so neither the idle surface nor the context is current
        // while it is freed.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, idleSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        // The fields go back to their starting values, so prepareGl sets everything up again on
        // its next call.
        idleSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
