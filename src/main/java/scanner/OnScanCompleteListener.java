/*
 * Receives the finished scan; ScanManager calls it on the main thread.
 */
package scanner;

public interface OnScanCompleteListener {
    void onScanComplete(ScanResult result);
}
