/*
 * A Path that also records the colour and stroke width it was drawn with, so a brush can replay it
 * later; defaults are red and 30.
 */
package app.facepaint;

import android.graphics.Color;
import android.graphics.Path;

public class ColoredPath extends Path {

    private int color = Color.RED;
    private float strokeWidth = 30f;

    public int getColor() {
        return color;
    }
    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


}
