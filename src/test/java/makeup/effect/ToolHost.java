/*
 * Plays the makeup screen's part as the FilterActionListener the tools call. It records the last
 * filter chain, the sticker layer, the saved bitmap and the reported progress, and keeps a loading
 * counter. fresh loads the sample photo into the BmpData statics and resets the filter group,
 * makeup status and face data singletons before returning a new host. field lets tests read
 * private fields of filters and handlers.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.facemask.FaceDataHolder;
import app.overlay.Layer;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.sg.zenrilix.R;

import java.lang.reflect.Field;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.robolectric.RuntimeEnvironment;

import braralia.filters.FilterGroup;
import imaging.FaceSample;

/**
 * The makeup screen's side of the tools in the tests: it keeps what the tools hand it.
 */
public class ToolHost implements FilterActionListener {
    public GPUImageFilter applied;
    /**
     * Counts every onFilterApplied call, so a test can see how many chains were handed over.
     */
    public int appliedCount;
    public Layer sticker;
    public Bitmap saved;
    public int progress;
    private int loading;
    /**
     * Wrapped in the app theme so views built on it can resolve themed attributes.
     */
    public final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    public static ToolHost fresh() {
        Bitmap photo = FaceSample.photo();
        // The source and fair bitmaps share one photo object, and the size fields are taken from
        // it.
        BmpData.sSrcBmp = photo;
        BmpData.sFairBmp = photo;
        BmpData.sBmpWidth = photo.getWidth();
        BmpData.sBmpHeight = photo.getHeight();
        FilterGroup.FilterGroupFactory.reset();
        MakeupStatus.resetMakeUpStatus();
        FaceDataHolder.reset();
        return new ToolHost();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // getDeclaredField sees only fields declared on that exact class, so the loop climbs the
        // superclasses. Once Object has been tried, it throws NoSuchFieldException with the name.
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked, so a wrong T surfaces as ClassCastException at the
                // caller; primitive fields come back boxed.
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Override
    public void onFilterApplied(GPUImageFilter filter) {
        // A delivered filter also ends any loading, so busy turns false.
        loading = 0;
        applied = filter;
        appliedCount++;
    }

    @Override
    public void onItemSelected(Layer type, boolean s) {
        sticker = type;
    }

    /** A tool still loading (between its showLoading and dismissLoading). */
    public boolean busy() {
        return loading > 0;
    }

    @Override
    public void onBitmapSaved(Bitmap filtedBitmap) {
        saved = filtedBitmap;
    }

    @Override
    public void onFilterItemClick(GPUImageFilter filter, View view) {
    }

    @Override
    public void onFilterItemLongClick(GPUImageFilter filter, View view) {
    }

    @Override
    public void onPreviewBitmap(Bitmap originbitmap) {
    }

    @Override
    public void onProgressChanged(int progress) {
        this.progress = progress;
    }

    @Override
    public void showLoading() {
        loading++;
    }

    @Override
    public void dismissLoading() {
        // This resets to 0 rather than decrementing, so one dismiss clears any number of earlier
        // showLoading calls.
        loading = 0;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }

    @Override
    public void onReset() {
    }
}
