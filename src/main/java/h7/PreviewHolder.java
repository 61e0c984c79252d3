/*
 * A static slot holding one bitmap shared by every reader and writer.
 */
package h7;

import android.graphics.Bitmap;

/**
 * The picture the paywall shows behind its offers (PopBillingActivity); null when there is none.
 */
public class PreviewHolder {
    public static Bitmap bitmap;
}
