/*
 * Builds a style picker list whose first rows come from a BitmapSource and whose remaining rows
 * are downloadable MaterialRes items, with an extra ad row type for wig sources. recount derives
 * the two counts and the per-row loading array, and onBindViewHolder maps each position into one
 * of the two ranges. The tap handler either refetches the material list, starts a download, shows
 * a version dialog, or reports a selection to OnStyleItemListener. Download and refetch callbacks
 * clear the loading flag and rebind, so downloadStates, remoteCount and localCount are shared
 * state read by every bind and click.
 */
package app.makeup.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import makeup.BitmapSource;
import makeup.MaterialResProvider;
import makeup.WigThumbSource;

import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.lang.ref.WeakReference;
import java.util.List;

import download.DownloadTask;
import material.MaterialRes;
import app.geometry.AppVersionReader;
import app.onlinestore.NetworkUtils;

/**
 * 样式列表adapter
 * 列表前部为位图源中的条目，其后为素材条目（素材可能需要先下载）
 */
public class StyleListAdapter extends RecyclerView.Adapter {
    /**
     * A value of -1 means no row is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private Context context;
    private int layoutRes;
    private BitmapSource source;
    /**
     * When material items exist this is one less than the source count, which hides the source's
     * last bitmap.
     */
    private int remoteCount;//位图源条目个数
    private List<MaterialRes> localItems;
    private int localCount;//素材条目个数
    /**
     * Indexed by adapter position and reallocated by recount, which drops any loading flags set
     * before it runs.
     */
    private int[] downloadStates;//各条目状态：0 正常，1 加载中
    private OnStyleItemListener listener;
    /**
     * Indexed by bitmap-source position; an entry of 0 means that row shows no name.
     */
    private int[] nameResIds;//名字，相关的资源id

    /**
     * True while no material items exist; in that case the last bitmap row acts as the refetch
     * entry.
     */
    private boolean adAtEnd = true;
    /**
     * Background for the selected mark on row 0; a value of 0 keeps the layout's own background.
     */
    private int selectedBgRes;
    /**
     * Background for the selected mark on any other row; a value of 0 likewise keeps the existing
     * background.
     */
    private int otherBgRes;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int normalType = 0;
    private int adType = 1;


    public StyleListAdapter(Context context, int itemLayoutRes, BitmapSource source,
                            MaterialResProvider matProvider) {
        this(context, itemLayoutRes, source, matProvider.getMaterialResList());
    }

    public StyleListAdapter(Context context, int itemLayoutRes, BitmapSource source, List<MaterialRes> localItems) {
        this.context = context;
        layoutRes = itemLayoutRes;
        this.source = source;
        this.localItems = localItems;

        // Must run before the first bind so that getItemCount and downloadStates match the data.
        recount();
    }

