/*
 * Runs a one-step dilation on the GPU: the parent filter supplies the eight neighbour coordinates,
 * and the shader keeps the largest value of each colour channel over the nine samples.
 */
package beauty;

import org.cyvirix.lib.filter.gpu.normal.GPUImage3x3TextureSamplingFilter;

/**
 * Widens an edge map: each pixel takes the strongest edge of its 3x3 neighbourhood, so the skin
 * smoothing keeps off a band around every edge.
 */
public class EdgeSamplingFilter extends GPUImage3x3TextureSamplingFilter {
    /**
     * Each channel is maxed separately, so a pixel at 0.2 beside a neighbour at 0.9 becomes 0.9,
     * and a line one pixel wide comes out three wide; alpha is set to 1, so any transparency in
     * the input is dropped.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 leftTextureCoordinate;\n" +
            "varying vec2 rightTextureCoordinate;\n" +
            "varying vec2 topTextureCoordinate;\n" +
            "varying vec2 topLeftTextureCoordinate;\n" +
            "varying vec2 topRightTextureCoordinate;\n" +
            "varying vec2 bottomTextureCoordinate;\n" +
            "varying vec2 bottomLeftTextureCoordinate;\n" +
            "varying vec2 bottomRightTextureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    vec3 edge = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    edge = max(edge, texture2D(inputImageTexture, leftTextureCoordinate).rgb);\n" +
            "    edge = max(edge, texture2D(inputImageTexture, rightTextureCoordinate).rgb);\n" +
            "    edge = max(edge, texture2D(inputImageTexture, topTextureCoordinate).rgb);\n" +
            "    edge = max(edge, texture2D(inputImageTexture, bottomTextureCoordinate).rgb);\n" +
            "    edge = max(edge, texture2D(inputImageTexture, topLeftTextureCoordinate).rgb);\n" +
            "    edge = max(edge, texture2D(inputImageTexture, topRightTextureCoordinate).rgb);\n" +
            "    edge = max(edge, texture2D(inputImageTexture, bottomLeftTextureCoordinate).rgb);\n" +
            "    edge = max(edge, texture2D(inputImageTexture, bottomRightTextureCoordinate).rgb);\n" +
            "    gl_FragColor = vec4(edge, 1.0);\n" +
            "}";

    /**
     * Only the fragment shader is replaced; the neighbour coordinates it reads are varyings, so
     * they come from the parent's vertex shader.
     */
    public EdgeSamplingFilter() {
        super(FRAGMENT_SHADER);
    }
}
