/*
 * Builds the Context a view should style itself from: it wraps the base in the
 * materialThemeOverlay theme, resolved from XML attributes and default styles, then layers the
 * view's own theme attribute on top. If there is no overlay, or the base already uses it, the base
 * is returned unchanged and no theme attribute is applied.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * 尝试从 XML 属性（style/theme attribute）读取并应用 overlay theme。
 * 适用于 view 构造器里手动可选地应用。
 */
public class ThemeOverlayHelper {

    /**
     * android:theme 与 theme 属性对应的id
     */
    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};

    private static int readThemeResId(Context context, AttributeSet attrs) {
        // A missing attribute yields 0 for its index.
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        final int androidThemeId = a.getResourceId(0, 0);
        final int appThemeId = a.getResourceId(1, 0);
        a.recycle();
        if (androidThemeId != 0) {
            //android theme属性优先
            return androidThemeId;
        } else {
            return appThemeId;
        }
    }

    /**
     * 属性：materialThemeOverlay对应的id
     */
    private static final int[] overlayAttrs = {
            R.attr.materialThemeOverlay
    };

    private static int readOverlayResId(Context context,
                                        AttributeSet attrs,
                                        int defStyleAttr,
                                        int defStyleRes) {
        // Unlike the theme lookup, this one also consults defStyleAttr and defStyleRes, so the
        // overlay can come from a default style.
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayId = a.getResourceId(0, 0);
        a.recycle();
        return overlayId;
    }

    /**
     * View 构造器里使用。
     * @param base 原始 context
     * @param attrs XML 上的属性
     * @param defStyleAttr 默认style辅助 attr
     * @param defStyleRes 默认style资源
     * @return 最终供 View 取样式的 Context
     */
    public static Context createOverlayContext(Context base,
                                               AttributeSet attrs,
                                               int defStyleAttr,
                                               int defStyleRes) {
        //先取出属性materialThemeOverlay对应的id
        int overlayId = readOverlayResId(base, attrs, defStyleAttr, defStyleRes);
        // Only an androidx ContextThemeWrapper is recognized; its theme id equal to the overlay
        // means wrapping again would repeat the same theme.
        boolean alreadyApplied = (base instanceof ContextThemeWrapper)
                && ((ContextThemeWrapper) base).getThemeResId()
                == overlayId;
        if (overlayId == 0 || alreadyApplied) {
            //若无属性materialThemeOverlay或已经应用

            return base;
        }
        //应用materialThemeOverlay对应的主题
        Context wrapped = new ContextThemeWrapper(base, overlayId);

        //读取 theme 属性对应的主题并应用
        final int androidThemeId = readThemeResId(base, attrs);
        // force true lets the theme attribute's values override the overlay's: overlay X plus
        // theme Y gives base, then X, then Y, with Y winning conflicts.
        if (androidThemeId != 0) {
            //若有 theme 属性，再叠加该主题
            wrapped.getTheme().applyStyle(androidThemeId, true);
        }
        return wrapped;
    }
}
