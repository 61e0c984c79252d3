/*
 * Builds a colour-coded mask over a face photo by painting flood-filled regions blue and skin-like
 * regions red onto a private copy of the working bitmap, guided by face landmarks whose
 * coordinates are scaled by the bitmap width and height. startDetection runs all work on a new
 * thread in a fixed order: it derives an offset vector and a sampling radius from landmarks,
 * averages two shadow colours, grows blue regions from two seeds, averages skin colours along
 * landmark segments, then grows red regions from seeds spread along similar segments. The blue
 * fill tests the source bitmap's colours and the shadow samples, while the red fill tests the skin
 * samples, each seed's own colour and the source bitmap. The painted workBitmap is then handed to
 * the listener on the main thread.
 */
package app.facemask;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.obvivex.libbeautycommon.data.FacePoints;

import java.util.ArrayList;
import java.util.LinkedList;

import app.geometry.MathUtils;

/**
 * One instance per image pair: skinSamples and shadowSamples are only appended to, never cleared,
 * so running detection twice on one instance matches against both runs' samples.
 */
public class FaceMaskMarker {
    /**
     * Mutable copy that both fills read from and paint into; painted pixels double as visited
     * marks, pure red 0xffff0000 for the skin fill and 0xff0000ff for the blue fill, which
     * isDarkBluish rejects.
     */
    private Bitmap workBitmap;
    /**
     * Read-only reference copy; isSimilarColor maps work coordinates into it by size ratio, while
     * isConsistentWithNeighbors indexes it with work coordinates directly, so for the blue fill
     * every in-bounds work pixel must also exist here.
     */
    private Bitmap sourceBitmap;
    /**
     * Taken from workBitmap, not sourceBitmap; isInBounds and all landmark scaling use these.
     */
    private int width;
    private int height;
    /**
     * Set in DetectionTask to 13.6% of the pixel distance between landmarks 1 and 31, at least 1,
     * and used only as the half-size of the shadow sampling grid.
     */
    private int radius = 0;//采样半径，随人脸大小变化
    /**
     * Bound to the main looper so the listener runs on the UI thread even though detection runs on
     * a worker thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    private ResultListener listener;
    private FacePoints facePoints;
    /**
     * Each entry is an {r, g, b} average in 0..255; while empty, matchesSkinSample returns false,
     * so no red fill can start.
     */
    private ArrayList<int[]> skinSamples=new ArrayList<>();
    /**
     * Same layout as skinSamples, but only red and green are compared; while empty, canGrow
     * returns false and a blue fill cannot spread past its seed.
     */
    private ArrayList<int[]> shadowSamples=new ArrayList<>();
    /**
     * When true, fillSkinRegion paints only each seed pixel and skips the flood; it starts false.
     */
    private boolean markOnly =false;
    /**
     * Receives workBitmap itself rather than a copy, once per completed run, on the main thread.
     */
    public interface ResultListener{
        public void onResult(Bitmap bitmap);
    }
    /**
     * Both bitmaps are copied as mutable ARGB_8888 so setPixel works and the caller's bitmaps stay
     * untouched; sourceBitmap may differ in size from bitmap.
     */
    public FaceMaskMarker(Bitmap bitmap, Bitmap sourceBitmap, FacePoints facePoints){
        this.workBitmap=bitmap.copy(Bitmap.Config.ARGB_8888,true);
        this.sourceBitmap=sourceBitmap.copy(Bitmap.Config.ARGB_8888,true);
        width=workBitmap.getWidth();
        height=workBitmap.getHeight();
        this.facePoints=facePoints;
    }
    /**
     * Returns immediately; the result arrives later through the listener. Each call starts another
     * thread over the same fields and bitmap, so calls must not overlap.
     */
    public void startDetection(ResultListener listener){
        this.listener=listener;
        new Thread(new DetectionTask()).start();
    }
    private class DetectionTask implements Runnable{
        @Override
        public void run() {
            // Offset is the pixel vector from landmark 49 to landmark 43; e.g. 43 at (0.5, 0.6)
            // and 49 at (0.5, 0.5) with height 1000 give offsetX 0 and offsetY 100. Most seeds
            // below are placed at anchor + k * offset.
            offsetX=(facePoints.getPoint(43)[0]-facePoints.getPoint(49)[0])*width;
            offsetY=(facePoints.getPoint(43)[1]-facePoints.getPoint(49)[1])*height;
            float faceWidth = MathUtils.distance(new PointF(facePoints.getPoint(1)[0] * width, facePoints.getPoint(1)[1] * height),
                    new PointF(facePoints.getPoint(31)[0] * width, facePoints.getPoint(31)[1] * height));
            // Example: a face width of 300 px gives 300 * 0.136 = 40.8, truncated to 40.
            radius = (int) (faceWidth * 0.136);
            // Guards tiny faces; averageColorAround still needs a grid at least one step wide.
            if(radius<1)radius=1;

            // Order matters: shadow samples must exist before the blue fill because canGrow
            // requires a shadow match, and skin samples must exist before fillAllRegions because
            // an empty list rejects every red seed. Skin samples are read from workBitmap after
            // the blue fill, so any pixel already painted blue is averaged in as blue.
            collectShadowSamples();
            fillSeedRegions();
            collectSkinSamples();
            fillAllRegions();

            // Posting hands workBitmap to the main thread after all painting on this thread has
            // finished; the listener is null-checked there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener!=null)listener.onResult(workBitmap);
                }
            });
        }

    }
    /**
     * Written at the start of DetectionTask.run and zero before it, so every seed and segment
     * computed from them depends on that run having started.
     */
    float offsetX =0,offsetY=0;
    /**
     * Starts 17 red flood fills, each along a short segment from anchor + a * offset to anchor + b
     * * offset or a variant of it; the first five segments use 10 seeds and the rest 5, giving 110
     * seeds in total. Every seed is rejected unless its pixel matches a skin sample.
     */
    private void fillAllRegions() {
        {

            // Example: anchor (400, 500) and offset (0, 100) give a start of (400, 522) and an end
            // of (400, 560); with 10 seeds the step is 3.8, so the seeds fall at y 522, 525, 529
            // and so on up to 556.
            float[] xy = {0.22f, 0.22f};
            float x = facePoints.getPoint(212)[0] * width;
            float y = facePoints.getPoint(212)[1] * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.6f, 0.60f};
            x = facePoints.getPoint(212)[0] * width;
            y = facePoints.getPoint(212)[1] * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;

            // The int casts truncate toward zero, and fillAlongLine never seeds the end point
            // itself.
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 10);
        }

        {
            // Anchor is the midpoint of landmarks 211 and 212, matching the first skin sample
            // segment, so seeds here sit on pixels that fed that average.
            float[] xy = {0.22f, 0.22f};
            float x = (facePoints.getPoint(211)[0] + facePoints.getPoint(212)[0]) / 2 * width;
            float y = (facePoints.getPoint(211)[1] + facePoints.getPoint(212)[1]) / 2 * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.65f, 0.65f};
            x = (facePoints.getPoint(211)[0] + facePoints.getPoint(212)[0]) / 2 * width;
            y = (facePoints.getPoint(211)[1] + facePoints.getPoint(212)[1]) / 2 * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;

            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 10);
        }
        {
            float[] xy = {0.22f, 0.22f};
            float x = (facePoints.getPoint(213)[0] + facePoints.getPoint(212)[0]) / 2 * width;
            float y = (facePoints.getPoint(213)[1] + facePoints.getPoint(212)[1]) / 2 * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;


            float[] xy2 = {0.65f, 0.65f};
            x = (facePoints.getPoint(213)[0] + facePoints.getPoint(212)[0]) / 2 * width;
            y = (facePoints.getPoint(213)[1] + facePoints.getPoint(212)[1]) / 2 * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;

            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 10);
        }
        {
            float[] xy = {0.22f, 0.22f};
            float x = facePoints.getPoint(211)[0] * width;
            float y = facePoints.getPoint(211)[1] * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.53f, 0.53f};
            x = facePoints.getPoint(211)[0] * width;
            y = facePoints.getPoint(211)[1] * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 10);
        }
        {
            float[] xy = {0.22f, 0.22f};
            float x = facePoints.getPoint(213)[0] * width;
            float y = facePoints.getPoint(213)[1] * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.53f, 0.53f};
            x = facePoints.getPoint(213)[0] * width;
            y = facePoints.getPoint(213)[1] * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 10);
        }
        {
            // Landmarks 210 and 214 start at 0.43 of the offset here but at 0.33 in
            // collectSkinSamples, so these seeds cover only the later part of the sampled segment.
            float[] xy = {0.43f, 0.43f};
            float x = facePoints.getPoint(210)[0] * width;
            float y = facePoints.getPoint(210)[1] * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.53f, 0.53f};
            x = facePoints.getPoint(210)[0] * width;
            y = facePoints.getPoint(210)[1] * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }

        {
            float[] xy = {0.43f, 0.43f};
            float x = facePoints.getPoint(214)[0] * width;
            float y = facePoints.getPoint(214)[1] * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.53f, 0.53f};
            x = facePoints.getPoint(214)[0] * width;
            y = facePoints.getPoint(214)[1] * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }
        {
            // Landmarks 209 and 215 start at 0.53 here but at 0.5 in collectSkinSamples.
            float[] xy = {0.53f, 0.53f};
            float x = facePoints.getPoint(209)[0] * width;
            float y = facePoints.getPoint(209)[1] * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.63f, 0.63f};
            x = facePoints.getPoint(209)[0] * width;
            y = facePoints.getPoint(209)[1] * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }

        {
            float[] xy = {0.53f, 0.53f};
            float x = facePoints.getPoint(215)[0] * width;
            float y = facePoints.getPoint(215)[1] * height;
            float dx = xy[0] * offsetX;
            float dy = xy[1] * offsetY;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.63f, 0.63f};
            x = facePoints.getPoint(215)[0] * width;
            y = facePoints.getPoint(215)[1] * height;
            dx = xy2[0] * offsetX;
            dy = xy2[1] * offsetY;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }
        {
            // These segments move away from landmark 43: dx is 4% to 8% of the anchor-minus-43
            // vector plus half the offset. Example: anchor x 100 and landmark 43 x 500 give -400 *
            // 0.04 = -16 at the start and -32 at the end, each shifted by 0.5 * offsetX.
            float[] xy = {0.04f, 0.04f};
            float x = facePoints.getPoint(0)[0] * width;
            float y = facePoints.getPoint(0)[1] * height;
            float dx = (x - facePoints.getPoint(43)[0] * width) * xy[0] + offsetX * 0.5f;
            float dy = (y - facePoints.getPoint(43)[1] * height) * xy[1] + offsetY * 0.5f;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.08f, 0.08f};
            x = facePoints.getPoint(0)[0] * width;
            y = facePoints.getPoint(0)[1] * height;
            dx = (x - facePoints.getPoint(43)[0] * width) * xy2[0] + offsetX * 0.5f;
            dy = (y - facePoints.getPoint(43)[1] * height) * xy2[1] + offsetY * 0.5f;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }

        {
            float[] xy = {0.04f, 0.04f};
            float x = facePoints.getPoint(32)[0] * width;
            float y = facePoints.getPoint(32)[1] * height;
            float dx = (x - facePoints.getPoint(43)[0] * width) * xy[0] + offsetX * 0.5f;
            float dy = (y - facePoints.getPoint(43)[1] * height) * xy[1] + offsetY * 0.5f;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.08f, 0.08f};
            x = facePoints.getPoint(32)[0] * width;
            y = facePoints.getPoint(32)[1] * height;
            dx = (x - facePoints.getPoint(43)[0] * width) * xy2[0] + offsetX * 0.5f;
            dy = (y - facePoints.getPoint(43)[1] * height) * xy2[1] + offsetY * 0.5f;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }
        {
            // Same anchors 0 and 32 with the offset weight lowered to 0.4 and then 0.3, giving
            // strips nearer the anchor along the offset direction; the last pair also reaches
            // slightly further outward with factors 0.05 and 0.1.
            float[] xy = {0.04f, 0.04f};
            float x = facePoints.getPoint(0)[0] * width;
            float y = facePoints.getPoint(0)[1] * height;
            float dx = (x - facePoints.getPoint(43)[0] * width) * xy[0] + offsetX * 0.4f;
            float dy = (y - facePoints.getPoint(43)[1] * height) * xy[1] + offsetY * 0.4f;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.08f, 0.08f};
            x = facePoints.getPoint(0)[0] * width;
            y = facePoints.getPoint(0)[1] * height;
            dx = (x - facePoints.getPoint(43)[0] * width) * xy2[0] + offsetX * 0.4f;
            dy = (y - facePoints.getPoint(43)[1] * height) * xy2[1] + offsetY * 0.4f;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }
        {
            float[] xy = {0.04f, 0.04f};
            float x = facePoints.getPoint(32)[0] * width;
            float y = facePoints.getPoint(32)[1] * height;
            float dx = (x - facePoints.getPoint(43)[0] * width) * xy[0] + offsetX * 0.4f;
            float dy = (y - facePoints.getPoint(43)[1] * height) * xy[1] + offsetY * 0.4f;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.08f, 0.08f};
            x = facePoints.getPoint(32)[0] * width;
            y = facePoints.getPoint(32)[1] * height;
            dx = (x - facePoints.getPoint(43)[0] * width) * xy2[0] + offsetX * 0.4f;
            dy = (y - facePoints.getPoint(43)[1] * height) * xy2[1] + offsetY * 0.4f;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }
        {
            float[] xy = {0.05f, 0.05f};
            float x = facePoints.getPoint(0)[0] * width;
            float y = facePoints.getPoint(0)[1] * height;
            float dx = (x - facePoints.getPoint(43)[0] * width) * xy[0] + offsetX * 0.3f;
            float dy = (y - facePoints.getPoint(43)[1] * height) * xy[1] + offsetY * 0.3f;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.1f, 0.1f};
            x = facePoints.getPoint(0)[0] * width;
            y = facePoints.getPoint(0)[1] * height;
            dx = (x - facePoints.getPoint(43)[0] * width) * xy2[0] + offsetX * 0.3f;
            dy = (y - facePoints.getPoint(43)[1] * height) * xy2[1] + offsetY * 0.3f;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }
        {
            float[] xy = {0.05f, 0.05f};
            float x = facePoints.getPoint(32)[0] * width;
            float y = facePoints.getPoint(32)[1] * height;
            float dx = (x - facePoints.getPoint(43)[0] * width) * xy[0] + offsetX * 0.3f;
            float dy = (y - facePoints.getPoint(43)[1] * height) * xy[1] + offsetY * 0.3f;
            xy[0] = x + dx;
            xy[1] = y + dy;

            float[] xy2 = {0.1f, 0.1f};
            x = facePoints.getPoint(32)[0] * width;
            y = facePoints.getPoint(32)[1] * height;
            dx = (x - facePoints.getPoint(43)[0] * width) * xy2[0] + offsetX * 0.3f;
            dy = (y - facePoints.getPoint(43)[1] * height) * xy2[1] + offsetY * 0.3f;
            xy2[0] = x + dx;
            xy2[1] = y + dy;
            fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
        }
        {
            {
                // Extends beyond anchor 11 or 21 directly away from landmark 93, from 60% to 90%
                // of their distance, with no offset term. Example: anchor y 300 and landmark 93 y
                // 500 give a start at 300 - 120 = 180 and an end at 300 - 180 = 120.
                float[] xy = {0.6f, 0.6f};
                float x = facePoints.getPoint(11)[0] * width;
                float y = facePoints.getPoint(11)[1] * height;
                float dx = (x - facePoints.getPoint(93)[0] * width) * xy[0];
                float dy = (y - facePoints.getPoint(93)[1] * height) * xy[1];
                xy[0] = x + dx;
                xy[1] = y + dy;

                float[] xy2 = {0.9f, 0.9f};
                x = facePoints.getPoint(11)[0] * width;
                y = facePoints.getPoint(11)[1] * height;
                dx = (x - facePoints.getPoint(93)[0] * width) * xy2[0];
                dy = (y - facePoints.getPoint(93)[1] * height) * xy2[1];
                xy2[0] = x + dx;
                xy2[1] = y + dy;
                fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
            }
            {
                float[] xy = {0.6f, 0.6f};
                float x = facePoints.getPoint(21)[0] * width;
                float y = facePoints.getPoint(21)[1] * height;
                float dx = (x - facePoints.getPoint(93)[0] * width) * xy[0];
                float dy = (y - facePoints.getPoint(93)[1] * height) * xy[1];
                xy[0] = x + dx;
                xy[1] = y + dy;

                float[] xy2 = {0.9f, 0.9f};
                x = facePoints.getPoint(21)[0] * width;
                y = facePoints.getPoint(21)[1] * height;
                dx = (x - facePoints.getPoint(93)[0] * width) * xy2[0];
                dy = (y - facePoints.getPoint(93)[1] * height) * xy2[1];
                xy2[0] = x + dx;
                xy2[1] = y + dy;
                fillAlongLine((int) xy[0], (int) xy[1], (int) xy2[0], (int) xy2[1], 5);
            }
        }
    }

    /**
     * Tries two blue fills seeded at landmark 43 plus 0.7 and 1.0 times the offset; a seed outside
     * the image or failing the neighbour test is skipped silently.
     */
    private void fillSeedRegions() {
        float[] xy = {0.7f, 0.7f};
        float x = facePoints.getPoint(43)[0] * width;
        float y = facePoints.getPoint(43)[1] * height;
        float dx = xy[0] * offsetX;
        float dy = xy[1] * offsetY;
        xy[0] = x + dx;
        xy[1] = y + dy;
        int seedX = (int)xy[0];
        int seedY = (int)xy[1];
        // The seed is tested with isConsistentWithNeighbors rather than canGrow, so the seed
        // itself need not match a shadow sample; only the pixels grown from it must.
        if (isInBounds(seedX, seedY)){
                int colorInScreen0 = workBitmap.getPixel(seedX, seedY);
                if (isConsistentWithNeighbors(seedX, seedY, colorInScreen0,false)) {
                    fillBlueRegion(seedX, seedY,false);
                }
        }
        // If the first fill already painted this second seed blue, isConsistentWithNeighbors sees
        // a dark bluish colour and rejects it, so the same region is never filled twice.
        float[] xy2 = {1.0f, 1.0f};
        x = facePoints.getPoint(43)[0] * width;
        y = facePoints.getPoint(43)[1] * height;
        dx = xy2[0] * offsetX;
        dy = xy2[1] * offsetY;
        xy2[0] = x + dx;
        xy2[1] = y + dy;
        seedX = (int)xy2[0];
        seedY = (int)xy2[1];
        if (isInBounds(seedX, seedY)){
            int colorInScreen0 = workBitmap.getPixel(seedX, seedY);
            if (isConsistentWithNeighbors(seedX, seedY, colorInScreen0,false)) {
                fillBlueRegion(seedX, seedY,false);
            }
        }
    }
    //0:红，1:绿，2:蓝；取第一个肤色样本中最暗的通道
    private int colorMode=2;
    /**
     * Averages colour along seven landmark segments, the first two with 10 points and the rest
     * with 5, adding each non-null average in a fixed order; the first added entry later decides
     * colorMode.
     */
    private void collectSkinSamples() {
                float[] xy = {0.22f, 0.22f};
                float x= (facePoints.getPoint(211)[0] + facePoints.getPoint(212)[0]) / 2 * width;
                float y = (facePoints.getPoint(211)[1] + facePoints.getPoint(212)[1]) / 2 * height;
                float dx = xy[0] * offsetX;
                float dy = xy[1] * offsetY;
                xy[0] = x + dx;
                xy[1] = y + dy;
                int p1x = (int)xy[0];
                int p1y = (int)xy[1];

                float[] xy2 = {0.65f, 0.65f};
                x= (facePoints.getPoint(211)[0] + facePoints.getPoint(212)[0]) / 2 * width;
                y = (facePoints.getPoint(211)[1] + facePoints.getPoint(212)[1]) / 2 * height;
                dx = xy2[0] * offsetX;
                dy = xy2[1] * offsetY;
                xy2[0] = x + dx;
                xy2[1] = y + dy;
              int p2x = (int)xy2[0];
              int p2y = (int)xy2[1];
                // Returns null only when every sampled point lies outside the image, so
                // skinSamples can end up with fewer than seven entries.
                int[] color=sampleAverageColor(p1x, p1y, p2x, p2y, 10);
                if(color!=null)skinSamples.add(color);
        {
            float[] xy3 = {0.22f, 0.22f};
            float x2= (facePoints.getPoint(213)[0] + facePoints.getPoint(212)[0]) / 2 * width;
            float y2 = (facePoints.getPoint(213)[1] + facePoints.getPoint(212)[1]) / 2 * height;
            float dx2 = xy3[0] * offsetX;
            float dy2 = xy3[1] * offsetY;
            xy3[0] = x2 + dx2;
            xy3[1] = y2 + dy2;
             // Reuses the outer p1x to p2y variables; each block fully overwrites all four before
             // sampling.
             p1x = (int)xy3[0];
             p1y = (int)xy3[1];

            float[] xy4 = {0.65f, 0.65f};
            float x3= (facePoints.getPoint(213)[0] + facePoints.getPoint(212)[0]) / 2 * width;
            float y3 = (facePoints.getPoint(213)[1] + facePoints.getPoint(212)[1]) / 2 * height;
            dx2 = xy4[0] * offsetX;
            dy2 = xy4[1] * offsetY;
            xy4[0] = x3 + dx2;
            xy4[1] = y3 + dy2;
             p2x = (int)xy4[0];
             p2y = (int)xy4[1];
            int[] color1=sampleAverageColor(p1x, p1y, p2x, p2y, 10);
            if(color1!=null)skinSamples.add(color1);
        }
        {
            float[] xy3 = {0.22f, 0.22f};
            float x2= facePoints.getPoint(211)[0] * width;
            float y2 = facePoints.getPoint(211)[1] * height;
            float dx2 = xy3[0] * offsetX;
            float dy2 = xy3[1] * offsetY;
            xy3[0] = x2 + dx2;
            xy3[1] = y2 + dy2;
             p1x = (int)xy3[0];
             p1y = (int)xy3[1];

            float[] xy4 = {0.53f, 0.53f};
            float x3= facePoints.getPoint(211)[0] * width;
            float y3 = facePoints.getPoint(211)[1] * height;
            dx2 = xy4[0] * offsetX;
            dy2 = xy4[1] * offsetY;
            xy4[0] = x3 + dx2;
            xy4[1] = y3 + dy2;
              p2x = (int)xy4[0];
             p2y = (int)xy4[1];
            int[] color2=sampleAverageColor(p1x, p1y, p2x, p2y, 5);
            if(color2!=null)skinSamples.add(color2);
        }
        {
            float[] xy3 = {0.22f, 0.22f};
            float x2= facePoints.getPoint(213)[0] * width;
            float y2 = facePoints.getPoint(213)[1] * height;
            float dx2 = xy3[0] * offsetX;
            float dy2 = xy3[1] * offsetY;
            xy3[0] = x2 + dx2;
            xy3[1] = y2 + dy2;
             p1x = (int)xy3[0];
             p1y = (int)xy3[1];

            float[] xy4 = {0.53f, 0.53f};
            float x3= facePoints.getPoint(213)[0] * width;
            float y3 = facePoints.getPoint(213)[1] * height;
            dx2 = xy4[0] * offsetX;
            dy2 = xy4[1] * offsetY;
            xy4[0] = x3 + dx2;
            xy4[1] = y3 + dy2;
             p2x = (int)xy4[0];
             p2y = (int)xy4[1];
            int[] color3=sampleAverageColor(p1x, p1y, p2x, p2y, 5);
            if(color3!=null)skinSamples.add(color3);
        }
        {
            // Landmarks 210 and 214 start at 0.33 of the offset here, earlier than the 0.43 used
            // for the matching red seeds.
            float[] xy3 = {0.33f, 0.33f};
            float x2= facePoints.getPoint(210)[0] * width;
            float y2 = facePoints.getPoint(210)[1] * height;
            float dx2 = xy3[0] * offsetX;
            float dy2 = xy3[1] * offsetY;
            xy3[0] = x2 + dx2;
            xy3[1] = y2 + dy2;
             p1x = (int)xy3[0];
             p1y = (int)xy3[1];

            float[] xy4 = {0.53f, 0.53f};
            float x3= facePoints.getPoint(210)[0] * width;
            float y3 = facePoints.getPoint(210)[1] * height;
            dx2 = xy4[0] * offsetX;
            dy2 = xy4[1] * offsetY;
            xy4[0] = x3 + dx2;
            xy4[1] = y3 + dy2;
             p2x = (int)xy4[0];
             p2y = (int)xy4[1];
            int[] color4=sampleAverageColor(p1x, p1y, p2x, p2y, 5);
            if(color4!=null)skinSamples.add(color4);
        }
        {
            float[] xy3 = {0.33f, 0.33f};
            float x2= facePoints.getPoint(214)[0] * width;
            float y2 = facePoints.getPoint(214)[1] * height;
            float dx2 = xy3[0] * offsetX;
            float dy2 = xy3[1] * offsetY;
            xy3[0] = x2 + dx2;
            xy3[1] = y2 + dy2;
             p1x = (int)xy3[0];
             p1y = (int)xy3[1];

            float[] xy4 = {0.53f, 0.53f};
            float x3= facePoints.getPoint(214)[0] * width;
            float y3 = facePoints.getPoint(214)[1] * height;
            dx2 = xy4[0] * offsetX;
            dy2 = xy4[1] * offsetY;
            xy4[0] = x3 + dx2;
            xy4[1] = y3 + dy2;
             p2x = (int)xy4[0];
             p2y = (int)xy4[1];
            int[] color5=sampleAverageColor(p1x, p1y, p2x, p2y, 5);
            if(color5!=null)skinSamples.add(color5);
        }
        {
            // Landmarks 209 and 215 start at 0.5 here, slightly earlier than the 0.53 used for the
            // red seeds.
            float[] xy3 = {0.5f, 0.5f};
            float x2= facePoints.getPoint(209)[0] * width;
            float y2 = facePoints.getPoint(209)[1] * height;
            float dx2 = xy3[0] * offsetX;
            float dy2 = xy3[1] * offsetY;
            xy3[0] = x2 + dx2;
            xy3[1] = y2 + dy2;
             p1x = (int)xy3[0];
             p1y = (int)xy3[1];

            float[] xy4 = {0.63f,0.63f};
            float x3= facePoints.getPoint(209)[0] * width;
            float y3 = facePoints.getPoint(209)[1] * height;
            dx2 = xy4[0] * offsetX;
            dy2 = xy4[1] * offsetY;
            xy4[0] = x3 + dx2;
            xy4[1] = y3 + dy2;
             p2x = (int)xy4[0];
             p2y = (int)xy4[1];
            int[] color6=sampleAverageColor(p1x, p1y, p2x, p2y, 5);
            if(color6!=null)skinSamples.add(color6);
        }
        {
            float[] xy3 = {0.5f, 0.5f};
            float x2= facePoints.getPoint(215)[0] * width;
            float y2 = facePoints.getPoint(215)[1] * height;
            float dx2 = xy3[0] * offsetX;
            float dy2 = xy3[1] * offsetY;
            xy3[0] = x2 + dx2;
            xy3[1] = y2 + dy2;
             p1x = (int)xy3[0];
             p1y = (int)xy3[1];

            float[] xy4 = {0.63f,0.63f};
            float x3= facePoints.getPoint(215)[0] * width;
            float y3 = facePoints.getPoint(215)[1] * height;
            dx2 = xy4[0] * offsetX;
            dy2 = xy4[1] * offsetY;
            xy4[0] = x3 + dx2;
            xy4[1] = y3 + dy2;
             p2x = (int)xy4[0];
             p2y = (int)xy4[1];
            int[] color7=sampleAverageColor(p1x, p1y, p2x, p2y, 5);
            if(color7!=null)skinSamples.add(color7);
        }
        // The list is initialised at construction, so only the size check matters; if no sample
        // was collected, colorMode keeps its previous value, 2 on a first run.
        if(skinSamples!=null&&skinSamples.size()>0){
            colorMode=findDarkestChannel(skinSamples.get(0));
        }
    }
    /**
     * Runs first, so it reads the unpainted copy; it averages a radius-sized grid around two
     * landmark midpoints, (82 + 3) / 2 and (83 + 29) / 2, and adds one entry per point that has
     * any in-bounds pixel.
     */
    private void collectShadowSamples() {
        int p1x = (int) ((facePoints.getPoint(82)[0] + facePoints.getPoint(3)[0]) / 2 * width);
        int p1y = (int) ((facePoints.getPoint(82)[1] + facePoints.getPoint(3)[1]) / 2 * height);
        int[] color=averageColorAround(p1x,p1y,radius,workBitmap);
        if(color!=null)shadowSamples.add(color);
        int p2x = (int) ((facePoints.getPoint(83)[0] + facePoints.getPoint(29)[0]) / 2 * width);
        int p2y = (int) ((facePoints.getPoint(83)[1] + facePoints.getPoint(29)[1]) / 2 * height);
        int[] color2=averageColorAround(p2x,p2y,radius,workBitmap);
        if(color2!=null)shadowSamples.add(color2);
    }
    /**
     * True when the two channels other than colorMode are both within 25 of any one skin sample;
     * the darkest channel is ignored here.
     */
    private boolean matchesSkinSample(int color) {
        int resultR = Color.red(color);
        int resultG = Color.green(color);
        int resultB = Color.blue(color);
        // Near-white pixels, with every channel above 245, are rejected before any comparison.
        if(resultR>245&&resultG>245&&resultB>245){
            return false;
        }
        int colorMatchDegree=25;
        for (int[] rgb : skinSamples) {
            // Example: with colorMode 2 and sample {200, 150, 120}, pixel (210, 140, 40) matches,
            // since red differs by 10 and green by 10; blue is never checked.
            switch (colorMode){
                case 0:if (Math.abs(rgb[1] - resultG) < colorMatchDegree && Math.abs(rgb[2] - resultB) < colorMatchDegree) {
                    return true;
                }
                break;
                case 1:  if (Math.abs(rgb[0] - resultR) < colorMatchDegree && Math.abs(rgb[2] - resultB) < colorMatchDegree) {
                    return true;
                }
                break;
                case 2: if (Math.abs(rgb[0] - resultR) < colorMatchDegree && Math.abs(rgb[1] - resultG) < colorMatchDegree) {
                    return true;
                }
                break;

            }
        }
        return false;
    }
    /**
     * Compares only red and green with a wide tolerance of 60; blue is ignored. Example: sample
     * {90, 80, 70} matches pixel (140, 30, 250), since both differences are 50.
     */
    private boolean matchesShadowSample(int color) {
        int resultR = Color.red(color);
        int resultG = Color.green(color);
        int resultB = Color.blue(color);
        int colorMatchDegree=60;
        for (int[] rgb : shadowSamples) {
            if (Math.abs(rgb[0] - resultR) < colorMatchDegree && Math.abs(rgb[1] - resultG) < colorMatchDegree) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the index of the smallest channel, taking the first index on ties. Example: {180,
     * 120, 100} gives 2 and {90, 120, 100} gives 0; an all-255 input never beats the start value
     * and returns the default 2.
     */
    private int findDarkestChannel(int[] rgb) {
        int minValue = 255;
        int bestChannel = 2;
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] < minValue) {
                minValue = rgb[i];
                bestChannel = i;
            }
        }
        return bestChannel;
    }
    /**
     * Decides whether the red fill may spread to (x, y): the pixel must not be a visited or
     * excluded colour, must match a skin sample, and must lie near the seed colour color0 on all
     * three channels.
     */
    private boolean isSimilarColor(int color0, int x, int y,float rate) {
        int resultR = Color.red(color0);
        int resultG = Color.green(color0);
        int resultB = Color.blue(color0);
        int colorInScreen = workBitmap.getPixel(x, y);
        int resultR2 = Color.red(colorInScreen);
        int resultG2 = Color.green(colorInScreen);
        int resultB2 = Color.blue(colorInScreen);
        // Maps work coordinates proportionally into sourceBitmap; e.g. width 1000 with a 500-wide
        // source turns x 400 into 200.
        int colorInResours = sourceBitmap.getPixel((int) ((x / (1f * width)) * sourceBitmap.getWidth()), (int) ((y / (1f * height)) * sourceBitmap.getHeight()));
        // At rate 1 the tolerance is 35 for two channels and 52.5 for the colorMode channel, the
        // only one given the wider 1.5x margin.
        int colorMatchDegree=(int) (rate*35);
        // Pure red is this fill's own visited mark, so this check is what keeps each pixel from
        // being queued twice; dark bluish excludes blue-filled pixels, and the source check
        // excludes places whose source pixel has blue above 125.
        if (isDarkBluish(colorInScreen)||isPureRed(colorInScreen)||isBlueDominant(colorInResours)) return false;
        if(matchesSkinSample(colorInScreen)){
            {
                switch (colorMode){
                    // Example for colorMode 0 at rate 1: seed (150, 120, 100) accepts (190, 140,
                    // 90), since red differs by 40, under 52.5, and green and blue by 20 and 10,
                    // under 35.
                    case 0: if (Math.abs(resultG2 - resultG) < colorMatchDegree && Math.abs(resultB2 - resultB) < colorMatchDegree &&Math.abs(resultR2 - resultR) < colorMatchDegree*1.5f ) {
                        return true;
                    }
                        break;
                    case 1:if (Math.abs(resultR2 - resultR) < colorMatchDegree && Math.abs(resultB2 - resultB) < colorMatchDegree &&Math.abs(resultG2 - resultG) < colorMatchDegree*1.5f)  {
                        return true;
                    }
                        break;
                    case 2: if (Math.abs(resultR2 - resultR) < colorMatchDegree && Math.abs(resultG2 - resultG) < colorMatchDegree &&Math.abs(resultB2 - resultB) < colorMatchDegree*1.5f )  {
                        return true;
                    }
                        break;
                }
            }
        }
        return false;
    }
    /**
     * Takes sampleCount evenly spaced points starting at p1 and stepping toward p2, excluding p2
     * itself, and returns the integer-truncated mean RGB of the in-bounds ones. Example: p1 (0,
     * 0), p2 (10, 0) and 5 samples read x 0, 2, 4, 6, 8.
     */
    private int[] sampleAverageColor(int p1x, int p1y, int p2x, int p2y, int sampleCount) {
        float dx = (p2x - p1x) / (sampleCount * 1.0f);
        float dy = (p2y - p1y) / (sampleCount * 1.0f);

        int sumR = 0, sumG = 0, sumB = 0;
        int count = 0;

        for (int i = 0; i < sampleCount; i++) {
            float[] points = {p1x + i * dx, p1y + i * dy};
            int px = (int) points[0];
            int py = (int) points[1];

            if (isInBounds(px, py)) {
                int color = workBitmap.getPixel(px, py);
                int resultR = Color.red(color);
                int resultG = Color.green(color);
                int resultB = Color.blue(color);
                sumR += resultR;
                sumG += resultG;
                sumB += resultB;
                count++;
            }
        }

        // Null when no point was in bounds, including sampleCount 0; callers skip null rather than
        // storing it.
        if (count == 0) return null;
        return new int[]{sumR / count, sumG / count, sumB / count};
    }

    //从种子点向8邻域扩散，把相近的肤色标成红色
    private void fillSkinRegion(int seedX, int seedY) {
        // The seed is accepted on a skin match alone, without the colour and source checks that
        // isSimilarColor applies to grown pixels.
        if (!isInBounds(seedX, seedY))return;
        // Captured before painting; every neighbour is compared with this seed colour rather than
        // with its parent, so the region cannot drift gradually away from the seed's shade.
        int color = workBitmap.getPixel(seedX, seedY);
        if(!matchesSkinSample(color))return;
        if(markOnly){
            workBitmap.setPixel(seedX,seedY,0xffff0000);
            return;
        }


        // Painting the seed before queuing it makes isSimilarColor reject it as pure red; every
        // pixel is likewise painted as it is queued, so each one enters the queue at most once.
        workBitmap.setPixel(seedX, seedY, 0xffff0000);
        LinkedList<Point> queue = new LinkedList<>();
        queue.addLast(new Point(seedX, seedY));

        // Breadth-first over all eight neighbours; the queue can grow to the size of the filled
        // region.
        while (queue.size() > 0) {
            Point p = queue.removeFirst();
            int x = p.x;
            int y = p.y;
            if (isInBounds(x - 1, y - 1) && isSimilarColor(color, x - 1, y - 1,1)){
                queue.addLast(new Point(x - 1, y - 1));
                workBitmap.setPixel(x - 1, y - 1, 0xffff0000);

            }
            if (isInBounds(x - 1, y) && isSimilarColor(color, x - 1, y,1)){
                queue.addLast(new Point(x - 1, y));
                workBitmap.setPixel(x - 1, y, 0xffff0000);
            }
            if (isInBounds(x - 1, y + 1) && isSimilarColor(color, x - 1, y + 1,1)) {
                queue.addLast(new Point(x - 1, y + 1));
                workBitmap.setPixel(x - 1, y + 1, 0xffff0000);
            }
            if (isInBounds(x, y - 1) && isSimilarColor(color, x, y - 1,1)){
                queue.addLast(new Point(x, y - 1));
                workBitmap.setPixel(x, y - 1, 0xffff0000);
            }

            if (isInBounds(x, y + 1) && isSimilarColor(color, x, y + 1,1)){
                queue.addLast(new Point(x, y + 1));
                workBitmap.setPixel(x, y + 1, 0xffff0000);
            }
            if (isInBounds(x + 1, y - 1) && isSimilarColor(color, x + 1, y - 1,1)) {
                queue.addLast(new Point(x + 1, y - 1));
                workBitmap.setPixel(x + 1, y - 1, 0xffff0000);
            }

            if (isInBounds(x + 1, y) && isSimilarColor(color, x + 1, y,1)) {
                queue.addLast(new Point(x + 1, y));
                workBitmap.setPixel(x + 1, y, 0xffff0000);
            }

            if (isInBounds(x + 1, y + 1) && isSimilarColor(color, x + 1, y + 1,1)) {
                queue.addLast(new Point(x + 1, y + 1));
                workBitmap.setPixel(x + 1, y + 1, 0xffff0000);
            }
        }
    }
    /**
     * Seeds a red fill at sampleCount evenly spaced points from p1 toward p2, stopping one step
     * short of p2. Example: p1 (100, 200), p2 (150, 200) and 5 seeds give x 100, 110, 120, 130,
     * 140; a seed already painted red by an earlier fill in the line goes through
     * matchesSkinSample again.
     */
    private void fillAlongLine(int p1x, int p1y, int p2x, int p2y, int sampleCount) {
        float dx = (p2x - p1x) / (sampleCount * 1.0f);
        float dy = (p2y - p1y) / (sampleCount * 1.0f);
        for (int i = 0; i < sampleCount; i++) {
            float[] points = {p1x + i * dx, p1y + i * dy};
            fillSkinRegion((int) points[0], (int) points[1]);
        }
    }

    /**
     * Growth test for the blue fill: the work pixel must not be dark bluish, must match a shadow
     * sample on red and green, and must pass the neighbour and source checks.
     */
    private boolean canGrow(int x, int y, int currentColor,boolean isCornerSeed) {
        if (isDarkBluish(currentColor)) return false;
        if(!matchesShadowSample(currentColor))return false;
        if (!isConsistentWithNeighbors(x, y, currentColor,isCornerSeed))return false;
        return true;
    }
    /**
     * The blue mark 0xff0000ff, with red 0, green 0 and blue 255, satisfies this, so it serves as
     * the blue fill's visited test.
     */
    private boolean isDarkBluish(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return red < 125 && green < 125 && blue > 125;
    }
    /**
     * Only exactly red 255, green 0 and blue 0, the red fill's mark, counts.
     */
    private boolean isPureRed(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return red == 255&& green ==0&& blue==0;
    }

    /**
     * Looks at blue alone; red and green do not affect the result.
     */
    private boolean isBlueDominant(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return blue > 125;
    }
    /**
     * Looks at green alone; red and blue do not affect the result.
     */
    private boolean isGreenDominant(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return green > 125;
    }
    /**
     * Requires low red and blue with high green, using 125 as the cut-off for each channel.
     */
    private boolean isGreenTone(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return red < 125 && green > 125 && blue < 125;
    }

    /**
     * Checks against the work bitmap size only.
     */
    private boolean isInBounds(int x, int y) {
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    //从种子点向8邻域扩散，把符合条件的区域标成蓝色
    private void fillBlueRegion(int x0, int y0,boolean isCornerSeed) {
        // The seed is painted blue without any colour test; each neighbour is painted as it is
        // queued, and canGrow then rejects it as dark bluish, so no pixel is queued twice.
        if (!isInBounds(x0, y0)) return;
        LinkedList<Point> queue = new LinkedList<>();
        queue.addLast(new Point(x0, y0));
        workBitmap.setPixel(x0, y0, 0xff0000ff);

        while (queue.size() > 0) {
            Point p = queue.removeFirst();
            int x = p.x;
            int y = p.y;

            // isCornerSeed is only passed through to isConsistentWithNeighbors; the callers in
            // this class pass false.
            if (isInBounds(x - 1, y - 1) && canGrow(x - 1, y - 1,workBitmap.getPixel(x - 1, y - 1),isCornerSeed)) {
                queue.addLast(new Point(x - 1, y - 1));
                workBitmap.setPixel(x - 1, y - 1, 0xff0000ff);
            }
            if (isInBounds(x - 1, y) && canGrow(x - 1, y,workBitmap.getPixel(x - 1, y),isCornerSeed)) {
                queue.addLast(new Point(x - 1, y));
                workBitmap.setPixel(x - 1, y, 0xff0000ff);
            }
            if (isInBounds(x - 1, y + 1) && canGrow(x - 1, y + 1,workBitmap.getPixel(x - 1, y + 1),isCornerSeed)) {
                queue.addLast(new Point(x - 1, y + 1));
                workBitmap.setPixel(x - 1, y + 1, 0xff0000ff);
            }
            if (isInBounds(x, y - 1) && canGrow(x, y - 1,workBitmap.getPixel(x, y - 1),isCornerSeed)) {
                queue.addLast(new Point(x, y - 1));
                workBitmap.setPixel(x, y - 1, 0xff0000ff);
            }
            if (isInBounds(x, y + 1) && canGrow(x, y + 1,workBitmap.getPixel(x, y + 1),isCornerSeed)) {
                queue.addLast(new Point(x, y + 1));
                workBitmap.setPixel(x, y + 1, 0xff0000ff);
            }
            if (isInBounds(x + 1, y - 1) && canGrow(x + 1, y - 1,workBitmap.getPixel(x + 1, y - 1),isCornerSeed)) {
                queue.addLast(new Point(x + 1, y - 1));
                workBitmap.setPixel(x + 1, y - 1, 0xff0000ff);
            }
            if (isInBounds(x + 1, y) && canGrow(x + 1, y,workBitmap.getPixel(x + 1, y),isCornerSeed)) {
                queue.addLast(new Point(x + 1, y));
                workBitmap.setPixel(x + 1, y, 0xff0000ff);
            }
            if (isInBounds(x + 1, y + 1) && canGrow(x + 1, y + 1,workBitmap.getPixel(x + 1, y + 1),isCornerSeed)) {
                queue.addLast(new Point(x + 1, y + 1));
                workBitmap.setPixel(x + 1, y + 1, 0xff0000ff);
            }
        }
    }

    /**
     * Passes only when the source pixel at the same coordinates is green-toned and the work pixel
     * is within 4 on every channel of each of its diagonal neighbours that is in bounds and not
     * dark bluish.
     */
    private boolean isConsistentWithNeighbors(int x, int y, int currentColor,boolean isCornerSeed) {

        if (!isInBounds(x, y)) return false;

        // Reads sourceBitmap at unscaled work coordinates, unlike isSimilarColor, so these
        // coordinates must be valid in sourceBitmap too.
        if (!isGreenTone(sourceBitmap.getPixel(x, y))) return false;

        int curR = Color.red(currentColor);
        int curG = Color.green(currentColor);

        int curB = Color.blue(currentColor);
        if (!isGreenDominant(sourceBitmap.getPixel(x, y))&&!isCornerSeed) return false;
        if (isDarkBluish(currentColor)) return false;
        // Only the four diagonal neighbours are visited, since dx and dy each step from -1
        // straight to 1. Example: current (100, 150, 90) fails against a neighbour (100, 155, 90),
        // because green differs by 5.
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dy = -1; dy <= 1; dy += 2) {
                int nx = x + dx;
                int ny = y + dy;
                if(!isInBounds(nx, ny))continue;
                int neighborColor = workBitmap.getPixel(nx, ny);
                int neighR = Color.red(neighborColor);
                int neighG = Color.green(neighborColor);
                int neighB = Color.blue(neighborColor);
                // Skipping dark bluish neighbours keeps pixels the fill has already painted from
                // blocking their unpainted neighbours.
                if (isDarkBluish(neighborColor)) {
                    continue;
                }
                if (Math.abs(neighR - curR) > 4 || Math.abs(neighG - curG) > 4 || Math.abs(neighB - curB) > 4) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Averages a square grid of spacing radius / 4, at least 1, across -radius..radius on both
     * axes, counting in-bounds points only. Example: radius 20 gives step 5 and 9 x 9 = 81 points,
     * while radius 3 gives step 1 and 49 points; the radius parameter shadows the field.
     */
    private int[] averageColorAround(int centerX, int centerY,int radius,Bitmap bitmap) {
        int step = (int) (radius / 4f);
        if (step == 0) step = 1;

        int sumR = 0, sumG = 0, sumB = 0;
        int count = 0;

        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dy = -radius; dy <= radius; dy += step) {
                int x = centerX + dx;
                int y = centerY + dy;
                if (isInBounds(x, y)) {
                    int color = bitmap.getPixel(x, y);
                    int resultR = Color.red(color);
                    int resultG = Color.green(color);
                    int resultB = Color.blue(color);
                    sumR += resultR;
                    sumG += resultG;
                    sumB += resultB;
                    count++;
                }
            }
        }
        // Null when the whole grid falls outside the image; collectShadowSamples then adds nothing
        // for that point.
        if (count == 0) return null;
        return new int[]{sumR / count, sumG / count, sumB / count};
    }

}
