/*
 * Loads the material group list, either from a cached JSON copy or a fresh download through
 * JsonDownloader, and hands parsed MaterialItem groups to a LoaderCallback. Both load paths end in
 * parseGroups, which parses and converts on a worker thread and posts onLoaded or onFailed back to
 * the main thread. The callback has to be set with setListener before loading, since parsing
 * reports through it. Converting each entry also creates its download folders on external storage.
 */
package app.material2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.http.JsonDownloader;

import com.alibaba.fastjson.JSON;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.onlinestore.resource.WBMaterialRes;
import com.sg.zenrilix.params.MaterialGroupJsonRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MaterialLoader {
    /**
     * Receives every load result; loadCached does nothing while it is null.
     */
    private LoaderCallback listener;

    /**
     * Reads synchronously from the downloader's cache; a missing cached copy reports onFailed
     * immediately on the calling thread.
     */
    public void loadCached(Context context) {
        if(this.listener != null) {
            JsonDownloader loader = new JsonDownloader(context);
            String json = loader.getCachedJson(HairStyleApplication.serverUrl("https://s1.materials.example/Material_library/public/V1/HairstyleChanger/getGroupStickers?statue=2"));
            if(json == null) {
                this.listener.onFailed();
            } else {
                this.parseGroups(json, context);
            }
        }

    }

    /**
     * Download results arrive through the JsonListener; a failure reports onFailed and received
     * JSON goes to parseGroups, both only when a listener is set.
     */
    public void loadRemote(final Context context) {
        JsonDownloader loader = new JsonDownloader(context);
        loader.setListener(new JsonDownloader.JsonListener() {
            @Override
            public void dataError() {
                if(listener != null) {
                    listener.onFailed();
                }

            }

            @Override
            public void jsonDown(String json) {
                if(listener != null) {
                    MaterialLoader.this.parseGroups(json, context);
                }

            }
        });
        loader.downloadJson(HairStyleApplication.serverUrl("https://s1.materials.example/Material_library/public/V1/HairstyleChanger/getGroupStickers?statue=2"));
    }

    /**
     * Runs parsing off the calling thread and delivers every outcome through a main-looper
     * Handler, so the callback can touch UI.
     */
    private void parseGroups(final String json, final Context context) {
        // A new pool is created on each call, so repeated loads do not queue behind one another.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            public void run() {
                List<MaterialItem> items = new ArrayList<MaterialItem>();

                MaterialGroupJsonRes groupJsonRes;
                try {
                    // Parse failures are caught here; a null or missing data list is reported
                    // as a failure below.
                    groupJsonRes = JSON.parseObject(json, MaterialGroupJsonRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run() {
                            MaterialLoader.this.listener.onFailed();
                        }
                    });
                    return;
                }

                // JSON that parses but has no data list counts as a failure, not as an empty
                // result.
                List<MaterialGroupJsonRes.DataBean> dataBeans = groupJsonRes.getData();
                if (dataBeans == null) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run() {
                            MaterialLoader.this.listener.onFailed();
                        }
                    });
                    return;
                }

                // Groups are added in the order the server lists them.
                for (int i = 0; i < dataBeans.size(); i++) {
                    MaterialGroupJsonRes.DataBean dataBean = dataBeans.get(i);
                    MaterialItem item = MaterialLoader.this.toMaterialGroup(context, dataBean);
                    items.add(item);
                }

                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        MaterialLoader.this.listener.onLoaded(items);
                    }
                });
            }
        });
    }

    /**
     * Builds one group from a data bean, converting each conf entry into a material resource.
     */
    private MaterialItem toMaterialGroup(Context context, MaterialGroupJsonRes.DataBean dataBean) {
        MaterialItem materialItem = new MaterialItem();
        materialItem.setGroupName(dataBean.getName());
        materialItem.setIcon(dataBean.getIcon());
        // Only the string "1" maps to "boy"; any other value, including null or "2", maps to
        // "girl".
        if("1".equals(dataBean.getGender())) {
            materialItem.setGender("boy");
        } else {
            materialItem.setGender("girl");
        }

        List<MaterialGroupJsonRes.DataBean.ConfBean> confBeans = dataBean.getConf();

        // A null conf list leaves the group with no materials, so getMaterials returns null for
        // it.
        for (int i = 0; confBeans != null && i < confBeans.size(); i++) {
            MaterialGroupJsonRes.DataBean.ConfBean confBean = confBeans.get(i);
            WBMaterialRes res = toMaterialRes(context, confBean);
            materialItem.addMaterial(res);
        }
        return materialItem;
    }

    /**
     * Copies the conf and material fields into a resource and derives its local file layout from
     * uniqid.
     */
    private WBMaterialRes toMaterialRes(Context context, MaterialGroupJsonRes.DataBean.ConfBean confBean) {
        WBMaterialRes materialRes = new WBMaterialRes();
        materialRes.setUniqid(confBean.getUniqid());
        materialRes.setPosition(confBean.getPosition());
        materialRes.setIs_lock(confBean.getIs_lock());
        materialRes.setIs_hot(confBean.getIs_hot());
        materialRes.setIs_new(confBean.getIs_new());
        materialRes.setIs_rec(confBean.getIs_rec());
        materialRes.setIs_m_banner(confBean.getIs_m_banner());
        materialRes.setIs_h_banner(confBean.getIs_h_banner());
        materialRes.setIs_h_cell(confBean.getIs_h_cell());
        materialRes.setIs_paid(confBean.getIs_paid());
        materialRes.setSort_num(confBean.getSort_num());
        materialRes.setMin_version(confBean.getMin_version());
        materialRes.setMax_version(confBean.getMax_version());
        materialRes.setUpdate_time(confBean.getUpdate_time());
        materialRes.setG_id(confBean.getG_id());

        // The conf entry must carry a material object, since its fields are read without a check.
        MaterialGroupJsonRes.DataBean.ConfBean.MaterialBean materialBean = confBean.getMaterial();
        materialRes.setId(materialBean.getId());
        materialRes.setName(materialBean.getName());
        materialRes.setIcon(materialBean.getIcon());
        materialRes.setImage(materialBean.getImage());
        materialRes.setBanner(materialBean.getBanner());
        materialRes.setData_zip(materialBean.getData_zip());
        materialRes.setData_size(materialBean.getData_size());
        materialRes.setDesc(materialBean.getDesc());

        // For uniqid "abc" this yields <files>/effects/abc, the zip
        // <files>/effects/abc/material/abc.zip and icons in <files>/effects/abc/desicons/.
        String root = context.getExternalFilesDir(null).getAbsolutePath() + "/effects/" + confBean.getUniqid();
        String path = root + "/material";
        String downloadFile = path + "/" + confBean.getUniqid() + ".zip";
        String desiconPath = root + "/" + "desicons" + "/";

        materialRes.setRootFileName(root);
        materialRes.setContentFilePath(path);
        materialRes.setContentDownFilePath(downloadFile);
        materialRes.setDesiconFilePath(desiconPath);

        // The content and icon folders are created here during parsing, so they exist before any
        // download writes into them.
        File targetFile = new File(materialRes.getContentFilePath());
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }

        File targetPath = new File(materialRes.getDesiconFilePath());
        if (!targetPath.exists()) {
            targetPath.mkdirs();
        }
        return materialRes;
    }

    /**
     * Both methods are called on the main thread when the result comes from parseGroups.
     */
    public interface LoaderCallback {
        void onLoaded(List<MaterialItem> groups);

        void onFailed();
    }

    public void setListener(LoaderCallback listener) {
        this.listener = listener;
    }
}
