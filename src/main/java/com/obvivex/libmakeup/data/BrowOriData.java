/*
 * Holds four float arrays in static fields, so every caller shares one copy; clearDataAll resets
 * all four to null, and isNull is true while any one is unset.
 */
package com.obvivex.libmakeup.data;

public class BrowOriData {
    public static float[] origin_pos42;
    public static float[] origin_pos33;
    public static float[] origin_pos302;
    public static float[] origin_pos303;


    public static void clearDataAll(){
        origin_pos33 = null;
        origin_pos42 = null;
        origin_pos302 = null;
        origin_pos303 = null;
    }
    public static boolean isNull(){
        if (origin_pos33 == null || origin_pos42 == null || origin_pos302 == null
                || origin_pos303 == null ){
            return true;
        }else {return false;}
    }
}
