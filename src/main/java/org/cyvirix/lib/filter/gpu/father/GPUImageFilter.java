/*
 * Extends GPUImage's filter so that app filters keep their own handles. After the library builds
 * the program in onInit, its ids are copied into protected fields and transformMatrix is set to
 * identity. onDraw is final and forwards to draw, which runs the library's drawing, so subclasses
 * change drawing by overriding draw. init runs onInit and then onInitialized for callers outside
 * the library's setup. copyFilter uses the stored shader strings to build a new, uninitialized
 * filter.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Base of the app's GPU filters: GPUImage's filter with the handles its subclasses read
 * (mGLProgId, mGLAttribPosition, ...), a public init and draw, copyFilter, and the transformMatrix
 * uniform that the filters' vertex shaders read (identity).
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {
    /**
     * A column-major 4x4 identity matrix, so transformMatrix leaves vertex positions unchanged.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private final String vertexShader;
    private final String fragmentShader;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected boolean mIsInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Builds the program in the current GL context, every time it is called. */
    public void init() {
        onInit();
        onInitialized();
    }

    @Override
    public void onInit() {
        super.onInit();
        mGLProgId = getProgram();
        mGLAttribPosition = getAttribPosition();
        mGLUniformTexture = getUniformTexture();
        mGLAttribTextureCoordinate = getAttribTextureCoordinate();
        mIsInitialized = true;
        // A shader without transformMatrix gives location -1, and GL ignores uniform calls at -1,
        // so plain shaders are unaffected.
        setUniformMatrix4f(GLES20.glGetUniformLocation(mGLProgId, "transformMatrix"), IDENTITY);
    }

    @Override
    public void onDestroy() {
        mIsInitialized = false;
        super.onDestroy();
    }

    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Calls the library's onDraw directly rather than this class's final override, so onDraw
        // and draw do not call each other in a loop.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        draw(textureId, cubeBuffer, textureBuffer);
    }

    /** A new filter of the same shaders; subclasses with settings copy those too. */
    public GPUImageFilter copyFilter() {
        return new GPUImageFilter(vertexShader, fragmentShader);
    }
}
