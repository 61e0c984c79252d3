/*
 * Four orientations in 90-degree steps, starting from no rotation.
 */
package org.cyvirix.lib.filter.gpu.util;

public enum Rotation {
	NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;
}
