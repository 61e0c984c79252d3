/*
 * Supplies a synthetic face: a fixed table of normalized landmark coordinates and a drawn
 * 600-pixel square photo to match. points() shrinks and shifts the table so the landmarks land on
 * the drawn face. photo() paints the background, hair and face ovals, and pixel() samples a bitmap
 * at normalized coordinates. Tests pair points() with photo(), or with masks derived from them, so
 * all three must keep the same geometry.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * A drawn portrait and its 106 landmarks (the app's model face, normalized 0..1).
 */
public class FaceSample {
    /**
     * Width and height of the drawn photo in pixels; tests also size views to it, so one view
     * pixel is one photo pixel.
     */
    public static final int SIZE = 600;

    /**
     * Stored as x, y pairs in 0..1 with x first; points() reads them two at a time, so the length
     * must stay even.
     */
    private static final float[] POINTS = {
            0.22745423f, 0.33370447f, 0.2253418f, 0.35909042f, 0.22545466f, 0.3843389f, 0.22772245f, 0.40947205f,
            0.23207487f, 0.43451208f, 0.23844156f, 0.45948115f, 0.24675217f, 0.48440143f, 0.25718802f, 0.5091406f,
            0.27123335f, 0.53297424f, 0.28881449f, 0.5556728f, 0.30985773f, 0.57700694f, 0.3342893f, 0.59674700f,
            0.36119393f, 0.61457944f, 0.39059734f, 0.63239354f, 0.42346784f, 0.64743406f, 0.46077362f, 0.65694606f,
            0.5034829f, 0.6581743f, 0.5487913f, 0.6565936f, 0.5872477f, 0.64814466f, 0.6202821f, 0.63468593f,
            0.6493244f, 0.6180761f, 0.6758047f, 0.6001738f, 0.6985254f, 0.58007514f, 0.71740186f, 0.5583342f,
            0.73291004f, 0.53532296f, 0.7455257f, 0.51141363f, 0.7557247f, 0.4869784f, 0.7647469f, 0.46243304f,
            0.7719487f, 0.4378396f, 0.7771971f, 0.41316542f, 0.78035927f, 0.38837788f, 0.7813022f, 0.36344427f,
            0.77989286f, 0.33833203f, 0.26421538f, 0.33296293f, 0.29715428f, 0.30693832f, 0.3470135f, 0.30300954f,
            0.396834f, 0.31163153f, 0.44096017f, 0.32638082f, 0.562298f, 0.32650265f, 0.6051791f, 0.31129092f,
            0.656167f, 0.30413598f, 0.705495f, 0.31124026f, 0.7391743f, 0.33731347f, 0.4993976f, 0.3563246f,
            0.50118184f, 0.39042085f, 0.502966f, 0.42451712f, 0.50475025f, 0.45861337f, 0.44194937f, 0.47885963f,
            0.47126105f, 0.48368707f, 0.50376725f, 0.48976672f, 0.5343347f, 0.4836996f, 0.56153274f, 0.47897804f,
            0.3179861f, 0.361162f, 0.34309205f, 0.34948745f, 0.40698647f, 0.3513179f, 0.43148786f, 0.36613965f,
            0.40297383f, 0.36892045f, 0.34248728f, 0.36797586f, 0.5669921f, 0.36890852f, 0.59102273f, 0.35393277f,
            0.65590525f, 0.3521546f, 0.6807679f, 0.36375156f, 0.6568271f, 0.37177974f, 0.59545314f, 0.3732875f,
            0.30334514f, 0.32102552f, 0.34528127f, 0.31995234f, 0.38988364f, 0.3284003f, 0.4353999f, 0.33979586f,
            0.5682011f, 0.33951327f, 0.612558f, 0.3275542f, 0.65696317f, 0.3198893f, 0.6991299f, 0.32354075f,
            0.37486723f, 0.34515485f, 0.3721001f, 0.37092224f, 0.3727321f, 0.35554725f, 0.6234974f, 0.34767234f,
            0.62687916f, 0.37557575f, 0.6238306f, 0.35934895f, 0.4573996f, 0.36837882f, 0.5406093f, 0.3691931f,
            0.43864816f, 0.43466005f, 0.5620991f, 0.43516445f, 0.41583213f, 0.46562928f, 0.5853614f, 0.466159f,
            0.37540528f, 0.51313317f, 0.42632118f, 0.5116832f, 0.47680476f, 0.51107657f, 0.50218827f, 0.51450807f,
            0.5274699f, 0.51116407f, 0.5750557f, 0.5119115f, 0.62145597f, 0.5133472f, 0.5917552f, 0.54010487f,
            0.5552643f, 0.56061214f, 0.5012617f, 0.5697078f, 0.44557673f, 0.5610543f, 0.4069105f, 0.5405416f,
            0.39434606f, 0.5165691f, 0.4393419f, 0.52034557f, 0.5021569f, 0.52566415f, 0.56229615f, 0.5205873f,
            0.60348916f, 0.516751f, 0.5650776f, 0.53635484f, 0.5011971f, 0.5464145f, 0.4348247f, 0.5368606f,
            0.3727321f, 0.35554725f, 0.6238306f, 0.35934895f,
    };

    public static FacePoints points() {
        FacePoints points = new FacePoints();
        float[] xy = new float[POINTS.length];
        // Each coordinate is scaled by 0.6 around 0.5, which keeps x centred and moves y down by
        // 0.1. Example: a point at (0.2, 0.5) becomes (0.32, 0.6).
        for (int i = 0; i < xy.length; i += 2) {
            xy[i] = 0.5f + (POINTS[i] - 0.5f) * 0.6f;
            xy[i + 1] = 0.6f + (POINTS[i + 1] - 0.5f) * 0.6f;
        }
        points.setPoints(xy);
        return points;
    }

    /**
     * Blue background, dark hair over the head and down its sides, a skin-coloured face inside the contour.
     */
    public static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // The corners, such as (12, 12) and (582, 582), keep this background colour because
        // neither oval reaches them.
        canvas.drawColor(Color.rgb(30, 60, 120));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(60, 40, 30));
        // The hair oval spans x 150..450 and y 72..480, so it shows above the face and beside it.
        canvas.drawOval(new RectF(0.25f * SIZE, 0.12f * SIZE, 0.75f * SIZE, 0.8f * SIZE), paint);
        paint.setColor(Color.rgb(225, 180, 150));
        // The face oval spans x 198..402 and y 180..420 and is drawn over the hair; a point such
        // as (300, 120) is hair only.
        canvas.drawOval(new RectF(0.33f * SIZE, 0.3f * SIZE, 0.67f * SIZE, 0.7f * SIZE), paint);
        return photo;
    }

    /**
     * Truncates x * width and y * height to pixel indices; x and y must be below 1, since 1 maps
     * one past the last pixel. Example: 0.4 on a 600-wide bitmap is column 240.
     */
    public static int pixel(Bitmap bitmap, float x, float y) {
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }
}
