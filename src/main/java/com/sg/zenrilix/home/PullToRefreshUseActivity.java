/*
 * Lists the effects of one group, named by the data_id extra, in a two-column staggered grid
 * filled from the effect list URL. With a page_size extra above zero it loads page by page, asking
 * for the next page when the adapter requests more; with zero or none it loads one list. A tapped
 * item goes through PullToRefreshPermissions, and onEffectSelected and onEffectPicked both lead to
 * openPhotoSelector, which opens billing for a paid item when vipStatus is FALSE and the photo
 * selector otherwise.
 */
package com.sg.zenrilix.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;
import com.sg.zenrilix.ai_hair.SinglePhotoSelector;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.adapter.PullToRefreshAdapter;
import com.sg.zenrilix.home.bean.EffectBean;

import java.util.List;

import download.DownloadCallback;
import download.EffectDownloader;
import helper.BitmapCache;
import j7.ServerConfig;
import api.EffectApi;

import callback.ResultConsumer;
import util.ScreenUtil;

import org.obvivex.homelayout.BaseQuickAdapter;

public class PullToRefreshUseActivity extends FragmentActivity {
    private RecyclerView recyclerView;
    private PullToRefreshAdapter<EffectBean> adapter;
    private String dataId;
    private String pageTitle;
    /**
     * Read from the page_size extra; 0 turns paging off both in the URL and in the load-more
     * listener.
     */
    private int pageSize;
    /**
     * Next page to ask for; each successful load increments it, even unpaged ones where it is
     * never sent.
     */
    private int page = 1;
    /**
     * ScreenUtil converts dp once, when the field is initialized.
     */
    private int edgeSpacing = ScreenUtil.dp(10);
    /**
     * Applied on both sides of every item and on inner top and bottom edges, so neighbouring
     * columns end up 2 * itemSpacing apart.
     */
    private int itemSpacing = ScreenUtil.dp(5);

    private void initAdapter() {
        adapter = new PullToRefreshAdapter<>();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                EffectBean effectsData = adapter.getItem(i);
                // Android 13 (TIRAMISU) and later take the media permission path, earlier versions
                // the storage one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PullToRefreshPermissions.withMediaPermission(PullToRefreshUseActivity.this, pageTitle, dataId, effectsData);
                } else {
                    PullToRefreshPermissions.withStoragePermission(PullToRefreshUseActivity.this, pageTitle, dataId, effectsData);
                }
            }
        });
        // Load more is wired only when paging is on, so an unpaged list never asks for another
        // page; pageSize must already be read when this runs.
        if (pageSize > 0) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadData(false);
                }
            }, recyclerView);
        }
    }

    private void loadData(final boolean refresh) {
        // For dataId "abc", pageSize 20 and page 3 the request is effectListUrl +
        // "?id=abc&pageSize=20&page=3".
        String url = ServerConfig.effectListUrl+"?id="+dataId;
        if(pageSize>0){
            url+="&pageSize="+pageSize+"&page="+page;
        }
        EffectDownloader.getInstance().download(this, url, new DownloadCallback() {
            @Override
            public void onError(Exception e) {
                // A failed refresh leaves the list as it was with no message; only a failed
                // load-more tells the adapter, through loadMoreFail.
                if (!refresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String t) {
                EffectApi.getEffects(t, new ResultConsumer<List<EffectBean>>() {
                    @Override
                    public void accept(List<EffectBean> effectsData) throws Exception {
                        handleLoadedData(refresh,effectsData);
                    }
                });
            }
        });
    }

    private void handleLoadedData(boolean refresh,List<EffectBean> effectsData){
        // Incremented before the unpaged return, so the page number moves on every successful
        // load.
        page++;
        if(pageSize==0){
            adapter.setNewData(effectsData);
            return;
        }
        int size = effectsData==null?0:effectsData.size();
        // A refresh replaces the list even when the page came back null or empty, while a
        // load-more appends only a non-empty page.
        if (refresh) {
            adapter.setNewData(effectsData);
        } else if (size > 0) {
            adapter.addData(effectsData);
        }

        // A page shorter than pageSize is the last one: no further page is asked for.
        if (size < pageSize) {
            // With pageSize 20, a page of 12 items lands here and ends loading, while 20 items
            // take loadMoreComplete and allow another page.
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    public void openPhotoSelector(String pageTitle, String effectDataId, EffectBean templateData) {
        // Cleared before the choice, whether billing or the selector opens next.
        BitmapCache.clear();
        Boolean hasPayed = HairStyleApplication.vipStatus.getValue();
        // A paid template opens billing only when vipStatus is explicitly FALSE; a null state
        // lets it through.
        if (Boolean.FALSE.equals(hasPayed) && templateData.isPay()) {
            openBilling("list_effect");
        } else {
            // The selector receives the item under ai_material, the group id under dataId and the
            // title under group_name.
            Intent intent = new Intent(getApplicationContext(), SinglePhotoSelector.class);
            intent.putExtra("ai_material", templateData);
            intent.putExtra("dataId", effectDataId);
            intent.putExtra("group_name", pageTitle);
            startActivity(intent);
        }
    }

    public void openBilling(String actionType) {
        Intent intent = new Intent(getApplicationContext(), BillingActivity.class);
        intent.putExtra("action_type", actionType);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pull_to_refresh_use2);
        recyclerView = findViewById(R.id.recycler);

        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Positions 0 and 1 are taken as the top row of the two columns and the last two
                // as the bottom row, which get edgeSpacing on the outer side; with 10 items the
                // bottom pair is 8 and 9.
                if(pos == 0||pos==1){
                    outRect.top = edgeSpacing;
                    outRect.bottom = itemSpacing;
                }else{
                    if(pos==state.getItemCount()-1||pos==state.getItemCount()-2){
                        outRect.bottom = edgeSpacing;
                        outRect.top = itemSpacing;
                    }else{
                        outRect.top = itemSpacing;
                        outRect.bottom = itemSpacing;
                    }
                }
                outRect.left = itemSpacing;
                outRect.right = itemSpacing;
            }
        });

        dataId = getIntent().getStringExtra("data_id");
        // Defaults to 0, which is what RemoteHomeActivity's openEffect leads to, since it sets no
        // page_size extra.
        pageSize = getIntent().getIntExtra("page_size", 0);
        pageTitle = getIntent().getStringExtra("page_title");
        TextView effectTitleTV = findViewById(R.id.title);
        effectTitleTV.setTypeface(HairStyleApplication.titleTypeface);
        effectTitleTV.setText(pageTitle);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must come after pageSize is read, because initAdapter decides from it whether to
        // register load more, and before loadData, whose callbacks use adapter.
        initAdapter();

        page = 1;
        loadData(true);

        HairStyleApplication.vipStatus.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasPayed) {
                // Rebinds every item once the paid state is true; LiveData also delivers the
                // current value when the screen starts.
                if (hasPayed && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to PullToRefreshPermissions first, then to the superclass.
        PullToRefreshPermissions.onPermissionResult(this, requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onEffectSelected(String tag, String dataId,EffectBean effectsData) {
        openPhotoSelector(tag,dataId, effectsData);
    }

    public void onEffectPicked(String tag, String dataId,EffectBean effectsData) {
        openPhotoSelector(tag,dataId, effectsData);
    }
}
