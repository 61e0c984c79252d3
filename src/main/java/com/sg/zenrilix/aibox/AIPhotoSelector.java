/*
 * Single-photo picker for one AI effect material. It reads the material and two flags from the
 * launching intent, logs show events, and hands each picked Uri to AIBoxProcessActivity together
 * with the material. When the first-open flag is set, it overlays a tips view that back, "got" or
 * "close" hides. Non-VIP users get a banner, and a vipStatus observer toggles the upgrade button,
 * which opens BillingActivity. The screen finishes at once when no material was passed.
 */
package com.sg.zenrilix.aibox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import app.ads.AdManager;
import app.ads.AdProvider;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.bribevo.activity.SinglePhotoSelectorActivity;

public class AIPhotoSelector extends SinglePhotoSelectorActivity {
    /**
     * onCreate finishes the screen when the intent has no material; the analytics calls later in
     * onCreate and in onKeyDown read it directly.
     */
    AIEffectBeanMaterial material;

    /**
     * Both flags stay false unless the intent carries the matching extra.
     */
    private boolean firstOpenGallery = false;
    private boolean reselect = false;

    /**
     * Non-null only after showTipsDialog ran with firstOpenGallery set; onKeyDown checks it to
     * decide whether a key press just hides the tips.
     */
    private View tipsView;

    /**
     * Set when the banner is shown; onResume resumes it.
     */
    private AdProvider bannerAd;

    private void showTipsDialog() {
        if (firstOpenGallery) {
            FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "show");
            // Inflated without a parent so that the LayoutParams below apply when it is added.
            tipsView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_photoselector_tips, null);
            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            llp.gravity = Gravity.CENTER;
            FrameLayout rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            ((ViewGroup) rootView.getChildAt(0)).addView(tipsView, llp);

            // These buttons are looked up only after tipsView is attached, so findViewById finds
            // them inside the overlay.
            findViewById(R.id.got).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "got");
                    tipsView.setVisibility(View.GONE);
                }
            });

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "close");
                    tipsView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void loadBannerAd() {
        final FrameLayout bannerContainer = findViewById(R.id.ad_view_container);
        AdManager manager = AdManager.getInstance("editor_banner");
        if (manager == null) {
            // No manager for this slot means no banner; the container keeps its layout visibility.
            return;
        }
        // The container is made visible only in onShown; the failure and reload callbacks do
        // nothing.
        manager.show(this, 5000L, bannerContainer, new AdManager.ShowListener() {
            @Override
            public void onShown(AdProvider adProvider) {
                bannerAd = adProvider;
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void showFail(int errCode) {

            }

            @Override
            public void reloadAd() {

            }
        });
    }

    void openProcessActivity(Uri uri) {
        // A null pick is ignored, so no screen opens.
        if (uri == null) {
            return;
        }
        // Analytics are sent only when a material exists; the process screen is started either
        // way.
        if (material != null) {
            FirebaseAnalytics.getInstance(this).logEvent("aieffect_gallery_photoclick", null);
            FlurryEventUtils.sendFlurryEvent("ai_effect_gallery_" + material.getGroup_name(), material.getName(), "ai_gallerypage_click");
        }
        Intent intent = new Intent(this, AIBoxProcessActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("ai_material", material);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            material = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");
            if (material == null) {
                finish();
                return;
            }
            // The hasExtra checks keep the false defaults when the caller leaves a flag out.
            if (getIntent().hasExtra("AIBoxFirstOpenGallery")) {
                firstOpenGallery = getIntent().getBooleanExtra("AIBoxFirstOpenGallery", false);
            }
            if (getIntent().hasExtra("reselect")) {
                reselect = getIntent().getBooleanExtra("reselect", false);
            }
        }
        // Reselect is set by AIBoxProcessActivity.jumpPhotoSelectorActivity, so this event marks a
        // return to choose another photo.
        if (reselect) {
            FlurryEventUtils.sendFlurryEvent("ai_effect_gallery_" + material.getGroup_name(), material.getName(), "ai_gallerypage_reselect_show");
        }
        FirebaseAnalytics.getInstance(this).logEvent("aieffect_gallery_show", null);
        FlurryEventUtils.sendFlurryEvent("ai_effect_gallery_" + material.getGroup_name(), material.getName(), "ai_gallerypage_show");
        showTipsDialog();
        // The banner is loaded only for an explicit false at creation time; later vipStatus
        // changes do not load or remove it.
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) {
            loadBannerAd();
        }
        // Tied to this activity's lifecycle; a null value leaves pro_btn unchanged.
        HairStyleApplication.vipStatus.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVIPLive) {
                if (isVIPLive != null) {
                    if (isVIPLive) {
                        findViewById(R.id.pro_btn).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.pro_btn).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        findViewById(R.id.pro_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AIPhotoSelector.this, BillingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, first hides a visible tips overlay and is consumed there.
        if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
            return true;
        }
        // In reselect mode the back event is logged before the parent handles the key.
        if (reselect) {
            FlurryEventUtils.sendFlurryEvent("ai_effect_gallery_" + material.getGroup_name(), material.getName(), "ai_gallerypage_back");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showErrorMessage(String error_string) {
    }

    @Override
    public void onUriPicked(Uri uri) {
        // Every picked Uri goes through openProcessActivity, which drops nulls.
        openProcessActivity(uri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }
}
