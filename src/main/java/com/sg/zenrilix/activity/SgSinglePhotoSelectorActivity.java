/*
 * A gallery screen on top of SinglePhotoSelectorActivity. HomeActivity sets the static pickTarget
 * before the user picks, and onUriPicked uses it to open MakeUpActivity (0) or HairStyleActivity
 * (1) with the URI, then finishes. Only users whose VIP status is known to be false get a banner
 * ad. The subscribe button's visibility follows the same VIP LiveData. Each resume clears the
 * launch guard, resumes the banner and requests a launch ad. Back steps through hiding the folder
 * list, resetting after a camera capture, and finally clearing Glide's memory cache and closing.
 */
package com.sg.zenrilix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.bribevo.activity.SinglePhotoSelectorActivity;

import app.ads.AdManager;
import app.ads.AdProvider;
import app.ads3.AdDisplayManager;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

public class SgSinglePhotoSelectorActivity extends SinglePhotoSelectorActivity {
    /**
     * Static, so it is shared by every instance and keeps its last value for the life of the
     * process. 0 means makeup, 1 means hairstyle, and any other value makes onUriPicked open
     * nothing.
     */
    public static int pickTarget = 0;
    /**
     * Assigned only in onShown; it stays null when no banner appeared, and onResume then skips
     * resuming it.
     */
    private AdProvider bannerAd;
    /**
     * Stops a second pick from starting another screen before this one resumes again.
     */
    protected boolean launching = false;


    private void exitWithCleanup() {
        // Glide's memory cache is dropped before finishing.
        clearImageCache();
        finish();
    }

    private void logEnterGallery() {
        // analytical event
        logEvent("oncreate");
        FirebaseAnalytics.getInstance(this).logEvent("Enter_Gallery", null);
    }

    private void loadBannerAd() {
        // set banner ad
        final FrameLayout bannerContainer = findViewById(R.id.layout_adcontainer);
        // No manager for this placement means no banner at all.
        AdManager adManager = AdManager.getInstance("editor_banner");
        if (adManager == null) {
            return;
        }
        // The container is made visible only after a successful show; failures and reload requests
        // do nothing here.
        adManager.show(this, 5000, bannerContainer, new AdManager.ShowListener() {
            @Override
            public void showFail(int cause) {

            }

            @Override
            public void onShown(AdProvider adProvider) {
                bannerAd = adProvider;
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void reloadAd() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // analytical event
        new Handler().postDelayed(this::logEnterGallery,500);

        // set banner ad
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())){
            // Boolean.FALSE.equals is false for null, so the banner loads only when VIP status is
            // known to be false, not while it is still unknown.
            loadBannerAd();
        }
        View back_view = findViewById(R.id.iv_back);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("back");
                // Order matters: an open folder list closes first, then a camera result is reset,
                // and only after that does back leave the screen.
                if (isDirListVisible()) {
                    hideDirList();
                } else if (fromCamera) {
                    resetState();
                } else {
                    exitWithCleanup();
                }
            }
        });

        //是否是付费用户
        HairStyleApplication.vipStatus.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null leaves the button's visibility untouched until a real status arrives.
                if (aBoolean == null){
                    return;
                } else if (aBoolean) {
                    findViewById(R.id.tv_sub_btn).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_sub_btn).setVisibility(View.VISIBLE);
                }
            }
        });

        //内购按钮
        findViewById(R.id.tv_sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SgSinglePhotoSelectorActivity.this, BillingActivity.class));
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the folder list visible, the key falls through to super.onKeyDown; otherwise it
            // is consumed here.
            if (!isDirListVisible()) {
                if (fromCamera) {
                    resetState();
                } else {
                    exitWithCleanup();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // analytical event
        logEvent("onresume");
        // Clearing the guard on return lets a later pick launch a screen again.
        launching = false;
        if (bannerAd != null){
            bannerAd.resume();
        }
        // Runs on every resume, including the first one right after onCreate.
        showInterstitialAd();
    }

    @Override
    public void onUriPicked(Uri uri) {
        // The cache is cleared even when the guard below ignores the pick.
        clearImageCache();
        // Example: two picks in quick succession; the first sets launching and starts a screen,
        // and the second returns here until onResume resets the flag.
        if (launching) return;
        launching = true;
        if (pickTarget == 0){
            Intent intent = new Intent(this, MakeUpActivity.class);
            // Both targets pass the URI under the "uri" extra; the hairstyle path also sets it as
            // intent data.
            intent.putExtra("uri", uri);
            startActivity(intent);
            finish();
        } else if (pickTarget == 1) {
            // If starting the activity throws, finish is skipped, the screen stays open, and
            // launching stays true until the next onResume.
            try {
                Intent intent = new Intent(this, com.sg.zenrilix.activity.HairStyleActivity.class);
                intent.putExtra("uri", uri);
                intent.setData(uri);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                // launch failures are ignored
            }
        }
    }

    /**
     * Every step is logged under one event name with the step as its value; for example, "back"
     * logs A_GalleryEvent with {A_GalleryEvent: back}.
     */
    void logEvent(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("A_GalleryEvent", name);
        Analytics.logEvent("A_GalleryEvent", params);
    }

    @Override
    public void showErrorMessage(String s) {
    }

    private void resetState() {
    }

    private void clearImageCache() {
        Glide.get(this).clearMemory();
    }

    /**
     * Protected, so subclasses can change which ad is shown on resume.
     */
    protected void showInterstitialAd() {
        AdDisplayManager.showLaunchAd(this);
    }
}
