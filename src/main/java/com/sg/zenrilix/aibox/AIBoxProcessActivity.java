/*
 * Processing screen for one AI effect. When the parent hands over the result bitmap, it saves the
 * bitmap as a PNG under DCIM, then opens ShareActivity with the saved file's Uri and path plus the
 * material, and closes itself. Ads follow the shared vipStatus LiveData: only an explicit false
 * keeps the parent's ad decisions and a reward manager. Going back to choose another photo reopens
 * AIPhotoSelector in reselect mode with the tips turned off.
 */
package com.sg.zenrilix.aibox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garnobex.ai.activity.MainProcessBeforeAdActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.sg.zenrilix.HairStyleApplication;
import com.garnobex.ai.R;
import com.sg.zenrilix.activity.ShareActivity;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;

import imaging.ImageSaver;
import imaging.SaveSupport.SaveCallback;
import ads.interstitial2.InterstitialManager;
import app.ads2.AdManager;

public class AIBoxProcessActivity extends MainProcessBeforeAdActivity {
    /**
     * Both share values are filled by the save callback in topToShare; shareIfReady reads them.
     */
    private Uri shareUri;
    private String sharePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing until both values exist. A save that reports a null Uri keeps any earlier
     * shareUri, and if there is none, no share screen opens.
     */
    void shareIfReady() {
        if (shareUri != null && sharePath != null) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("shareUri", shareUri);
            intent.putExtra("keyShareBmp", shareUri.toString());
            intent.putExtra("keyShareBmpPath", sharePath);
            intent.putExtra("isFromAIBox", true);
            intent.putExtra("ai_material", proceedingMaterial);
            startActivity(intent);
            // Closing here keeps this screen from staying underneath the share screen.
            finish();
        }
    }

    @Override
    protected InterstitialManager getReWardAdManager() {
        // Only an explicit FALSE from vipStatus counts as a non-VIP user. A null status goes
        // the VIP way and gets no reward ad manager.
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) {
            return InterstitialManager.getInstance("ai_reward");
        } else {
            return null;
        }
    }

    @Override
    protected boolean isNoAdUser() {
        // Matches getReWardAdManager: non-VIP users get the parent's answer, and any other status
        // is treated as ad-free.
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) {
            return super.isNoAdUser();
        } else {
            return true;
        }
    }

    @Override
    protected void jumpAIListActivity() {
        Intent intent = new Intent(this, AIBoxEffectListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial proceedMaterial) {
        Intent intent = new Intent(this, AIPhotoSelector.class);
        // If an AIPhotoSelector is already in the task, the activities above it are cleared rather
        // than stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ai_material", proceedMaterial);
        intent.putExtra("AIBoxFirstOpenGallery", false);
        intent.putExtra("reselect", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void topToShare(Bitmap bitmap) {
        super.topToShare(bitmap);
        // The progress view is shown while saving and hidden again only by onSaveFailed.
        findViewById(R.id.share_le).setVisibility(View.VISIBLE);
        ImageSaver.saveBitmap(getApplicationContext(), bitmap, SaveDIR.DCIM, Bitmap.CompressFormat.PNG, new SaveCallback() {

            @Override
            public void onSaved(String filePath, Uri uri) {
                // The share control becomes clickable only once a saved file exists.
                findViewById(R.id.fl_share).setClickable(true);
                if (uri != null) {
                    shareUri = uri;
                }
                sharePath = filePath;
                shareIfReady();
            }

            @Override
            public void onSaveFailed(Exception e) {
                hideProgress();
            }

            private void hideProgress() {
                findViewById(R.id.share_le).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected AdManager getNativeManger() {
        return AdManager.getInstance(this, "ai_native");
    }
}
