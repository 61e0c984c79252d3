/*
 * Home screen that downloads a home list, parses it into HomeListInfo groups and shows them in a
 * six-span grid. fetchHomeData runs on creation and on each retry tap; its callbacks post to the
 * main looper, hide the progress bar, and either show the no-data view or hand the response
 * through loadHomeList to showHomeList. Tapped effects go through RemoteHomePermissions, and
 * onEffectSelected and onEffectPicked both lead to openEffect, which opens a group list, billing
 * or the photo selector by data type and paid state.
 */
package com.sg.zenrilix.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;
import com.sg.zenrilix.ai_hair.SinglePhotoSelector;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.adapter.HomeAdapter;
import com.sg.zenrilix.home.bean.DataTypeEnum;
import com.sg.zenrilix.home.bean.EffectBean;
import com.sg.zenrilix.home.bean.HomeListInfo;

import java.util.List;

import download.DownloadCallback;
import helper.BitmapCache;
import j7.OnEffectClickListener;
import api.EffectApi;
import l7.HomeDataApi;
import util.ScreenUtil;
import util.SpaceItemDecoration;

import callback.ResultConsumer;

public class RemoteHomeActivity extends FragmentActivity {
    private RecyclerView recyclerView;

    HomeAdapter homeAdapter;
    /**
     * Set to the newest created instance in onCreate and never cleared in this class.
     */
    public static RemoteHomeActivity instance;
    /**
     * Bound to the main looper so view changes from the download callbacks run on the UI thread,
     * whatever thread HomeDataApi calls back on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public void openEffect(String groupName, String dataId, EffectBean effectsData) {
        BitmapCache.clear();
        // A data-source item opens a group screen with its effects name as data_id and no
        // page_size extra, so that screen loads one unpaged list. Data types other than the five
        // checked here do nothing after the cache is cleared.
        if (effectsData.getDataType() == DataTypeEnum.DATA_SOURCE_TYPE) {
            Intent intent = new Intent(this, PullToRefreshUseActivity.class);
            intent.putExtra("data_id", effectsData.getEffectsName());
            intent.putExtra("page_title", effectsData.getName());
            startActivity(intent);
        } else if (effectsData.getDataType() == DataTypeEnum.EFFECT_TYPE
                || effectsData.getDataType() == DataTypeEnum.AI_TYPE
                || effectsData.getDataType() == DataTypeEnum.AI_INSTALOOK_TYPE
                || effectsData.getDataType() == DataTypeEnum.AI_SD_TYPE) {
            // As in PullToRefreshUseActivity, billing opens only when vipStatus is FALSE and the
            // item is paid; a null state goes to the selector.
            Boolean hasPayed = HairStyleApplication.vipStatus.getValue();
            if (Boolean.FALSE.equals(hasPayed) && effectsData.isPay()) {
                openBilling("home_effect");
            } else {
                Intent intent = new Intent(this, SinglePhotoSelector.class);
                intent.putExtra("ai_material", effectsData);
                intent.putExtra("dataId", dataId);
                intent.putExtra("group_name", groupName);
                startActivity(intent);
            }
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
        instance = this;
        setContentView(R.layout.activity_remote_home);

        TextView effectTitleTV = findViewById(R.id.homeTitle);
        effectTitleTV.setTypeface(HairStyleApplication.titleTypeface);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FF3F6C"), PorterDuff.Mode.SRC_IN);

        // Tapping the title acts as back.
        findViewById(R.id.homeTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.retryTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the views back into the loading state before fetching again; each
                // successful retry calls showHomeList again, with the effect noted there.
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                findViewById(R.id.nodataView).setVisibility(View.GONE);
                fetchHomeData();
            }
        });

        recyclerView = findViewById(R.id.recycler);

        fetchHomeData();

        // Rebinds the grid on every change of the paid state, true or false, once a list has been
        // shown.
        HairStyleApplication.vipStatus.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasPayed) {
                if (homeAdapter != null) {
                    homeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to RemoteHomePermissions first, then to the superclass.
        RemoteHomePermissions.onPermissionResult(this, requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each call adds another SpaceItemDecoration, so showing the list again after a retry stacks
     * spacing. GridLayoutManager uses 6 spans, so item span sizes from HomeAdapter divide those 6.
     */
    void showHomeList(List<HomeListInfo> homeListInfoList) {
        homeAdapter = new HomeAdapter(homeListInfoList);
        recyclerView.setLayoutManager(new GridLayoutManager(RemoteHomeActivity.this, 6));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dp(7), ScreenUtil.dp(15), ScreenUtil.dp(15)));
        homeAdapter.bindToRecyclerView(recyclerView);
        homeAdapter.setListener(new OnEffectClickListener() {
            @Override
            public void onEffectClick(String tag, String dataId, EffectBean effectsData) {
                // Android 13 (TIRAMISU) and later ask for the media permission, earlier versions
                // for storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    RemoteHomePermissions.withMediaPermission(RemoteHomeActivity.this, tag, dataId, effectsData);
                } else {
                    RemoteHomePermissions.withStoragePermission(RemoteHomeActivity.this, tag, dataId, effectsData);
                }
            }
        });
    }

    public void onEffectSelected(String tag, String dataId,EffectBean effectsData) {
        openEffect(tag,dataId, effectsData);
    }

    public void onEffectPicked(String tag, String dataId,EffectBean effectsData) {
        openEffect(tag,dataId, effectsData);
    }

    void loadHomeList(String response) {
        EffectApi.parseHomeList(response, new ResultConsumer<List<HomeListInfo>>() {
            @Override
            public void accept(List<HomeListInfo> homeListInfoList) throws Exception {
                showHomeList(homeListInfoList);
            }
        });
    }

    void fetchHomeData() {
        HomeDataApi.load(this, new DownloadCallback() {
            @Override
            public void onError(Exception e) {
                // On failure the stack trace is printed and the no-data view with its retry action
                // replaces the progress bar.
                e.printStackTrace();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        findViewById(R.id.nodataView).setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(String s) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        // A null body counts as no data, the same as a failed download.
                        if (s == null) {
                            findViewById(R.id.nodataView).setVisibility(View.VISIBLE);
                        } else {
                            loadHomeList(s);
                        }
                    }
                });
            }
        });
    }
}
