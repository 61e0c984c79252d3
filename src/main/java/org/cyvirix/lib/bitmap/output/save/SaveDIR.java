/*
 * Its single constant, DCIM, selects the shared camera pictures folder.
 */
package org.cyvirix.lib.bitmap.output.save;

/**
 * The shared folder a picture is saved in; the name is that of the public directory (Environment.DIRECTORY_*).
 */
public enum SaveDIR {
    DCIM
}
