/*
 * Replaces each pixel with the gradient magnitude of luminance around it, using the 3x3 neighbour
 * coordinates that the sampling base class provides.
 */
package org.cyvirix.lib.filter.gpu.normal;

/**
 * Sobel edge magnitude of the image's luminance, one pass.
 */
public class GPUImageSobelEdgeDetection extends GPUImage3x3TextureSamplingFilter {
    /**
     * The channels are weighted into one luminance value per sample. h is the bottom row minus the
     * top row and v is the right column minus the left, each counting its middle sample twice. The
     * grey level is sqrt(h*h + v*v). A flat area gives 0 (black). A top row of 0 over a bottom row
     * of 1 gives h = 4, which the colour output clamps to white.
     */
    private static final String SOBEL_FRAGMENT_SHADER = "precision mediump float;\n" +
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
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "float lum(vec2 c) { return dot(texture2D(inputImageTexture, c).rgb, W); }\n" +
            "void main()\n" +
            "{\n" +
            "    float bl = lum(bottomLeftTextureCoordinate);\n" +
            "    float tr = lum(topRightTextureCoordinate);\n" +
            "    float tl = lum(topLeftTextureCoordinate);\n" +
            "    float br = lum(bottomRightTextureCoordinate);\n" +
            "    float h = -tl - 2.0 * lum(topTextureCoordinate) - tr + bl + 2.0 * lum(bottomTextureCoordinate) + br;\n" +
            "    float v = -bl - 2.0 * lum(leftTextureCoordinate) - tl + br + 2.0 * lum(rightTextureCoordinate) + tr;\n" +
            "    float mag = length(vec2(h, v));\n" +
            "    gl_FragColor = vec4(vec3(mag), 1.0);\n" +
            "}";

    public GPUImageSobelEdgeDetection() {
        super(SOBEL_FRAGMENT_SHADER);
    }
}
