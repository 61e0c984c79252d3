/*
 * process only builds the object; start saves the face through FaceParcelReader on the calling
 * thread, then does all mask work on ThreadPoolManager's executor. The forehead points are written
 * into the shared FacePoints, which the caller also holds, before either renderer reads them. The
 * face region and acne mark reach the callback together on the main thread. The hair region
 * follows once FaceMaskMarker reports, using the face region as its input.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.detector.SgFaceInfo;

import app.facemask.FaceMaskMarker;
import app.facemask.FacePointLocator;
import app.facepaint.BlurredFeatureRenderer;
import app.facepaint.FeatureOutlineRenderer;
import facemask.FaceParcelReader;
import regions.FaceRegionCallback;
import threadpool.ThreadPoolManager;
import v3.BitmapUtils3;

/**
 * Builds the region masks of one face from its points, off the main thread:
 * FacePointLocator adds the forehead points (107-117 snapped to the skin above the brows,
 * 207-217 on the arc over the forehead) to the points; the face region is
 * FeatureOutlineRenderer's map (face white, brow band green, eyes and mouth black); the acne mark
 * is BlurredFeatureRenderer's skin (red, features left out); the hair region is what
 * FaceMaskMarker fills red from the samples above and beside the forehead, red on black.
 * All masks are at most 600 px on their longer side.
 */
public class RegionProcessor {
    private static final int MASK_SIZE = 600;

    private final Context context;
    private final Bitmap source;
    private final FacePoints facePoints;
    private final FaceRegionCallback callback;
    /**
     * Main-looper handler used to post the first two masks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RegionProcessor(Context context, Bitmap source, FacePoints facePoints, FaceRegionCallback callback) {
        this.context = context;
        this.source = source;
        this.facePoints = facePoints;
        this.callback = callback;
    }

    public static RegionProcessor process(Context context, Bitmap source, FacePoints facePoints, FaceRegionCallback callback) {
        return new RegionProcessor(context, source, facePoints, callback);
    }

    public void start() {
        SgFaceInfo face = new SgFaceInfo();
        // The same points serve as both face and detail points; the copy is marshalled here,
        // before the forehead points below are set.
        face.facePoints = facePoints;
        face.detailPoints = facePoints;
        FaceParcelReader.writeFaceParcel(context, face);
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Every step below works on this scaled copy, not on source.
                Bitmap work = BitmapUtils3.scaleToMax(source, MASK_SIZE);
                FacePointLocator locator = FacePointLocator.create(work, facePoints);
                // These must come before the renderers, which read the new points from facePoints.
                facePoints.setForeheadPoints(locator.computeSnapPoints());
                facePoints.setForeheadPointsCircle(locator.computeAdjustedPoints());

                final Bitmap faceRegion = new FeatureOutlineRenderer(facePoints, work).getBitmap();
                final Bitmap acneMark = new BlurredFeatureRenderer(facePoints, work).getBitmap();
                // One runnable delivers both masks, so the callback gets the face region and then
                // the acne mark with nothing in between.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFaceRegionBitmap(faceRegion);
                        callback.onAcneMarkBitmap(acneMark);
                    }
                });
                new FaceMaskMarker(work, faceRegion, facePoints).startDetection(new FaceMaskMarker.ResultListener() {
                    @Override
                    public void onResult(Bitmap marked) {
                        // The marked bitmap is reduced to a two-colour mask before the callback
                        // sees it.
                        callback.onHairRegionBitmap(toHairMask(marked));
                    }
                });
            }
        });
    }

    /**
     * Keeps the pure red that FaceMaskMarker paints on hair; every other pixel turns black.
     */
    private static Bitmap toHairMask(Bitmap marked) {
        int w = marked.getWidth();
        int h = marked.getHeight();
        int[] pixels = new int[w * h];
        marked.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Exact match on opaque red 0xFFFF0000: a pixel such as 0xFFFE0000, or red with lower
            // alpha, turns black.
            pixels[i] = pixels[i] == Color.RED ? Color.RED : Color.BLACK;
        }
        // This is a new bitmap; marked is left as it was.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
