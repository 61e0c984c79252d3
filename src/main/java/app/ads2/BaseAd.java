/*
 * Common base for ad units. It keeps enabled, loaded and failed flags, the unit id and the load
 * and show callbacks, and adds a load timeout. After loadAd, callers run startTimeout. When the
 * time runs out, onLoadFailed goes to the listener field, but only if the ad has neither loaded
 * nor failed by then.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

public abstract class BaseAd {
    protected AdLoadCallback listener;
    protected AdShowCallback displayListener;

    protected String adUnitId;

    /**
     * A plain thread sleeps for the timeout and then messages timeoutHandler, so the check runs on
     * the handler's looper. The default of 35 seconds gives a 35000 ms sleep.
     */
    public void startTimeout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(getTimeoutSeconds() * 1000);
                    timeoutHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Created with the no-argument Handler, so it binds to the looper of the thread that
     * constructs the ad.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {                // sent by the timeout thread
            super.handleMessage(msg);
            // Either flag means the load has already reported, so the timeout stays silent.
            if (isLoaded()) {
                return;
            }
            if (isFailed()) {
                return;
            }
            if (BaseAd.this.listener != null) {
                BaseAd.this.listener.onLoadFailed(BaseAd.this, 0);
            }
        }
    };


    /**
     * Default load timeout in seconds. AdmobNativeAd overrides it with a value from remote config.
     */
    protected int getTimeoutSeconds() {
        return 35;
    }



    private boolean loaded;
    private boolean failed;
    private boolean enabled;
    private boolean paused = false;
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isFailed() {
        return failed;
    }
    public boolean isLoaded() {
        return loaded;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
    /**
     * 加载广告
     *
     * @param context
     * @param adLoadCallback
     */
    public abstract void loadAd(Context context, AdLoadCallback adLoadCallback);

    /**
     * 显示广告
     *  @param activity        activity
     * @param viewContainer
     * @param layoutId
     * @param adShowCallback
     */
    public abstract void showAd(Activity activity, ViewGroup viewContainer, int layoutId, AdShowCallback adShowCallback);


    public interface AdLoadCallback {

        /**
         * 加载回调
         *
         * @param baseAd
         */
        void onLoaded(BaseAd baseAd);

        /**
         * 加载失败回调
         *
         * @param baseAd
         * @param errorCode
         */
        void onLoadFailed(BaseAd baseAd, int errorCode);
    }

    public interface AdShowCallback {

         void onNoAd();

         void onShown();

         void onClicked();
    }
}
