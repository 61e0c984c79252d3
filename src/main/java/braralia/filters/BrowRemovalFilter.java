/*
 * A two-input GPU filter that runs a caller-supplied fragment shader behind a fixed vertex shader.
 * The vertex shader multiplies each vertex by the transformMatrix uniform and passes texture
 * coordinates through. Two vec2 uniforms, pos43 and pos49, receive positions from setPositions.
 * Values set before the program exists are kept in fields and uploaded again in onInit, once their
 * uniform locations are known.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class BrowRemovalFilter extends GPUImageTwoInputFilter {
    private String fragmentShader;
    private Context context;
    /**
     * These hold the last positions given, so onInit can upload them again after the program is
     * built.
     */
    private float[] pos43Values;
    private float[] pos49Values;
    private int pos43Location;
    private int pos49Location;

    private float  floatParam1 = 0f;
    private float floatParam2 = 0f;
    private float floatParam3 = 0f;

    public BrowRemovalFilter(String fragmentShader, Context context) {
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 transformMatrix;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                fragmentShader);
        this.fragmentShader = fragmentShader;
        this.context = context;
    }

    private void uploadPositions() {
        setFloatVec2(pos43Location, pos43Values);
        setFloatVec2(pos49Location, pos49Values);
    }

    public void setPositions(float[] pos43, float[] pos49   ) {
        this.pos43Values = pos43;
        this.pos49Values = pos49;
        uploadPositions();
    }

    @Override
    public void onInit() {
        super.onInit();
        // The locations are only valid after super.onInit has built the program; until then both
        // fields hold 0.
        pos43Location = GLES20.glGetUniformLocation(getProgram(), "pos43");
        pos49Location = GLES20.glGetUniformLocation(getProgram(), "pos49");
        uploadPositions();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
    }
}
