/*
 * The contract for one ad source. load reports through LoadCallback and show through ShowCallback.
 * Subclasses set adUnitId in their constructors, and AdManager drives these calls.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdProvider {
    protected String adUnitId;
    public abstract void load(Activity activity, LoadCallback callback);
    public abstract void show(Activity activity, ViewGroup container, ShowCallback callback);

    public abstract void resume();

    public interface LoadCallback {
        public void onLoaded(AdProvider provider);
        public void onLoadFailed(AdProvider provider, int errorType);
    }

    public interface ShowCallback {
        public void onShown(AdProvider provider);
        public void onShowFailed(AdProvider provider);
    }

}
