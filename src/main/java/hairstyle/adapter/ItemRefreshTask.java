/*
 * Runs on the main thread after a failed download. It shows the retry dialog, then resets the
 * position's download flag to 0 and rebinds that item, skipping the reset and the rebind when the
 * position is out of range.
 */
package hairstyle.adapter;

class ItemRefreshTask implements Runnable {

    final DownloadListener listener;

    ItemRefreshTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.showRetryDialog(); // 显示网络错误提示弹窗
        if (listener.position >= 0 && listener.position < listener.adapter.downloadState.length) {
            listener.adapter.downloadState[listener.position] = 0; // 设置下载状态为下载开始前
        }
        if (listener.position >= 0 && listener.position < listener.adapter.getItemCount()) { // 有效位置才刷新显示界面
            listener.adapter.notifyItemChanged(listener.position);
        }
    }
}
