/*
 * Receives download callbacks for one adapter position. Failures post an ItemRefreshTask to the
 * main thread, progress goes to the adapter's item listener, and success clears that position's
 * download flag.
 */
package hairstyle.adapter;

import android.os.Handler;
import android.os.Looper;

import download.DownloadTask;

class DownloadListener implements DownloadTask.DownloadListener {

    final HairstyleAdapter adapter;
    final int position;

    DownloadListener(HairstyleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFailed() {
        new Handler(Looper.getMainLooper()).post(new ItemRefreshTask(this));
    }

    @Override
    public void onProgress(Integer... values) { // 正在下载时
        if (adapter.itemListener != null) {
            adapter.itemListener.onDownloadProgress(values[0]);
        }
    }

    @Override
    public void onResult(Object result) { // 下载完成
        // Only a true result resets the flag to 0 and rebinds the item; a false result leaves the
        // position marked busy.
        if ((Boolean) result) {
            try {
                adapter.downloadState[position] = 0;
                adapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
