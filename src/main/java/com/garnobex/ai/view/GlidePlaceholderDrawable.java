/*
 * Wraps the resource drawable in an InsetDrawable with zero inset, so it fills its bounds
 * unchanged; no theme is passed when loading it.
 */
package com.garnobex.ai.view;

import android.content.res.Resources;
import android.graphics.drawable.InsetDrawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * The placeholder an effect icon shows while Glide loads it: the given drawable resource.
 */
public class GlidePlaceholderDrawable extends InsetDrawable {

    public GlidePlaceholderDrawable(Resources resources, int resId) {
        super(ResourcesCompat.getDrawable(resources, resId, null), 0);
    }
}
