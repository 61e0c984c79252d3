/*
 * Draws either camera preview frames or a loaded bitmap through a GPUImageFilter on the GL thread.
 * Camera frames arrive in onPreviewFrame and bitmaps arrive in loadBitmap. Both are wrapped as
 * Runnables in runOnDrawQueue, and onDrawFrame drains that queue before drawing, so all texture
 * uploads and filter changes run in the GL context. adjustImageSize rebuilds the vertex and
 * texture-coordinate buffers from the current rotation and the image and output sizes.
 * onSurfaceChanged records the output size and wakes any thread waiting on surfaceLock.
 */
package com.sg.zenrilix.render;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import transform.MatrixUtils;
import transform.TransformMatrix;
import transform.VertexTransformer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;
import org.cyvirix.lib.filter.gpu.util.Rotation;
import org.cyvirix.lib.filter.gpu.util.TextureRotationUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BeautyGPUImageRenderer implements GLSurfaceView.Renderer, PreviewCallback, SurfaceTexture.OnFrameAvailableListener {
	private static final float[] CUBE_VERTICES = new float[]{-1.0F,
			-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
	/**
	 * Copied into glCubeBuffer once in the constructor. After that, resetTextureBuffer refills the
	 * buffer from textureHelper's vertices.
	 */
	private final float[] cubeVertices = new float[]{-1.0F, -1.0F, 1.0F,
			-1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
	private VertexTransformer textureHelper = new VertexTransformer();
	/**
	 * Receives notifyAll after every onSurfaceChanged, so a thread that waits on it resumes once
	 * the output size is known.
	 */
	public final Object surfaceLock = new Object();
	private int outputWidth;
	private int outputHeight;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Set to 1 when the last bitmap had an odd width and was trimmed by one pixel, and to 0
	 * otherwise.
	 */
	private int addedPadding;
	/**
	 * Holds work posted from other threads for the GL thread. Adding and draining both synchronize
	 * on the queue itself.
	 */
	private final Queue<Runnable> runOnDrawQueue;
	private GPUImageFilter filter;
	private TransformMatrix imageMatrix;
	private IntBuffer previewBuffer;
	private float[] backgroundColor;
	/**
	 * -1 is the "no texture" sentinel that drawing, deleting and uploading all check.
	 */
	private int textureId = -1;
	private SurfaceTexture surfaceTexture = null;
	private final FloatBuffer glCubeBuffer;
	private final FloatBuffer glTextureBuffer;
	private Rotation rotation;
	private boolean flipHorizontal;
	private boolean flipVertical;
	private ScaleType scaleType;
	private boolean flag;

	private FrameRequestListener frameListener;

	private Handler mainHandler;

	private boolean imageChanged = false;
	private boolean sizeChanged = false;

	/**
	 * onDrawFrame draws only when this is true and textureId is not -1.
	 */
	private boolean hasImage = false;
	private boolean hasPreviewFrame = false;

	public enum ScaleType {
		CENTER_INSIDE,
		CENTER_CROP
	}

	public interface FrameRequestListener {
		void onRequestRenderer();
	}

	public BeautyGPUImageRenderer(GPUImageFilter gpuImageFilter) {
		scaleType = ScaleType.CENTER_CROP;
		flag = false;
		mainHandler = new Handler(Looper.getMainLooper());

		filter = gpuImageFilter;
		runOnDrawQueue = new LinkedList<>();
		glCubeBuffer = ByteBuffer.allocateDirect(cubeVertices.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		glCubeBuffer.put(cubeVertices).position(0);
		glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		setRotation(Rotation.NORMAL, false, false);
	}

	/**
	 * For 90° and 270° rotations the output width and height are swapped before use. The transform
	 * matrix is rebuilt only when all four sizes are nonzero, which is not yet the case when the
	 * constructor first calls this method. For example, a 720-wide image on a 1080-wide output
	 * gives an x scale of 720/1080 ≈ 0.667. The cube buffer is refilled from textureHelper
	 * afterwards, and the texture coordinates always follow the current rotation and flips.
	 */
	private void adjustImageSize() {
		int dw = outputWidth;
		int dh = outputHeight;
		if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
			dw = outputHeight;
			dh = outputWidth;
		}
		float ratio = Math.min((float) dw / imageWidth, (float) dh / imageHeight);
		int width = Math.round(imageWidth * ratio);
		int height = Math.round(imageHeight * ratio);
		boolean flag = (float) width > dw;
		float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

		if (outputWidth != 0 && outputHeight != 0 && imageWidth != 0 && imageHeight != 0) {
			imageMatrix = new TransformMatrix();
			imageMatrix.setScale((imageWidth * 1.0f) / outputWidth, (imageHeight * 1.0f) / outputHeight, -1.0F, -1.0F);
			TransformMatrix matrix = MatrixUtils.createMatrix(imageWidth, imageHeight, outputWidth, outputHeight);
			imageMatrix.concat(matrix);
			textureHelper.setMatrix(imageMatrix);
		}

		resetTextureBuffer();

		glTextureBuffer.clear();
		glTextureBuffer.put(textureCords).position(0);
	}

	/**
	 * Removes at most the first queued BitmapLoadTask. It returns right after removing, so the
	 * loop never continues over the changed list.
	 */
	private void removeBitmapTask() {
		synchronized (runOnDrawQueue) {
			for (Runnable task : runOnDrawQueue) {
				if (task instanceof BitmapLoadTask) {
					runOnDrawQueue.remove(task);
					return;
				}
			}
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Queued tasks run before drawing so that a new texture, size or filter takes effect in
		// this same frame. Exceptions from updateTexImage are ignored, and drawing still proceeds.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		synchronized (runOnDrawQueue) {
			while (!runOnDrawQueue.isEmpty()) {
				(runOnDrawQueue.poll()).run();
			}
		}

		try {
			if (surfaceTexture != null) {
				surfaceTexture.updateTexImage();
			}
		} catch (Exception e) {
		}

		if (textureId != -1 && hasImage) {
			// A background color with fewer than four components falls back to white with zero
			// alpha.
			if (backgroundColor != null && backgroundColor.length >= 4) {
				GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			} else {
				GLES20.glClearColor(1F, 1F, 1F, 0F);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}

			if (filter != null) {
				filter.draw(textureId, glCubeBuffer, glTextureBuffer);
			}
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		if (frameListener != null) {
			frameListener.onRequestRenderer();
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		final Size previewSize = camera.getParameters().getPreviewSize();
		// The buffer holds one RGBA int per pixel and is reallocated when a larger preview size arrives.
		// For example, 640x480 gives 307200 ints.
		if (previewBuffer == null || previewBuffer.capacity() < previewSize.width * previewSize.height) {
			previewBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
		}

		// Only one preview task is queued at a time. While the queue holds anything, the frame is
		// dropped and its buffer goes straight back to the camera for reuse.
		if (runOnDrawQueue.isEmpty()) {
			runOnDraw(new Runnable() {
				@Override
				public void run() {
					// Sizes and buffers are recomputed only when the preview width changes or
					// imageChanged is set, so frames of the same size skip adjustImageSize.
					if (imageChanged || imageWidth != previewSize.width) {
						imageWidth = previewSize.width;
						imageHeight = previewSize.height;
						imageChanged = false;
						adjustImageSize();
						hasImage = true;
					}

					if (!hasPreviewFrame) {
						GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height, previewBuffer.array());
						textureId = OpenGlUtils.loadTexture(previewBuffer, previewSize, textureId);
					}

					// The byte array is returned to the camera only after conversion, because the
					// native call reads it.
					camera.addCallbackBuffer(data);
				}
			});
		} else {
			camera.addCallbackBuffer(data);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		outputWidth = width;
		outputHeight = height;
		GLES20.glViewport(0, 0, width, height);
		// The filter's program is made current before it is told the new output size.
		GLES20.glUseProgram(filter.getProgram());
		filter.onOutputSizeChanged(width, height);
		synchronized (surfaceLock) {
			surfaceLock.notifyAll();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0F, 0F, 0F, 0F);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		filter.init();
	}

	/**
	 * Deletes the texture named by textureId and resets the field to the -1 sentinel.
	 */
	public void deleteTexture() {
		GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		textureId = -1;
	}

	protected void runOnDraw(final Runnable runnable) {
		synchronized (runOnDrawQueue) {
			runOnDrawQueue.add(runnable);
		}
	}

	/**
	 * A null or recycled bitmap only deletes the current texture. Otherwise any still-pending
	 * bitmap upload is dropped, so only the newest bitmap is uploaded on the next frame.
	 */
	public void loadBitmap(Bitmap bitmap, boolean smooth, boolean adjustSize) {
		if (bitmap == null || bitmap.isRecycled()) {
			deleteTexture();
		} else {
			if (textureId != -1) {
				deleteTexture();
			}
			hasImage = true;
			hasPreviewFrame = false;
			removeBitmapTask();
			runOnDraw(new BitmapLoadTask(bitmap, smooth, adjustSize));
		}
	}

	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
		adjustImageSize();
	}

	public void resetTextureBuffer() {
		glCubeBuffer.clear();
		glCubeBuffer.put(textureHelper.getVertices()).position(0);
	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	/**
	 * The swap runs on the GL thread because destroy and init need the GL context. The old filter
	 * is destroyed before the new one is initialised, and the new one receives the last known
	 * output size.
	 */
	public void setFilter(final GPUImageFilter gpuImageFilter) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GPUImageFilter oldFilter = filter;
				filter = gpuImageFilter;
				if (oldFilter != null)
					oldFilter.destroy();
				if (null != filter) {
					filter.init();
					GLES20.glUseProgram(filter.getProgram());
					filter.onOutputSizeChanged(outputWidth, outputHeight);
				}
			}
		});
	}

	public void setImage(Bitmap bitmap) {
		loadBitmap(bitmap, true, true);
	}

	/**
	 * Uploads one bitmap as a texture on the GL thread, replacing any existing texture.
	 */
	private class BitmapLoadTask implements Runnable {

		private Bitmap source;

		private boolean adjustSize;

		private boolean smooth;

		private BitmapLoadTask(Bitmap bitmap, boolean smooth, boolean adjustSize) {
			source = bitmap;
			this.adjustSize = adjustSize;
			this.smooth = smooth;
		}

		@Override
		public void run() {

			Bitmap tempBitmap = null;

			// Odd widths are trimmed by one pixel before uploading
			int gap = source.getWidth() % 2;
			if (gap == 1) {
				tempBitmap = Bitmap.createBitmap(source.getWidth() - 1, source.getHeight(), Config.ARGB_8888);
				Canvas canvas = new Canvas(tempBitmap);
				canvas.drawARGB(0, 0, 0, 0);
				if (source != null && !source.isRecycled())
					canvas.drawBitmap(source, 0, 0, null);
				addedPadding = 1;
			} else {
				addedPadding = 0;
			}

			if (textureId != -1) {
				GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
				textureId = -1;
			}

			textureId = OpenGlUtils.loadTexture(tempBitmap != null ? tempBitmap : source, textureId, smooth);
			if (tempBitmap != null) {
				tempBitmap.recycle();
			}
			imageWidth = source.getWidth();
			imageHeight = source.getHeight();
			// With adjustSize false, the buffers keep the geometry of the previous image.
			if (adjustSize)
				adjustImageSize();
		}
	}
}
