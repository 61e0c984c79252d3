/*
 * Keeps one lazily created instance that caches a list of material items and looks up resource
 * lists by gender and group name. load builds a MaterialLoader and registers a listener that
 * stores the loaded list and forwards success or failure to an optional callback. It then loads
 * remotely or from cache, depending on a flag and on how long ago the last network request was
 * recorded in preferences. findMaterials returns null until a load has succeeded.
 */
package app.material;

import android.content.Context;

import app.geometry.NetworkUtils;
import app.material2.MaterialItem;
import app.material2.MaterialLoader;
import prefs.PrefsHelper;

import com.sg.zenrilix.onlinestore.resource.WBMaterialRes;

import java.util.List;

/**
 * 物料仓库
 * 该仓库是全局唯一的单例
 */

public class MaterialRepository {
    /**
     * 定义一个单例
     */
    private static MaterialRepository self;

    /**
     * 获取物料仓库，该函数一定会返回一个有效引用
     * @return 物料仓库
     */
    public static MaterialRepository getInstance(){
        if (self == null){
            self = new MaterialRepository();
        }
        return self;
    }

    /**
     * 定义一个物料列表
     */
    private List<MaterialItem> materials;

    /**
     * 资源加载完毕回调
     */
    public interface LoadCallback{
        /**
         * 当资源填充成功
         */
        void onFillSuccess();

        /**
         * 当资源填充失败
         */
        void onFillFail();
    }


    private MaterialRepository() {
    }

    public void refresh(Context context){
        load(context, null,false);
    }


    private boolean isRequestStale(Context context){
        // The stored value is the epoch milliseconds written by load as a decimal string. A
        // missing value counts as stale, so the first load goes to the network.
        String lastTime = PrefsHelper.getString(context,"hairstyle_request_time_from_net","last_request_time_from_net");
        if (lastTime == null) return true;
        long ltime = System.currentTimeMillis();
        // Two hours is 7,200,000 ms. For example, a time stored three hours earlier gives a
        // difference of 10,800,000, so the data is treated as stale.
        long rtime = Long.valueOf(lastTime);
        //如果时间已经大于2小时，更新物料信息
        return ltime - rtime > 2 * 60 * 60 * 1000L;
    }

    /**
     * 加载物料信息
     * @param context 上下文对象
     * @param callback 加载物料信息回调
     * @param fillDefaultMaterialRes 为true时直接从远程服务器请求物料信息
     */
    public void load(final Context context, LoadCallback callback, boolean fillDefaultMaterialRes){
        final MaterialLoader loader = new MaterialLoader();
        final LoadCallback finalCallback = callback;
        //建立回调
        loader.setListener(new MaterialLoader.LoaderCallback() {
            @Override
            public void onLoaded(List<MaterialItem> materials) {
                //获取到了物料信息
                MaterialRepository.this.materials = materials;
                // The list is stored before the callback runs, so findMaterials already sees it
                // inside onFillSuccess.
                if (finalCallback != null)
                    finalCallback.onFillSuccess();
            }
            // On failure the previously cached list, if any, is kept.
            @Override
            public void onFailed() {
                //加载失败
                if (finalCallback != null)
                    finalCallback.onFillFail();
            }
        });
        //如果要求直接请求，或者请求已经过时，从远程服务器请求物料信息
        if (fillDefaultMaterialRes || isRequestStale(context)){
            //从远程服务器请求物料信息
            if (NetworkUtils.isNetworkAvailable(context))
                PrefsHelper.putString(context,"hairstyle_request_time_from_net","last_request_time_from_net",String.valueOf(System.currentTimeMillis()));
            // The timestamp is written before the request and only when the network is reachable,
            // so the next two hours use the cache whatever this request's outcome. With no network
            // nothing is written and the next call checks staleness again.
            loader.loadRemote(context);
        }else{
            //从本地加载物料信息
            loader.loadCached(context);
        }
    }

    /**
     * 根据物料模型和物料名字快速查找资源
     * @param model 物料模型
     * @param name 物料名字
     * @return 物料资源列表
     */
    public List<WBMaterialRes> findMaterials(String model,String name){
        if (materials == null)return null;
        // Items are checked in list order and the first hit wins. The gender must match exactly,
        // while name only needs to be a substring of the group name; for example, "long" matches a
        // group named "long_hair".
        for (MaterialItem item:materials ){
            String model_ = item.getGender();
            String name_ = item.getGroupName();
            if (model_.equals(model) && name_.contains(name)){
                return item.getMaterials();
            }
        }
        // No match returns null, the same as when nothing has been loaded.
        return null;
    }

}
