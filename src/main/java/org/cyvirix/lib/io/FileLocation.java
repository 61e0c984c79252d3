/*
 * Three constants, RESOURCE, ASSERT and SDCARD, that tag where a file lives.
 */
package org.cyvirix.lib.io;

public enum FileLocation {
    RESOURCE,
    ASSERT,
    SDCARD,
}
