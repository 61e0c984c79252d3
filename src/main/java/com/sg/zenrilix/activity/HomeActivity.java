/*
 * The home screen turns taps on the gender and makeup tiles and on the hairstyle wall into shared
 * static choices (MaterialTags tags and SgSinglePhotoSelectorActivity.pickTarget), then hands off
 * to HomePermissionHelper for photo permissions. HomePermissionHelper also receives every
 * permission result. onCreate runs app startup and GPU native init, builds the views, starts a
 * Remote Config fetch and async Face++ init, and shows or hides the subscribe button from the VIP
 * LiveData. Any Error thrown during that setup closes the screen. Back must be pressed twice
 * within two seconds to leave, and onDestroy releases Face++.
 */
package com.sg.zenrilix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.RemoteHomeActivity;
import com.sg.zenrilix.view.HomeTopIndicator;
import com.sg.zenrilix.view.HomeWallView;

import app.geometry.Analytics;
import app.facemask.FaceppManager;
import app.material.MaterialTags;
import startup.AppStartup;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener,
        HomeWallView.OnItemClickListener {

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always exceed the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * Kept as a field because the pager listener created in initViews updates it on every page
     * change.
     */
    private HomeTopIndicator topIndicator;

    // Remote Config
    private void fetchRemoteConfig() {
        // Any exception from Remote Config setup is printed and swallowed, so the home screen
        // still opens without remote values.
        try {
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // Built with no options, so Firebase's default settings apply.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            // The fetch below passes 3600 as the minimum fetch interval in seconds, so values
            // cached less than an hour ago are reused instead of refetched.
            remoteConfig.setConfigSettingsAsync(configSettings);

            // 设置默认值
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // 获取配置
            remoteConfig.fetch(3600) // 缓存1小时
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Only a successful fetch is activated; on failure the previously
                            // active values or the XML defaults stay in effect.
                            if (task.isSuccessful()) {
                                try {
                                    // The Task returned by activate is not awaited, so values may
                                    // not be live the instant this returns.
                                    remoteConfig.activate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // All five tiles share this activity's onClick, which switches on the view id.
        findViewById(R.id.iv_girl).setOnClickListener(this);
        findViewById(R.id.iv_boy).setOnClickListener(this);
        findViewById(R.id.iv_makeup).setOnClickListener(this);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.iv_header).setOnClickListener(this);

        // tab indicator
        topIndicator = findViewById(R.id.indicator);
        // Matches the ViewPager's initial page 0 before any swipe happens.
        topIndicator.setItemSelected(0);

        HomeWallView homeWallView = findViewById(R.id.home_wall_view);
        // Wall item taps arrive in onItemClick with a position and a type string.
        homeWallView.setHomeWallListener(this);

        // 内购按钮
        findViewById(R.id.home_sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, BillingActivity.class));
            }
        });

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swipes; it relies on topIndicator having been
                // assigned above.
                topIndicator.setItemSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            // Holds a single image, so getCount returns 1 and page 0 is the only page.
            private int[] imageResIds = new int[] {
                    R.drawable.home_header_1,
            };
            private String[] labels = new String[]{"girl", "boy"};

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // The pager only asks for positions below getCount, so the index stays inside
                // imageResIds.
                imageView.setImageResource(imageResIds[position]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the ImageView returned by instantiateItem, so removing it undoes
                // that add.
                container.removeView((View)object);
            }

            @Override
            public int getCount() {
                return imageResIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page key is the view itself, so identity comparison is enough.
                return view == o;
            }
        });
    }

    private void startPhotoSelector(){
        HairStyleApplication.onOpenPhotoSelector(this);
        Intent intent = new Intent(this, SgSinglePhotoSelectorActivity.class);
        startActivity(intent);
    }

    private void requestPhotoPermission() {
        // Android 13 (API 33) and later take the media-permission path; older versions take the
        // legacy storage path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            HomePermissionHelper.requestMediaPermissions(this);
        } else {
            HomePermissionHelper.requestLegacyStoragePermissions(this);
        }
    }

    private void setGender(String tag) {
        // girlTag is written only when the new tag differs, so repeated taps of the same type
        // leave it unchanged.
        if (!MaterialTags.girlTag.equals(tag)) {
            MaterialTags.girlTag = tag;
        }
    }

    @Override
    public void onItemClick(View view, int position, String type) {
        // position indexes this array and must be 0 to 4, or the lookup throws. For example, type
        // "girl" with position 3 sets longTag to "curl" and logs "girl-curl".
        String[] hairstyles = new String[] {"short", "long", "straight", "curl", "individual"};
        setGender(type);

        MaterialTags.longTag = hairstyles[position];
        Analytics.logHomeWallItemClick(this, MaterialTags.girlTag + "-" + MaterialTags.longTag);
        // pickTarget 1 makes SgSinglePhotoSelectorActivity.onUriPicked open HairStyleActivity with
        // the chosen photo.
        SgSinglePhotoSelectorActivity.pickTarget = 1;

        requestPhotoPermission();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast; a press at 11500 ms (difference 1500)
        // exits; a press at 12500 ms (difference 2500) would show the toast again and restart the
        // window.
        if ((currentTime - lastBackPressTime) > 2000) {
            Toast.makeText(this, getString(R.string.app_exit_tip), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_girl:
                //choose girl's hair style
                Analytics.logHomeItemClick(this, "girl");
                // The girl tile defaults to the "long" style and the boy tile to "short". Both
                // then set pickTarget 1 so the photo goes to the hairstyle editor.
                MaterialTags.longTag = "long";
                setGender("girl");
                SgSinglePhotoSelectorActivity.pickTarget = 1;

                requestPhotoPermission();
                break;

            case R.id.iv_boy:
                //choose boy's hair style
                Analytics.logHomeItemClick(this, "boy");
                MaterialTags.longTag = "short";
                setGender("boy");
                SgSinglePhotoSelectorActivity.pickTarget = 1;

                requestPhotoPermission();
                break;

            case R.id.iv_makeup:
                //直接美妆
                Analytics.logHomeItemClick(this, "makeup");
                // pickTarget 0 routes the picked photo to MakeUpActivity; the hairstyle tags keep
                // whatever values they already had.
                SgSinglePhotoSelectorActivity.pickTarget = 0;

                requestPhotoPermission();
                break;

            case R.id.btn_pick:
                // The pick button uses different helper methods from the tiles and leaves
                // pickTarget at its last value, which is 0 if no tile was tapped yet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    HomePermissionHelper.requestMediaPermissionsAlt(this);
                } else {
                    HomePermissionHelper.requestStoragePermissions(this);
                }
                break;

            case R.id.iv_header:
                Intent intent = new Intent(this, RemoteHomeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // App startup runs first, before the GPU library and layout, and outside the try block.
        AppStartup.getInstance(getApplicationContext()).run();
        try {
            // This call and the rest of the setup sit inside catch (Error), so an Error such as a
            // failed native library load ends the screen instead of crashing it. Exceptions are
            // not caught here.
            jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary.initGpuNativeLibrary(this);

            // analytical event
            Analytics.logEnterHome(this);

            // clear window background
            getWindow().setBackgroundDrawable(null);

            setContentView(R.layout.activity_home);
            // Must follow setContentView, because initViews looks up views in that layout.
            initViews();

            // Fetch Remote Config
            fetchRemoteConfig();

            // initialize Face++
            FaceppManager.initAsync(this);

            //是否是付费用户
            HairStyleApplication.vipStatus.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // A null value means the status is not known yet, so the button keeps its
                    // current visibility.
                    if (aBoolean == null){
                        return;
                    } else if (aBoolean) {
                        findViewById(R.id.home_sub_btn).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.home_sub_btn).setVisibility(View.VISIBLE);
                    }
                }
            });

            FirebaseAnalytics.getInstance(this).logEvent("home_show", null);
        } catch (Error e) {
            // Closes the screen on any Error from the setup above, whichever step threw it.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what FaceppManager.initAsync set up in onCreate.
        FaceppManager.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calls the framework first, then passes the request code and grant results to the helper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // delegate permission handling to helper class
        HomePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }


    /**
     * The tap and shortcut entry points both open the same photo selector; the selector's target
     * comes from the static pickTarget.
     */
    public void onPhotoSelectorTap() {
        startPhotoSelector();
    }

    public void onPhotoSelectorShortcut() {
        startPhotoSelector();
    }


    /**
     * The tap and shortcut variants both lead to the same effect list screen.
     */
    public void onAiBoxTap() {
        openAiBoxEffectList();
    }

    public void onAiBoxShortcut() {
        openAiBoxEffectList();
    }

    /** Open the AI Box effect list. */
    protected void openAiBoxEffectList() {
        Intent intent = new Intent(this, com.sg.zenrilix.aibox.AIBoxEffectListActivity.class);
        startActivity(intent);
    }


    /**
     * onPause and onResume add nothing beyond the framework behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
