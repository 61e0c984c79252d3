/*
 * Shows an AI effects screen as a pager: the first page lists effects, and a second page shows
 * enhancement only while isShowEnhancePage returns true. Two tab labels switch pages and swap
 * their text style and underline, and each action also logs an analytics event. Effect taps arrive
 * from the list fragment through onItemClick, which preloads a reward ad, logs the item and passes
 * it to openGallery. intiView must run before initData, because initData attaches the adapter to
 * the pager that intiView looks up.
 */
package com.garnobex.ai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.fragments.AIEffectListFragment;
import com.garnobex.ai.fragments.EnhanceShowFragment;
import com.garnobex.ai.fragments.ItemClickCallBack;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.garnobex.ai.utis.PreferencesUtil;
import com.garnobex.ai.widgt.NoScrollViewPager;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.interstitial2.InterstitialManager;

import java.util.ArrayList;
import java.util.List;

public class AIEffectListActivity extends FragmentActivityBase implements ItemClickCallBack {

    NoScrollViewPager vp_content;
    TextView effect_btn;
    TextView enhanse_btn;

    View line_effct;
    View line_enhance;

    AIEffectListFragment fragment1;
    EnhanceShowFragment fragment2;

    /**
     * Pages in tab order: index 0 is the effect list, and index 1 is the enhance page when it is
     * added.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_effect_list);

        intiView();
        initData();

        FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull", "df", "ai_page_show");
        FirebaseAnalytics.getInstance(AIEffectListActivity.this).logEvent("aieffect_show", null);


    }

    protected boolean isShowEnhancePage(){
        return true;
    }

    /**
     * The adapter hands back the stored fragment instances, so its count is 1 or 2 depending on
     * isShowEnhancePage. The pager starts on the effect page.
     */
    protected void initData(){

        fragment1=new AIEffectListFragment();
        fragmentList.add(fragment1);

        if (isShowEnhancePage()){
            fragment2=new EnhanceShowFragment();
            fragmentList.add(fragment2);
        }


        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()){
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        vp_content.setAdapter(adapter);
        vp_content.setCurrentItem(0);
    }

    /**
     * Finds the views and wires the back icon and both tabs. The effect tab starts selected with
     * its underline shown, matching the pager's first page.
     */
    protected void intiView(){
        vp_content = findViewById(R.id.vp_content);
        ImageView iv_back=findViewById(R.id.effect_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backImpl();
            }
        });

        /**
         * effect
         */
        effect_btn = findViewById(R.id.effect_btn);
        effect_btn.setTextAppearance(R.style.tab_test_select);
        line_effct=findViewById(R.id.line_effct);
        line_effct.setVisibility(View.VISIBLE);
        effect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_content.setCurrentItem(0);
                FirebaseAnalytics.getInstance(AIEffectListActivity.this).logEvent("aieffect_lab_click", null);

                // Each tab click restyles both labels and flips both underlines, so exactly one
                // tab looks active.
                effect_btn.setTextAppearance(R.style.tab_test_select);
                line_effct.setVisibility(View.VISIBLE);

                enhanse_btn.setTextAppearance(R.style.tab_test_unselect);
                line_enhance.setVisibility(View.GONE);

            }
        });

        /**
         * enhance
         */
        enhanse_btn = findViewById(R.id.enhanse_btn);
        enhanse_btn.setTextAppearance(R.style.tab_test_unselect);
        line_enhance=findViewById(R.id.line_enhance);
        line_enhance.setVisibility(View.GONE);
        enhanse_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 exists only when the enhance fragment was added. Otherwise this tab is
                // hidden below and cannot be clicked.
                vp_content.setCurrentItem(1);

                FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull", "df", "ai_page_enhance");
                FirebaseAnalytics.getInstance(AIEffectListActivity.this).logEvent("aieffect_enhance_click", null);

                effect_btn.setTextAppearance(R.style.tab_test_unselect);
                line_effct.setVisibility(View.GONE);

                enhanse_btn.setTextAppearance(R.style.tab_test_select);
                line_enhance.setVisibility(View.VISIBLE);
            }
        });

        // Keeps the tab row consistent with the pager, which holds only the effect page when
        // enhance is off.
        if (isShowEnhancePage()){
            enhanse_btn.setVisibility(View.VISIBLE);
        }else {
            enhanse_btn.setVisibility(View.GONE);

        }

    }

    /**
     * Logs the back event and closes the activity; the back icon's click calls it.
     */
    protected void backImpl() {
        FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull", "df", "ai_page_back");
        finish();
    }


    /**
     * Called by the effect list with the tapped material. The event name joins the group name, so
     * a group "Art" logs "ai_effect_click_Art".
     */
    @Override
    public void onItemClick(AIEffectBeanMaterial item) {
        getRewardAdManager().preload(this,null);
        FlurryEventUtils.sendFlurryEvent("ai_effect_click_"+item.getGroup_name(), item.getName(), "click");
        openGallery(item);

    }


    public void openGallery(AIEffectBeanMaterial materialInfo) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. It is only logged here; super still handles it.
        if(keyCode==4) {
            FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull", "df", "ai_page_back");
        }
        return super.onKeyDown(keyCode, event);
    }

    protected InterstitialManager getRewardAdManager(){
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getRewardAdManager().preload(this,null);

    }


    /**
     * Returns true when the "AIBoxGalleryTips" preferences hold no value for this material's name.
     * Any exception, including one from a null material, yields false.
     */
    protected boolean isAIBoxFirstOpenGallery(AIEffectBeanMaterial proceedingMaterial) {
        String infoName = "AIBoxGalleryTips";
        try {
            String galleryTipsName = PreferencesUtil.get(AIEffectListActivity.this, infoName, proceedingMaterial.getName());
            if (TextUtils.isEmpty(galleryTipsName)) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }
}