    /**
     * Shows a non-cancelable notice whose confirm button is the only way to close it; it is
     * skipped when the context cannot host a dialog.
     */
    final void showNoNetDialog() {
        if (isContextInvalid()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.CustomHintDialog);
        dialog.setContentView(R.layout.dialog_no_net);
        dialog.setCancelable(false);
        dialog.show();
        View confirm = dialog.findViewById(R.id.btn_no_net_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks again because the activity may be finishing by the time the button is
                // tapped.
                if (isContextInvalid()) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers a later button that dismisses the dialog and an update button that opens the store
     * page with an ACTION_VIEW intent while leaving the dialog open.
     */
    private void showVersionDialog() {
        if (isContextInvalid()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.CustomHintDialog);
        dialog.setContentView(R.layout.dialog_version_unsupported);
        dialog.setCancelable(false);
        dialog.show();
        View confirm = dialog.findViewById(R.id.btn_later);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isContextInvalid()) {
                    return;
                }
                dialog.dismiss();
            }
        });
        confirm = dialog.findViewById(R.id.btn_update_now);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent googlePlayIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.beautyapp"));
                context.startActivity(googlePlayIntent);
            }
        });
    }

    /**
     * Compares versions part by part as integers, e.g. "1.5" <= "1.10" is true. If
     * either string fails to parse, the item counts as supported.
     */
    private boolean isVersionSupported(MaterialRes material) {
        String version = material.getMinAppVersion();
        String appVersion = NetworkUtils.getAppVersionName(context);
        try {
            if (AppVersionReader.compareVersions(version, appVersion) <= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Example: a source with 6 bitmaps and 3 materials gives remoteCount 5, localCount 3 and 8
     * rows, with positions 5 to 7 being materials; with no materials all 6 bitmaps show and the
     * sixth becomes the refetch entry.
     */
    private void recount() {
        if (source != null) {
            remoteCount = source.getCount();
        }

        if (localItems != null) {
            localCount = localItems.size();
            // A non-empty material list hides the source's last bitmap and turns off the refetch
            // entry.
            if (localCount > 0) {
                remoteCount = remoteCount - 1;
                adAtEnd = false;
            }
        } else {
            localCount = 0;
        }
        downloadStates = new int[remoteCount + localCount];
    }

    @Override
    public int getItemViewType(int position) {
        // Only a WigThumbSource can yield ad rows: a position whose thumbnail path ends with the
        // ad file name maps to adType, and the range check keeps positions past the path list
        // normal.
        if (source instanceof WigThumbSource) {
            if (position >= 0 && position < ((WigThumbSource) source).getPaths().size() && ((WigThumbSource) source).getPaths().get(position).endsWith("thuma_hairstyle_ad.png")) {
                return adType;
            } else {
                return normalType;
            }
        } else {
            return normalType;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Ad rows bind only their bitmap; the selection, loading and name logic below applies to
        // style rows only.
        if (holder instanceof HairstyleAdViewHolder) {
            ((HairstyleAdViewHolder) holder).bindBitmap(source, position);
        } else {
            StyleViewHolder svHolder = (StyleViewHolder) holder;
            //根据选中位置显示或隐藏选中标记
            if (selectedPosition == position) {
                // Because this row is the selected one, row 0 gets selectedBgRes and any other row
                // gets otherBgRes, each only when it has been set.
                if (selectedBgRes != 0 && selectedPosition == 0) {
                    svHolder.selectedFlag.setBackgroundResource(selectedBgRes);
                } else if (otherBgRes != 0 && selectedPosition != 0) {
                    svHolder.selectedFlag.setBackgroundResource(otherBgRes);
                }
                svHolder.selectedFlag.setVisibility(View.VISIBLE);
                // nameText is null when the layout has no name view, so every name update is
                // guarded.
                if (svHolder.nameText != null) {
                    svHolder.nameText.setTextColor(context.getResources().getColor(R.color.thumb_name_txt_selected_color));
                    svHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.thumb_name_bg_selected_color));
                }
            } else {
                svHolder.selectedFlag.setVisibility(View.GONE);
                if (svHolder.nameText != null) {
                    svHolder.nameText.setTextColor(context.getResources().getColor(R.color.thumb_name_txt_unselected_color));
                    svHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.thumb_name_bg_unselected_color));
                }
            }
            // A value of 1 shows the spinner; holders are reused, so both branches are needed to
            // reset the view.
            if (downloadStates[position] == 1) {
                svHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                svHolder.loadingView.setVisibility(View.GONE);
            }
            //位图源中的条目
            if (remoteCount > 0 && position >= 0 && position < remoteCount) {
                svHolder.thumb.setImageBitmap(source.getBitmap(position));
                svHolder.downloadFlag.setVisibility(View.GONE);
                if (svHolder.nameText != null) {
                    if (nameResIds[position] != 0) {
                        svHolder.nameText.setText(nameResIds[position]);
                    } else {
                        svHolder.nameText.setText("");
                        svHolder.nameText.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
            //素材条目
            MaterialRes item = null;
            // Shifts the position into the material range, e.g. position 6 with remoteCount 5
            // gives material index 1; a negative value means a source row and skips this block.
            int pos = position - remoteCount;
            if (localCount > 0 && pos >= 0 && pos < localCount) {
                item = localItems.get(pos);
                WeakReference<ImageView> ivRef = new WeakReference<>(svHolder.thumb);
                // Glide loads the icon into the thumb asynchronously.
                Glide.with(context).load(item.getIconPath()).into(ivRef.get());
                if (item.isContentExist()) { //特效素材本身存在（已下载）
                    svHolder.downloadFlag.setVisibility(View.GONE);
                } else {
                    svHolder.downloadFlag.setVisibility(View.VISIBLE);
                }
                if (svHolder.nameText != null) {
                    svHolder.nameText.setText(item.getName());
                }
            }
            //点击事件处理
            final MaterialRes clickItem = item;
            svHolder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a row that is loading are ignored until a callback resets its state.
                    if (downloadStates[position] == 1) {
                        return;
                    }
                    //没有素材条目时，点击最后一项重新拉取素材列表
                    if (adAtEnd && position == remoteCount - 1) {
                        // The row shows loading until the callbacks of fillStorageAndRefresh reset
                        // it and recount.
                        downloadStates[position] = 1;//set item downloading state
                        notifyItemChanged(position); //refresh item
                        fillStorageAndRefresh(position); //拉取新的素材列表
                        return;
                    }
                    //素材未下载：版本支持则下载，否则提示升级
                    if (clickItem != null && !clickItem.isContentExist()) {
                        if (isVersionSupported(clickItem)) {
                            downloadStates[position] = 1;//set item downloading state
                            notifyItemChanged(position); //refresh item
                            if (listener != null) {
                                // State 0 tells the listener a download has started; later
                                // progress values come from StyleDownloadCallback.
                                listener.onItemStateChanged(position, 0);
                            }
                            downloadItem(clickItem, position);
                        } else {
                            showVersionDialog();
                        }
                        return;
                    }
                    // Downloaded materials and source rows reach this point; the name stays null
                    // for a source row whose name id is 0, and a failed lookup is logged and still
                    // reported with whatever name was found.
                    if (listener != null) {
                        String name = null;
                        try {
                            if (remoteCount > 0 && position >= 0 && position < remoteCount) {
                                if (nameResIds[position] != 0) {
                                    name = context.getResources().getString(nameResIds[position]);
                                }
                            }
                            int pos = position - remoteCount;
                            if (localCount > 0 && pos >= 0 && pos < localCount) {
                                name = localItems.get(pos).getName();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        listener.onStyleItemSelected(position, name);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Style rows use the layout passed to the constructor, while ad rows always use a fixed
        // layout.
        if (viewType == normalType) { //普通模型
            View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            return new StyleViewHolder(itemView);
        } else {  //广告
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_adapter_item_style2, parent, false);
            return new HairstyleAdViewHolder(itemView);
        }
    }

    /**
     * Unlike the other list adapters, this one refreshes nothing when the same position is set
     * again.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        if (oldPosition != position) {
            notifyItemChanged(selectedPosition);
            notifyItemChanged(oldPosition);
        }
    }

    //判断context是否不能用于显示对话框（不是Activity或正在结束）
    private boolean isContextInvalid() {
        return !(context instanceof Activity) || ((Activity) context).isFinishing();
    }

    //下载素材，并处理回调
    private void downloadItem(final MaterialRes item, final int position) {
        // The callback keeps the position so that progress and completion affect the row that was
        // tapped.
        item.download(context, new StyleDownloadCallback(position));
    }

    //重新拉取素材包列表并刷新
    private void fillStorageAndRefresh(final int position) {
        // The final true is passed through to fillStorage. Both outcomes reset the tapped row,
        // recount from the held material list and rebind everything; a failure also shows the
        // no-network dialog.
        WBMaterialResStorage.getSingletonInstance().fillStorage(context, new WBMaterialResStorage.OnFillListener() {
            @Override
            public void onFillSuccess() {
                downloadStates[position] = 0;//reset item state
                recount();
                notifyDataSetChanged();
            }

            @Override
            public void onFillFail() {
                downloadStates[position] = 0;//reset item state
                recount();
                notifyDataSetChanged();
                showNoNetDialog();
            }
        }, true);
    }

    @Override
    public int getItemCount() {
        // Matches the length of downloadStates as set by the last recount.
        return remoteCount + localCount;
    }

    /**
     * Needs an entry for each source position before rows that have a name view are bound.
     */
    public void setNameResIds(int[] nameIds) {
        nameResIds = nameIds;
    }

    public void setSelectedBgRes(int res) {
        selectedBgRes = res;
    }

    public void setOtherBgRes(int res) {
        otherBgRes = res;
    }

    public void setOnStyleItemListener(OnStyleItemListener listener) {
        this.listener = listener;
    }

    private class StyleDownloadCallback implements DownloadTask.DownloadListener {
        final int position;

        StyleDownloadCallback(int position) {
            this.position = position;
        }

        @Override
        public void onProgress(Integer... progress) {
            // Forwards only the first progress value as the row state.
            if (listener != null) {
                listener.onItemStateChanged(position, progress[0]);
            }
        }

        @Override
        public void onResult(Object o) {
            // Only a true result clears the loading state and rebinds the row; the cast expects
            // the task to report a Boolean.
            Boolean res = (Boolean) o;
            if (res) {
                try {
                    downloadStates[position] = 0;
                    notifyItemChanged(position); //refresh item
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed() {
            // Posts to the main looper so that the dialog and the rebind run on the UI thread,
            // whatever thread reports the failure.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNoNetDialog();
                    downloadStates[position] = 0;//reset item state
                    notifyItemChanged(position); //refresh item
                }
            });
        }
    }

    /**
     * 列表条目视图持有器
     */
    private static class StyleViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private View selectedFlag;
        private View downloadFlag;
        private View loadingView;
        private TextView nameText;

        private StyleViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
            downloadFlag = itemView.findViewById(R.id.view_download_flag);
            loadingView = itemView.findViewById(R.id.loadingview);
            nameText = itemView.findViewById(R.id.txt_thumb_name);
        }
    }

    /**
     * 列表条目状态改变回调接口
     */
    public interface OnItemStateListener {
        //state 为下载进度
        void onItemStateChanged(int position, int state);
    }


    /**
     * 列表条目点击接口
     */
    public interface OnStyleItemListener extends OnItemStateListener {
        void onStyleItemSelected(int position, String name);
    }

    /**
     * An inner class rather than a static one, because the click handler reads the adapter's
     * source and listener.
     */
    class HairstyleAdViewHolder extends RecyclerView.ViewHolder {
        ImageView hairImage;

        public HairstyleAdViewHolder(View itemView) {
            super(itemView);
            hairImage = itemView.findViewById(R.id.img_rechairstyle_main);
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 when the holder is not bound, and the range
                    // check rejects that value along with positions past the source.
                    int position = getAdapterPosition();
                    if(position>=0&&position<source.getCount()){
                        if (listener != null) {
                            // Ad taps report a null name and never take the download path.
                            listener.onStyleItemSelected(position, null);
                        }
                    }
                }
            });
        }

        public void bindBitmap(BitmapSource source, int position) {
            if (source instanceof WigThumbSource) {
                Bitmap bitmap = source.getBitmap(position);
                // A null bitmap leaves whatever image the recycled view already shows.
                if (null != bitmap) {
                    hairImage.setImageBitmap(bitmap);
                }
            }
        }
    }
}
