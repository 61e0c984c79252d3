/*
 * Builds the home feed as one mixed list of rows (icon strips, banners, section titles, grid cells
 * and horizontal effect strips) and binds each row with its own method, chosen in convert from the
 * row's view type. A row whose content is not cached yet fetches it from
 * ServerConfig.effectListUrl using the row's dataId and count. The response is parsed through
 * EffectApi and stored on the HomeListInfo, so later binds reuse it. Views are recycled, so each
 * reusable child adapter or banner is recorded in boundRows before a fetch, and the callback
 * updates the view only if it is still bound to the same row. Grid sections instead replace their
 * placeholder row in the adapter's data with one row per loaded effect.
 */
package com.sg.zenrilix.home.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.banner.XBanner;
import com.sg.zenrilix.R;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.home.PullToRefreshUseActivity;
import com.sg.zenrilix.home.bean.EffectBean;
import com.sg.zenrilix.home.bean.EffectWrapper;
import com.sg.zenrilix.home.bean.HomeListInfo;
import com.sg.zenrilix.home.bean.ItemLabel;
import com.sg.zenrilix.home.bean.ViewTypeEnum;

import download.DownloadCallback;
import download.EffectDownloader;

import j7.OnEffectClickListener;
import j7.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import api.EffectApi;
import callback.ResultConsumer;

import util.ImageLoader;
import util.ScreenUtil;
import util.SpaceItemDecoration;

