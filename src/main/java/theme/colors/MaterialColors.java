/*
 * Static helpers that resolve theme color attributes through ThemeAttributes and combine ARGB
 * colors. Resolved values go through resolveColorValue, which prefers a referenced color resource
 * over inline data. Blending scales the target color's alpha by a factor and composites the result
 * over the source.
 */
package theme.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import attributes.ThemeAttributes;

public class MaterialColors {

    private static final int ALPHA_FULL = 255;

    public static int withAlphaFactor(
            int color,
            int alphaFactor) {
        // Scales the existing alpha rather than replacing it: alpha 200 with factor 128 gives
        // 200*128/255 = 100 by integer division.
        int alpha = Color.alpha(color) * alphaFactor / ALPHA_FULL;
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public static int getThemeColorOr(Context context, int attr, int defaultValue) {
        TypedValue typedValue = ThemeAttributes.resolveAttribute(context, attr);
        if (typedValue != null) {
            return resolveColorValue(context, typedValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Uses resolveRequiredAttribute, which also receives name; unlike getThemeColorOr there is no
     * default value here.
     */
    public static int getThemeColorByName(Context context, int attr, String name) {
        TypedValue typedValue = ThemeAttributes.resolveRequiredAttribute(context, attr, name);
        return resolveColorValue(context, typedValue);
    }

    public static int resolveViewColor(View view, int attr) {
        TypedValue typedValue = ThemeAttributes.resolveViewAttribute(view, attr);
        return resolveColorValue(view.getContext(), typedValue);
    }

    public static ColorStateList getColorStateList(
            Context context,
            int attr) {
        TypedValue typedValue = ThemeAttributes.resolveAttribute(context, attr);
        if (typedValue == null) {
            return null;
        }
        // A resource reference is preferred. Inline data of 0 is treated as unset, so a fully
        // transparent inline color yields null.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        } else if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    public static int blendColors(
            int from, int to, float factor) {
        // Factor 0 leaves the source unchanged, and factor 1 keeps the target's own alpha. For
        // example, an opaque target with factor 0.5 gets alpha round(127.5) = 128.
        int ratio = Math.round(Color.alpha(to) * factor);
        int withAlphaInt = ColorUtils.setAlphaComponent(to, ratio);
        // The argument order here is (foreground, background), so "to" lands as foreground.
        return compositeColors(withAlphaInt, from);
    }

    public static int blendViewColors(
            View view,
            int from,
            int to,
            float factor) {
        // from and to are attribute ids here, resolved against the view's theme before blending.
        int bgColor = resolveViewColor(view, from);
        int fgColor = resolveViewColor(view, to);
        return MaterialColors.blendColors(bgColor, fgColor, factor);
    }

    private static int resolveColorValue(Context context, TypedValue typedValue) {
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        } else {
            return typedValue.data;
        }
    }

    public static int getViewThemeColorOr(View view, int attr, int defaultValue) {
        return getThemeColorOr(view.getContext(), attr, defaultValue);
    }

    public static boolean isColorLight(int color) {
        // Transparent counts as not light regardless of luminance; any other color is light when
        // its luminance is above 0.5.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * ColorUtils takes (foreground, background), so the parameters pass through in the same order.
     */
    public static int compositeColors(int fgColor, int bgColor) {
        return ColorUtils.compositeColors(fgColor, bgColor);
    }
}
