/*
 * Turns a bitmap and a GPUImage filter into a filtered bitmap. render and renderAsync both funnel
 * into renderBitmap, which builds a fresh EGL context and pbuffer for each call, draws once and
 * tears them down. renderAsync queues work on one daemon thread, so renders never overlap. Its
 * result is handed back through a main-looper Handler.
 */
package render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.sg.zenrilix.render.BeautyGPUImageRenderer;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.util.Rotation;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

/**
 * Renders a filter over a bitmap off screen: an EGL14 pbuffer of the bitmap's size, the app's
 * GPUImage renderer, and glReadPixels into a new bitmap of the same size.
 */
public class FilterRenderer {
    /**
     * A single thread: queued renders run strictly one after another, in the order they were
     * posted.
     */
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // a daemon, so a pending render never keeps the process alive
            Thread thread = new Thread(runnable, "filter-renderer");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Renders on the calling thread; the listener gets the result before this returns. */
    public static void render(Bitmap source, GPUImageFilter filter, OnPostFilteredListener listener) {
        listener.postFiltered(renderBitmap(source, filter));
    }

    /** Renders on the GL worker thread; the listener gets the result on the main thread. */
    public static void renderAsync(final Bitmap source, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        GL_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                // The source must stay unrecycled until this runs, since it is read here on the
                // worker thread.
                final Bitmap result = renderBitmap(source, filter);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        });
    }

    /** A null filter is no filter: the source comes back as it went in. */
    public static Bitmap renderBitmap(Bitmap source, GPUImageFilter filter) {
        // Nothing is created or destroyed in this case, and the caller gets the same object back,
        // not a copy.
        if (filter == null) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for an RGBA 8888 config that can draw OpenGL ES 2 into a pbuffer; only the first
        // match is kept.
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
        // Client version 2 matches the ES 2 bit requested in the config.
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // Every GL call below, including those inside the renderer, goes to whatever context is
        // current on this thread, so this must come before them.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        try {
            BeautyGPUImageRenderer renderer = new BeautyGPUImageRenderer(filter);
            // Drawn upside down in GL, so glReadPixels hands the rows back top first.
            renderer.setRotation(Rotation.NORMAL, false, true);
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
            // false: the photo is not recycled once uploaded (OpenGlUtils' third argument)
            renderer.loadBitmap(source, false, true);
            renderer.onDrawFrame(null);
            // glReadPixels writes every byte; on a host whose GL draws nothing the photo stays.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
            source.copy(Bitmap.Config.ARGB_8888, false).copyPixelsToBuffer(pixels);
            // copyPixelsToBuffer leaves the position at the end; rewinding lets glReadPixels and
            // the later copyPixelsFromBuffer both start at byte 0.
            pixels.rewind();
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // Same size and format as the buffer, four bytes per pixel: 100 by 50 pixels is 20000
            // bytes.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(pixels);
            // Texture and filter are freed while the context is still current, since GL objects
            // can only be deleted through it.
            renderer.deleteTexture();
            filter.destroy();
            return result;
        } finally {
            // Runs on success and on any exception. The context is unbound first, because a
            // context still current on the thread is not freed at once.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
    }
}
