/*
 * Wraps WigColorFilter, loading its shader from the change_wig_color raw resource, and gives its
 * setters the names the hair colour code uses. The json only decides the starting isDrawSrcImage
 * value, and a missing key reads as false.
 */
package app.adjustment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sg.zenrilix.R;

import app.geometry.TextFileReader;
import braralia.filters.WigColorFilter;

/**
 * The hair colour tint, on the GPU: the wig colour filter, starting from the params in json
 * ({"isDrawSrcImage":true} leaves the hair as it is) until a colour is set.
 */
public class AdjustmentController extends WigColorFilter {

    public AdjustmentController(String json, Context context) {
        super(TextFileReader.readRawResource(context, R.raw.change_wig_color));
        setDrawSrcImage(JSON.parseObject(json).getBooleanValue("isDrawSrcImage"));
    }

    public void setIntensity(float intensity) {
        // The intensity goes straight to the mix coefficient, with no range check here.
        setMixCoef(intensity);
    }

    /**
     * A colour tints the hair; null leaves it as it is.
     */
    public void setColorParams(float[] color) {
        setWigColor(color);
        // The source is drawn exactly when the colour is null, so setting a colour also ends the
        // starting state given by the json.
        setDrawSrcImage(color == null);
    }

    public void setGradientEnabled(boolean enabled) {
        setGradient(enabled);
    }

    /**
     * The top and bottom of the gradient, as fractions of the hair's height.
     */
    public void setGradientRange(float[] range) {
        setGradientLocation(range);
    }

    public void setGradientParams(float[] color) {
        // Sets the second wig colour, the other end of the gradient.
        setWigColor2(color);
    }
}
