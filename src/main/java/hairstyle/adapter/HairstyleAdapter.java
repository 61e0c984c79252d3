/*
 * Shows a RecyclerView of hairstyle items: first the local thumbnails from a ThumbnailProvider,
 * then online materials from a StoreProvider, all indexed by one shared position. refreshCounts
 * derives localCount, materialCount and the per-position downloadState array, and must rerun
 * whenever either provider changes. A tap on an item does one of three things: it reports a click,
 * it starts a material download through DownloadListener, or, while no materials exist, it uses
 * the last local item to ask MaterialRepository for the store list and then rebuilds the list. A
 * downloadState value of 1 marks a position as busy and shows its loading indicator.
 */
package hairstyle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.sg.zenrilix.R;
import com.sg.zenrilix.onlinestore.resource.WBMaterialRes;
import com.sg.zenrilix.view.loadview.AVLoadingIndicatorView;

import app.geometry.AppVersionReader;
import app.material.MaterialRepository;
import app.material.MaterialTags;
import provider.StoreProvider;
import provider.ThumbnailProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class HairstyleAdapter extends RecyclerView.Adapter {  // 美发数据的显示适配器

    private Context context;
    private int layoutResId;

    private ThumbnailProvider thumbnailProvider;
    private StoreProvider storeProvider;
    /**
     * Count of local items shown. When materials exist it is one less than the provider count,
     * which drops the last local thumbnail.
     */
    private int localCount;

    /**
     * Title string resource per local position, where 0 means no title and a transparent title
     * background.
     */
    private int[] textResIds;

    private List<WBMaterialRes> materials;
    private int materialCount;

    /**
     * Per-position flag, package-visible so DownloadListener and ItemRefreshTask can reset it. 1
     * means a request is in flight and 0 means idle. Every refreshCounts call reallocates it,
     * which clears it.
     */
    int[] downloadState;

    /**
     * -1 means nothing is selected, so no item shows the overlay.
     */
    private int selectedPosition = -1;

    /**
     * Optional drawable resources for the selection overlay, with position 0 using its own. A
     * value of 0 leaves the overlay's current background in place.
     */
    private int firstItemBackground;
    private int otherItemBackground;

    /**
     * True while no online materials have been loaded; the last local item then acts as the entry
     * that requests the store list.
     */
    private boolean showAddItem = true;

    private FillListener fillListener;
    ItemActionListener itemListener;


    /**
     * Both providers are still null here, so the first refreshCounts yields zero items until the
     * setters run.
     */
    public HairstyleAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;

        refreshCounts();
    }


    /**
     * Package-visible for ItemRefreshTask. The dialog's only button just dismisses it; nothing is
     * retried from here.
     */
    final void showRetryDialog() {
        // Skipped when the context is not an Activity or is finishing, because the dialog needs a
        // live Activity window.
        if (isHostGone()) {
            return;
        }
        final Dialog dialog=new Dialog(context, R.style.Theme_AppCompat_Light_DarkActionBar);
        dialog.setContentView(R.layout.ui_dialog_network);
        dialog.setCancelable(false);
        dialog.show();
        dialog. findViewById(R.id.no_internet_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHostGone()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showUpdateDialog() {
        if (isHostGone()) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Light_DarkActionBar);
        dialog.setContentView(R.layout.ui_dialog_update);
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.update_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHostGone()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.update_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" +
                                "YOUR_APPLICATION_ID"));
                context.startActivity(intent);
            }
        });
    }

    private boolean isVersionSupported(WBMaterialRes material) {  // 素材版本是否支持
        String materialVersion = material.getMin_version();
        String programVersion = AppVersionReader.getVersionName(context);
        try {
            // A material is supported when its minimum version is at or below the running app's
            // version name.
            if(AppVersionReader.compareVersions(materialVersion, programVersion) <= 0) {
                // Versions are compared part by part as integers, so "1.10" counts as newer
                // than "1.9".
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Example: 5 local thumbnails and 3 materials give localCount 4, materialCount 3, 7 items and
     * a 7-slot array. With a null list, materialCount is 0 and localCount is the full provider
     * count.
     */
    private void refreshCounts() {
        if (thumbnailProvider != null) {
            localCount = thumbnailProvider.getCount();
        }
        if (materials != null) {
            materialCount = materials.size();
            // A list that is empty but not null behaves like no list: the add entry stays
            // available and no local item is hidden.
            if (materialCount > 0) {
                localCount--;
                showAddItem = false;
            }
        } else {
            materialCount = 0;
        }
        downloadState = new int[localCount + materialCount];
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // Selection styling runs first and applies to local and online items alike.
        if (selectedPosition == position) { // 当前被选取的项的特殊处理
            if (firstItemBackground != 0 && selectedPosition == 0) {
                itemHolder.selectedOverlay.setBackgroundResource(firstItemBackground);
            } else if (otherItemBackground != 0 && selectedPosition != 0) {
                itemHolder.selectedOverlay.setBackgroundResource(otherItemBackground);
            }
            itemHolder.selectedOverlay.setVisibility(View.VISIBLE);
            if(itemHolder.titleView != null) {
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorThumbItemSelectedText)); // 项的字体设置为selected颜色
                itemHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.colorThumbItemSelectedBackground)); // 项的背景设置为selected颜色
            }
        } else {
            itemHolder.selectedOverlay.setVisibility(View.GONE);
            if(itemHolder.titleView != null) {
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorThumbItemNormalText)); // 项的字体设置为normal颜色
                itemHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.colorThumbItemNormalBackground)); // 项的背景设置为normal颜色
            }
        }
        // The local and online ranges do not overlap. Positions below localCount bind local
        // thumbnails, and the rest bind materials at position minus localCount.
        if (localCount > 0
                && position >= 0 && position < localCount) { // local大于0才把本地item显示出来
            itemHolder.thumbnailView.setImageBitmap(thumbnailProvider.getBitmap(position)); // 本地缩略图设置
            itemHolder.downloadIcon.setVisibility(View.GONE); // 不显示下载提示
            itemHolder.loadingView.setVisibility(View.GONE); // 隐藏正在加载的提示
            if(itemHolder.titleView != null) {
                if (textResIds[position] != 0) {
                    itemHolder.titleView.setText(textResIds[position]);
                } else {
                    itemHolder.titleView.setText("");
                    itemHolder.titleView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
        final WBMaterialRes material;
        // Example: with localCount 4, position 6 maps to material index 2.
        int index = position - localCount;
        if (materialCount > 0
            && index >= 0 && index < materialCount) { // material大于0才把线上item显示出来
            material = materials.get(index);
            // itemHolder still holds the view strongly, so get() returns it here.
            WeakReference<ImageView> wrImageView = new WeakReference<>(itemHolder.thumbnailView);  // 方法内部定义弱引用
            Glide.with(context)
            .load(material.getIcon()) // Url
            .signature(new ObjectKey(material.getIcon())) // 缓存控制(保证只要Url不变就不需要重新获取网络)
            .into(wrImageView.get()); // 显示到ImageView
            // The download badge shows only for materials whose content does not exist yet.
            if (material.isContentExist()) {
                itemHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                itemHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
            // downloadState is indexed by adapter position, not by material index.
            if (downloadState[position] == 1) { // 显示正在下载
                itemHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.loadingView.setVisibility(View.GONE);
            }
            if(itemHolder.titleView != null) {
                itemHolder.titleView.setText(material.getName());
            }
        } else {
            material = null;
        }
        // The listener captures position and material at bind time, and each rebind replaces it
        // with current values.
        itemHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the last local item, and only while no materials are loaded, triggers the
                // store request.
                if (showAddItem && position == (localCount - 1)) {
                    // 没有线上item时,local的最后一项作为请求线上item的入口
                    downloadState[position] = 1;
                    notifyItemChanged(position);
                    // When getExternalFilesDir(null) returns null, shared storage is unavailable,
                    // so only a toast is shown and no store request is sent.
                    if (context.getExternalFilesDir(null) == null) {
                        Toast.makeText(context, "The shared storage is not currently available", Toast.LENGTH_LONG).show();
                    } else {
                        requestStoreFill(position); // 请求网络刷新配置文件，成功后刷新item
                    }
                } else {
                    if (downloadState[position] == 1) { // 当前是下载状态,所以不执行点击处理
                        return;
                    }
                    // Local items have no material, so they go straight to the click callback.
                    if (material == null || material.isContentExist()) {
                        if (itemListener != null) { // 不是下载状态且不需要下载，则正常执行点击操作
                            itemListener.onItemClicked(position); // 点击回调
                        }
                    } else { // 需要的content没有被下载，请求下载相关content
                        if (isVersionSupported(material)) { // 当前程序版本可用
                            // The item is marked busy and rebound before the download starts, so
                            // the loading indicator appears and repeat taps return early. Progress
                            // 0 primes the listener.
                            downloadState[position] = 1;
                            notifyItemChanged(position);
                            if (itemListener != null) {
                                itemListener.onDownloadProgress(0);
                            }
                            downloadMaterial(material, position); // 执行content下载操作
                        } else {
                            showUpdateDialog(); // 请求版本更新提示
                        }
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Rebinds both the newly selected and the previously selected item, so only those two rows
     * restyle; an unchanged position rebinds nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        int prePosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if(prePosition != selectedPosition) {
            notifyItemChanged(selectedPosition); // 刷新当前点击项
            notifyItemChanged(prePosition); // 刷新之前点击项
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView; // 缩略图
        private View selectedOverlay;    // 选中项中间阴影覆盖部分
        private TextView titleView;  // 缩略图下方显示的基本信息
        private View downloadIcon;
        private AVLoadingIndicatorView loadingView;

        private ItemHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.itemThumbSiv);
            selectedOverlay = itemView.findViewById(R.id.selectedOverlay);
            downloadIcon = itemView.findViewById(R.id.downloadTipIcon);
            loadingView = itemView.findViewById(R.id.avLoadingIcon);
            // The indicator color depends on MaterialTags.girlTag: pink when it equals "girl",
            // blue otherwise.
            if(MaterialTags.girlTag.equals("girl")) {
                loadingView.setIndicatorColor(context.getResources().getColor(R.color.progress_pink));
            } else {
                loadingView.setIndicatorColor(context.getResources().getColor(R.color.progress_blue));
            }
        }
    }

    /**
     * The materials are read once here; later store changes appear only after requestStoreFill or
     * another call to this setter.
     */
    public void setStoreProvider(StoreProvider storeProvider) {  // 设置线上item的数据来源
        materials = storeProvider.getMaterials();
        this.storeProvider = storeProvider;
        refreshCounts();  // 刷新存放全部的content类型视图
    }

    public void setThumbnailProvider(ThumbnailProvider thumbnailProvider) {  // 设置local item的数据来源
        this.thumbnailProvider = thumbnailProvider;
        refreshCounts();  // 刷新存放全部的content类型视图
    }

    private void downloadMaterial(WBMaterialRes wbMaterialRes, final int index) { // 下载该content数据
        // A new DownloadListener per download ties its callbacks to this adapter and to the tapped
        // position.
        wbMaterialRes.downloadFileOnlineRes(context, new DownloadListener(this , index));
    }

    private void requestStoreFill(final int index) { // 请求刷新配置服务器
        MaterialRepository.getInstance().load(context, new MaterialRepository.LoadCallback() {
            @Override
            public void onFillSuccess() {
                downloadState[index] = 1; // 设置当前状态为刷新中
                materials = storeProvider.getMaterials(); // 获取新刷新的在线item信息
                // refreshCounts reallocates downloadState for the new size. A full rebind is then
                // needed because the last local item disappears and every material position is
                // new.
                refreshCounts(); // 刷新存放全部的content类型视图
                notifyDataSetChanged(); // 刷新整个recycler
                if (fillListener != null) {
                    fillListener.onFillSucceeded();
                }
            }

            @Override
            public void onFillFail() { // 网络访问失败
                downloadState[index] = 1; // 设置当前状态为刷新中
                // showRetryDialog returns without a dialog if the Activity is gone, but
                // fillListener is still notified.
                showRetryDialog(); // 显示失败弹窗
                if (fillListener != null) {
                    fillListener.onFillFailed();
                }
            }
        }, true);
    }

    private boolean isHostGone() { // 当前页面是否正在被使用
        // Any context that is not an Activity, such as the application context, counts as gone.
        return !(context instanceof Activity) || ((Activity) context).isFinishing();
    }

    public interface FillListener {
        void onFillSucceeded();
        void onFillFailed();
    }

    public void setFillListener(FillListener fillListener) {
        this.fillListener = fillListener;
    }

    public interface ItemActionListener {  // item点击行为监听器
        void onItemClicked(int position);
        void onDownloadProgress(int progress);
    }

    /**
     * Updates the selection without notifying, so the change appears only at the next bind of
     * those rows.
     */
    public void selectPositionSilently(int positionSilently) {
        this.selectedPosition = positionSilently;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // Equals the downloadState length after each refreshCounts.
        return localCount + materialCount;
    }
}
