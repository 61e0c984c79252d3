/*
 * Last stage of the pouch chain: turns the blurred bitmap into a configured RemovePouchFilter and
 * passes it to the chain's callback. Geometry comes from the face points, which act as fractions
 * of the image size because they are multiplied by the shared bitmap width and height before color
 * sampling. The two masks are not built here: BlurMaskSource and PouchRemovalSource are handed
 * over as providers that load or render on request.
 */
package braralia.filters;

import braralia.filters.MakeupEffectFactory.FilterCallback;
import android.graphics.Bitmap;
import android.graphics.PointF;

import color.ColorSampler;
import render.FilterRenderer;
import app.geometry.TextFileReader;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libmakeup.R;

import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

class PouchRemovalCallback implements OnPostFilteredListener {
    final PouchGaussianCallback pouch;

    PouchRemovalCallback(PouchGaussianCallback pouch) {
        this.pouch = pouch;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        final String fshader = TextFileReader.readRawResource(pouch.context, R.raw.removepouchnew_fragment_shader);
        RemovePouchFilter removePouchFilter = new RemovePouchFilter(pouch.points, fshader, pouch.context);
        
        // Midpoint of points 82 and 57 on the first side: 82 = (0.40, 0.50) and 57 = (0.30, 0.46)
        // give (0.35, 0.48).
        PointF pouch8271 = new PointF((pouch.points.getPoint(82)[0] + pouch.points.getPoint(57)[0]) / 2, (pouch.points.getPoint(82)[1] + pouch.points.getPoint(57)[1]) / 2);
        // Same midpoint for 83 and 62 on the other side. The setPouchPoints call below takes five
        // x,y pairs per side; with 104 = (0.40, 0.45) and 52 = (0.30, 0.45), the first x is (0.30
        // - 0.40) * 1.4 + 0.40 = 0.26.
        PointF pouch8362 = new PointF((pouch.points.getPoint(83)[0] + pouch.points.getPoint(62)[0]) / 2, (pouch.points.getPoint(83)[1] + pouch.points.getPoint(62)[1]) / 2);

        // The first point of each side is pushed 1.4 times further out from points 104 / 105.
        removePouchFilter.setPouchPoints(new float[]{
                (pouch.points.getPoint(52)[0] - pouch.points.getPoint(104)[0]) * 1.4f + pouch.points.getPoint(104)[0],
                (pouch.points.getPoint(52)[1] - pouch.points.getPoint(104)[1]) * 1.4f + pouch.points.getPoint(104)[1],
                pouch.points.getPoint(73)[0], pouch.points.getPoint(73)[1],
                pouch.points.getPoint(78)[0], pouch.points.getPoint(78)[1],
                pouch.points.getPoint(80)[0], pouch.points.getPoint(80)[1],
                pouch.points.getPoint(4)[0], pouch.points.getPoint(4)[1],
        }, new float[]{
                (pouch.points.getPoint(61)[0] - pouch.points.getPoint(105)[0]) * 1.4f + pouch.points.getPoint(105)[0],
                (pouch.points.getPoint(61)[1] - pouch.points.getPoint(105)[1]) * 1.4f + pouch.points.getPoint(105)[1],
                pouch.points.getPoint(76)[0], pouch.points.getPoint(76)[1],
                pouch.points.getPoint(79)[0], pouch.points.getPoint(79)[1],
                pouch.points.getPoint(81)[0], pouch.points.getPoint(81)[1],
                pouch.points.getPoint(28)[0], pouch.points.getPoint(28)[1],
        }, pouch.points.getPoint(43), pouch.points.getPoint(49));

        removePouchFilter.setPicWidth(BmpData.sBmpWidth);
        removePouchFilter.setPicHeight(BmpData.sBmpHeight);
        removePouchFilter.setSkinPositions(new float[]{pouch8271.x, pouch8271.y}, new float[]{pouch8362.x, pouch8362.y});

        // Each center lies 16% of the way from point 73 toward 82, and from 76 toward 83: 73 =
        // (0.30, 0.50) and 82 = (0.40, 0.55) give (0.316, 0.508).
        removePouchFilter.setCenters(new float[]{
                (pouch.points.getPoint(82)[0] - pouch.points.getPoint(73)[0]) * 0.16f + pouch.points.getPoint(73)[0],
                (pouch.points.getPoint(82)[1] - pouch.points.getPoint(73)[1]) * 0.16f + pouch.points.getPoint(73)[1]
        }, new float[]{
                (pouch.points.getPoint(83)[0] - pouch.points.getPoint(76)[0]) * 0.16f + pouch.points.getPoint(76)[0],
                (pouch.points.getPoint(83)[1] - pouch.points.getPoint(76)[1]) * 0.16f + pouch.points.getPoint(76)[1]
        });

        removePouchFilter.setBitmap(bitmap, false);
        removePouchFilter.setBlurMaskSource(new BlurMaskSource(this), true);
        removePouchFilter.setFaceMaskSource(new PouchRemovalSource(this), true);
        // Samples the skin color at each midpoint in pixels: x 0.35 on a 1000-pixel-wide image
        // becomes column 350, with the cast truncating any fraction.
        removePouchFilter.setAvgColors(ColorSampler.averageColorAt((int) (pouch8271.x * BmpData.sBmpWidth), (int) (pouch8271.y * BmpData.sBmpHeight)),
                ColorSampler.averageColorAt((int) (pouch8362.x * BmpData.sBmpWidth), (int) (pouch8362.y * BmpData.sBmpHeight)));
        FilterCallback callback = pouch.callback;
        if (callback != null) {
            callback.onFilterReady(removePouchFilter);
        }
    }
}
