package util;

/**
 * The app's debug log, under the name the crop-and-create screen calls.
 */
public class AppLog extends logger.AppLog {
}