import org.obvivex.homelayout.BaseMultiItemQuickAdapter;
import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeListInfo, BaseViewHolder> {
    /**
     * Receives effect clicks from banners, grid cells and effect strips; while it is null those
     * clicks do nothing.
     */
    OnEffectClickListener listener;
    // Row each reusable child adapter or banner is currently bound to.
    private final Map<Object, HomeListInfo> boundRows = new WeakHashMap<>();

    /**
     * Registers every view type's layout and the span lookup as soon as the data is handed over.
     */
    public HomeAdapter(List<HomeListInfo> data) {
        super(data);
        initItemTypes();
    }

    /**
     * Icon, banner, title and grid rows each get their own layout, while square and rectangle
     * strips share item_effect_list and differ only in the child adapter that bindEffects creates.
     */
    private void initItemTypes() {
        addItemType(ViewTypeEnum.LIST_ICON_TYPE.getValue(), R.layout.item_icons);
        addItemType(ViewTypeEnum.BANNER_TYPE.getValue(), R.layout.item_banner);
        addItemType(ViewTypeEnum.TITLE_TYPE.getValue(), R.layout.item_title);
        addItemType(ViewTypeEnum.LIST_GRID_TYPE.getValue(), R.layout.item_grid);
        addItemType(ViewTypeEnum.LIST_SQUARE_TYPE.getValue(), R.layout.item_effect_list);
        addItemType(ViewTypeEnum.LIST_RECTANGLE_TYPE.getValue(), R.layout.item_effect_list);

        // The lookup lets full-width rows and half-width grid cells share one grid.
        setSpanSizeLookup((gridLayoutManager, position) -> spanSizeOf(gridLayoutManager, position));
    }

    /**
     * Returns how many grid spans a position covers: 6 for every full-width row type and 3 for a
     * grid cell, so two grid cells fill the width of one full-width row. Any type matched by no
     * case gets 2.
     */
    private int spanSizeOf(GridLayoutManager gridLayoutManager, int position) {
        ViewTypeEnum type = ViewTypeEnum.toEnum(getItemViewType(position));
        switch (type) {
            case LIST_ICON_TYPE:
            case BANNER_TYPE:
            case TITLE_TYPE:
                return 6;
            case LIST_GRID_TYPE:
                return 3;
            case LIST_SQUARE_TYPE:
            case LIST_RECTANGLE_TYPE:
                return 6;
        }
        return 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeListInfo homeListInfo) {
        // Dispatches on the row's own item type, so the binding follows the data rather than the
        // holder's layout.
        int viewType = homeListInfo.getItemType();
        ViewTypeEnum type = ViewTypeEnum.toEnum(viewType);
        switch (type) {
            case LIST_ICON_TYPE:
                bindIcons(holder, homeListInfo);
                break;
            case BANNER_TYPE:
                bindBanner(holder, homeListInfo);
                break;
            case TITLE_TYPE:
                bindTitle(holder, homeListInfo);
                break;
            case LIST_GRID_TYPE:
                // A grid row without a gridBean is a placeholder for a whole section; loadGridItem
                // replaces it in the data, so nothing is bound to this holder now.
                if (homeListInfo.gridBean == null) {
                    loadGridItem(homeListInfo);
                } else {
                    bindGridItem(holder, homeListInfo);
                }
                break;
            case LIST_SQUARE_TYPE:
            case LIST_RECTANGLE_TYPE:
                bindEffects(holder, homeListInfo, type);
                break;
            default:
        }
    }

    private void bindTitle(BaseViewHolder holder, HomeListInfo homeListInfo) {
        TextView tv = holder.getView(R.id.tv_title);
        TextView tvMore = holder.getView(R.id.tv_more);
        // Both texts use the application-wide typeface.
        tv.setTypeface(HairStyleApplication.typeface);
        tvMore.setTypeface(HairStyleApplication.typeface);

        tv.setText(homeListInfo.getTitle());
        // The "more" text opens PullToRefreshUseActivity with this section's dataId, its count as
        // page_size and its title as page_title.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PullToRefreshUseActivity.class);
                intent.putExtra("data_id", homeListInfo.getDataId());
                intent.putExtra("page_size", homeListInfo.getCount());
                intent.putExtra("page_title", homeListInfo.getTitle());
                mContext.startActivity(intent);
            }
        });
    }

    private void bindGridItem(BaseViewHolder holder, HomeListInfo homeListInfo) {
        // Sizes scale from a 720-wide design. On a 1080 px screen with width 340 and height 480: itemWidth
        // = 1080*340/720 = 510, itemHeight = 510*480/340 = 720.
        itemWidth = (int) (ScreenUtil.getScreenWidth() * homeListInfo.getWidth() * 1.0f / 720);
        itemHeight = (int) ((itemWidth * homeListInfo.getHeight() * 1.0f) / homeListInfo.getWidth());

        // The view gets the same size that is passed to loadImageSized, so the image fills the
        // cell at the computed aspect.
        holder.getView(R.id.iv_grid).getLayoutParams().width = itemWidth;
        holder.getView(R.id.iv_grid).getLayoutParams().height = itemHeight;

        if (homeListInfo.gridBean != null) {
            holder.setText(R.id.tv_title, homeListInfo.gridBean.getName());
            ImageLoader.loadImageSized(mContext, homeListInfo.gridBean.getDisplay(), (ImageView) holder.getView(R.id.iv_grid), itemWidth, itemHeight);
        }

        // A tap forwards the section's title and dataId together with this cell's gridBean; a cell
        // without a bean ignores taps.
        holder.getView(R.id.iv_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeListInfo.gridBean != null) {
                    if (null != listener) {
                        listener.onEffectClick(homeListInfo.getTitle(), homeListInfo.getDataId(), homeListInfo.gridBean);
                    }
                }
            }
        });
    }

    private void bindIcons(BaseViewHolder holder, HomeListInfo homeListInfo) {
        RecyclerView rv = holder.getView(R.id.recycler);
        HomeIconAdapter adapter;
        // A recycled holder already carries a HomeIconAdapter. Reusing it keeps the item
        // decoration and layout manager from being added again, which would stack the spacing on
        // every rebind. Only the size is refreshed for the new row.
        if (rv.getAdapter() != null && rv.getAdapter() instanceof HomeIconAdapter) {
            adapter = (HomeIconAdapter) rv.getAdapter();
            adapter.updateSize(homeListInfo.getWidth(), homeListInfo.getHeight());
        } else {
            adapter = new HomeIconAdapter();
            adapter.updateSize(homeListInfo.getWidth(), homeListInfo.getHeight());
            rv.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dp(14), ScreenUtil.dp(16), ScreenUtil.dp(16)));
            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            adapter.bindToRecyclerView(rv);
        }
        // The listener is set again on every bind and shows a short toast with the tapped label's
        // name.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ItemLabel item = (ItemLabel) baseQuickAdapter.getItem(i);
                Toast.makeText(mContext, item.getName(), Toast.LENGTH_SHORT).show();
            }
        });

        // Records which row this adapter shows before any fetch starts, so the callback in
        // loadIcons can tell whether the adapter was rebound in the meantime.
        boundRows.put(adapter, homeListInfo);
        // A null list means the icons were never loaded or an earlier load failed, so every bind
        // fetches again until one succeeds.
        if (homeListInfo.iconBeanList == null) {
            loadIcons(homeListInfo, adapter);
        } else {
            adapter.setNewData(homeListInfo.iconBeanList);
        }
    }

    private void loadIcons(HomeListInfo homeListInfo, HomeIconAdapter adapter) {
        // Every section uses the same query, with id taken from dataId and pageSize from count.
        String url = ServerConfig.effectListUrl + "?id=" + homeListInfo.getDataId() + "&pageSize=" + homeListInfo.getCount();
        EffectDownloader.getInstance().download(mContext, url, new DownloadCallback() {
            @Override
            public void onError(Exception e) {
                // Failures are only logged; iconBeanList stays null, so the next bind tries again.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String string) {
                EffectApi.getIcons(string, new ResultConsumer<List<ItemLabel>>() {
                    @Override
                    public void accept(List<ItemLabel> iconBeans) throws Exception {
                        // The result is cached on the row even if the adapter has moved on, so the
                        // row shows it at once when bound again.
                        homeListInfo.iconBeanList = iconBeans;
                        // Compares references. If the adapter now belongs to another row, writing
                        // these icons would show another section's data there.
                        if (boundRows.get(adapter) == homeListInfo) {
                            adapter.setNewData(iconBeans);
                        }
                    }
                });
            }
        });
    }

    private void bindBanner(BaseViewHolder holder, HomeListInfo homeListInfo) {
        XBanner banner = holder.getView(R.id.xbanner_list);
        banner.setOverlapStyle(true);
        // The banner spans the screen less 28dp of margin and keeps the row's aspect. At 1080 px
        // and density 3, with width 690 and height 300: width = 1080 - 84 = 996, height =
        // 996*300/690 = 433.
        int width = (int) (ScreenUtil.getScreenWidth() - ScreenUtil.dp(28));
        int height = (int) (width * homeListInfo.getHeight() * 1.0f / homeListInfo.getWidth());
        banner.getLayoutParams().height = height;
        // Recorded before the fetch so the callback can check that the banner still shows this
        // row.
        boundRows.put(banner, homeListInfo);
        if (homeListInfo.bannerBeanList != null) {
            showBanner(banner, homeListInfo.bannerBeanList);
        } else {
            // The listener reads bannerBeanList at the moment of the tap, so taps before the list
            // arrives, or on an empty list, are ignored.
            banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner xBanner, Object o, View view, int i) {
                    if (homeListInfo.bannerBeanList != null && homeListInfo.bannerBeanList.size() > 0) {
                        EffectWrapper item = homeListInfo.bannerBeanList.get(i);
                        if (item != null && item.bean != null) {
                            if (null != listener) {
                                listener.onEffectClick(homeListInfo.getTitle(), homeListInfo.getDataId(), item.bean);
                            }
                        }
                    }
                }
            });

            String url = ServerConfig.effectListUrl + "?id=" + homeListInfo.getDataId() + "&pageSize=" + homeListInfo.getCount();
            EffectDownloader.getInstance().download(mContext, url, new DownloadCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String string) {
                    EffectApi.getBanners(string, new ResultConsumer<List<EffectWrapper>>() {
                        @Override
                        public void accept(List<EffectWrapper> bannerBeans) throws Exception {
                            // Cached on the row first, so a rebind of this row shows the banner
                            // without fetching again.
                            homeListInfo.bannerBeanList = bannerBeans;
                            // Only a banner that is still bound to this row gets the pages.
                            if (boundRows.get(banner) == homeListInfo) {
                                showBanner(banner, bannerBeans);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Hands the list to the banner and loads each page's image from the wrapper's icon.
     */
    final void showBanner(XBanner banner, List<EffectWrapper> list) {
        banner.setBannerData(list);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                EffectWrapper item = (EffectWrapper) model;
                ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) view);
            }
        });
        // A single page has nothing to page through, so overscroll, the indicator dots, user
        // swiping and autoplay are all turned off.
        if (list.size() == 1) {
            banner.setSlideScrollMode(View.OVER_SCROLL_NEVER);
            banner.setPointsIsVisible(false);
            banner.setAllowUserScrollable(false);
            banner.setAutoPlayAble(false);
        }
    }

    private void bindEffects(BaseViewHolder holder, HomeListInfo homeListInfo, ViewTypeEnum type) {
        RecyclerView rv = holder.getView(R.id.recycler);
        OnlineEffectAdapter adapter;
        // Reuses the child adapter of a recycled holder, as bindIcons does, so the layout manager
        // and decoration are added only once.
        if (rv.getAdapter() != null && rv.getAdapter() instanceof OnlineEffectAdapter) {
            adapter = (OnlineEffectAdapter) rv.getAdapter();
            adapter.updateSize(homeListInfo.getWidth(), homeListInfo.getHeight());
        } else {
            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rv.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dp(10), ScreenUtil.dp(15), ScreenUtil.dp(15)));

            // 先填充占位数据
            List<EffectBean> list = new ArrayList<>();
            // Fills the strip with getCount() empty beans so its cells show at full size while the
            // fetch runs. A count of 0 leaves the strip empty.
            for (int i = 0; i < homeListInfo.getCount(); i++) {
                EffectBean effectBean = new EffectBean();
                list.add(effectBean);
            }

            // Rectangle strips use item_effect and square strips use item_effect_square; a reused
            // adapter keeps the layout it was created with.
            if (type == ViewTypeEnum.LIST_RECTANGLE_TYPE) {
                adapter = new OnlineEffectAdapter(R.layout.item_effect, list);
            } else {
                adapter = new OnlineEffectAdapter(R.layout.item_effect_square, list);
            }
            adapter.updateSize(homeListInfo.getWidth(), homeListInfo.getHeight());
            adapter.bindToRecyclerView(rv);
        }
        // Logs the tap, then forwards the bean at that position with the section's title and
        // dataId.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Log.e("dataId", "position:" + i);
                Log.e("dataId", "title:" + homeListInfo.getTitle() + "dataId:" + homeListInfo.getDataId());
                EffectBean item = (EffectBean) baseQuickAdapter.getItem(i);
                if (item != null) {
                    if (null != listener) {
                        listener.onEffectClick(homeListInfo.getTitle(), homeListInfo.getDataId(), item);
                    }
                }
            }
        });

        // Binds the adapter to this row before loadEffectList can start, so its callback can check
        // that the adapter still shows the row.
        boundRows.put(adapter, homeListInfo);
        // Each type caches its list in its own field, rectangleList or squareList, and fetches
        // only while that field is null.
        if (type == ViewTypeEnum.LIST_RECTANGLE_TYPE) {
            if (homeListInfo.rectangleList != null) {
                adapter.setNewData(homeListInfo.rectangleList);
            } else {
                loadEffectList(homeListInfo, type, adapter);
            }
        } else {
            if (homeListInfo.squareList != null) {
                adapter.setNewData(homeListInfo.squareList);
            } else {
                loadEffectList(homeListInfo, type, adapter);
            }
        }
    }

    /**
     * Copies the section's fields before the fetch, because the placeholder row is removed once
     * the effects arrive and each new row needs them.
     */
    private void loadGridItem(HomeListInfo homeListInfo) {
        String title = homeListInfo.getTitle();
        String dataId = homeListInfo.getDataId();
        int width = homeListInfo.getWidth();
        int height = homeListInfo.getHeight();
        String url = ServerConfig.effectListUrl + "?id=" + homeListInfo.getDataId() + "&pageSize=" + homeListInfo.getCount();
        EffectDownloader.getInstance().download(mContext, url, new DownloadCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String json) {
                EffectApi.getEffects(json, new ResultConsumer<List<EffectBean>>() {
                    @Override
                    public void accept(List<EffectBean> list) throws Exception {
                        List<HomeListInfo> data = getData();
                        // 用加载到的每个特效替换占位项
                        int[] index = {data.indexOf(homeListInfo), 0};
                        // If the placeholder is no longer in the data, for example because another
                        // load already replaced it or the data was reset, the result is dropped.
                        if (index[0] < 0) {
                            return;
                        }
                        data.remove(homeListInfo);
                        // Example: a placeholder at position 5 with three effects gives new rows
                        // at positions 5, 6 and 7, built with indices 0, 1 and 2. Each row copies
                        // the section's title, dataId, width and height.
                        list.forEach((item) -> {
                            HomeListInfo bean = new HomeListInfo(item, index[1]);
                            bean.setTitle(title);
                            bean.setDataId(dataId);
                            bean.setWidth(width);
                            bean.setHeight(height);
                            data.add(index[0], bean);
                            index[0]++;
                            index[1]++;
                        });
                        // Resets the adapter's data to the edited list so the inserted rows are
                        // shown.
                        setNewData(data);
                    }
                });
            }
        });
    }

    /**
     * Fetches a strip's effects and caches them on the row by type. The placeholder beans are
     * replaced only if the adapter still shows this row.
     */
    private void loadEffectList(HomeListInfo homeListInfo, ViewTypeEnum type, OnlineEffectAdapter adapter) {
        String url = ServerConfig.effectListUrl + "?id=" + homeListInfo.getDataId() + "&pageSize=" + homeListInfo.getCount();
        EffectDownloader.getInstance().download(mContext, url, new DownloadCallback() {
            @Override
            public void onError(Exception e) {
                // Only logged; the cached list stays null, so the next bind of the row fetches
                // again.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String json) {
                EffectApi.getEffects(json, new ResultConsumer<List<EffectBean>>() {
                    @Override
                    public void accept(List<EffectBean> list) throws Exception {
                        if (type == ViewTypeEnum.LIST_RECTANGLE_TYPE) {
                            homeListInfo.rectangleList = list;
                        } else {
                            homeListInfo.squareList = list;
                        }
                        if (boundRows.get(adapter) == homeListInfo) {
                            adapter.setNewData(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding clicks.
     */
    public void setListener(OnEffectClickListener listener) {
        this.listener = listener;
    }
}
