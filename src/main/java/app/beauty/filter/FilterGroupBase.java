/*
 * Draws a chain of GPUImageFilters in one pass. Each non-null filter but the last draws into its
 * own offscreen frame buffer, and the next filter reads that buffer's texture. The group owns
 * these buffers: it remakes them when the number of filters changes and drops them when the output
 * size changes or the group is destroyed. Every method makes GL calls, so all of them must run on
 * the GL thread.
 */
package app.beauty.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Runs its filters one after another, each on the previous one's result (held in frame buffers),
 * the last into the current target. The list is the caller's live list; null slots are skipped
 * and filters added later are set up at their first draw. An empty group draws the image as is.
 */
public class FilterGroupBase extends GPUImageFilter {
    /**
     * A quad covering the whole target in clip space, used by every filter after the first.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Reads a frame buffer's texture the way it was drawn. */
    private static final float[] FRAME_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private final List<GPUImageFilter> filters;
    /**
     * Direct buffers in native byte order, the form GL reads.
     */
    private final FloatBuffer cubeBuffer = buffer(CUBE);
    private final FloatBuffer frameTextureBuffer = buffer(FRAME_TEXTURE);
    /**
     * False by default, so later filters read with FRAME_TEXTURE rather than the caller's
     * coordinates.
     */
    private boolean useImageOnDraw;
    /**
     * One buffer per filter except the last; index i holds what filter i drew. Null while none are
     * made.
     */
    private int[] frameBuffers;
    private int[] frameBufferTextures;

    public FilterGroupBase(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    /** With true, every filter reads with the image's texture coordinates, not only the first. */
    public void setUseImageOnDraw(boolean useImageOnDraw) {
        this.useImageOnDraw = useImageOnDraw;
    }

    /**
     * Builds a fresh list at each call, so nulls set later are skipped and the caller's list is
     * left unchanged.
     */
    private List<GPUImageFilter> activeFilters() {
        List<GPUImageFilter> active = new ArrayList<>();
        for (GPUImageFilter filter : filters) {
            if (filter != null) {
                active.add(filter);
            }
        }
        return active;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : activeFilters()) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The buffers are sized to the output, so they are dropped here and remade at the next
        // draw.
        destroyFrameBuffers();
        for (GPUImageFilter filter : activeFilters()) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDestroy() {
        destroyFrameBuffers();
        for (GPUImageFilter filter : activeFilters()) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void draw(int textureId, FloatBuffer cube, FloatBuffer texture) {
        // Queued tasks run before the chain is read, so changes they make to the filters apply in
        // this frame.
        runPendingOnDrawTasks();
        List<GPUImageFilter> active = activeFilters();
        if (active.isEmpty()) {
            super.draw(textureId, cube, texture);
            return;
        }
        for (GPUImageFilter filter : active) {
            // Filters added after onInit, or put into a slot that was null, are set up here with
            // the current output size.
            if (!filter.isInitialized()) {
                filter.init();
                filter.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
            }
        }
        int[] target = new int[1];
        // The frame buffer bound by the caller is saved, so the last filter draws where the caller
        // wanted.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        // For example, three filters need two buffers, while one filter needs none and draws
        // straight into the target.
        createFrameBuffers(active.size() - 1);
        int previousTexture = textureId;
        for (int i = 0; i < active.size(); i++) {
            boolean last = i == active.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? target[0] : frameBuffers[i]);
            if (!last) {
                // Offscreen buffers are cleared to transparent; the target is left as the caller
                // prepared it.
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            if (i == 0) {
                // Only the first filter gets the caller's geometry and texture coordinates, so any
                // flip or crop in them applies once.
                active.get(i).draw(previousTexture, cube, texture);
            } else {
                active.get(i).draw(previousTexture, cubeBuffer, useImageOnDraw ? texture : frameTextureBuffer);
            }
            if (!last) {
                // The next filter reads what this one drew. With three filters, filter 0 reads
                // textureId into buffer 0, filter 1 reads buffer 0 into buffer 1, and filter 2
                // reads buffer 1 into the target.
                previousTexture = frameBufferTextures[i];
            }
        }
    }

    private void createFrameBuffers(int count) {
        // Buffers are reused when the count matches; a size change has already nulled them through
        // onOutputSizeChanged.
        if (frameBuffers != null && frameBuffers.length == count) {
            return;
        }
        destroyFrameBuffers();
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, frameBufferTextures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // A texture of the output size to draw into; null data allocates it without uploading
            // anything.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getOutputWidth(), getOutputHeight(), 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Linear filtering and edge clamping, so reads at the borders do not wrap around.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        // Only the texture is unbound; draw binds its own frame buffer before each filter.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void destroyFrameBuffers() {
        if (frameBuffers != null) {
            // Textures and frame buffers are deleted together, counted by the same length.
            GLES20.glDeleteTextures(frameBuffers.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }
}
