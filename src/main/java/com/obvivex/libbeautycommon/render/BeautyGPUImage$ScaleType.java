/*
 * Lists the two scale modes, CENTER_INSIDE and CENTER_CROP, as enum constants.
 */
package com.obvivex.libbeautycommon.render;

public enum BeautyGPUImage$ScaleType {
    CENTER_INSIDE, CENTER_CROP
}
