/*
 * Callback contract through which a filter-editing view reports user actions and finished or
 * previewed bitmaps to its host, and asks the host to show or hide a loading indicator.
 */
package com.obvivex.libbeautycommon.view;

import android.graphics.Bitmap;
import android.view.View;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

import app.overlay.Layer;

public abstract interface FilterActionListener {

    public abstract void onBitmapSaved(Bitmap filtedBitmap);

    public abstract void onFilterItemClick(GPUImageFilter filter, View view);

    /**
     * The final modifier on this parameter has no effect on implementations, which may declare it
     * either way.
     */
    public abstract void onFilterItemLongClick(final GPUImageFilter filter, View view);

    public abstract void onPreviewBitmap(Bitmap originbitmap);

    public abstract void onFilterApplied(GPUImageFilter filter);

    public abstract void onItemSelected(Layer type, boolean s);

    public abstract void onProgressChanged(int progress);

    public abstract void showLoading();

    public abstract void dismissLoading();

    public abstract void setLoadingVisible(boolean visible);

    public abstract void onReset();

}
