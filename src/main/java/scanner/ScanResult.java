/*
 * Wraps the grouped lists from MediaScanTask without copying them; getDirectories returns that
 * same list.
 */
package scanner;

import java.util.List;

import org.cyvirix.lib.service.ImageMediaItem;

/**
 * The images found by a scan, one list per album, newest album first.
 */
public class ScanResult {
    private final List<List<ImageMediaItem>> directories;

    public ScanResult(List<List<ImageMediaItem>> directories) {
        this.directories = directories;
    }

    public List<List<ImageMediaItem>> getDirectories() {
        return directories;
    }
}
