/*
 * Paint subclass that clamps alpha to 0..255 and can be built with a Porter-Duff transfer mode.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class AlphaPaint extends Paint {

    @Override
    public void setAlpha(int alpha) {
        // Below Android R, alpha is written into the top byte of the color and RGB is kept. For
        // example, alpha 300 clamps to 255, and color 0x12345678 becomes 0xFF345678.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            setColor((MathUtils.clamp(alpha, 0, 255) << 24) | (getColor() & 0xFFFFFF));
        } else {
            super.setAlpha(MathUtils.clamp(alpha, 0, 255));
        }
    }

    @Override
    public void setTextLocales(LocaleList locales) {
        // text locales are intentionally ignored
    }

    public AlphaPaint() {
    }

    public AlphaPaint(int flags) {
        super(flags);
    }

    public AlphaPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }
}
