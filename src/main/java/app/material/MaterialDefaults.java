/*
 * Holds shared default size and position values, set to 100 by 100 at 0,0 when the class loads and
 * again by resetDefaults.
 */
package app.material;

/**
 * 物料默认参数
 */
public class MaterialDefaults{
    public static int defaultWidth;
    public static int defaultHeight;
    public static int defaultX;
    public static int defaultY;

    static {
        resetDefaults();
    }

    public static void resetDefaults(){
        defaultWidth = 100;
        defaultHeight = 100;
        defaultX = 0;
        defaultY = 0;
    }

}
