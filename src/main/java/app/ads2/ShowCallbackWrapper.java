/*
 * Adapts a ShowListener to a show callback. onShown becomes showSucc, while no-ad and click events
 * are dropped.
 */
package app.ads2;

class ShowCallbackWrapper extends AdManager.ShowTask.NoopListener {

    final AdManager.ShowListener listener;

    final AdManager.ShowTask outerTask;

    @Override
    public void onShown() {
        super.onShown();
        if (listener != null) {
            listener.showSucc();
        }
    }

    ShowCallbackWrapper(AdManager.ShowTask task, AdManager.ShowListener showListener) {
        // NoopListener is an inner class of ShowTask, so its constructor needs the enclosing task
        // instance.
        task.super();
        outerTask = task;
        listener = showListener;
    }

    @Override
    public void onNoAd() {
        super.onNoAd();
    }
}
